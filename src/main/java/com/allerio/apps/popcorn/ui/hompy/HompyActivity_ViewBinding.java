/*
 * Connects HompyActivity's view fields and click handlers to the views inside a given root, and
 * later disconnects them. The constructor looks up each view by id and writes it into the
 * activity's field. For clickable views, it also attaches a debouncing listener that forwards to
 * onCustomToolbarClick or onNavigationClick. Views that take clicks are also kept in private
 * fields here. unbind reverses all of this once: it nulls the activity fields, removes each
 * listener and drops the target, so a second call throws.
 */
package com.allerio.apps.popcorn.ui.hompy;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.view.CustomViewPager;

/**
 * Generic over T so the same binding code serves HompyActivity and its subclasses. target is the
 * only link back to the activity and becomes null after unbind.
 */
public class HompyActivity_ViewBinding<T extends HompyActivity> implements Unbinder {
  /**
   * Set in the constructor and checked by unbind. The listeners do not read this field; they use
   * the constructor's final parameter, which they capture.
   */
  protected T target;

  /**
   * Each view* field holds a view that received a click listener, whether or not the activity also
   * keeps that view, so unbind can clear the listener later.
   */
  private View viewProfileRLayout;

  private View viewNickNameTxtView;

  private View viewAlarmImgView;

  private View viewHompyExpandBtn;

  private View viewDeleteTxtView;

  private View viewMoveTxtView;

  private View viewChangeAuthTxtView;

  private View viewSettingImageView;

  private View viewProfileImgView;

  private View viewNewsLLayout;

  private View viewPresentStoreLLayout;

  private View viewIlchonAcceptLLayout;

  private View viewTodayHistoryLLayout;

  private View viewUpdateLLayout;

  private View viewMySongLLayout;

  private View viewClubLLayout;

  private View viewMainLLayout;

  private View viewSettingLLayout;

  private View viewButtonLogin;

  private View viewButtonLoginOtherAccount;

  private View viewButtonLoginOtherAccount2;

  private View viewFindPeopleLayout;

  private View viewMypodoLayout;

  private View viewNavigationHeaderBottomBtn;

  /**
   * source is the root searched for every id. A required lookup throws, with the description
   * string in its message, if the id is missing or the view has the wrong type. An optional lookup
   * leaves the field null instead.
   */
  public HompyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: it is found once, cast into the activity field,
    // stored in its view* field, and then given its listener.
    View view;
    // These ids may be absent from the layout, in which case the activity field is null, so
    // activity code must check it before use.
    target.bgImgView = Utils.findOptionalViewAsType(source, R.id.bgImgView, "field 'bgImgView'", ImageView.class);
    target.myHomeContainer = Utils.findOptionalViewAsType(source, R.id.myHomeContainer, "field 'myHomeContainer'", FrameLayout.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    // Splitting the step into findRequiredView and castView keeps the untyped view for the
    // listener and unbind, and the typed view for the activity field.
    view = Utils.findRequiredView(source, R.id.profileRLayout, "field 'profileRLayout' and method 'onCustomToolbarClick'");
    target.profileRLayout = Utils.castView(view, R.id.profileRLayout, "field 'profileRLayout'", RelativeLayout.class);
    viewProfileRLayout = view;
    // The debouncing listener ignores further clicks until the main thread has re-enabled it after
    // the current one, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomToolbarClick(v);
      }
    });
    // The nickname, alarm, delete, move and change-auth views all go to onCustomToolbarClick. That
    // method receives the tapped view as its only argument, which is how it can tell them apart.
    view = Utils.findRequiredView(source, R.id.nickNameTxtView, "field 'nickNameTxtView' and method 'onCustomToolbarClick'");
    target.nickNameTxtView = Utils.castView(view, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
    viewNickNameTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomToolbarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarmImgView, "field 'alarmImgView' and method 'onCustomToolbarClick'");
    target.alarmImgView = Utils.castView(view, R.id.alarmImgView, "field 'alarmImgView'", ImageView.class);
    viewAlarmImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomToolbarClick(v);
      }
    });
    // alarmNew and alarmLayout get no listeners, so there is no view* field for them and unbind
    // only nulls their activity fields.
    target.alarmNew = Utils.findRequiredViewAsType(source, R.id.alarmNew, "field 'alarmNew'", TextView.class);
    target.alarmLayout = Utils.findRequiredViewAsType(source, R.id.alarmLayout, "field 'alarmLayout'", RelativeLayout.class);
    // Unlike the views around it, the expand button is routed to onNavigationClick rather than
    // onCustomToolbarClick.
    view = Utils.findRequiredView(source, R.id.hompy_expand_btn, "field 'mHompyExpandBtn' and method 'onNavigationClick'");
    target.mHompyExpandBtn = Utils.castView(view, R.id.hompy_expand_btn, "field 'mHompyExpandBtn'", ImageView.class);
    viewHompyExpandBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteTxtView, "field 'deleteTxtView' and method 'onCustomToolbarClick'");
    target.deleteTxtView = Utils.castView(view, R.id.deleteTxtView, "field 'deleteTxtView'", TextView.class);
    viewDeleteTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomToolbarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moveTxtView, "field 'moveTxtView' and method 'onCustomToolbarClick'");
    target.moveTxtView = Utils.castView(view, R.id.moveTxtView, "field 'moveTxtView'", TextView.class);
    viewMoveTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomToolbarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeAuthTxtView, "field 'changeAuthTxtView' and method 'onCustomToolbarClick'");
    target.changeAuthTxtView = Utils.castView(view, R.id.changeAuthTxtView, "field 'changeAuthTxtView'", TextView.class);
    viewChangeAuthTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomToolbarClick(v);
      }
    });
    // These containers are required and take no clicks. If any one is missing, the constructor
    // throws before the later views are bound.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.settingImageView, "field 'settingImageView' and method 'onNavigationClick'");
    target.settingImageView = Utils.castView(view, R.id.settingImageView, "field 'settingImageView'", ImageView.class);
    viewSettingImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    // From here on the handler is onNavigationClick. The profile image is also stored on the
    // activity, as well as in viewProfileImgView.
    view = Utils.findRequiredView(source, R.id.profileImgView, "method 'onNavigationClick'");
    target.profileImgView = Utils.castView(view, R.id.profileImgView, "field 'profileImgView'", ImageView.class);
    viewProfileImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    // These header texts, badges and the celeb list are optional, so the activity may see null for
    // any of them when the layout lacks them.
    target.profileNameTxtView = Utils.findOptionalViewAsType(source, R.id.profileNameTxtView, "field 'profileNameTxtView'", TextView.class);
    target.emailTxtView = Utils.findOptionalViewAsType(source, R.id.emailTxtView, "field 'emailTxtView'", TextView.class);
    target.textCashAmount = Utils.findOptionalViewAsType(source, R.id.textCashAmount, "field 'textCashAmount'", TextView.class);
    target.newsBadgeTxtView = Utils.findOptionalViewAsType(source, R.id.newsBadgeTxtView, "field 'newsBadgeTxtView'", TextView.class);
    target.updateBagdeImgView = Utils.findOptionalViewAsType(source, R.id.updateBagdeImgView, "field 'updateBagdeImgView'", ImageView.class);
    target.ilchonAcceptBagdeImgView = Utils.findOptionalViewAsType(source, R.id.ilchonAcceptBagdeImgView, "field 'ilchonAcceptBagdeImgView'", ImageView.class);
    // The title bar image and nickname are required, unlike the optional header items just above.
    target.titleBarProfileImageView = Utils.findRequiredViewAsType(source, R.id.titleBarProfileImageView, "field 'titleBarProfileImageView'", ImageView.class);
    target.titleBarnickNameTxtView = Utils.findRequiredViewAsType(source, R.id.titleBarnickNameTxtView, "field 'titleBarnickNameTxtView'", TextView.class);
    target.celebListView = Utils.findOptionalViewAsType(source, R.id.celebListView, "field 'celebListView'", RecyclerView.class);
    // navigationView and drawerLayout are required, so binding fails here if the layout has no
    // drawer.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // From here the views are bound only for clicks. The activity gets no field for them, and the
    // view* field here is the only reference unbind uses to clear each listener.
    view = Utils.findRequiredView(source, R.id.newsLLayout, "method 'onNavigationClick'");
    viewNewsLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.presentStoreLLayout, "method 'onNavigationClick'");
    viewPresentStoreLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ilchonAcceptLLayout, "method 'onNavigationClick'");
    viewIlchonAcceptLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.todayHistoryLLayout, "method 'onNavigationClick'");
    viewTodayHistoryLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateLLayout, "method 'onNavigationClick'");
    viewUpdateLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mySongLLayout, "method 'onNavigationClick'");
    viewMySongLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clubLLayout, "method 'onNavigationClick'");
    viewClubLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainLLayout, "method 'onNavigationClick'");
    viewMainLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingLLayout, "method 'onNavigationClick'");
    viewSettingLLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    // The login buttons and the bottom header button share onNavigationClick with the menu rows.
    // One handler receives all of them, told apart only by the view passed in.
    view = Utils.findRequiredView(source, R.id.buttonLogin, "method 'onNavigationClick'");
    viewButtonLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLoginOtherAccount, "method 'onNavigationClick'");
    viewButtonLoginOtherAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLoginOtherAccount2, "method 'onNavigationClick'");
    viewButtonLoginOtherAccount2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.findPeopleLayout, "method 'onNavigationClick'");
    viewFindPeopleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mypodoLayout, "method 'onNavigationClick'");
    viewMypodoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
    // This is the last binding. If a required id above was missing, the constructor threw before
    // reaching this point: listeners set earlier stay attached, and no binding object is returned
    // to unbind them.
    view = Utils.findRequiredView(source, R.id.navigation_header_bottom_btn, "method 'onNavigationClick'");
    viewNavigationHeaderBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick(v);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor has finished. Because target is null after
   * the first call, a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each activity field means activity code that runs after unbind sees null rather than
    // a detached view.
    target.bgImgView = null;
    target.myHomeContainer = null;
    target.profileImageView = null;
    target.profileRLayout = null;
    target.nickNameTxtView = null;
    target.alarmImgView = null;
    target.alarmNew = null;
    target.alarmLayout = null;
    target.mHompyExpandBtn = null;
    target.deleteTxtView = null;
    target.moveTxtView = null;
    target.changeAuthTxtView = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.collapsingToolbar = null;
    target.appbarLayout = null;
    target.viewPager = null;
    target.mainContent = null;
    target.settingImageView = null;
    target.profileImgView = null;
    target.profileNameTxtView = null;
    target.emailTxtView = null;
    target.textCashAmount = null;
    target.newsBadgeTxtView = null;
    target.updateBagdeImgView = null;
    target.ilchonAcceptBagdeImgView = null;
    target.titleBarProfileImageView = null;
    target.titleBarnickNameTxtView = null;
    target.celebListView = null;
    target.navigationView = null;
    target.drawerLayout = null;

    // Listeners are removed before the references are dropped. Each listener captures target, so
    // leaving them on the views would keep the activity reachable through them.
    viewProfileRLayout.setOnClickListener(null);
    viewProfileRLayout = null;
    viewNickNameTxtView.setOnClickListener(null);
    viewNickNameTxtView = null;
    viewAlarmImgView.setOnClickListener(null);
    viewAlarmImgView = null;
    viewHompyExpandBtn.setOnClickListener(null);
    viewHompyExpandBtn = null;
    viewDeleteTxtView.setOnClickListener(null);
    viewDeleteTxtView = null;
    viewMoveTxtView.setOnClickListener(null);
    viewMoveTxtView = null;
    viewChangeAuthTxtView.setOnClickListener(null);
    viewChangeAuthTxtView = null;
    viewSettingImageView.setOnClickListener(null);
    viewSettingImageView = null;
    viewProfileImgView.setOnClickListener(null);
    viewProfileImgView = null;
    // Click-only views are cleared the same way. This is the only place their listeners are
    // removed.
    viewNewsLLayout.setOnClickListener(null);
    viewNewsLLayout = null;
    viewPresentStoreLLayout.setOnClickListener(null);
    viewPresentStoreLLayout = null;
    viewIlchonAcceptLLayout.setOnClickListener(null);
    viewIlchonAcceptLLayout = null;
    viewTodayHistoryLLayout.setOnClickListener(null);
    viewTodayHistoryLLayout = null;
    viewUpdateLLayout.setOnClickListener(null);
    viewUpdateLLayout = null;
    viewMySongLLayout.setOnClickListener(null);
    viewMySongLLayout = null;
    viewClubLLayout.setOnClickListener(null);
    viewClubLLayout = null;
    viewMainLLayout.setOnClickListener(null);
    viewMainLLayout = null;
    viewSettingLLayout.setOnClickListener(null);
    viewSettingLLayout = null;
    viewButtonLogin.setOnClickListener(null);
    viewButtonLogin = null;
    viewButtonLoginOtherAccount.setOnClickListener(null);
    viewButtonLoginOtherAccount = null;
    viewButtonLoginOtherAccount2.setOnClickListener(null);
    viewButtonLoginOtherAccount2 = null;
    viewFindPeopleLayout.setOnClickListener(null);
    viewFindPeopleLayout = null;
    viewMypodoLayout.setOnClickListener(null);
    viewMypodoLayout = null;
    viewNavigationHeaderBottomBtn.setOnClickListener(null);
    viewNavigationHeaderBottomBtn = null;

    // Clearing target last is what makes the check at the top of unbind reject a repeated call.
    this.target = null;
  }
}
