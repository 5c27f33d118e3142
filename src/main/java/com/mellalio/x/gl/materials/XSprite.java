/*
 * Plain single-texture sprite: it reloads its bitmap according to its source type and draws the
 * mesh through its filter, passing the vertex float count.
 */
package com.mellalio.x.gl.materials;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.mellalio.x.gl.util.XBitmapUtil;

public class XSprite extends XBaseSprite {

	/**
	 * Adds nothing to the base filter setup.
	 */
	@Override
	protected void onMakeFilter() {
		super.onMakeFilter();
	}
    
	@Override
	public void reloadTexture() {
		if (mFilter != null) {
			mFilter.init();
		}
		
    	// Types 1 and 2 decode a temporary bitmap and recycle it after upload. Type 3 reuses
    	// mBitmap and keeps it.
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
	protected void _onShaderDraw(float[] vMatrix, float mvpMatrix) {
		if (mFilter == null || mMesh == null) return;
		if (mMesh.getVertexBuffer() == null) return;
		
    	int textureID = 0;
    	if (mTextures != null) {
    		textureID = mTextures[0];
    	} else if (m_SpriteInfo != null && mCommonSprite != null){
    		textureID = mCommonSprite.getTextrues()[0];//XSprite的一个贴图，所以去0号图片
    		
    	} 
    	
    	// setDrawType is not called here, so the filter uses whatever draw type it already holds.
    	if (mTexture != null) {
    		GLES20.glUseProgram(mFilter.getProgram());
    		mFilter.onOutputSizeChanged(mImageWidth, mImageHeight);
    		mFilter._onDraw(textureID, mMesh.getVertexBuffer(), mMesh.getVertexSize(), mTexture.getTextureBuffer(), vMatrix, mvpMatrix);
		}
    }
	
}
