/*
 * Binds the folder-list header holder's three views from its layout and forwards debounced taps on
 * the platform-name text to the holder's viewOnClick. unbind() must run at most once: it clears
 * the holder's fields, detaches the click listener and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.weldedex.minihompy.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderManageListAdapter$HeaderViewHolder_ViewBinding<T extends FolderManageListAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the click listener from the same view it was set on.
   */
  private View flatFormNameView;

  public FolderManageListAdapter$HeaderViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.flatFormNameTxtView, "field 'flatFormNameTxtView' and method 'viewOnClick'");
    target.flatFormNameTxtView = Utils.castView(view, R.id.flatFormNameTxtView, "field 'flatFormNameTxtView'", TextView.class);
    flatFormNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick();
      }
    });
    target.parentFolderNameTxtView = Utils.findRequiredViewAsType(source, R.id.parentFolderNameTxtView, "field 'parentFolderNameTxtView'", TextView.class);
    target.arrowImgView = Utils.findRequiredViewAsType(source, R.id.arrowImgView, "field 'arrowImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flatFormNameTxtView = null;
    target.parentFolderNameTxtView = null;
    target.arrowImgView = null;

    // The listener closes over the target, so removing it stops the view from keeping the holder
    // reachable.
    flatFormNameView.setOnClickListener(null);
    flatFormNameView = null;

    this.target = null;
  }
}
