/*
 * Runs the screen shown when nobody is logged in. It has a web view on the home page, a
 * four-column celebrity grid filled from a server request, a left drawer with login, home and
 * people-search buttons, and a login tutorial overlay. onCreate binds the views, registers on the
 * event bus and starts both server requests, and onDestroy later unregisters and cancels the
 * callbacks. Back presses go first to the tutorial, then the open drawer, then the web history,
 * and only then to a two-press exit that posts a DestroyEvent. The static methods turn server
 * popup data into an update notice or a popup, sharing flags kept on RootHomeActivity.
 */
package com.weldedex.minihompy.notlogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.browser.CyWebView;
import com.weldedex.minihompy.home.event.DestroyEvent;
import com.weldedex.minihompy.home.event.MenuEvent;
import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.root.RootHomeActivity;
import com.weldedex.minihompy.root.data.PopupData;
import com.squareup.otto.Subscribe;

import java.util.List;

import unnamed.CelebCallback;
import unnamed.PopupCallback;
import unnamed.TutorialTouchListener;
import unnamed.UiHandler;

/**
 * 비로그인 상태의 네비게이션(왼쪽 메뉴)에서 로그인버튼 클릭시 처리
 */
public class NotLoginMinihompyActivity extends AppCompatActivity {
    /**
     * These fields are assigned by NotLoginMinihompyActivity$$ViewBinder in bind and nulled in
     * unbind, so they are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.navigationView)
    NavigationView navigationView;
    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @Bind(R.id.celebListView)
    public RecyclerView celebListView;
    @Bind(R.id.cyWebView)
    CyWebView cyWebView;
    @Bind(R.id.loginTutorialView)
    public ImageView loginTutorialView;

    private Context context;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set only through setCelebAdapter, which also attaches it to the grid.
     */
    private CelebAdapter celebAdapter;

    /**
     * Kept so onDestroy can mark them cancelled. Either stays null if its request never started,
     * as popupCallback does on the force-update path.
     */
    private RestCallback<List<CelebrityData>> celebCallback;
    private RestCallback<PopupData> popupCallback;

    private final String homeUrl = "http://m.homepage.example";

    /**
     * Back키를 두번 입력시 앱을 종료시키기 위한 플래그
     */
    private boolean exitPending = false;
    /**
     * Target of the delayed message sent by confirmExit. It is created in an instance initializer,
     * so it exists before onCreate runs.
     */
    Handler handler;


    {
        handler = new UiHandler(NotLoginMinihompyActivity.this);
    }

    private PopupData popupData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_login_minihompy);

        // Binding must come before initViews, which uses celebListView, cyWebView and
        // loginTutorialView.
        ButterKnife.bind(this);
        // Registered before the requests start so MenuEvent and DestroyEvent posts reach the
        // subscribers below.
        BusProvider.getInstance().register(this);
        initViews();

        loginTutorialView.setOnTouchListener(new TutorialTouchListener(this));
    }

    private void initViews() {
        // context must be set before the requests, because both callbacks are built with it.
        context = this;

        gridLayoutManager = new GridLayoutManager(context, 4);// 한줄에 4개씩
        // Decoration 12 gives 12 above and 24 below each cell, in a grid of four per row.
        celebListView.addItemDecoration(new NotLoginMinihompyActivity$ItemDecoration(this, 12));
        celebListView.setLayoutManager(gridLayoutManager);

        requestCelebrities();
        // requestPopup may open the update notice directly instead of sending a request.
        requestPopup();

        cyWebView.doLoadURL(context, homeUrl);

        showLoginTutorial();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        BusProvider.getInstance().unregister(this);

        // The null checks cover requests that were never started.
        if (celebCallback != null) {
            celebCallback.setIsCanceled(true);
        }
        if (popupCallback != null) {
            popupCallback.setIsCanceled(true);
        }
    }


    /**
     * 종료 전에 화면의 뷰를 모두 제거
     */
    @Override
    public void finish() {

        // Every child of the window's decor view is removed before the normal finish runs.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();

        if (view != null) {

            view.removeAllViews();
        }

        super.finish();
    }


    @Subscribe
    public void receiveNavigationEvent(MenuEvent event) {
        if (event != null) {
            if (event.getOpen()) {
                // 네비게이션(왼쪽 메뉴) 보이기
                drawerLayout.openDrawer(navigationView);
            } else {
                // 네비게이션(왼쪽 메뉴) 숨기기(닫기)
                drawerLayout.closeDrawer(navigationView);
            }
        }
    }


    /**
     * 서버로 부터 연예인 목록을 요청
     */
    private void requestCelebrities() {
        // The callback is built with the activity, the context and false, and the list comes from
        // the openApi endpoint type.
        celebCallback = new CelebCallback(this, context, false);

        HttpUtil.getHttpInstance(ApiType.openApi).getCelebrity(celebCallback);
    }


    /**
     * 비로그인상태 왼쪽 메뉴의 버튼 처리
     *
     * @param view 클릭된 view
     */
    @OnClick({R.id.btnLogin, R.id.btnHome, R.id.btnSearchPeople, R.id.btnTutorialLogin, R.id.navigationButton})
    public void onClick(View view) {
        // btnLogin and btnTutorialLogin share one branch. Every branch except navigationButton
        // closes the drawer first, and any other id does nothing.
        switch (view.getId()) {
            case R.id.btnHome:
                // 홈(메인페이지)
                drawerLayout.closeDrawer(navigationView);
                cyWebView.doLoadURL(context, homeUrl);
                break;

            case R.id.btnLogin:
            case R.id.btnTutorialLogin:
                drawerLayout.closeDrawer(navigationView);
                NavigationUtil.goToLogin(this);
                break;

            case R.id.navigationButton:
                drawerLayout.openDrawer(navigationView);
                break;

            case R.id.btnSearchPeople:
                // 새미니홈피 검색(클릭시 검색 페이지로 연결)
                drawerLayout.closeDrawer(navigationView);

                NavigationUtil.gotoSearchPeople(this);

                break;

        }
    }

    @Override
    public void onBackPressed() {
        // A visible tutorial takes the back press first and is dismissed through
        // hideLoginTutorial, which also records it as seen.
        if (loginTutorialView.getVisibility() == View.VISIBLE) {
            hideLoginTutorial();
        } else {
            // 네비게이션(왼쪽 메뉴)이 보이고 있는 상태의 처리
            if (drawerLayout.isDrawerOpen(navigationView)) {
                // 네비게이션(왼쪽 메뉴)을 숨기다
                drawerLayout.closeDrawer(navigationView);
            } else {
                // 로그인전 모든 페이지에서의 뒤로가 처리의 구현
                if (cyWebView.canGoBack()) {
                    // 1. 홈페이지의 서브 페이지<웹뷰>를 보고 있을때 서브 페이지에서 뒤로가기를 처리
                    cyWebView.goBack();
                } else {
                    // 2. 홈페이지를 보고 있을때 종료 처리
                    if (confirmExit()) {
                        // 업데이트 체크를 초기화
                        RootHomeActivity.isForceUpdate = false;
                        // These static flags outlive the activity. Resetting them lets the next
                        // requestPopup skip the forced-notice path and send the popup request
                        // again.
                        RootHomeActivity.isShownNotice = false;

                        // 다른 화면에도 종료 이벤트를 전달하고 종료
                        BusProvider.getInstance().post(new DestroyEvent(true));
                        finish();
                    }
                }
            }
        }
    }


    /**
     * 종료 이벤트를 받으면 화면을 닫는다
     */
    @Subscribe
    public void receiveDestroyEvent(DestroyEvent event) {
        if (event != null) {
            // An event with shouldDestroy false is ignored.
            if (event.shouldDestroy) {
                finish();
            }
        }
    }

    private void showLoginTutorial() {
        // The flag is written true as soon as the overlay is first shown. The tutorial therefore
        // appears on the first launch only, even if it is never dismissed.
        boolean isAlreadyShown = PreferenceUtil.getInstance().getBoolean(NotLoginMinihompyActivity.this, "pref_tutorial_login", false);
        if (isAlreadyShown) {
            loginTutorialView.setVisibility(View.GONE);
        } else {
            loginTutorialView.setVisibility(View.VISIBLE);
            PreferenceUtil.getInstance().putBoolean(NotLoginMinihompyActivity.this, "pref_tutorial_login", true);
        }
    }

    private void hideLoginTutorial() {
        PreferenceUtil instance = PreferenceUtil.getInstance();
        loginTutorialView.setVisibility(View.GONE);
        instance.putBoolean(NotLoginMinihompyActivity.this, "pref_tutorial_login", true);
    }

    /**
     * 2회 Back 키 클릭시 어플 종료
     *
     * @return 종료 flag
     */
    private boolean confirmExit() {
        boolean isExiting = false;

        // On the first press the hint toast is shown, exitPending is set, and message 0 is
        // scheduled 3000 ms later. A second press while exitPending is still true returns true.
        // Nothing in this method clears the flag; clearExitPending does.
        if (exitPending == false) {
            Toast.makeText(this, getString(R.string.exit_hint), Toast.LENGTH_SHORT).show();
            exitPending = true;

            handler.sendEmptyMessageDelayed(0, 3000);

        } else {
            isExiting = true;
        }
        return isExiting;
    }

    /**
     * On the force-update path the forced update notice is shown again and no request is made.
     */
    private void requestPopup() {
        // 업데이트 공지 팝업(1회의 업무만 할당하기위해 체크)
        if (RootHomeActivity.isForceUpdate) {
            // 업데이트 공지 팝업 띄우기
            showUpdateNotice(NotLoginMinihompyActivity.this, true);
        } else {
            // popupCallback is set whenever the update is not forced. The request itself goes out
            // only while isShownNotice is false, and the flag is set right after sending, so it
            // runs once per reset.
            popupCallback = new PopupCallback(this, context, false);
            if (!RootHomeActivity.isShownNotice) {
                HttpUtil.getHttpInstance(ApiType.openApi).getPopup(popupCallback);
                RootHomeActivity.isShownNotice = true;
            }
        }
    }

    public static void showPopupData(Context context, PopupData data) {
        if (data != null) {
            // The version check runs before the empty-list return, so an update notice can appear
            // even when the server sends no popups.
            checkUpdateNotice(context, data);

            if (data.popupList == null || data.popupList.size() == 0) {
                return;
            }

            // Only the first popup item is considered.
            PopupData.PopupItem popupItem = data.popupList.get(0);

            // The popup opens only when its identity differs from the stored popupId. popupType 1
            // opens the item's url and title in a web view, 0 opens a notice screen, and any other
            // type does nothing.
            if (isPopupIdChanged(context, popupItem.identity)) {
                if (popupItem.popupType == 1) {
                    NavigationUtil.startWebView(context, popupItem.url, true, popupItem.title, -1, true, null, popupItem.identity);

                } else if (popupItem.popupType == 0) {
                    NavigationUtil.goToPopupNotice(context, popupItem);
                }
            }
        }
    }


    private static boolean isPopupIdChanged(Context context, String newPopupId) {
        // A null newPopupId always counts as changed, since equals(null) is false.
        return !PreferenceUtil.getInstance().getString(context, "popupId", "").equals(newPopupId);
    }

    /**
     * 업데이트 체크 공지사항을 처리하기 위한 메소드(버젼이 상이한 경우만 처리)
     *
     * @param data 업데이트 정보(popupData)
     */
    public static void checkUpdateNotice(Context context, PopupData data) {
        // Nothing happens when the server sends no version or the installed version. A forceupdate
        // of "Y" in any letter case shows the notice without comparing versions.
        if (data.version != null && !data.version.equals(AndroidUtil.getAppVersionName(context))) {


            // 강제 업데이트인 경우
            if (("Y").equalsIgnoreCase(data.forceupdate)) {
                showUpdateNotice(context, true);

            } else {
                String[] split1 = AndroidUtil.getAppVersionName(context).split("\\.");
                String[] split2 = data.version.split("\\.");

                // Only versions with exactly three dot-separated parts are compared; anything else
                // ends with no notice.
                if (split1.length != 3 || split2.length != 3) {
                    return;
                }

                // The versions are compared part by part as integers. For example,
                // "2.1.0" and "2.1.5" differ in the last part, so a notice is shown. A non-numeric
                // part makes parseInt throw, and that case is silently skipped.
                try {
                    for (int i = 0; i < 3; i++) {
                        int currentVer = Integer.parseInt(split1[i]);
                        int newVer = Integer.parseInt(split2[i]);

                        if (currentVer != newVer) {
                            if (currentVer < newVer) {
                                showUpdateNotice(context, false);
                            }
                            // The first differing part decides. For example, installed 2.3.0
                            // against server 2.1.9 differs at the second part, and since 3 > 1 the
                            // loop stops without a notice.
                            break;
                        }
                    }
                } catch (Exception e) {
                } // Exception 발생시 무시 처리한다.

            }
        }
    }

    /**
     * A forced notice sets isForceUpdate, which makes later requestPopup calls show the notice
     * again instead of sending the request. goToUpdateNotice receives the negated flag.
     */
    public static void showUpdateNotice(Context context, boolean isForce) {
        if (isForce) {
            RootHomeActivity.isForceUpdate = true;
        }

        NavigationUtil.goToUpdateNotice(context, !isForce);
    }

    /**
     * Static accessors for the handler and callback classes of package unnamed.
     */
    public static void clearExitPending(NotLoginMinihompyActivity activity) {
        // Resets the double-back flag so the next back press shows the exit hint again.
        activity.exitPending = false;
    }

    /**
     * Stores the adapter and also attaches it to the grid, so celebListView must already be bound.
     */
    public static void setCelebAdapter(NotLoginMinihompyActivity activity, CelebAdapter adapter) {
        activity.celebAdapter = adapter;
        activity.celebListView.setAdapter(adapter);
    }
}
