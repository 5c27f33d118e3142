/*
 * Binds the six views of FolderMovieListAdapter.ViewHeaderHolder, the large first-video row. The
 * constructor finds each view by id in the inflated source view and assigns it to the holder.
 * unbind nulls every one of those fields and then the stored target.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderMovieListAdapter$ViewHeaderHolder_ViewBinding<T extends FolderMovieListAdapter.ViewHeaderHolder> implements Unbinder {
  protected T target;

  public FolderMovieListAdapter$ViewHeaderHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.contentImage = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'contentImage'", ImageView.class);
    target.videoSubjectTxtView = Utils.findRequiredViewAsType(source, R.id.videoSubjectTxtView, "field 'videoSubjectTxtView'", TextView.class);
    target.videoListDateTxtView = Utils.findRequiredViewAsType(source, R.id.videoListDateTxtView, "field 'videoListDateTxtView'", TextView.class);
    target.videoTypeTxtView = Utils.findRequiredViewAsType(source, R.id.videoTypeTxtView, "field 'videoTypeTxtView'", TextView.class);
    target.playVideoImageView = Utils.findRequiredViewAsType(source, R.id.playVideoImageView, "field 'playVideoImageView'", ImageView.class);
    // The layout's listItem must be a RelativeLayout here to match the ViewHeaderHolder field,
    // while the grid row binding accepts any ViewGroup.
    target.listItem = Utils.findRequiredViewAsType(source, R.id.listItem, "field 'listItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind because the first call already cleared target.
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
