/*
 * Attaches the header holder's count text and setting image to views found in the header layout,
 * and detaches them again on unbind.
 */
package com.weldedex.minihompy.bgm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMPlayListAdapter$ViewHeaderHolder_ViewBinding<T extends BGMPlayListAdapter.ViewHeaderHolder> implements Unbinder {
   protected T target;

   public BGMPlayListAdapter$ViewHeaderHolder_ViewBinding(T target, View source) {
      this.target = target;
      // Throws if the id is absent or the view has another type; the quoted field name labels that
      // error.
      target.playTotalCountView = Utils.findRequiredViewAsType(source, R.id.playTotalCountView, "field 'playTotalCountView'", TextView.class);
      target.settingImageView = Utils.findRequiredViewAsType(source, R.id.settingImageView, "field 'settingImageView'", ImageView.class);
   }

   @Override
   public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call throws instead of passing
      // silently.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.playTotalCountView = null;
         target.settingImageView = null;
         this.target = null;
      }
   }
}
