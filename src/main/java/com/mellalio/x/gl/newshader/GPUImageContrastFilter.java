/*
 * Pushes each RGB channel linearly away from or toward 0.5 by the contrast factor and keeps alpha.
 * The constructor stores the factor, onInit finds its uniform, and onInitialized replays it
 * through setContrast, so the upload is queued once the program exists.
 */
package com.mellalio.x.gl.newshader;

import android.opengl.GLES20;

/**
 * Spreads colours away from (contrast above 1) or toward (below 1) mid grey; 1 leaves the image
 * as it is.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    /**
     * With contrast 1.2, a channel of 0.8 becomes (0.8 - 0.5) * 1.2 + 0.5 = 0.86, one of 0.2
     * becomes 0.14, and 0.5 stays 0.5.
     */
    public static final String CONTRAST_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float alpha;\n" +
            " uniform lowp float contrast;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     \n" +
            "     gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w) * alpha;\n" +
            " }";

    private int mContrastLocation;
    private float mContrast;

    public GPUImageContrastFilter() {
        this(1.2f);
    }

    public GPUImageContrastFilter(float contrast) {
        super(NO_FILTER_VERTEX_SHADER, CONTRAST_FRAGMENT_SHADER);
        mContrast = contrast;
    }

    @Override
    public void onInit() {
        super.onInit();
        mContrastLocation = GLES20.glGetUniformLocation(mGLProgId, "contrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setContrast(mContrast);
    }

    public void setContrast(final float contrast) {
        mContrast = contrast;
        setFloat(mContrastLocation, mContrast);
    }
}
