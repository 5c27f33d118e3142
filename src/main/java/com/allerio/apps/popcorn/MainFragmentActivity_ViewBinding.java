/*
 * Connects MainFragmentActivity's view fields and click handling to the views of an inflated
 * layout. The constructor looks up each view by id under source. Required lookups fail when the id
 * is absent, while optional ones leave the field null. Seventeen views get a
 * DebouncingOnClickListener that forwards to target.onNavigationClick, and each is also kept in a
 * private field so unbind can detach it. unbind clears the target's fields, removes every listener
 * and drops the target, so it works once per binding and a second call throws
 * IllegalStateException.
 */
package com.allerio.apps.popcorn;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class MainFragmentActivity_ViewBinding<T extends MainFragmentActivity> implements Unbinder {
  /**
   * Held until unbind so the activity's fields can be cleared. A null value afterwards marks the
   * binding as released.
   */
  protected T target;

  /**
   * profileImgView is both a bound field and a click source. This separate reference lets unbind
   * remove its listener.
   */
  private View profileImgClickView;

  /**
   * This and the click sources below are stored only so unbind can detach them; the activity never
   * receives them as fields.
   */
  private View newsLayout;

  private View presentStoreLayout;

  private View ilchonAcceptLayout;

  private View todayHistoryLayout;

  private View updateLayout;

  private View mySongLayout;

  private View clubLayout;

  private View mainLayout;

  private View settingLayout;

  private View loginButton;

  private View loginOtherAccountButton;

  private View loginOtherAccountButton2;

  private View findPeopleLayout;

  private View mypodoLayout;

  private View noLoginProfileImageView;

  private View navigationHeaderBottomButton;

  /**
   * source is the root searched for every id. target is the activity whose fields are filled and
   * whose onNavigationClick receives every click.
   */
  public MainFragmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a scratch reference for each click source as it is found.
    View view;
    // The text labels this binding in the exception thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.profileImgView, "method 'onNavigationClick'");
    // The view found for the click binding is also cast to ImageView for the field, so a view of
    // another type at this id fails here.
    target.profileImgView = Utils.castView(view, R.id.profileImgView, "field 'profileImgView'", ImageView.class);
    profileImgClickView = view;
    // The debouncing listener ignores a click that follows too closely after an accepted one, so a
    // quick double tap does not call onNavigationClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    // Optional lookups leave these fields null when the layout lacks the id, so the activity must
    // null-check them before use.
    target.profileNameTxtView = Utils.findOptionalViewAsType(source, R.id.profileNameTxtView, "field 'profileNameTxtView'", TextView.class);
    target.emailTxtView = Utils.findOptionalViewAsType(source, R.id.emailTxtView, "field 'emailTxtView'", TextView.class);
    target.textCashAmount = Utils.findOptionalViewAsType(source, R.id.textCashAmount, "field 'textCashAmount'", TextView.class);
    // navigationView and drawerLayout are required; a layout without them fails binding right
    // here.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.newsBadgeTxtView = Utils.findOptionalViewAsType(source, R.id.newsBadgeTxtView, "field 'newsBadgeTxtView'", TextView.class);
    target.updateBagdeImgView = Utils.findOptionalViewAsType(source, R.id.updateBagdeImgView, "field 'updateBagdeImgView'", ImageView.class);
    target.ilchonAcceptBagdeImgView = Utils.findOptionalViewAsType(source, R.id.ilchonAcceptBagdeImgView, "field 'ilchonAcceptBagdeImgView'", ImageView.class);
    // Every row from here on shares the one onNavigationClick handler, which has to tell rows
    // apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.newsLLayout, "method 'onNavigationClick'");
    newsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.presentStoreLLayout, "method 'onNavigationClick'");
    presentStoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ilchonAcceptLLayout, "method 'onNavigationClick'");
    ilchonAcceptLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.todayHistoryLLayout, "method 'onNavigationClick'");
    todayHistoryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateLLayout, "method 'onNavigationClick'");
    updateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mySongLLayout, "method 'onNavigationClick'");
    mySongLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clubLLayout, "method 'onNavigationClick'");
    clubLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainLLayout, "method 'onNavigationClick'");
    mainLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingLLayout, "method 'onNavigationClick'");
    settingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    // The login buttons go to the same handler as the navigation rows, so their ids must be
    // handled there too.
    view = Utils.findRequiredView(source, R.id.buttonLogin, "method 'onNavigationClick'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLoginOtherAccount, "method 'onNavigationClick'");
    loginOtherAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLoginOtherAccount2, "method 'onNavigationClick'");
    loginOtherAccountButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.findPeopleLayout, "method 'onNavigationClick'");
    findPeopleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mypodoLayout, "method 'onNavigationClick'");
    mypodoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.noLogInProfileImageView, "method 'onNavigationClick'");
    noLoginProfileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    // Last click source. Any new one needs a matching field and a matching detach step in unbind.
    view = Utils.findRequiredView(source, R.id.navigation_header_bottom_btn, "method 'onNavigationClick'");
    navigationHeaderBottomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and the field clearing both use one reference.
    T target = this.target;
    // this.target is nulled at the end, so a repeated unbind call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears only the fields assigned in the constructor. The click-only views were never stored
    // on the activity.
    target.profileImgView = null;
    target.profileNameTxtView = null;
    target.emailTxtView = null;
    target.textCashAmount = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.newsBadgeTxtView = null;
    target.updateBagdeImgView = null;
    target.ilchonAcceptBagdeImgView = null;

    // Each listener refers to target through its closure, so removing it stops the view from
    // holding the activity after unbind.
    profileImgClickView.setOnClickListener(null);
    profileImgClickView = null;
    newsLayout.setOnClickListener(null);
    newsLayout = null;
    presentStoreLayout.setOnClickListener(null);
    presentStoreLayout = null;
    ilchonAcceptLayout.setOnClickListener(null);
    ilchonAcceptLayout = null;
    todayHistoryLayout.setOnClickListener(null);
    todayHistoryLayout = null;
    updateLayout.setOnClickListener(null);
    updateLayout = null;
    mySongLayout.setOnClickListener(null);
    mySongLayout = null;
    clubLayout.setOnClickListener(null);
    clubLayout = null;
    mainLayout.setOnClickListener(null);
    mainLayout = null;
    settingLayout.setOnClickListener(null);
    settingLayout = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    loginOtherAccountButton.setOnClickListener(null);
    loginOtherAccountButton = null;
    loginOtherAccountButton2.setOnClickListener(null);
    loginOtherAccountButton2 = null;
    findPeopleLayout.setOnClickListener(null);
    findPeopleLayout = null;
    mypodoLayout.setOnClickListener(null);
    mypodoLayout = null;
    noLoginProfileImageView.setOnClickListener(null);
    noLoginProfileImageView = null;
    navigationHeaderBottomButton.setOnClickListener(null);
    navigationHeaderBottomButton = null;

    // Marks the binding as released for the check at the top of this method.
    this.target = null;
  }
}
