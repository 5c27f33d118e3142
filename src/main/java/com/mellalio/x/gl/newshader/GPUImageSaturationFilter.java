/*
 * Blends each colour between its grey luminance and itself by the saturation uniform. The
 * constructor stores the value, onInit locates the uniform, and onInitialized queues the upload
 * for the first draw; setSaturation updates both the stored value and the uniform.
 */
package com.mellalio.x.gl.newshader;

import android.opengl.GLES20;

/**
 * Mixes each colour with its luminance: saturation 0 is grey, 1 unchanged, 2 doubled.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    /**
     * mix(grey, colour, s) is grey + s * (colour - grey), so values above 1 push channels further
     * from grey: with luminance 0.5 and red 0.7, saturation 2 gives 0.9 and saturation 0 gives
     * 0.5.
     */
    public static final String SATURATION_FRAGMENT_SHADER = "" +
            " varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float alpha;\n" +
            " uniform lowp float saturation;\n" +
            " \n" +
            " // Values from \"Graphics Shaders: Theory and Practice\" by Bailey and Cunningham\n" +
            " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
            "    \n" +
            "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w) * alpha;\n" +
            "     \n" +
            " }";

    private int mSaturationLocation;
    private float mSaturation;

    public GPUImageSaturationFilter() {
        this(1.0f);
    }

    public GPUImageSaturationFilter(final float saturation) {
        super(NO_FILTER_VERTEX_SHADER, SATURATION_FRAGMENT_SHADER);
        mSaturation = saturation;
    }

    @Override
    public void onInit() {
        super.onInit();
        mSaturationLocation = GLES20.glGetUniformLocation(mGLProgId, "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSaturation(mSaturation);
    }

    /**
     * The value is kept so that a later init, such as one after the context is recreated, can
     * replay it.
     */
    public void setSaturation(final float saturation) {
        mSaturation = saturation;
        setFloat(mSaturationLocation, mSaturation);
    }
}
