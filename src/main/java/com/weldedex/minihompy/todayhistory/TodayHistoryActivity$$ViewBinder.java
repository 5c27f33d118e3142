/*
 * Binds TodayHistoryActivity to its views. After the base toolbar binder has bound its own fields,
 * bind looks up each view by numeric ID, casts it into the matching activity field and wires two
 * click listeners to the activity's onClick. unbind clears these fields in the same way after the
 * base class has cleared its own.
 */
package com.weldedex.minihompy.todayhistory;

import android.view.View;

import butterknife.ButterKnife;

import com.common.ui.activity.BaseToolBarActivity$$ViewBinder;

public class TodayHistoryActivity$$ViewBinder<T extends com.weldedex.minihompy.todayhistory.TodayHistoryActivity> extends BaseToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds first, so its fields are set before this class's. A required view
    // missing there stops binding before these lookups run.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, 2131689732, "field 'bgImgView'");
    target.bgImgView = finder.castView(view, 2131689732, "field 'bgImgView'");
    view = finder.findRequiredView(source, 2131689737, "field 'month1ImageView'");
    target.month1ImageView = finder.castView(view, 2131689737, "field 'month1ImageView'");
    view = finder.findRequiredView(source, 2131689738, "field 'month2ImageView'");
    target.month2ImageView = finder.castView(view, 2131689738, "field 'month2ImageView'");
    view = finder.findRequiredView(source, 2131689739, "field 'day1ImageView'");
    target.day1ImageView = finder.castView(view, 2131689739, "field 'day1ImageView'");
    view = finder.findRequiredView(source, 2131689740, "field 'day2ImageView'");
    target.day2ImageView = finder.castView(view, 2131689740, "field 'day2ImageView'");
    // The date layout is both stored and clickable. Its taps and those of the other listened view
    // reach the same onClick, which separates them by view ID.
    view = finder.findRequiredView(source, 2131689736, "field 'selectDateLayout' and method 'onClick'");
    target.selectDateLayout = finder.castView(view, 2131689736, "field 'selectDateLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131689741, "field 'vpFragments'");
    target.vpFragments = finder.castView(view, 2131689741, "field 'vpFragments'");
    view = finder.findRequiredView(source, 2131689734, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the seven fields bound here after the base class clears its own. The listeners stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.bgImgView = null;
    target.month1ImageView = null;
    target.month2ImageView = null;
    target.day1ImageView = null;
    target.day2ImageView = null;
    target.selectDateLayout = null;
    target.vpFragments = null;
  }
}
