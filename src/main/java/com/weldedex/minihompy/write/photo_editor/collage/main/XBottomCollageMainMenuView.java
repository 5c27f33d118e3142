/*
 * In onInitScene, builds a full-width bar of height HEIGHT at the bottom of the 2D surface and
 * fills it with an XCollageListView of the same size. The list reports taps through
 * onEditListViewBtnClick, which passes the id on to the OnBtnClickListener. setOnBtnClickListener
 * can be called at any time; taps before that are dropped.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XLayout;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

/**
 * Bottom menu of the collage screen: the strip of layouts for the current photo count, pinned to
 * the bottom edge of the surface. A chosen layout id is passed on to the listener.
 */
public class XBottomCollageMainMenuView extends XLayout implements XCollageListView.OnEditListViewEventListener
{
	public static final int HEIGHT = XCollageListView.HEIGHT;

	public interface OnBtnClickListener
	{
		public void onBottomEditMenuBarBtnClick(int id);
	}

	private OnBtnClickListener listener = null;
	XCollageListView listView;

	public XBottomCollageMainMenuView(Context con, XGLSurfaceView glSurface)
	{
		super(con, glSurface);
	}

	public void setOnBtnClickListener(OnBtnClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onInitScene(XGLSurfaceView glSurface)
	{
		super.onInitScene(glSurface);
		setWidth(XConfig.SURFACE_WIDTH_2D);
		setHeight(HEIGHT);
		setX(0);
		// SURFACE_HEIGHT_2D - HEIGHT puts the bar's bottom edge on the surface's bottom edge.
		setY(XConfig.SURFACE_HEIGHT_2D - HEIGHT);

		listView = new XCollageListView(getContext(), glSurface);
		listView.setWidth(getWidth());
		listView.setHeight(HEIGHT);
		listView.setX(0);
		listView.setY(0);
		listView.setVisibility(true);
		listView.setOnEditListViewEventListener(this);
		// The list's scene is set up before it is added, just as super set up this bar's own
		// scene.
		listView.onInitScene(glSurface);
		AddView(listView);
	}

	@Override
	public void onEditListViewBtnClick(int id)
	{
		if(listener != null)
			listener.onBottomEditMenuBarBtnClick(id);
	}
}
