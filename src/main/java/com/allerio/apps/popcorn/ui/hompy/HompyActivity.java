/*
 * Shows one person's home screen with a collapsing header, a drawer, four content tabs and a
 * post-management mode, and keeps them in step through an Otto event bus. onCreate reads the home
 * id and caller from the intent. scopeHelper then decides whether the home is the signed-in user's
 * own, and initView builds the views and registers on the bus. lifecycleHandler loads the home
 * data; its owner drives setupTabs and an Owner bus post that fills the header. Bus events switch
 * the toolbar into an edit mode whose delete, move and permission actions send REST requests on
 * the checked posts. A successful request posts PostEditChangeEvent, which ends edit mode again.
 */
package com.allerio.apps.popcorn.ui.hompy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.notification.GetGladIlchonBadgesCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.billing.UserCashInfoModel;
import com.allerio.apps.popcorn.model.notification.GetGladIlchonBadgesResult;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.service.notification.SavePushInfo;
import com.allerio.apps.popcorn.ui.BottomMenuFragment;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.setting.AccountListFragment;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.gcm.NotiBadgeManager;
import com.common.gcm.NotiUpdateEvent;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.view.CustomViewPager;
import com.common.util.BlurUtil;
import com.common.util.ImageUploadUtil;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.folder.FolderMangementActivity;
import com.weldedex.minihompy.home.MinihompyFolderContainerFragment;
import com.weldedex.minihompy.home.MinihompyLastedListFragment;
import com.weldedex.minihompy.home.MinihompyMinimeFragment;
import com.weldedex.minihompy.home.MinihompyTagContainerFragment;
import com.weldedex.minihompy.home.MyHomeFragment;
import com.weldedex.minihompy.home.PostAuthConfirmDialog;
import com.weldedex.minihompy.home.TabFragmentAdapter;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.data.HomeFolder;
import com.weldedex.minihompy.home.data.MinihompyTotalParamData;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.home.data.PostList;
import com.weldedex.minihompy.home.event.BackgroundImageEvent;
import com.weldedex.minihompy.home.event.ListTogoleEvent;
import com.weldedex.minihompy.home.event.MenuEvent;
import com.weldedex.minihompy.home.event.OpenHomeSettingDialog;
import com.weldedex.minihompy.home.event.OpenProfileDialogEvent;
import com.weldedex.minihompy.home.event.PageEvent;
import com.weldedex.minihompy.home.event.PostEditChangeEvent;
import com.weldedex.minihompy.home.event.TabLayoutVisiviltyEvent;
import com.weldedex.minihompy.profile.ProfileConfirmDialog;
import com.weldedex.minihompy.profile.ProfileSettingEvent;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.data.PhotoUploadResultData;
import com.weldedex.minihompy9.app.E;
import com.weldedex.minihompy9.common.util.ContextUtilsKt;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import retrofit.RetrofitError;

import timber.log.Timber;

public class HompyActivity extends BaseChocoFragmentActivity implements BottomMenuFragment.BottomMenuInterface, MyHomeFragment.MyHomeFragmentInterface {
  /**
   * Intent extra key for the caller kind; onCreate reads it with default 0, so an intent without
   * it counts as CALL_FROM_THUMNAIL. Only CALL_FROM_MAIN changes behaviour: drawer unlock, exit
   * dialog, bottom menu and finishing with a FragmentState result.
   */
  public final static String CALL_FROM = "callFrom";
  public final static int CALL_FROM_THUMNAIL = 0;
  public final static int CALL_FROM_WEB = 1;
  public final static int CALL_FROM_MAIN = 2;
  /**
   * Request code for FolderMangementActivity, handled in onActivityResult; it shares the value 1
   * with CALL_FROM_WEB, but the two are used in unrelated places.
   */
  public final static int FOLDER_MOVE = 1;
  /**
   * Static, so it is shared by every instance for the life of the process. lifecycleHandler adds
   * the visit-count parameter only when another user's home differs from the last one recorded
   * here. For example, opening home A twice in a row counts once, while A, B, A counts three
   * times.
   */
  public static String LAST_VISIT_HOME = "";
  
  /**
   * Values carried in the SETTING_RESPONSE extra of a request-code-100 result. LOGOUT and
   * WITHDRAWAL both end this screen with FragmentState -1; MODIFY_PROFILE falls through to the
   * default branch and does nothing here.
   */
  public static final int RESPONSE_MODIFY_PROFILE = 1000;
  public static final int RESPONSE_LOGOUT = 1001;
  public static final int RESPONSE_WITHDRAWAL = 1002;
  
  /**
   * Request code for the single-photo gallery pick started from the permission listener; its
   * result starts the profile image upload in onActivityResult.
   */
  public static final int REQUEST_CODE_GALLERY_PROFILE_EDIT = 101;
  
  public static final String SETTING_RESPONSE = "response";
  
  public static final int REQUEST_CODE_AVATAR_SHOP = 1212;
  public static final int RESULT_CODE_ADDED_FROM_AVATAR_SHOP = 1;

  public static final String FROM = "HompyActivity";

  /**
   * Opens a home. A user number may stand as the home id (callers pass either); an empty id opens
   * the signed-in user's own home (see scopeHelper).
   */
  public static void startHome(Context context, String homeId) {
    startWithHomeId(context, homeId);
  }

  /** The current home screen, {@link HompyActivityKT}, shows the home. */
  public static void startWithHomeId(Context context, String homeId) {
    HompyActivityKT.start(context, homeId);
  }

  /**
   * From a profile thumbnail: the home id when given, else the user number.
   */
  public static void startFromThumbNail(Context context, String userNo, String homeId) {
    // Falls back to the user number when no home id is given; e.g. userNo "123" with homeId ""
    // opens "123".
    startWithHomeId(context, TextUtils.isEmpty(homeId) ? userNo : homeId);
  }

  /**
   * callFrom is not forwarded; the id choice is the same as in startFromThumbNail.
   */
  public static void startFromNoti(Context context, String userNo, String homeId, int callFrom) {
    startWithHomeId(context, TextUtils.isEmpty(homeId) ? userNo : homeId);
  }

  /**
   * Set to this in onCreate, so anonymous callbacks and lambdas can reach the activity.
   */
  private HompyActivity activityRef;
  
  @BindView(R.id.settingImageView)
  ImageView settingImageView;
  @BindView(R.id.appbar_layout)
  AppBarLayout appbarLayout;
  
  @BindView(R.id.collapsing_toolbar)
  CollapsingToolbarLayout collapsingToolbar;
  
  @BindView(R.id.drawerLayout)
  DrawerLayout drawerLayout;

  @BindView(R.id.navigationView)
  NavigationView navigationView;
  
  @BindView(R.id.main_content)
  CoordinatorLayout mainContent;

  @Nullable
  @BindView(R.id.celebListView)
  RecyclerView celebListView;
  
  
  @Nullable
  @BindView(R.id.profileImgView)
  ImageView profileImgView;
  
  @Nullable
  @BindView(R.id.profileNameTxtView)
  TextView profileNameTxtView;
  
  @Nullable
  @BindView(R.id.emailTxtView)
  TextView emailTxtView;
  
  @Nullable
  @BindView(R.id.updateBagdeImgView)
  ImageView updateBagdeImgView;
  
  @Nullable
  @BindView(R.id.newsBadgeTxtView)
  TextView newsBadgeTxtView;
  
  @Nullable
  @BindView(R.id.ilchonAcceptBagdeImgView)
  ImageView ilchonAcceptBagdeImgView;
  
  @Nullable
  @BindView(R.id.textCashAmount)
  TextView textCashAmount;
  
  @Nullable
  @BindView(R.id.bgImgView)
  ImageView bgImgView;
  
  @Nullable
  @BindView(R.id.myHomeContainer)
  FrameLayout myHomeContainer;

  /**
   * Paging on this pager is switched off while edit mode is shown and on again when it ends.
   */
  @BindView(R.id.viewPager)
  CustomViewPager viewPager;

  @BindView(R.id.tabLayout)
  TabLayout tabLayout;

  @BindView(R.id.hompy_expand_btn)
  ImageView mHompyExpandBtn;
  
  @BindView(R.id.titleBarProfileImageView)
  ImageView titleBarProfileImageView;
  
  @BindView(R.id.titleBarnickNameTxtView)
  TextView titleBarnickNameTxtView;
  
  @BindView(R.id.profileRLayout)
  RelativeLayout profileRLayout;

  @BindView(R.id.alarmImgView)
  ImageView alarmImgView;
  
  @BindView(R.id.alarmNew)
  TextView alarmNew;
  
  @BindView(R.id.profileImageView)
  ImageView profileImageView;
  @BindView(R.id.nickNameTxtView)
  TextView nickNameTxtView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  
  @BindView(R.id.deleteTxtView)
  TextView deleteTxtView;
  
  @BindView(R.id.moveTxtView)
  TextView moveTxtView;
  
  @BindView(R.id.changeAuthTxtView)
  TextView changeAuthTxtView;
  
  
  @BindView(R.id.alarmLayout)
  RelativeLayout alarmLayout;
  
  ChocoApplication app = ChocoApplication.getInstance();
  
  
  /**
   * myHomeFragment is created in addMyHomeFragment during onCreate. The other four fragments exist
   * only after setupTabs runs on the first home response, so they are null until then.
   */
  private MyHomeFragment myHomeFragment;
  private MinihompyTagContainerFragment tagContainerFragment;
  private MinihompyMinimeFragment minimeFragment;
  private MinihompyLastedListFragment lastedListFragment;
  private MinihompyFolderContainerFragment folderContainerFragment;
  
  public int mCallFrom;
  
  /**
   * True while the post-management toolbar is shown; setTabVisivility keeps it in step, and
   * setIsEditMode can override it.
   */
  private boolean editMode;
  
  /**
   * Null until the home view request succeeds; MyHomeFragment reads it through
   * getMinihompyViewData.
   */
  MinihompyViewData homeViewData;
  /**
   * Nickname from the last matching Owner event; setTabVisivility puts it back in the title when
   * edit mode ends.
   */
  private String nickname;
  private String profileImageUrl;
  /**
   * Kept so stopRequest can mark any pending delete, move or permission request as canceled in
   * onDestroy; each stays null until its action is first used.
   */
  private RestCallback<CommonResultData> deletePostCallback;
  private RestCallback<CommonResultData> movePostCallback;
  private RestCallback<CommonResultData> changeAuthCallback;
  
  /**
   * Last mode 1 to 3 received in setTabVisivility. getCheckedPostIds collects posts only for mode
   * 1, and each success event is posted back with this mode.
   */
  private int tabMode;
  /**
   * Stays 0 unless assigned elsewhere; onResume reapplies the menu button background only when it
   * is nonzero.
   */
  private int menuButtonBackgroundRes=0;
  
  /**
   * Starts as the intent's homeId; scopeHelper replaces an empty or missing one with the signed-in
   * user's home id.
   */
  public String homeId;
  /**
   * Null in onCreate unless scopeHelper fills it for the user's own home; the home response and
   * instance-state restore set it later.
   */
  public String mTargetUserNo;
  public boolean mIsMyHompy;

  /**
   * Every callback is empty; initView installs the listener and onDestroy removes it.
   */
  DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
  };

  @Override
  public MinihompyViewData getMinihompyViewData() {
    return homeViewData;
  }

  /**
   * The order matters: views are bound before scopeHelper, because scopeHelper calls initView,
   * which uses them. The receiver registered here is unregistered in onDestroy, and the post
   * broadcasts are watched only on the user's own home.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Timber.d("## onCreate: start...");
    activityRef = this;
    setContentView(R.layout.activity_minihompy);
    ButterKnife.bind(this);
    registerReceiver(logInOutReceiver,ChocoApplication.getInstance().getLogInOutBroadcastIntentFilter());
    Intent intent = getIntent();
    homeId = intent.getStringExtra("homeId");
    mCallFrom = intent.getIntExtra(CALL_FROM, 0);
    // scopeHelper must come first: it fills an empty homeId and registers the bus, and
    // lifecycleHandler's request and Owner post depend on both.
    scopeHelper();
    lifecycleHandler();
    
    if(mIsMyHompy) {
      permissionHelper();
    }
  }
  
  /**
   * Listens to local broadcasts. Post or AIRE creation reloads the lists, and the two deletion
   * actions are mapped to their id extra (POST_ID or CONTENT_NO) and merged into one stream of ids
   * that removeListItem drops from the list.
   */
  private void permissionHelper() {
    // Returns without listening when even the fallback home id from UserManager is null.
    if(homeId == null) return;
    bind(ContextUtilsKt.localBroadcastReceives(this, filter -> {
      filter.addAction("com.weldedex.minihompy9.RegisterPostService.POST_CREATED");
      filter.addAction("com.weldedex.minihompy9.RegisterPostService.AIRE_CREATED");
      return Unit.INSTANCE;
    })).subscribe(this::onPostBroadcastReceived);
    bind(Observable.merge(
        ContextUtilsKt.localBroadcastReceives(this, filter -> {
          filter.addAction("com.weldedex.minihompy9.RegisterPostService.POST_DELETED");
          return Unit.INSTANCE;
        }).map(intent -> intent.getStringExtra("POST_ID")),
        ContextUtilsKt.localBroadcastReceives(this, filter -> {
          filter.addAction("com.weldedex.minihompy9.RegisterPostService.AIRE_DELETED");
          return Unit.INSTANCE;
        }).map(intent -> intent.getStringExtra("CONTENT_NO"))
    )).subscribe(this::removeListItem);
  }

  /**
   * The intent is not read; any create broadcast reloads everything through resultHelper.
   */
  private void onPostBroadcastReceived(
          @SuppressWarnings("UnusedParameters") final Intent intent) throws Exception {
    resultHelper();
  }

  /**
   * Only the latest-list and tag fragments reload; the folder and minime tabs are not refreshed.
   * Before setupTabs both are null and nothing happens.
   */
  private void resultHelper() {
    if (lastedListFragment != null) {
      lastedListFragment.requestAllData(true);
    }
    if (tagContainerFragment != null) {
      tagContainerFragment.requestAllData(true);
    }
  }

  /**
   * Removes the item from the latest list's view only, without a server call; before setupTabs
   * this is a no-op.
   */
  private void removeListItem(final String postId) {
    if (lastedListFragment != null) {
      lastedListFragment.deleteItemOnlyView(postId);
    }
  }
  
  /**
   * With a home id, ownership is decided by UserManager.isItMyHompy, with mTargetUserNo still
   * unset at this point in onCreate. Without one, the screen falls back to the signed-in user's
   * own home and user number.
   */
  private void scopeHelper() {
    if(homeId != null && !"".equals(homeId)) {
      if(UserManager.isItMyHompy(activityRef, homeId,mTargetUserNo)){
        mIsMyHompy = true;
      }else{
        mIsMyHompy = false;
      }
    }else{
      homeId = UserManager.getHomeId(activityRef);
      mTargetUserNo = app.getUserNo();
      mIsMyHompy = true;
    }
    
    // Clears the pending notification only when the stored push info belongs to the same user
    // number. If mTargetUserNo is null when this runs, nothing is cleared.
    if(UserManager.isItMyHompy(activityRef, homeId,mTargetUserNo)){
      DBTblSettingsApi dbApi = new DBTblSettingsApi(); 
      SavePushInfo info = dbApi.getPushInfo(101);
      if(info != null && mTargetUserNo != null && mTargetUserNo.equals(info.getUserNo())){
        NotiManager notiManager = new NotiManager(getBaseContext());
        notiManager.clearNoti(400);
      }
    }
    
    // initView runs after homeId is settled, because it checks ownership and registers the bus
    // before lifecycleHandler's Owner post.
    initView();
    
    
    // Handles the base class's permission result for request code 12: with gallery permission it
    // opens the single-photo picker, otherwise it shows the permission-failure toast.
    mOnPermissionResultListener = requestCode -> {
      if(requestCode == 12) {
        if(PermissionUtils.checkPermission(activityRef, DefinePermission.Permission.GALLERY)) {
          GalleryActivity.Companion.startActivityForSelectOnePhoto(HompyActivity.this, REQUEST_CODE_GALLERY_PROFILE_EDIT, null);
        }
        else {
          ToastManager.showCardToast(activityRef, PermissionUtils.getPermissionFailString(activityRef, DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
        }
      }
    };
    
    AccountListFragment.setDrawerListener(drawerLayout,this);
  }
  
  /**
   * Requests the home view data. On success the callback stores it, takes the owner's user number,
   * builds the tabs and posts the Owner on the bus for setMyMenuProfile2. On failure it shows a
   * not-found toast and closes the screen.
   */
  private void lifecycleHandler(){
    HashMap<String,String> params = null;
    
    // The two-argument ownership check decides the visit count, so the user's own home is never
    // counted.
    if(!UserManager.isItMyHompy(activityRef, homeId)){
      if(!LAST_VISIT_HOME.equals(homeId)){
        params = new HashMap<String,String>();
        params.put("addvisitcount", "1");
        LAST_VISIT_HOME = homeId;
      }
    }
    
    RestCallback<MinihompyViewData> callback = new RestCallback<MinihompyViewData>(activityRef, 1) {
      @Override
      public void onSuccess(MinihompyViewData viewData) {
        handleViewData(viewData);
      }

      public void handleViewData(MinihompyViewData viewData) {
        homeViewData = viewData;
        if(viewData != null){
          Owner owner = viewData.owner;
          if(owner != null){
            mTargetUserNo = owner.userNo;
            // setupTabs runs again on every successful response for this callback.
            setupTabs();
            BusProvider.getInstance().post(owner);
          }
        }
      }

      @Override
      public void onFail(int responseCode) {
        ToastManager.showToast(activityRef, R.string.emergency_not_found_home);
        finish();
        return;
      }
    };
    // HomeViewListConverter turns the response into MinihompyViewData; params is null when no
    // visit is counted.
    HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter()).getHomeDecoView(homeId, params, callback);
  }

  /**
   * Undoes what onCreate and initView registered, and marks the pending post callbacks canceled
   * before the activity is torn down.
   */
  @Override
  public void onDestroy() {
    if(drawerLayout!=null){
      drawerLayout.setDrawerListener(null);
    }
    unregisterReceiver(logInOutReceiver);
    BusProvider.getInstance().unregister(this);
    stopRequest();
    super.onDestroy();
  }
  
  /**
   * Refreshes the drawer profile, cash amount and badges each time the screen becomes visible.
   */
  @Override
  public void onResume() {
    super.onResume();
    if(menuButtonBackgroundRes != 0){
      setActionBarMenuButton2SetBackground(menuButtonBackgroundRes);
    }
    setMyMenuProfile();
  }
  
  /**
   * Only stores the new intent; homeId is read once in onCreate, so the home shown does not
   * change.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    // After this, getIntent returns null until onNewIntent sets one; onCreate has already read the
    // extras it needs.
    this.setIntent(null);//기존 intent 값 파괴...
  }
  
  /**
   * In both branches an open drawer is closed first. From the main screen, back then asks for exit
   * confirmation, and OK finishes with FragmentState 99.
   */
  @Override
  public void onBackPressed() {
    if(CALL_FROM_MAIN == mCallFrom){
      if (drawerLayout.isDrawerOpen(navigationView)) { 
        drawerLayout.closeDrawer(navigationView);
        return;
      }
      CustomDialogBuilder dig = new CustomDialogBuilder(this);
      dig.setCustomMessage(getString(R.string.str_exit));
      dig.setCustomPositiveButton(R.string.str_common_ok, (v) -> {
                finishWithFragmentState(99);
                dig.getDialog().dismiss();
      });
      dig.setCustomNegativeButton(R.string.str_common_cancel, (v) -> {
                dig.getDialog().dismiss();
      });
      dig.show();
    }
    else
    {
      if (drawerLayout.isDrawerOpen(navigationView)) { 
        drawerLayout.closeDrawer(navigationView);
        return;
      }
      super.onBackPressed();
    }
  }
  
  /**
   * Reacts only to a logout broadcast: it opens the main activity and finishes this one. Other
   * intents from the same filter are ignored.
   */
  public BroadcastReceiver logInOutReceiver = new BroadcastReceiver() 
  {
    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent!=null){
        if(intent.getBooleanExtra("logout", false)){
          MainFragmentActivity.startBaseActivity(HompyActivity.this);
          HompyActivity.this.finish();
        }
      }
    }
  };
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch(requestCode)
    {
      // Acts only on the user's own home and uses the first returned path. The dialog's button
      // choice is passed on as the image visibility for the upload.
      case REQUEST_CODE_GALLERY_PROFILE_EDIT:
        if(Activity.RESULT_OK == resultCode) {
          if(mIsMyHompy) {
            if(data != null) {
              final ArrayList<String> pathList = E.getExtraPathList(data);
              if(pathList != null &&  pathList.isEmpty() == false) {
                String path = pathList.get(0);
                if(!TextUtils.isEmpty(path)) {
                  // 프로필 이미지 공개 여부 처리
                  ProfileConfirmDialog dialog = new ProfileConfirmDialog(activityRef);
                  dialog.setOnCommonDialogClickListener(new ProfileConfirmDialog.OnCommonDialogClickListener() {
                    @Override
                    public void onCommonButtonClicked(int buttonType) {
                      uploadProfileImage(path, buttonType);
                    }
                  });
                  dialog.show();
                }
              }
            }
          }
        }
        break;
      // Result of the settings screen; only a logout or withdrawal response closes this screen,
      // with FragmentState -1.
      case 100:
        if(Activity.RESULT_OK == resultCode){
          if(data != null) {
            int gravity = data.getIntExtra(SETTING_RESPONSE, -1);
            switch (gravity) {
              case RESPONSE_LOGOUT:
              case RESPONSE_WITHDRAWAL:
                finishWithResult();
                break;
              default : 
                break;
            }
          }
        }
        break;
      // Reads the chosen folder from the result. homeSort is the position plus one (e.g.
      // selectPosition 2 gives 3), and level defaults to 1. Confirming the dialog moves the
      // checked posts to the folder id.
      case FOLDER_MOVE:
        if(Activity.RESULT_OK == resultCode){
          String id = data.getStringExtra("folderId");
          String name = data.getStringExtra("folderName");
          int icon = data.getIntExtra("folderIcon", 0);
          int selectPosition = data.getIntExtra("selectPosition", 0);
          int depth = data.getIntExtra("level", 1);
          final HomeFolder homeFolder = new HomeFolder();
          homeFolder.id = id;
          homeFolder.name = name;
          homeFolder.icon = icon;
          homeFolder.homeSort = ++selectPosition;
          homeFolder.level = depth;
          
          CustomDialogBuilder dig = new CustomDialogBuilder(activityRef);
          dig.setCustomMessage(String.format(activityRef.getString(R.string.post_multi_move),name));
          dig.setCancelableAndOutTouch(true);
          dig.setCustomPositiveButton(R.string.confirm, (v) -> {
                    dig.getDialog().dismiss();
                    movePosts2(id);
          });
          dig.setCustomNegativeButton(R.string.str_common_cancel, (v) -> {
                        dig.getDialog().dismiss();
          });
          dig.show();
        }
      break;
      default : 
        super.onActivityResult(requestCode, resultCode, data);
      break;
    }
  }
  
  /**
   * Bound to the listed view ids. The switch handles a few of them directly; then every click
   * except profileImgView also goes to MainFragmentActivity.onNavigationClickGlobal and refreshes
   * the badges, while profileImgView only closes an open drawer.
   */
  @OnClick({2131363969, 2131364215, 2131363380, 2131365029, 2131365126, 2131363890, 2131362330, 2131363750,
          2131364611, 2131364229, 2131362101, 2131364610, 2131362102, 2131362103, 2131362978, 2131363941, 2131363326,
          2131363958})
  public void onNavigationClick(final View v) {
    final int id = v.getId();
    switch(id) {
      case R.id.settingImageView:
        BusProvider.getInstance().post(new OpenHomeSettingDialog());
        break;   
      case R.id.hompy_expand_btn:
        expandToolbarSmooth();
        break;
      case R.id.updateLLayout:
      {
        // Passes bottom-menu state 1 on, which finishes the screen only when it was opened from
        // main; ilchonAcceptLLayout passes state 4 the same way.
        processBottomViewClick(1);
      }
      break;
      case R.id.newsLLayout:
      {
        newsBadgeTxtView.setVisibility(View.GONE);
        // Hides the drawer news badge and calls myHomeFragment.updateGoodNewsCnt(1, 0).
        myHomeFragment.updateGoodNewsCnt(1, 0);
      }
      break;
      case R.id.ilchonAcceptLLayout:
      {
        processBottomViewClick(4);
      }
      break;
    }
    if(id == R.id.profileImgView){
      if (drawerLayout.isDrawerOpen(navigationView)) { 
        drawerLayout.closeDrawer(navigationView);
      }
    }else {
      MainFragmentActivity.onNavigationClickGlobal(this,drawerLayout,navigationView,v);
      updateBadge();
    }
  }

  /**
   * Outside the main-screen flow this does nothing. From main it finishes with the tapped state in
   * the FragmentState extra.
   */
  @Override
  public void processBottomViewClick(int id) {
    if(CALL_FROM_MAIN == mCallFrom){
      finishWithFragmentState(id);
    }
  }

  /**
   * Handles the custom toolbar. The nickname jumps to the first tab, and the profile posts
   * OpenProfileDialogEvent. The three edit actions first need at least one checked post, and the
   * alarm opens news only for a migrated login, otherwise login.
   */
  @OnClick({R.id.nickNameTxtView, R.id.profileRLayout, R.id.deleteTxtView, R.id.moveTxtView, R.id.changeAuthTxtView, R.id.alarmImgView })
  public void onCustomToolbarClick(View v) {

    switch (v.getId()) {
    case R.id.nickNameTxtView: {
      activityRef.viewPager.setCurrentItem(0, true);
      break;
    }
    case R.id.profileRLayout: {
      BusProvider.getInstance().post(new OpenProfileDialogEvent(homeId));
      break;
    }
    case R.id.changeAuthTxtView:
      String identity = getCheckedPostIds();
      if (!TextUtils.isEmpty(identity)) {
        PostAuthConfirmDialog dialog = new PostAuthConfirmDialog(activityRef);
        // The dialog's button type becomes the authcode sent by changeCheckedAuth.
        dialog.setOnCommonDialogClickListener(buttonType -> changeCheckedAuth(buttonType));
        dialog.show();
      } else {
        ToastUtils.showShort(activityRef.getString(R.string.minihompy_total_no_post), activityRef);
      }
      break;
    case R.id.deleteTxtView:
      String del = getCheckedPostIds();
      if (!TextUtils.isEmpty(del)) {
        CustomDialogBuilder dig = new CustomDialogBuilder(activityRef);
        dig.setCustomMessage(getString(R.string.post_multi_delete));
        dig.setCancelableAndOutTouch(true);
        dig.setCustomPositiveButton(R.string.confirm, (vx) -> {
                  dig.getDialog().dismiss();
                  // Ids are collected again in deleteCheckedPosts, so posts checked or unchecked
                  // while the dialog is open are taken into account.
                  deleteCheckedPosts();
        });
        dig.setCustomNegativeButton(R.string.str_common_cancel, (vx) -> {
                    dig.getDialog().dismiss();
        });
        dig.show();
      } else {
        ToastManager.showToast(activityRef, activityRef.getString(R.string.minihompy_total_no_post));
      }

      break;
    case R.id.moveTxtView:
      String toDiv = getCheckedPostIds();
      if (TextUtils.isEmpty(toDiv)) {
        ToastManager.showToast(activityRef, activityRef.getString(R.string.minihompy_total_no_post));
      } else {
        Intent intent = new Intent(activityRef, FolderMangementActivity.class);
        // Starts the folder picker with selectPosition 999; the chosen folder comes back through
        // onActivityResult under FOLDER_MOVE.
        intent.putExtra("selectPosition", 999);
        startActivityForResult(intent, FOLDER_MOVE);
      }
      break;
    case R.id.alarmImgView:
      if(ChocoApplication.getInstance().isLogedInWithMigratedAccount())
      {
        NavigationUtil.goToGladNews(activityRef);
      }
      else
      {
        NavigationUtil.goToLogin(activityRef);
      }
      break;
    }
  }

  /**
   * Fills the drawer header with the stored profileImageUrl, then reloads the cash amount and
   * badges; onResume calls it each time.
   */
  public void setMyMenuProfile() {
    MainFragmentActivity.setMyMenuProfileGlobal(this,(ViewGroup) findViewById(R.id.drawerLayout),profileNameTxtView,emailTxtView,profileImageUrl,profileImgView);
    loadCashInfo();
    updateBadge();
  }

  public void updateBadge() {
    // This local variable hides the drawerLayout field and is looked up again by id, cast to
    // ViewGroup to search for the badge views.
    ViewGroup drawerLayout = (ViewGroup) findViewById(R.id.drawerLayout);
    MainFragmentActivity.setBadgeUpdateGlobal(this,drawerLayout,drawerLayout.findViewById(R.id.updateBagdeImgView),drawerLayout.findViewById(R.id.newsBadgeTxtView), drawerLayout.findViewById(R.id.ilchonAcceptBagdeImgView));
    // Always requests fresh counts and shows them (isAfterLoad true).
    loadNotiBadges(true);
  }

  /**
   * Receives the Owner posted by lifecycleHandler. Because the bus is shared, owners of other
   * homes are filtered out by comparing owner.identity with homeId. It loads a rounded 100x100
   * small thumbnail into both profile views, or the default icon when there is no image, and keeps
   * the nickname and image for the title and drawer.
   */
  @Subscribe
  public void setMyMenuProfile2(Owner owner) {
    if (owner == null) return;
    String _pageuserhid = owner.identity;
    if(!_pageuserhid.equals(activityRef.homeId)) return;
    
    if(owner.image !=null && !"".equals(owner.image)){
      ImageLoadHelper loadHelper = new ImageLoadHelper();
      String thumbImgUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(owner.image);
      loadHelper.setIsRoundedImage(true);
      loadHelper.setPlaceHolderResId(R.drawable.img_default_icon);
      loadHelper.loadImage(profileImageView, thumbImgUrl, 100, 100);
      loadHelper.loadImage(titleBarProfileImageView, thumbImgUrl, 100, 100);
    }
    else{
      profileImageView.setImageResource(R.drawable.img_default_icon);
      titleBarProfileImageView.setImageResource(R.drawable.img_default_icon);
    }
    nickname = owner.nickname;
    profileImageUrl = owner.image;
    nickNameTxtView.setText(nickname);
    titleBarnickNameTxtView.setText(nickname);
  }

  /**
   * Each MenuEvent toggles the drawer: it closes the drawer if open, otherwise opens it.
   */
  @Subscribe
  public void receiveNavigationEvent(MenuEvent event) {
    if (event != null) {
      if (drawerLayout.isDrawerOpen(navigationView)) {
        drawerLayout.closeDrawer(navigationView);
      } else {
        drawerLayout.openDrawer(navigationView);
      }
    }
  }

  /**
   * Posted after a successful delete, move or permission change, and acted on only for the user's
   * own home. Mode 1 also refreshes the latest list; modes 1 to 3 all leave edit mode, and any
   * other mode is ignored.
   */
  @Subscribe
  public void receivePostChangeEvent(PostEditChangeEvent event) {
    if (event == null) return;
    if(!UserManager.isItMyHompy(activityRef, homeId,mTargetUserNo)) return;
    
    switch (event.mode) {
      case 1 :
        if (lastedListFragment != null) {
          lastedListFragment.requestDataAfter();// 최신화...
        }
        setTabVisivility(new TabLayoutVisiviltyEvent(true, event.mode));
        break;
      case 2 :
        setTabVisivility(new TabLayoutVisiviltyEvent(true, event.mode));
        break;
      case 3 :
        setTabVisivility(new TabLayoutVisiviltyEvent(true, event.mode));
        break;
    }

  }

  /**
   * Acts only on events for this home; a null event homeId is compared as empty. The default-size
   * thumbnail is blurred into the header background, and the 400 version is loaded into the expand
   * button.
   */
  @Subscribe
  public void setBgImage(BackgroundImageEvent event) {
    if(StringUtils.nullStrToEmpty(event.homeId).equals(homeId)){
      String url = TerminalInfo.DataUtil.getDefaultThumbImageUrl(event.image);
      BlurUtil.Blur(activityRef, url, bgImgView, R.drawable.hm_bg_default);
      url = TerminalInfo.DataUtil.getDetailThumbImageUrl400(event.image);
      new ImageLoadHelper(R.drawable.home_no_img,R.drawable.home_no_img).loadHompyExpandBtnImage(mHompyExpandBtn, url);
    }
  }
  @Subscribe
  public void receiveProfileEvent(ProfileSettingEvent event) {
    // Names longer than 8 characters are cut; e.g. "abcdefghij" is shown as "abcdefgh...". Events
    // without a nickname leave the titles unchanged.
    if (event.getNickName() != null && event.getNickName().length() > 0) {
      String nick = event.getNickName();
      if(nick!=null && nick.length() > 8){
        nick = nick.substring(0, 8) + "...";
      }
      nickNameTxtView.setText(nick);
      titleBarnickNameTxtView.setText(nick);
    } 

    // Profile image events update all three profile views, with no homeId check;
    // updateProfileImage posts these with a null nickname, so only the images change.
    if (event.getmProfileImageUrl() != null && event.getmProfileImageUrl().length() > 0) {
      ImageLoadHelper loadHelper = new ImageLoadHelper();
      String thumbImgUrl = ThumbnailUtil.getProfileImgUrl(event.getmProfileImageUrl());
      Timber.d("url_in profile="+thumbImgUrl);
      loadHelper.setIsRoundedImage(true);
      loadHelper.setPlaceHolderResId(R.drawable.img_default_icon);
      loadHelper.loadImage(profileImageView, thumbImgUrl, 100, 100);
      loadHelper.loadImage(titleBarProfileImageView, thumbImgUrl);
      loadHelper.loadImage(profileImgView, thumbImgUrl);
    } 
  }

  /**
   * Accepts only modes 1 to 3. With isVisivilty true it restores the normal toolbar, tabs, paging
   * and list refresh. With false it enters edit mode: tabs and alarm are hidden, the delete, move
   * and permission actions are shown, and the back icon leaves edit mode in the same mode.
   */
  @Subscribe
  public void setTabVisivility(TabLayoutVisiviltyEvent layoutVisibility) {
    if(layoutVisibility.mode==1||layoutVisibility.mode==2||layoutVisibility.mode==3)
    {
      tabMode = layoutVisibility.mode;
      if (layoutVisibility.isVisivilty) {
        tabLayout.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ico_menu_navi);
        profileRLayout.setVisibility(View.VISIBLE);
        setAlarmVisible(true);
        nickNameTxtView.setText(nickname);
        deleteTxtView.setVisibility(View.GONE);
        moveTxtView.setVisibility(View.GONE);
        changeAuthTxtView.setVisibility(View.GONE);
        viewPager.setPagingEnabled();
        // Replaces the listener from bindToolbarNavigation, so after edit mode ends the navigation
        // button opens the left drawer whatever mCallFrom is.
        toolbar.setNavigationOnClickListener((v) -> {
                  drawerLayout.openDrawer(Gravity.LEFT);

        });
        if (lastedListFragment != null) {
          lastedListFragment.toggleList(new ListTogoleEvent(0, false));
          lastedListFragment.setSwipeRefreshLayoutEnable(true);
        }

        editMode = false;


      } else {
        tabLayout.setVisibility(View.GONE);
        viewPager.setPagingDisabled();
        toolbar.setNavigationIcon(R.drawable.bt_back_lk);
        profileRLayout.setVisibility(View.GONE);
        nickNameTxtView.setText(getString(R.string.post_manage_title));
        setAlarmVisible(false);
        deleteTxtView.setVisibility(View.VISIBLE);
        moveTxtView.setVisibility(View.VISIBLE);
        changeAuthTxtView.setVisibility(View.VISIBLE);
        // Collapses and then re-expands: collapseToolbar turns scrolling off, and expandToolbar
        // turns it back on and forces the bar open again.
        collapseToolbar();
        toolbar.setNavigationOnClickListener((v) -> {
                  setTabVisivility(new TabLayoutVisiviltyEvent(true, layoutVisibility.mode));
        });
        // 수정 모드 활성화, 스크롤 비활성화

        if (layoutVisibility.mode == 1) {
          lastedListFragment.setSwipeRefreshLayoutEnable(false);
        }
        editMode = true;
        expandToolbar();

      }
    }
  }

  @Subscribe
  public void moveMenuPage(PageEvent event) {
    // Index 1 is the folder tab, given the fragment order in setupTabs.
    viewPager.setCurrentItem(1);

  }

  /**
   * Only on the user's own home: type 0 reloads and shows the badge, type 1 reloads but hides it,
   * and other types are ignored.
   */
  @Subscribe
  public void receiveNewNotiEvent(NotiUpdateEvent event) {
    Timber.d("## receiveNewNotiEvent: event: "+event);
    if(UserManager.isItMyHompy(activityRef, homeId,mTargetUserNo)){
      switch(event.getType()){
        case 0:
          loadNotiBadges(true);
        break;
        case 1:
          loadNotiBadges(false);
        break;
      }
    }
  }

  /**
   * Registers this activity on the bus; onDestroy unregisters it. The initial badge visibility
   * follows NotiBadgeManager's stored flag for new notifications.
   */
  protected void initView() {
    BusProvider.getInstance().register(this);
    drawerLayout.setDrawerListener(drawerListener);
    bindToolbarNavigation();
    loadNotiBadges(NotiBadgeManager.getInstance().isNewNotiExist("NOTI_BADGE_GLAD",activityRef));
    addMyHomeFragment();
    if (CALL_FROM_MAIN == mCallFrom) {
      showBottomMenu();
    } else {
      setActionBarVisibleButton1(true);
    }
    
    // This ownership choice is overwritten just below: from main the settings icon is always
    // visible, otherwise it is gone.
    if(UserManager.isItMyHompy(activityRef, homeId)){
      settingImageView.setVisibility(View.VISIBLE);
    }else{
      settingImageView.setVisibility(View.INVISIBLE);
    }
    
    if (CALL_FROM_MAIN == mCallFrom) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      toolbar.setNavigationIcon(R.drawable.btn_navi_wmu_selector);
      settingImageView.setVisibility(View.VISIBLE);
      alarmLayout.setVisibility(View.VISIBLE);
    } else {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      toolbar.setNavigationIcon(R.drawable.my_home_back_01);
      settingImageView.setVisibility(View.GONE);
      alarmLayout.setVisibility(View.GONE);
    }
    
    
    // The alarm layout is given zero width, so it takes no horizontal room even when set visible.
    ViewGroup.LayoutParams params1 = alarmLayout.getLayoutParams();
    params1.width = 0;
    alarmLayout.setLayoutParams(params1);
    
    
    // Derives a state from the offset. Offset 0 with no scroll range is DISABLED, offset 0 is
    // EXPANDED, reaching the full range is COLLAPSED, and anything between is IDLE. A DISABLED
    // state that follows anything but COLLAPSED or DISABLED counts as COLLAPSED. The header fades
    // with the offset: range 300 and offset -150 give alpha 0.5, and offset -300 gives 0.
    appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      private State previousState;

      @Override
      public void onOffsetChanged(AppBarLayout layout, int offset) {
        State state = State.IDLE;
        if (offset == 0 && layout.getTotalScrollRange() == 0) {
          state = State.DISABLED;
        } else if (offset == 0) {
          state = State.EXPANDED;
        } else if (Math.abs(offset) >= layout.getTotalScrollRange()) {
          state = State.COLLAPSED;
        }
        if (State.DISABLED.equals(state) && !State.COLLAPSED.equals(previousState) && !State.DISABLED.equals(previousState)) {
          state = State.COLLAPSED;
        }

        if (myHomeContainer != null) {
          if (State.COLLAPSED.equals(state) || State.DISABLED.equals(state)) {
            myHomeContainer.setAlpha(0);
          } else {
            float offsetPer = Math.abs(offset);
            float scrollRange = layout.getTotalScrollRange();
            if (scrollRange > 0) {
              offsetPer = Math.min(1, offsetPer / scrollRange);
              myHomeContainer.setAlpha(1 - offsetPer);
            } else {// 자체 스크롤용 처리
              myHomeContainer.setAlpha(1);
            }

          }
        }


        // The toolbar changes below run only when the state changes, not on every offset step.
        if (state.equals(previousState)) return;

        previousState = state;
        if (State.COLLAPSED.equals(previousState)) {
          titleBarnickNameTxtView.setVisibility(View.VISIBLE);
          titleBarProfileImageView.setVisibility(View.VISIBLE);
          mHompyExpandBtn.setVisibility(View.VISIBLE);
          if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            toolbar.setBackgroundDrawable(null);
          }else{
            toolbar.setBackground(null);
          }
          if(CALL_FROM_MAIN == mCallFrom){
            setAlarmVisible(false);
            settingImageView.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.btn_navi_mu_selector);
          }else{
            toolbar.setNavigationIcon(R.drawable.my_home_back_02);
          }
          // Once collapsed, the bar is pinned at minimum height; the expand button calls
          // expandToolbarSmooth to make it scrollable again.
          HompyActivity.this.setCollapsible(false);
        } else if (State.EXPANDED.equals(previousState)) {
          titleBarnickNameTxtView.setVisibility(View.GONE);
          titleBarProfileImageView.setVisibility(View.GONE);
          mHompyExpandBtn.setVisibility(View.GONE);
          if(CALL_FROM_MAIN == mCallFrom){
            setAlarmVisible(true);
            settingImageView.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.btn_navi_wmu_selector);
          }else{
            toolbar.setNavigationIcon(R.drawable.my_home_back_01);
          }
          toolbar.setBackgroundResource(R.drawable.mn_photobg);
        } else if (State.DISABLED.equals(previousState)) {
          // A disabled bar is held collapsed without animation.
          layout.setExpanded(false, false);
        }
      }
    });
    
  }

  /**
   * On first setup the navigation button opens the drawer when launched from main and closes the
   * screen otherwise; edit mode later replaces this listener.
   */
  private void bindToolbarNavigation() {
    toolbar.setNavigationOnClickListener((v) -> {
              fadeIn(v);
    });
  }

  private void fadeIn(View view) {
    if (CALL_FROM_MAIN == mCallFrom) {
      drawerLayout.openDrawer(Gravity.LEFT);
    } else {
      finish();
    }
  }
  
  /**
   * Records the last choice made by setCollapsible; the app bar height depends on it.
   */
  private boolean toolbarScrollable = true;
  /**
   * Returns before layout, so early calls change nothing. Scrollable means scroll plus
   * exit-until-collapsed with wrap-content height; otherwise there are no flags and the height is
   * the collapsing toolbar's minimum. Either way the bar is then collapsed without animation.
   */
  private void setCollapsible(boolean scrollable) {
    // Toolbar의 감춤/스크롤 설정.
    if (!ViewCompat.isLaidOut(appbarLayout)) return;
    toolbarScrollable = scrollable;
    ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams())
        .setScrollFlags(scrollable ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : 0);
    ((CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams())
        .height = toolbarScrollable ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewCompat.getMinimumHeight(collapsingToolbar);
    appbarLayout.setExpanded(false, false);
  }
  
  public void expandToolbarSmooth(){
    // setCollapsible collapses the bar at once, and the animated expand that follows opens it
    // again.
    setCollapsible(true);
    appbarLayout.setExpanded(true, true);
  }
  
  public void expandToolbar() {
    // Toolbar를 화면에 노출한다.
    setCollapsible(true);
    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams()).getBehavior();
    if (behavior != null) { // 이미 펼쳐져 있을 경우 expand가 발생하지 않아 강제로 노출시킨다.
      behavior.setTopAndBottomOffset(0);
      behavior.onNestedPreScroll(mainContent, appbarLayout, null, 0, 1, new int[2]);
    }
  }
  
  public void collapseToolbar() {
    // Toolbar를 화면에서 감춘다.
    setCollapsible(false);
    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams()).getBehavior();
    if (behavior != null) { // 이미 감춰져 있을 경우 collapse가 발생하지 않아 강제로 감춘다.
      // Simulates a fast downward fling (velocity 10000), marked as consumed, so the behavior
      // snaps the bar closed.
      behavior.onNestedFling(mainContent, appbarLayout, null, 0, 10000, true);
    }
  }

  private void addMyHomeFragment() {
    FragmentManager manager = getSupportFragmentManager();
    Bundle bundle = new Bundle();
    // MyHomeFragment gets the settled homeId through its arguments.
    bundle.putString("homeId", homeId);
    myHomeFragment=MyHomeFragment.newInstance(bundle);
    // The fragment that gets added is the one kept in myHomeFragment, so calls on it (as in the
    // news click) reach the shown instance.
    manager.beginTransaction().add(R.id.myHomeContainer, myHomeFragment, "myHome").commit();
  }

  /**
   * Titles and fragments are added in the same order, giving tab index 0 latest list, 1 folders, 2
   * minime, 3 tags, which moveMenuPage relies on. The tabs are then rebuilt from the adapter, and
   * each gets a custom view with only the first marked selected. Two offscreen pages stay alive on
   * each side.
   */
  private void setupTabs() {
    List<String> titles = new ArrayList<>(3);
    titles.add(getString(R.string.minihompy_tab_label_total));
    titles.add(getString(R.string.minihompy_tab_lable_menu));
    titles.add(getString(R.string.minihompy_tab_label_minime));
    titles.add(getString(R.string.minihompy_tab_label_tag));

    for (int i = 0; i < titles.size(); i++) {
      tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
    }

    List<Fragment> fgmt = new ArrayList<>();
    MinihompyTotalParamData dt = new MinihompyTotalParamData();
    dt.homeId = homeId;
    dt.mode  = 1;
    lastedListFragment = MinihompyLastedListFragment.newInstance(dt, mCallFrom);
    folderContainerFragment =  MinihompyFolderContainerFragment.newInstance(homeId, mTargetUserNo);
    minimeFragment = MinihompyMinimeFragment.newInstance(homeId, mTargetUserNo);
    tagContainerFragment = MinihompyTagContainerFragment.newInstance(homeId);

    fgmt.add(lastedListFragment);
    fgmt.add(folderContainerFragment);
    fgmt.add(minimeFragment);
    fgmt.add(tagContainerFragment);

    TabFragmentAdapter tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fgmt, titles);
    viewPager.setAdapter(tabAdapter);
    viewPager.setOffscreenPageLimit(2);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.setTabsFromPagerAdapter(tabAdapter);

    int tabCount = tabLayout.getTabCount();
    for (int i = 0; i < tabCount; i++) {
      tabLayout.getTabAt(i).setCustomView(tabAdapter.getTabView(i, i == 0));
    }

  }

  /**
   * Only marks the callbacks canceled through setIsCanceled(true); a callback never created is
   * skipped.
   */
  protected void stopRequest() {
    if (deletePostCallback != null) {
      deletePostCallback.setIsCanceled(true);
    }
    if (movePostCallback != null) {
      movePostCallback.setIsCanceled(true);
    }

    if (changeAuthCallback != null) {
      changeAuthCallback.setIsCanceled(true);
    }
  }

  /**
   * Joins the ids of checked posts with commas; e.g. posts 11 and 13 checked and 12 not give
   * "11,13". It returns null when tabMode is not 1, and an empty string when nothing is checked;
   * callers treat both as nothing checked.
   */
  private String getCheckedPostIds() {
    List<PostList> checkList = null;
    switch (tabMode) {
    case 1:
      checkList = lastedListFragment.recyclerViewAdapter.getPostlists();
      break;
    }
    StringBuilder sb = null;
    if (checkList != null) {
      int total = checkList.size();
      sb = new StringBuilder();
      int deleteCount = 0;
      for (int i = 0; i < total; i++) {
        PostList p = checkList.get(i);
        if (p.isChecked) {
          if (0 == deleteCount++) {
            sb.append(p.identity);
          } else {
            sb.append(",");
            sb.append(p.identity);
          }
        }
      }
      Timber.d(sb + "");
    }
    return sb != null ? sb.toString() : null;
  }

  /**
   * Deletes from the signed-in user's home (UserManager.getHomeId), not from homeId. Only a result
   * of "1" shows the success toast and posts PostEditChangeEvent, which ends edit mode and
   * refreshes the list; any other result is silent.
   */
  private void deleteCheckedPosts() {
    final String identity = getCheckedPostIds();
    if (identity == null || "".equals(identity)) {
      ToastUtils.showShort(activityRef.getString(R.string.minihompy_total_no_post), activityRef);
      return;
    }
    Timber.d(identity + "");

    deletePostCallback = new RestCallback<CommonResultData>(activityRef) {
      @Override
      public void onSuccess(CommonResultData commonResult) {
        handleDeleteResult(commonResult);
      }

      public void handleDeleteResult(CommonResultData commonResult) {
        if ("1".equals(commonResult.result)) {
          ToastUtils.showShort(activityRef.getString(R.string.post_multi_delete_success), activityRef);
          BusProvider.getInstance().post(new PostEditChangeEvent(tabMode));
        }
      }

    };
    HttpUtil.getHttpInstance(ApiType.openApi).deletePosts(UserManager.getHomeId(activityRef), identity.toString(), deletePostCallback);
  }

  /**
   * authCode comes from the PostAuthConfirmDialog button and is sent as text with the checked ids;
   * success follows the same "1" rule and event as delete.
   */
  private void changeCheckedAuth(int authCode) {
    final String identity = getCheckedPostIds();
    if (identity == null || "".equals(identity)) {
      ToastManager.showToast(activityRef, activityRef.getString(R.string.minihompy_total_no_post));
      return;
    }
    Timber.d(identity + "");
    Timber.d(identity + "");
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("postId", identity.toString());
    params.put("authcode", authCode + "");
    changeAuthCallback = new RestCallback<CommonResultData>(activityRef) {
      @Override
      public void onSuccess(CommonResultData commonResult) {
        handleAuthResult(commonResult);
      }

      public void handleAuthResult(CommonResultData commonResult) {
        if ("1".equals(commonResult.result)) {
          ToastUtils.showShort(activityRef.getString(R.string.post_multi_auth_success), activityRef);
          BusProvider.getInstance().post(new PostEditChangeEvent(tabMode));
        }
      }
    };
    HttpUtil.getHttpInstance(ApiType.openApi).changeAuthPosts(UserManager.getHomeId(activityRef), params, changeAuthCallback);
  }

  /**
   * divId is the folder id returned from FolderMangementActivity; the request goes to the
   * signed-in user's home with the checked post ids.
   */
  private void movePosts2(String divId) {
    final String identity = getCheckedPostIds();
    if (identity == null || "".equals(identity)) {
      ToastUtils.showShort(activityRef.getString(R.string.minihompy_total_no_post), activityRef);
      return;
    }
    Timber.d(identity + "");

    HashMap<String, String> params = new HashMap<String, String>();
    params.put("postId", identity.toString());
    params.put("folderId", divId);

    movePostCallback = new RestCallback<CommonResultData>(activityRef) {
      @Override
      public void onSuccess(CommonResultData commonResult) {
        handleMoveResult(commonResult);
      }

      public void handleMoveResult(CommonResultData commonResult) {
        if ("1".equals(commonResult.result)) {
          ToastUtils.showShort(activityRef.getString(R.string.post_multi_move_success), activityRef);
          BusProvider.getInstance().post(new PostEditChangeEvent(tabMode));
        }
      }

    };
    HttpUtil.getHttpInstance(ApiType.openApi).movePosts(UserManager.getHomeId(activityRef), params, movePostCallback);


  }

  /**
   * Reflects the toolbar state that setTabVisivility keeps, unless setIsEditMode has overridden
   * it.
   */
  public boolean isEditMode() {
    return editMode;
  }

  public void setIsEditMode(boolean mode) {
    editMode = mode;
  }

  /**
   * Requests the news count from the server and stores it in the static
   * MainFragmentActivity.mGladIlchonCount, which every screen reading that field shares.
   * isAfterLoad decides whether the badges are shown afterwards. Exceptions while handling the
   * result are printed, and a failure is only logged.
   */
  private void loadNotiBadges(final boolean isAfterLoad){
    DefaultResultListener lr = new DefaultResultListener() {
      @Override
      public void onResult(Object result){
        GetGladIlchonBadgesResult _result = (GetGladIlchonBadgesResult) result;
        handleBadgeResult(_result);
      }

      public void handleBadgeResult(GetGladIlchonBadgesResult _result){
        try{
          if(_result != null){

            MainFragmentActivity.mGladIlchonCount = _result.getCount();
            updateNewsBadge(isAfterLoad);
          }
        }
        catch(Exception e){
          e.printStackTrace();
        }
      }

      @Override
      public void onFail() {
        Timber.w("## _updateNotiBadgeLayout > onFail: ...");
      }
    };

    // 서버로 부터 new_badge 개수 받아오는 요청 실행.
    new GetGladIlchonBadgesCommand(lr, activityRef, GetGladIlchonBadgesResult.class, false).execute();
  }

  /**
   * Hides both badges unless showing is requested and the count is positive; e.g. count 0 hides
   * them, while count 5 with isAfterLoad true shows DataUtils.getNotiCountStr(5) in both.
   */
  private void updateNewsBadge(boolean isAfterLoad){
    if(!isAfterLoad || MainFragmentActivity.mGladIlchonCount <= 0){
      alarmNew.setVisibility(View.GONE);
      newsBadgeTxtView.setVisibility(View.GONE);
    }
    else{
      String badgeCount = DataUtils.getNotiCountStr(MainFragmentActivity.mGladIlchonCount);
      alarmNew.setVisibility(View.VISIBLE);
      alarmNew.setText(badgeCount);
      newsBadgeTxtView.setVisibility(View.VISIBLE);
      newsBadgeTxtView.setText(badgeCount);
    }
  }
  
  private void setAlarmVisible(boolean isVisible){
    if(isVisible){
      alarmLayout.setVisibility(View.VISIBLE);
    }else{
      alarmLayout.setVisibility(View.GONE);
    }
  }
  
  
  /**
   * Counts from the interface are ignored here; this screen's badges come from loadNotiBadges.
   */
  @Override
  public void setBadgeCounts(int updateCount, int newsCount, int groupCount, int requestGroupCount,int providePriMsgCount, int msgBoxCount) {
  }
  
  public String getTargetUserNo() {
    return this.mTargetUserNo;
  }
  
  /**
   * Makes the bottom container visible but sets the menu fragment's sheet to hidden; this assumes
   * the layout holds a BottomMenuFragment at hompy_bottom.
   */
  private void showBottomMenu() {
    findViewById(R.id.hompy_bottom_layout).setVisibility(View.VISIBLE);
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.hompy_bottom);
    BottomMenuFragment bottomFragment = (BottomMenuFragment) f;
    bottomFragment.setState(BottomSheetBehavior.STATE_HIDDEN);
  }


  /**
   * The caller receives FragmentState: 99 from the exit dialog, or 1 or 4 from bottom-view clicks.
   * The close transition has no animation.
   */
  private void finishWithFragmentState(int fragmentState) {
    Intent data = new Intent();
    data.putExtra("FragmentState", fragmentState);
    // 결과를 설정하고 이 화면을 종료한다.
    setResult(RESULT_OK, data);
    finish();
    overridePendingTransition(0, 0);
  }
  
  /**
   * FragmentState -1 marks a logout or withdrawal from settings.
   */
  private void finishWithResult() {
    Intent data = new Intent();
    data.putExtra("FragmentState", -1);
    // 결과를 설정하고 이 화면을 종료한다.
    setResult(RESULT_OK, data);
    finish();
    overridePendingTransition(0, 0);
  }

  /**
   * Runs after onCreate, so the saved user number and ownership replace what scopeHelper worked
   * out; homeId itself is not saved.
   */
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    mTargetUserNo = savedInstanceState.getString("userNo");
    mIsMyHompy = savedInstanceState.getBoolean("IsMyHompy");
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("userNo", mTargetUserNo);
    outState.putBoolean("IsMyHompy", mIsMyHompy);
  }
  
  
  /**
   * Header states used by the app bar offset listener; IDLE means partly scrolled.
   */
  enum State {
    EXPANDED, COLLAPSED, IDLE, DISABLED
    };
  /**
   * Returns one of two fixed screen labels, chosen by mIsMyHompy.
   */
  @Override
  public String getScreenName() {
    String name = null;
    if(mIsMyHompy){
    	name="내 싸이홈";
    }
    else{
      name="다른사람 싸이홈";
    }
    return name;
  }
  
  /**
   * Runs only for a migrated login. It sums every cash entry, e.g. 1200 and 300 give 1500,
   * formatted by DataUtils.numToCommaString; a null list shows 0, and a failed request shows "0".
   */
  private void loadCashInfo(){
    if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()){
      HttpUtil.getHttpInstance(ApiType.openApi).getCashInfo(ChocoApplication.getInstance().getUserTid(), new BillingRestCallback(this) {
        @Override
        public void onSuccessResult(Object resultData) {
          handleCashInfo((ArrayList<UserCashInfoModel>) resultData);
        }
        
        public void handleCashInfo(ArrayList<UserCashInfoModel> resultData) {
          int cashTotalAmount = 0;
          if(resultData != null) {
            for(UserCashInfoModel cash : resultData) {
              cashTotalAmount += cash.getCash();
            }
          }
          textCashAmount.setText(Html.fromHtml(getString(R.string.str_main_berry_amount, DataUtils.numToCommaString(cashTotalAmount))));
        }
        
        @Override
        public void onFailResult(String code, String msg) {
          textCashAmount.setText(Html.fromHtml(getString(R.string.str_main_berry_amount, "0")));
        }
      });
    }
  }
  
  /**
   * On a successful upload, the stored attachment name and the visibility choice go to
   * updateProfileImage; a failed upload is not reported.
   */
  private void uploadProfileImage(String path, int buttonType) {
    ImageUploadUtil uploadUtil = new ImageUploadUtil(activityRef, 1024);
    
    uploadUtil.setEventListener(new ImageUploadUtil.OnEventListener() {
      @Override
      public void onUploadComplete(boolean isSuccess, PhotoUploadResultData.dataList stickerData) {
        if(isSuccess) {
          updateProfileImage(stickerData.attachNm, buttonType);
        }
      }
    });
    uploadUtil.upload(path);
  }
  
  /**
   * Saves the image on the signed-in user's home; the local homeId hides the field. A success with
   * an owner shows a toast, posts ProfileSettingEvent with the new image and no nickname, and
   * stores the image through UserManager. A network failure shows the failure toast after the base
   * handling.
   */
  private void updateProfileImage(String image, int buttonType){
    String homeId = UserManager.getHomeId(activityRef);
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("profileimage", image);
    params.put("imageauth", buttonType+"");
    RestCallback<MinihompyViewData> callback = new RestCallback<MinihompyViewData>(activityRef){
      @Override
      public void onSuccess(MinihompyViewData userViewData) {
        handleProfileResult(userViewData);
      }
  
      public void handleProfileResult(MinihompyViewData userViewData) {
        if(userViewData ==  null || userViewData.owner == null){
          return;
        }
        ToastManager.showToast(activityRef, R.string.alert_profile_complete);
        BusProvider.getInstance().post(new ProfileSettingEvent(userViewData.owner.image, null));
        UserManager.setChangeProfile(activityRef,userViewData.owner.image, "");
      }
      
      @Override
      public void failure(RetrofitError error) {
        super.failure(error);
        ToastManager.showToast(activityRef, R.string.alert_profile_fail);
      }
      
    };
    HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter()).setHome(homeId, params, callback);
  }
}
