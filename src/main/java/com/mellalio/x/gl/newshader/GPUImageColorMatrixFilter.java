/*
 * Keeps an intensity and a 16-float colour matrix on the Java side and sends both to the fragment
 * shader as uniforms. The constructor only stores them; onInit looks up the uniform locations once
 * the program exists, and onInitialized passes the stored values through the setters, which queue
 * the GL uploads for the next draw.
 */
package com.mellalio.x.gl.newshader;

import android.opengl.GLES20;

/**
 * Multiplies each colour by a 4x4 matrix; intensity mixes the result with the original colour
 * (0 = original, 1 = full matrix).
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {
    /**
     * The matrix is uploaded untransposed, so each group of four floats as written in Java becomes
     * one GL column; textureColor * colorMatrix dots the colour with each column, so output red is
     * the dot product with the first written row. Intensity 0.5 then averages that result with the
     * source colour before alpha is applied.
     */
    public static final String COLOR_MATRIX_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float alpha;\n" +
            "\n" +
            "uniform lowp mat4 colorMatrix;\n" +
            "uniform lowp float intensity;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 outputColor = textureColor * colorMatrix;\n" +
            "    \n" +
            "    gl_FragColor = ((intensity * outputColor) + ((1.0 - intensity) * textureColor)) * alpha;\n" +
            "}";

    private float mIntensity;
    private float[] mColorMatrix;
    private int mColorMatrixLocation;
    private int mIntensityLocation;

    public GPUImageColorMatrixFilter() {
        // The identity matrix leaves every colour unchanged, so the default filter draws the
        // texture as it is.
        this(1.0f, new float[]{
                1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }

    public GPUImageColorMatrixFilter(final float intensity, final float[] colorMatrix) {
        super(NO_FILTER_VERTEX_SHADER, COLOR_MATRIX_FRAGMENT_SHADER);
        mIntensity = intensity;
        mColorMatrix = colorMatrix;
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorMatrixLocation = GLES20.glGetUniformLocation(mGLProgId, "colorMatrix");
        mIntensityLocation = GLES20.glGetUniformLocation(mGLProgId, "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(mIntensity);
        setColorMatrix(mColorMatrix);
    }

    public void setIntensity(final float intensity) {
        mIntensity = intensity;
        setFloat(mIntensityLocation, intensity);
    }

    public void setColorMatrix(final float[] colorMatrix) {
        mColorMatrix = colorMatrix;
        setUniformMatrix4f(mColorMatrixLocation, colorMatrix);
    }
}
