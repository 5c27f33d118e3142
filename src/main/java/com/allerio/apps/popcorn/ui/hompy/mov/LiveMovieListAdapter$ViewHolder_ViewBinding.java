/*
 * Binds the six fields of a ViewHolder, the grid row used for every item after the first, to views
 * in its inflated layout, and clears them on unbind. Each lookup checks the id and the expected
 * type, so a missing or mistyped view fails when the holder is created.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class LiveMovieListAdapter$ViewHolder_ViewBinding<T extends LiveMovieListAdapter.ViewHolder> implements Unbinder {
	protected T target;

	public LiveMovieListAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.contentImage = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'contentImage'", ImageView.class);
		target.videoTypeTxtView = Utils.findRequiredViewAsType(source, R.id.videoTypeTxtView, "field 'videoTypeTxtView'", TextView.class);
		target.playVideoImageView = Utils.findRequiredViewAsType(source, R.id.playVideoImageView, "field 'playVideoImageView'", ImageView.class);
		// Typed as ViewGroup, so the grid layout may use any container under listItem; the adapter
		// only sets a click listener on it.
		target.listItem = Utils.findRequiredViewAsType(source, R.id.listItem, "field 'listItem'", ViewGroup.class);
		target.videoSubjectTxtView = Utils.findRequiredViewAsType(source, R.id.videoSubjectTxtView, "field 'videoSubjectTxtView'", TextView.class);
		target.videoListDateTxtView = Utils.findRequiredViewAsType(source, R.id.videoListDateTxtView, "field 'videoListDateTxtView'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// The stored target becomes null at the end of a successful unbind, so only the first call
		// passes this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.contentImage = null;
		target.videoTypeTxtView = null;
		target.playVideoImageView = null;
		target.listItem = null;
		target.videoSubjectTxtView = null;
		target.videoListDateTxtView = null;

		this.target = null;
	}
}
