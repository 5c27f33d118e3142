/*
 * Attaches the cover, title, artist and check views of a song row to a BGMListAdapter.ViewHolder
 * and clears them in unbind. The constructor runs first, and unbind is allowed only once.
 */
package com.weldedex.minihompy.bgm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMListAdapter$ViewHolder_ViewBinding<T extends BGMListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public BGMListAdapter$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.coverImageView = Utils.findRequiredViewAsType(view, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.songNameView = Utils.findRequiredViewAsType(view, R.id.songNameView, "field 'songNameView'", TextView.class);
    target.songArtistView = Utils.findRequiredViewAsType(view, R.id.songArtistView, "field 'songArtistView'", TextView.class);
    // bgmCheckView is the view whose selected state BGMListAdapter flips to show a checked song,
    // so the song layout must supply it.
    target.bgmCheckView = Utils.findRequiredViewAsType(view, R.id.bgmCheckView, "field 'bgmCheckView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The second call sees the target cleared at the end of the first and throws instead of
    // touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverImageView = null;
    target.songNameView = null;
    target.songArtistView = null;
    target.bgmCheckView = null;

    this.target = null;
  }
}
