/*
 * Wires the EmergencyActivity views to their layout through ButterKnife and undoes that wiring
 * again. The constructor looks up two text views into the activity's fields. It also attaches a
 * debounced click listener to three buttons, each forwarding to the activity's onClick. The
 * listener views are kept in private fields so that unbind can detach them, clear the activity's
 * fields and mark itself cleared.
 */
package com.weldedex.minihompy.root;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class EmergencyActivity_ViewBinding<T extends EmergencyActivity> implements Unbinder {
  protected T target;

  private View buttonBackView;

  private View goFacebookView;

  private View goInstagramView;

  /**
   * Each required lookup throws if the id is missing from source, so the layout must contain all
   * five ids before binding.
   */
  public EmergencyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.serviceTime, "field 'serviceTime'", TextView.class);
    target.emergencyTitle = Utils.findRequiredViewAsType(source, R.id.emergencyTitle, "field 'emergencyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonBack, "method 'onClick'");
    buttonBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot, for example,
    // open two browser windows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goFacebook, "method 'onClick'");
    goFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goInstagram, "method 'onClick'");
    goInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Calling this a second time throws, because target has already been set to null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceTime = null;
    target.emergencyTitle = null;

    // Listeners are detached from the views so that they no longer hold a reference to the
    // activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    goFacebookView.setOnClickListener(null);
    goFacebookView = null;
    goInstagramView.setOnClickListener(null);
    goInstagramView = null;

    this.target = null;
  }
}
