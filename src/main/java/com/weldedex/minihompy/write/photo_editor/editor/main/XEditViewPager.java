/*
 * Builds one XEditPageView for each image listed in XEditManager and keeps XEditManager's selected
 * position in step with the page shown. It also gives the main view the current page's sprite id
 * and a way to reload that page from the selected path.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.content.Context;

import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy.write.x.view.XViewPager;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

import timber.log.Timber;

public class XEditViewPager extends XViewPager {

	public XEditViewPager(Context context, XGLSurfaceView view) {
		super(context, view);
	}

	public XEditViewPager(Context context, XGLSurfaceView view, float width, float height) {
		super(context, view, width, height);
	}

	@Override
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);

        // Every page is as wide as the surface and as tall as the pager.
        int nCount = XEditManager.size();
		for (int i = 0; i < nCount; i++) {
			// Only the first page gets a 1000 show time and starts its show animation; the other
			// pages are only added.
			if (i == 0) {
				XEditPageView editPage = new XEditPageView(mContext, view, XConfig.SURFACE_WIDTH_2D, getHeight());
				editPage.setImage(XEditManager.getPath(i));

				editPage.onInitScene(view);
				editPage.setShowAndHideWindowAniTime(1000f);
				editPage.setAniVisibility(true, true);
				addPage(view, editPage);
			}
			else {
				XEditPageView editPage = new XEditPageView(mContext, view, XConfig.SURFACE_WIDTH_2D, getHeight());
				editPage.setImage(XEditManager.getPath(i));
				editPage.onInitScene(view);
				addPage(view, editPage);
			}
		}
	}

	@Override
	public void onChangePage(int offsetPage) {
		super.onChangePage(offsetPage);

		// Keeps the selection in step, so XEditManager.getSelectPath() names the image of the page
		// on screen.
		XEditManager.setSelectPosition(offsetPage);
		Timber.d("cnChangePage="+offsetPage);
		Timber.d("LOAD_PAGE_IMAGE_COUNT=" + XEditPageView.LOAD_PAGE_IMAGE_COUNT);
	}

	public int getCurrentSpriteId() {
		// The cast holds because onInitScene adds only XEditPageView pages; the result is -1 if
		// that page has no sprite loaded.
		return ((XEditPageView) getView(getCurrentIndex())).getSpriteId();
	}

	@Override
	public void onVisibility(boolean visible) {
		super.onVisibility(visible);
	}

	public void replaceCurrentView() {
        // Reloads the current page from the selected path.
        String path = XEditManager.getSelectPath();
		Timber.d("replace"+path);
		((XEditPageView) getView(getCurrentIndex())).replaceImage(path);
	}

	@Override
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
	}

	@Override
	public void setAniVisibility(boolean visible, boolean anim) {
		// Besides the pager itself, only the current page gets the visibility animation.
		super.setAniVisibility(visible, anim);
		((XEditPageView) getView(getCurrentIndex())).setAniVisibility(visible, anim);
	}
}
