/*
 * Attaches a FolderIconDialogFragment to its inflated layout: the title, grid and close button are
 * looked up into the fragment's fields, and a click on the close button calls onCloseButton.
 * unbind nulls the fields, detaches the click listener and marks the binding cleared.
 */
package com.weldedex.minihompy.folder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderIconDialogFragment_ViewBinding<T extends FolderIconDialogFragment> implements Unbinder {
  protected T target;

  private View viewCloseButton;

  public FolderIconDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTxtView = Utils.findRequiredViewAsType(source, R.id.titleTxtView, "field 'titleTxtView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The close button is both stored on the fragment and kept in viewCloseButton, so that unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onCloseButton'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", Button.class);
    viewCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind per binding is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTxtView = null;
    target.recyclerView = null;
    target.closeButton = null;

    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;

    this.target = null;
  }
}
