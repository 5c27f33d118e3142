/*
 * Binds the five header-row fields of a HeaderViewHolder to views found by id in the inflated row,
 * and clears them on unbind. Each lookup checks that the view exists and has the expected widget
 * type, so a layout missing folderRLayout or holding a non-ImageView under arrowImgView fails when
 * the holder is built rather than when the adapter later writes to that field.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class LiveMovieListAdapter$HeaderViewHolder_ViewBinding<T extends LiveMovieListAdapter.HeaderViewHolder> implements Unbinder {
	protected T target;

	public LiveMovieListAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.folderRLayout = Utils.findRequiredViewAsType(source, R.id.folderRLayout, "field 'folderRLayout'", RelativeLayout.class);
		target.flatFormNameTxtView = Utils.findRequiredViewAsType(source, R.id.flatFormNameTxtView, "field 'flatFormNameTxtView'", TextView.class);
		target.parentFolderNameTxtView = Utils.findRequiredViewAsType(source, R.id.parentFolderNameTxtView, "field 'parentFolderNameTxtView'", TextView.class);
		target.folderNameTxtView = Utils.findRequiredViewAsType(source, R.id.folderNameTxtView, "field 'folderNameTxtView'", TextView.class);
		target.arrowImgView = Utils.findRequiredViewAsType(source, R.id.arrowImgView, "field 'arrowImgView'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Unbinding works only once: the first call nulls the stored target at the end, so a
		// second call finds null here and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.folderRLayout = null;
		target.flatFormNameTxtView = null;
		target.parentFolderNameTxtView = null;
		target.folderNameTxtView = null;
		target.arrowImgView = null;

		this.target = null;
	}
}
