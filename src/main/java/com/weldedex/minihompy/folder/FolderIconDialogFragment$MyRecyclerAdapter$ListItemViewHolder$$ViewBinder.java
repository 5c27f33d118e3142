/*
 * Binds a list item holder's image view and its surrounding layout from the item view, and clears
 * both fields on unbind; no listeners are set here, because the adapter attaches click handling
 * per position.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder$$ViewBinder<T extends com.weldedex.minihompy.folder.FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup throws if its id is absent.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690087, "field 'iconImgView'");
    target.iconImgView = finder.castView(view, 2131690087, "field 'iconImgView'");
    view = finder.findRequiredView(source, 2131690086, "field 'iconRlayout'");
    target.iconRlayout = finder.castView(view, 2131690086, "field 'iconRlayout'");
  }

  @Override public void unbind(T target) {
    target.iconImgView = null;
    target.iconRlayout = null;
  }
}
