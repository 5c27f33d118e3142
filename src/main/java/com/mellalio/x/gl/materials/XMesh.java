/*
 * Declares what drawing reads from a mesh: the vertex floats and their buffer, the float count, an
 * optional short index buffer with its length, and reSize to rebuild for a new size.
 */
package com.mellalio.x.gl.materials;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Base type for the vertices a sprite is drawn with, in image pixel units. Meshes without an index
 * buffer hold x, y, z per vertex and are drawn as listed; indexed meshes hold x, y per vertex.
 */
public abstract class XMesh {
	public abstract float[] getVertices();
	public abstract FloatBuffer getVertexBuffer();
	public abstract int getVertexSize();
	public abstract void reSize(float width, float height);
	public abstract ShortBuffer getIndexBuffer();
	public abstract int getIndexSize();
}
