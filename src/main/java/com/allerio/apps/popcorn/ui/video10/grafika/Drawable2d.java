/*
 * Holds the vertex and texture coordinates of one of three fixed shapes as GL-ready float buffers,
 * along with the vertex count and strides a draw call needs; FullFrameRect uses FULL_RECTANGLE to
 * cover the viewport.
 */
package com.allerio.apps.popcorn.ui.video10.grafika;

import java.nio.FloatBuffer;

/**
 * A flat shape to draw with a texture: its vertices (x, y) and the matching texture coordinates.
 */
public class Drawable2d {

    /**
     * Bytes per float, used to turn coordinate counts into byte strides.
     */
    private static final int SIZEOF_FLOAT = 4;

    /** The shapes on offer. */
    public enum Prefab {
        TRIANGLE, RECTANGLE, FULL_RECTANGLE
    }

    /**
     * Three x, y pairs, so vertexCount becomes 6 / 2 = 3.
     */
    private static final float[] TRIANGLE_COORDS = {
            0.0f, 0.577350269f,
            -0.5f, -0.288675135f,
            0.5f, -0.288675135f
    };
    private static final float[] TRIANGLE_TEX_COORDS = {
            0.5f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    /**
     * Corners are listed bottom-left, bottom-right, top-left, top-right, the order a two-triangle
     * strip needs.
     */
    private static final float[] RECTANGLE_COORDS = {
            -0.5f, -0.5f,
            0.5f, -0.5f,
            -0.5f, 0.5f,
            0.5f, 0.5f
    };
    /**
     * Texture t runs from 1 at the bottom to 0 at the top, the opposite of
     * FULL_RECTANGLE_TEX_COORDS, so this shape shows the texture flipped vertically relative to
     * it.
     */
    private static final float[] RECTANGLE_TEX_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    /** The whole clip space, drawn as a triangle strip. */
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    /**
     * Texture corners map one to one onto the vertex corners in the same order.
     */
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;
    private final int vertexCount;
    private final int coordsPerVertex;
    private final int vertexStride;
    private final int texCoordStride;
    private final Prefab prefab;

    public Drawable2d(Prefab shape) {
        float[] coords;
        float[] texCoords;
        switch (shape) {
            case TRIANGLE:
                coords = TRIANGLE_COORDS;
                texCoords = TRIANGLE_TEX_COORDS;
                break;
            case RECTANGLE:
                coords = RECTANGLE_COORDS;
                texCoords = RECTANGLE_TEX_COORDS;
                break;
            case FULL_RECTANGLE:
                coords = FULL_RECTANGLE_COORDS;
                texCoords = FULL_RECTANGLE_TEX_COORDS;
                break;
            default:
                throw new RuntimeException("Unknown shape " + shape);
        }
        // Each instance gets its own direct buffers copied from the shared static arrays, so the
        // arrays are never written through them.
        vertexArray = GlUtil.createFloatBuffer(coords);
        texCoordArray = GlUtil.createFloatBuffer(texCoords);
        coordsPerVertex = 2;
        // Two floats of 4 bytes give an 8-byte stride, and 8 values give 4 vertices for the
        // rectangles.
        vertexStride = coordsPerVertex * SIZEOF_FLOAT;
        vertexCount = coords.length / coordsPerVertex;
        texCoordStride = 2 * SIZEOF_FLOAT;
        prefab = shape;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getVertexStride() {
        return vertexStride;
    }

    public int getTexCoordStride() {
        return texCoordStride;
    }

    public int getCoordsPerVertex() {
        return coordsPerVertex;
    }

    @Override
    public String toString() {
        return "[Drawable2d: " + prefab + "]";
    }
}
