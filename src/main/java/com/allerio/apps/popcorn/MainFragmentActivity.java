/*
 * Runs the app's main screen: a drawer with a navigation view, plus a bottom menu fragment that
 * swaps one of four content fragments (timeline, chat room list, relation list, own home page)
 * into the container. Bottom-menu clicks, intents carrying a "to" extra and activity results all
 * lead to fragmentReplace. That method builds a fresh fragment in createFragment, and resultHelper
 * restyles the action bar from mCurrentFragmentIndex, so callers set that index before replacing.
 * Setup in onCreate needs a login with a migrated account; without one, sign-in is started
 * instead. With a login, it syncs the address book, registers a broadcast receiver and may open an
 * update notice. Drawer profile, cash balance and badges are refreshed on each resume, and static
 * helpers let other screens reuse the drawer's profile, badge and click handling.
 */
package com.allerio.apps.popcorn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.common.AppLockChecker;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.billing.UserCashInfoModel;
import com.allerio.apps.popcorn.model.timeline.TimeLineEditData;
import com.allerio.apps.popcorn.service.ChocoJobService;
import com.allerio.apps.popcorn.ui.BottomMenuFragment;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.chat.invite.ChatInviteActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.ShopMainActivity;
import com.allerio.apps.popcorn.ui.login.NewLoginSelectFActivity;
import com.allerio.apps.popcorn.ui.setting.AccountListFActivity;
import com.allerio.apps.popcorn.ui.setting.AccountListFragment;
import com.allerio.apps.popcorn.ui.setting.SettingIntegratedActivity;
import com.allerio.apps.popcorn.ui.timeline.TimelineFilterSetting;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.NumberUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.gcm.NotiBadgeManager;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.util.NumberUtils;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;
import com.weldedex.minihompy9.ui.main.page.chat.ChatRoomlistFragment;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;
import com.weldedex.minihompy9.ui.main.page.hompy.MyHomeFragmentKT;
import com.weldedex.minihompy9.ui.main.page.relation.RelationFragment;
import com.weldedex.minihompy9.ui.main.page.timeline.TimelineFragment;
import com.weldedex.minihompy9.ui.news.NoticeActivity;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class MainFragmentActivity extends BaseChocoFragmentActivityFinishNotCheck implements View.OnClickListener, BottomMenuFragment.BottomMenuInterface, MyHomeFragmentKT.MyHomeInterface {

    /**
     * When this broadcast arrives while the timeline tab is shown, mRegistrationReceiver refreshes
     * the timeline.
     */
    public static final String ACTION_REGISTRATION = "com.allerio.apps.popcorn.ACTION_REGISTRATION";
    /**
     * Boolean extra read from a REQUEST_NOTICE result; true switches the screen to the chat tab.
     */
    public static final String KEY_CHAT_INVITE_CLICK = "KEY_CHAT_INVITE_CLICK";

    /**
     * Request codes matched in onActivityResult next to the literal codes used there.
     */
    public static final int REQUEST_TIMELINE = 600;
    public static final int REQUEST_NOTICE = 700;
    public final static int REQUEST_HOMPY_START = 800;

    /**
     * Tab indices stored in mCurrentFragmentIndex and matched by createFragment, resultHelper,
     * updateNotiStatus and the "to" extra in handleIntentTarget; FRAGMENT_EXIT is not a tab, and
     * processBottomViewClick finishes the activity when given it.
     */
    public final static int FRAGMENT_TIMELINE_ALL = 0;
    public final static int FRAGMENT_FACECHATTING = 10;
    public final static int FRAGMENT_ADDRESS = 30;
    public final static int FRAGMENT_HOMPY = 40;
    public final static int FRAGMENT_EXIT = 99;

    // 동영상 전송 사용
    public final static int MSG_SEND_VIDEOMESSAGE = 400;
    /**
     * Tab index that bottom button type 2 opens; onCreate sets it to FRAGMENT_FACECHATTING and a
     * chat-invite notice result sets it again.
     */
    private int chatFragmentIndex;

    /*
     * 선택된 main 메뉴 state
     */
    public static final String FRAGMENT_STATE = "FragmentState";

    /**
     * Tab currently shown; resultHelper, updateNotiStatus, updateBadgeGlobal, the receiver and
     * onActivityResult all branch on it, so it must be assigned before fragmentReplace runs.
     */
    public int mCurrentFragmentIndex;
    public int mPreFragmentIndex;
    // Layout
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout; // 네비게이션 뷰
    @BindView(R.id.navigationView)
    NavigationView navigationView;
    private Resources resources;
    private ChocoApplication chocoApplication;

    /**
     * Offline count kept by setBadgeCounts and shown by scopeHelper in the chat action bar.
     */
    private int badgeCount;
    private Context context;
    @Nullable
    @BindView(R.id.profileNameTxtView)
    TextView profileNameTxtView;
    @Nullable
    @BindView(R.id.emailTxtView)
    TextView emailTxtView;
    @Nullable
    @BindView(R.id.profileImgView)
    ImageView profileImgView;
    @Nullable
    @BindView(R.id.textCashAmount)
    TextView textCashAmount;
    @Nullable
    @BindView(R.id.updateBagdeImgView)
    ImageView updateBagdeImgView;
    @Nullable
    @BindView(R.id.newsBadgeTxtView)
    TextView newsBadgeTxtView;
    @Nullable
    @BindView(R.id.ilchonAcceptBagdeImgView)
    ImageView ilchonAcceptBagdeImgView;
    /**
     * Found in onCreate from the layout's main_bottom fragment and used without null checks
     * afterwards, so that fragment must exist in the layout.
     */
    BottomMenuFragment bottomMenuFragment;
    /**
     * Each reference holds only the fragment createFragment built last for its tab;
     * onActivityResult and the receiver forward results to these instances.
     */
    MyHomeFragmentKT myHomeFragment;
    RelationFragment relationFragment;
    ChatRoomlistFragment chatRoomlistFragment;
    TimelineFragment timelineFragment;
    CustomDialog customDialog;
    /**
     * Page opened in a web view when the drawer's weldedexMainLayout entry is clicked.
     */
    private static String weldedexUrl = "http://m.portal.example";
    public static final int REQ_CODE_REGMOVIE = 103;
    /**
     * Set back to true whenever CallbackFromBackground is invoked.
     */
    public boolean mReadyOnScreenByActivation = true;
    /**
     * Static so every screen that uses setBadgeUpdateGlobal reads the same count; a value above
     * zero makes the news badge visible.
     */
    public static int mGladIlchonCount;

    /**
     * MainFragmentActivity 시작
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing instance is brought forward and receives the
        // intent in onNewIntent instead of a second copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 새 태스크로 MainFragmentActivity 시작
     *
     * @param context
     */
    public static void startBaseActivity(Context context) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        // NEW_TASK lets callers whose context is not an activity, such as a service or the
        // application, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void startShopActivity(Context context, int tabIndex) {
        Intent intent = new Intent(context, ShopMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The shop screen receives completeLogin set to true and the tab to open.
        intent.putExtra("completeLogin", true);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    /**
     * 하단 메뉴 위치를 지정하여 MainFragmentActivity 시작
     *
     * @param context
     */
    public static void startByBottomIndex(Context context, int bottomIndex) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // handleIntentTarget reads this extra on creation and in onNewIntent; values are the
        // FRAGMENT_* constants, and unknown values open the timeline.
        intent.putExtra("to", bottomIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useForeBackgroundFlag(true);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_navi_main);
        ButterKnife.bind(this);
        // Registers this instance with the application object as the main root activity.
        ChocoApplication.getInstance().setMainRootActivity(this);

        // Only on first creation: after a recreation the fragment manager restores the container's
        // contents itself, so adding the placeholder again would stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment()).commit();

        }
        resources = getResources();
        chocoApplication = (ChocoApplication) getApplication();
        bottomMenuFragment = (BottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.main_bottom);

        // Everything below needs a migrated-account login; otherwise the receiver is never
        // registered and sign-in is opened, which is why onDestroy tolerates an unregistered
        // receiver.
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            //icon - main button
            bottomMenuFragment.setState(1);
            mCurrentFragmentIndex = FRAGMENT_TIMELINE_ALL;
            // save current button state
            chatFragmentIndex = FRAGMENT_FACECHATTING;
            // The index is set first because resultHelper styles the action bar from
            // mCurrentFragmentIndex, not from the argument.
            fragmentReplace(mCurrentFragmentIndex);
            MessageUtils.deleteSaveRoomNo();

            // addressbook 동기화
            syncAddressBook();

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_REGISTRATION);
            registerReceiver(mRegistrationReceiver, filter);

            // Both settings flags are reset to false each time the main screen is created.
            new DBTblSettingsApi().putBoolean("KEY_IS_CAMERA", false);
            new DBTblSettingsApi().putBoolean("KEY_IS_FACECHAT", false);
            // Runs after the timeline is installed, so a "to" extra in the launching intent
            // switches away from that default tab.
            handleIntentTarget(getIntent());

            if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                permissionHelper();
            } else {
                Timber.i("## onCreate: 사용자가 Update 정보를 가지고 있지 않습니다.");
            }
            AccountListFragment.setDrawerListener(drawerLayout, this);
        } else {
            SignInActivity.start(this, "", false, true);
        }
    }

    /**
     * Compares the version from getNewestAppVersion with the installed version name and opens the
     * update notice only when the former is strictly higher; equal versions give compare 0 and
     * nothing happens.
     */
    private void permissionHelper() {
        Timber.d("## checkAppInfo");
        // Default "0.0.0" keeps the comparison below from ever requesting an update when the
        // server reports no newest version.
        String updateVersion = "0.0.0";

        if (!StringUtils.isEmpty(ChocoApplication.getInstance().getNewestAppVersion())) {
            updateVersion = ChocoApplication.getInstance().getNewestAppVersion();
        }

        // Holds the installed app's version name, which is the second operand in the comparison
        // below.
        String newestVersion = AndroidUtil.getAppVersionName(this);

        try {
            // A version name such as "1.2.3_beta" is cut at the underscore to "1.2.3" before it
            // is compared.
            boolean isContainUnderBar = newestVersion.contains("_");
            if (isContainUnderBar) {
                newestVersion = newestVersion.substring(0, newestVersion.indexOf("_"));
            }
            // Versions are compared part by part as integers, a missing part counting as 0, e.g.
            // "1.10.5" is above "1.9.0".
            String[] nowVersion = newestVersion.split("\\.");
            String[] mUpdateVersion = updateVersion.split("\\.");
            int compare = 0;
            // The loop stops at the first differing part: installed "2.0" against "2.0.1" gives 0,
            // 0, then compare(1, 0) = 1, so the update notice opens.
            for (int i = 0; i < Math.max(nowVersion.length, mUpdateVersion.length) && compare == 0; i++) {
                compare = Integer.compare(i < mUpdateVersion.length ? Integer.parseInt(mUpdateVersion[i]) : 0,
                        i < nowVersion.length ? Integer.parseInt(nowVersion[i]) : 0);
            }

            Timber.d("## update & now: %s > %s", updateVersion, newestVersion);

            if (compare > 0) { //업데이트 정보가 현재 버전보다 높으면 업데이트 시작
                NavigationUtil.goToUpdateNotice(this, true);
            }
        } catch (Exception e) {
            Timber.w("## checkAppInfo: 앱 업데이트 확인중 에러발생");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // On each start the service manager is started and the token updated for migrated
        // accounts. A user who is logged in but not migrated is sent to migration until that
        // screen has been shown once.
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            ChocoApplication.getInstance().startChocoServiceManager();
            ChocoJobService.updateToken(this);
        } else {
            if (!ChocoApplication.getInstance().isNotLogedIn() && !ChocoApplication.getInstance().isOnceShowedMigratedActivityOnMainActivity()) {
                NavigationUtil.goToMigrationWhenNeeded(this);
            }
        }
        // Runs for every user, but it returns early while the chat or address tab is shown.
        updateNotiStatus(); // 알림 상태 업데이트;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMyMenuProfile();
        // getView is null until the bottom fragment has created its view, so visibility is only
        // changed once it exists.
        View currentFragmentLayout = bottomMenuFragment.getView();
        if (currentFragmentLayout != null) {
            if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) { //로그인을 해야하는 화면은 노출시키지 않음.
                currentFragmentLayout.setVisibility(View.GONE);
            } else {
                currentFragmentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: a confirm dialog asks first, and only its OK button reaches
        // exitApp and finish.
        final CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setCustomMessage(resources.getString(R.string.str_exit));
        builder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
                builder.getDialog().dismiss();
            }
        });

        builder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();
            }
        });
        builder.show();


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Because the start methods use SINGLE_TOP with CLEAR_TOP, launches that reach a running
        // instance arrive here and switch tabs via the "to" extra.
        handleIntentTarget(intent);

    }

    /**
     * Maps the "to" extra onto a bottom-menu button id and lets the bottom fragment act on it; an
     * intent without extras or without "to" leaves the tab unchanged, and any unlisted value
     * selects the timeline button.
     */
    private void handleIntentTarget(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("to")) {
                int to = bundle.getInt("to", 0);
                switch (to) {
                    case FRAGMENT_FACECHATTING:
                        bottomMenuFragment.doStateChangeAndAction(R.id.btn_main_facechatting_outer_layout, false);
                        break;
                    case FRAGMENT_ADDRESS:
                        bottomMenuFragment.doStateChangeAndAction(R.id.btn_main_address_layout, false);
                        break;
                    case FRAGMENT_HOMPY:
                        bottomMenuFragment.doStateChangeAndAction(R.id.btn_main_hompy_layout, true);
                        break;
                    default:
                        bottomMenuFragment.doStateChangeAndAction(R.id.btn_main_timeline_layout, false);
                        break;
                }

            }
        }

    }

    @Override
    public void onDestroy() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerListener(null);
        }
        super.onDestroy();
        if (customDialog != null)
            customDialog.dismiss();

        // unregister
        try {
            // Throws IllegalArgumentException when the receiver was never registered, which
            // happens when onCreate took the sign-in branch; that case is swallowed.
            unregisterReceiver(mRegistrationReceiver);
        } catch (IllegalArgumentException e) {
        }
        ChocoApplication.getInstance().clearChocoServiceRegisterCallback();
    }

    /**
     * Fragment 스위칭
     *
     * @param fragmentIndex
     */
    public synchronized void fragmentReplace(int fragmentIndex) {
        initEvent();
        Fragment newFragment = null;
        FragmentTransaction transaction;
        newFragment = createFragment(fragmentIndex);
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, newFragment);
        // commitAllowingStateLoss lets this run after the state is saved, for example from
        // onActivityResult, without an IllegalStateException; the change may be lost if the
        // activity is later restored from that state.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Builds a new fragment on every call, so switching tabs discards the previous instance and
     * its state; the tab's field is updated to the new instance. The action bar follows
     * mCurrentFragmentIndex rather than fragmentIndex.
     */
    private Fragment createFragment(int fragmentIndex) {
        Timber.w("main  getFragment " + fragmentIndex);
        Fragment newFragment = null;
        switch (fragmentIndex) {

            case FRAGMENT_TIMELINE_ALL: // 메인 타임라인
                timelineFragment = new TimelineFragment();
                newFragment = timelineFragment;
                resultHelper();
                break;

            case FRAGMENT_FACECHATTING:
                newFragment = new ChatRoomlistFragment();
                chatRoomlistFragment = (ChatRoomlistFragment) newFragment;
                resultHelper();
                break;

            case FRAGMENT_ADDRESS:
                relationFragment = new RelationFragment();
                newFragment = relationFragment;

                break;
            case FRAGMENT_HOMPY:
                myHomeFragment = new MyHomeFragmentKT();
                newFragment = myHomeFragment;
                Bundle b = new Bundle();
                // The home-page fragment receives the current user's home id under the "homeId"
                // argument.
                b.putString("homeId", UserManager.getHomeId(this));
                newFragment.setArguments(b);
                break;

        }
        resultHelper();
        return newFragment;
    }

    /**
     * Sets up the action bar per tab: layout, drawer button, second button action and icon, and
     * badge visibility; the timeline also resets its filter options before they are reloaded.
     */
    private void resultHelper() {
        switch (mCurrentFragmentIndex) { // ActionBar Title setting
            case FRAGMENT_TIMELINE_ALL: // timeline all
                setActionBarVisible(true);
                setActionBarLayout(R.layout.actionbar_weldedex_timeline);
                setActionBarMenuButton1OnClick(drawerToggleListener);
                TimelineFilterSetting.FilterOptionSet option = TimelineFilterSetting.FilterOptionSet.getInstance(MainFragmentActivity.this);
                option.reset(true);
                // Filters are reset and the sort order set on each visit to the timeline, so
                // filter changes do not carry over between tab switches.
                option.setSortOrder("R", true);
                loadTimelineStatusAsIcon();
                // Action Bar Notification Button
                setActionBarButton2OnClick(notiClickListener);
                setActionBarButton2SetBackground(R.drawable.ico_noti_n);
                // Called after the timeline layout is set so the badge state applies to the new
                // action bar.
                updateNotiStatus(); // 새로운 알림이 있는지 확인;
                break;
            case FRAGMENT_FACECHATTING:
                setActionBarVisible(true);
                setActionBarLayout(R.layout.actionbar_weldedex_chat);
                setActionBarText1(getString(R.string.str_chat_roomlist_main_title));
                scopeHelper();
                setActionBarMenuButton1OnClick(drawerToggleListener);
                setActionBarButton2OnClick(chatInviteClickListener);
                setActionBarButton2SetBackground(R.drawable.chat_room_list_chatadd_btn_bg_selector);
                setActionBarBadgeVisible(false);
                break;
            case FRAGMENT_ADDRESS: // address
                setActionBarVisible(true);
                setActionBarLayout(R.layout.actionbar_weldedex_address);
                setActionBarMenuButton1OnClick(drawerToggleListener);
                setActionBarButton2OnClick(findPeopleClickListener);
                setActionBarButton2SetBackground(R.drawable.topbar_search_selector);
                setActionBarBadgeVisible(false);
                setAddressTitle();
                break;

            case FRAGMENT_HOMPY:
                // The hompy tab hides the action bar; the other tabs set it visible again.
                setActionBarVisible(false);
                break;
        }

    }

    /**
     * 필터 설정을 다시 읽고 ActionBar 오른쪽 작은 아이콘을 초기화
     */
    public void loadTimelineStatusAsIcon() {
        // Rereads the stored filter options, then sets all three small action-bar images with
        // resource 0.
        TimelineFilterSetting.FilterOptionSet option = TimelineFilterSetting.FilterOptionSet.getInstance(this);
        option.reload();

        int res1 = 0;

        int res2 = 0;

        int res3 = 0;

        setActionBarRightSmallImage1(res1);
        setActionBarRightSmallImage2(res2);
        setActionBarRightSmallImage3(res3);
    }

    private void scopeHelper() {
        // Capped for display: a badgeCount of 1500 shows "999", while zero or a negative count
        // hides the text and clears it.
        int count = Math.min(badgeCount, 999);
        if (count > 0) {
            setActionBarText2(Integer.toString(count));
            setActionBarVisibleText2(true);
        } else {
            setActionBarText2("");
            setActionBarVisibleText2(false);
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case FRAGMENT_EXIT:
                exitApp();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every exit path (exitApp, lifecycleHandler) goes through here, so the app lock checker
        // is always told the app is closed before finishing.
        AppLockChecker.getInstance().setAppOpen(false);
        super.finish();

    }

    @Override
    public void setBadgeCounts(int facechatCount, int friendCount, int offlineCount, int friendUpdateCount, int idolCount,
                               int idolUpdateCount) {
        // Only the offline count is kept; the other counts are not stored by this screen.
        badgeCount = offlineCount;

    }

    private void exitApp() {
        finish();

    }

    @Override
    public void processBottomViewClick(int buttonType) {
        // Button types: 1 timeline, 2 chat (whatever chatFragmentIndex holds), 4 address, 5 home
        // page, 99 exit; any other type, such as 3, changes nothing.
        switch (buttonType) {
            case FRAGMENT_EXIT:
                exitApp();
                break;
            default:
                if (buttonType == 1) {
                    mCurrentFragmentIndex = FRAGMENT_TIMELINE_ALL;
                    fragmentReplace(mCurrentFragmentIndex);
                } else if (buttonType == 4) {
                    mCurrentFragmentIndex = FRAGMENT_ADDRESS;
                    fragmentReplace(mCurrentFragmentIndex);
                } else if (buttonType == 5) {
                    mCurrentFragmentIndex = FRAGMENT_HOMPY;
                    fragmentReplace(mCurrentFragmentIndex);
                } else if (buttonType == 2) { //페이스 채팅
                    mCurrentFragmentIndex = chatFragmentIndex;
                    fragmentReplace(mCurrentFragmentIndex);
                }
                break;
        }
    }

    /**
     * 네비게이션 드로어 열기/닫기
     */
    @Override
    public void onNavigationClick() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            drawerLayout.openDrawer(navigationView);
        }
    }

    @Override
    public void finishMyHome() {
        // Finishing from the home page goes through the same exit confirmation as the back key.
        onBackPressed();
    }

    // Action Bar 채팅 초대 화면으로 이동
    private void fadeOut(View v) {
        // Opens the chat invite screen for a result with request code 1001.
        ChatInviteActivity.startActivityForResult(MainFragmentActivity.this, null, null,
                1001, 0);

    }

    private void startSignIn(View v) {
        SignInActivity.start(this);
    }


    // -------------------------
    // Action Bar onClick

    View.OnClickListener chatInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fadeOut(v);
        }
    };

    // Action Bar Notification Button onClick
    View.OnClickListener notiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Gives haptic feedback, then opens the news screen for migrated accounts or login
            // otherwise; the badge is rechecked afterwards.
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                NavigationUtil.goToGladNews(context);
            } else {
                NavigationUtil.goToLogin(context);
            }
            updateNotiStatus();
        }
    };

    // 알림 상태를 확인
    public void updateNotiStatus() {
        // The chat and address tabs hide the action-bar badge in resultHelper, so it is left
        // untouched while they are shown.
        switch (mCurrentFragmentIndex) {
            case FRAGMENT_FACECHATTING:
            case FRAGMENT_ADDRESS: // 친구 목록일 때는 무시한다;
                return;
        }

        // The badge is visible exactly when NotiBadgeManager reports any new notification.
        if (NotiBadgeManager.getInstance().isNewNotiExistAny(context)) {
            setActionBarBadgeVisible(true);
        } else {
            setActionBarBadgeVisible(false);
        }

    }

    View.OnClickListener findPeopleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NavigationUtil.gotoFindPeople(MainFragmentActivity.this);
            // Records an analytics event each time the search button is used.
            ChocoApplication.getInstance().sendAnalyticsEvent("CelebTracking", "CelebShowingIlchonNaviSearchButton", "");
        }
    };

    View.OnClickListener drawerToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            if (drawerLayout.isDrawerOpen(navigationView)) {
                drawerLayout.closeDrawer(navigationView);
            } else {
                drawerLayout.openDrawer(navigationView);
            }
        }
    };

    View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startSignIn(v);
        }
    };

    // 등록 알림을 받으면 타임라인 화면을 새로고침
    public BroadcastReceiver mRegistrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // timelineFragment is the instance createFragment built for the timeline tab, so the
            // refresh only runs while that tab is current.
            if (intent.getAction().equals(ACTION_REGISTRATION) && mCurrentFragmentIndex == FRAGMENT_TIMELINE_ALL) {
                timelineFragment.refresh();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled screen, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Code 500 logs the user out and returns to the login selection screen.
            case 500:
                lifecycleHandler();
                break;
            // Codes 201 and 202 are forwarded only if a chat room list fragment has been created.
            case 201:
            case 202:
                if (chatRoomlistFragment != null) {
                    chatRoomlistFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case MainFragmentActivity.MSG_SEND_VIDEOMESSAGE:
                // A finished video message rebuilds the current tab with a fresh fragment.
                fragmentReplace(mCurrentFragmentIndex);
                break;
            case 100:
                // The result is forwarded to the address fragment currently held, if any.
                if (relationFragment != null) {
                    relationFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 200:
                // Code 200 triggers a new address book sync.
                syncAddressBook();
                break;
            case 36865:
                // After the account list returns, any tab other than the timeline is replaced by
                // the timeline and bottom state 1; if the timeline is already shown, the existing
                // fragment stays.
                Timber.e("main REQUEST_CODE_ACCOUNT_LIST " + mCurrentFragmentIndex);
                if (mCurrentFragmentIndex != FRAGMENT_TIMELINE_ALL) {
                    mCurrentFragmentIndex = FRAGMENT_TIMELINE_ALL;
                    fragmentReplace(mCurrentFragmentIndex);
                    bottomMenuFragment.setState(1);
                }

                break;
            case REQUEST_TIMELINE: // on timeline entry detail
                // Pushes the detail screen's outcome into the timeline: Changed updates like state
                // and counts, Removed marks the entry deleted. toIntOr falls back to 0, so a
                // content number such as "abc" is sent as 0.
                if (mCurrentFragmentIndex == 0) { // timeline
                    DetailAireActivity.State state = data.getParcelableExtra("EXTRA_STATE");
                    if (state != null) {
                        if (state instanceof DetailAireActivity.State.Changed) {
                            DetailAireActivity.State.Changed newState = (DetailAireActivity.State.Changed) state;
                            TimeLineEditData editData = new TimeLineEditData();
                            editData.setContentNo(NumberUtils.toIntOr(newState.getContentNo(), 0));
                            editData.setDelete(false);
                            editData.setLiked(newState.isLiked());
                            editData.setGoodCount(newState.getLikeCount());
                            editData.setReplyCount(newState.getReplyCount());
                            timelineFragment.onEditTimelineData(editData);
                        } else if (state instanceof DetailAireActivity.State.Removed) {
                            DetailAireActivity.State.Removed newState = (DetailAireActivity.State.Removed) state;
                            TimeLineEditData editData = new TimeLineEditData();
                            editData.setContentNo(NumberUtils.toIntOr(newState.getContentNo(), 0));
                            editData.setDelete(true);
                            timelineFragment.onEditTimelineData(editData);
                        }
                    }
                }
                break;
            case REQUEST_NOTICE: // on notification
                if (data.getBooleanExtra(KEY_CHAT_INVITE_CLICK, false)) {
                    mCurrentFragmentIndex = FRAGMENT_FACECHATTING;
                    // chatFragmentIndex is updated too, so later presses of chat button 2 open the
                    // same tab.
                    chatFragmentIndex = mCurrentFragmentIndex;
                    fragmentReplace(mCurrentFragmentIndex);
                    bottomMenuFragment.setState(2);
                }
                break;
            case REQUEST_HOMPY_START:
                // A missing extra gives 0, which is not a handled button type in
                // processBottomViewClick; a value such as 4 restores the address tab, while -1
                // skips the whole restore.
                int mLastBottomState = data.getIntExtra(FRAGMENT_STATE, 0);
                if (mLastBottomState != -1) {
                    bottomMenuFragment.setButtonImages(4);
                    bottomMenuFragment.setState(mLastBottomState);
                    processBottomViewClick(mLastBottomState);
                }
                break;

        }
    }

    @Override
    public void CallbackFromBackground() {
        // The activity marks itself ready again when it returns from the background.
        mReadyOnScreenByActivation = true;
    }

    /**
     * 로그아웃 후 로그인 선택 화면으로 이동
     */
    private void lifecycleHandler() {
        // Clears the login user and cached list before opening login selection, then finishes this
        // screen.
        chocoApplication.setLoginUser(null);
        ChocoApplication.clearGoodList();
        NewLoginSelectFActivity.start(this);
        finish();
    }

    public void setAddressTitle() {
        if (mCurrentFragmentIndex == FRAGMENT_ADDRESS) { // address
            setActionBarText1(getString(R.string.str_ilchon_and_following));
        }
    }

    private void syncAddressBook() {
        // Syncs the address book for the current user number.
        chocoApplication.getAddressDbHandler().syncAddress(chocoApplication.getUserNo(), false, false, null);
    }

    /**
     * 하단 버튼에 따른 뱃지 갱신
     */
    public void updateBagdeCount() {
        bottomMenuFragment.getBadgesInfo();
    }

    public BottomMenuFragment getBottomMenuFragment() {
        return bottomMenuFragment;
    }

    public void callMyHompyActivity() {
        // Differs from gotoMyHompy only in the boolean passed to doStateChangeAndAction.
        bottomMenuFragment.doStateChangeAndAction(R.id.btn_main_hompy_layout, true);
    }

    public void gotoMyHompy() {
        bottomMenuFragment.doStateChangeAndAction(R.id.btn_main_hompy_layout, false);
    }

    /**
     * Shared by screens with the same drawer. A migrated login shows the profile, cash row and
     * other-account row, filled from the stored user with a placeholder image. Otherwise the login
     * request shows, with the account-list button when sub users exist and the plain login button
     * when none do.
     */
    public static void setMyMenuProfileGlobal(Context context, ViewGroup drawerLayout,
                                              TextView profileNameTxtView, TextView emailTxtView, String weldedexLoginId, ImageView profileImgView) {

        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            drawerLayout.findViewById(R.id.profileLayout).setVisibility(View.VISIBLE);
            drawerLayout.findViewById(R.id.loginRequestView).setVisibility(View.GONE);
            drawerLayout.findViewById(R.id.mypodoLayout).setVisibility(View.VISIBLE);
            drawerLayout.findViewById(R.id.mypodo_gap_view).setVisibility(View.VISIBLE);


            User user = UserManager.getUser(context);
            profileNameTxtView.setText(user.getNickname());
            emailTxtView.setText(user.getLoginId());

            ImageViewKt.loadProfileImage(profileImgView, ThumbnailUtil.getProfileImgUrl(user.getImage()), R.drawable.imgnone);


            drawerLayout.findViewById(R.id.OtherAccountLayout).setVisibility(View.VISIBLE);
        } else {
            drawerLayout.findViewById(R.id.profileLayout).setVisibility(View.GONE);
            drawerLayout.findViewById(R.id.loginRequestView).setVisibility(View.VISIBLE);
            drawerLayout.findViewById(R.id.mypodoLayout).setVisibility(View.GONE);
            drawerLayout.findViewById(R.id.mypodo_gap_view).setVisibility(View.GONE);

            if (ChocoApplication.getInstance().getChocoSettings().hasSubUser()) { //서브유저가 있다면
                drawerLayout.findViewById(R.id.buttonLogin).setVisibility(View.GONE);
                drawerLayout.findViewById(R.id.buttonLoginOtherAccount2).setVisibility(View.VISIBLE); //auto로그인 사용자 목록 화면으로 이동
            } else {
                drawerLayout.findViewById(R.id.buttonLogin).setVisibility(View.VISIBLE); //로그인화면으로 이동
                drawerLayout.findViewById(R.id.buttonLoginOtherAccount2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A migrated login always hides the update badge and shows the news badge only for a positive
     * mGladIlchonCount, leaving the accept badge as it is; a logged-out user gets all three
     * hidden.
     */
    public static void setBadgeUpdateGlobal(Context context, ViewGroup drawerLayout, View updateBagdeImgView, View newsBadgeTxtView, View ilchonAcceptBagdeImgView) {
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            updateBagdeImgView.setVisibility(View.GONE);

            // gladIlchonBagde
            if (mGladIlchonCount > 0) {
                newsBadgeTxtView.setVisibility(View.VISIBLE);
                String notiText = DataUtils.getNotiCountStr(mGladIlchonCount);
                ((TextView) newsBadgeTxtView).setText(notiText);
            } else {
                newsBadgeTxtView.setVisibility(View.GONE);
            }
        } else {
            updateBagdeImgView.setVisibility(View.GONE);
            newsBadgeTxtView.setVisibility(View.GONE);
            ilchonAcceptBagdeImgView.setVisibility(View.GONE);

        }
    }

    public void setMyMenuProfile() {
        // Profile first, then the cash request and the bottom badges, on every resume.
        setMyMenuProfileGlobal(this, (ViewGroup) this.findViewById(R.id.drawerLayout), profileNameTxtView, emailTxtView, null, profileImgView);

        loadCashInfo();
        updateBadge();
    }

    public void updateBadge() {
        bottomMenuFragment.getBadgesInfo();
    }

    public void updateBadgeGlobal() {
        // Skipped on the chat and address tabs, as in updateNotiStatus; otherwise the drawer
        // badges are redrawn and the action-bar badge is shown whatever the count.
        switch (mCurrentFragmentIndex) {
            case FRAGMENT_FACECHATTING:
            case FRAGMENT_ADDRESS: // 친구 목록일 때는 무시한다;
                return;
        }
        ViewGroup drawerLayout = (ViewGroup) this.findViewById(R.id.drawerLayout);
        setBadgeUpdateGlobal(this, drawerLayout, drawerLayout.findViewById(R.id.updateBagdeImgView)
                , drawerLayout.findViewById(R.id.newsBadgeTxtView), drawerLayout.findViewById(R.id.ilchonAcceptBagdeImgView));

        setActionBarBadgeVisible(true);
    }


    /**
     * Shared dispatcher for drawer entries. Most entries need a migrated login and send other
     * users to login. Settings has a third path: an older logged-in account is sent to forced
     * migration. An id not listed only closes the drawer.
     */
    public static void onNavigationClickGlobal(Activity activity, DrawerLayout drawerLayout, View navigationView, View v) {
        int viewID = v.getId();
        switch (viewID) {
            // This entry acts only for users without a migrated login, sending them to login.
            case R.id.searchPeopleLayout:
                if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) { //비로그인 사용자
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.findPeopleLayout:
                NavigationUtil.gotoFindPeople(activity);
                ChocoApplication.getInstance().sendAnalyticsEvent("CelebTracking", "CelebShowingMenuSearchButton", "");
                break;
            case R.id.buttonLogin:
                NavigationUtil.goToLogin(activity,true);
                break;
            case R.id.buttonLoginOtherAccount:
            case R.id.buttonLoginOtherAccount2:
                AccountListFActivity.startActivityForReuslt(activity);
                break;
            case R.id.weldedexMainLayout:
                NavigationUtil.startWebView(activity, weldedexUrl, true, "", -1, false);
                break;

            case R.id.mySongLLayout:
                if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) { //로그인 사용자
                    ChocoApplication.getInstance().sendAnalyticsEvent("Menu", "MyBGM", "");
                    NavigationUtil.goToMyBGM(activity);
                } else {
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.presentStoreLLayout:
                ChocoApplication.getInstance().sendAnalyticsEvent("Menu", "GiftShop", "");
                NavigationUtil.goToShop(activity);
                break;
            case R.id.clubLLayout:
                if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) { //로그인 사용자
                    ChocoApplication.getInstance().sendAnalyticsEvent("Menu", "Club", "");
                    NavigationUtil.startWebView(activity, "http://m.club.portal.example", true, "", -1, false);

                } else {
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.todayHistoryLLayout:
                if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) { //로그인 사용자
                    ChocoApplication.getInstance().sendAnalyticsEvent("Menu", "TodayHistory", "");
                    NavigationUtil.goToTodayHistory(activity, UserManager.getHomeId(activity), null); //nickname은 전달하지 않음
                } else {
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.updateLLayout:
                if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.newsLLayout:
                if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) { //로그인 사용자
                    NavigationUtil.goToGladNews(activity);
                } else {
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.noLogInProfileImageView:  //비로그인 사용자에 대한 부분
                if (ChocoApplication.getInstance().getChocoSettings().hasSubUser()) {
                    AccountListFActivity.startActivityForReuslt(activity); //auto로그인 사용자 목록 화면으로 이동
                } else {
                    NavigationUtil.goToLogin(activity,true); //로그인화면으로 이동
                }
                break;
            case R.id.profileImgView: //메인 미니홈피로 이동
                HompyActivityKT.start(activity, UserManager.getHomeId(activity), NumberUtil.parseLongOrNull(ChocoApplication.getInstance().getUserNo()));
                break;
            case R.id.mainLLayout: //공지사항 이동
                ChocoApplication.getInstance().sendAnalyticsEvent("Menu", "Notice", "");
                NoticeActivity.Companion.start(activity);
                break;
            case R.id.settingLLayout:
                if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) { //로그인한 사용자에 대한 부분
                    activity.startActivity(new Intent(activity, SettingIntegratedActivity.class));
                } else if (ChocoApplication.getInstance().isWeldedexLogedIn()) { //이전버전 사용자에 대해서
                    NavigationUtil.callMemberMigrationForce(activity);
                } else {
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.mypodoLayout:
                NavigationUtil.gotoBillingCashHistory(activity);
                break;
        }

        // 닫기버튼 클릭시 닫기 안함. (하단 버튼 다른 부분을 클릭시 자동으로 닫힘)
        if (drawerLayout.isDrawerOpen(navigationView) && viewID != R.id.navigation_header_bottom_btn) {
            drawerLayout.closeDrawer(navigationView);
        }
    }

    /**
     * ButterKnife attaches this handler to the listed views. Tab-switching cases run first, then
     * the shared dispatcher, and the bottom badges are refreshed last.
     */
    @OnClick({2131363969, 2131364215, 2131363380, 2131365029, 2131365126, 2131363890, 2131362330, 2131363750,
            2131364611, 2131364229, 2131362101, 2131362102, 2131362103, 2131362978, 2131363941, 2131364015, 2131363958})
    public void onNavigationClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.ilchonAcceptLLayout:
                if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                    // With a migrated login, the accept entry opens the address tab and the update
                    // entry opens the timeline, each also updating the bottom button images.
                    this.processBottomViewClick(4);
                    bottomMenuFragment.setButtonImages(4);
                }
                break;
            case R.id.updateLLayout:
                if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                    this.processBottomViewClick(1);
                    bottomMenuFragment.setButtonImages(1);
                }
                break;
            case R.id.newsLLayout:
                if (newsBadgeTxtView != null) {
                    // Hides the news badge at once on click; the view may be missing from the
                    // layout, hence the null check.
                    newsBadgeTxtView.setVisibility(View.GONE);
                }
                break;
        }

        onNavigationClickGlobal(this, drawerLayout, this.navigationView, v);
        updateBadge();
    }

    public void showLoginScreen() {
        if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            NavigationUtil.goToLogin(this);
        }
    }

    /**
     * Returning null from onCreateView gives no UI, so this only fills the container until
     * fragmentReplace installs a real tab.
     */
    public static class PlaceholderFragment extends ChocoFragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            return null;
        }
    }


    /**
     * Only a migrated login triggers the request; otherwise the cash text keeps what it showed
     * before.
     */
    private void loadCashInfo() {
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            HttpUtil.getHttpInstance(ApiType.openApi).getCashInfo(ChocoApplication.getInstance().getUserTid(), new BillingRestCallback(this) {

                @Override
                public void onSuccessResult(Object obj) {
                    ArrayList<UserCashInfoModel> cashInfoModelList = (ArrayList<UserCashInfoModel>) obj;
                    showCashAmount(cashInfoModelList);
                }

                public void showCashAmount(ArrayList<UserCashInfoModel> cashInfoModelList) {
                    // Sums every entry's cash, e.g. 1200 and 300 give 1500, then formats it with
                    // numToCommaString into the str_main_berry_amount string parsed as HTML; a
                    // null list shows 0.
                    int totalAmount = 0;
                    if (cashInfoModelList != null) {
                        for (UserCashInfoModel cashInfoModel : cashInfoModelList) {
                            totalAmount += cashInfoModel.getCash();
                        }
                    }
                    if (textCashAmount != null) {
                        textCashAmount.setText(Html.fromHtml(getString(R.string.str_main_berry_amount, DataUtils.numToCommaString(totalAmount))));
                    }
                }

                @Override
                public void onFailResult(String resultCode, String resultMessage) {
                    // A failed request shows the amount as "0" rather than leaving an earlier
                    // value.
                    if (textCashAmount != null) {
                        textCashAmount.setText(Html.fromHtml(getString(R.string.str_main_berry_amount, "0")));
                    }
                }
            });
        }
    }

}
