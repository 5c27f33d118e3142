/*
 * Binds ErrorActivity's text and image views and its two button click handlers through
 * ButterKnife. Both buttons get debounced listeners that forward to the activity's onClick. unbind
 * clears the activity's fields, detaches the listeners and marks the binding cleared.
 */
package com.weldedex.minihompy.root;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class ErrorActivity_ViewBinding<T extends ErrorActivity> implements Unbinder {
  protected T target;

  private View buttonBackView;

  private View goMyHomeView;

  /**
   * Each lookup throws if its id is missing, so every layout that ErrorActivity binds must include
   * errorText, errorImgView, buttonBack and goMyHome.
   */
  public ErrorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    target.errorImgView = Utils.findRequiredViewAsType(source, R.id.errorImgView, "field 'errorImgView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonBack, "method 'onClick'");
    buttonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goMyHome, "method 'onClick'");
    goMyHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A repeated call throws, because target is set to null at the end of the first call.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.errorText = null;
    target.errorImgView = null;

    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    goMyHomeView.setOnClickListener(null);
    goMyHomeView = null;

    this.target = null;
  }
}
