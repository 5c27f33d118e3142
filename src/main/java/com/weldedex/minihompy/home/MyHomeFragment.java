/*
 * Shows one user's home screen. It takes the home data from the host activity if the host has it,
 * and otherwise loads it over the network. It then fills a child pager fragment with background
 * images and shows a page counter, the owner's description, a background-music label and a
 * live-broadcast thumbnail. It binds to the background-music player service and refreshes the play
 * indicator through a Handler whenever the service calls back. It also listens on the Otto event
 * bus for cover, decoration, music and profile edits, and re-renders through updateHomeItems. The
 * bus registration in onActivityCreated is undone in onDestroyView, and the service binding made
 * in setupViews is released in onDestroy.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.hompy.HompyCommand;
import com.allerio.apps.popcorn.model.hompy.HompyItem;
import com.allerio.apps.popcorn.model.hompy.HompyModel;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.bgm.event.BGMReplaceEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.cover.CoverUpdateEvent;
import com.weldedex.minihompy.home.cover.HomeSettingConfirmDialog;
import com.weldedex.minihompy.home.cover.SlideShow;
import com.weldedex.minihompy.home.data.BackgroundImg;
import com.weldedex.minihompy.home.data.DescriptionDeco;
import com.weldedex.minihompy.home.data.HomeDeco;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.home.event.BackgroundImageEvent;
import com.weldedex.minihompy.home.event.HomeDecoEvent;
import com.weldedex.minihompy.home.event.MyHomeItemChangeEvent;
import com.weldedex.minihompy.home.event.OpenHomeSettingDialog;
import com.weldedex.minihompy.home.event.OpenProfileDialogEvent;
import com.weldedex.minihompy.profile.ProfileDialog;
import com.weldedex.minihompy.profile.ProfileSettingEvent;
import com.weldedex.minihompy.profile.event.ProfileEvent;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

/**
 * 미니홈피 홈 화면
 **/
public class MyHomeFragment extends BaseFragment {
    /**
     * Badge kinds that updateGoodNewsCnt uses to pick which counter in viewData.goodnews to
     * overwrite.
     */
    public static final int BADGE_GOODNEWS = 1;
    public static final int BADGE_NEWPOST = 2;
    public static final int BADGE_ONEDEGREE = 3;

    /**
     * Player type stamped on every music data set this fragment hands to the player;
     * isBgmPlayingHomeOwner compares against it to recognise music started from a home screen.
     */
    public static final int BGM_TYPE = 1;
    private static final String TAG = "MyHomeFragment";
    /**
     * Origin tag passed to the music navigation calls.
     */
    public static final String FROM = "MyHomeFragment";
    /**
     * Fragment tag that lets updateHomeItems find an already added pager fragment and reuse it
     * instead of adding a second one.
     */
    public static final String MY_HOME_ITEMS_FRAGMENT = "myHomeItemsFragment";
    /**
     * 페이지 카운트
     **/
    TextView pageCountTextView;
    /**
     * These two drawables are only stopped and set to null in stopBgmAnimations.
     */
    AnimationDrawable bgmPlayAnimation;
    AnimationDrawable bgmSecondAnimation;

    @BindView(R.id.bgm_play_btn) View mBgmPlayBtn;

    @BindView(R.id.bgmPlayLayout)
    LinearLayout bgmPlayLayout;
    @BindView(R.id.bgmPlayTextView)
    TextView bgmPlayTextView;
    @BindView(R.id.bgmPlayImageView)
    ImageView bgmPlayImageView;
    @BindView(R.id.bgmPlayAniView)
    ImageView bgmPlayAniView;

    @BindView(R.id.descriptionTextView)
    DescriptionTextView descriptionTextView;
    @BindView(R.id.descriptionLayout)
    View descriptionLayout;

    /**
     * Total page count as text, used as the denominator in setPageCount; updateHomeItems sets it
     * before its first setPageCount call.
     */
    private String pageCountText;
    @BindView(R.id.slideShow)
    SlideShow slideShow;

    @BindView(R.id.slideImageView)
    ImageView slideImageView;

    @BindView(R.id.liveVideoThumbLayout)
    RelativeLayout liveVideoThumbLayout;

    @BindView(R.id.liveVideoThumbImageView)
    ImageView liveVideoThumbImageView;

    @BindView(R.id.liveOnImageView)
    ImageView liveOnImageView;

    @BindView(R.id.menuLayout)
    LinearLayout menuLayout;
    @BindView(R.id.homeItemViewPagerContainer)
    FrameLayout homeItemViewPagerContainer;
    @BindView(R.id.homeRootLayout)
    RelativeLayout homeRootLayout;

    private ImageLoadHelper imageLoadHelper;
    /**
     * Boxed and null until loadLiveInfo gets a successful answer.
     */
    private Boolean isLiveOn;
    private String liveThumbnail;
    /**
     * Broadcast number passed to the live viewer when the thumbnail is tapped.
     */
    private int broadcastNo;


    private View rootView;

    /**
     * Kept so that toggleMenu can ignore taps while a slide is still running.
     */
    ObjectAnimator menuAnimator;
    /**
     * Last label written to bgmPlayTextView, so updateBgmPlayUi skips setText when the text is
     * unchanged.
     */
    String lastBgmText;

    private HompyActivity activity;
    private Unbinder unbinder;

    /**
     * Id of the home being shown, read from the arguments or the saved state; it is matched
     * against event home ids and the music owner identity.
     */
    private String homeId;
    /**
     * Kept so that onDestroyView can mark a pending home-data request as canceled.
     */
    private RestCallback<MinihompyViewData> homeViewCallback;
    /**
     * Set only when the attached context implements MyHomeFragmentInterface; cleared in
     * onDestroyView.
     */
    private MyHomeFragmentInterface host;

    /**
     * True while the equalizer frame animation is running, so updateBgmPlayUi does not restart it
     * on every refresh.
     */
    private boolean isAnimating = false;

    /**
     * True from onServiceConnected until the service disconnects or onDestroy unbinds; player
     * callbacks return early while it is false.
     */
    public boolean isBindingService = false;
    /**
     * One shared instance, so updateHandlerQueue can remove a still pending post before adding a
     * new one.
     */
    private MyHomeFragment.UpdateRunnable updateRunnable = new MyHomeFragment.UpdateRunnable();
    /**
     * Created in setupViews, so posts run on the thread that called setupViews (the main thread in
     * the fragment lifecycle).
     */
    private Handler handler;


    /**
     * Lets the host activity hand over home data it has already loaded, so this fragment can skip
     * the network request.
     */
    public interface MyHomeFragmentInterface {
        MinihompyViewData getMinihompyViewData();
    }

    /**
     * 홈 아이템 View Pager 정보
     **/
    private MyHomeItemsFragment homeItemsFragment;
    /**
     * 백그라운드 재생목록 데이터 셋
     */
    private CyBGMDataSet bgmDataSet;
    /**
     * 미니홈피 데이터 셋
     */
    private MinihompyViewData viewData;

    /**
     * MyHomeFragment 생성
     *
     * @return MyHomeFragment
     */
    public static MyHomeFragment newInstance(Bundle args) {
        // The arguments are expected to hold a "homeId" string, which onActivityCreated reads on
        // first creation.
        MyHomeFragment fragment = new MyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MyHomeFragmentInterface) {
            host = (MyHomeFragmentInterface) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it. ButterKnife then fills the @BindView fields,
        // and the returned Unbinder is released in onDestroyView.
        rootView = inflater.inflate(R.layout.activity_my_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is a HompyActivity; any other host fails this cast.
        activity = (HompyActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page counter lives in the activity's layout, not in this fragment's, so it can only
        // be found once the activity exists.
        pageCountTextView = (TextView) getActivity().findViewById(R.id.pageCntTextView);
        // Registering here pairs with the unregister in onDestroyView, so @Subscribe methods only
        // run while the bound views exist.
        BusProvider.getInstance().register(this);

        // On recreation the id comes from the bundle written by onSaveInstanceState rather than
        // from the original arguments.
        if (savedInstanceState == null) {
            homeId = getArguments().getString("homeId");
        } else {
            homeId = savedInstanceState.getString("homeId");
        }

        if (host != null) {
            viewData = host.getMinihompyViewData();
        }

        // Data from the host is shown at once; only when none is available is a request sent,
        // which populates later in its callback.
        if (viewData != null) {
            populateHomeData();
        } else {
            loadHomeData();
        }

        // setupViews creates the Handler and image loader and starts binding to the music service;
        // the binding completes asynchronously in mBgmCallback.
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops bus events from reaching views that unbind.unbind() is about
        // to release.
        BusProvider.getInstance().unregister(this);
        cancelRequest();
        unbinder.unbind();
        // Drops references to data and to the activity so the fragment holds nothing of them while
        // the view is gone.
        viewData = null;
        pageCountTextView = null;
        host = null;
        activity = null;
    }

    private void cancelRequest() {
        if (homeViewCallback != null) {
            homeViewCallback.setIsCanceled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves homeId for the savedInstanceState branch of onActivityCreated.
        outState.putString("homeId", homeId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is released here rather than in onDestroyView, so the binding outlives view
        // recreation and ends only with the fragment.
        if (isBindingService) {
            cyBGMMediaPlayerWrapper.unbind(mBgmCallback);

            isBindingService = false;
            cyBGMMediaPlayerWrapper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 초기화
     */
    private void setupViews() {
        imageLoadHelper = new ImageLoadHelper();
        handler = new Handler();
        // A TextView only scrolls a marquee while it is selected, so the music label is selected
        // up front.
        bgmPlayTextView.setSelected(true);
        // Binding is asynchronous: cyBGMMediaPlayerWrapper stays null until
        // mBgmCallback.onServiceConnected runs.
        CyBGMMediaPlayerWrapper.bind(activity, mBgmCallback);

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
    }

    /**
     * 미니홈피 데이터롤 로딩한다.
     */
    private void loadHomeData() {
        // Stays null for the user's own home and for the home visited last. For any other home it
        // asks the server to count a visit and records this home as the last one. Visiting A then
        // A again sends one count, while A, B, A sends three.
        HashMap<String, String> queryMap = null;
        if (!(UserManager.isItMyHompy(activity, homeId) || HompyActivity.LAST_VISIT_HOME.equals(homeId))) {
            queryMap = new HashMap<>();
            queryMap.put("addvisitcount", "1");
            HompyActivity.LAST_VISIT_HOME = homeId;
        }

        // On success the response replaces viewData and is drawn; the listener's second argument
        // is passed through to RestCallback.
        homeViewCallback = new RestCallback<MinihompyViewData>(activity, 1) {
            @Override
            public void onSuccess(MinihompyViewData data) {
                viewData = data;
                populateHomeData();
            }

        };

        // HomeViewListConverter turns the open API response into MinihompyViewData.
        HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter())
                .getHomeDecoView(homeId, queryMap, homeViewCallback);
    }

    /**
     * 미니홈피 데이져를 view 에 갖다 붙인다.
     **/
    private void populateHomeData() {
        // Does nothing without data; otherwise draws the home items and then fetches
        // live-broadcast state for the owner.
        if (viewData == null) {
            return;
        }

        updateHomeItems();
        Owner owner = viewData.owner;
        if (owner != null) {
            loadLiveInfo(owner.userNo);
        }
    }

    /**
     * 홈 아이템 셋팅 (뷰 페이저)
     **/
    private void updateHomeItems() {
        // Everything below needs an owner, so data without one is ignored.
        if (viewData == null || viewData.owner == null) {
            return;
        }

        // API 결과가 온 경우
        Owner owner = viewData.owner;
        HomeDeco deco = viewData.homeDeco;
        ArrayList<BackgroundImg> backgroundList = null;
        if (deco != null) {
            backgroundList = deco.backgroundImg;
        }

        FragmentManager fm = getFragmentManager();
        // Looks up the pager in this fragment's FragmentManager by tag. The first call adds it,
        // and later calls only push the new image list. commitAllowingStateLoss lets the add run
        // even after state was saved.
        homeItemsFragment = (MyHomeItemsFragment) fm.findFragmentByTag(MY_HOME_ITEMS_FRAGMENT);
        if (homeItemsFragment == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            homeItemsFragment = MyHomeItemsFragment.newInstance(backgroundList);
            transaction.add(R.id.homeItemViewPagerContainer, homeItemsFragment, MY_HOME_ITEMS_FRAGMENT);
            transaction.commitAllowingStateLoss();
        } else {
            // When there is no decoration, an existing pager keeps the images it already has.
            if (deco != null) {
                homeItemsFragment.notifyDataSetChanged(deco.backgroundImg);
            }
        }

        // Three background images set pageCountText to "3" and the counter to "1" of "3". An empty
        // or missing list shows "0" of "0".
        if (backgroundList != null && backgroundList.size() > 0) {
            pageCountText = "" + (backgroundList.size());
            setPageCount("1");
        } else {
            pageCountText = "0";
            setPageCount("0");
        }

        // Runs after the page counter so description and music reflect the same data.
        updateOwnerInfo(owner, deco);

        // Announces the first background image together with homeId on the bus so subscribers can
        // show it.
        if (backgroundList != null && backgroundList.size() > 0) {
            BackgroundImg backgroundImg = backgroundList.get(0);
            String uri = backgroundImg.image;
            BusProvider.getInstance().post(new BackgroundImageEvent(uri, homeId));
        }
        // Runs on every updateHomeItems call, including the ones triggered by bus events.
        showMigrationNotice();
    }

    /**
     * Asks the server whether targetUserNo is live, sending the signed-in user's number too;
     * result code 100 is treated as success.
     */
    void loadLiveInfo(final String targetUserNo) {

        DefaultResultListener<HompyModel> listener
                = new DefaultResultListener<HompyModel>() {
            @Override
            public void onResult(HompyModel model) {
                // The answer may arrive after the screen is closed; it is then dropped so no views
                // are touched.
                if (getActivity() == null || getActivity().isFinishing()) return;

                if (model != null) {
                    if (model.getResultCodeInt() == 100) {
                        HompyItem item = model.getResultData();
                        isLiveOn = item.getIsLiveOn();
                        liveThumbnail = item.getLive_thumbnail();
                        broadcastNo = item.getBroadcastNo();
                        // When the owner is live, the thumbnail block is shown with a 64-size
                        // thumbnail and a blinking live badge. Otherwise the block is hidden.
                        if (isLiveOn) {
                            liveVideoThumbLayout.setVisibility(View.VISIBLE);
                            String uri = ThumbnailUtil.getMediaThumbnail(liveThumbnail, ThumbnailUtil.MediaThumbnailType._64);
                            imageLoadHelper.loadImage(liveVideoThumbImageView, uri);
                            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.minihompy_live_on);
                            liveOnImageView.startAnimation(animation);

                            liveVideoThumbImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Tapping the thumbnail opens the live viewer only for someone
                                    // else's home.
                                    if (!UserManager.isItMyHompy(activity, homeId)) {
                                        LiveViewFActivity.start(activity, broadcastNo, isLiveOn, false);
                                    }
                                }
                            });
                        } else {
                            liveVideoThumbLayout.setVisibility(View.GONE);
                        }


                    } else {

                        // A failed result is logged only when it carries a non-empty message.
                        if (!model.getResultMessage().equalsIgnoreCase("")) {
                            Timber.d("라이브 정보 획득을 실패 하였습니다. ");
                        }
                    }
                } else {
                    Timber.d("라이브 정보 획득을 실패 하였습니다. ");
                }
            }

            @Override
            public void onFail() {
                Timber.d("라이브 정보 획득을 실패 하였습니다. ");
            }
        };

        // Builds and runs the live-info command with the listener above.
        HompyCommand command = new HompyCommand(listener, activity, HompyModel.class, false);
        command.put("userNo", ChocoApplication.getInstance().getUserNo());
        command.put("targetUserNo", targetUserNo);

        command.execute();
    }

    /**
     * 페이지 카운트
     *
     * @param page "1"
     */
    void setPageCount(String page) {
        // Formats the counter from the given page and the stored total; page "2" with
        // pageCountText "3" fills the string resource with 2 and 3.
        pageCountTextView.setText(activity.getString(R.string.minihompy_page_cnt_text, page, pageCountText));
    }

    /**
     * OwnerInfo 셋팅(주인정보,배경음악) + 뷰 리셋.
     **/
    private void updateOwnerInfo(Owner owner, HomeDeco deco) {
        String nickname = owner.nickname;
        String description = owner.description;
        if (nickname.length() > 8) {
            nickname = nickname.substring(0, 8) + "...";
        }

        // The description text is set before the deco check, so it shows even when the home has no
        // decoration.
        descriptionTextView.setText(description);
        if (deco == null) return;

        // Music and description placement come from the decoration; without it the method returns
        // after setting the text.
        updateBgm(deco.bgm);
        updateDescription(deco.descriptionDeco);
    }

    /**
     * An empty or missing list shows the no-music label and clears the field, so onBgmButtonClick
     * sees nothing to play.
     */
    private void updateBgm(CyBGMDataSet bgmDataSet) {
        // bgm
        if (bgmDataSet == null || bgmDataSet.getItemCount() == 0) {
            showNoBgm();
            this.bgmDataSet = null;
            return;
        }

        // Stamps type, owner and home id on the list held in viewData; these are the fields
        // isBgmPlayingHomeOwner later matches against the player's current list.
        viewData.homeDeco.bgm.setPlayerType(BGM_TYPE);
        viewData.homeDeco.bgm.setOwner(viewData.owner);
        viewData.homeDeco.bgm.setTid(homeId);
        this.bgmDataSet = viewData.homeDeco.bgm;

        // If the player is already playing this home's list, the label and animation follow the
        // player, with isPause passed as the prepare flag; otherwise the label shows the first
        // song.
        if (cyBGMMediaPlayerWrapper != null && cyBGMMediaPlayerWrapper.isPlaying() && isBgmPlayingHomeOwner()) {
            // 주인장 음악이 재생중인경우
            updateBgmPlayUi(cyBGMMediaPlayerWrapper.isPause());
        } else {
            // 재생중이지 않는 경우
            CyBGMDataSet.BGMItem playItem = bgmDataSet.getItem(0);

            if (playItem != null) {
                String songName = playItem.get("SONG_NAME");
                String artistName = playItem.get("ARTIST_NAME");

                // Label format is "song - artist".
                bgmPlayTextView.setText(songName + " - " + artistName);
            }
        }
    }

    private void showNoBgm() {
        bgmPlayTextView.setText(R.string.myhome_no_bgm);
        // Only visitors get a disabled music icon; the owner keeps it so onBgmButtonClick can open
        // the playlist editor.
        if (!UserManager.isItMyHompy(activity, homeId)) {
            bgmPlayImageView.setEnabled(false);
        }
    }

    private void updateDescription(DescriptionDeco descriptionDeco) {
        // Without saved placement the text view uses its default position; otherwise x, y, color
        // and alignment come from the decoration.
        if (descriptionDeco == null) {
            descriptionTextView.showDescriptionByDefault();
        } else {
            // TEXT
            int x = descriptionDeco.x;
            int y = descriptionDeco.y;
            int color = descriptionDeco.getColorInt();
            int align = descriptionDeco.align;
            descriptionTextView.showDescription(x, y, color, align);
        }
    }

    /**
     * The switch handles the play button, the play row and the menu actions; views without a case
     * do nothing.
     */
    @OnClick({2131296488, 2131297027, 2131296483, 2131296689, 2131296690, 2131296691, 2131296688, 2131296692})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bgm_play_btn:
            case R.id.bgmPlayLayout:
                onBgmButtonClick();
                break;
            // Each menu action first slides the menu away and then navigates; changeHomeMenu only
            // toggles the menu.
            case R.id.changeHomeImage:
                toggleMenu();

                NavigationUtil.goToSetCover(getActivity(), viewData, 0, 0);
                break;
            case R.id.changeBgm:
                toggleMenu();

                NavigationUtil.goToBGMPlayListEdit(activity, bgmDataSet, FROM);
                break;
            case R.id.changeDescription:
                toggleMenu();
                NavigationUtil.goToEditDescription(activity, viewData);
                break;
            case R.id.changeHomeMenu:
                toggleMenu();
                break;
            default:
                break;
        }
    }

    /**
     * 미니홈피 설정
     **/
    @Subscribe
    public void subscribeOpenHomeSettingDialog(OpenHomeSettingDialog openHomeSettingDialog) {

        // Dialog positions map as 0 description, 1 cover, 2 music, 3 folder management.
        HomeSettingConfirmDialog dialog = new HomeSettingConfirmDialog(activity);
        dialog.setOnDialogClickListener(new HomeSettingConfirmDialog.OnDialogClickListener() {
            @Override
            public void onOk(int position) {
                switch (position) {
                    case 0:
                        // 글감 배경 설정
                        NavigationUtil.goToEditDescription(activity, viewData);
                        break;
                    case 1:
                        // 배경 이미지 설정
                        NavigationUtil.goToSetCover(activity, viewData, 0, 0);
                        break;
                    case 2:
                        // 배경 음악 설정
                        goToBgmEditAfterStop();
                        break;
                    case 3:
                        // 폴더 관리
                        NavigationUtil.goManagementFolder(activity);
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.show();
    }

    public void openProfile() {
        // Refreshes viewData from the host so the dialog shows the latest counts.
        if (host != null) {
            viewData = host.getMinihompyViewData();
        }

        String preUserNo = "www.homepage.example";
        Owner owner;
        // On the user's own home the owner comes from the signed-in user record; otherwise from
        // viewData. With neither, a toast replaces the dialog.
        if (UserManager.isItMyHompy(activity, homeId)) {
            owner = UserManager.getUser(activity).getOwner();
        } else if (viewData != null) {
            owner = viewData.owner;
        } else {
            owner = null;
        }

        // Without viewData the dialog gets defaults: not linked, visitor type 0, the fallback link
        // and null counts and status.
        boolean isFriend = viewData != null ? viewData.isLinkHome : false;
        int visitUserType = viewData != null ? viewData.visitUserType : 0;
        String linkHome = viewData != null ? viewData.homeLink : preUserNo;
        String todayVisitCount = viewData != null ? viewData.todayVisitCount : null;
        String totalVisitCount = viewData != null ? viewData.totalVisitCount : null;
        String friendStatus = viewData != null ? viewData.friendStatus : null;

        if (owner == null) {
            ToastManager.showToast(activity, activity.getString(R.string.alert_no_user));
        } else {
            // The last argument passes this fragment's permissionRequests as the dialog's
            // permission callback.
            new ProfileDialog(activity, owner, isFriend, visitUserType, linkHome, todayVisitCount, totalVisitCount, friendStatus, this::permissionRequests).show();
        }
    }

    private void onBgmButtonClick() {
        // With no music, the owner is sent to the playlist editor and a visitor gets nothing.
        if (bgmDataSet == null || bgmDataSet.getItemCount() == 0) {
            if (UserManager.isItMyHompy(activity, homeId)) {
                NavigationUtil.goToBGMPlayListEdit(activity, bgmDataSet, FROM);
            }
            return;
        }

        // If bgmDataSet is not empty but the service has not bound yet, cyBGMMediaPlayerWrapper is
        // still null here, and the music is treated as not playing.
        if (cyBGMMediaPlayerWrapper != null && cyBGMMediaPlayerWrapper.isPlaying()) {
            // This home's music already playing opens the auto-play screen with the flag false.
            // Music from elsewhere asks first through showPlayMusicDialog(true). Nothing playing
            // opens auto-play with the flag true.
            if (isBgmPlayingHomeOwner()) {
                NavigationUtil.goToBGMAutoPlay(activity, bgmDataSet, homeId, false, FROM);
            } else {
                showPlayMusicDialog(true);
            }
        } else {
            NavigationUtil.goToBGMAutoPlay(activity, bgmDataSet, homeId, true, FROM);
        }
    }

    private void goToBgmEditAfterStop() {
        // Stops the player only when it holds another home's list, so this home's own music keeps
        // playing while its playlist is edited.
        if (cyBGMMediaPlayerWrapper != null && !isBgmPlayingHomeOwner()) {
            if (cyBGMMediaPlayerWrapper.isPlaying()) {
                cyBGMMediaPlayerWrapper.stop();
            }
        }
        NavigationUtil.goToBGMPlayListEdit(activity, bgmDataSet, FROM);
    }

    /*
     * 다른 음악이 재생 중일 때 이 홈의 음악을 재생할지 묻는 팝업
     * @param type true 면 배경음악 자동재생 화면으로 이동
     * false 면 현재 플레이어를 멈추고 이 홈의 음악을 바로 재생
     */
    private void showPlayMusicDialog(boolean type) {
        // The flag is copied to a final so the click listener can read it. True opens the
        // auto-play screen, and false restarts the bound player directly with this home's list.
        final boolean play = type;
        String message = getString(R.string.myhome_play_music);

        final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(activity);
        dialogBuilder.setCustomMessage(message);
        dialogBuilder.setCancelableAndOutTouch(true);
        dialogBuilder.setCustomPositiveButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.getDialog().dismiss();
                if (play) {
                    NavigationUtil.goToBGMAutoPlay(activity, bgmDataSet, homeId, true, FROM);
                } else {
                    try {
                        cyBGMMediaPlayerWrapper.stop();
                        cyBGMMediaPlayerWrapper.setBGMData(activity, bgmDataSet);
                        cyBGMMediaPlayerWrapper.play();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.getDialog().dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * 홈관리 메뉴(글감, 커버, 배경음악) 보이기/숨기기
     **/
    private void toggleMenu() {
        // Taps during a running slide are ignored, so the menu cannot get stuck between states.
        if (menuAnimator != null && menuAnimator.isRunning()) {
            return;
        }

        if (menuLayout.getVisibility() == View.VISIBLE) {
            // Hiding slides the menu down by its own height over 250 ms and sets it GONE when the
            // slide ends or is canceled.
            menuAnimator = ObjectAnimator.ofFloat(menuLayout, "translationY", 0, menuLayout.getHeight());
            menuAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    menuLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    menuLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            menuAnimator.setDuration(250).start();
        } else {
            // Showing makes the menu VISIBLE at the start and slides it up from its height to 0.
            menuAnimator = ObjectAnimator.ofFloat(menuLayout, "translationY", menuLayout.getHeight(), 0);
            menuAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    menuLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    menuLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            menuAnimator.setDuration(250).start();
        }

    }

    private void showMigrationNotice() {
        // Shown only on the user's own home when the server reports isMigrated as "n"; the confirm
        // button just closes it.
        if (UserManager.isItMyHompy(activity, homeId)
                && "n".equals(viewData.isMigrated)) {
            String message = getString(R.string.hyhome_no_migation);

            final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(activity);
            dialogBuilder.setCustomMessage(message);
            dialogBuilder.setCancelableAndOutTouch(true);
            dialogBuilder.setCustomPositiveButton(R.string.confirm, null);
            dialogBuilder.show();
        }
    }

    @Subscribe
    public void receiveOpenProfileDialog(OpenProfileDialogEvent event) {
        // A null event home id becomes an empty string, so the comparison cannot throw; only the
        // matching home opens its profile.
        if (StringUtils.nullStrToEmpty(event.getHomeId()).equals(homeId)) {
            openProfile();
        }
    }

    @Subscribe
    public void receiveProfileModifyEvent(ProfileEvent event) {
        if (event == null) return;
        if (!homeId.equals(event.homeId)) return;
        // Type 0 updates visitor type, with mode 1 giving 1 and any other mode giving 4. Any other
        // type sets isLinkHome to mode == 1. Both cases also copy friendStatus.
        if (event.type == 0) {
            if (event.mode == 1) {
                viewData.visitUserType = 1;

            } else {
                viewData.visitUserType = 4;
            }
        } else { // friends
            if (event.mode == 1) {
                viewData.isLinkHome = true;
            } else {
                viewData.isLinkHome = false;
            }
        }
        viewData.friendStatus = event.friendStatus;


    }

    @Subscribe
    public void receiveProfileEvent(ProfileSettingEvent event) {

        // Only non-empty fields are applied, so an event carrying just a new image leaves nickname
        // and description alone.
        if (event.getNickName() != null && event.getNickName().length() > 0) {
            viewData.owner.nickname = event.getNickName();
        }

        if (event.getmDescription() != null && event.getmDescription().length() > 0) {
            descriptionTextView.setText(event.getmDescription());
            viewData.owner.description = event.getmDescription();
            // Creates missing decoration objects so the new description is stored in viewData as
            // well as shown.
            if (viewData.homeDeco == null) {
                viewData.homeDeco = new HomeDeco();
            }

            if (viewData.homeDeco.descriptionDeco == null) {
                viewData.homeDeco.descriptionDeco = new DescriptionDeco();
            }

            viewData.homeDeco.descriptionDeco.description = event.getmDescription();

        }

        if (event.getmProfileImageUrl() != null && event.getmProfileImageUrl().length() > 0) {
            viewData.owner.image = event.getmProfileImageUrl();
        }

    }

    /**
     * 미니홈피 설정
     **/
    @Subscribe
    public void receiveHomeDecoEvent(HomeDecoEvent homeDecoEvent) {
        // Replaces the whole data set and redraws from it.
        viewData = homeDecoEvent.minihompyViewData;
        updateHomeItems();
    }

    /**
     * 미니홈피 설정
     **/
    @Subscribe
    public void receiveHomeDecoBGMEvent(BGMReplaceEvent event) {
        // Only changes made from home settings are applied here.
        if (!event.isHomeSetting) return; // 홈 설정에서 변경한 경우에 반영

        CyBGMDataSet bgmDataSet = event.cyBGMDataSet;
        // A null list stops the player and clears its data. A new list is stamped with BGM_TYPE
        // and, if something is playing, replaces it and starts from the new list.
        if (bgmDataSet == null) {
            if (cyBGMMediaPlayerWrapper != null) {
                cyBGMMediaPlayerWrapper.stop();
                cyBGMMediaPlayerWrapper.setBGMData(activity, null);
            }
        } else {
            bgmDataSet.setPlayerType(BGM_TYPE);
            // 재생 중이면 기존 음악을 중지하고 새 목록으로 다시 재생한다.
            if (cyBGMMediaPlayerWrapper != null && cyBGMMediaPlayerWrapper.isPlaying()) {
                try {
                    cyBGMMediaPlayerWrapper.stop();
                    cyBGMMediaPlayerWrapper.setBGMData(activity, bgmDataSet);
                    cyBGMMediaPlayerWrapper.play();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }
        // Storing the list and redrawing sends it through updateBgm, so a null list ends in the
        // no-music label.
        viewData.homeDeco.bgm = bgmDataSet;
        updateHomeItems();
    }


    @Subscribe
    public void receiveHomeDecoEvent(CoverUpdateEvent event) {
        // Events without data are ignored; otherwise the cover data replaces viewData and is
        // redrawn.
        if (event.getData() == null) {
            return;
        }

        viewData = event.getData();
        updateHomeItems();
    }

    @Subscribe
    public void receiveHomeItemPage(MyHomeItemChangeEvent event) {
        // Page changes reported by the pager update the first half of the counter; null pages are
        // ignored.
        String page = event.getPage();
        if (page == null) {
            return;
        }

        setPageCount(page);

    }

    /**
     * Updates only the stored counts, not any view; unknown badge types and missing data are
     * ignored.
     */
    public void updateGoodNewsCnt(int badgeType, int badgeCnt) {
        if (viewData != null && viewData.goodnews != null) {
            switch (badgeType) {
                case BADGE_GOODNEWS:
                    viewData.goodnews.goodnewCount = badgeCnt;
                    break;
                case BADGE_NEWPOST: // newpost
                    viewData.goodnews.newpostCount = badgeCnt;
                    break;
                case BADGE_ONEDEGREE: // onedegree
                    viewData.goodnews.onedegreeCount = badgeCnt;
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Null until onServiceConnected stores it; onDestroy sets it back to null after unbinding.
     */
    public CyBGMMediaPlayerWrapper cyBGMMediaPlayerWrapper;

    /**
     * Player callbacks do not touch views themselves; each queues updateRunnable through the
     * Handler so the refresh runs on the Handler's thread.
     */
    protected CyBGMMediaPlayerWrapper.ApiCallback mBgmCallback = new CyBGMMediaPlayerWrapper.ApiCallback() {
        @Override
        public void onServiceConnected(CyBGMMediaPlayerWrapper playerWrapper) {
            // Stores the wrapper and refreshes the indicator right away to match whatever is
            // already playing.
            cyBGMMediaPlayerWrapper = playerWrapper;
            isBindingService = true;
            updateHandlerQueue(updateRunnable, 0);
        }

        @Override
        public void onServiceDisconnected() {
            // Only the flag is cleared, which makes the update callbacks below return early.
            isBindingService = false;
        }

        @Override
        public void updatePlayer(int position) {
            if (!isBindingService) {
                return;
            }
            updateHandlerQueue(updateRunnable, 0);
        }

        @Override
        public void completePlay() {
            if (!isBindingService) {
                return;
            }
            updateHandlerQueue(updateRunnable, 0);
        }

        @Override
        public void preparedPlayer(int position) {
            if (!isBindingService) {
                return;
            }
            updateHandlerQueue(updateRunnable, 0);
        }

        // 사용안함
        @Override
        public void onChangedShuffleMode(boolean isShuffle) {

        }

        @Override
        public void onChangedRepeatMode(int repeatMode) {

        }

        @Override
        public void errorPlayer() {

        }

        @Override
        public void preparePlayer(int totalTime) {

        }

        @Override
        public void updateCurrentPosition(int currentTime, int maxTime) {

        }

    };

    /**
     * Reads the wrapper into a local and passes whether it is playing to updateBgmState.
     */
    class UpdateRunnable implements Runnable {
        @Override
        public void run() {
            CyBGMMediaPlayerWrapper playerWrapper = cyBGMMediaPlayerWrapper;
            boolean playing = playerWrapper != null && playerWrapper.isPlaying();
            updateBgmState(playing);
        }
    }

    private boolean isBgmPlayingHomeOwner() {
        // Requires a bound wrapper. The result is true only when the player's list has an owner
        // whose identity equals homeId and its type is BGM_TYPE, as stamped by updateBgm.
        CyBGMDataSet bgmDataSet = cyBGMMediaPlayerWrapper.getBGMData();
        if (bgmDataSet == null) {
            return false;
        } else {
            Owner owner = bgmDataSet.getOwner();
            return owner != null
                    && homeId.equals(owner.identity)
                    && (BGM_TYPE == bgmDataSet.getPlayerType());
        }
    }

    private void updateBgmPlayUi(boolean prepare) {
        // Without a current item the label falls back to " - ".
        CyBGMDataSet.BGMItem item = cyBGMMediaPlayerWrapper.getCurrentPlayBGMItem();
        final String text;
        String songName = "";
        String artistName = "";
        if (item != null) {
            songName = item.get("SONG_NAME");
            artistName = item.get("ARTIST_NAME");
            text = songName + " - " + artistName;

        } else {
            text = songName + " - " + artistName;
        }

        // Writing only changed text avoids redundant setText calls on every refresh.
        if (!text.equals(lastBgmText)) {
            if (bgmPlayTextView != null) {
                bgmPlayTextView.setText(text);
            }
            lastBgmText = text;
        }

        // When true, the equalizer animation starts once, the icon is selected and the label
        // scrolls as a marquee. When false, all of this is reset.
        if (prepare) {

            if (bgmPlayAniView != null && !isAnimating) {
                bgmPlayAniView.setImageResource(R.drawable.bgm_play_home_icon_animation);
                // The cast requires the drawable resource to be a frame animation.
                AnimationDrawable animationDrawable = (AnimationDrawable) bgmPlayAniView.getDrawable();
                animationDrawable.start();
                isAnimating = true;
            }

            if (bgmPlayImageView != null && !bgmPlayImageView.isSelected()) {
                bgmPlayImageView.setSelected(true);
            }

            if (bgmPlayTextView != null) {
                bgmPlayTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        } else {
            stopBgmAnimations();
        }
    }

    private void stopBgmAnimations() {
        if (bgmPlayTextView != null) {
            // Restores a static, end-ellipsized label, the unselected icon and the still equalizer
            // image, and clears isAnimating so the next play can start the animation again.
            bgmPlayTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (bgmPlayImageView != null) {
            bgmPlayImageView.setSelected(false);
        }

        if (bgmPlayAniView != null) {

            bgmPlayAniView.setImageResource(R.drawable.hm_ico_equ_off);
            bgmPlayAniView.setBackgroundResource(0);
            isAnimating = false;
        }

        if (bgmPlayAnimation != null && bgmPlayAnimation.isRunning()) {
            bgmPlayAnimation.stop();
        }
        bgmPlayAnimation = null;

        if (bgmSecondAnimation != null && bgmSecondAnimation.isRunning()) {
            bgmSecondAnimation.stop();
        }
        bgmSecondAnimation = null;
    }

    private void updateBgmState(boolean isPlaying) {
        // Checks the player again and compares ownership. This home's music updates the UI with
        // the passed flag, while another home's music or silence resets the indicator.
        if (cyBGMMediaPlayerWrapper.isPlaying()) {
            if (isBgmPlayingHomeOwner()) {
                // 주인장 음악이 재생중인경우
                updateBgmPlayUi(isPlaying);
            } else {
                // 다른사람 음악이 재생중인경우
                stopBgmAnimations();
            }
        } else {
            // 재생하지 않는 경우
            stopBgmAnimations();
        }
    }

    /**
     * Removing a pending post before adding one coalesces bursts: three callbacks arriving before
     * the Handler runs lead to a single refresh.
     */
    public void updateHandlerQueue(Runnable runnable, int delay) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, delay);
        }
    }


}
