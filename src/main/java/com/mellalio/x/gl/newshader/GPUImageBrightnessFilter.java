/*
 * Shifts every colour channel by a brightness value held in mBrightness. A value given to the
 * constructor is sent to the shader in onInitialized, once onInit has looked up the uniform, and
 * setBrightness stores and sends later changes.
 */
package com.mellalio.x.gl.newshader;

import android.opengl.GLES20;

/**
 * Adds brightness (-1 to 1, 0 = unchanged) to every colour channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    /**
     * The shift is scaled by the texel's alpha, so a fully transparent texel stays unchanged.
     * Brightness 0.2 on a texel with alpha 0.5 adds 0.1 to r, g and b. The result, alpha included,
     * is then multiplied by the alpha uniform.
     */
    public static final String BRIGHTNESS_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float alpha;\n" +
            " uniform lowp float brightness;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     \n" +
            "     gl_FragColor = vec4((textureColor.rgb + vec3(brightness * textureColor.w)), textureColor.w) * alpha;\n" +
            " }";

    private int mBrightnessLocation;
    private float mBrightness;

    public GPUImageBrightnessFilter() {
        this(0.0f);
    }

    public GPUImageBrightnessFilter(final float brightness) {
        super(NO_FILTER_VERTEX_SHADER, BRIGHTNESS_FRAGMENT_SHADER);
        mBrightness = brightness;
    }

    @Override
    public void onInit() {
        super.onInit();
        mBrightnessLocation = GLES20.glGetUniformLocation(mGLProgId, "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBrightness(mBrightness);
    }

    public void setBrightness(final float brightness) {
        mBrightness = brightness;
        setFloat(mBrightnessLocation, mBrightness);
    }
}
