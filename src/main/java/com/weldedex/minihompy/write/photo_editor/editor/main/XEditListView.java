/*
 * Builds the horizontal strip of editor tool buttons and forwards their taps upward. onInitScene
 * creates a shared sprite and then one XEditListItemLayout per tool, each tagged with its layout
 * id and wired back to onBtnClick, which reports that id to the OnEditListViewEventListener. The
 * quality item also cycles its icon through three states kept in toggleState. The view's vertical
 * position comes from a slide animation evaluated on each draw.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XHorizontalListView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XEditListView extends XHorizontalListView implements XEditListItemLayout.OnBtnEventListener
{
	public static final int LAYOUT_SET_FILTER = 101;
	public static final int LAYOUT_CROP = 102;
	public static final int LAYOUT_ROTATE = 103;
	public static final int LAYOUT_STICKER = 104;
	public static final int LAYOUT_TEXT_STICKER = 105;
	public static final int LAYOUT_QUALITY = 106;

	public static int HEIGHT = 124;
	
	
	public static final int PICTURE_QUALITY_NOMAL = 0;
	public static final int PICTURE_QUALITY_HIGH = 1;
	public static final int PICTURE_QUALITY_LOW = 2;
	
	public interface OnEditListViewEventListener
	{
		public void onEditListViewBtnClick(int buttonId);
	}

	XMoveDeceletrateAnimation animation; 
	private OnEditListViewEventListener listener = null;
	int backgroundIndex = -1;
	/**
	 * Holds one of the PICTURE_QUALITY_ values and starts at normal, matching the icons the
	 * quality item is created with.
	 */
	int toggleState = 0;	
	int spriteIndex = -1;
	
	public XEditListView(Context con, XGLSurfaceView glSurface)
	{
		super(con, glSurface);
	}
	
	public XEditListView(Context con, XGLSurfaceView glSurface, float x, float y)
	{
		super(con, glSurface, x, y);
	}
	
	public void setOnEditListViewEventListener(OnEditListViewEventListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onInitScene(XGLSurfaceView glSurface)
	{
		super.onInitScene(glSurface);
		// Must exist before the items are created, because each item uses this index as its button
		// background.
		spriteIndex = AddSprite(new XSimpleColorSprite(), 0.1f, 0.1f, 0.1f, 1.0f, 160, HEIGHT);
		
		addLayout(createItemLayout(LAYOUT_SET_FILTER, 2, 3));
		addLayout(createItemLayout(LAYOUT_CROP, 4, 5));
		addLayout(createItemLayout(LAYOUT_ROTATE, 6, 7));
		addLayout(createItemLayout(LAYOUT_TEXT_STICKER, 51, 52));
		addLayout(createItemLayout(LAYOUT_QUALITY, 8, 9));		
				
		// Sized from the width and height the parent set before calling onInitScene, and the slide
		// range below is likewise taken from the height at this point.
		backgroundIndex = this.AddSprite(new XSimpleColorSprite(), 0.003921569f, 0.003921569f, 0.003921569f, 1.0f, getWidth(), getHeight());
		setBackgroundIndex(backgroundIndex);
		
		animation = new XMoveDeceletrateAnimation();
		animation.setAnimation(0.0f, 0.0f, this.getHeight(), 0.0f, 0.0f);
		setShowAndHideWindowAniTime(120);
	}
	
	private XEditListItemLayout createItemLayout(int layoutId, int normalIconIndex, int pressedIconIndex)
	{
		
		XEditListItemLayout item = new XEditListItemLayout(getContext(), getSurfaceView());
		item.setId(layoutId);
		// Every item is 160 wide, the same width as the shared sprite, so the five items added
		// above span 800.
		item.setWidth(160);
		item.setHeight(HEIGHT);
		item.setIncoSprite(normalIconIndex, pressedIconIndex, spriteIndex);
		item.setY(0);
		item.setOnBtnEventListener(this);
		item.onInitScene(getSurfaceView());
		
		return item;
	}

	@Override
	public void onBtnClick(XLayout layout, int buttonId)
	{
		if(listener != null)
		{
			// The id is reported before the quality icon changes, and the cycle only advances
			// while a listener is set.
			listener.onEditListViewBtnClick(layout.getId());
			if(layout.getId() == LAYOUT_QUALITY)
			{
				// Cycles normal to high to low and back to normal, and each step rebuilds the
				// item's button with new icons.
				if(  toggleState == PICTURE_QUALITY_NOMAL)
					{
						((XEditListItemLayout)layout).resetButton(10, 11, spriteIndex); // high
						toggleState = PICTURE_QUALITY_HIGH;
					}
				else if(toggleState == PICTURE_QUALITY_HIGH)
					{
						((XEditListItemLayout)layout).resetButton(12, 13, spriteIndex);// low
						toggleState = PICTURE_QUALITY_LOW;
					}
				else if(toggleState == PICTURE_QUALITY_LOW)
					{
						((XEditListItemLayout)layout).resetButton(8, 9, spriteIndex); // normal
						toggleState = PICTURE_QUALITY_NOMAL;
					}
			}					
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
	
	@Override
	public void ondraw(XGLSurfaceView glSurface)
	{
		super.ondraw(glSurface);
		this.setY(animation.getY(this.getWindowVisibleRate()));
	}
}
