/*
 * Draws a textured triangle strip with a GLES 2.0 shader pair. The constructor picks the texture
 * target and the fragment shader from ProgramType, links them with the shared vertex shader
 * through GlUtil, and stores the attribute and uniform locations in final fields.
 * createTextureObject makes a texture on the same target, and draw binds that texture, loads both
 * matrices, points the attributes at the caller's buffers and issues one glDrawArrays. Every call,
 * release included, needs the same GL context current on the calling thread. After release the
 * handle is -1.
 */
package com.allerio.apps.popcorn.ui.video10.grafika;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture: a plain 2D one, or an external (camera) one.
 */
public class Texture2dProgram {

    /**
     * Selects both the sampler type in the fragment shader and the GL target that textures are
     * bound to, so the two always match.
     */
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    /**
     * Shared by both program types. uTexMatrix transforms the texture coordinate before .xy is
     * taken, so the caller passes an identity matrix when no transform is needed.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * GLSL ES requires the #extension line to come before any declaration, so it must stay first.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private final ProgramType programType;
    /**
     * Not final only because release overwrites it.
     */
    private int programHandle;
    private final int muMVPMatrixLoc;
    private final int muTexMatrixLoc;
    private final int maPositionLoc;
    private final int maTextureCoordLoc;
    /**
     * Either GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES. Used by both createTextureObject and draw,
     * so a texture made here is bound to the same target it is drawn from.
     */
    private final int textureTarget;

    public Texture2dProgram(ProgramType programType) {
        this.programType = programType;
        switch (programType) {
            case TEXTURE_2D:
                textureTarget = GLES20.GL_TEXTURE_2D;
                programHandle = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
                break;
            case TEXTURE_EXT:
                textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                programHandle = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
                break;
            default:
                throw new RuntimeException("Unhandled type " + programType);
        }
        // GlUtil.createProgram returns 0 on failure, and 0 is never a valid GL program name.
        if (programHandle == 0) {
            throw new RuntimeException("Unable to create program");
        }
        // The looked-up names must match the shader sources exactly. GlUtil.checkLocation is given
        // each name so a missing or optimised-out variable is reported by name.
        maPositionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        GlUtil.checkLocation(maPositionLoc, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        GlUtil.checkLocation(maTextureCoordLoc, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        GlUtil.checkLocation(muMVPMatrixLoc, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        GlUtil.checkLocation(muTexMatrixLoc, "uTexMatrix");
    }

    /** Frees the program; the EGL context it was made in must be current. */
    public void release() {
        GLES20.glDeleteProgram(programHandle);
        programHandle = -1;
    }

    public ProgramType getProgramType() {
        return programType;
    }

    /** Makes a texture of this program's kind, with linear filtering and clamped edges. */
    public int createTextureObject() {
        // glGenTextures writes the new name into the array at offset 0.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlUtil.checkGlError("glGenTextures");
        int texId = textures[0];
        // The texture must be bound before glTexParameter, because parameters apply to whatever is
        // bound on textureTarget.
        GLES20.glBindTexture(textureTarget, texId);
        GlUtil.checkGlError("glBindTexture " + texId);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Wrapping is clamped on both axes, which external textures require and which also suits
        // plain 2D ones.
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("glTexParameter");
        return texId;
    }

    /** Draws the shape with the texture. */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                     int textureId, int texStride) {
        GlUtil.checkGlError("draw start");
        GLES20.glUseProgram(programHandle);
        GlUtil.checkGlError("glUseProgram");

        // sTexture is never set, so it keeps its default of 0 and samples texture unit 0. That is
        // why unit 0 is activated here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);

        // Each array supplies 16 floats from offset 0. false means no transpose.
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);

        GLES20.glEnableVertexAttribArray(maPositionLoc);
        // coordsPerVertex is the number of floats per position and vertexStride is the byte
        // distance between vertices. Texture coordinates below are always 2 floats, with their own
        // stride.
        GLES20.glVertexAttribPointer(maPositionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);

        // firstVertex and vertexCount index both buffers alike. For example, a quad is 4 vertices
        // drawn as a strip of two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        GlUtil.checkGlError("glDrawArrays");

        // Disabling the arrays and unbinding the texture and program leaves GL state clean for the
        // next draw, which may use another program.
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }
}
