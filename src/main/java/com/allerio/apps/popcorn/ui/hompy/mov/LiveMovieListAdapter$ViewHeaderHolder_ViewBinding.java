/*
 * Binds the six fields of a ViewHeaderHolder, the large first-item row, to views in its inflated
 * layout, and clears them on unbind. Lookups are checked by id and type, so the row fails fast at
 * construction if a view is missing or of the wrong class.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class LiveMovieListAdapter$ViewHeaderHolder_ViewBinding<T extends LiveMovieListAdapter.ViewHeaderHolder> implements Unbinder {
	protected T target;

	public LiveMovieListAdapter$ViewHeaderHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.contentImage = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'contentImage'", ImageView.class);
		target.videoSubjectTxtView = Utils.findRequiredViewAsType(source, R.id.videoSubjectTxtView, "field 'videoSubjectTxtView'", TextView.class);
		target.videoListDateTxtView = Utils.findRequiredViewAsType(source, R.id.videoListDateTxtView, "field 'videoListDateTxtView'", TextView.class);
		target.videoTypeTxtView = Utils.findRequiredViewAsType(source, R.id.videoTypeTxtView, "field 'videoTypeTxtView'", TextView.class);
		target.playVideoImageView = Utils.findRequiredViewAsType(source, R.id.playVideoImageView, "field 'playVideoImageView'", ImageView.class);
		// The type here is RelativeLayout, so the first-item layout must put a RelativeLayout
		// under listItem, while the grid binding accepts any ViewGroup.
		target.listItem = Utils.findRequiredViewAsType(source, R.id.listItem, "field 'listItem'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// The target is nulled after the fields are cleared, so any second unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.contentImage = null;
		target.videoSubjectTxtView = null;
		target.videoListDateTxtView = null;
		target.videoTypeTxtView = null;
		target.playVideoImageView = null;
		target.listItem = null;

		this.target = null;
	}
}
