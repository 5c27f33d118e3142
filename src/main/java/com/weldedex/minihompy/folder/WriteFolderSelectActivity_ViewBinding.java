/*
 * Adds the homeAddBgRlayout field and its click route to onTestTextView to the base toolbar
 * activity binding, and clears both on unbind.
 */
package com.weldedex.minihompy.folder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class WriteFolderSelectActivity_ViewBinding<T extends WriteFolderSelectActivity> extends BaseToolBarActivity_ViewBinding<T> {
  private View homeAddBgView;

  public WriteFolderSelectActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.homeAddBgRlayout, "field 'homeAddBgRlayout' and method 'onTestTextView'");
    target.homeAddBgRlayout = Utils.castView(view, R.id.homeAddBgRlayout, "field 'homeAddBgRlayout'", RelativeLayout.class);
    homeAddBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTestTextView();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied before super.unbind() runs, so clearing the field below does not depend on what the
    // base class leaves in this.target.
    T target = this.target;
    super.unbind();

    target.homeAddBgRlayout = null;

    // Removing the listener stops the view from calling into the activity.
    homeAddBgView.setOnClickListener(null);
    homeAddBgView = null;
  }
}
