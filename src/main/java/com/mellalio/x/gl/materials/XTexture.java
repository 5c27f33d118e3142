/*
 * Abstract contract for texture coordinates: two resize variants, plus access to the raw array and
 * to the buffer the sprites pass to their filters.
 */
package com.mellalio.x.gl.materials;

import java.nio.FloatBuffer;

public abstract class XTexture {
	public abstract void reSize(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight);
	public abstract void reSize(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight, float offsetX, float offsetY);
	public abstract float[] getTexture();
	public abstract FloatBuffer getTextureBuffer();
}
