/*
 * Connects DescriptionConfirmDialog to its layout. The constructor finds each required view under
 * source, stores typed references in the dialog's fields, and routes clicks on the two buttons and
 * three check layouts to the dialog's onClick. unbind reverses this by clearing the dialog's
 * fields and detaching every click listener, and it may run only once per instance. Lookups throw
 * if an id is missing or has the wrong view type, so the layout must contain all eleven ids.
 */
package com.weldedex.minihompy.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class DescriptionConfirmDialog_ViewBinding<T extends DescriptionConfirmDialog> implements Unbinder {
  protected T target;

  /**
   * Views with listeners are kept here so unbind can remove those listeners. The check layouts
   * have no field on the dialog, so these are their only references.
   */
  private View cancelViewRef;

  private View confirmViewRef;

  private View checkLayout1View;

  private View checkLayout2View;

  private View checkLayout3View;

  /**
   * source is the root view searched for each id. target's fields are written directly, so they
   * cannot be private.
   */
  public DescriptionConfirmDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.checkImage1 = Utils.findRequiredViewAsType(source, R.id.checkImage1, "field 'checkImage1'", ImageView.class);
    target.checkImage2 = Utils.findRequiredViewAsType(source, R.id.checkImage2, "field 'checkImage2'", ImageView.class);
    target.checkImage3 = Utils.findRequiredViewAsType(source, R.id.checkImage3, "field 'checkImage3'", ImageView.class);
    // This view is both a field and a click target, so it is looked up once untyped and then cast,
    // and the raw View is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.cancelView, "field 'cancelView' and method 'onClick'");
    target.cancelView = Utils.castView(view, R.id.cancelView, "field 'cancelView'", TextView.class);
    cancelViewRef = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself. It
    // then forwards the clicked view to the dialog's onClick, whose switch reads that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmView, "field 'confirmView' and method 'onClick'");
    target.confirmView = Utils.castView(view, R.id.confirmView, "field 'confirmView'", TextView.class);
    confirmViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.checkText1 = Utils.findRequiredViewAsType(source, R.id.checkText1, "field 'checkText1'", TextView.class);
    target.checkText2 = Utils.findRequiredViewAsType(source, R.id.checkText2, "field 'checkText2'", TextView.class);
    target.checkText3 = Utils.findRequiredViewAsType(source, R.id.checkText3, "field 'checkText3'", TextView.class);
    // The check layouts are only click targets, so they need no cast and no dialog field.
    view = Utils.findRequiredView(source, R.id.checkLayout1, "method 'onClick'");
    checkLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkLayout2, "method 'onClick'");
    checkLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkLayout3, "method 'onClick'");
    checkLayout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second call throw instead of touching the dialog again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkImage1 = null;
    target.checkImage2 = null;
    target.checkImage3 = null;
    target.cancelView = null;
    target.confirmView = null;
    target.checkText1 = null;
    target.checkText2 = null;
    target.checkText3 = null;

    // Removing the listeners drops the anonymous classes' hold on the dialog through the captured
    // target.
    cancelViewRef.setOnClickListener(null);
    cancelViewRef = null;
    confirmViewRef.setOnClickListener(null);
    confirmViewRef = null;
    checkLayout1View.setOnClickListener(null);
    checkLayout1View = null;
    checkLayout2View.setOnClickListener(null);
    checkLayout2View = null;
    checkLayout3View.setOnClickListener(null);
    checkLayout3View = null;
  }
}
