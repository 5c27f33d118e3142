/*
 * Binds the five views of a FolderMovieListAdapter.HeaderViewHolder. The constructor looks each
 * one up by id in the inflated source view and stores it in the holder's field. unbind later sets
 * all five fields and the stored target back to null, so it can run only once.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderMovieListAdapter$HeaderViewHolder_ViewBinding<T extends FolderMovieListAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public FolderMovieListAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, naming
    // the quoted field in the message.
    target.folderRLayout = Utils.findRequiredViewAsType(source, R.id.folderRLayout, "field 'folderRLayout'", RelativeLayout.class);
    target.flatFormNameTxtView = Utils.findRequiredViewAsType(source, R.id.flatFormNameTxtView, "field 'flatFormNameTxtView'", TextView.class);
    target.parentFolderNameTxtView = Utils.findRequiredViewAsType(source, R.id.parentFolderNameTxtView, "field 'parentFolderNameTxtView'", TextView.class);
    target.folderNameTxtView = Utils.findRequiredViewAsType(source, R.id.folderNameTxtView, "field 'folderNameTxtView'", TextView.class);
    target.arrowImgView = Utils.findRequiredViewAsType(source, R.id.arrowImgView, "field 'arrowImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of passing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.folderRLayout = null;
    target.flatFormNameTxtView = null;
    target.parentFolderNameTxtView = null;
    target.folderNameTxtView = null;
    target.arrowImgView = null;

    this.target = null;
  }
}
