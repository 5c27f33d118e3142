/*
 * Connects SearchActivityFragment's annotated fields and its onClick handler to the inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each view by id, stores the
 * view in the target field where one exists, and routes clicks on all four views to
 * target.onClick. unbind clears the fields and listeners and may run only once per instance.
 */
package com.weldedex.minihompy.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class SearchActivityFragment_ViewBinding<T extends SearchActivityFragment> implements Unbinder {
  protected T target;

  private View startDayView;

  private View endDayView;

  private View searchView;

  private View goTodayHistoryView;

  public SearchActivityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the layout lacks
    // this id, so a layout change shows up as soon as the fragment binds.
    view = Utils.findRequiredView(source, R.id.startDayTxtView, "field 'startDayTxtView' and method 'onClick'");
    target.startDayTxtView = Utils.castView(view, R.id.startDayTxtView, "field 'startDayTxtView'", TextView.class);
    startDayView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.endDayTxtView, "field 'endDayTxtView' and method 'onClick'");
    target.endDayTxtView = Utils.castView(view, R.id.endDayTxtView, "field 'endDayTxtView'", TextView.class);
    endDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchTxtView, "field 'searchTxtView' and method 'onClick'");
    target.searchTxtView = Utils.castView(view, R.id.searchTxtView, "field 'searchTxtView'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound only for clicks and has no field in the fragment, so unbind just removes
    // its listener.
    view = Utils.findRequiredView(source, R.id.goTodayHistory, "method 'onClick'");
    goTodayHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startDayTxtView = null;
    target.endDayTxtView = null;
    target.searchTxtView = null;

    // Removing the listeners stops the views from keeping the fragment reachable after its view is
    // destroyed.
    startDayView.setOnClickListener(null);
    startDayView = null;
    endDayView.setOnClickListener(null);
    endDayView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    goTodayHistoryView.setOnClickListener(null);
    goTodayHistoryView = null;

    this.target = null;
  }
}
