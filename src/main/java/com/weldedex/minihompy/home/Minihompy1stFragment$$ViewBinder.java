/*
 * Wires the views of a fragment's layout into that fragment's fields and sends their clicks back
 * to it, as a ButterKnife view binder. bind looks up each view by resource id in the given source,
 * casts it to the field's type and stores it on the target. Six of the views also get a debouncing
 * click listener that forwards to the target's single onClick, which tells them apart by view id.
 * unbind nulls every field that bind set.
 */
package com.weldedex.minihompy.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The binder is generic over the fragment type so ButterKnife can bind a subclass through the same
 * binder. It writes the target's package-private fields directly, so it has to sit in the same
 * package.
 */
public class Minihompy1stFragment$$ViewBinder<T extends com.weldedex.minihompy.home.Minihompy1stFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted description when the id is absent
    // from source, so every listed view must exist in the inflated layout. castView then casts to
    // the field's declared type and fails with the same description on a type mismatch.
    view = finder.findRequiredView(source, 2131689732, "field 'bgImgView'");
    target.bgImgView = finder.castView(view, 2131689732, "field 'bgImgView'");
    view = finder.findRequiredView(source, 2131689741, "field 'vpFragments'");
    target.vpFragments = finder.castView(view, 2131689741, "field 'vpFragments'");
    view = finder.findRequiredView(source, 2131690155, "field 'todayHistoryImgView'");
    target.todayHistoryImgView = finder.castView(view, 2131690155, "field 'todayHistoryImgView'");
    // The description names both uses because this one view is stored in a field and also given a
    // click listener.
    view = finder.findRequiredView(source, 2131690157, "field 'personImgView' and method 'onClick'");
    target.personImgView = finder.castView(view, 2131690157, "field 'personImgView'");
    // DebouncingOnClickListener drops a click that comes again before its reset has run, so a
    // quick double tap reaches onClick only once. The view passed on lets onClick switch on its
    // id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131690158, "field 'favoriteImgView' and method 'onClick'");
    target.favoriteImgView = finder.castView(view, 2131690158, "field 'favoriteImgView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131690143, "field 'profileRLayout'");
    target.profileRLayout = finder.castView(view, 2131690143, "field 'profileRLayout'");
    view = finder.findRequiredView(source, 2131690156, "field 'profileImgView' and method 'onClick'");
    target.profileImgView = finder.castView(view, 2131690156, "field 'profileImgView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131689972, "field 'nickNameTxtView'");
    target.nickNameTxtView = finder.castView(view, 2131689972, "field 'nickNameTxtView'");
    view = finder.findRequiredView(source, 2131690161, "field 'todayLableImgView'");
    target.todayLableImgView = finder.castView(view, 2131690161, "field 'todayLableImgView'");
    view = finder.findRequiredView(source, 2131690162, "field 'todayCntTxtView'");
    target.todayCntTxtView = finder.castView(view, 2131690162, "field 'todayCntTxtView'");
    view = finder.findRequiredView(source, 2131690163, "field 'todayTotalLableTxtView'");
    target.todayTotalLableTxtView = finder.castView(view, 2131690163, "field 'todayTotalLableTxtView'");
    view = finder.findRequiredView(source, 2131690164, "field 'todayTotalCntTxtView'");
    target.todayTotalCntTxtView = finder.castView(view, 2131690164, "field 'todayTotalCntTxtView'");
    view = finder.findRequiredView(source, 2131690165, "field 'arrowImgView' and method 'onClick'");
    target.arrowImgView = finder.castView(view, 2131690165, "field 'arrowImgView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131689736, "field 'selectDateLayout' and method 'onClick'");
    target.selectDateLayout = finder.castView(view, 2131689736, "field 'selectDateLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131689737, "field 'month1ImageView'");
    target.month1ImageView = finder.castView(view, 2131689737, "field 'month1ImageView'");
    view = finder.findRequiredView(source, 2131689738, "field 'month2ImageView'");
    target.month2ImageView = finder.castView(view, 2131689738, "field 'month2ImageView'");
    view = finder.findRequiredView(source, 2131689739, "field 'day1ImageView'");
    target.day1ImageView = finder.castView(view, 2131689739, "field 'day1ImageView'");
    view = finder.findRequiredView(source, 2131689740, "field 'day2ImageView'");
    target.day2ImageView = finder.castView(view, 2131689740, "field 'day2ImageView'");
    view = finder.findRequiredView(source, 2131690166, "field 'tutorialImage'");
    target.tutorialImage = finder.castView(view, 2131690166, "field 'tutorialImage'");
    // This view is bound for the click only. No field holds it, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, 2131689742, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Reached through ButterKnife.unbind from the fragment's onDestroyView. It nulls the same fields
   * that bind assigned, so any field added to bind needs a matching line here or the fragment
   * keeps a reference to a destroyed view.
   */
  @Override
  public void unbind(T target) {
    target.bgImgView = null;
    target.vpFragments = null;
    target.todayHistoryImgView = null;
    target.personImgView = null;
    target.favoriteImgView = null;
    target.profileRLayout = null;
    target.profileImgView = null;
    target.nickNameTxtView = null;
    target.todayLableImgView = null;
    target.todayCntTxtView = null;
    target.todayTotalLableTxtView = null;
    target.todayTotalCntTxtView = null;
    target.arrowImgView = null;
    target.selectDateLayout = null;
    target.month1ImageView = null;
    target.month2ImageView = null;
    target.day1ImageView = null;
    target.day2ImageView = null;
    target.tutorialImage = null;
  }
}
