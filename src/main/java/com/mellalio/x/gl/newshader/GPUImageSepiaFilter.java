/*
 * Passes a fixed sepia matrix to the colour matrix filter; each written row gives one output
 * channel, so white becomes 1.2, 1.0 and 0.8 before intensity mixing.
 */
package com.mellalio.x.gl.newshader;

/**
 * Sepia tone through the colour matrix; intensity 1 is full sepia.
 */
public class GPUImageSepiaFilter extends GPUImageColorMatrixFilter {
    public GPUImageSepiaFilter() {
        this(1.0f);
    }

    public GPUImageSepiaFilter(final float intensity) {
        super(intensity, new float[]{
                0.3588f, 0.7044f, 0.1368f, 0.0f,
                0.2990f, 0.5870f, 0.1140f, 0.0f,
                0.2392f, 0.4696f, 0.0912f, 0.0f,
                0f, 0f, 0f, 1.0f
        });
    }
}
