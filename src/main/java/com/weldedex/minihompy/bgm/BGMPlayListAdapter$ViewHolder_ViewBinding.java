/*
 * Connects a play-list row holder to its cover image, song name, artist and adult-mark views found
 * in the row layout, and clears all four on unbind.
 */
package com.weldedex.minihompy.bgm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMPlayListAdapter$ViewHolder_ViewBinding<T extends BGMPlayListAdapter.ViewHolder> implements Unbinder {
   protected T target;

   public BGMPlayListAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      // findRequiredViewAsType fails when the id is missing or the view has another type, so a row
      // layout lacking any of these four views fails as soon as the holder is created.
      target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
      target.songNameView = Utils.findRequiredViewAsType(source, R.id.songNameView, "field 'songNameView'", TextView.class);
      target.songArtistView = Utils.findRequiredViewAsType(source, R.id.songArtistView, "field 'songArtistView'", TextView.class);
      target.adultView = Utils.findRequiredViewAsType(source, R.id.adultView, "field 'adultView'", ImageView.class);
   }

   @Override
   public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so calling it a second time throws.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.coverImageView = null;
         target.songNameView = null;
         target.songArtistView = null;
         target.adultView = null;
         this.target = null;
      }
   }
}
