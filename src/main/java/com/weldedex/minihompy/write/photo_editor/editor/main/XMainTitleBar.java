/*
 * Draws the editor's top bar: a cancel button, a complete button and a page counter between them.
 * A button click is passed to a single listener as BTN_CANCEL or BTN_COMPLETE. The bar slides in
 * from above and out again with a move animation that is rebuilt on every visibility change.
 * setPage updates the counter only after onInitScene has created it.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XTextPageView;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XMainTitleBar extends XLayout implements XButtonView.OnClickListener, XView.OnAniVisibleCompleateListener {
	XButtonView cancelButton, completeButton;
	int backgroundSpriteId, buttonSpriteId;
	XTextPageView pageText;
	
	XMoveBaseAnimation animation;
	private OnBtnClickListener clickListener = null;
	
	public XMainTitleBar(Context context, XGLSurfaceView view) {
		super(context, view);

		// -1 marks sprites that onInitScene has not created yet.
		backgroundSpriteId = buttonSpriteId = -1;
	}

	public XMainTitleBar(Context context, XGLSurfaceView view, float width, float height) {
		super(context, view, width, height);

		backgroundSpriteId = buttonSpriteId = -1;
	}
	public void setOnBtnClickListener(OnBtnClickListener listener) {
		clickListener = listener;
	}	
		

	@Override
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);

		// Width and height are forced to the full surface width and HEIGHT, whatever the
		// constructor was given.
		setWidth(XConfig.SURFACE_WIDTH_2D);
		setX(0);
		setHeight(HEIGHT);
		// The background and the button sprites are flat colour sprites with all four values at
		// 0.1; the button sprite is 100 wide and the bar's height tall.
		backgroundSpriteId = AddSprite(new XSimpleColorSprite(), 0.1f, 0.1f, 0.1f, 0.1f, getWidth(), (float) HEIGHT);
		setBackgroundIndex(backgroundSpriteId);

		buttonSpriteId = AddSprite(new XSimpleColorSprite(), 0.1f, 0.1f, 0.1f, 0.1f, 100f, (float) HEIGHT);
		
		cancelButton = new XButtonView(getContext(), view);
		cancelButton.onInitScene(view);
		// One sprite serves both buttons and both button states.
		cancelButton.setSprite(buttonSpriteId, buttonSpriteId, 50, 50);
		cancelButton.setX(0);
		cancelButton.setY(0);
		cancelButton.setOnClickListener(this);
		AddView(cancelButton);
		
		completeButton = new XButtonView(getContext(), view);
		completeButton.onInitScene(view);
		completeButton.setSprite(buttonSpriteId, buttonSpriteId, 46, 47);
		// Places the complete button against the right edge using its own width.
		completeButton.setX(getWidth() - completeButton.getWidth());
		completeButton.setY(0);
		completeButton.setOnClickListener(this);
		AddView(completeButton);

		// The counter is 500 narrower than the bar and starts at x 250, which leaves 250 on each
		// side. It shows 5 of 10 until setPage is called.
		pageText = new XTextPageView(getContext(), view, getWidth() - 500, (float) HEIGHT);
		pageText.onInitScene(view);
		pageText.setX(250f);
		pageText.setY(40f);
		pageText.setSprite(35, 45);
		pageText.setMaxCount(10);
		pageText.setCurrentCount(5);
		
		AddView(pageText);
		
		// Creates the animation during init, which ondraw needs because it reads the animation
		// without a null check.
		setAniVisibility(true, true);
	}

	@Override
	public void onVisibleAniComplete(boolean bShow) {
		super.onVisibleAniComplete(bShow);
	}

	@Override
	public void ondraw(XGLSurfaceView view) {
		// The animation moves y between -HEIGHT (hidden above the screen) and 0; with HEIGHT 112,
		// that is -112 to 0.
		setY(animation.getY(getWindowVisibleRate()));
		super.ondraw(view);
	}
	
	@Override
	public void setAniVisibility(boolean visible, boolean anim) {
		// The animation is rebuilt before the superclass call so it uses the current height; the
		// time is height times 0.77, for example 112 gives 86.24.
		animation = new XMoveAccelerateAnimation();
		animation.setAnimation(0, 0, 0 - getHeight(), 0, 0);
		setShowAndHideWindowAniTime(getHeight() * 0.77f);

		super.setAniVisibility(visible, anim);
	}
	
	public void setPage(int maxPage, int currentPage){
		// Calls made before onInitScene do nothing, because pageText is still null.
		if(pageText != null) {
			pageText.setMaxCount(maxPage);
			pageText.setCurrentCount(currentPage);
		}
	}
	
	public static final int HEIGHT		= 112;
	public static final int BTN_CANCEL	= 55502;
	public static final int BTN_COMPLETE	= 55501;
	
	public interface OnBtnClickListener {
    	public void onTitleBarBtnClick(int nId);
    }

	@Override
	public void onClick(XView view) {
		// Clicks do nothing when no listener is set.
		if (view == cancelButton) {
			if (clickListener != null)
				clickListener.onTitleBarBtnClick(BTN_CANCEL);
		}
		else if (view == completeButton) {
			if (clickListener != null)
				clickListener.onTitleBarBtnClick(BTN_COMPLETE);
		}
	}

	@Override
	public void onAniVisibleCompleate(boolean bShow, XView view) {
	}
}
