/*
 * A touchable thumbnail tile for a photo folder grid: a light grey tile holding a darker frame
 * with the image centred inside. SetItemInfo fills in the bitmap, its index and whether decoding
 * failed. onTouch turns a press and release on the tile into a PhotoFolderPhotoItemEvent for the
 * listener set with SetEventListener.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelridor.minihompy.R;

public class PhotoFolderPhotoItem extends LinearLayout implements View.OnTouchListener
{
	private Context            m_Context              = null;
	private ImageView          m_ImageView            = null;
	private LinearLayout       m_ImgLayout            = null;
	
	private View               m_CheckView            = null;
	
	public boolean             m_bDecodeFaile         = false;
	public int                 m_Index                = -1;
	
	private PhotoFolderPhotoItemListener m_EventListener = null;
	
    public PhotoFolderPhotoItem(Context context, int left, int top, int right, int bottom)
	{
		super(context);

		m_Context = context;
		
		// The size first comes from dimension resources. That width and height are then copied
		// into margin params with the given margins and wrapped as RelativeLayout params, so the
		// tile expects a RelativeLayout parent.
		setLayoutParams(new LinearLayout.LayoutParams((int)m_Context.getResources().getDimension(R.dimen.photofolder_img_item_layout_width), (int)m_Context.getResources().getDimension(R.dimen.photofolder_img_item_layout_height)));
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(getLayoutParams());
		margin.setMargins(left, top, right, bottom); 
		setLayoutParams(new RelativeLayout.LayoutParams(margin));
		
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(243, 243, 243));
		
		m_ImageView = new ImageView(m_Context);
		m_ImageView.setLayoutParams(new LinearLayout.LayoutParams((int)m_Context.getResources().getDimension(R.dimen.photofolder_img_item_width), (int)m_Context.getResources().getDimension(R.dimen.photofolder_img_item_height)));
		m_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		m_ImageView.setBackgroundColor(Color.rgb(243, 243, 243));
		
		m_ImgLayout = new LinearLayout(m_Context);
		m_ImgLayout.setLayoutParams(new LinearLayout.LayoutParams((int)m_Context.getResources().getDimension(R.dimen.photofolder_img_item_sub_width), (int)m_Context.getResources().getDimension(R.dimen.photofolder_img_item_sub_height)));
		m_ImgLayout.setGravity(Gravity.CENTER);
		m_ImgLayout.setBackgroundColor(Color.rgb(196, 196, 196));
		m_ImgLayout.addView(m_ImageView);
		
		addView(m_ImgLayout);

		setOnTouchListener(this);
	}

	/**
	 * Shows the bitmap and records the index and decode flag; a failed decode gets a different
	 * background colour so it stands apart from a normal tile.
	 */
	public void SetItemInfo(Bitmap img, int index, boolean bfaile)
	{
		m_ImageView.setImageBitmap(img);
		
		m_Index = index;
		m_bDecodeFaile = bfaile;

		if(m_bDecodeFaile)
		{
			m_ImageView.setBackgroundColor(Color.rgb(238, 238, 238));
		}
		else
		{
			m_ImageView.setBackgroundColor(Color.rgb(243, 243, 243));
		}
	}
	
	/**
	 * Same margin copy as the constructor, but wrapped as LinearLayout params that replace the
	 * RelativeLayout ones, for a LinearLayout parent.
	 */
	public void SetItemMargin(int left, int top, int right, int bottom)
	{
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(getLayoutParams());
		margin.setMargins(left, top, right, bottom); 
		setLayoutParams(new LinearLayout.LayoutParams(margin));
	}

	// MotionEvent each click //
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		// A down action highlights the tile orange and remembers the touched view as the press
		// target.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
    		m_CheckView = view;
			
			setBackgroundColor(Color.rgb(223, 97, 8));
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// The listener fires only if the press target is still set and is the same view, so a
			// drag that left the tile never counts as a tap.
			if(m_CheckView != null)
			{
				if(m_CheckView.equals(view))
				{
					if(m_EventListener != null)
					{
						m_EventListener.PhotoFolderPhotoItemEvent(this, m_Index);					
					}
				}
			}
			
			setBackgroundColor(Color.rgb(243, 243, 243));
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			Rect rect = new Rect();
			// getFocusedRect gives the view's bounds in its own coordinates, which match
			// event.getX and getY since those are relative to the view; leaving the bounds clears
			// the target and the highlight.
			view.getFocusedRect(rect);
	
			if (rect.contains((int)event.getX(), (int)event.getY()))
			{
				m_CheckView = view;	         
				setBackgroundColor(Color.rgb(223, 97, 8));
			}
			else
			{
				m_CheckView = null;
				setBackgroundColor(Color.rgb(243, 243, 243));
			}
		}
		else
		{
			// Any other action, such as a cancel, drops the target and the highlight and returns
			// false; the handled actions return true so the rest of the gesture keeps arriving.
			m_CheckView = null;
			setBackgroundColor(Color.rgb(243, 243, 243));
			
			return false;
		}

        return true;
	}

	// Event Listener //
	public void SetEventListener(PhotoFolderPhotoItemListener listener)
	{
		m_EventListener = listener;
	}
	
	// Event //
	public interface PhotoFolderPhotoItemListener
	{
		public void PhotoFolderPhotoItemEvent(PhotoFolderPhotoItem item, int index);
	}
}
