/*
 * Connects WriteFolderListFragment to its inflated layout. The constructor finds each annotated
 * view by id, casts it into the fragment's field and routes clicks on both menu rows to onClick;
 * unbind reverses all of it. ButterKnife.bind in onCreateView returns this object, and
 * onDestroyView calls unbind.
 */
package com.weldedex.minihompy.folder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class WriteFolderListFragment_ViewBinding<T extends WriteFolderListFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable row views are kept so that unbind can remove their listeners.
   */
  private View firstMenuView;

  private View secondMenuView;

  public WriteFolderListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.blankTxtView = Utils.findRequiredViewAsType(source, R.id.blankTxtView, "field 'blankTxtView'", TextView.class);
    target.iconImgView = Utils.findRequiredViewAsType(source, R.id.iconImgView, "field 'iconImgView'", ImageView.class);
    target.folderNameTxtView = Utils.findRequiredViewAsType(source, R.id.folderNameTxtView, "field 'folderNameTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.firstMenuRlayout, "field 'firstMenuRlayout' and method 'onClick'");
    target.firstMenuRlayout = Utils.castView(view, R.id.firstMenuRlayout, "field 'firstMenuRlayout'", RelativeLayout.class);
    firstMenuView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.secondIconImgView = Utils.findRequiredViewAsType(source, R.id.secondIconImgView, "field 'secondIconImgView'", ImageView.class);
    target.secondFolderNameTxtView = Utils.findRequiredViewAsType(source, R.id.secondFolderNameTxtView, "field 'secondFolderNameTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.secondMenuRlayout, "field 'secondMenuRlayout' and method 'onClick'");
    target.secondMenuRlayout = Utils.castView(view, R.id.secondMenuRlayout, "field 'secondMenuRlayout'", RelativeLayout.class);
    secondMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.emptyTxtView, "field 'emptyTxtView'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing on the already cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.blankTxtView = null;
    target.iconImgView = null;
    target.folderNameTxtView = null;
    target.firstMenuRlayout = null;
    target.secondIconImgView = null;
    target.secondFolderNameTxtView = null;
    target.secondMenuRlayout = null;
    target.emptyTxtView = null;
    target.emptyLayout = null;

    // Listeners are removed so the views no longer call into the fragment.
    firstMenuView.setOnClickListener(null);
    firstMenuView = null;
    secondMenuView.setOnClickListener(null);
    secondMenuView = null;

    this.target = null;
  }
}
