/*
 * Loads or borrows a texture, keeps the matching mesh and texture coordinates, and draws them
 * through a subclass's _onShaderDraw. Each loadTexture records its source and calls _loadTexture,
 * which uploads the bitmap with createTexture and then runs the onMakeMesh, onMakeFilter and
 * onMakeTexture hooks; setCommonTexture runs the same hooks for a region of another sprite's
 * texture. Every draw method first fills mModelMatrix with place or placeRotated, and render
 * multiplies it by projectionAndView into mMVPMatrix and passes that on. The cut forms also resize
 * the mesh and coordinates around that call. All GL work must run on the thread that holds the GL
 * context.
 */
package com.mellalio.x.gl.materials;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.mellalio.x.gl.newshader.GPUImageFilter;
import com.mellalio.x.gl.util.XBitmapUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A drawable image: a GL texture (its own, or a region of a common sprite's texture described by
 * a SpriteInfo), a mesh in image pixel units, texture coordinates and the filter (shader) it is
 * drawn with. mType tells where the texture came from so reloadTexture can upload it again after
 * the GL context was lost: 1 a resource, 2 a path, 3 a bitmap held by the sprite, 0 none (a region
 * of a common sprite, or a colour sprite).
 *
 * The draw methods place the image with its top left at (x, y) in 2D surface units (y downward),
 * scale it, rotate it in degrees about (cx, cy) measured from that corner in scaled units, and
 * draw it at the given alpha. The cut forms draw only the region (left, top, width, height) of the
 * image, in image pixels.
 */
public abstract class XBaseSprite {
	protected Context mContext;
	protected int mType = 0;
	protected int mResorceId;
	protected String mPath;
	protected Bitmap mBitmap;

	protected GPUImageFilter mFilter;
	protected XMesh mMesh;
	protected XTexture mTexture;
	protected int[] mTextures;

	protected float mImageWidth;
	protected float mImageHeight;
	/**
	 * Size of the whole texture, which texture coordinates are divided by. It equals the image
	 * size for an own texture and is the common sprite's size for a region.
	 */
	protected float mTextureWidth;
	protected float mTextureHeight;

	/**
	 * Set only by setCommonTexture; renderCut reads m_SpriteInfo to offset cuts into the region.
	 */
	protected SpriteInfo m_SpriteInfo;
	protected XBaseSprite mCommonSprite;

	private int mIndex = -1;

	/**
	 * Scratch matrices shared by every draw of this sprite and overwritten each time, so draws of
	 * one sprite must not overlap.
	 */
	private final float[] mModelMatrix = new float[16];
	private final float[] mMVPMatrix = new float[16];

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	public float getWidth() {
		return mImageWidth;
	}

	public float getHeight() {
		return mImageHeight;
	}

	public int[] getTextrues() {
		return mTextures;
	}

	public XMesh getMesh() {
		return mMesh;
	}

	public void setMesh(XMesh mesh) {
		mMesh = mesh;
	}

	public XTexture getTexture() {
		return mTexture;
	}

	public void setTexture(XTexture texture) {
		mTexture = texture;
	}

	/**
	 * The filter is compiled on its first draw (on the GL thread). A filter it replaces gives up
	 * its program; setting the filter the sprite already has keeps it as it is.
	 */
	public void setFilter(GPUImageFilter filter) {
		// A filter that was never initialised has no program, so only an initialised one is
		// destroyed.
		if (mFilter != null && mFilter != filter && mFilter.isInitialized()) {
			mFilter.destroy();
		}
		mFilter = filter;
	}

	public GPUImageFilter getFilter() {
		return mFilter;
	}

	// ---- loading

	public void loadTexture(Context context, int resId) {
		mContext = context;
		mType = 1;
		mResorceId = resId;
		Bitmap bitmap = XBitmapUtil.getBitmap(context, resId);
		_loadTexture(context, bitmap);
		// The GL texture now holds the pixels, and type 1 keeps mResorceId for decoding again, so
		// the bitmap is recycled. A null bitmap was already ignored by _loadTexture.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public void loadTexture(Context context, String path) {
		mContext = context;
		mType = 2;
		mPath = path;
		Bitmap bitmap = XBitmapUtil.getBitmap(context, path);
		_loadTexture(context, bitmap);
		// As with resources, mPath is kept for decoding again, so this bitmap is recycled too.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * The bitmap is kept (not recycled) so the texture can be uploaded again from it.
	 */
	public void loadTexture(Context context, Bitmap bitmap) {
		mContext = context;
		mType = 3;
		mBitmap = bitmap;
		_loadTexture(context, bitmap);
	}

	/**
	 * Draws from the region info of the common sprite's texture, which stays owned by the common
	 * sprite.
	 */
	public void setCommonTexture(Context context, SpriteInfo info, XBaseSprite commonSprite) {
		mContext = context;
		mType = 0;
		m_SpriteInfo = info;
		mCommonSprite = commonSprite;

		// Example: a region x=64, y=0, w=32, h=32 on a 256x128 common texture gives a 32x32 mesh
		// with u from 0.25 to 0.375 and v from 0 to 0.25. The common sprite must be loaded first:
		// with its size still 0, QuadTexture divides by 1 and the coordinates stay in pixels.
		mImageWidth = info.w;
		mImageHeight = info.h;
		mTextureWidth = commonSprite.mTextureWidth;
		mTextureHeight = commonSprite.mTextureHeight;

		onMakeMesh(mImageWidth, mImageHeight);
		onMakeFilter();
		onMakeTexture(info.x, info.y, mImageWidth, mImageHeight, mTextureWidth, mTextureHeight);
	}

	protected void _loadTexture(Context context, Bitmap bitmap) {
		// A null bitmap leaves the sprite as it was: no texture, mesh or filter is made.
		if (bitmap == null) {
			return;
		}
		// The whole bitmap is the texture, so image and texture sizes match and the coordinates
		// span 0 to 1.
		mImageWidth = bitmap.getWidth();
		mImageHeight = bitmap.getHeight();
		mTextureWidth = bitmap.getWidth();
		mTextureHeight = bitmap.getHeight();

		mTextures = createTexture(bitmap);

		onMakeMesh(mImageWidth, mImageHeight);
		onMakeFilter();
		onMakeTexture(0, 0, mImageWidth, mImageHeight, mTextureWidth, mTextureHeight);
	}

	/**
	 * Uploads the bitmap again after the GL context was recreated; mesh, texture coordinates and
	 * filter stay.
	 */
	protected void _reloadTexture(Context context, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// After the context is lost, the ids in mTextures belong to the old context, so they are
		// replaced without glDeleteTextures.
		mTextures = createTexture(bitmap);
	}

	private static int[] createTexture(Bitmap bitmap) {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		// Filtering is linear with no mipmaps. Clamping keeps sampling at a region's edge from
		// wrapping to the opposite side of the texture.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Unbinding leaves no texture bound, so later texture calls cannot change this one.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return textures;
	}

	/**
	 * Frees the sprite's own texture; a region of a common sprite owns none.
	 */
	public void delteTexture() {
		if (mTextures != null) {
			GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
			// Clearing the field makes a second call do nothing.
			mTextures = null;
		}
	}

	public abstract void reloadTexture();

	// ---- parts the subclasses may replace

	protected void onMakeMesh(float width, float height) {
		// These hooks are run by _loadTexture, setCommonTexture and
		// XSimpleColorSprite.setColorSprite; subclasses override them to change the mesh, shader
		// or coordinates.
		setMesh(new QuadMesh(width, height));
	}

	protected void onMakeFilter() {
		setFilter(new GPUImageFilter());
	}

	protected void onMakeTexture(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight) {
		setTexture(new QuadTexture(sx, sy, w, h, fImgWidth, fImgHeight));
	}

	protected abstract void _onShaderDraw(float[] mvpMatrix, float alpha);

	// ---- drawing

	private void drawModel(float[] projectionAndView) {
		// mMVPMatrix is projectionAndView times mModelMatrix, so the model transforms apply to the
		// vertices first.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionAndView, 0, mModelMatrix, 0);
	}

	private void place(float x, float y, float sx, float sy) {
		Matrix.setIdentityM(mModelMatrix, 0);
		// android.opengl.Matrix post-multiplies, so vertices are scaled first and then moved; (x,
		// y) stays the top left corner whatever the scale.
		Matrix.translateM(mModelMatrix, 0, x, y, 0);
		Matrix.scaleM(mModelMatrix, 0, sx, sy, 1);
	}

	/**
	 * Rotation about (cx, cy) from the top left; z is flattened after the rotation so turning about
	 * x or y foreshortens the image instead of leaving the depth range.
	 */
	private void placeRotated(float x, float y, float ax, float ay, float az, float cx, float cy, float sx, float sy) {
		Matrix.setIdentityM(mModelMatrix, 0);
		// Read bottom up, a vertex is scaled by sx, sy and moved by -cx, -cy. It is then rotated
		// about z, then y, then x, has z set to 0, and is moved to x + cx, y + cy. Example: a
		// 100x50 image at scale 2 with cx=100, cy=50 turns about the centre of its 200x100 scaled
		// size. With all angles 0, its top left stays at (x, y).
		Matrix.translateM(mModelMatrix, 0, x + cx, y + cy, 0);
		Matrix.scaleM(mModelMatrix, 0, 1, 1, 0);
		if (ax != 0) Matrix.rotateM(mModelMatrix, 0, ax, 1, 0, 0);
		if (ay != 0) Matrix.rotateM(mModelMatrix, 0, ay, 0, 1, 0);
		if (az != 0) Matrix.rotateM(mModelMatrix, 0, az, 0, 0, 1);
		Matrix.translateM(mModelMatrix, 0, -cx, -cy, 0);
		Matrix.scaleM(mModelMatrix, 0, sx, sy, 1);
	}

	private void render(float[] projectionAndView, float alpha) {
		drawModel(projectionAndView);
		_onShaderDraw(mMVPMatrix, alpha);
	}

	/**
	 * Draws the region (left, top, width, height) of the image: mesh and texture coordinates are
	 * cut to it for this draw and set back to the whole image afterwards.
	 */
	private void renderCut(float[] projectionAndView, float alpha, float left, float top, float width, float height) {
		if (mMesh == null || mTexture == null) {
			return;
		}
		// For an atlas region the cut is offset by the region origin, so left and top stay
		// relative to the sprite's own image.
		float sx = m_SpriteInfo != null ? m_SpriteInfo.x : 0;
		float sy = m_SpriteInfo != null ? m_SpriteInfo.y : 0;

		// Example: a region at (64, 0) on a 256x128 texture, cut at left 8, top 4, 16x16, draws a
		// 16x16 mesh with u from 72/256 to 88/256 and v from 4/128 to 20/128. Each reSize builds
		// new direct buffers, so every cut draw allocates four of them.
		mMesh.reSize(width, height);
		mTexture.reSize(sx + left, sy + top, width, height, mTextureWidth, mTextureHeight);
		render(projectionAndView, alpha);
		// Restoring is needed because the other draw forms use the mesh and coordinates as they
		// stand.
		mMesh.reSize(mImageWidth, mImageHeight);
		mTexture.reSize(sx, sy, mImageWidth, mImageHeight, mTextureWidth, mTextureHeight);
	}

	public void draw(float[] projectionAndView, float[] projection, float x, float y, float alpha) {
		draw(projectionAndView, projection, x, y, 1.0f, 1.0f, alpha);
	}

	public void draw(float[] projectionAndView, float[] projection, float x, float y, float scale, float alpha) {
		draw(projectionAndView, projection, x, y, scale, scale, alpha);
	}

	public void draw(float[] projectionAndView, float[] projection, float x, float y, float scaleX, float scaleY, float alpha) {
		place(x, y, scaleX, scaleY);
		render(projectionAndView, alpha);
	}

	/**
	 * Stretches the whole image to width x height.
	 */
	public void drawstretch(float[] projectionAndView, float[] projection, float x, float y, float width, float height, float alpha) {
		// A zero size would divide by zero into an infinite scale, so nothing is drawn. Example: a
		// 100x50 image stretched to 200x200 gets a scale of 2 by 4.
		if (mImageWidth == 0 || mImageHeight == 0) {
			return;
		}
		place(x, y, width / mImageWidth, height / mImageHeight);
		render(projectionAndView, alpha);
	}

	public void drawRotateZ(float[] projectionAndView, float[] projection, float x, float y, float angleZ,
							float cx, float cy, float scale, float alpha) {
		placeRotated(x, y, 0, 0, angleZ, cx, cy, scale, scale);
		render(projectionAndView, alpha);
	}

	public void drawRotateXYZ(float[] projectionAndView, float[] projection, float x, float y,
							  float angleX, float angleY, float angleZ, float cx, float cy, float scale, float alpha) {
		placeRotated(x, y, angleX, angleY, angleZ, cx, cy, scale, scale);
		render(projectionAndView, alpha);
	}

	public void drawRotateXYZ(float[] projectionAndView, float[] projection, float x, float y,
							  float angleX, float angleY, float angleZ, float cx, float cy,
							  float scaleX, float scaleY, float alpha) {
		placeRotated(x, y, angleX, angleY, angleZ, cx, cy, scaleX, scaleY);
		render(projectionAndView, alpha);
	}

	public void drawCut(float[] projectionAndView, float[] projection, float x, float y, float alpha,
						float left, float top, float width, float height) {
		drawCut(projectionAndView, projection, x, y, 1.0f, 1.0f, alpha, left, top, width, height);
	}

	public void drawCut(float[] projectionAndView, float[] projection, float x, float y, float scale, float alpha,
						float left, float top, float width, float height) {
		drawCut(projectionAndView, projection, x, y, scale, scale, alpha, left, top, width, height);
	}

	public void drawCut(float[] projectionAndView, float[] projection, float x, float y, float scaleX, float scaleY,
						float alpha, float left, float top, float width, float height) {
		// The scale applies to the cut as well, so a 16x16 cut at scale 2 covers 32x32 units.
		place(x, y, scaleX, scaleY);
		renderCut(projectionAndView, alpha, left, top, width, height);
	}

	public void drawCutRotateZ(float[] projectionAndView, float[] projection, float x, float y, float angleZ,
							   float cx, float cy, float scale, float alpha,
							   float left, float top, float width, float height) {
		placeRotated(x, y, 0, 0, angleZ, cx, cy, scale, scale);
		renderCut(projectionAndView, alpha, left, top, width, height);
	}

	public void drawCutRotateXYZ(float[] projectionAndView, float[] projection, float x, float y,
								 float angleX, float angleY, float angleZ, float cx, float cy, float scale,
								 float alpha, float left, float top, float width, float height) {
		placeRotated(x, y, angleX, angleY, angleZ, cx, cy, scale, scale);
		renderCut(projectionAndView, alpha, left, top, width, height);
	}

	// ---- default mesh and texture coordinates: one rectangle as two triangles

	/**
	 * Six vertices (x, y, z) covering 0..width by 0..height, in the order of QuadTexture.
	 */
	static class QuadMesh extends XMesh {
		private float[] mVertices;
		private FloatBuffer mVertexBuffer;

		QuadMesh(float width, float height) {
			reSize(width, height);
		}

		@Override
		public float[] getVertices() {
			return mVertices;
		}

		@Override
		public FloatBuffer getVertexBuffer() {
			return mVertexBuffer;
		}

		@Override
		public int getVertexSize() {
			// Counts floats, not vertices: 18 for the six vertices.
			return mVertices != null ? mVertices.length : 0;
		}

		@Override
		public void reSize(float w, float h) {
			// Two triangles, (0,h) (0,0) (w,h) and (w,h) (0,0) (w,0), are listed in full because
			// there is no index buffer.
			mVertices = new float[]{
					0, h, 0,
					0, 0, 0,
					w, h, 0,
					w, h, 0,
					0, 0, 0,
					w, 0, 0,
			};
			mVertexBuffer = toBuffer(mVertices);
		}

		@Override
		public ShortBuffer getIndexBuffer() {
			return null;
		}

		@Override
		public int getIndexSize() {
			return 0;
		}
	}

	/**
	 * Texture coordinates of the region (sx, sy, w, h) of a texture fImgWidth x fImgHeight.
	 */
	static class QuadTexture extends XTexture {
		private float[] mCoords;
		private FloatBuffer mBuffer;

		QuadTexture(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight) {
			reSize(sx, sy, w, h, fImgWidth, fImgHeight);
		}

		@Override
		public void reSize(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight) {
			reSize(sx, sy, w, h, fImgWidth, fImgHeight, 0, 0);
		}

		@Override
		public void reSize(float sx, float sy, float w, float h, float fImgWidth, float fImgHeight, float offsetX, float offsetY) {
			// A zero texture size is replaced by 1 to avoid dividing by zero; the coordinates then
			// stay in pixels.
			float tw = fImgWidth != 0 ? fImgWidth : 1;
			float th = fImgHeight != 0 ? fImgHeight : 1;
			float l = (sx + offsetX) / tw;
			float t = (sy + offsetY) / th;
			float r = (sx + offsetX + w) / tw;
			float b = (sy + offsetY + h) / th;
			// Each pair matches the QuadMesh vertex in the same place, so mesh y = h takes v = b
			// and the image's top edge (y = 0) takes v = t.
			mCoords = new float[]{
					l, b,
					l, t,
					r, b,
					r, b,
					l, t,
					r, t,
			};
			mBuffer = toBuffer(mCoords);
		}

		@Override
		public float[] getTexture() {
			return mCoords;
		}

		@Override
		public FloatBuffer getTextureBuffer() {
			return mBuffer;
		}
	}

	static FloatBuffer toBuffer(float[] values) {
		// The buffer holds four bytes per float in native byte order, as GL expects. Its position
		// is reset to 0 so reading starts at the first value.
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(values);
		fb.position(0);
		return fb;
	}
}
