/*
 * Draws a full-surface-width bar of fixed height, filled with one solid-color sprite, that slides
 * and fades with the window's visibility rate. onInitScene sizes the bar, registers the background
 * sprite and builds the move animation. drawBackground then uses that animation each frame to set
 * the bar's y before the inherited drawing runs. setPreveBtn adds a child button whose size comes
 * from a caller-supplied sprite index. It needs onInitScene to have run first, because it centers
 * on the bar height.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

import timber.log.Timber;

public class XActionBarView extends XView {
	/**
	 * Index of the background sprite, or -1 while none is registered.
	 */
	int spriteIndex = -1;
	XMoveDeceletrateAnimation mAni;

    public XActionBarView(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XActionBarView(Context context, XGLSurfaceView surfaceView, float x, float y) {
        super(context, surfaceView, x, y);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the index after deletion makes a second onDestroy a no-op instead of deleting
        // the same sprite index twice.
        if (spriteIndex != -1) {
            DeleteSprite(spriteIndex);

            spriteIndex = -1;
        }
    }

	@Override
	public void onInitScene(XGLSurfaceView mSurfaceView) {
		super.onInitScene(mSurfaceView);

		setWidth(XConfig.SURFACE_WIDTH_2D);
		setHeight(110);

		XSimpleColorSprite s = new XSimpleColorSprite();
		spriteIndex = AddSprite(s, 0.73828125f, 0.86328125f, 0.90625f, 1.0f, getWidth(), getHeight());

		setAniVisibility(true, true);
		mAni = new XMoveDeceletrateAnimation();
		// The bar height is passed negated here, and drawBackground feeds the window visible rate
		// into mAni.getY, so the bar's y tracks that rate every frame.
		mAni.setAnimation(0.2f, 0, -getHeight(), 0, 0);
		setShowAndHideWindowAniTime(500);

		Timber.d("onInitScene()");
	}

	XButtonView button;
	public void setPreveBtn(XGLSurfaceView mSurfaceView, int nCancleBtn) {
		button = new XButtonView(getContext(), mSurfaceView);
		button.onInitScene(mSurfaceView);
		button.setSprite(nCancleBtn);

		XSprite sprite = (XSprite) GetSprite(nCancleBtn);
        // Vertical centering, e.g. bar height 110 and button sprite height 60 give y = 25; x stays
        // fixed at 5.
        float y = (getHeight() - sprite.getHeight()) / 2.0f;
    	
		button.setX(5);
		button.setY(y);
		
		AddView(button);
	}

	private void drawBackground(XGLSurfaceView mSurfaceView) {
		if (spriteIndex != -1) {
            XSimpleColorSprite sprite = (XSimpleColorSprite) GetSprite(spriteIndex);

            // Overwrites y on every frame, so a setY made elsewhere is replaced by the animated
            // position.
            setY(mAni.getY(getWindowVisibleRate()));
            draw(sprite, getX(), getY(), 1.0f, getWindowVisibleRate());
        }
	}
	
	@Override
	public void ondraw(XGLSurfaceView mSurfaceView) {
		// The background is painted before the base draw, so whatever that draw paints lands over
		// the bar.
		drawBackground(mSurfaceView);
		super.ondraw(mSurfaceView);
	}
    
}
