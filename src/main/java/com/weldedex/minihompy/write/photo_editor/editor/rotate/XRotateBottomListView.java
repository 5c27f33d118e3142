/*
 * A horizontal list of three cells, each 266x227 and identified by one of the LAYOUT_ROTATE ids,
 * which forwards a cell's button click to an OnListViewEventListener as that id. Its own y comes
 * from a show/hide move animation. When onAniWindowVisible is called with bVisibility false and
 * bShow true, it tells its XRotateBottomMainMenuView parent to start that view's own hide
 * animation, so the list and the panel hide in turn.
 */
package com.weldedex.minihompy.write.photo_editor.editor.rotate;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XHorizontalListView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XRotateBottomListView extends XHorizontalListView 
							 implements XRotateBottomListItemLayout.OnBtnEventListener {
	public static final int LAYOUT_ROTATE_LEFT = 100;
	public static final int LAYOUT_ROTATE_RIGHT = 101;
	public static final int LAYOUT_ROTATE_HORIZONTAL = 102;
	
	/**
	 * Height the parent panel gives this list; the parent also uses it as the y offset of the
	 * cancel/save bar.
	 */
	public static final int HEIGHT = 227;
	
	public interface OnListViewEventListener {
		public abstract void onListViewBtnClick(int id);
	}
	
	int barBackgroundSpriteId = -1;
	int layoutBackgroundSpriteId = -1;
	
	private OnListViewEventListener eventListener = null;

	public XRotateBottomListView(Context context, XGLSurfaceView surf) {
		super(context, surf);
	}
	
	public XRotateBottomListView(Context context, XGLSurfaceView surf, float width, float height) {
        super(context, surf, width, height);
	}
	
	public void setOnListViewEventListener( OnListViewEventListener l ) { eventListener = l; }
	
	public void onDestroy()
	{
		super.onDestroy();
		
		// Ids are reset to -1 so a second onDestroy does not delete the same sprite twice.
		if( barBackgroundSpriteId != -1 )
		{
			DeleteSprite(barBackgroundSpriteId);
			barBackgroundSpriteId = -1;
		}

		if( layoutBackgroundSpriteId != -1 )
		{
			DeleteSprite(layoutBackgroundSpriteId);
			layoutBackgroundSpriteId = -1;
		}
	}
	
	public void onInitScene( XGLSurfaceView glView ) {
		super.onInitScene(glView);
		
        // This sprite must exist before the cells are built, because createLayout gives its id to
        // every cell as background; its 266x227 size matches the cell size.
        layoutBackgroundSpriteId = AddSprite(new XSimpleColorSprite(), 0, 0 , 0.0f, 0.0f,  266, 227);
        
        addLayout(createLayout(LAYOUT_ROTATE_LEFT, 20, 21));
        addLayout(createLayout(LAYOUT_ROTATE_RIGHT, 18, 19));
        addLayout(createLayout(LAYOUT_ROTATE_HORIZONTAL, 17, 16));
		
		// Bar background sized to cover the whole list view.
		barBackgroundSpriteId = AddSprite(new XSimpleColorSprite(), 0, 0 , 0.0f, 1.0f,  getWidth(), getHeight());
		setBackgroundIndex(barBackgroundSpriteId);
	}
	
	private XRotateBottomListItemLayout createLayout(int id, int normalId, int selectId) {
		XRotateBottomListItemLayout layout = new XRotateBottomListItemLayout(getContext(), getSurfaceView());
		layout.setId(id);
		layout.setWidth(266);
		layout.setHeight(227);
		layout.setIncoSprite(normalId, selectId);
		layout.setBackgroundIndex(layoutBackgroundSpriteId);
		layout.setY(0);
		layout.setOnBtnEventListener(this);
		// Id, size, sprite ids and listener are all set before onInitScene, because the cell
		// builds and centers its button from them there.
		layout.onInitScene(getSurfaceView());
		
		return layout;
	}
	
	public void onBtnClick(XLayout layout, int index) {
		if (eventListener != null) {
			eventListener.onListViewBtnClick(index);
		}
	}
	
	public void setSelect(int btnId) {
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public void ondraw(XGLSurfaceView glView) {
		super.ondraw(glView);
		
		// With no animation the list's y is set to its own height; initWindowAnimation produces
		// that state by clearing the animation.
		if( animation != null )
			setY(animation.getY(getWindowVisibleRate()));
		else
			setY(getHeight());
	}
	
    XMoveBaseAnimation animation;
	public void initWindowAnimation() {
		animation = null; 
	}
	
	public void onAniWindowVisible( boolean bVisibility, boolean bShow, float rate )
	{
		super.onAniWindowVisible(bVisibility, bShow, rate);
		
		// getParent must be an XRotateBottomMainMenuView here or the cast fails.
		if( bVisibility == false && bShow == true )
			((XRotateBottomMainMenuView)getParent()).setHideWindowAni();
			
	}
    
    public void setAniVisibility( boolean bVisibility, boolean bRealShowAni )
    {
    	// Both branches build the same accelerating move over the view's height with a 125 time
    	// value; only the flag passed to the superclass differs.
    	if( bVisibility == true )
		{
			animation = new XMoveAccelerateAnimation();
			animation.setAnimation(0, 0, getHeight(), 0.0f,0.0f);
			setShowAndHideWindowAniTime(125.0f);
			super.setAniVisibility(bVisibility, bRealShowAni);		
		}
		else
		{
			animation = new XMoveAccelerateAnimation();
			animation.setAnimation(0, 0, getHeight(), 0.0f,0.0f);
			setShowAndHideWindowAniTime(125.0f);
			super.setAniVisibility(bVisibility, bRealShowAni);
		}
    }
}
