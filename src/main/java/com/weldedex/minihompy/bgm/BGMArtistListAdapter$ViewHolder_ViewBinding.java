/*
 * Fills a list row holder's cover, song name, artist and check views by id when the holder is
 * created, and clears them on unbind; a view missing from the row layout fails at bind time rather
 * than later.
 */
package com.weldedex.minihompy.bgm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMArtistListAdapter$ViewHolder_ViewBinding<T extends BGMArtistListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public BGMArtistListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.songNameView = Utils.findRequiredViewAsType(source, R.id.songNameView, "field 'songNameView'", TextView.class);
    target.songArtistView = Utils.findRequiredViewAsType(source, R.id.songArtistView, "field 'songArtistView'", TextView.class);
    target.bgmCheckView = Utils.findRequiredViewAsType(source, R.id.bgmCheckView, "field 'bgmCheckView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind is one-shot: target is nulled at the end, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverImageView = null;
    target.songNameView = null;
    target.songArtistView = null;
    target.bgmCheckView = null;

    this.target = null;
  }
}
