/*
 * Supplies a vertex shader that computes the nine neighbour coordinates from texelWidth and
 * texelHeight, and leaves the weighting to a fragment shader given by a subclass; the default
 * shader passes the image through. The step sizes follow the output size: onOutputSizeChanged
 * calls setLineSize, which divides the line size by the output width and height and sends the
 * results. Calling setTexelWidth or setTexelHeight fixes the steps, and later size changes no
 * longer recompute them.
 */
package com.mellalio.x.gl.newshader;

import android.opengl.GLES20;

/**
 * Base of the filters that read the 3x3 neighbourhood of each texel; the vertex shader hands the
 * nine coordinates to the fragment shader. One texel step is 1/width by 1/height of the output
 * size, times the line size.
 */
public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {
    /**
     * Each neighbour is the centre coordinate moved by one step. Top and bottom subtract and add
     * texelHeight on v, and left and right subtract and add texelWidth on u. The corners combine
     * both, so top means the smaller v.
     */
    public static final String THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 uMVPMatrix;\n" +
            "\n" +
            "uniform highp float texelWidth; \n" +
            "uniform highp float texelHeight; \n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 leftTextureCoordinate;\n" +
            "varying vec2 rightTextureCoordinate;\n" +
            "\n" +
            "varying vec2 topTextureCoordinate;\n" +
            "varying vec2 topLeftTextureCoordinate;\n" +
            "varying vec2 topRightTextureCoordinate;\n" +
            "\n" +
            "varying vec2 bottomTextureCoordinate;\n" +
            "varying vec2 bottomLeftTextureCoordinate;\n" +
            "varying vec2 bottomRightTextureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = uMVPMatrix * position;\n" +
            "\n" +
            "    vec2 widthStep = vec2(texelWidth, 0.0);\n" +
            "    vec2 heightStep = vec2(0.0, texelHeight);\n" +
            "    vec2 widthHeightStep = vec2(texelWidth, texelHeight);\n" +
            "    vec2 widthNegativeHeightStep = vec2(texelWidth, -texelHeight);\n" +
            "\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    leftTextureCoordinate = inputTextureCoordinate.xy - widthStep;\n" +
            "    rightTextureCoordinate = inputTextureCoordinate.xy + widthStep;\n" +
            "\n" +
            "    topTextureCoordinate = inputTextureCoordinate.xy - heightStep;\n" +
            "    topLeftTextureCoordinate = inputTextureCoordinate.xy - widthHeightStep;\n" +
            "    topRightTextureCoordinate = inputTextureCoordinate.xy + widthNegativeHeightStep;\n" +
            "\n" +
            "    bottomTextureCoordinate = inputTextureCoordinate.xy + heightStep;\n" +
            "    bottomLeftTextureCoordinate = inputTextureCoordinate.xy - widthNegativeHeightStep;\n" +
            "    bottomRightTextureCoordinate = inputTextureCoordinate.xy + widthHeightStep;\n" +
            "}";

    private int mUniformTexelWidthLocation;
    private int mUniformTexelHeightLocation;

    /**
     * Set once either texel setter is used; from then on, output size changes leave the steps
     * alone.
     */
    private boolean mHasOverriddenImageSizeFactor = false;
    private float mTexelWidth;
    private float mTexelHeight;
    /**
     * Step size in texels: 1 reads the direct neighbours, and 2 reads two texels away.
     */
    private float mLineSize = 1.0f;

    public GPUImage3x3TextureSamplingFilter() {
        this(NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImage3x3TextureSamplingFilter(final String fragmentShader) {
        super(THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mUniformTexelWidthLocation = GLES20.glGetUniformLocation(mGLProgId, "texelWidth");
        mUniformTexelHeightLocation = GLES20.glGetUniformLocation(mGLProgId, "texelHeight");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Steps computed before onInit had looked up the uniform locations are sent again here; a
        // width of 0 means no steps were computed yet.
        if (mTexelWidth != 0) {
            updateTexelValues();
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Sizes of 0 or less are ignored, so the steps never become infinite.
        if (!mHasOverriddenImageSizeFactor && width > 0 && height > 0) {
            setLineSize(mLineSize);
        }
    }

    public void setTexelWidth(final float texelWidth) {
        // The value is sent at once and the steps are marked as overridden, so the next output
        // size change keeps it.
        mHasOverriddenImageSizeFactor = true;
        mTexelWidth = texelWidth;
        setFloat(mUniformTexelWidthLocation, texelWidth);
    }

    public void setTexelHeight(final float texelHeight) {
        mHasOverriddenImageSizeFactor = true;
        mTexelHeight = texelHeight;
        setFloat(mUniformTexelHeightLocation, texelHeight);
    }

    public void setLineSize(final float size) {
        mLineSize = size;
        if (getOutputWidth() > 0 && getOutputHeight() > 0) {
            // Example: a 400x200 output with line size 1 gives steps of 0.0025 and 0.005; with
            // line size 2 they double. Before any output size is known, only mLineSize is stored.
            mTexelWidth = size / getOutputWidth();
            mTexelHeight = size / getOutputHeight();
            updateTexelValues();
        }
    }

    private void updateTexelValues() {
        setFloat(mUniformTexelWidthLocation, mTexelWidth);
        setFloat(mUniformTexelHeightLocation, mTexelHeight);
    }
}
