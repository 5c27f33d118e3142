/*
 * Connects AddFavoriteDialog's three views to its fields and sends their clicks to its onClick,
 * then undoes all of it in unbind. The constructor looks up each id in the source view, casts it,
 * stores it on the target and keeps its own reference, so unbind can remove the listener later.
 */
package com.common.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class AddFavoriteDialog_ViewBinding<T extends AddFavoriteDialog> implements Unbinder {
  protected T target;

  private View closeButtonView;

  private View addIlchonView;

  private View addFavoriteView;

  public AddFavoriteDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // the message; castView throws if the view is not of the given class.
    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onClick'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", ImageView.class);
    closeButtonView = view;
    // Each click passes through ButterKnife's debouncing listener, which filters rapid repeat taps
    // before calling the dialog's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addIlchon, "field 'addIlchon' and method 'onClick'");
    target.addIlchon = Utils.castView(view, R.id.addIlchon, "field 'addIlchon'", TextView.class);
    addIlchonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addFavorite, "field 'addFavorite' and method 'onClick'");
    target.addFavorite = Utils.castView(view, R.id.addFavorite, "field 'addFavorite'", TextView.class);
    addFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.addIlchon = null;
    target.addFavorite = null;

    // Removing the listeners drops the inner classes that capture target, so the views no longer
    // hold on to the dialog.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    addIlchonView.setOnClickListener(null);
    addIlchonView = null;
    addFavoriteView.setOnClickListener(null);
    addFavoriteView = null;
  }
}
