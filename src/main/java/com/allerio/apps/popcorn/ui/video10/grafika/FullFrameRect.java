/*
 * Pairs a full-viewport rectangle with a Texture2dProgram that it owns and frees. drawFrame passes
 * the rectangle's buffers and strides, the texture id and its transform to the program, with the
 * identity matrix as the model-view-projection.
 */
package com.allerio.apps.popcorn.ui.video10.grafika;

/**
 * Draws a texture over the whole surface (the camera frame on the preview and on the encoder's
 * input).
 */
public class FullFrameRect {

    private final Drawable2d rectDrawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    /**
     * Null after release.
     */
    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    /**
     * Frees the program. With {@code doEglCleanup} false the EGL context is already gone, so the
     * GL objects are just dropped.
     */
    public void release(boolean doEglCleanup) {
        // After release the program is null, so later drawFrame or createTextureObject calls
        // throw.
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }

    public Texture2dProgram getProgram() {
        return program;
    }

    public int createTextureObject() {
        return program.createTextureObject();
    }

    /** Draws the texture with the texture transform of the frame (from SurfaceTexture). */
    public void drawFrame(int textureId, float[] texMatrix) {
        program.draw(GlUtil.IDENTITY_MATRIX, rectDrawable.getVertexArray(), 0,
                rectDrawable.getVertexCount(), rectDrawable.getCoordsPerVertex(),
                rectDrawable.getVertexStride(), texMatrix, rectDrawable.getTexCoordArray(),
                textureId, rectDrawable.getTexCoordStride());
    }
}
