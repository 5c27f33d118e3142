/*
 * Fills a result row's holder with its profile image, profile layout, name text and add-ilchon
 * image, each looked up by id in the row view and required to exist; unbind sets all four back to
 * null.
 */
package com.weldedex.minihompy.peoplesearch;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PeopleSearchAdapter$ViewHolder$$ViewBinder<T extends PeopleSearchAdapter$ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the given field description if the id is missing from the row
    // layout, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, 2131690283, "field 'ilchonProfileImgView'");
    target.ilchonProfileImgView = finder.castView(view, 2131690283, "field 'ilchonProfileImgView'");
    view = finder.findRequiredView(source, 2131690308, "field 'ilchonProfileRLayout'");
    target.ilchonProfileRLayout = finder.castView(view, 2131690308, "field 'ilchonProfileRLayout'");
    view = finder.findRequiredView(source, 2131690284, "field 'ilchonNameTxtView'");
    target.ilchonNameTxtView = finder.castView(view, 2131690284, "field 'ilchonNameTxtView'");
    view = finder.findRequiredView(source, 2131690309, "field 'plusIlchonimgeView'");
    target.plusIlchonimgeView = finder.castView(view, 2131690309, "field 'plusIlchonimgeView'");
  }

  @Override public void unbind(T target) {
    target.ilchonProfileImgView = null;
    target.ilchonProfileRLayout = null;
    target.ilchonNameTxtView = null;
    target.plusIlchonimgeView = null;
  }
}
