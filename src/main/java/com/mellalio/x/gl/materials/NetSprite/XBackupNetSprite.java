/*
 * Sprite that builds an XNetMesh sized to the screen and pairs it with a tiled XNetTexture. It
 * reloads its bitmap according to its source type and draws through its filter as a triangle list.
 */
package com.mellalio.x.gl.materials.NetSprite;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.mellalio.x.gl.materials.XBaseSprite;
import com.mellalio.x.gl.util.XBitmapUtil;

public class XBackupNetSprite extends XBaseSprite {
	
	@Override
	public void onMakeMesh(float screenw, float screenh) {
		setMesh(new XNetMesh(screenw, screenh));
	}
	@Override
	public void onMakeTexture(float sx, float sy, float w, float h,
			float fImgWidth, float fImgHeight) {
		// The cast needs the mesh set by onMakeMesh, and any other mesh type throws
		// ClassCastException. The texture sizes come from the inherited image and texture fields,
		// not from the method arguments.
		XNetMesh mesh = ((XNetMesh)getMesh());
		XNetTexture texture = new XNetTexture(0, 0, mImageWidth, mImageHeight, mTextureWidth, mTextureHeight);
		setTexture(texture);
		texture.createTileTexture(mesh.getTileSize(), mesh.getNumCol(), mesh.getNumRow());
	}
	
	@Override
	public void reloadTexture() {
		if (mFilter != null) {
			mFilter.init();
		}
		
    	// Type 1 decodes by resource ID and type 2 by file path, and both recycle that temporary
    	// bitmap once it is uploaded. Type 3 uploads the held mBitmap and does not recycle it. Any
    	// other value only re-initialises the filter.
    	switch (mType) {
    	case 1:{
    		Bitmap bitmap = XBitmapUtil.getBitmap(mContext, mResorceId);
    		_reloadTexture(mContext, bitmap);
    		bitmap.recycle();
    	}
    		break;
    	case 2:{
    		Bitmap bitmap = XBitmapUtil.getBitmap(mContext, mPath);
    		_reloadTexture(mContext, bitmap);
    		bitmap.recycle();
    	}
    		break;
    	case 3:{
    		_reloadTexture(mContext, mBitmap);
    	}
    		break;
    	}
    	
    	
	}
	@Override
	public void _onShaderDraw(float[] vMatrix, float mvpMatrix) {
		if (mFilter == null || mMesh == null) return;
		if (mMesh.getVertexBuffer() == null) return;
		int textureID = 0;
    	// The sprite's own texture comes first. The shared sprite's texture is used only when the
    	// sprite has none.
    	if (mTextures != null) {
    		textureID = mTextures[0];
    	} else if (m_SpriteInfo != null && mCommonSprite != null) {
    		textureID = mCommonSprite.getTextrues()[0];//XSprite는 ID가 하나이다, 따라서 0입니다
    	}
		
		mFilter.setDrawType(GLES20.GL_TRIANGLES);
		
    	if (mTexture != null) {
    		GLES20.glUseProgram(mFilter.getProgram());
    		mFilter.onOutputSizeChanged(mImageWidth, mImageHeight);
    		mFilter._onDraw(textureID, mMesh.getVertexBuffer(), mMesh.getVertexSize(), mTexture.getTextureBuffer(), vMatrix, mvpMatrix);
		}
    }
}
