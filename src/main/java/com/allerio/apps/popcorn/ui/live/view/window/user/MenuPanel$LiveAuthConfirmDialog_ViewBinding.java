/*
 * Looks up the confirm dialog's views in a source view, stores them in the target's fields, and
 * sends clicks on cancel, confirm and the three check layouts to the target's single onClick. The
 * constructor does all lookups at once and unbind undoes them, so a binding can be unbound only
 * once. The stored click targets exist so that unbind can remove the listeners the constructor
 * added.
 */
package com.allerio.apps.popcorn.ui.live.view.window.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class MenuPanel$LiveAuthConfirmDialog_ViewBinding<T extends MenuPanel.LiveAuthConfirmDialog> implements Unbinder {
  protected T target;

  private View cancelClickTarget;

  private View confirmClickTarget;

  private View checkLayout3ClickTarget;

  private View checkLayout1ClickTarget;

  private View checkLayout2ClickTarget;

  /**
   * Each required lookup throws when the id is missing from source, with the quoted text naming
   * the field in the message; castView throws when the view has another type.
   */
  public MenuPanel$LiveAuthConfirmDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.checkImage1 = Utils.findRequiredViewAsType(source, R.id.checkImage1, "field 'checkImage1'", ImageView.class);
    target.checkImage2 = Utils.findRequiredViewAsType(source, R.id.checkImage2, "field 'checkImage2'", ImageView.class);
    target.checkImage3 = Utils.findRequiredViewAsType(source, R.id.checkImage3, "field 'checkImage3'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancelView, "field 'cancelView' and method 'onClick'");
    target.cancelView = Utils.castView(view, R.id.cancelView, "field 'cancelView'", TextView.class);
    cancelClickTarget = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current click has been
    // handed back to the main thread, so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, so the target must tell the views apart by the
        // clicked view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmView, "field 'confirmView' and method 'onClick'");
    target.confirmView = Utils.castView(view, R.id.confirmView, "field 'confirmView'", TextView.class);
    confirmClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkText1 = Utils.findRequiredViewAsType(source, R.id.checkText1, "field 'checkText1'", TextView.class);
    target.checkText2 = Utils.findRequiredViewAsType(source, R.id.checkText2, "field 'checkText2'", TextView.class);
    target.checkText3 = Utils.findRequiredViewAsType(source, R.id.checkText3, "field 'checkText3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkLayout3, "field 'checkLayout3' and method 'onClick'");
    target.checkLayout3 = Utils.castView(view, R.id.checkLayout3, "field 'checkLayout3'", RelativeLayout.class);
    checkLayout3ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkText3Line = Utils.findRequiredView(source, R.id.checkLayout3_line, "field 'checkText3Line'");
    // checkLayout1 and checkLayout2 get a click listener but no field on the target, so only their
    // click targets are kept.
    view = Utils.findRequiredView(source, R.id.checkLayout1, "method 'onClick'");
    checkLayout1ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkLayout2, "method 'onClick'");
    checkLayout2ClickTarget = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkImage1 = null;
    target.checkImage2 = null;
    target.checkImage3 = null;
    target.cancelView = null;
    target.confirmView = null;
    target.checkText1 = null;
    target.checkText2 = null;
    target.checkText3 = null;
    target.checkLayout3 = null;
    target.checkText3Line = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which
    // themselves hold the target.
    cancelClickTarget.setOnClickListener(null);
    cancelClickTarget = null;
    confirmClickTarget.setOnClickListener(null);
    confirmClickTarget = null;
    checkLayout3ClickTarget.setOnClickListener(null);
    checkLayout3ClickTarget = null;
    checkLayout1ClickTarget.setOnClickListener(null);
    checkLayout1ClickTarget = null;
    checkLayout2ClickTarget.setOnClickListener(null);
    checkLayout2ClickTarget = null;

    this.target = null;
  }
}
