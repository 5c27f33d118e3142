/*
 * Binds NewGateTextFragment's text field and close button to a layout. The constructor assigns
 * gateTextEditTxt and sends close clicks to target.onClick through a debouncing listener. unbind
 * clears both and drops the target.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class NewGateTextFragment_ViewBinding<T extends NewGateTextFragment> implements Unbinder {
  protected T target;

  private View closeImgView;

  public NewGateTextFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gateTextEditTxt = Utils.findRequiredViewAsType(source, R.id.gateTextEditTxt, "field 'gateTextEditTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.closeImgView, "method 'onClick'");
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gateTextEditTxt = null;

    // Removing the listener stops the close view from calling into the fragment after unbinding.
    closeImgView.setOnClickListener(null);
    closeImgView = null;

    this.target = null;
  }
}
