/*
 * Builds one cell of the filter strip: a button in the top center showing a sample image with its
 * filter applied, and the filter's name near the bottom. setFilter must be called before
 * onInitScene, which reads filter.type and filterName. A click on the button is passed to the
 * registered listener together with this layout and its id.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XTextView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;
import com.mellalio.x.gl.util.XBitmapUtil;

public class XFilterBottomListItemLayout extends XLayout{
	XfilterButtonView filterButton;
	XTextView label;
	private OnBtnEventListener listener = null;
	String filterName = "";
    /**
     * Null until setFilter; onInitScene dereferences it.
     */
    XFilterTools.Filter filter = null;
    int spriteId = -1;
	
	public XFilterBottomListItemLayout(Context context, XGLSurfaceView surfaceView) {
		super(context, surfaceView);
	}

	public XFilterBottomListItemLayout(Context context, XGLSurfaceView surfaceView, float w, float h) {
		super(context, surfaceView, w, h);
	}
	
	public void setOnBtnEventListener(OnBtnEventListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onInitScene(XGLSurfaceView surfaceView) {
		super.onInitScene(surfaceView);
		
		filterButton = new XfilterButtonView(getContext(), surfaceView);
		filterButton.onInitScene(surfaceView);
		
		Bitmap bitmap = XBitmapUtil.getBitmap(mContext, R.raw.img);
		// One sprite from the raw sample image serves both button states, so the look of a
		// selected button comes from the cover sprite.
		spriteId = AddSprite(new XSprite(), bitmap);
		
		filterButton.setSprite(spriteId, spriteId);
		filterButton.setSelectCoverSprite(15);
		// Centers the button horizontally: a 128-wide cell with a 100-wide button gives x = 14.
		float x = (getWidth() - filterButton.getWidth()) / 2;
		filterButton.setX(x);
		filterButton.setY(5);
		
		// Each button gets its own filter instance built from the type, so that it can render its
		// preview.
		filterButton.setFilter(XFilterTools.createFilterForType(getContext(), filter.type));
		AddView(filterButton);
		filterButton.setOnClickListener(new XButtonView.OnClickListener() {
			
			@Override
			public void onClick(XView btn) {
				notifyBtnClick();
			}
		});
		
		label = new XTextView(getContext(), surfaceView);
		label.setText(filterName, 17, Color.WHITE);
		// Centered in the same way as the button, using the width the text got after setText.
		float labelX = (getWidth() - label.getWidth()) / 2;
		// Places the label 20 units above the bottom edge of the cell.
		float labelY = getHeight() - 20;
		label.setX(labelX);
		label.setY(labelY);
		
		AddView(label);
	}
	
	private void notifyBtnClick()
	{
		if(listener != null)
		{
			// Passes the layout itself, so the receiver can read its tag and change its selection.
			listener.onBtnClick(this, this.getId());
		}
	}
	
	public boolean isSelectBtn()
	{
		// filterButton exists only after onInitScene, so selection calls must come after
		// initialization.
		return filterButton.isSelect();
	}
	
	public void setSelect(boolean select)
	{
		filterButton.setSelect(select);
	}
	
	@Override
	public void ondraw(XGLSurfaceView surfaceView) {
		super.ondraw(surfaceView);
	}
	
	public void setFilter(XFilterTools.Filter filter)
	{
		this.filter = filter;
		filterName = filter.name;
	}

	public interface OnBtnEventListener
	{
		void onBtnClick(XLayout view, int id);
	}
}
