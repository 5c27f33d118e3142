/*
 * Shows one user's home screen: a profile header with visit counts, a pager of history pages for a
 * day, and that day's date drawn as four digit images. onActivityCreated registers on the event
 * bus and requests the home view. The static bindHomeView stores such a result and runs
 * bindTodayHistory, which builds the pager, the background, the profile and the date. Picking a
 * date or receiving an upload event requests one day's history, and bindTodayHistoryFor rebinds
 * the pager with it. Bus events keep the favorite and follow buttons and the pager position in
 * step, and onDestroyView unregisters, unbinds the views and flags every pending callback as
 * canceled.
 */
package com.weldedex.minihompy.home;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.dialog.CommonDialog;
import com.common.util.BlurUtil;
import com.common.util.NavigationUtil;
import com.weldedex.lib.auth.util.AuthUserUtil;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.home.data.Summary;
import com.weldedex.minihompy.home.event.MenuEvent;
import com.weldedex.minihompy.home.event.PageCreateItemEvent;
import com.weldedex.minihompy.home.event.PageDeleteItemEvent;
import com.weldedex.minihompy.home.event.TodayHistoryEvent;
import com.weldedex.minihompy.ilchon.converter.FavoritePeopleConverter;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.profile.ProfileDialog;
import com.weldedex.minihompy9.common.base.BaseActivity;
import com.weldedex.minihompy.profile.event.ProfileEvent;
import com.weldedex.minihompy.todayhistory.TodayDatePickerDialog;
import com.weldedex.minihompy.todayhistory.TodayHistoryPagerAdapter;
import com.weldedex.minihompy.todayhistory.converter.TodayHistoryListConverter;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.upload.WriteUploadEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.Minihompy1stAddFavoriteCallback;
import unnamed.Minihompy1stHomeViewCallback;
import unnamed.Minihompy1stRemoveFavoriteCallback;
import unnamed.Minihompy1stTodayHistoryCallback;

/**
 * Implements ProfileDialog.OnDialogListener so that the profile dialog opened from the header can
 * hand back a new photo path or caption through onProfileSetting.
 */
public class Minihompy1stFragment extends Fragment implements ProfileDialog.OnDialogListener {

    @Bind(R.id.img_view_bg) ImageView bgImgView;

    @Bind(R.id.vp_fragments) ViewPager vpFragments;

    @Bind(R.id.img_view_history) ImageView todayHistoryImgView;
    @Bind(R.id.img_view_person) ImageView personImgView;
    @Bind(R.id.img_view_favorite) public ImageView favoriteImgView;
    @Bind(R.id.img_view_profile_bg) RelativeLayout profileRLayout;
    @Bind(R.id.img_view_profile) ImageView profileImgView;
    @Bind(R.id.txt_view_nick_name) TextView nickNameTxtView;
    @Bind(R.id.txt_view_today_lable) ImageView todayLableImgView;
    @Bind(R.id.txt_view_today_cnt) TextView todayCntTxtView;
    @Bind(R.id.img_view_today_total_lable) ImageView todayTotalLableTxtView;
    @Bind(R.id.txt_view_today_total_cnt) TextView todayTotalCntTxtView;
    @Bind(R.id.img_view_arrow) ImageView arrowImgView;
    @Bind(R.id.ll_date) LinearLayout selectDateLayout;
    @Bind(R.id.img_view_month_1) ImageView month1ImageView;    // 월의 1자리
    @Bind(R.id.img_view_month_2) ImageView month2ImageView;    // 월의 2자리
    @Bind(R.id.img_view_day_1) ImageView day1ImageView;    // 날자의 1자리
    @Bind(R.id.img_view_day_2) ImageView day2ImageView;    // 날자의 2자리

    @Bind(R.id.img_view_tutorial) public ImageView tutorialImage;

    private View rootView;

    /**
     * Whether the viewed home is already a favorite. It is set from viewData.isLinkHome in
     * bindProfile and by type 1 profile events, and onFavoriteClick reads it to choose between
     * remove and add.
     */
    private boolean isFavorite;

    /**
     * Month and day last drawn by setDateDigits; for example, digits 1,1,0,5 give 11 and 5. They
     * preset the date picker.
     */
    private int selectedMonth;
    private int selectedDay;

    private Activity activity;
    private String homeId;


    /**
     * Each request's callback is kept so that cancelRequests can flag it when the view is
     * destroyed. A new request replaces the field, so only the latest callback of each kind gets
     * flagged.
     */
    private RestCallback<MinihompyViewData> homeViewCallback;
    private RestCallback<ArrayList<TodayHistoryData>> todayHistoryCallback;
    private RestCallback<FavoritePeopleData> addFavoriteCallback;
    private RestCallback<CommonResultData> removeFavoriteCallback;

    /**
     * Stays null until a home view result is bound. Most handlers check it, but onProfileSetting
     * and bindProfile expect it to be set.
     */
    private MinihompyViewData viewData;

    public AnimationDrawable arrowAnimation;

    private TodayDatePickerDialog datePickerDialog;

    /**
     * Pages handed to the pager adapter. When viewData already has a history list, this is that
     * same list object, so the pages that bindTodayHistory adds also end up in
     * viewData.todaysHistory.
     */
    ArrayList<TodayHistoryData> todayHistoryList = null;
    /**
     * Lets a single TodayHistoryEvent move the pager. It starts true, is cleared after the first
     * move, and is set again when a date is picked.
     */
    private boolean autoPageSwitch = true;

    private final String tag = getClass().getSimpleName();



    public Minihompy1stFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle must carry a "homeId" string, because onViewCreated reads it from getArguments
     * without a null check.
     */
    public static Minihompy1stFragment newInstance(Bundle args) {
        Minihompy1stFragment fragment = new Minihompy1stFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_minihompy_main, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Stores the host activity and homeId before onActivityCreated runs, because its loadHomeView
     * call and the click handlers rely on both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        activity = getActivity();
        homeId = bundle.getString("homeId");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and unregistered in onDestroyView, so bus events only arrive while the
        // views are bound.
        BusProvider.getInstance().register(this);

        // Fires the home view request. Nothing on screen is filled in until its result reaches
        // bindHomeView.
        loadHomeView();

        // The root view needs focus in touch mode to receive key events. The listener consumes
        // every back key press that reaches it, using it only to hide the tutorial, and returns
        // false for all other keys so they propagate.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideTutorial();
                    return true;
                }
                return false;
            }
        });

        // Hides the tutorial when a touch on it ends. Returning false leaves the touch free for
        // the image's other handling.
        tutorialImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideTutorial();
                }
                return false;
            }
        });
    }

    /**
     * Builds the pager pages from viewData and refreshes the header. isAuto is true for a home
     * view result, which also binds the profile, shows today's date and starts the arrow. It is
     * false for a chosen day's history, which shows that date instead. On the user's own home an
     * upload page comes first, then the history items, then the owner's music list, so 3 items
     * plus music give 5 pages with the upload page at index 0.
     */
    private void bindTodayHistory(boolean isAuto, String date){
        if( viewData != null) {
            if (viewData.todaysHistory == null) {
                todayHistoryList = new ArrayList<>();
            } else {
                todayHistoryList = viewData.todaysHistory;
            }

            // 업로드
            if (UserManager.isItMyHompy(activity, homeId)) {
                // displayMode 0 marks this item as the upload entry. Inserting it at index 0 makes
                // it the first page.
                TodayHistoryData uploadTodayHistoryData = new TodayHistoryData();
                uploadTodayHistoryData.displayMode = 0;
                todayHistoryList.add(0, uploadTodayHistoryData);
            }

            // 선택된 회원의 BGM LIST 추가
            if (viewData.myMusicList != null) {
                // The music list is given the home owner before it is appended as the last page.
                viewData.myMusicList.owner = viewData.owner;
                todayHistoryList.add(viewData.myMusicList);
            }

            FragmentManager fragmentMgr = getChildFragmentManager();
            // A fresh adapter is built on every bind and replaces the pages shown before. Using
            // the child fragment manager keeps the page fragments scoped to this fragment.
            final TodayHistoryPagerAdapter adapter = new TodayHistoryPagerAdapter(fragmentMgr, homeId, todayHistoryList, date);
            vpFragments.setAdapter(adapter);
            vpFragments.setClipToPadding(false);
            // Leaves a 22 px gap between pages and keeps one page alive on each side of the
            // current one.
            vpFragments.setPageMargin(22);
            vpFragments.setOffscreenPageLimit(1);

            // 미니홈피 백그라운드 지정
            String imgPath = null;
            if (todayHistoryList != null && todayHistoryList.size() > 0) {
                // 썸네일 URL이 있는 오늘의 히스토리 찾기
                findImage:
                for (int i = 0; i < todayHistoryList.size(); i++) {
                    // The background comes from the first page whose summary has a non-empty
                    // image; for example, an empty first image and a set second one picks the
                    // second. If no page has one, loadBackground gets null and shows the default.
                    Summary sm = todayHistoryList.get(i).summaryModel;

                    if (sm != null) {
                        if (sm.image != null && sm.image.length() > 0) {
                            imgPath = sm.image;
                            break findImage;
                        }
                    }
                }
            }
            loadBackground(imgPath);

            if(isAuto) {
                bindProfile();
                setDateToToday();
                startArrowAnimation();
            }else{
                //Date setting
                setDateFromString(date);
            }

            // Both calls run on every bind, history reloads included. The tutorial shows only
            // until its preference is set, and the migration dialog is limited to the user's own
            // unmigrated home.
            showTutorialIfNeeded();
            showMigrationDialog();
        }
    }

    /**
     * A null url shows the default background. Otherwise the thumbnail URL derived from it is
     * passed to BlurUtil together with the same default drawable.
     */
    private void loadBackground(String url) {
        if( url == null) {
            bgImgView.setImageResource(R.drawable.home_bg_profile);
        }else{
            String downloadThumbPath = DataUtil.getDefaultThumbImageUrl(url);

            BlurUtil.Blur(activity, downloadThumbPath, bgImgView, R.drawable.home_bg_profile);
        }
    }

    private void loadHomeView() {
        HashMap<String, String> option = null;

        // Counts a visit only for someone else's home that differs from the last one visited.
        // LAST_VISIT_HOME is static on the activity, so reopening the same home does not count
        // again until another home has been opened. In all other cases option stays null.
        if(!UserManager.isItMyHompy(activity, homeId) && !MinihompyActivity.LAST_VISIT_HOME.equals(homeId)) {
            option = new HashMap<>();
            option.put("addvisitcount", "1");
            MinihompyActivity.LAST_VISIT_HOME = homeId;
        }

        homeViewCallback = new Minihompy1stHomeViewCallback(this, activity);
        HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter()).getHomeView(homeId, option, homeViewCallback);
    }

    private void loadTodayHistory(final String date) {
        HashMap<String, String> option = new HashMap<>();
        // date is the yyyyMMdd string from the picker, or null after an upload. The same value is
        // also handed to the callback.
        option.put("today", date);

        todayHistoryCallback = new Minihompy1stTodayHistoryCallback(this,activity, date);
        HttpUtil.getHttpInstance(ApiType.openApi, new TodayHistoryListConverter()).getListTodayHistory(homeId, option, todayHistoryCallback);
    }

    private void addFavorite() {
        HashMap<String, String> option = new HashMap<>();
        option.put("url", homeId);
        option.put("linktype", "1");  //연동타입

        addFavoriteCallback = new Minihompy1stAddFavoriteCallback(this, activity);
        // The request is made under the logged-in user's home id, with the viewed home sent as
        // "url" and link type 1.
        HttpUtil.getHttpInstance(ApiType.openApi, new FavoritePeopleConverter()).insertFavorite(UserManager.getHomeId(activity), option, addFavoriteCallback);
    }

    private void removeFavorite() {
        HashMap<String, String> option = new HashMap<>();
        option.put("linktype", "1");  //연동타입

        removeFavoriteCallback = new Minihompy1stRemoveFavoriteCallback(this,activity);
        // Deletes the link between the logged-in user's home and the viewed one.
        HttpUtil.getHttpInstance(ApiType.openApi).deleteFavorite(UserManager.getHomeId(activity), homeId, option, removeFavoriteCallback);
    }

    /**
     * isFavorite is not changed by these calls. Only bindProfile and profile events update it, and
     * it decides which request the next tap sends.
     */
    private void onFavoriteClick() {
        if( AuthUserUtil.isLogined(activity) ) {
            if (isFavorite) {
                removeFavorite();
            } else {
                addFavorite();
            }
        }else{
            ToastUtils.showShort("로그인 후 이용해주세요.", activity);

            NavigationUtil.goToLogin(activity);
        }
    }

    private void onPersonClick() {
        if( AuthUserUtil.isLogined(activity) ) {
            // A tap before the home view response arrives is ignored.
            if (viewData == null || viewData.owner == null) {
                return;
            }
            Owner owner = viewData.owner;
            NavigationUtil.goToIlchonRequest(activity, homeId, owner.image);
        }else{
            ToastUtils.showShort("로그인 후 이용해주세요.", activity);

            NavigationUtil.goToLogin(activity);
        }
    }

    /**
     * The order matters. Unregistering first stops bus events from reaching views that unbind is
     * about to null, and cancelRequests flags callbacks whose responses may still arrive after the
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        BusProvider.getInstance().unregister(this);

        ButterKnife.unbind(this);

        cancelRequests();
    }

    private void cancelRequests() {
        if( homeViewCallback != null) {
            homeViewCallback.setIsCanceled(true);
        }
        if( todayHistoryCallback != null) {
            todayHistoryCallback.setIsCanceled(true);
        }
        if( addFavoriteCallback != null) {
            addFavoriteCallback.setIsCanceled(true);
        }
        if( removeFavoriteCallback != null) {
            removeFavoriteCallback.setIsCanceled(true);
        }
    }

    @Subscribe
    public void onEvent(final TodayHistoryEvent event) {
        // 이벤트를 받으면 한번만 페이지 이동
        if(vpFragments.getCurrentItem() != 1 && autoPageSwitch){
            // Moves to the event's page once per load. It is skipped when the pager already shows
            // page 1 or the flag is cleared. For example, after a date pick the first event to
            // page 3 moves the pager, and later events are ignored until the next pick.
            vpFragments.setCurrentItem(event.position);
            autoPageSwitch = false;
        }
    }

    @Subscribe
    public void receiveProfileEvent(final ProfileEvent event) {
        if(event != null) {
            int type = event.type;
            int mode = event.mode;

            // Type 1 updates the favorite icon and isFavorite, and any other type updates the
            // follow icon. Mode 1 means on, and any other mode means off.
            if (type == 1) {
                if (mode == 1) {
                    favoriteImgView.setImageResource(R.drawable.icon_favorite_hihglight);
                    isFavorite = true;
                } else {
                    favoriteImgView.setImageResource(R.drawable.icon_favorite_nomal);
                    isFavorite = false;
                }
            } else {
                if (mode == 1) {
                    personImgView.setImageResource(R.drawable.btn_follow_on);
                } else {
                    personImgView.setImageResource(R.drawable.btn_follow_off);
                }
            }
        }
    }

    @Subscribe
    public void receiveUploadEvent(final WriteUploadEvent event) {
        if( event != null) {
            // Only the user's own home reloads its history after an upload, and it passes a null
            // date.
            if (UserManager.isItMyHompy(activity, homeId)){
                loadTodayHistory(null);
            }
        }
    }

    /**
     * One handler serves every clickable header view, told apart by id. ButterKnife wraps it in
     * debouncing listeners, so rapid repeated taps are dropped.
     */
    @OnClick({R.id.img_view_profile, R.id.ll_date, R.id.img_view_favorite, R.id.img_view_menu, R.id.img_view_person, R.id.img_view_arrow})
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_date:
                showDatePicker();
                break;
            // 메뉴
            case R.id.img_view_menu:
                BusProvider.getInstance().post(new MenuEvent());
                break;

            // 프로필 사진
            case R.id.img_view_profile:
                String imgLink = null;
                // A null viewData gives type 0, no link, no counts and a null owner.

                int type = 0;
                boolean isLink = false;

                if(viewData != null) {
                    type = viewData.visitUserType;
                    imgLink = viewData.homeLink;
                    isLink = viewData.isLinkHome;
                }

                // Each field falls back to null when viewData is missing, so the dialog can open
                // before the home view has loaded. The permission callback requires the host to be
                // a BaseActivity.
                ProfileDialog dialog = new ProfileDialog(activity, viewData != null ? viewData.owner : null,
                        isLink,
                        type, imgLink,
                        viewData != null ? viewData.todayVisitCount : null,
                        viewData != null ? viewData.totalVisitCount : null,
                        viewData != null ? viewData.friendStatus : null,
                        ((BaseActivity) activity)::permissionRequests);
                dialog.setOnDialogListener(this);
                dialog.show();

                break;

            // 팔로우 추가 혹은 해제
            case R.id.img_view_favorite:
                onFavoriteClick();
                break;

            // 일촌 신청 혹은 수락, 거부
            case R.id.img_view_person:
                onPersonClick();
                break;

            case R.id.img_view_arrow:
                // The host must be a MinihompyActivity. This switches its outer pager to page 1
                // with a smooth scroll.
                MinihompyActivity mActivity = (MinihompyActivity)activity;
                mActivity.viewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Keeps viewData.owner in step with what the dialog saved. It expects viewData and its owner
     * to be non-null.
     */
    @Override
    public void onProfileSetting(String profilePath, String caption) {
        if(profilePath != null) {
            loadProfileImage(profilePath);
            viewData.owner.image = profilePath;
        }
        if(caption != null) {
            viewData.owner.description = caption;
        }
    }

    private void loadProfileImage(String url){
        // Both bindProfile and a profile edit load through here, so both show the same rounded
        // style and drawable.
        ImageLoader imageLoader = new ImageLoader(activity, R.drawable.home_thumb_pro, R.drawable.home_thumb_pro);
        imageLoader.setIsRoundedImage(true);
        imageLoader.loadImage(url, profileImgView);
    }

    private void showDatePicker() {
        // The picker opens preset to the date currently drawn, taken from selectedMonth and
        // selectedDay.
        datePickerDialog = new TodayDatePickerDialog(activity, selectedMonth, selectedDay);
        datePickerDialog.setOnCommonDialogClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = datePickerDialog.getSetYear();
                int month = datePickerDialog.getSetMonth();
                int day = datePickerDialog.getSetDay();
                String today;

                // Both branches yield yyyyMMdd with the month and day zero-padded; for example,
                // month 11 and day 5 give the year followed by "1105".
                if(month < 10 && day < 10) {
                    today = year + "0" + month + "0" + day;
                }else{
                    today = year + (month < 10 ? "0" + month:"" + month) + (day < 10 ? "0" + day:"" + day);
                }

                // Re-arms the one-time page move so the reloaded pager can jump to the position
                // carried by the next TodayHistoryEvent.
                autoPageSwitch = true;
                loadTodayHistory(today);

            }
        });
        datePickerDialog.show();
    }

    /**
     * Fills the header from viewData and is reached only when isAuto is true. It posts the owner
     * on the bus for other subscribers. On the user's own home both buttons are hidden. On any
     * other home the favorite button is hidden when the home is already a favorite and the follow
     * button is hidden when visitUserType is 1; otherwise each shows its off icon.
     */
    private void bindProfile() {
        ImageLoader profileImageLoader = new ImageLoader(activity);  // 프로필 사진
        profileImageLoader.setIsRoundedImage(true);

        Owner owner = viewData.owner;
        BusProvider.getInstance().post(owner);

        // 프로필 이미지 로딩
        if(owner != null && owner.image != null) {
            loadProfileImage(owner.image);
        } else {
            profileImgView.setImageResource(R.drawable.home_thumb_pro);
        }

        String todayCnt = viewData.todayVisitCount;
        String totalCnt = viewData.totalVisitCount;
        String minihompyNName = owner.nickname;
        isFavorite = viewData.isLinkHome;

        // 하트버튼
        if (UserManager.isItMyHompy(activity, homeId)) {
            favoriteImgView.setVisibility(View.INVISIBLE);
            personImgView.setVisibility(View.INVISIBLE);
        }else {
            favoriteImgView.setVisibility(View.VISIBLE);
            personImgView.setVisibility(View.VISIBLE);

            if (isFavorite) {
                favoriteImgView.setVisibility(View.INVISIBLE);
            } else {
                favoriteImgView.setImageResource(R.drawable.icon_favorite_nomal);
            }

            if (viewData.visitUserType == 1) {
                personImgView.setVisibility(View.INVISIBLE);
            } else {
                personImgView.setImageResource(R.drawable.btn_follow_off);
            }

        }
        todayCntTxtView.setText(todayCnt);
        todayTotalCntTxtView.setText(totalCnt);
    }

    @Subscribe
    public void setBlurBackgroud(PageCreateItemEvent event) {
    }

    @Subscribe
    public void setBlurBackgroudMinus(PageDeleteItemEvent event) {
    }

    /**
     * Starts the arrow on every resume. startArrowAnimation only starts it when it is not already
     * running.
     */
    @Override
    public void onResume() {
        super.onResume();

        startArrowAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();

        resumeArrowAnimation();
    }

    /**
     * Stops the arrow and rewinds it to frame 0 so the drawable does not keep animating after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if( arrowAnimation != null ) {
            arrowAnimation.stop();
            arrowAnimation.selectDrawable(0);
        }
    }

    /**
     * Expects MMdd or yyyyMMdd, for example "0307" gives the digits 0,3,0,7. Any other length, null
     * included, shows today. A digit that fails to parse falls back to 0 for tens and 1 for units.
     */
    private void setDateFromString(String date){
        // An 8-character yyyyMMdd string loses its year here, so the 4-character check below
        // handles both forms.
        if( date != null && date.length() == 8){
            date = date.substring(4);
        }
        if( date != null && date.length() == 4){
            String month1;
            String month2;
            String day1;
            String day2;

            month1 = date.substring(0, 1);
            month2 = date.substring(1, 2);
            day1   = date.substring(2, 3);
            day2   = date.substring(3, 4);

            // The fallbacks 0 and 1 keep a bad string drawable; for example, "0x07" gives the
            // digits 0,1,0,7.
            setDateDigits(DataUtil.parseInt(month1, 0), DataUtil.parseInt(month2, 1), DataUtil.parseInt(day1, 0), DataUtil.parseInt(day2, 1));
        }else{
            setDateToToday();
        }
    }

    private void setDateToToday() {
        // java.util.Date counts months from 0, hence the +1, and getDate returns the day of the
        // month in local time.
        final Date calendar = new Date();
        int month;
        int day;

        month = calendar.getMonth() + 1;
        day = calendar.getDate();

        int month1 = 0;
        int month2 = 0;

        int day1 = 0;
        int day2 = 0;

        // Splits each value into tens and units; for example, month 11 gives 1 and 1, and day 5
        // gives 0 and 5.
        if(month > 9) {
            month1 = month / 10;
        }
        month2 = month % 10;

        if(day > 9) {
            day1 = day / 10;
        }
        day2 = day % 10;

        setDateDigits(month1, month2, day1, day2);
    }

    /**
     * Each digit selects the drawable named n_ followed by the digit, looked up with
     * getIdentifier, which returns 0 when no such drawable exists. The method also makes the date
     * layout visible and folds the digits back into selectedMonth and selectedDay for the next
     * picker.
     */
    private void setDateDigits(int month1, int month2, int day1, int day2){
        selectDateLayout.setVisibility(View.VISIBLE);

        int resIdMonth1 = getResources().getIdentifier("n_" + month1, "drawable", activity.getPackageName());
        int resIdMonth2 = getResources().getIdentifier("n_" + month2, "drawable", activity.getPackageName());
        int resIdDay1 = getResources().getIdentifier("n_" + day1, "drawable", activity.getPackageName());
        int resIdDay2 = getResources().getIdentifier("n_" + day2, "drawable", activity.getPackageName());

        month1ImageView.setImageResource(resIdMonth1);
        month2ImageView.setImageResource(resIdMonth2);
        day1ImageView.setImageResource(resIdDay1);
        day2ImageView.setImageResource(resIdDay2);

        selectedMonth = month1 * 10 + month2;
        selectedDay = day1 * 10 + day2;
    }

    /**
     * Sets the animated background and keeps its AnimationDrawable in arrowAnimation for onPause
     * and onDestroy. It posts start only when the animation is not already running.
     */
    private void startArrowAnimation(){
        arrowImgView.setBackgroundResource(R.drawable.anim_arrow);

        if( arrowAnimation == null) {
            arrowAnimation = (AnimationDrawable)arrowImgView.getBackground();
        }
        if( arrowAnimation.isRunning() == false) {
            // UI 쓰레드에서 애니메이션 시작
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    arrowAnimation.start();
                }
            });
        }
    }

    private void resumeArrowAnimation(){
        if( arrowAnimation != null) {
            if( arrowAnimation.isRunning() ) {
                arrowAnimation.start();
            }
        }
    }

    /**
     * Shows the tutorial image only once. The preference is set as soon as the image is shown, so
     * later binds hide it even if the user never dismissed it.
     */
    private void showTutorialIfNeeded() {
        if( PreferenceUtil.getInstance().getBoolean(activity, "pref_tutorial_today", false) == true ) {
            tutorialImage.setVisibility(View.GONE);
        }else {
            tutorialImage.setVisibility(View.VISIBLE);
            PreferenceUtil.getInstance().putBoolean(activity, "pref_tutorial_today", true);
        }
    }

    /**
     * Also records the preference, so dismissing the tutorial by touch or by the back key keeps it
     * hidden on later binds.
     */
    private void hideTutorial() {
        PreferenceUtil pref = PreferenceUtil.getInstance();
        tutorialImage.setVisibility(View.GONE);
        pref.putBoolean(activity, "pref_tutorial_today", true);
    }

    private void showMigrationDialog() {
        // Runs only for the user's own home when isMigrated is "n". It needs viewData, which
        // bindTodayHistory checks before calling it.
        if( UserManager.isItMyHompy(activity, homeId) == true && "n".equals(viewData.isMigrated) == true) {
            String title = activity.getString(R.string.dialog_title_info);
            String message = "아직 이사가 완료 되지 않아, 글이 안보일 수 있어요!\nhelp@mail.example으로 문의해 주세요.";
            final CommonDialog dlg = new CommonDialog(activity, title, message, R.string.ok);
            dlg.setOnCommonDialogClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            dlg.show();
        }
    }

    /**
     * Static accessors for the callback classes of package unnamed.
     */
    public static String getHomeId(Minihompy1stFragment fragment) {
        return fragment.homeId;
    }

    /**
     * Entry point for a home view result. It stores the result and runs a full bind with isAuto
     * true and no date.
     */
    public static void bindHomeView(Minihompy1stFragment fragment, MinihompyViewData data) {
        fragment.viewData = data;
        fragment.bindTodayHistory(true, null);
    }

    public static void bindTodayHistoryFor(Minihompy1stFragment fragment, ArrayList<TodayHistoryData> list, String date) {
        // Ignored until a home view result has been stored. Otherwise it replaces the history list
        // and rebinds with isAuto false so that the given date is drawn.
        if (fragment.viewData != null) {
            fragment.viewData.todaysHistory = list;
            fragment.bindTodayHistory(false, date);
        }
    }
}
