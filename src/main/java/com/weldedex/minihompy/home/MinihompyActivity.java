/*
 * Shows one minihompy home: a two-page vertical pager, a navigation drawer, a write fab, a banner
 * ad and background music control. A separate layout is used when no user is logged in. initView
 * takes homeId and the start position from the launching intent, binds the music player, then sets
 * up clicks, the pager and the ad. onResume replays any navigation target carried by the current
 * intent. Otto bus events (owner profile, menu toggle, page moves, paging enable) arrive through
 * the @Subscribe methods between register in initView and unregister in onDestroy. Helper classes
 * in package unnamed change private state through the static accessors at the end.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.BusProvider;
import com.common.gcm.NotiInfo;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.activity.BaseToolBarWithNaviActivity;
import com.common.ui.view.VerticalViewPager;
import com.common.util.FabAnimationUtil;
import com.common.util.NavigationUtil;
import com.weldedex.lib.auth.util.AuthUserUtil;
import com.weldedex.lib.auth.util.SecureUtil;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.bgm.service.CyBGMNotificationManager;
import com.weldedex.minihompy.detail.event.PositionEvent;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.home.event.DestroyEvent;
import com.weldedex.minihompy.home.event.MenuEvent;
import com.weldedex.minihompy.home.event.PageEvent;
import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.notlogin.CelebAdapter;
import com.weldedex.minihompy.notlogin.NotLoginMinihompyActivity;
import com.weldedex.minihompy.root.RootHomeActivity;
import com.weldedex.minihompy.root.data.PopupData;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;
import com.obtetix.adsdk.publisher.BannerAdView;

import java.util.List;

import unnamed.DrawerStateListener;
import unnamed.HomePageChangeListener;
import unnamed.AdClickListener;
import unnamed.AdFailListener;
import unnamed.AdLoadListener;
import unnamed.CelebrityCallback;
import unnamed.MinihompyHandler;
import unnamed.PopupCallback;
import unnamed.BgmApiCallback;

public class MinihompyActivity extends BaseToolBarWithNaviActivity implements View.OnClickListener {

    public static final String FROM = "MAIN_MENU";
    public static String LAST_VISIT_HOME = "";
    @Bind(R.id.view_pager)
    public VerticalViewPager viewPager;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.fab_layout)
    RelativeLayout fabRelativeLayout;
    @Nullable
    @Bind(R.id.tpmnBannerAdView)
    public BannerAdView tpmnBannerAdView;
    @Bind(R.id.navigation_view)
    NavigationView navigationView;
    @Bind(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @Nullable
    @Bind(R.id.profileImgView)
    ImageView profileImgView;
    @Nullable
    @Bind(R.id.profileNameTxtView)
    TextView profileNameTxtView;
    @Nullable
    @Bind(R.id.emailTxtView)
    TextView emailTxtView;
    @Nullable
    @Bind(R.id.newsBadgeImaView)
    ImageView newsBadgeImaView;
    @Nullable
    @Bind(R.id.updateBagdeImgView)
    ImageView updateBagdeImgView;
    @Nullable
    @Bind(R.id.ilchonAcceptBagdeImgView)
    ImageView ilchonAcceptBagdeImgView;
    @Nullable
    @Bind(R.id.celeb_list_view)
    public RecyclerView celebListView;
    /**
     * Set by the pager adapter when page 0 is built. The news, update and ilchon request clicks
     * call into it, so page 0 must have been created first.
     */
    MyHomeFragment myHomeFragment;
    DrawerLayout.DrawerListener drawerListener = new DrawerStateListener(this);
    /**
     * Same view id as tpmnBannerAdView, looked up again in initAd; onDestroy destroys the view and
     * clears this field.
     */
    private BannerAdView adView = null;
    private MinihompyActivity$HomePagerAdapter homePagerAdapter;
    /**
     * Set by confirmExit on a first back press; in this class only clearExitPending resets it.
     */
    private boolean exitPending = false;
    Handler handler = new MinihompyHandler(this);
    private CelebAdapter celebAdapter;
    private RestCallback<List<CelebrityData>> celebCallback;
    private RestCallback<PopupData> popupCallback;
    private PopupData popupData;
    /**
     * Start page taken from the intent's position extra, defaulting to 0.
     */
    private int position;
    public String homeId;
    /**
     * Written only through setCurrentPage; onResume reads it to decide fab visibility.
     */
    private int currentPage;
    private Context context;
    private CyBGMMediaPlayerWrapper bgmPlayer;
    /**
     * Written through setBgmPlaying; the confirmed exit from the user's own home releases the
     * player only when this is true.
     */
    private boolean bgmPlaying = false;
    /**
     * Passed to CyBGMMediaPlayerWrapper.bind in initView.
     */
    protected CyBGMMediaPlayerWrapper.ApiCallback mBgmCallback = new BgmApiCallback(this);

    @Override
    protected int getLayoutResId() {

        // The layout is picked by login state, and the binder's optional fields absorb views that
        // only one of the two layouts has.
        return (UserManager.isLogin(this)) ? R.layout.activity_minihompy : R.layout.activity_minihompy_not_login;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initView() {
        context = this;
        // Pairs with the unregister in onDestroy; between the two, the @Subscribe methods receive
        // posted events.
        BusProvider.getInstance().register(this);
        homeId = getIntent().getStringExtra("homeId");
        position = getIntent().getIntExtra("position", 0);
        // A missing or empty homeId falls back to the stored home id; for example, a launch with
        // no extras opens the user's own home.
        if (homeId == null || homeId.equals("")) {
            homeId = UserManager.getHomeId(context);
        }
        // bgmPlayer is needed later by the exit path in onBackPressed.
        bgmPlayer = CyBGMMediaPlayerWrapper.bind(context, mBgmCallback);
        initViews();
        initAd();
        drawerLayout.setDrawerListener(drawerListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the launch intent or the latest one stored by onNewIntent. onPause clears it, so
        // each intent's from target is acted on at most once, on the next resume.
        Intent intent = getIntent();
        if (intent != null) {
            startTargetActivity(intent);
        }
        // Page 0 hides the fab and any other page shows it; showFab still hides its layout on
        // another user's home.
        if (currentPage == 0) {
            hideFab();
        } else {
            showFab();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so the following onResume passes it to startTargetActivity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, returning from a screen opened by startTargetActivity would replay the
        // same from/to navigation on the next resume.
        setIntent(null);
    }

    @Override
    public void onDestroy() {
        // Unregistered before teardown so no bus event reaches the activity while it is being
        // destroyed.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Either callback may be null if its request was never made; for example, celebCallback is
        // null when a user is logged in.
        stopRequest();
    }

    @Override
    protected void stopRequest() {
        if (celebCallback != null) {
            celebCallback.setIsCanceled(true);
        }
        if (popupCallback != null) {
            popupCallback.setIsCanceled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: an open drawer closes, the second page returns to the
        // first, the user's own home requires a confirming second press, and any other home
        // finishes at once.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0, true);
            } else if (UserManager.isItMyHompy(context, homeId)) {
                // A first press only shows the toast and returns false; a press while exitPending
                // is still true leaves.
                if (confirmExit()) {
                    super.onBackPressed();
                    // After finishing, a DestroyEvent is posted and RootHomeActivity's static
                    // flags are reset, so the next visit to the own home checks the update and
                    // popup notice again.
                    BusProvider.getInstance().post(new DestroyEvent(true));
                    RootHomeActivity.isForceUpdate = false;
                    RootHomeActivity.isShownNotice = false;
                    // Music is released only on this own-home exit; leaving another user's home
                    // does not release bgmPlayer.
                    if (bgmPlaying) {
                        bgmPlayer.release();
                        bgmPlaying = false;
                    }
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    private void initViews() {
        // The logged-in layout routes its drawer entries, fab and profile image to onClick. The
        // other layout routes its login and link buttons there and fills a four-column celebrity
        // grid through loadCelebrities.
        if (UserManager.isLogin(this)) {
            findViewById(R.id.fab).setOnClickListener(this);
            findViewById(R.id.my_news).setOnClickListener(this);
            findViewById(R.id.ichon).setOnClickListener(this);
            findViewById(R.id.ilchon_request).setOnClickListener(this);
            findViewById(R.id.biju_site).setOnClickListener(this);
            findViewById(R.id.update_news).setOnClickListener(this);
            findViewById(R.id.my_bgm).setOnClickListener(this);
            findViewById(R.id.setting).setOnClickListener(this);
            findViewById(R.id.reco_site4).setOnClickListener(this);
            findViewById(R.id.reco_site3).setOnClickListener(this);
            findViewById(R.id.search_people).setOnClickListener(this);
            findViewById(R.id.profileImgView).setOnClickListener(this);
        } else {
            findViewById(R.id.login).setOnClickListener(this);
            findViewById(R.id.go_to_mu).setOnClickListener(this);
            findViewById(R.id.go_to_gura).setOnClickListener(this);
            celebListView.setLayoutManager(new GridLayoutManager(context, 4));
            loadCelebrities();
        }
        // The pager is set up for both layouts. A nonzero start position is scrolled to with
        // animation; for example, position 1 opens on the second page.
        homePagerAdapter = new MinihompyActivity$HomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(homePagerAdapter);
        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
        if (position > 0) {
            viewPager.setCurrentItem(position, true);
        }
        // Popup notices are checked only on the user's own home.
        if (UserManager.isItMyHompy(context, homeId)) {
            checkPopupNotice();
        }
    }

    public void showFab() {
        // The fab layout becomes visible only on the user's own home, but the fab's move-in
        // animation runs in both cases.
        if (UserManager.isItMyHompy(context, homeId)) {
            fabRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            fabRelativeLayout.setVisibility(View.GONE);
        }
        FabAnimationUtil.moveIn(fab, 60, null);
    }

    public void hideFab() {
        fabRelativeLayout.setVisibility(View.GONE);
        FabAnimationUtil.moveOut(fab, 60, null);
    }

    public void initAd() {
        adView = (BannerAdView) findViewById(R.id.tpmnBannerAdView);
        adView.setOnAdClickedListener(new AdClickListener(this));
        adView.setOnAdFailedListener(new AdFailListener(this));
        adView.setOnAdLoadedListener(new AdLoadListener(this));
        adView.setPublisherId("YOUR_PUBLISHER_ID");
        adView.setInventoryId("YOUR_INVENTORY_ID");
        // A null home id becomes an empty string, so the MD5 hash always receives a non-null
        // input.
        String uid = StringUtils.nullStrToEmpty(UserManager.getHomeId(context));
        adView.setUserId(SecureUtil.enctyptByMD5(uid));
        adView.setUseCache(true);
        adView.setRefreshInterval(30);
    }

    /**
     * Each badge is visible for a positive count and gone for zero or less. For example, (3, 0, 1)
     * shows the news and ilchon badges and hides the update badge. These views are optional
     * bindings, so the logged-in layout is required.
     */
    void updateBadges(int newCount, int update, int ilchon) {
        if (newCount > 0) {
            newsBadgeImaView.setVisibility(View.VISIBLE);
        } else {
            newsBadgeImaView.setVisibility(View.GONE);
        }

        if (update > 0) {
            updateBagdeImgView.setVisibility(View.VISIBLE);
        } else {
            updateBagdeImgView.setVisibility(View.GONE);
        }

        if (ilchon > 0) {
            ilchonAcceptBagdeImgView.setVisibility(View.VISIBLE);
        } else {
            ilchonAcceptBagdeImgView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void setMyMenuProfile(Owner owner) {
        if (owner != null) {
            boolean isLogin = AuthUserUtil.isLogined(context);
            if (isLogin) {
                ImageLoader imageLoader = new ImageLoader(this, R.drawable.issue_icon, R.drawable.issue_icon);
                imageLoader.setIsRoundedImage(true);
                // If the shown home counts as the user's own and the stored home id is empty, the
                // posted owner fills the profile, with the placeholder icon when it has no image.
                // Otherwise the stored login user's data is shown, and an empty image leaves the
                // current drawable in place.
                if (UserManager.isItMyHompy(context, homeId) && "".equals(UserManager.getHomeId(context))) {
                    if (owner.image != null && !"".equals(owner.image)) {
                        String profileThumbUrl = DataUtil.getProfileThumbImageUrl(owner.image);
                        imageLoader.loadImage(profileThumbUrl, profileImgView);
                    } else {
                        profileImgView.setImageResource(R.drawable.issue_icon);
                    }
                    profileNameTxtView.setText(owner.nickname);
                    emailTxtView.setText(owner.loginId);
                } else {
                    User loginUser = UserManager.getUser(context);
                    profileNameTxtView.setText(loginUser.getNickname());
                    emailTxtView.setText(loginUser.getLoginId());
                    String orgUrl = loginUser.getImage();
                    if (orgUrl != null && !"".equals(orgUrl)) {
                        imageLoader.loadImage(DataUtil.getProfileThumbImageUrl(orgUrl), profileImgView);
                    }
                }
            }
        }
    }

    @Subscribe
    public void receiveNavigationEvent(MenuEvent menuEvent) {
        // Any non-null MenuEvent toggles the drawer between open and closed.
        if (menuEvent != null) {
            if (drawerLayout.isDrawerOpen(navigationView)) {
                drawerLayout.closeDrawer(navigationView);
            } else {
                drawerLayout.openDrawer(navigationView);
            }
        }
    }

    @Subscribe
    public void receiveMovePosition(PositionEvent event) {
        if (event != null) {
            PositionEvent.Home home = event.home;
            // The shared home object is marked as moved by the first matching subscriber, so later
            // activities with the same homeId, or a repeat post of this event, leave their pager
            // alone.
            if (homeId.equals(home.homeId) && !home.isMoved) {
                viewPager.setCurrentItem(event.position);
                home.isMoved = true;
            }
        }
    }

    @Subscribe
    public void moveMenuPage(PageEvent pageEvent) {
        // Both this method and receivePagingEnabled subscribe to PageEvent, so each posted
        // PageEvent jumps to page 1 and also applies its enable flag.
        viewPager.setCurrentItem(1);
    }

    @Subscribe
    public void receivePagingEnabled(PageEvent pageEvent) {
        if (pageEvent != null) {
            viewPager.setEnabled(pageEvent.getEnable());
        }
    }

    private void loadCelebrities() {
        // Kept in a field so stopRequest can flag it as canceled; setCelebAdapter is the accessor
        // that fills the grid.
        celebCallback = new CelebrityCallback(this, context);
        HttpUtil.getHttpInstance(ApiType.openApi).getCelebrity(celebCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Logged-in drawer entries and not-logged-in buttons share this switch; an id that is not
        // listed does nothing except the drawer close below.
        switch (v.getId()) {
            case R.id.fab:
                NavigationUtil.goToWrite(MinihompyActivity.this, 0);
                break;
            case R.id.profileImgView:
                NavigationUtil.goToMyHomeViaRoot(this, FROM, UserManager.getHomeId(context), null);
                break;
            case R.id.my_news:
                newsBadgeImaView.setVisibility(View.GONE);
                // Clearing a badge also calls updateGoodNewsCnt on the page-0 fragment. The first
                // argument is 1, 2 or 3 for the news, update and ilchon request entries, and the
                // second is 0.
                myHomeFragment.updateGoodNewsCnt(1, 0);
                NavigationUtil.goToGladNews(this);
                break;
            case R.id.ichon:
                NavigationUtil.gotoIchon(this);
                break;
            case R.id.my_bgm:
                NavigationUtil.goToMyBGM(this);
                break;
            case R.id.update_news:
                myHomeFragment.updateGoodNewsCnt(2, 0);
                updateBagdeImgView.setVisibility(View.GONE);
                NavigationUtil.goToUpdateNews(this);
                break;
            case R.id.login:
                NavigationUtil.goToLogin(this);
                break;
            case R.id.ilchon_request:
                myHomeFragment.updateGoodNewsCnt(3, 0);
                ilchonAcceptBagdeImgView.setVisibility(View.GONE);
                NavigationUtil.gotoIchonRequest(this);
                break;
            case R.id.search_people:
                NavigationUtil.gotoSearchPeople(this);
                break;
            case R.id.setting:
                NavigationUtil.gotoSetting(this);
                break;
            case R.id.biju_site:
                NavigationUtil.gotoFavorite(this);
                break;
            case R.id.reco_site3:
                NavigationUtil.startWebView(this, "http://m.portal.example", true, "", -1, false);
                break;
            case R.id.reco_site4:
                NavigationUtil.startWebView(this, "http://m.community.example", true, "", -1, false);
                break;
            case R.id.go_to_mu:
                NavigationUtil.startWebView(this, "http://m.portal.example", true, "", -1, false);
                break;
            case R.id.go_to_gura:
                NavigationUtil.gotoSearchPeople(this);
                break;
            default:
        }
        // Every handled click closes an open drawer, including the fab click, which comes from
        // outside the drawer.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        }
    }

    private boolean confirmExit() {
        // The first call shows the toast, sets exitPending, schedules message 0 on handler after
        // 3000 ms and returns false. Any call while exitPending is still true returns true.
        if (!exitPending) {
            Toast.makeText(this, getString(R.string.confirm_exit), Toast.LENGTH_SHORT).show();
            exitPending = true;
            handler.sendEmptyMessageDelayed(0, 3000);
            return false;
        }
        return true;
    }

    protected void startTargetActivity(Intent intent) {
        // A missing extra becomes an empty string, so an intent without a from extra triggers no
        // navigation.
        String from = StringUtils.nullStrToEmpty(intent.getStringExtra("from"));
        String to = StringUtils.nullStrToEmpty(intent.getStringExtra("to"));

        if (!"".equals(from)) {
            CommonLog.logI("MoaListActivity", "onResume () , from : " + from);
            // A URI target opens the linked home only when it is not the user's own.
            if ("URI".equals(from)) {
                String uriHpId = intent.getStringExtra("uriHpId");
                if (!UserManager.isItMyHompy(context, uriHpId)) {
                    NavigationUtil.goToHome(context, uriHpId);
                }

            } else if ("FROM_URI_TO_DETAIL".equals(from)) {
                String uriHpId = intent.getStringExtra("uriHpId");
                String uriSeq = intent.getStringExtra("uriSeq");
                NavigationUtil.goToDetail(context, uriHpId, uriSeq);
            } else if ("FROM_URI_TO_TAG_LIST".equals(from)) {
                String uriHpId = intent.getStringExtra("uriHpId");
                String uriTag = intent.getStringExtra("uriTag");
                NavigationUtil.gotoTagList(context, uriHpId, uriTag);

            } else if ("FROM_TO_OTHER_HOME".equals(from)) {
                String uriHpId = intent.getStringExtra("uriHpId");
                NavigationUtil.goToHome(context, uriHpId);

            } else if ("UPLOAD".equals(from)) {
                String hpId = intent.getStringExtra("uriHpId");
                String uriPostId = intent.getStringExtra("uriPostId");
                NavigationUtil.goToDetail(context, hpId, uriPostId);

            } else if ("GCM_NOTI".equals(from)) {
                // A notification without notiInfo is ignored; otherwise its target home, sequence
                // and subcode choose the screen.
                NotiInfo notiInfo = intent.getParcelableExtra("notiInfo");
                if (notiInfo != null) {
                    String hpId = notiInfo.getTargetCmn();
                    String uriSeq = notiInfo.getTargetSeq();
                    long subcode = notiInfo.getSubcodeBitwise();
                    startActivityFromNoti(context, hpId, uriSeq, subcode);
                }
            } else if (!"MultiUploadService".equals(from) &&
                    CyBGMNotificationManager.FROM.equals(from)) {
                // This branch runs only when from equals the music notification's FROM value, and
                // it opens auto-play for the current homeId.
                NavigationUtil.goToBGMAutoPlay(context, null, homeId, false, from);
            }
        }
    }

    // Each notification subcode is a single bit flag.
    public static void startActivityFromNoti(Context context, String hpId, String postId,
                                             long subcode) {
        // Subcodes are compared for exact equality rather than masked, so a value with two flags
        // set matches no branch and opens nothing. The branches lead to a post detail, the ilchon
        // request, a home, today history, a web page or the user's own home.
        if (1099511627776L == subcode ||
                2199023255552L == subcode ||
                281474976710656L == subcode ||
                562949953421312L == subcode) {
            NavigationUtil.goToDetail(context, hpId, postId);
        } else if (4398046511104L == subcode) {
            NavigationUtil.gotoIchonRequest(context);
        } else if (8796093022208L == subcode ||
                17592186044416L == subcode) {
            NavigationUtil.goToHome(context, hpId);
        } else if (70368744177664L == subcode) {
            NavigationUtil.goToTodayHistory(context, hpId, postId);
        } else if (140737488355328L == subcode) {
            NavigationUtil.startWebView(context, "http://m.portal.example", true, "", -1, false);
        } else if (1125899906842624L == subcode) {
            NavigationUtil.goToMyHome(context);
        }
    }

    private void checkPopupNotice() {
        // A forced update shows the forced update notice again and makes no request.
        if (RootHomeActivity.isForceUpdate) {
            NotLoginMinihompyActivity.showUpdateNotice(context, true);
        } else {
            popupCallback = new PopupCallback(this, context, false);
            // isShownNotice is static and shared with RootHomeActivity, so the popup is requested
            // at most once until the confirmed exit in onBackPressed resets it. The callback is
            // still created every time, so stopRequest has one to cancel.
            if (!RootHomeActivity.isShownNotice) {
                HttpUtil.getHttpInstance(ApiType.openApi).getPopup(popupCallback);
                RootHomeActivity.isShownNotice = true;
            }
        }
    }

    private void storeAppVersion(String version) {
        final String keyVersionCodeName = "pref_app_version";
        PreferenceUtil.getInstance().putString(
                context, keyVersionCodeName, version);
    }

    /**
     * Static accessors for the listener, handler and callback classes of package unnamed.
     */
    public static void clearExitPending(MinihompyActivity activity) {
        // Reopens the double-back window, so the next back press on the own home shows the toast
        // again instead of leaving.
        activity.exitPending = false;
    }

    /**
     * Lets the page-change listener record the visible page that onResume uses for the fab.
     */
    public static void setCurrentPage(MinihompyActivity activity, int page) {
        activity.currentPage = page;
    }

    public static void setBgmPlaying(MinihompyActivity activity, boolean playing) {
        activity.bgmPlaying = playing;
    }

    /**
     * Also installs the adapter on celebListView, an optional binding that only the not-logged-in
     * path sets up with a layout manager.
     */
    public static void setCelebAdapter(MinihompyActivity activity, CelebAdapter adapter) {
        activity.celebAdapter = adapter;
        activity.celebListView.setAdapter(adapter);
    }
}
