/*
 * Shows a minihompy's toolbar, with profile, alarm and home controls, above a three-page pager of
 * folder, total-list and tag lists, plus an edit mode for acting on checked posts. Otto bus events
 * drive most state. setTabVisivility switches between browse and edit mode and records in tabMode
 * which list the edit targets. getSelectedPostIds reads the checked posts from that list. Toolbar
 * clicks open confirmation dialogs or a folder picker, whose results lead into the delete, move
 * and change-authority requests through the public static accessors.
 */
package com.weldedex.minihompy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.gcm.NotiBadgeManager;
import com.common.gcm.NotiUpdateEvent;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.dialog.CommonDialog;
import com.common.ui.view.CustomViewPager;
import com.common.util.BlurUtil;
import com.common.util.NavigationUtil;
import com.weldedex.lib.auth.util.AuthUserUtil;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.folder.FolderMangementActivity;
import com.weldedex.minihompy.home.data.HomeFolder;
import com.weldedex.minihompy.home.data.MinihompyTotalParamData;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.home.data.PostList;
import com.weldedex.minihompy.home.event.BackgroundImageEvent;
import com.weldedex.minihompy.home.event.ListTogoleEvent;
import com.weldedex.minihompy.home.event.PageEvent;
import com.weldedex.minihompy.home.event.PostEditChangeEvent;
import com.weldedex.minihompy.home.event.TabLayoutVisiviltyEvent;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.upload.WriteUploadEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AuthConfirmDialogListener;
import unnamed.ChangeAuthPostsCallback;
import unnamed.DeleteConfirmDialogListener;
import unnamed.DeletePostsCallback;
import unnamed.EnterEditModeListener;
import unnamed.HomeNavClickListener;
import unnamed.MoveConfirmDialogListener;
import unnamed.MovePostsCallback;
import unnamed.NavigateBackListener;

public class Minihompy2ndFragment extends Fragment {

    /**
     * Returned by toString and passed as the origin tag when navigating to the user's own home.
     */
    public static final String FROM = "Minihompy2ndFragment";
    /**
     * Request code for the folder picker started by a move. onActivityResult matches on it.
     */
    public static final int FOLDER_MOVE = 1;

    /**
     * Set in onCreateView by casting the host activity, so this fragment may only be attached to a
     * MinihompyActivity.
     */
    private MinihompyActivity activity;
    /**
     * The three child pages are created in setupTabs. getSelectedPostIds and the event handlers
     * reach their list adapters through these fields.
     */
    private MinihompyTotalListFragment totalListFragment;
    private MinihompyTagContainerFragment tagContainerFragment;
    private MinihompyFolderContainerFragment folderContainerFragment;

    @Bind(R.id.viewpager)
    CustomViewPager viewPager;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.profileImageView)
    ImageView profileImageView;
    @Bind(R.id.nickNameTxtView)
    TextView nickNameTxtView;
    @Bind(R.id.profileRLayout)
    RelativeLayout profileRLayout;
    @Bind(R.id.alarmImgView)
    ImageView alarmImgView;
    @Bind(R.id.homeImgView)
    ImageView homeImgView;
    //앨범이나, 태그에서 다중선택후 수행될 기능 : 삭제, 이동, 권한변경
    @Bind(R.id.deleteTxtView)
    TextView deleteTxtView;
    @Bind(R.id.moveTxtView)
    TextView moveTxtView;
    @Bind(R.id.changeAuthTxtView)
    TextView changeAuthTxtView;
    //collapsing toolbar
    @Bind(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @Bind(R.id.main_content)
    CoordinatorLayout mainContent;
    @Bind(R.id.alarmNew)
    ImageView alarmNew;
    @Bind(R.id.alarmLayout)
    RelativeLayout alarmLayout;
    @Bind(R.id.bgImgView)
    ImageView bgImgView;

    /**
     * Kept so stopRequest can mark any request still in flight as canceled when the view is
     * destroyed.
     */
    private RestCallback<CommonResultData> deleteCallback;
    private RestCallback<CommonResultData> moveCallback;
    private RestCallback<CommonResultData> changeAuthCallback;
    /**
     * Last nickname received through setMyMenuProfile, restored to the toolbar title when edit
     * mode ends. It is null until that event arrives.
     */
    private String nickName;
    /**
     * 1 : 전체 리스트 모드
     * 2 : 폴더 모드
     * 3 : 태그 모드
     * */
    private int tabMode;
    /**
     * True while the multi-select toolbar is shown. It is set by setTabVisivility and by
     * setIsEditMode.
     */
    private boolean editMode;

    public Minihompy2ndFragment() {
        super();
    }

    /**
     * Stores the bundle as the fragment's arguments before returning the new instance.
     */
    public static Minihompy2ndFragment newInstance(Bundle bundle) {
        Minihompy2ndFragment fragment = new Minihompy2ndFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_minihompy_sub, container, false);
        activity = (MinihompyActivity) getActivity();
        // Binding has to come before the bus registration and updateHomeButton, because the event
        // handlers and that method write to the bound views.
        ButterKnife.bind(this, rootView);
        // This registers the fragment on the bus per view, and onDestroyView unregisters it, so
        // events only arrive while the views are bound.
        BusProvider.getInstance().register(this);
        updateHomeButton();
        // Seeds the alarm icon from the badge manager. Later changes arrive through
        // receiveNewNotiEvent.
        updateAlarmIcon(NotiBadgeManager.getInstance().isNewNotiExist(activity));
        return rootView;
    }

    /**
     * Hides the home shortcut when the shown homepage is the user's own and shows it otherwise. It
     * also points toolbar navigation at HomeNavClickListener, which setTabVisivility later
     * replaces.
     */
    private void updateHomeButton() {
        //update home icon
        if (UserManager.isItMyHompy(activity, activity.homeId)) {
            homeImgView.setVisibility(View.GONE);
        } else {
            homeImgView.setVisibility(View.VISIBLE);
        }
        toolbar.setNavigationOnClickListener(new HomeNavClickListener(this));

    }

    /**
     * One handler serves all seven toolbar controls. Each of the three edit actions first checks
     * that at least one post is checked and shows a no-selection toast if none is. Delete and
     * change-authority then ask for confirmation in a dialog, while move opens the folder picker.
     */
    @OnClick({R.id.profileRLayout, R.id.nickNameTxtView, R.id.alarmImgView, R.id.homeImgView, R.id.deleteTxtView, R.id.moveTxtView, R.id.changeAuthTxtView})
    public void onCustomToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.nickNameTxtView:
            case R.id.profileRLayout:
                // Both the nickname and the profile block switch the activity's own pager to its
                // first page, not this fragment's pager.
                activity.viewPager.setCurrentItem(0, true);
                break;
            case R.id.alarmImgView:
                // Alarm and home both need a login. A signed-out user is sent to the login screen
                // instead.
                if (AuthUserUtil.isLogined(activity)) {
                    NavigationUtil.goToNews(activity);
                } else {
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.homeImgView:
                if (AuthUserUtil.isLogined(activity)) {
                    NavigationUtil.goToMyHomeViaRoot(
                            activity, FROM, "", "");
                } else {
                    NavigationUtil.goToLogin(activity);
                }
                break;
            case R.id.deleteTxtView:
                String ids = getSelectedPostIds();
                if (ids != null && !"".equals(ids)) {
                    String title = getString(R.string.delete_post);
                    String message = getString(R.string.delete_post_message);
                    CommonDialog cDialog = new CommonDialog(activity, title,
                            message,
                            R.string.delete_confirm, R.string.delete_cancel);
                    // The listener receives only this fragment and the dialog, not the ids.
                    // deleteSelectedPosts reads the selection again when the request is made.
                    cDialog.setOnCommonDialogClickListener(new DeleteConfirmDialogListener(this, cDialog));
                    cDialog.show();
                } else {
                    ToastUtils.showShort(activity.getString(R.string.msg_no_selected_posts), activity);
                }
                break;
            case R.id.moveTxtView:
                String postIds = getSelectedPostIds();
                if (postIds != null && !"".equals(postIds)) {
                    //폴더 선택 화면으로 이동
                    Intent intent = new Intent(activity, FolderMangementActivity.class);
                    intent.putExtra("selectPosition", 999);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult under FOLDER_MOVE.
                    startActivityForResult(intent, FOLDER_MOVE);
                } else {
                    ToastUtils.showShort(activity.getString(R.string.msg_no_selected_posts), activity);
                }

                break;
            case R.id.changeAuthTxtView:
                String postIds2 = getSelectedPostIds();
                if (postIds2 != null && !"".equals(postIds2)) {
                    PostAuthConfirmDialog cdialog = new PostAuthConfirmDialog(activity);
                    cdialog.setOnCommonDialogClickListener(new AuthConfirmDialogListener(this));
                    cdialog.show();
                } else {
                    ToastUtils.showShort(activity.getString(R.string.msg_no_selected_posts), activity);
                }
                break;
        }
    }

    /**
     * 폴더 선택후 결과
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to FOLDER_MOVE is handled, and only then is data read; a canceled
        // picker does nothing. The chosen folder id goes to MoveConfirmDialogListener and its name
        // into the confirmation message.
        switch (requestCode) {
            case FOLDER_MOVE:
                if (Activity.RESULT_OK == resultCode) {
                    String folderId = data.getStringExtra("folderId");
                    String folderName = data.getStringExtra("folderName");
                    int folderIcon = data.getIntExtra("folderIcon", 0);
                    int selectID = data.getIntExtra("selectPosition", 0);
                    int level = data.getIntExtra("level", 1);
                    HomeFolder selectedFolder = new HomeFolder();
                    selectedFolder.id = folderId;
                    selectedFolder.name = folderName;
                    selectedFolder.icon = folderIcon;
                    // selectPosition is zero-based while homeSort is one-based, so position 0
                    // becomes homeSort 1.
                    selectedFolder.homeSort = selectID + 1;
                    selectedFolder.level = level;

                    String title = getString(R.string.delete_post);
                    // move_post_message is used as a format string, with the folder name as its
                    // single argument.
                    String message = String.format(activity.getString(
                            R.string.move_post_message), folderName);
                    CommonDialog cdialog = new CommonDialog(activity, title, message, R.string.delete_confirm, R.string.delete_cancel);
                    cdialog.setOnCommonDialogClickListener(new MoveConfirmDialogListener(this, cdialog, folderId));
                    cdialog.show();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Joins the identities of checked posts, in list order, from the list chosen by tabMode,
     * separated by commas. For posts 11 (checked), 12 (unchecked) and 42 (checked) the result is
     * 11,42. With nothing checked it is the empty string. count only decides whether a comma comes
     * before the next identity.
     */
    private String getSelectedPostIds() {
        List<PostList> postlists = null;
        // tabMode 1 is the total list, 2 the folder list and 3 the tag list. The folder and tag
        // lists are reached through their container's listFragment.
        switch (tabMode) {
            case 1:
                postlists = totalListFragment.recyclerViewAdapter.getPostlists();
                break;
            case 2:
                postlists = folderContainerFragment.listFragment.recyclerViewAdapter.getPostlists();
                break;
            case 3:
                postlists = tagContainerFragment.listFragment.recyclerViewAdapter.getPostlists();
                break;
        }
        int count = 0;
        StringBuilder strb = null;
        if (postlists != null) {
            int length = postlists.size();
            strb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                PostList postList = postlists.get(i);
                if (postList.isChecked) {
                    if (count == 0) {
                        strb.append(postList.identity);
                    } else {
                        strb.append(",").append(postList.identity);
                    }
                    count++;
                }
            }
            CommonLog.logD("Test", strb + "");
        }
        return strb.toString();
    }

    /**
     * Recomputes the selection when the request is made, not from the ids seen when the dialog
     * opened, so an emptied selection still ends in the toast. The request uses the home id from
     * UserManager rather than activity.homeId, and the callback is kept for stopRequest.
     */
    private void deleteSelectedPosts() {
        String ids = getSelectedPostIds();
        if (ids != null && !"".equals(ids)) {
            CommonLog.logD("Test", ids + "");

            deleteCallback = new DeletePostsCallback(this, activity);
            HttpUtil.getHttpInstance(ApiType.openApi).deletePosts(UserManager.getHomeId(activity), ids.toString(), deleteCallback);

        } else {
            ToastUtils.showShort(activity.getString(R.string.msg_no_selected_posts), activity);
        }
    }

    /**
     * Sends the checked ids under postId and the authority code as a decimal string under
     * authcode. The code value comes from the caller.
     */
    private void changePostAuth(int authcode) {
        String ids = getSelectedPostIds();
        if (ids != null && !"".equals(ids)) {
            CommonLog.logD("Test", ids + "");
            HashMap<String, String> params = new HashMap<>();
            CommonLog.logD("Test", ids + "");
            params.put("postId", ids.toString());
            params.put("authcode", authcode + "");
            changeAuthCallback = new ChangeAuthPostsCallback(this, activity);
            HttpUtil.getHttpInstance(ApiType.openApi).changeAuthPosts(UserManager.getHomeId(activity), params, changeAuthCallback);
        } else {
            ToastUtils.showShort(activity.getString(R.string.msg_no_selected_posts), activity);
        }
    }

    /**
     * Follows the same pattern as changePostAuth, sending the target folder under folderId and
     * keeping the callback for stopRequest.
     */
    private void movePostsToFolder(String selectFolderID) {
        String ids = getSelectedPostIds();
        if (ids != null && !"".equals(ids)) {
            CommonLog.logD("Test", ids + "");
            HashMap<String, String> params = new HashMap<>();
            params.put("postId", ids.toString());
            params.put("folderId", selectFolderID);
            moveCallback = new MovePostsCallback(this, activity);
            HttpUtil.getHttpInstance(ApiType.openApi).movePosts(UserManager.getHomeId(activity), params, moveCallback);

        } else {
            ToastUtils.showShort(activity.getString(R.string.msg_no_selected_posts), activity);
        }
    }

    /**
     * These public static accessors let other classes reach this fragment's private state and its
     * delete, move and change-authority requests.
     */
    public static MinihompyActivity getHostActivity(Minihompy2ndFragment minihompyTotalListFragment) {
        return minihompyTotalListFragment.activity;
    }

    public static void changePostAuthFor(Minihompy2ndFragment minihompy2ndFragment, int i) {
        minihompy2ndFragment.changePostAuth(i);
    }

    public static void movePostsFor(Minihompy2ndFragment minihompy2ndFragment, String selectFolderID) {
        minihompy2ndFragment.movePostsToFolder(selectFolderID);
    }

    public static void deletePostsFor(Minihompy2ndFragment minihompy2ndFragment) {
        minihompy2ndFragment.deleteSelectedPosts();
    }

    public static int getTabMode(Minihompy2ndFragment minihompy2ndFragment) {
        return minihompy2ndFragment.tabMode;
    }

    /**
     * Tabs are set up here, after onCreateView has bound the tab layout and pager that setupTabs
     * uses.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        setupTabs();
    }

    @Override
    public String toString() {
        return FROM;
    }

    /**
     * Unregistering comes before unbinding, so no bus handler runs against the nulled view fields.
     * stopRequest then flags the stored callbacks as canceled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        ButterKnife.unbind(this);
        stopRequest();
    }

    /**
     * Only flags callbacks that exist. A null field means that kind of request was never made in
     * this view's lifetime.
     */
    protected void stopRequest() {
        if (deleteCallback != null) {
            deleteCallback.setIsCanceled(true);
        }
        if (moveCallback != null) {
            moveCallback.setIsCanceled(true);
        }
        if (changeAuthCallback != null) {
            changeAuthCallback.setIsCanceled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tab titles and pager pages share one order: album/folders, total list, tags. Pager positions
     * therefore differ from tabMode codes: position 1 is the total list (mode 1), position 0 the
     * folders (mode 2) and position 2 the tags (mode 3).
     */
    private void setupTabs() {
        // mode : 1 : 전체 목록
        //        2 : album 아카이브
        //        3 : tag   아카이브

        //탭 제목 지정
        List<String> titleList = new ArrayList<String>(3);
        titleList.add(getActivity().getString(R.string.album));
        titleList.add(getActivity().getString(R.string.total_list));
        titleList.add(getActivity().getString(R.string.tag));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(2)));
        //각각의 탭에 연결할 fragment 정의
        List<Fragment> pagerList = new ArrayList<Fragment>();
        //전체 목록 fragment
        MinihompyTotalParamData minihompyTotalParamData = new MinihompyTotalParamData();
        minihompyTotalParamData.homeId = activity.homeId;
        minihompyTotalParamData.mode = 1;
        totalListFragment = MinihompyTotalListFragment.newInstance(minihompyTotalParamData);
        // The tag and folder containers get only the home id; the folder container's second
        // argument is null.
        tagContainerFragment = MinihompyTagContainerFragment.newInstance(activity.homeId);
        folderContainerFragment = MinihompyFolderContainerFragment.newInstance(activity.homeId, null);
        //폴더(아카이브) fragment
        //아카이브, 전체 목록, 태그 순으로 fragment 연결
        pagerList.add(folderContainerFragment);
        pagerList.add(totalListFragment);
        pagerList.add(tagContainerFragment);
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), pagerList, titleList);
        // With three pages, the offscreen limit of 2 set below keeps every page attached,
        // whichever one is current.
        viewPager.setAdapter(adapter);
        //초기에 불러와야 되는 fragment 개수
        viewPager.setOffscreenPageLimit(2);
        //adapter와 viewpager를 tablayout에 연결한다
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    /**
     * 쓰기에서 게시물만 발행된 경우 호출, 마지막 작성 포스팅을 보여준다.
     */
    @Subscribe
    public void receiveUploadEvent(WriteUploadEvent event) {
        // Acts only on the user's own homepage and only once the total-list page exists. It
        // reloads that list, shows pager position 1 and leaves edit mode with tab mode 1.
        if (event != null && UserManager.isItMyHompy(activity, activity.homeId)) {
            if (null != totalListFragment) {
                totalListFragment.requestAllData(true);
                viewPager.setCurrentItem(1);
                setTabVisivility(new TabLayoutVisiviltyEvent(true, 1));
            }
        }
    }

    /**
     * 1 : 전체
     * 2 : 폴더
     * 3 : 태그
     * 0 : 선택하지않음
     */
    @Subscribe
    public void receivePostChangeEvent(PostEditChangeEvent event) {
        // Modes 1, 2 and 3 reload that list and leave edit mode for it. Mode 0 and any other value
        // change nothing.
        if (event != null && UserManager.isItMyHompy(activity, activity.homeId)) {
            if (null != totalListFragment) {
                switch (event.mode) {
                    case 1:
                        totalListFragment.requestDataAfter();
                        setTabVisivility(new TabLayoutVisiviltyEvent(true, event.mode));
                        break;
                    case 2:
                        folderContainerFragment.listFragment.requestDataAfter();
                        setTabVisivility(new TabLayoutVisiviltyEvent(true, event.mode));
                        break;
                    case 3:
                        tagContainerFragment.listFragment.requestDataAfter();
                        setTabVisivility(new TabLayoutVisiviltyEvent(true, event.mode));
                        break;
                    case 0:
                        break;
                }
            }
        }
    }

    /**
     * 상위 toolbar bgImg 설정
     */
    @Subscribe
    public void setBgImage(BackgroundImageEvent event) {
        // nullStrToEmpty lets a null event homeId be compared without calling equals on null.
        // Images for other homepages are ignored. The thumbnail URL is blurred into the background
        // view, with bg_space passed as the drawable resource.
        if (StringUtils.nullStrToEmpty(event.homeId).equals(activity.homeId)) {
            String imgUrl = DataUtil.getDefaultThumbImageUrl(event.image);
            BlurUtil.Blur(activity, imgUrl, bgImgView, R.drawable.bg_space);
        }
    }

    /**
     * tablayout과 관련 변수들 모드(전체 목록, 태그, 폴더)에 따라 변동을 걸어준다.
     * (닉네임, 비지니스 아이콘 핸들링)
     */
    @Subscribe
    public void setTabVisivility(TabLayoutVisiviltyEvent event) {
        // Only modes 1 to 3 act; any other mode leaves tabMode and the whole toolbar unchanged. A
        // visible event ends edit mode, and a hidden one starts it for the given list.
        int modeIndex = event.mode;
        if (modeIndex == 1 || modeIndex == 2 || modeIndex == 3) {
            tabMode = modeIndex;
            // Browse mode restores the tabs, back icon, profile, alarm, ownership-dependent home
            // icon and cached nickname, and hides the three action items. Its scroll flags SCROLL
            // and ENTER_ALWAYS let the toolbar scroll away with the list and return on any upward
            // scroll.
            if (event.isVisivilty) {
                tabLayout.setVisibility(View.VISIBLE);
                //뒤로가기 아이콘
                toolbar.setNavigationIcon(R.drawable.navbar_back);
                //셋팅 아이콘...
                profileRLayout.setVisibility(View.VISIBLE);
                setAlarmLayoutVisible(true);
                if (UserManager.isItMyHompy(activity, activity.homeId)) {
                    homeImgView.setVisibility(View.GONE);
                } else {
                    homeImgView.setVisibility(View.VISIBLE);
                }
                nickNameTxtView.setText(nickName);
                //삭제,이동,변경 아이템 삭제
                deleteTxtView.setVisibility(View.GONE);
                moveTxtView.setVisibility(View.GONE);
                changeAuthTxtView.setVisibility(View.GONE);
                ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                viewPager.setPagingEnabled();
                toolbar.setNavigationOnClickListener(new NavigateBackListener(this));
                // All three lists get ListTogoleEvent(0, false) and swipe refresh back, not only
                // the one that was edited. Container lists whose listFragment is still null are
                // skipped.
                if (null != totalListFragment) {
                    totalListFragment.toggleList(new ListTogoleEvent(0, false));
                    totalListFragment.setSwipeRefreshLayoutEnable(true);
                }
                //tag adapter
                if (null != tagContainerFragment.listFragment) {
                    tagContainerFragment.listFragment.toggleList(new ListTogoleEvent(0, false));
                    tagContainerFragment.listFragment.setSwipeRefreshLayoutEnable(true);
                }
                //folder adapter
                if (null != folderContainerFragment.listFragment) {
                    folderContainerFragment.listFragment.toggleList(new ListTogoleEvent(0, false));
                    folderContainerFragment.listFragment.setSwipeRefreshLayoutEnable(true);
                }
                activity.showFab();
                editMode = false;
            } else {
                // Edit mode hides the tabs and disables paging, so the selection stays on one
                // list. The three action items replace the profile, alarm and home controls.
                // Dropping the SCROLL flag stops the toolbar from scrolling off, and expandToolbar
                // brings it back if it was collapsed.
                tabLayout.setVisibility(View.GONE);
                viewPager.setPagingDisabled();
                //x 아이콘
                toolbar.setNavigationIcon(R.drawable.navbar_x);
                //셋팅 아이콘...
                profileRLayout.setVisibility(View.GONE);
                nickNameTxtView.setText(getString(R.string.edit_mode)); // XXX : 편집 모드
                setAlarmLayoutVisible(false);
                homeImgView.setVisibility(View.GONE);
                //삭제,이동,변경 아이템 표시
                deleteTxtView.setVisibility(View.VISIBLE);
                moveTxtView.setVisibility(View.VISIBLE);
                changeAuthTxtView.setVisibility(View.VISIBLE);
                ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                toolbar.setNavigationOnClickListener(new EnterEditModeListener(this, modeIndex));
                // Only the list being edited loses swipe refresh.
                switch (event.mode) {
                    case 1:
                        totalListFragment.setSwipeRefreshLayoutEnable(false);
                        break;
                    case 2:
                        folderContainerFragment.listFragment.setSwipeRefreshLayoutEnable(false);
                        break;
                    case 3:
                        tagContainerFragment.listFragment.setSwipeRefreshLayoutEnable(false);
                        break;
                }
                activity.hideFab();
                editMode = true;
                expandToolbar();
            }
        }
    }

    @Subscribe
    public void moveMenuPage(PageEvent event) {
        // Any PageEvent selects pager position 1, the total list, whatever the event holds.
        viewPager.setCurrentItem(1);
    }


    /*
     * CoordinatorLayout 을 expand 상태로 되돌린다.
     */
    public void expandToolbar() {
        // Does nothing unless the app bar's layout params carry an AppBarLayout.Behavior.
        // setTopAndBottomOffset(0) returns the bar to its fully expanded offset. onNestedPreScroll
        // is then run once with a delta of 1 and a throwaway consumed array.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior =
                (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            behavior.setTopAndBottomOffset(0);
            behavior.onNestedPreScroll(mainContent, appbarLayout, null, 0, 1, new int[2]);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Changes only the flag. Unlike setTabVisivility, it leaves the toolbar and lists as they are.
     */
    public void setIsEditMode(boolean _isEditMode) {
        editMode = _isEditMode;
    }

    /**
     * messsage bus 통해서 new Noti 정보를 받아서 update
     */
    @Subscribe
    public void receiveNewNotiEvent(NotiUpdateEvent event) {
        // 내 홈피일 경우만 처리한다.
        if (UserManager.isItMyHompy(activity, activity.homeId)) {
            // Type 0 shows the new-alarm state and type 1 clears it. Other types are ignored.
            if (event.getType() == 0) {
                updateAlarmIcon(true);
            } else if (event.getType() == 1) {
                updateAlarmIcon(false);
            }
        }
    }

    @Subscribe
    public void setMyMenuProfile(Owner owner) {
        // owner.identity must be non-null because equals is called on it. Owners of other
        // homepages are ignored.
        if (owner != null && owner.identity.equals(activity.homeId)) {
            // 프로필 업데이트
            String imgUrl = null;
            // A null or empty image shows the bundled default profile drawable instead of loading
            // one.
            if (owner.image != null && !"".equals(owner.image)) {
                imgUrl = DataUtil.getSmallProfileThumbImageUrl(owner.image);
                new ImageLoader(activity).loadImage(imgUrl, profileImageView);
            } else {
                profileImageView.setImageResource(R.drawable.minihome_profile);
            }
            // Cached so setTabVisivility can restore the title after edit mode has written the
            // edit_mode text over it.
            nickName = owner.nickname;
            nickNameTxtView.setText(nickName);
        }
    }

    /**
     * Keeps the badge dot and the icon in step, so both show the new state or neither does.
     */
    private void updateAlarmIcon(boolean isNew) {
        if (isNew) {
            alarmNew.setVisibility(View.VISIBLE);
            alarmImgView.setImageResource(R.drawable.alarm_new);
        } else {
            alarmNew.setVisibility(View.GONE);
            alarmImgView.setImageResource(R.drawable.alarm);
        }
    }

    private void setAlarmLayoutVisible(boolean visible) {
        if (visible) {
            alarmLayout.setVisibility(View.VISIBLE);
        } else {
            alarmLayout.setVisibility(View.GONE);
        }
    }

}
