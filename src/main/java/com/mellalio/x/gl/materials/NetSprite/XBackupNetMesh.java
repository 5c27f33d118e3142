/*
 * Builds a grid of tiles sized to the given width and height, six x,y,z vertices per tile forming
 * two triangles, and copies the result into a direct FloatBuffer for drawing. The constructor and
 * reSize both run _createMesh, which replaces the array and the buffer, so callers must fetch
 * getVertexBuffer again after a resize. There is no index buffer, so the mesh is drawn as a plain
 * triangle list.
 */
package com.mellalio.x.gl.materials.NetSprite;

import com.mellalio.x.gl.materials.XMesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class XBackupNetMesh extends XMesh{
    
	/**
	 * Floats per tile: six vertices of three components each, 6 × 3 = 18.
	 */
	static final int ONE_TILE_BUF_SIZE = 18;
	private static final float TILE_SIZE = 100f;
	
	protected FloatBuffer mVertexBuffer;
	
	/**
	 * The constructor's call to _createMesh replaces this starting quad before any getter can read
	 * it.
	 */
	private float[] mVertices_ = {
			0.0f, 682.0f,		0.0f,  
			0.0f, 0.0f,     	0.0f,  
			1024.0f, 682.0f,    0.0f,  
			
			1024.0f, 682.0f,  	0.0f,  
			0.0f, 0.0f,         0.0f,  
			1024.0f, 0.0f,      0.0f,  
	};
	
	private int mXTileCount = 0;
	private int mYTileCount = 0;
	
	public XBackupNetMesh(float w, float h) {
		_createMesh(w, h);
	}
	
	private static void setXY(float[] t, int i, float x, float y) {
		t[i] = x;
		t[i] = y;
	}
	

	public int getXTileCount() {
		return mXTileCount;
	}
	
	public int getYTileCount() {
		return mYTileCount;
	}
	
	private void _createMesh(float w, float h) {
	    int numTileX = 3;
	    int numTileY = 3;
		
		mXTileCount = numTileX;
		mYTileCount = numTileY;
		
		if (mXTileCount < 1) {mXTileCount = 1;}
		if (mYTileCount< 1) {mYTileCount = 1;}
		
		// A new float array starts zero-filled, so every z component (offsets 2, 5, 8, 11, 14 and
		// 17 of a tile) stays 0.
		mVertices_ = new float[mXTileCount * mYTileCount * ONE_TILE_BUF_SIZE];
		
	    float fWidth = w / mXTileCount;
		float fHeight = h / mYTileCount;
		
		// Each tile starts at (y * mXTileCount + x) * 18. With w = 300 and h = 150 every tile is
		// 100 by 50, and tile x = 1, y = 2 starts at offset 126 with first vertex (100, 150).
		for (int y = 0; y < mYTileCount; y++) {
			for (int x = 0; x < mXTileCount; x++) {
				mVertices_[x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE * mXTileCount] = x * fWidth;
				mVertices_[1 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = y * fHeight + fHeight;
				mVertices_[3 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = x * fWidth;
				mVertices_[4 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = y * fHeight;
				mVertices_[6 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = x * fWidth + fWidth;
				mVertices_[7 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = y * fHeight + fHeight;
				mVertices_[9 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = x * fWidth + fWidth;
				mVertices_[10 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = y * fHeight + fHeight;
				mVertices_[12 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = x * fWidth;
				mVertices_[13 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = y * fHeight;
				mVertices_[15 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = x * fWidth + fWidth;
				mVertices_[16 + x * ONE_TILE_BUF_SIZE + y * ONE_TILE_BUF_SIZE *mXTileCount] = y * fHeight;
			}
		}
		
		// stretch the right edge of the first tile to double its width
		mVertices_[6] = mVertices_[6] * 2.0f;
		mVertices_[7] = mVertices_[7];
		
		// Offsets 9 and 15 are the other two right-edge x values of tile (0, 0). With a 100-wide
		// tile all three become 200, so this tile overlaps the tile at x = 1.
		mVertices_[9] = mVertices_[9] * 2.0f;
		mVertices_[10] = mVertices_[10];
		
		mVertices_[15] = mVertices_[15] * 2.0f;
		mVertices_[16] = mVertices_[16];
		
		// Each float takes four bytes, and native order lets GL read the values as they were
		// written. position(0) rewinds the buffer after put has moved it, so readers start at the
		// first float.
		ByteBuffer vbb = ByteBuffer.allocateDirect(   
				mVertices_.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(mVertices_);
        mVertexBuffer.position(0);

	}
	
	public float[] getVertices() {
		return mVertices_;
	}
	
	public FloatBuffer getVertexBuffer() {
		return mVertexBuffer;
	}
	
	/**
	 * Counts floats, not vertices: 3 × 3 tiles × 18 = 162.
	 */
	public int getVertexSize() {
		return ((mVertices_ != null) ? mVertices_.length : 0);
	}
	
	/**
	 * clear only resets the old buffer's position and limit. The new buffer from _createMesh
	 * replaces it.
	 */
	public void reSize(float w, float h) {
		if (mVertexBuffer != null) {
			mVertexBuffer.clear();
		}	
		mVertexBuffer = null;		
		
		_createMesh(w, h);
	}
	
	
	public ShortBuffer getIndexBuffer() {
		return null;
	}
	
	public int getIndexSize() {
		return 0;
	}
}
