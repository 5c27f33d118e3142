/*
 * Shows one image as a pager page. The page keeps an image path, decodes it into a sprite when the
 * pager reloads the page, and deletes that sprite when the page scrolls out. It draws the sprite
 * through a child XImageView that moves with the page's scroll position and fades with its show
 * and hide animation. LOAD_PAGE_IMAGE_COUNT is shared by all pages: it goes up when a page sprite
 * is added and down when one is deleted, so it counts the page images loaded at one time.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.content.Context;
import android.graphics.Bitmap;

import com.weldedex.minihompy.write.common.NewBitmapUtil;
import com.weldedex.minihompy.write.x.view.XImageView;
import com.weldedex.minihompy.write.x.view.XPageView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

import timber.log.Timber;

public class XEditPageView extends XPageView {
	/**
	 * spriteId is -1 whenever no sprite is loaded; imageView is created on the first reload that
	 * has a path.
	 */
	String imagePath = null;
	int spriteId = -1;
	XImageView imageView;

	public XEditPageView(Context context, XGLSurfaceView view) {
		super(context, view);
	}

	public XEditPageView(Context context, XGLSurfaceView view, float width, float height) {
		super(context, view, width, height);
	}

	@Override
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);
	}

	@Override
	public void onScrollReleaseResource() {
		super.onScrollReleaseResource();
		Timber.d("onScrollReleaseResource()");

		// The count only drops when a real sprite is deleted, so releasing twice does not count
		// twice.
		if (spriteId != -1) {
			DeleteSprite(spriteId);
			spriteId = -1;
			LOAD_PAGE_IMAGE_COUNT--;
		}
	}

	@Override
	public void onScrollReloadResource(XGLSurfaceView view) {
		super.onScrollReloadResource(view);
		// Drops any sprite that is still held, so a reload keeps the count in step and leaves only
		// one sprite.
		if (spriteId != -1) {
			DeleteSprite(spriteId);
			spriteId = -1;
			LOAD_PAGE_IMAGE_COUNT--;
		}
		Timber.d("onScrollReloadResource="+imagePath);

		if (imagePath != null) {
			// Decodes the image at most 1000 by 1000 and keeps the new sprite id for drawing and
			// for the main view's panels.
			Bitmap bitmap = NewBitmapUtil.getBitmap(getContext(), imagePath, 1000, 1000, true);
			spriteId = AddSprite(new XSprite(), bitmap);

			// The image view is created once and after that only gets the new sprite id.
			if (imageView == null) {
				imageView = new XImageView(getContext(), view, getWidth(), getHeight());
				imageView.onInitScene(view);
				AddView(imageView);
				imageView.setSpriteId(spriteId, 2);
			}
			else
				imageView.setSpriteId(spriteId, 2);
			LOAD_PAGE_IMAGE_COUNT++;
		}
	}

	/**
	 * Unlike a reload, this also stores the new path, so later scroll reloads use it. If no image
	 * view exists yet, the sprite is made but not attached. It returns the new sprite id.
	 */
	public int replaceImage(String path) {
		if (spriteId != -1) {
			DeleteSprite(spriteId);
			spriteId = -1;
			LOAD_PAGE_IMAGE_COUNT--;
		}

		imagePath = path;

		Bitmap bitmap = NewBitmapUtil.getBitmap(getContext(), imagePath, 1000, 1000, true);
		spriteId = AddSprite(new XSprite(), bitmap);
		if (imageView != null)
			imageView.setSpriteId(spriteId, 2);

		LOAD_PAGE_IMAGE_COUNT++;

		return spriteId;
	}

	public int getSpriteId() {
		return spriteId;
	}

	public void setImage(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public void onDrawPageView(XGLSurfaceView view, float rate, float rate2, float offset) {
		super.onDrawPageView(view, rate, rate2, offset);
	}
	
	@Override
	public void ondraw(XGLSurfaceView view) {
		if(isVisibility()){
			float rate = getCenterRate();
			// Moves the image by the page's centre rate times its width; for example, a rate of
			// 0.5 on a width of 1080 gives x = 540.
			imageView.setX(rate * getWidth());
			
			// animation stays null until setAniVisibility is first called, so no alpha is applied
			// before then.
			if(animation != null)
				imageView.setAlpha(animation.getY(getWindowVisibleRate()));
		}
		super.ondraw(view);
	}
	
	XMoveBaseAnimation animation;
	
	@Override
	public void setAniVisibility(boolean bVisible, boolean bAnimation) {
		super.setAniVisibility(bVisible, bAnimation);
		
		// A new fade animation and a 250 show/hide time are set on every visibility change, after
		// the superclass call.
		animation = new XMoveAccelerateAnimation();
		animation.setAnimation(0, 0.1f, 0.1f, 1f, 1f);
		setShowAndHideWindowAniTime(250f);
	}

	static public int LOAD_PAGE_IMAGE_COUNT = 0;
}
