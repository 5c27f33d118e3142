/*
 * Binds FolderTooltipFragment's two views from an inflated layout and sends clicks on the tooltip
 * layout to onTooltipClick. unbind clears both fields, removes that click listener and marks the
 * binding finished.
 */
package com.weldedex.minihompy.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderTooltipFragment_ViewBinding<T extends FolderTooltipFragment> implements Unbinder {
  protected T target;

  private View viewTooltipLayout;

  public FolderTooltipFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tooltipLayout, "field 'tooltipLayout' and method 'onTooltipClick'");
    target.tooltipLayout = Utils.castView(view, R.id.tooltipLayout, "field 'tooltipLayout'", FrameLayout.class);
    viewTooltipLayout = view;
    // With the debouncing listener, a rapid second tap does not reach onTooltipClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTooltipClick();
      }
    });
    target.tooltipImgView = Utils.findRequiredViewAsType(source, R.id.tooltipImgView, "field 'tooltipImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind call fails here rather than touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tooltipLayout = null;
    target.tooltipImgView = null;

    viewTooltipLayout.setOnClickListener(null);
    viewTooltipLayout = null;

    this.target = null;
  }
}
