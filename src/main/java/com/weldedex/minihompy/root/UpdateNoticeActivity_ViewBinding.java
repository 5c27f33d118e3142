/*
 * Binds UpdateNoticeActivity's three text views and wires both buttons to the activity's onClick
 * through ButterKnife. dismissUpdate and goUpdate are both fields and click targets. For each of
 * them, one lookup is cast into the field and also gets a debounced listener. unbind clears all
 * three fields, detaches both listeners and marks the binding cleared.
 */
package com.weldedex.minihompy.root;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class UpdateNoticeActivity_ViewBinding<T extends UpdateNoticeActivity> implements Unbinder {
  protected T target;

  private View dismissUpdateView;

  private View goUpdateView;

  public UpdateNoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bodyText = Utils.findRequiredViewAsType(source, R.id.bodyText, "field 'bodyText'", TextView.class);
    // The view is looked up once as a plain View, then castView checks that it is a TextView
    // before storing it in the activity field.
    view = Utils.findRequiredView(source, R.id.dismissUpdate, "field 'dismissUpdate' and method 'onClick'");
    target.dismissUpdate = Utils.castView(view, R.id.dismissUpdate, "field 'dismissUpdate'", TextView.class);
    dismissUpdateView = view;
    // The debounced listener drops rapid repeat taps, so one fast double tap cannot run onClick
    // twice, for example by opening the store twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goUpdate, "field 'goUpdate' and method 'onClick'");
    target.goUpdate = Utils.castView(view, R.id.goUpdate, "field 'goUpdate'", TextView.class);
    goUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Throws on a second call, because target is nulled at the end of the first call.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bodyText = null;
    target.dismissUpdate = null;
    target.goUpdate = null;

    dismissUpdateView.setOnClickListener(null);
    dismissUpdateView = null;
    goUpdateView.setOnClickListener(null);
    goUpdateView = null;

    this.target = null;
  }
}
