/*
 * Hosts the collage editing screen. It picks the collage type from the number of photos in
 * XEditManager, loads the collage sprite sheet, and stacks a preview between a bottom menu and a
 * title bar. Layout ids from the bottom menu are passed to the preview. The title bar's apply
 * button asks the preview for a capture, and onCaptureComplete stores the bitmap in XEditManager
 * and closes the activity with success. Cancel and the back key close it with RESULT_CANCELED.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.photo_editor.PhotoCollageActivity;
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XCollageMainView extends XView implements XBottomCollageMainMenuView.OnBtnClickListener, 
													XCollageMainPreView.OnCaptureCompleteListener,
													XCollageMainTitleBar.OnBtnClickListener,
													XView.OnAniVisibleCompleateListener
{
	public final static int VIEW_EDIT_MAIN = 3;
	
	Context context;
	
	public XCollageMainView(Context context, XGLSurfaceView surface)
	{
		super(context, surface);
		this.context = context;
	}
	
	XBottomCollageMainMenuView bottomMenu;
	XCollageMainPreView preView;
	XCollageMainTitleBar titleBar;

	@Override
	public void onInitScene(XGLSurfaceView surface)
	{
		super.onInitScene(surface);
		
		// This must run before the child views are built, because XCollageListView reads
		// CURRENT_COLLAGE_TYPE in its own onInitScene. For example, 3 photos give type 1; with
		// fewer than 2 photos the previous static value is kept.
		if(XEditManager.getInstance().size() == 2)
			XCollageMainPreView.CURRENT_COLLAGE_TYPE = 0;
		else if(XEditManager.getInstance().size() == 3)
			XCollageMainPreView.CURRENT_COLLAGE_TYPE = 1;
		else if(XEditManager.getInstance().size() >= 4)
			XCollageMainPreView.CURRENT_COLLAGE_TYPE = 2;

		// Old sprites are released first. Then the sheet is loaded as common sprite 0 and each
		// SPRITE_INFO entry is added at its own array index, so the XCollageSpriteA constants work
		// directly as sprite indexes.
		this.ReleaseCommonSprite();
		ReleaseSpriteManager();
		AddCommonSprite(0, new XSprite(), R.raw.xcollage0);

		for(int i = 0; i < XCollageSpriteA.SPRITE_INFO.length; i++)
			AddSprite(i, new XSprite(), XCollageSpriteA.SPRITE_INFO[i]);
	
		preView = new XCollageMainPreView(context, surface);
		preView.setWidth(getWidth()) ;
		// The preview fills the gap between the bars: its height is the view height minus both bar
		// heights, and it starts just below the 112-high title bar.
		preView.setHeight(getHeight() - XBottomCollageMainMenuView.HEIGHT - XCollageMainTitleBar.HEIGHT) ;
		preView.setX(0) ;
		preView.setY(XCollageMainTitleBar.HEIGHT) ;
		
		preView.setOnCaptureCompleteListener(this);
		preView.onInitScene(surface);
		AddView(preView);

		bottomMenu = new XBottomCollageMainMenuView(context, surface);
		bottomMenu.setWidth(XConfig.SURFACE_WIDTH_2D);
		bottomMenu.setHeight(XConfig.SURFACE_HEIGHT_2D);
		bottomMenu.setOnAniVisibleCompleateListener(this);
		bottomMenu.setVisibility(true);
		bottomMenu.setOnBtnClickListener(this);
		bottomMenu.onInitScene(surface);
		AddView(bottomMenu);
		
		titleBar = new XCollageMainTitleBar(context, surface);
		titleBar.setWidth(XConfig.SURFACE_WIDTH_2D);
		titleBar.setHeight(XCollageMainTitleBar.HEIGHT);
		titleBar.setOnAniVisibleCompleateListener(this);
		titleBar.setVisibility(true);
		titleBar.setOnBtnClickListener(this);
		titleBar.onInitScene(surface);
		AddView(titleBar);
	}
	
	@Override
	public void onAniVisibleCompleate(boolean bVisibility, XView view) 
	{
		
	}

	@Override
	public void onTitleBarBtnClick(int id) 
	{
		switch(id)
		{
		case XCollageMainTitleBar.BTN_COMPLETE :
			{
				// This only starts the capture; the result arrives later in onCaptureComplete,
				// which finishes the screen.
				preView.setCapture();
			}
			break;
		case XCollageMainTitleBar.BTN_CANCEL :
			{
				finishWithResult(false);
			}
			break;
		}
	}

	@Override
	public void onCaptureComplete(Bitmap bitmap) 
	{
		XEditManager.getInstance().setCollageBitmap(getContext(), bitmap);
		finishWithResult(true);
	}
	
	@Override
	public void onBottomEditMenuBarBtnClick(int id)
	{
		switch(id)
		{
		// These are the same ids XCollageListView gives its items; any other id is ignored.
		case 1200:
		case 1201:
		case 1202:
		case 1203:
		case 1204:
		case 1205:
		case 1206:
		case 1207:
		case 1210:
		case 1211:
		case 1212:
		case 1213:
		case 1214:
		case 1215:
			preView.setCallage(id);
			break;
		}
	}
	
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event)
	{
		// The back key ends the screen with a failed result.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			cancel();
		return super.onKeyEvent(keyCode, event);
	}
	
	@Override
	public boolean _onKeyEvent(int keyCode, KeyEvent event)
	{
		return super._onKeyEvent(keyCode, event);
	}
	
	private void cancel()
	{
		finishWithResult(false);
	}
	
	private void finishWithResult(boolean bSuccess)
	{
		// getContext must return a PhotoCollageActivity, or this cast throws ClassCastException.
		// Success reports result code 1.
		PhotoCollageActivity activity = (PhotoCollageActivity)getContext();
		if(bSuccess)
		{
			activity.setResult(1);
		}
		else
		{
			activity.setResult(Activity.RESULT_CANCELED);
		}
		
		activity.finish();
	}
	
	@Override
	public void ondraw(XGLSurfaceView surface)
	{
		super.ondraw(surface);
	}
}
