/*
 * Builds a 3x3 kernel from the intensity and passes it to setConvolutionKernel, rebuilding it
 * whenever intensity changes.
 */
package com.mellalio.x.gl.newshader;

/**
 * Emboss: a convolution that lights edges from the top left; intensity 0 to 4, 1 by default.
 */
public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
    private float mIntensity;

    public GPUImageEmbossFilter() {
        this(1.0f);
    }

    public GPUImageEmbossFilter(final float intensity) {
        super();
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        setIntensity(mIntensity);
    }

    /**
     * The nine weights always sum to 1, so flat areas keep their colour; at intensity 0 only the
     * centre weight remains and the image is unchanged.
     */
    public void setIntensity(final float intensity) {
        mIntensity = intensity;
        setConvolutionKernel(new float[]{
                intensity * (-2.0f), -intensity, 0.0f,
                -intensity, 1.0f, intensity,
                0.0f, intensity, intensity * 2.0f,
        });
    }

    public float getIntensity() {
        return mIntensity;
    }
}
