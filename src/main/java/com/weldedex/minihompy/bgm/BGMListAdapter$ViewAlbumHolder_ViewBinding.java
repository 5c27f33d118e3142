/*
 * Attaches the four views of an album row to the fields of a BGMListAdapter.ViewAlbumHolder and
 * later releases them. The constructor must run first, and unbind may run only once after it.
 */
package com.weldedex.minihompy.bgm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMListAdapter$ViewAlbumHolder_ViewBinding<T extends BGMListAdapter.ViewAlbumHolder> implements Unbinder {
  protected T target;

  public BGMListAdapter$ViewAlbumHolder_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup searches under the row view by id and casts to the given class; a missing id
    // fails at once with an exception naming the quoted field.
    target.coverImageView = Utils.findRequiredViewAsType(view, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.albumNameView = Utils.findRequiredViewAsType(view, R.id.albumNameView, "field 'albumNameView'", TextView.class);
    target.releaseView = Utils.findRequiredViewAsType(view, R.id.releaseView, "field 'releaseView'", TextView.class);
    target.artistNameView = Utils.findRequiredViewAsType(view, R.id.artistNameView, "field 'artistNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled by the last line and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverImageView = null;
    target.albumNameView = null;
    target.releaseView = null;
    target.artistNameView = null;

    this.target = null;
  }
}
