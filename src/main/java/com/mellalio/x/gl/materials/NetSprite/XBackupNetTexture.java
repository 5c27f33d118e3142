/*
 * Computes per-tile texture coordinates in the same vertex order as XBackupNetMesh, six u,v pairs
 * per tile, and copies them into a direct FloatBuffer. The constructor only stores the sizes;
 * nothing is built until createTileTexture sets the tile counts. reSize rebuilds the coordinates
 * with new sizes and the counts already stored.
 */
package com.mellalio.x.gl.materials.NetSprite;

import com.mellalio.x.gl.materials.XTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class XBackupNetTexture extends XTexture {
	
	
	private FloatBuffer mTextureBuffer = null;
	/**
	 * _makeTexture replaces this array, and getTextureBuffer returns null until it has run.
	 */
	private float [] mTexture_ = {
			0.0f, 1.0f,			 
			0.0f, 0.0f,     	
			1.0f, 1.0f,         
			
			1.0f, 0.0f,
	};
	
	protected float mfSx;
	protected float mfSy;
	protected float mfImgWidth;
	protected float mfImgHeight;
	protected float mfTextureWidth;
	protected float mfTextureHeight;
	
	private int mXTileCount = 0;
	private int mYTileCount = 0;
	
	public XBackupNetTexture(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight) {
		mfSx = sx;
		mfSy = sy;
		mfImgWidth = w;
		mfImgHeight = h;
		mfTextureWidth = fImgWidth;
		mfTextureHeight = fImgHeight;
	}
	
	@Override
	public float[] getTexture() {
		return mTexture_;
	}
	
	@Override
	public FloatBuffer getTextureBuffer() {
		return mTextureBuffer;
	}

	public void createTileTexture(int xcnt, int ycnt) {
		mXTileCount = xcnt;
		mYTileCount = ycnt;
		
		_makeTexture(mfSx, mfSy, mfImgWidth, mfImgHeight, mfTextureWidth, mfTextureHeight);
	}
	
	private void _makeTexture(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight) {
		// If either count is 0, as when reSize runs before createTileTexture, the array is empty,
		// the loops never run and the buffer holds nothing.
		mTexture_ = new float[mXTileCount * mYTileCount * 12];
		
		// The share of the texture that the image fills, split per tile. A 600-wide image in a
		// 1024-wide texture over 3 tiles gives 600 / 1024 / 3 ≈ 0.195, so tile x = 2 spans u from
		// 0.391 to 0.586.
		float fWidth = w / fImgWidth / mXTileCount;
		float fHeight = h / fImgHeight / mYTileCount;
		
		for (int y = 0; y < mYTileCount; y++) {
			for (int x = 0; x < mXTileCount; x++) {
				// Pairs follow the mesh's vertex order: (x0, y1), (x0, y0), (x1, y1), (x1, y1),
				// (x0, y0), (x1, y0), where x1 and y1 are the tile's far edges. This way each mesh
				// vertex gets its matching u,v.
				mTexture_[x * 12 + y * 12 * mXTileCount] = x * fWidth;
				mTexture_[1 + x * 12 + y * 12 * mXTileCount] = y * fHeight + fHeight;
				mTexture_[2 + x * 12 + y * 12 * mXTileCount] = x * fWidth;
				mTexture_[3 + x * 12 + y * 12 * mXTileCount] = y * fHeight;
				mTexture_[4 + x * 12 + y * 12 * mXTileCount] = x * fWidth + fWidth;
				mTexture_[5 + x * 12 + y * 12 * mXTileCount] = y * fHeight + fHeight;
				mTexture_[6 + x * 12 + y * 12 * mXTileCount] = x * fWidth + fWidth;
				mTexture_[7 + x * 12 + y * 12 * mXTileCount] = y * fHeight + fHeight;
				mTexture_[8 + x * 12 + y * 12 * mXTileCount] = x * fWidth;
				mTexture_[9 + x * 12 + y * 12 * mXTileCount] = y * fHeight;
				mTexture_[10 + x * 12 + y * 12 * mXTileCount] = x * fWidth + fWidth;
				mTexture_[11 + x * 12 + y * 12 * mXTileCount] = y * fHeight;
			}
		}
		
		if (mTextureBuffer != null)
			mTextureBuffer.clear();
		
	    // Each float takes four bytes, stored in native order. position(0) rewinds after put so
	    // the reader starts at the first pair.
	    ByteBuffer tbb = ByteBuffer.allocateDirect(   
				mTexture_.length * 4);  
	    tbb.order(ByteOrder.nativeOrder());  
	    mTextureBuffer = tbb.asFloatBuffer();  
	    mTextureBuffer.put(mTexture_);  
	    mTextureBuffer.position(0);  
	}
	
	public void reSize(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight) {
		mfSx = sx;
		mfSy = sy;
		mfImgWidth = w;
		mfImgHeight = h;
		mfTextureWidth = fImgWidth;
		mfTextureHeight = fImgHeight;
		
		_makeTexture(mfSx, mfSy, mfImgWidth, mfImgHeight, mfTextureWidth, mfTextureHeight);
	}

	/**
	 * Changes nothing, and the offsets are ignored.
	 */
	@Override
	public void reSize(float sx, float sy, float w, float h,
			float fImgWidth, float fImgHeight, float offsetX, float offsetY) {
	}
}
