/*
 * Connects BGMMainFragment's annotated view fields to views found by id in the inflated layout,
 * and routes clicks on the select-play and all-play views to the fragment's onClick. The
 * constructor fills each field and attaches the listeners. unbind nulls each field and listener so
 * the fragment drops the view hierarchy.
 */
package com.weldedex.minihompy.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMMainFragment_ViewBinding<T extends BGMMainFragment> implements Unbinder {
  protected T target;

  private View selectPlayView;

  private View allPlayView;

  /**
   * Each lookup fails with a message naming the field when an id is absent or has the wrong view
   * type.
   */
  public BGMMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.playLayout, "field 'playLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.selectPlayLayout, "field 'selectPlayLayout' and method 'onClick'");
    target.selectPlayLayout = Utils.castView(view, R.id.selectPlayLayout, "field 'selectPlayLayout'", TextView.class);
    selectPlayView = view;
    // A debouncing listener, so rapid repeated taps do not run onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    target.totalCountView = Utils.findRequiredViewAsType(source, R.id.totalCountView, "field 'totalCountView'", TextView.class);
    target.selectCheckBox = Utils.findRequiredViewAsType(source, R.id.selectCheckBox, "field 'selectCheckBox'", ImageView.class);
    // allPlayLayout has no field and is bound only for its click listener.
    view = Utils.findRequiredView(source, R.id.allPlayLayout, "method 'onClick'");
    allPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.playLayout = null;
    target.selectPlayLayout = null;
    target.emptyLayout = null;
    target.emptyText = null;
    target.totalCountView = null;
    target.selectCheckBox = null;

    // Removing the listeners drops their reference to the fragment through the captured target.
    selectPlayView.setOnClickListener(null);
    selectPlayView = null;
    allPlayView.setOnClickListener(null);
    allPlayView = null;

    this.target = null;
  }
}
