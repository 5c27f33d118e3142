/*
 * Connects a SettingsFragment to its inflated views. bind looks up each view by its numeric ID,
 * casts it into the matching fragment field and attaches click listeners that all forward to the
 * fragment's single onClick. unbind clears those fields again. bind must run after the layout
 * exists and before the fragment touches any field. unbind undoes only the field assignments, not
 * the listeners.
 */
package com.weldedex.minihompy.setting;

import android.view.View;

import butterknife.ButterKnife;

public class SettingsFragment$$ViewBinder<T extends com.weldedex.minihompy.setting.SettingsFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the ID is absent from source, and the quoted description
   * goes into the message. A layout missing any of these views therefore stops binding at that
   * point and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690156, "field 'profileImgView'");
    target.profileImgView = finder.castView(view, 2131690156, "field 'profileImgView'");
    view = finder.findRequiredView(source, 2131690182, "field 'nameTxtView'");
    target.nameTxtView = finder.castView(view, 2131690182, "field 'nameTxtView'");
    view = finder.findRequiredView(source, 2131690185, "field 'emailTxtView'");
    target.emailTxtView = finder.castView(view, 2131690185, "field 'emailTxtView'");
    view = finder.findRequiredView(source, 2131690190, "field 'versionTxtView'");
    target.versionTxtView = finder.castView(view, 2131690190, "field 'versionTxtView'");
    // This view is both stored in a field and made clickable. The fragment's checkAppVersion may
    // later replace this listener with null, which only works because binding happens first.
    view = finder.findRequiredView(source, 2131690189, "field 'versionLayout' and method 'onClick'");
    target.versionLayout = finder.castView(view, 2131690189, "field 'versionLayout'");
    // Every listener here, eight in all, calls the same target.onClick with the tapped view, so
    // the fragment tells them apart by view ID. The debouncing base class decides whether a tap
    // reaches doClick at all.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131690191, "field 'newVersionTxtView'");
    target.newVersionTxtView = finder.castView(view, 2131690191, "field 'newVersionTxtView'");
    view = finder.findRequiredView(source, 2131690188, "field 'appLockCheckBox'");
    target.appLockCheckBox = finder.castView(view, 2131690188, "field 'appLockCheckBox'");
    // From here on the views only get listeners and are not kept in fields, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, 2131690192, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131690186, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131690196, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131690194, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131690187, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131690193, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131689669, "method 'onClick'");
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
   * Sets the seven bound fields to null so the fragment holds no views after its view is
   * destroyed. Until the next bind, any use of these fields meets null.
   */
  @Override public void unbind(T target) {
    target.profileImgView = null;
    target.nameTxtView = null;
    target.emailTxtView = null;
    target.versionTxtView = null;
    target.versionLayout = null;
    target.newVersionTxtView = null;
    target.appLockCheckBox = null;
  }
}
