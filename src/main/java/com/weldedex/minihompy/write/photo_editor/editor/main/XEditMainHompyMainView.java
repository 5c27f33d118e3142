/*
 * Runs the photo editor's main screen on a GL surface and switches between it and the filter,
 * rotate, crop and text-sticker tool screens. onInitScene loads the sprites, builds every child
 * view and registers this object for their button events. A switch has two phases: transitionTo
 * starts the hide animation of the current screen and records the target in pendingView, then
 * onAniVisibleCompleate shows the target and commits it to currentView. The back key and the title
 * bar either return to the main screen or finish the host activity with a result.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.photo_editor.PhotoEditHompyMainActivity;
import com.weldedex.minihompy.write.photo_editor.editor.XEditSpriteA;
import com.weldedex.minihompy.write.photo_editor.editor.beauty.XBeautyMainView;
import com.weldedex.minihompy.write.photo_editor.editor.crop.CropActivity;
import com.weldedex.minihompy.write.photo_editor.editor.crop.XCropMainHompyMainView;
import com.weldedex.minihompy.write.photo_editor.editor.filter.XFilterMainView;
import com.weldedex.minihompy.write.photo_editor.editor.rotate.XRotateMainView;
import com.weldedex.minihompy.write.photo_editor.editor.textsticker.XTextStickerMainView;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.XViewPager;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XEditMainHompyMainView extends XView implements
		XBeautyMainView.OnBeautyBtnEventListener, XCropMainHompyMainView.OnCropBtnEventListener,
		XFilterMainView.OnFilterBtnEventListener, XBottomMainMenuView.OnBtnClickListener,
		XMainTitleBar.OnBtnClickListener, XRotateMainView.OnRotateBtnEventListener,
		XTextStickerMainView.OnTextStickerBtnEventListener, XView.OnAniVisibleCompleateListener, XViewPager.OnEventListener
{
	/**
	 * Marks that no switch is pending; it is only ever stored in pendingView.
	 */
	public final static int VIEW_NONE = 0;
	public final static int VIEW_EDIT_MAIN = 3;

	public final static int VIEW_EDIT_CROP = 4;
	public final static int VIEW_EDIT_ROTATE = 5;
	public final static int VIEW_EDIT_FILTER = 6;
	public final static int VIEW_EDIT_STICKER = 7;

	public final static int VIEW_EDIT_TEXT_STICKER = 8;
	public final static int VIEW_EDIT_BEAUTY = 9;
    public final static int VIEW_EDIT_COLLAGE = 10;

	XFilterMainView filterView;
	XRotateMainView rotateView;
	XCropMainHompyMainView cropView;
	XTextStickerMainView textStickerView;
	XBottomMainMenuView bottomMenuView;
	XMainTitleBar titleBar;

	XEditViewPager viewPager;

	/**
	 * The screen now shown; the editor starts on the main screen with its pager, bottom menu and
	 * title bar.
	 */
	int currentView = VIEW_EDIT_MAIN;
	/**
	 * Set by transitionTo while a hide animation runs and reset to VIEW_NONE once the target
	 * screen is shown; while it is set, the back key acts on it instead of currentView.
	 */
	int pendingView =  VIEW_NONE;

	/**
	 * Kept because the child views are built in onInitScene, not in the constructor.
	 */
	Context hostContext;

	public XEditMainHompyMainView(Context context, XGLSurfaceView view)
	{
		super(context, view);
		hostContext = context;
	}

	@Override
	public void onInitScene(XGLSurfaceView view)
	{
		super.onInitScene(view);

		// Existing sprites are released before the Add calls below, so the sprite slots are filled
		// again on each init.
		ReleaseCommonSprite();
		ReleaseSpriteManager();

		AddCommonSprite(0,  new XSprite(), R.raw.xeditor0);

		// Sprite index i matches position i in SPRITE_INFO.
		for(int i=0; i<XEditSpriteA.SPRITE_INFO.length; i++)
		{
			AddSprite(i, new XSprite(), XEditSpriteA.SPRITE_INFO[i]);
		}

		filterView = new XFilterMainView(hostContext, view);
		filterView.setWidth(XConfig.SURFACE_WIDTH_2D);
		filterView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		filterView.setOnAniVisibleCompleateListener(this);
		filterView.setOnFilterBtnEventListener(this);
		// Tool screens start hidden and are shown only by onAniVisibleCompleate when a switch
		// completes.
		filterView.setVisibility(false);
		filterView.onInitScene(view);
		AddView(filterView);

		rotateView = new XRotateMainView(hostContext, view);
		rotateView.setWidth(XConfig.SURFACE_WIDTH_2D);
		rotateView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		rotateView.setOnAniVisibleCompleateListener(this);
		rotateView.setOnRotateBtnEventListener(this);
		rotateView.setVisibility(false);
		rotateView.onInitScene(view);
		AddView(rotateView);

		cropView = new XCropMainHompyMainView(hostContext, view);
		cropView.setWidth(XConfig.SURFACE_WIDTH_2D);
		cropView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		cropView.setOnAniVisibleCompleateListener(this);
		cropView.setOnCropBtnEventListener(this);
		cropView.setVisibility(false);
		cropView.onInitScene(view);
		AddView(cropView);

		textStickerView = new XTextStickerMainView(hostContext, view);
		textStickerView.setWidth(XConfig.SURFACE_WIDTH_2D);
		textStickerView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		textStickerView.setOnAniVisibleCompleateListener(this);
		textStickerView.setOnTextStickerBtnEventListener(this);
		textStickerView.setVisibility(false);
		textStickerView.onInitScene(view);
		AddView(textStickerView);

		float pageWidth = XConfig.SURFACE_WIDTH_2D;
		// The pager fills the space between the 112-high title bar and the bottom menu; for
		// example, a 1280-high surface with a 200-high menu leaves 968.
		float pageHeight = XConfig.SURFACE_HEIGHT_2D - XBottomMainMenuView.HEIGHT - 112;
		viewPager = new XEditViewPager(hostContext, view, pageWidth, pageHeight);

		// Places the pager directly below the 112-high title bar.
		viewPager.setY(112);
		viewPager.setVisibility(true);
		viewPager.onInitScene(view);
		viewPager.setOnEventListener(this);
		AddView(viewPager);

		bottomMenuView = new XBottomMainMenuView(hostContext, view);
		bottomMenuView.setWidth(XConfig.SURFACE_WIDTH_2D);
		bottomMenuView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		bottomMenuView.setOnAniVisibleCompleateListener(this);
		bottomMenuView.setVisibility(true);
		bottomMenuView.setOnBtnClickListener(this);
		bottomMenuView.onInitScene(view);
		AddView(bottomMenuView);

		titleBar = new XMainTitleBar(hostContext, view);
		titleBar.setWidth(XConfig.SURFACE_WIDTH_2D);
		titleBar.setHeight(112);
		titleBar.setOnAniVisibleCompleateListener(this);
		titleBar.setVisibility(true);
		titleBar.setOnBtnClickListener(this);
		titleBar.onInitScene(view);
		// The title shows page 1 of the pager's size until onChangePage reports a move.
		titleBar.setPage(viewPager.getSize(), 1);
		AddView(titleBar);
	}

	public void onTitleBarBtnClick(int actionId)
	{
		// Action ids other than the two cases below are ignored.
		switch (actionId)
		{
			// finish with result 1
			case 55501:
				finishEditor(true);
				break;
			// finish with result 0
			case 55502:
				finishEditor(false);
				break;
		}
	}

	public void onBottomEditMenuBarBtnClick(int actionId)
	{
		// Only ids 101, 102, 103 and 105 start a switch; any other id, such as 104, does nothing.
		switch (actionId)
		{
			case 101:
				transitionTo(VIEW_EDIT_FILTER);
				break;
			case 102:
				transitionTo(VIEW_EDIT_CROP);
				break;
			case 103:
				transitionTo(VIEW_EDIT_ROTATE);
				break;
			case 105:
				transitionTo(VIEW_EDIT_TEXT_STICKER);
				break;
		}
	}

	/**
	 * 화면전환
	 *
	 * 아래 2가지 동작을 수행한다.
	 *
	 * 1. 현재 화면 해제
	 *    현재 화면을 안보이게 하는 애니메이션 시작.
	 *
	 * 2. 다음 화면 설정
	 *    다음 화면의 정보를 설정함.
	 *
	 *
     */
	private void transitionTo(int viewId)
	{
		// The hide starts first and the target is recorded after it; onAniVisibleCompleate reads
		// pendingView when the hide ends.
		hideCurrentView();
		pendingView = viewId;
	}

	/**
	 * 현재화면 hide
     */
	private void hideCurrentView()
	{
		// A currentView value without a case here hides nothing, so no hide finishes to complete
		// the switch.
		switch(currentView)
		{
		case VIEW_EDIT_MAIN:
			bottomMenuView.setAniVisibility(false, true);
			viewPager.setAniVisibility(false, true);
			titleBar.setAniVisibility(false, true);
			break;
		case VIEW_EDIT_FILTER:
			filterView.setAniVisibility(false, true);
			break;
		case VIEW_EDIT_ROTATE:
			rotateView.setAniVisibility(false, true);
			break;
		case VIEW_EDIT_CROP:
			cropView.setAniVisibility(false, true);
			break;
		case VIEW_EDIT_TEXT_STICKER:
			textStickerView.setAniVisibility(false, true);
			break;
		}
	}

    /**
     * 화면의 hide 애니메이션이 종료하면
     * 다음 화면으로 전환한다.
     */
    @Override
    public void onAniVisibleCompleate(boolean visible, XView view)
    {
        // Completions of show animations are ignored. Leaving the main screen hides three views;
        // the first completion performs the switch and clears pendingView, so the other two fall
        // through.
        if(visible==false && pendingView!=VIEW_NONE)
        {
            switch(pendingView)
            {
                case VIEW_EDIT_MAIN:
                    viewPager.replaceCurrentView();
                    viewPager.setAniVisibility(true, true);
                    bottomMenuView.setAniVisibility(true, true);
                    titleBar.setAniVisibility(true, true);
                    break;
                case VIEW_EDIT_FILTER:
                    // Each tool screen gets the sprite index of the pager page now shown, so it
                    // edits that image.
                    filterView.setSpriteIndex(viewPager.getCurrentSpriteId());
                    filterView.setAniVisibility(true, true);
                    break;
                case VIEW_EDIT_ROTATE:
                    rotateView.setSpriteIndex(viewPager.getCurrentSpriteId());
                    rotateView.setAniVisibility(true, true);
                    break;
                case VIEW_EDIT_CROP:
                    cropView.setSpriteIndex(viewPager.getCurrentSpriteId());
                    cropView.setAniVisibility(true, true);

					// The delay runs on the main thread's Looper, so no extra thread is created;
					// the task itself runs on the GL thread, which drives the views.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							getSurfaceView().queueEvent(new Runnable() {
								@Override
								public void run() {
									// 시간이 지난후 실행될 코드
									// Three seconds later, bottom-menu action 101 is sent to the
									// crop view, only while the crop screen is still shown.
									if(currentView==VIEW_EDIT_CROP && pendingView==VIEW_NONE)
									{
										cropView.onBottomMenuBtnClick(101);
									}
								}
							});
						}
					}, 3000 ); // 3초후

					// The cast requires the host context to be a PhotoEditHompyMainActivity, or it
					// throws ClassCastException.
					PhotoEditHompyMainActivity activity = (PhotoEditHompyMainActivity) getContext();
					activity.startActivity(new Intent(activity, CropActivity.class));

					// The listener is set on the CropActivity class itself, so crop button events
					// reach onCropBtnClick here.
					CropActivity.setOnCropBtnEventListener(this);
                    break;
            case VIEW_EDIT_TEXT_STICKER:
                textStickerView.setSpriteIndex(viewPager.getCurrentSpriteId());
                textStickerView.setAniVisibility(true, true);
                break;
            }

            // currentView is committed only after the target's show has started, and clearing
            // pendingView reopens switching.
            currentView = pendingView;
            pendingView = VIEW_NONE;
        }
    }

	public void onFilterBtnClick(int actionId)
	{
		// Only action 0 is handled; every other id is ignored.
		if(actionId==0)
		{
			// 이전화면으로 이동
			transitionTo(VIEW_EDIT_MAIN);
		}
	}

	/** 꾸미기 관련 처리 */
	public void onBeautyBtnClick(int actionId)
	{
		if(actionId==0)
		{
			// 이전화면으로 이동
			transitionTo(VIEW_EDIT_MAIN);
		}
	}

	public void onRotateBtnClick(int actionId)
	{
		// Like the other tool handlers, action 0 starts a switch back to the main screen.
		if(actionId==0)
		{
			// 이전화면으로 이동
			transitionTo(VIEW_EDIT_MAIN);
		}
	}

	public void onCropBtnClick(int actionId)
	{
		if(actionId==0)
		{
			// 이전화면으로 이동
			transitionTo(VIEW_EDIT_MAIN);
		}
	}


	public void onTextStickerBtnClick(int actionId)
	{
		if(actionId==0)
		{
			// 이전화면으로 이동
			transitionTo(VIEW_EDIT_MAIN);
		}
    }

	/** Control Key 처리 */
	public boolean onKeyEvent(int keyCode, KeyEvent event)
	{
		// While a switch is pending, back acts on its target: back pressed during the hide from
		// main toward crop calls handleBackKey(VIEW_EDIT_CROP), which hides the main views again
		// and makes main the pending target, so the main screen reappears.
		if(pendingView!=VIEW_NONE)
		{
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				handleBackKey(pendingView);
			}
		}
		else
		{
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				handleBackKey(currentView);
			}
		}

		// The key is always passed to the superclass as well, whether or not back was handled
		// above.
		return super.onKeyEvent(keyCode, event);
	}

	public boolean _onKeyEvent(int keyCode, KeyEvent event)
	{
		return super._onKeyEvent(keyCode, event);
	}

	/**
	 * The parameter hides the currentView field. Main finishes the editor as cancelled; every
	 * other value, including the default, returns to main.
	 */
	private void handleBackKey(int currentView)
	{
		switch(currentView)
		{
			case VIEW_EDIT_MAIN:
				finishEditor(false);
				break;
			case VIEW_EDIT_ROTATE:
				transitionTo(VIEW_EDIT_MAIN);
				break;
			case VIEW_EDIT_CROP:
				transitionTo(VIEW_EDIT_MAIN);
				break;
			case VIEW_EDIT_TEXT_STICKER:
				transitionTo(VIEW_EDIT_MAIN);
				break;
			default:
				transitionTo(VIEW_EDIT_MAIN);
				break;
		}
	}

	@Override
	public void onChangePage(int page)
	{
		// Pager pages count from zero and the title from one: page 0 shows as 1.
		titleBar.setPage(viewPager.getSize(), page + 1);
	}

	private void finishEditor(boolean okBtn)
	{
		PhotoEditHompyMainActivity context = (PhotoEditHompyMainActivity)getContext();

		if(okBtn)
		{
			// Uses result code 1, which is not Activity.RESULT_OK (-1), so the caller has to test
			// for 1.
			context.setResult(1);
		}
		else
		{
			context.setResult(Activity.RESULT_CANCELED);
		}

		// Finishing the host activity closes the editor in both cases.
		context.finish();
	}

	public void ondraw(XGLSurfaceView view)
	{
		super.ondraw(view);
	}

	public void onIdle()
	{
		super.onIdle();
	}
}
