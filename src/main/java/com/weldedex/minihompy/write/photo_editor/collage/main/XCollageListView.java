/*
 * Shows a horizontal strip of collage layout buttons, and which buttons appear depends on
 * XCollageMainPreView.CURRENT_COLLAGE_TYPE, so that value must be set before onInitScene runs.
 * onInitScene builds a shared icon sprite first, then one item layout per layout id, then the
 * background and the slide animation. Item clicks come back through onBtnClick, which leaves only
 * the clicked button selected and forwards its layout id to the listener set by
 * setOnEditListViewEventListener. ondraw moves the strip vertically each frame according to how
 * far the window is shown or hidden.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XHorizontalListView;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XCollageListView extends XHorizontalListView implements XCollageListItemLayout.OnBtnEventListener
{
	public static int HEIGHT = 203;
	public interface OnEditListViewEventListener
	{
		public void onEditListViewBtnClick(int id);
	}
	private OnEditListViewEventListener editListener = null;
	
	XMoveDeceletrateAnimation animation;
	public XCollageListView(Context context, XGLSurfaceView surface)
	{
		super(context, surface);
	}

	public XCollageListView(Context context, XGLSurfaceView surface, float x_rate, float y_rate) {
		super(context, surface, x_rate, y_rate);
	}

	public void setOnEditListViewEventListener(OnEditListViewEventListener listener)
	{
		editListener = listener;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onInitScene(XGLSurfaceView surface)
	{
		super.onInitScene(surface);

        // The icon sprite must exist before any item is created, because createItemLayout hands
        // iconSpriteIndex to each item; if it were created later, every item would get -1.
        iconSpriteIndex = AddSprite(new XSimpleColorSprite(), 0.1f, 0.1f, 0.1f, 1.0f, 115, HEIGHT);

		// Type 0 yields ids 1200-1201, type 1 yields 1202-1207 and type 2 yields 1210-1215. Any
		// other value adds no items. In each case the first item starts selected.
		if(XCollageMainPreView.CURRENT_COLLAGE_TYPE == 0)
		{
			XCollageListItemLayout item = createItemLayout(1200, XCollageSpriteA.ico_two_a_n, XCollageSpriteA.ico_two_a_p);
			item.button.setSelect(true);
			addLayout(item);
			addLayout(createItemLayout(1201, XCollageSpriteA.ico_two_b_n, XCollageSpriteA.ico_two_b_p));
		}
		else if(XCollageMainPreView.CURRENT_COLLAGE_TYPE == 1)
		{
			XCollageListItemLayout item = createItemLayout(1202, XCollageSpriteA.ico_thr_a_n, XCollageSpriteA.ico_thr_a_p);
			item.button.setSelect(true);
			addLayout(item);
			addLayout(createItemLayout(1203, XCollageSpriteA.ico_thr_b_n, XCollageSpriteA.ico_thr_b_p));
			addLayout(createItemLayout(1204, XCollageSpriteA.ico_thr_c_n, XCollageSpriteA.ico_thr_c_p));
			addLayout(createItemLayout(1205, XCollageSpriteA.ico_thr_d_n, XCollageSpriteA.ico_thr_d_p));
			addLayout(createItemLayout(1206, XCollageSpriteA.ico_thr_e_n, XCollageSpriteA.ico_thr_e_p));
			addLayout(createItemLayout(1207, XCollageSpriteA.ico_thr_f_n, XCollageSpriteA.ico_thr_f_p));
		}
		else if(XCollageMainPreView.CURRENT_COLLAGE_TYPE == 2)
		{
			XCollageListItemLayout item = createItemLayout(1210, XCollageSpriteA.ico_fou_a_n, XCollageSpriteA.ico_fou_a_p);
			item.button.setSelect(true);
			addLayout(item);
			addLayout(createItemLayout(1211, XCollageSpriteA.ico_fou_b_n, XCollageSpriteA.ico_fou_b_p));
			addLayout(createItemLayout(1212, XCollageSpriteA.ico_fou_c_n, XCollageSpriteA.ico_fou_c_p));
			addLayout(createItemLayout(1213, XCollageSpriteA.ico_fou_d_n, XCollageSpriteA.ico_fou_d_p));
			addLayout(createItemLayout(1214, XCollageSpriteA.ico_fou_e_n, XCollageSpriteA.ico_fou_e_p));
			addLayout(createItemLayout(1215, XCollageSpriteA.ico_fou_f_n, XCollageSpriteA.ico_fou_f_p));
		}

		backgroundIndex = AddSprite(new XSimpleColorSprite(), 0.1f, 0.1f, 0.1f, 1.0f, getWidth(), getHeight());
		setBackgroundIndex(backgroundIndex);
		
		animation = new XMoveDeceletrateAnimation();
		animation.setAnimation(0, 0, this.getHeight(), 0, 0);
		setShowAndHideWindowAniTime(120);
	}
	
	int backgroundIndex = -1;
    int iconSpriteIndex = -1;

     /**
      * Each item is 115 wide and HEIGHT tall, the same size as the shared icon sprite. It takes
      * its two icon indexes nidx and pidx from XCollageSpriteA and reports its clicks back to this
      * view.
      */
     private XCollageListItemLayout createItemLayout(int id, int nidx, int pidx)
     {
         XCollageListItemLayout item = new XCollageListItemLayout(getContext(), getSurfaceView());
         item.setId(id);
         item.setWidth(115);
         item.setHeight(HEIGHT);
         item.setIncoSprite(nidx, pidx, iconSpriteIndex);
         item.setY(0);
         item.setOnBtnEventListener(this);
         item.onInitScene(getSurfaceView());

         return item;
     }
	
	/**
	 * Only XCollageListItemLayout children are changed; any other layout in the list keeps its
	 * state.
	 */
	private void clearSelection()
	{
		for(int i = 0; i < this.getSize(); i++)
		{
			if(this.getLayout(i) instanceof XCollageListItemLayout)
				((XCollageListItemLayout)this.getLayout(i)).button.setSelect(false);
		}
	}
	
	@Override
	public void onBtnClick(XButtonView btn, int id)
	{
		// Without a listener a click changes nothing, not even the selection highlight.
		if(editListener != null)
		{
			clearSelection();
			btn.setSelect(true);
			editListener.onEditListViewBtnClick(id);
		}
	}
	
	@Override
	  public boolean onTouchEvent(MotionEvent event) 
	  {
		return super.onTouchEvent(event);
	  }
	 		
	@Override
	public void ondraw(XGLSurfaceView surface)
	{
		super.ondraw(surface);
		// The y comes from animation.getY at the current visible rate, so the strip slides as the
		// window is shown or hidden.
		setY(animation.getY(this.getWindowVisibleRate()));
	}
}
