/*
 * setColorSprite stores the colour and size, then builds the mesh, filter and texture coordinates
 * through the XBaseSprite hooks. Its onMakeFilter override copies the stored rgb into a colour
 * filter. _onShaderDraw draws the mesh with no texture and multiplies the draw alpha by the stored
 * alpha.
 */
package com.mellalio.x.gl.materials;

import android.opengl.GLES20;

import com.mellalio.x.gl.newshader.GPUImageFilter;
import com.mellalio.x.gl.newshader.GPUImageSimpleColorFilter;

/**
 * A rectangle of one colour, without a texture: backgrounds, dim layers and guide lines. Its
 * colour's alpha multiplies the alpha it is drawn with.
 */
public class XSimpleColorSprite extends XBaseSprite {
	private float mRed = 0;
	private float mGreen = 0;
	private float mBlue = 0;
	private float mAlpha = 1;

	/**
	 * The rgb fields must be set before onMakeFilter runs, because the override reads them only
	 * once; changing them later does not reach the filter.
	 */
	public void setColorSprite(float width, float height, float r, float g, float b, float a) {
		mType = 0;
		mRed = r;
		mGreen = g;
		mBlue = b;
		mAlpha = a;

		mImageWidth = width;
		mImageHeight = height;
		mTextureWidth = width;
		mTextureHeight = height;

		onMakeMesh(width, height);
		onMakeFilter();
		onMakeTexture(0, 0, width, height, width, height);
	}

	@Override
	protected void onMakeFilter() {
		GPUImageSimpleColorFilter filter = new GPUImageSimpleColorFilter();
		filter.setColor(mRed, mGreen, mBlue);
		setFilter(filter);
	}

	@Override
	public void reloadTexture() {
		if (mFilter != null) {
			mFilter.init();
		}
	}

	@Override
	protected void _onShaderDraw(float[] mvpMatrix, float alpha) {
		if (mFilter == null || mMesh == null || mTexture == null) return;
		if (mMesh.getVertexBuffer() == null) return;

		GLES20.glUseProgram(mFilter.getProgram());
		mFilter.onOutputSizeChanged(mImageWidth, mImageHeight);
		mFilter._onDraw(GPUImageFilter.NO_TEXTURE, mMesh.getVertexBuffer(), mMesh.getVertexSize(),
				mTexture.getTextureBuffer(), mvpMatrix, alpha * mAlpha);
	}
}
