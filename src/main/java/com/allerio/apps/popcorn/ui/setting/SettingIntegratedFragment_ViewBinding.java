/*
 * Connects the views of an inflated settings layout to fields of a SettingIntegratedFragment, and
 * sends clicks on a set of rows and buttons to that fragment's single onClick method. The
 * constructor finds each view in the source tree by id and casts it to the field's type. For
 * clickable views it also keeps a reference here and attaches a debouncing listener. unbind
 * reverses this: it nulls the fragment's fields, detaches the listeners through the kept
 * references and then drops the target, so it can succeed only once per binding.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Generic over T so a subclass of SettingIntegratedFragment can use the same binding; T must
 * expose every field assigned below with a compatible type, plus an onClick(View) method.
 */
public class SettingIntegratedFragment_ViewBinding<T extends SettingIntegratedFragment> implements Unbinder {
  /**
   * The bound fragment; it is non-null from construction until unbind, which uses null here to
   * detect a second call.
   */
  protected T target;

  /**
   * Each of the View fields below holds a clickable view only so that unbind can remove its
   * listener later; the fragment keeps its own typed reference separately where it has one.
   */
  private View profileLayout;

  private View accountLayout;

  private View emailChangeTxtView;

  private View mobileNumLayout;

  private View birthLayout;

  private View menuChangeLLayout;

  private View chatSettingLayout;

  private View searchAllowSettingLayout;

  private View blockSettingLayout;

  private View notiSettingLayout;

  private View changeLLayout;

  private View helpDeskLayout;

  private View licenseLayout;

  private View termsSettingLayout;

  private View persInfoSettingLayout;

  private View newVersionBtnView;

  /**
   * Kept only for its listener, because the log-out view has no matching field in the fragment.
   */
  private View logOutView;

  /**
   * Must run after the layout is inflated, with source as its root. An id missing from that tree
   * makes findRequiredView throw, and a view that is not of the field's class makes castView
   * throw; each error names the field or method given in its description string.
   */
  public SettingIntegratedFragment_ViewBinding(final T fragment, View source) {
    this.target = fragment;

    View view;
    // The description strings serve only the error messages. The lookup order decides only which
    // failure is reported first when several views are wrong.
    view = Utils.findRequiredView(source, R.id.profileLayout, "field 'profileLayout' and method 'onClick'");
    fragment.profileLayout = Utils.castView(view, R.id.profileLayout, "field 'profileLayout'", RelativeLayout.class);
    this.profileLayout = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable step, posted to the
    // main thread after a click, has run, so a double tap triggers one onClick. Every listener in
    // this class forwards to the same fragment.onClick, which has to tell the views apart by p0's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here, since
    // this class has no listener to remove from them.
    fragment.atImgView = Utils.findRequiredViewAsType(source, R.id.atImgView, "field 'atImgView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.accountLayout, "field 'accountLayout' and method 'onClick'");
    fragment.accountLayout = Utils.castView(view, R.id.accountLayout, "field 'accountLayout'", RelativeLayout.class);
    this.accountLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emailChangeTxtView, "field 'emailChangeTxtView' and method 'onClick'");
    fragment.emailChangeTxtView = Utils.castView(view, R.id.emailChangeTxtView, "field 'emailChangeTxtView'", TextView.class);
    this.emailChangeTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.mobileNumModifyText = Utils.findRequiredViewAsType(source, R.id.mobileNumModifyText, "field 'mobileNumModifyText'", TextView.class);
    // No type is passed, so emailChangeLayout and mobileNumModifyBtn are bound as plain View.
    fragment.emailChangeLayout = Utils.findRequiredView(source, R.id.emailChangeLayout, "field 'emailChangeLayout'");
    fragment.mobileNumText = Utils.findRequiredViewAsType(source, R.id.mobileNumText, "field 'mobileNumText'", TextView.class);
    fragment.mobileNumModifyBtn = Utils.findRequiredView(source, R.id.mobileNumModifyBtn, "field 'mobileNumModifyBtn'");
    view = Utils.findRequiredView(source, R.id.mobileNumLayout, "field 'mobileNumLayout' and method 'onClick'");
    fragment.mobileNumLayout = Utils.castView(view, R.id.mobileNumLayout, "field 'mobileNumLayout'", RelativeLayout.class);
    this.mobileNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.birthNumText = Utils.findRequiredViewAsType(source, R.id.birthNumText, "field 'birthNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthLayout, "field 'birthLayout' and method 'onClick'");
    fragment.birthLayout = Utils.castView(view, R.id.birthLayout, "field 'birthLayout'", RelativeLayout.class);
    this.birthLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuChangeLLayout, "field 'menuChangeLLayout' and method 'onClick'");
    fragment.menuChangeLLayout = Utils.castView(view, R.id.menuChangeLLayout, "field 'menuChangeLLayout'", RelativeLayout.class);
    this.menuChangeLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.chatSettingText = Utils.findRequiredViewAsType(source, R.id.chatSettingText, "field 'chatSettingText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chatSettingLayout, "field 'chatSettingLayout' and method 'onClick'");
    fragment.chatSettingLayout = Utils.castView(view, R.id.chatSettingLayout, "field 'chatSettingLayout'", RelativeLayout.class);
    this.chatSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchAllowSettingLayout, "field 'searchAllowSettingLayout' and method 'onClick'");
    fragment.searchAllowSettingLayout = Utils.castView(view, R.id.searchAllowSettingLayout, "field 'searchAllowSettingLayout'", RelativeLayout.class);
    this.searchAllowSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blockSettingLayout, "field 'blockSettingLayout' and method 'onClick'");
    fragment.blockSettingLayout = Utils.castView(view, R.id.blockSettingLayout, "field 'blockSettingLayout'", RelativeLayout.class);
    this.blockSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notiSettingLayout, "field 'notiSettingLayout' and method 'onClick'");
    fragment.notiSettingLayout = Utils.castView(view, R.id.notiSettingLayout, "field 'notiSettingLayout'", RelativeLayout.class);
    this.notiSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // appLockLayout is bound without a listener from this class, unlike the neighbouring layout
    // rows.
    fragment.appLockLayout = Utils.findRequiredViewAsType(source, R.id.appLockLayout, "field 'appLockLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.changeLLayout, "field 'changeLLayout' and method 'onClick'");
    fragment.changeLLayout = Utils.castView(view, R.id.changeLLayout, "field 'changeLLayout'", RelativeLayout.class);
    this.changeLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.gocomArrowImgView = Utils.findRequiredViewAsType(source, R.id.gocomArrowImgView, "field 'gocomArrowImgView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.helpDeskLayout, "field 'helpDeskLayout' and method 'onClick'");
    fragment.helpDeskLayout = Utils.castView(view, R.id.helpDeskLayout, "field 'helpDeskLayout'", RelativeLayout.class);
    this.helpDeskLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.licenceArrowImgView = Utils.findRequiredViewAsType(source, R.id.licenceArrowImgView, "field 'licenceArrowImgView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.licenseLayout, "field 'licenseLayout' and method 'onClick'");
    fragment.licenseLayout = Utils.castView(view, R.id.licenseLayout, "field 'licenseLayout'", RelativeLayout.class);
    this.licenseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.termsSettingLayout, "field 'termsSettingLayout' and method 'onClick'");
    fragment.termsSettingLayout = Utils.castView(view, R.id.termsSettingLayout, "field 'termsSettingLayout'", RelativeLayout.class);
    this.termsSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.persInfoSettingLayout, "field 'persInfoSettingLayout' and method 'onClick'");
    fragment.persInfoSettingLayout = Utils.castView(view, R.id.persInfoSettingLayout, "field 'persInfoSettingLayout'", RelativeLayout.class);
    this.persInfoSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // The switches and the check box are bound without listeners from this class, so any change
    // handling must be attached elsewhere.
    fragment.birthModifySwitch = Utils.findRequiredViewAsType(source, R.id.birthModifySwitch, "field 'birthModifySwitch'", SwitchCompat.class);
    fragment.searchAllowSwitch = Utils.findRequiredViewAsType(source, R.id.searchAllowSwitch, "field 'searchAllowSwitch'", SwitchCompat.class);
    fragment.appLockSwitch = Utils.findRequiredViewAsType(source, R.id.appLockSwitch, "field 'appLockSwitch'", SwitchCompat.class);
    fragment.otherAccountBadgeImgView = Utils.findRequiredViewAsType(source, R.id.otherAccountBadgeImgView, "field 'otherAccountBadgeImgView'", ImageView.class);
    fragment.profileImgView = Utils.findRequiredViewAsType(source, R.id.profileImgView, "field 'profileImgView'", ImageView.class);
    fragment.nameTxtView = Utils.findRequiredViewAsType(source, R.id.nameTxtView, "field 'nameTxtView'", TextView.class);
    fragment.emailTxtView = Utils.findRequiredViewAsType(source, R.id.emailTxtView, "field 'emailTxtView'", TextView.class);
    fragment.versionTxtView = Utils.findRequiredViewAsType(source, R.id.versionTxtView, "field 'versionTxtView'", TextView.class);
    fragment.versionLayout = Utils.findRequiredViewAsType(source, R.id.versionLayout, "field 'versionLayout'", RelativeLayout.class);
    fragment.newVersionTxtView = Utils.findRequiredViewAsType(source, R.id.newVersionTxtView, "field 'newVersionTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.newVersionBtnView, "field 'newVersionBtnView' and method 'onClick'");
    // Cast to TextView, so the layout may declare this view as TextView or any subclass of it; any
    // other widget type fails here.
    fragment.newVersionBtnView = Utils.castView(view, R.id.newVersionBtnView, "field 'newVersionBtnView'", TextView.class);
    this.newVersionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.appLockCheckBox = Utils.findRequiredViewAsType(source, R.id.appLockCheckBox, "field 'appLockCheckBox'", CheckBox.class);
    // The layout ids use underscores while the field names are camel case; these lines, not the
    // names, fix which id feeds which field.
    fragment.facebookEmail = Utils.findRequiredViewAsType(source, R.id.facebook_email, "field 'facebookEmail'", TextView.class);
    fragment.facebookLoginBtn = Utils.findRequiredViewAsType(source, R.id.facebook_login_btn, "field 'facebookLoginBtn'", Button.class);
    fragment.facebookLogoutBtn = Utils.findRequiredViewAsType(source, R.id.facebook_logout_btn, "field 'facebookLogoutBtn'", Button.class);
    // setting_log_out only gets a listener; with no fragment field to fill, its description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.setting_log_out, "method 'onClick'");
    this.logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The first successful call ends by nulling target, so any later call throws
    // IllegalStateException here.
    T target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls every fragment field the constructor assigned, so the fragment stops holding the view
    // tree. A new binding added to the constructor needs its matching null here.
    target.profileLayout = null;
    target.atImgView = null;
    target.accountLayout = null;
    target.emailChangeTxtView = null;
    target.mobileNumModifyText = null;
    target.emailChangeLayout = null;
    target.mobileNumText = null;
    target.mobileNumModifyBtn = null;
    target.mobileNumLayout = null;
    target.birthNumText = null;
    target.birthLayout = null;
    target.menuChangeLLayout = null;
    target.chatSettingText = null;
    target.chatSettingLayout = null;
    target.searchAllowSettingLayout = null;
    target.blockSettingLayout = null;
    target.notiSettingLayout = null;
    target.appLockLayout = null;
    target.changeLLayout = null;
    target.gocomArrowImgView = null;
    target.helpDeskLayout = null;
    target.licenceArrowImgView = null;
    target.licenseLayout = null;
    target.termsSettingLayout = null;
    target.persInfoSettingLayout = null;
    target.birthModifySwitch = null;
    target.searchAllowSwitch = null;
    target.appLockSwitch = null;
    target.otherAccountBadgeImgView = null;
    target.profileImgView = null;
    target.nameTxtView = null;
    target.emailTxtView = null;
    target.versionTxtView = null;
    target.versionLayout = null;
    target.newVersionTxtView = null;
    target.newVersionBtnView = null;
    target.appLockCheckBox = null;
    target.facebookEmail = null;
    target.facebookLoginBtn = null;
    target.facebookLogoutBtn = null;

    // Each listener captures the fragment, so it is detached before the reference is dropped;
    // otherwise a view that outlives this binding would still call the fragment's onClick. These
    // fields are non-null at this point because the constructor either set all of them or threw.
    this.profileLayout.setOnClickListener(null);
    this.profileLayout = null;
    this.accountLayout.setOnClickListener(null);
    this.accountLayout = null;
    this.emailChangeTxtView.setOnClickListener(null);
    this.emailChangeTxtView = null;
    this.mobileNumLayout.setOnClickListener(null);
    this.mobileNumLayout = null;
    this.birthLayout.setOnClickListener(null);
    this.birthLayout = null;
    this.menuChangeLLayout.setOnClickListener(null);
    this.menuChangeLLayout = null;
    this.chatSettingLayout.setOnClickListener(null);
    this.chatSettingLayout = null;
    this.searchAllowSettingLayout.setOnClickListener(null);
    this.searchAllowSettingLayout = null;
    this.blockSettingLayout.setOnClickListener(null);
    this.blockSettingLayout = null;
    this.notiSettingLayout.setOnClickListener(null);
    this.notiSettingLayout = null;
    this.changeLLayout.setOnClickListener(null);
    this.changeLLayout = null;
    this.helpDeskLayout.setOnClickListener(null);
    this.helpDeskLayout = null;
    this.licenseLayout.setOnClickListener(null);
    this.licenseLayout = null;
    this.termsSettingLayout.setOnClickListener(null);
    this.termsSettingLayout = null;
    this.persInfoSettingLayout.setOnClickListener(null);
    this.persInfoSettingLayout = null;
    this.newVersionBtnView.setOnClickListener(null);
    this.newVersionBtnView = null;
    this.logOutView.setOnClickListener(null);
    this.logOutView = null;

    // Cleared last, so a repeated unbind hits the check above instead of failing on a null view.
    this.target = null;
  }
}
