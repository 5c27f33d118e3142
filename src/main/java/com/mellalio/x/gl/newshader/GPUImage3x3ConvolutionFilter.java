/*
 * Weights the nine texels around each point by a kernel held in mConvolutionKernel, reading them
 * through the 3x3 sampling base. A kernel given to the constructor is only stored at first. onInit
 * looks up the convolutionMatrix uniform once the base classes have built the program, and
 * onInitialized sends the stored kernel. setConvolutionKernel stores and sends a new kernel, so
 * later changes reach the shader too.
 */
package com.mellalio.x.gl.newshader;

import android.opengl.GLES20;

/**
 * Convolves each texel's 3x3 neighbourhood with a kernel (row by row, top left first); the default
 * kernel leaves the image unchanged.
 */
public class GPUImage3x3ConvolutionFilter extends GPUImage3x3TextureSamplingFilter {
    /**
     * convolutionMatrix[i][j] weighs neighbour row i (top, middle, bottom) and column j (left,
     * centre, right). The rgb sum keeps the centre texel's alpha, and the whole colour is
     * multiplied by the alpha uniform. Weights that sum to 1 keep flat areas unchanged: with 5 at
     * the centre and -1 above, below, left and right, a flat colour c gives 5c - 4c = c while
     * edges are sharpened.
     */
    public static final String THREE_X_THREE_TEXTURE_SAMPLING_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float alpha;\n" +
            "\n" +
            "uniform mediump mat3 convolutionMatrix;\n" +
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
            "    mediump vec4 bottomColor = texture2D(inputImageTexture, bottomTextureCoordinate);\n" +
            "    mediump vec4 bottomLeftColor = texture2D(inputImageTexture, bottomLeftTextureCoordinate);\n" +
            "    mediump vec4 bottomRightColor = texture2D(inputImageTexture, bottomRightTextureCoordinate);\n" +
            "    mediump vec4 centerColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    mediump vec4 leftColor = texture2D(inputImageTexture, leftTextureCoordinate);\n" +
            "    mediump vec4 rightColor = texture2D(inputImageTexture, rightTextureCoordinate);\n" +
            "    mediump vec4 topColor = texture2D(inputImageTexture, topTextureCoordinate);\n" +
            "    mediump vec4 topRightColor = texture2D(inputImageTexture, topRightTextureCoordinate);\n" +
            "    mediump vec4 topLeftColor = texture2D(inputImageTexture, topLeftTextureCoordinate);\n" +
            "\n" +
            "    mediump vec4 resultColor = topLeftColor * convolutionMatrix[0][0] + topColor * convolutionMatrix[0][1] + topRightColor * convolutionMatrix[0][2];\n" +
            "    resultColor += leftColor * convolutionMatrix[1][0] + centerColor * convolutionMatrix[1][1] + rightColor * convolutionMatrix[1][2];\n" +
            "    resultColor += bottomLeftColor * convolutionMatrix[2][0] + bottomColor * convolutionMatrix[2][1] + bottomRightColor * convolutionMatrix[2][2];\n" +
            "\n" +
            "    gl_FragColor = vec4(resultColor.rgb, centerColor.a) * alpha;\n" +
            "}";

    private float[] mConvolutionKernel;
    private int mUniformConvolutionMatrix;

    public GPUImage3x3ConvolutionFilter() {
        // Only the centre weight is 1, so the output is the centre texel's colour.
        this(new float[]{
                0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f
        });
    }

    public GPUImage3x3ConvolutionFilter(final float[] convolutionKernel) {
        super(THREE_X_THREE_TEXTURE_SAMPLING_FRAGMENT_SHADER);
        mConvolutionKernel = convolutionKernel;
    }

    @Override
    public void onInit() {
        super.onInit();
        mUniformConvolutionMatrix = GLES20.glGetUniformLocation(mGLProgId, "convolutionMatrix");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The stored kernel is sent here because a kernel from the constructor arrived before the
        // program and its uniform location existed.
        setConvolutionKernel(mConvolutionKernel);
    }

    public void setConvolutionKernel(final float[] convolutionKernel) {
        mConvolutionKernel = convolutionKernel;
        // The field is updated too, so a later onInitialized sends this kernel rather than an
        // older one.
        setUniformMatrix3f(mUniformConvolutionMatrix, mConvolutionKernel);
    }
}
