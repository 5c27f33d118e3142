/*
 * Lays out the rotate screen as a preview at the top and a 354-high button bar below, and routes
 * the bar's clicks. Id 0 goes straight to the listener. Id 1 applies the preview's current Z and Y
 * angles to the edited bitmap through XEditManager and then reports 0. Ids 100 to 102 start a turn
 * in the preview. A finished capture replaces the bitmap and also reports 0.
 */
package com.weldedex.minihompy.write.photo_editor.editor.rotate;

import android.content.Context;
import android.graphics.Bitmap;

import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy.write.x.view.XRotateImageView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

import timber.log.Timber;

public class XRotateMainView extends XView implements XRotateBottomMainMenuView.OnBottomMenuBtnEventListener, XRotateImageView.OnCaptureCompleteListener {
	public static final float ROTATE_WINDOW_SWITCH_ANIMATION_TIME = 250.0f;
	
	XRotateBottomMainMenuView bottomMenuView;
	XRotateMainPreView previewView;

	public interface OnRotateBtnEventListener
	{
		public void onRotateBtnClick(int id);
	}

	private OnRotateBtnEventListener rotateListener = null;
	public void setOnRotateBtnEventListener(OnRotateBtnEventListener listener)
	{
		this.rotateListener = listener;
	}

	public XRotateMainView(Context ctx, XGLSurfaceView view) {
		super(ctx, view);
	}
	
	@Override
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);
		
		// Height of the bar; the preview gets the rest of this view's height.
		float previewViewBottomMenuHeight = 354;
		
		previewView = new XRotateMainPreView(mContext, view);
		previewView.setWidth(getWidth());
		previewView.setHeight(getHeight() - previewViewBottomMenuHeight);
		previewView.setX(0);
		previewView.setY(0);
		previewView.onInitScene(view);
		AddView(previewView);
		
		bottomMenuView = new XRotateBottomMainMenuView(getContext(), view);
		bottomMenuView.setWidth(getWidth());
		bottomMenuView.setHeight(previewViewBottomMenuHeight);
		bottomMenuView.setY(getHeight() - previewViewBottomMenuHeight);
		bottomMenuView.setBottomMenuBtnEventListener(this);
		bottomMenuView.onInitScene(view);
		AddView(bottomMenuView);
	}
	
	@Override
	public void setAniVisibility(boolean isVisible, boolean useAni) {
		// Children animate only when showing; when hiding they switch off at once, while this view
		// still uses the caller's animation setting.
		if (isVisible == true) {
			previewView.setAniVisibility(isVisible, useAni);
			bottomMenuView.setAniVisibility(isVisible, useAni);
			
			setShowAndHideWindowAniTime(ROTATE_WINDOW_SWITCH_ANIMATION_TIME);
		}
		else {
			previewView.setAniVisibility(isVisible, false);
			bottomMenuView.setAniVisibility(isVisible, false);

			setShowAndHideWindowAniTime(ROTATE_WINDOW_SWITCH_ANIMATION_TIME);
		}

		super.setAniVisibility(isVisible, useAni);
	}

	@Override
	public void onBottomMenuBtnClick(int id)
	{
		// 0: cancel, 1: save, 100-102: rotate modes
		switch(id)
		{
			case 0:
				if (rotateListener != null)
					rotateListener.onRotateBtnClick(id);
				break;
			case 1:
			{
				try
				{
					// If this throws, the exception is logged and the listener hears nothing.
					XEditManager.rotateBitmap(getContext(), previewView.getAngleZ(), previewView.getAngleY());

					// Success reports 0, the same id that cancel sends.
					if (rotateListener != null)
						rotateListener.onRotateBtnClick(0);
				}
				catch(Exception e)
				{
					Timber.w("onBottomMenuBtnClick(): id=%d, %s", id, e);
				}
				break;
			}
			case 100:
			case 101:
			case 102:
				previewView.setRotateAnimation(id);
				break;
		}
	}

	/**
	 * Needs onInitScene to have built the preview first.
	 */
	public void setSpriteIndex(int index)
	{
		previewView.setSpriteIndex(index);
	}

	@Override
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
	}

	@Override
	public void onCaptureComplete(Bitmap bitmap) {
		try
		{
			// Same pattern as save: the listener gets 0 only when replaceBitmap does not throw.
			XEditManager.replaceBitmap(getContext(), bitmap);

			if (rotateListener != null)
				rotateListener.onRotateBtnClick(0);
		}
		catch (Exception e)
		{
			Timber.w("onCaptureComplete(): failed, %s", e);
		}
	}
}
