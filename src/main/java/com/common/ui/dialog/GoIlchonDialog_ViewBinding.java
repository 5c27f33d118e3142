/*
 * Looks up GoIlchonDialog's five bound views in the given source, assigns them to its fields, and
 * routes clicks on the three clickable ones to layoutOnClick. Its own fields keep the clickable
 * views so that unbind can remove their listeners after clearing the target's fields. The binder
 * works once, and after unbind it cannot be used again.
 */
package com.common.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class GoIlchonDialog_ViewBinding<T extends GoIlchonDialog> implements Unbinder {
  protected T target;

  private View ilchonView;

  private View favorateView;

  private View closeView;

  public GoIlchonDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step for views that need no listener; it
    // throws if the id is missing or the view has another class.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    // Clickable views are first found as a plain View, so the listener is set on the same
    // reference that is then cast into the field.
    view = Utils.findRequiredView(source, R.id.ilchonTxtView, "field 'ilchonTxtView' and method 'layoutOnClick'");
    target.ilchonTxtView = Utils.castView(view, R.id.ilchonTxtView, "field 'ilchonTxtView'", TextView.class);
    ilchonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // layoutOnClick receives the clicked view, and its id selects the branch there.
        target.layoutOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorateTxtView, "field 'favorateTxtView' and method 'layoutOnClick'");
    target.favorateTxtView = Utils.castView(view, R.id.favorateTxtView, "field 'favorateTxtView'", TextView.class);
    favorateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOnClick(p0);
      }
    });
    // LinearLayout01 and textTitle only get fields, with no listener, so unbind has nothing to
    // detach for them.
    target.LinearLayout01 = Utils.findRequiredViewAsType(source, R.id.LinearLayout01, "field 'LinearLayout01'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.closeBtnImgView, "field 'closeBtnImgView' and method 'layoutOnClick'");
    target.closeBtnImgView = Utils.castView(view, R.id.closeBtnImgView, "field 'closeBtnImgView'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.ilchonTxtView = null;
    target.favorateTxtView = null;
    target.LinearLayout01 = null;
    target.closeBtnImgView = null;

    // Detaching listeners drops the inner classes that capture target, so the dialog is no longer
    // held through its views.
    ilchonView.setOnClickListener(null);
    ilchonView = null;
    favorateView.setOnClickListener(null);
    favorateView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
