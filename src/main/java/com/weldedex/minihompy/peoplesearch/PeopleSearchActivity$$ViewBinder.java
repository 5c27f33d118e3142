/*
 * Binds the search screen's app bar, search icon, search box, close button and fragment container
 * into PeopleSearchActivity fields, after the base toolbar binder has filled its own. The close
 * button also gets a click listener that calls onClickCloseBtn. Unbind likewise calls the base
 * first and then clears these five fields.
 */
package com.weldedex.minihompy.peoplesearch;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.common.ui.activity.BaseToolBarActivity$$ViewBinder;

public class PeopleSearchActivity$$ViewBinder<T extends PeopleSearchActivity> extends BaseToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Base fields are bound first; unbind follows the same order by calling super.unbind before
    // clearing.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, 2131689635, "field 'appbarLayout'");
    target.appbarLayout = finder.castView(view, 2131689635, "field 'appbarLayout'");
    view = finder.findRequiredView(source, 2131689780, "field 'searchImgView'");
    target.searchImgView = finder.castView(view, 2131689780, "field 'searchImgView'");
    view = finder.findRequiredView(source, 2131689781, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, 2131689781, "field 'searchEditText'");
    // The description names both the field and the click method because this one view serves both;
    // findRequiredView reports it if the id is absent from the layout.
    view = finder.findRequiredView(source, 2131689782, "field 'closeBtnImgView' and method 'onClickCloseBtn'");
    target.closeBtnImgView = finder.castView(view, 2131689782, "field 'closeBtnImgView'");
    // The debouncing listener lets a burst of rapid taps reach onClickCloseBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickCloseBtn();
      }
    });
    view = finder.findRequiredView(source, 2131689731, "field 'container'");
    target.container = finder.castView(view, 2131689731, "field 'container'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.appbarLayout = null;
    target.searchImgView = null;
    target.searchEditText = null;
    target.closeBtnImgView = null;
    target.container = null;
  }
}
