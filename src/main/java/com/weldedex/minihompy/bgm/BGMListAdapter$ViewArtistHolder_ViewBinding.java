/*
 * Attaches the three views of an artist row to a BGMListAdapter.ViewArtistHolder in the
 * constructor and clears them again in unbind, which may run once.
 */
package com.weldedex.minihompy.bgm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMListAdapter$ViewArtistHolder_ViewBinding<T extends BGMListAdapter.ViewArtistHolder> implements Unbinder {
  protected T target;

  public BGMListAdapter$ViewArtistHolder_ViewBinding(T target, View view) {
    this.target = target;

    // A missing or wrongly typed view fails here with an exception that names the quoted field, so
    // the row layout must define all three ids.
    target.coverImageView = Utils.findRequiredViewAsType(view, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.artistNameView = Utils.findRequiredViewAsType(view, R.id.artistNameView, "field 'artistNameView'", TextView.class);
    target.artistCountView = Utils.findRequiredViewAsType(view, R.id.artistCountView, "field 'artistCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Nulling target below is what makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverImageView = null;
    target.artistNameView = null;
    target.artistCountView = null;

    this.target = null;
  }
}
