/*
 * Holds one fixed quad as four x,y vertices plus six short indices forming two triangles, copied
 * into direct buffers for indexed drawing. The w and h passed to the constructor and to reSize are
 * never read, so the quad keeps its fixed coordinates.
 */
package com.mellalio.x.gl.materials.NetSprite;

import com.mellalio.x.gl.materials.XMesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class XIndexNetMesh extends XMesh{
    
	private int mBufferSize;
	private float[] mXYOriginal;
	private float[] mXYWarp;
	private int mNumCol;
	private int mNumRow;
	private int mNumFaces;
	private int mNumVertices;
	
	protected FloatBuffer mVertexBuffer;
	protected ShortBuffer mIndexBuffer;

	private float[] mVertices_ = {
			0.0f, 0.0f,		
			0.0f, 682.0f,     	
			1024.0f, 682.0f,  
			1024.0f, 0.0f,      
	};
	
	/**
	 * The two triangles share vertices 0 and 2 along the diagonal, so four vertices cover the
	 * whole quad.
	 */
	private short[] mIndexs_ = {
			0,1,2, 
			0,2,3,    	
	};
	
	private int GRID_SIZE = 10;

	private static final boolean SHOW_GRID = false;
	
	public XIndexNetMesh(float w, float h) {
		_createMesh(w, h);
	}
	
	private void _createMesh(float w, float h) {
		ByteBuffer vbb = ByteBuffer.allocateDirect(   
				mVertices_.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(mVertices_);
        mVertexBuffer.position(0);
        
        // Each short takes two bytes. position(0) rewinds after put.
        ByteBuffer ibb = ByteBuffer.allocateDirect( 
        		mIndexs_.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        mIndexBuffer = ibb.asShortBuffer();
        mIndexBuffer.put(mIndexs_);
        mIndexBuffer.position(0);
	}
	
	public float[] getVertices() {
		return mVertices_;
	}
	
	public FloatBuffer getVertexBuffer() {
		return mVertexBuffer;
	}
	
	/**
	 * Floats, not vertices: 4 × 2 = 8.
	 */
	public int getVertexSize() {
		return ((mVertices_ != null) ? mVertices_.length : 0);
	}
	
	public void reSize(float w, float h) {
		if (mVertexBuffer != null) {
			mVertexBuffer.clear();
		}	
		mVertexBuffer = null;		
		
		_createMesh(w, h);
	}
	
	public ShortBuffer getIndexBuffer() {
		return mIndexBuffer;
	}
	
	/**
	 * Six indices, the count an indexed draw needs.
	 */
	public int getIndexSize() {
		return mIndexs_.length;
	}
	
	public int getXTileCount() {
		return 1;
	}
	
	public int getYTileCount() {
		return 1;
	}
	
	
	
}
