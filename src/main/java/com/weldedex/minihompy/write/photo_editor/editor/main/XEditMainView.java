/*
 * Runs the main screen of a GL photo editor: a pager of the images being edited, a title bar and a
 * bottom menu, plus filter, rotate, crop and text-sticker panels that start hidden. Changing
 * screens takes two phases. A menu button, panel button or back key calls switchView, which starts
 * the hide animation of what is on screen and records pendingViewId. When a hide animation
 * finishes, onAniVisibleCompleate shows the pending screen, hands a panel the current page's
 * sprite id, and makes pending the current view. The title bar's buttons, or back on the main
 * screen, set the activity result and finish it.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.photo_editor.PhotoEditActivity;
import com.weldedex.minihompy.write.photo_editor.editor.XEditSpriteA;
import com.weldedex.minihompy.write.photo_editor.editor.beauty.XBeautyMainView;
import com.weldedex.minihompy.write.photo_editor.editor.crop.XCropMainView;
import com.weldedex.minihompy.write.photo_editor.editor.filter.XFilterMainView;
import com.weldedex.minihompy.write.photo_editor.editor.rotate.XRotateMainView;
import com.weldedex.minihompy.write.photo_editor.editor.textsticker.XTextStickerMainView;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.XViewPager;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XEditMainView extends XView implements XBeautyMainView.OnBeautyBtnEventListener,
		XCropMainView.OnCropBtnEventListener,
		XFilterMainView.OnFilterBtnEventListener,
		XBottomMainMenuView.OnBtnClickListener,
		XMainTitleBar.OnBtnClickListener,
		XRotateMainView.OnRotateBtnEventListener,
		XTextStickerMainView.OnTextStickerBtnEventListener,
		XView.OnAniVisibleCompleateListener, XViewPager.OnEventListener {

	XBottomMainMenuView bottomMenu;
	XFilterMainView filterView;
	XCropMainView cropView;
	XRotateMainView rotateView;
	XTextStickerMainView textStickerView;
	XMainTitleBar titleBar;
	XEditViewPager viewPager;

	Context context;

	/**
	 * Screen ids used by currentViewId and pendingViewId; VIEW_NONE means no switch is waiting for
	 * a hide animation.
	 */
	public static final int VIEW_NONE = 0;
	public static final int VIEW_EDIT_MAIN = 3;
	public static final int VIEW_EDIT_CROP = 4;
	public static final int VIEW_EDIT_ROTATE = 5;
	public static final int VIEW_EDIT_FILTER = 6;
	public static final int VIEW_EDIT_STICKER = 7;
	public static final int VIEW_EDIT_TEXT_STICKER = 8;
	public static final int VIEW_EDIT_BEAUTY = 9;
	public static final int VIEW_EDIT_COLLAGE = 10;

	/**
	 * The screen now shown; it starts on the main pager screen.
	 */
	int currentViewId = VIEW_EDIT_MAIN;
	/**
	 * The screen to show once the current one has finished hiding; the int default of 0 equals
	 * VIEW_NONE, so nothing is pending at start.
	 */
	int pendingViewId;

	public XEditMainView(Context context, XGLSurfaceView view) {
		super(context, view);
        this.context = context;
	}

	@Override
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);

		// Empties the sprite tables before the common sprite goes into slot 0 and each
		// XEditSpriteA.SPRITE_INFO entry is added under its array index.
		ReleaseCommonSprite();
		ReleaseSpriteManager();

		AddCommonSprite(0, new XSprite(), R.raw.xeditor0);
		for(int i = 0 ; i < XEditSpriteA.SPRITE_INFO.length ; ++i)
			AddSprite(i, new XSprite(), XEditSpriteA.SPRITE_INFO[i]);

		// Each panel starts invisible, reports its show and hide animation ends back to this view,
		// and reports its buttons to this view's listener methods.
		filterView = new XFilterMainView(context, view);
		filterView.setWidth(XConfig.SURFACE_WIDTH_2D);
		filterView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		filterView.setOnAniVisibleCompleateListener(this);
		filterView.setOnFilterBtnEventListener(this);
		filterView.setVisibility(false);
		filterView.onInitScene(view);
		AddView(filterView);

		rotateView = new XRotateMainView(context, view);
		rotateView.setWidth(XConfig.SURFACE_WIDTH_2D);
		rotateView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		rotateView.setOnAniVisibleCompleateListener(this);
		rotateView.setOnRotateBtnEventListener(this);
		rotateView.setVisibility(false);
		rotateView.onInitScene(view);
		AddView(rotateView);

		cropView = new XCropMainView(context, view);
		cropView.setWidth(XConfig.SURFACE_WIDTH_2D);
		cropView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		cropView.setOnAniVisibleCompleateListener(this);
		cropView.setOnCropBtnEventListener(this);
		cropView.setVisibility(false);
		cropView.onInitScene(view);
		AddView(cropView);

		textStickerView = new XTextStickerMainView(context, view);
		textStickerView.setWidth(XConfig.SURFACE_WIDTH_2D);
		textStickerView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		textStickerView.setOnAniVisibleCompleateListener(this);
		textStickerView.setOnTextStickerBtnEventListener(this);
		textStickerView.setVisibility(false);
		textStickerView.onInitScene(view);
		AddView(textStickerView);

		// The pager fills the space between the bars: its height is the surface height minus
		// XBottomMainMenuView.HEIGHT and XMainTitleBar.HEIGHT (112), and it sits 112 below the
		// top.
		viewPager = new XEditViewPager(context, view, XConfig.SURFACE_WIDTH_2D, XConfig.SURFACE_HEIGHT_2D - XBottomMainMenuView.HEIGHT - XMainTitleBar.HEIGHT);
		viewPager.setY(XMainTitleBar.HEIGHT);
		viewPager.setVisibility(true);
		viewPager.onInitScene(view);
		viewPager.setOnEventListener(this);
		AddView(viewPager);

		bottomMenu = new XBottomMainMenuView(context, view);
		bottomMenu.setWidth(XConfig.SURFACE_WIDTH_2D);
		bottomMenu.setHeight(XConfig.SURFACE_HEIGHT_2D);
		bottomMenu.setOnAniVisibleCompleateListener(this);
		bottomMenu.setVisibility(true);
		bottomMenu.setOnBtnClickListener(this);
		bottomMenu.onInitScene(view);
		AddView(bottomMenu);


		titleBar = new XMainTitleBar(context, view);
		titleBar.setWidth(XConfig.SURFACE_WIDTH_2D);
		titleBar.setHeight(XMainTitleBar.HEIGHT);
		titleBar.setOnAniVisibleCompleateListener(this);
		titleBar.setVisibility(true);
		titleBar.setOnBtnClickListener(this);
		titleBar.onInitScene(view);
		// The counter shows page 1 of the pager's page count, because pager indexes start at 0 and
		// setPage takes a 1-based page.
		titleBar.setPage(viewPager.getSize(), 1);

		AddView(titleBar);
	}

	@Override
	public void onTitleBarBtnClick(int nBtnId) {
		// Complete and cancel both leave the editor and differ only in the activity result.
		switch (nBtnId)	{
			case XMainTitleBar.BTN_COMPLETE:
				exitEditor(true);
				break;

			case XMainTitleBar.BTN_CANCEL:
				exitEditor(false);
				break;
		}
	}

	@Override
	public void onBottomEditMenuBarBtnClick(int nId) {
		// Only ids 101, 102, 103 and 105 open a panel; any other id, including 104, does nothing.
		switch (nId) {
		case 101:
			switchView(VIEW_EDIT_FILTER);
			break;
		case 102:
			switchView(VIEW_EDIT_CROP);
			break;
		case 103:
			switchView(VIEW_EDIT_ROTATE);
			break;
		case 105:
			switchView(VIEW_EDIT_TEXT_STICKER);
			break;
			
		}
	}
	
	/**
	 * Calling this again before the hide ends only replaces the target, since pendingViewId is
	 * overwritten.
	 */
	private void switchView(int nViewId) {
		hideCurrentView();
		pendingViewId = nViewId;
	}
	
	/**
	 * The beauty, collage and sticker ids have no panel in this view, so nothing is hidden for
	 * them.
	 */
	private void hideCurrentView() {
		switch (currentViewId) {
		case VIEW_EDIT_MAIN:
			bottomMenu.setAniVisibility(false, true);
			viewPager.setAniVisibility(false, true);
			titleBar.setAniVisibility(false, true);
			break;
		case VIEW_EDIT_BEAUTY:
			break;
		case VIEW_EDIT_COLLAGE:
			break;
		case VIEW_EDIT_CROP:
			cropView.setAniVisibility(false, true);
			break;
		case VIEW_EDIT_FILTER:
			filterView.setAniVisibility(false, true);
			break;
		case VIEW_EDIT_ROTATE:
			rotateView.setAniVisibility(false, true);
			break;
		case VIEW_EDIT_STICKER:
			break;
		case VIEW_EDIT_TEXT_STICKER:
			textStickerView.setAniVisibility(false, true);
			break;
		}
	}

	@Override
	public void onAniVisibleCompleate(boolean bShow, XView view) {
		// Only hide completions move a switch forward; show completions are ignored.
		if(bShow) return;
		// Leaving the main screen hides three views, so this also drops the second and third hide
		// completions, because the first one resets pendingViewId to VIEW_NONE.
		if(pendingViewId == VIEW_NONE) return;
		switch(pendingViewId){
		case VIEW_EDIT_MAIN: {
			// On return to the main screen, the current page reloads its image from
			// XEditManager.getSelectPath() before the pager and bars animate back in.
			viewPager.replaceCurrentView();
			viewPager.setAniVisibility(true, true);
			bottomMenu.setAniVisibility(true, true);
			titleBar.setAniVisibility(true, true);
			break;
		}
		case VIEW_EDIT_CROP: {
			// The panel works on the sprite of the page currently shown in the pager.
			cropView.setSpriteIndex(viewPager.getCurrentSpriteId());
			cropView.setAniVisibility(true, true);
			break;
		}
		case VIEW_EDIT_ROTATE: {
			rotateView.setSpriteIndex(viewPager.getCurrentSpriteId());
			rotateView.setAniVisibility(true, true);
			break;
		}
		case VIEW_EDIT_FILTER: {
			filterView.setSpriteIndex(viewPager.getCurrentSpriteId());
			filterView.setAniVisibility(true, true);
			break;
		}
		case VIEW_EDIT_TEXT_STICKER: {
			textStickerView.setSpriteIndex(viewPager.getCurrentSpriteId());
			textStickerView.setAniVisibility(true, true);
			break;
		} }
		
		// For example, pressing 101 on the main screen gives pending 6; after the hide, current
		// becomes 6 and pending goes back to 0.
		currentViewId = pendingViewId;
		pendingViewId = VIEW_NONE;
	}

	@Override
	public void onFilterBtnClick(int nBtnId) {
		// Button id 0 in a panel returns to the main screen; this view handles no other panel
		// button id.
		if (nBtnId == 0)
			switchView(VIEW_EDIT_MAIN);
	}

	@Override
	public void onBeautyBtnClick(int nBtnId) {
		if (nBtnId == 0)
			switchView(VIEW_EDIT_MAIN);
	}

	@Override
	public void onRotateBtnClick(int nBtnId) {
		if (nBtnId == 0)
			switchView(VIEW_EDIT_MAIN);
	}

	@Override
	public void onCropBtnClick(int nBtnId) {
		if (nBtnId == 0)
			switchView(VIEW_EDIT_MAIN);
	}

	@Override
	public void onTextStickerBtnClick(int nBtnId) {
		if (nBtnId == 0)
			switchView(VIEW_EDIT_MAIN);
	}

	@Override
	public boolean	onKeyEvent(int keyCode, KeyEvent event) {
		// While a switch is pending, back acts on the target screen. For example, pending 6
		// (filter) leads to switchView(VIEW_EDIT_MAIN), which hides the current screen again and
		// changes the target to main. The key is passed to the superclass in every case.
		if(pendingViewId != VIEW_NONE){
			if(keyCode == KeyEvent.KEYCODE_BACK)
				handleBackKey(pendingViewId);
		} else {
			if(keyCode == KeyEvent.KEYCODE_BACK)
				handleBackKey(currentViewId);
		}
		return super.onKeyEvent(keyCode, event);
	}

	@Override
	public boolean _onKeyEvent(int keyCode, KeyEvent event) {
		return super._onKeyEvent(keyCode, event);
	}

	private void handleBackKey(int viewId){
		// Every id except VIEW_EDIT_MAIN leads back to the main screen; back on the main screen
		// cancels and exits.
		switch (viewId) {
			case VIEW_EDIT_CROP:
			case VIEW_EDIT_FILTER:
			case VIEW_EDIT_ROTATE:
			case VIEW_EDIT_TEXT_STICKER:
				switchView(VIEW_EDIT_MAIN);
				break;
			case VIEW_EDIT_MAIN:
				exitEditor(false);
				break;
			default:
				switchView(VIEW_EDIT_MAIN);
				break;
		}
	}

	@Override
	public void onChangePage(int nPage) {
		// Converts the pager's 0-based page to the counter's 1-based page; for example, page 2 of
		// 5 shows as 3 of 5.
		titleBar.setPage(viewPager.getSize(), nPage + 1);
	}

	private void exitEditor(boolean isComplete) {
		// The cast needs the view's context to be a PhotoEditActivity, otherwise a
		// ClassCastException is thrown. Complete sets result 1, and cancel sets RESULT_CANCELED
		// (0).
		PhotoEditActivity activity = (PhotoEditActivity) getContext();
		if(isComplete)
			activity.setResult(1);
		else
			activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
	}

	@Override
	public void onIdle() {
		super.onIdle();
	}

}
