/*
 * Drives a background-music playlist screen: a collapsing header with the cover, song name and
 * artist, transport buttons, a list of songs and a progress fragment, all backed by a player
 * service reached through CyBGMMediaPlayerWrapper. onCreate reads the launch values from the
 * intent or the saved state, and initView binds to the service. Once onServiceConnected arrives,
 * syncWithService decides whether to restart playback with this screen's data set or to adopt what
 * the service already plays, then builds the list adapter. Service callbacks are posted to the
 * handler created in initView before they touch views. Otto bus events from the list and other
 * screens play an item, replace the data set or open the edit screen; dataSet, playIndex,
 * playerWrapper and mIsServiceBound are shared by all these paths.
 */
package com.weldedex.minihompy.bgm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.ui.activity.BaseToolBarActivity;
import com.common.util.NavigationUtil;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.bgm.event.BGMPlayEvent;
import com.weldedex.minihompy.bgm.event.BGMReplaceEvent;
import com.weldedex.minihompy.bgm.event.GoToBGMPlayListEditEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * BGMPlayer Activity
 */
@SuppressWarnings("all")
public class BGMPlayerActivity extends BaseToolBarActivity implements BGMProgressBarFragment.OnProgressPositionChangeListener {
    /**
     * Passed to the adapter as this screen's source, and used as the default for from when the
     * launch gives none.
     */
    public static final String FROM = "BGM_PLAYER";
    public static final String FROM_JUKEBOX = "FROM_JUKEBOX";
    private Context context;
    private Handler handler;
    private BGMPlayListAdapter adapter;
    private ProgressDialog progressDialog;
    private BGMProgressBarFragment progressFragment;
    /**
     * Matched against each item's LINK_CODE to choose the starting song, but only while playIndex
     * is still -1.
     */
    private String linkCode;     // 선택된 음악 linkCode
    private String title;        // 헤더 타이틀
    /**
     * Compared in syncWithService against BGM_NOTI and the FROM values of other screens to choose
     * whether the service's playback is kept or restarted.
     */
    private String from;         // 어느 화면에서 왔는지에 따라 처리를 달리함
    /**
     * Index of the current song in dataSet; -1 means it has not yet been read from the service.
     */
    private int playIndex = -1;
    /**
     * When false, startPlayback hands the data to the service but does not call goPlay.
     */
    private boolean autoPlay = false;        // 음악 자동 재생 여부
    /**
     * When true, syncWithService always restarts playback with this screen's data set, even if the
     * service is already playing.
     */
    private boolean newPlayList = false;        // 음악 새로운 플레이 리스트 여부
    /**
     * Set from updateProgressBar's result so the maximum and position are set once, then only the
     * position is updated per tick.
     */
    private boolean progressInitialized = false; // flag to initialize progress bar properly

    /**
     * Flipped by toggleAndRefresh so the song info is refreshed on every second error callback.
     */
    private boolean toggleState;
    private boolean isMyHompy;

    /**
     * Owner info
     */
    @Nullable private Owner owner;

    /**
     * BGM DataSet
     */
    @Nullable
    private CyBGMDataSet dataSet;

    /**
     * Music Service
     */
    @Nullable private CyBGMMediaPlayerWrapper playerWrapper;
    /**
     * Set and cleared only by mPlayerCallback; every UI update method returns early while it is
     * false.
     */
    protected boolean mIsServiceBound = false;

    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.recycler_view) RecyclerView mBgmListView;
    @BindView(R.id.appbar) AppBarLayout appBarLayout;
    @BindView(R.id.prevButton) ImageView mPreviousBtn;
    @BindView(R.id.playButton) ImageView mPlayBtn;
    @BindView(R.id.nextButton) ImageView mNextBtn;
    @BindView(R.id.repeatButton) ImageView mRepeatBtn;
    @BindView(R.id.shuffleButton) ImageView mShuffleBtn;

    @BindView(R.id.coverImageView) ImageView mCoverImageView;
    @BindView(R.id.playSongName) TextView mSongNameView;
    @BindView(R.id.playArtistView) TextView mArtistView;

    @BindView(R.id.btn_back) ImageView btnBack;
    

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public void initView() {
        context = this;
        handler = new Handler();

        // Hides the progress fragment when the collapsing toolbar shrinks to twice its minimum
        // height or less, and shows it again above that. Example: height 600 and minimum 100 hide
        // it once the offset i is -400 or lower, since 600 - 400 <= 200.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, i) -> {
            if (mCollapsingToolbar.getHeight() + i <= ViewCompat.getMinimumHeight(mCollapsingToolbar) * 2) {
                if (progressFragment.isVisible()) getSupportFragmentManager().beginTransaction().hide(progressFragment).commit();
            } else {
                if (progressFragment.isHidden()) getSupportFragmentManager().beginTransaction().show(progressFragment).commit();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mBgmListView.setLayoutManager(linearLayoutManager);

        // The toolbar's navigation icon closes the screen, like btn_back.
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(view -> {
                finish();
            });
        }

        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The listener is handed to the fragment instance directly, so it is set regardless of
        // when the add transaction is executed.
        progressFragment = new BGMProgressBarFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, progressFragment).commit();
        progressFragment.initEventHandler(this);

        // The wrapper is delivered later to mPlayerCallback.onServiceConnected, which is where
        // playback and the list are actually set up.
        CyBGMMediaPlayerWrapper.bind(this, mPlayerCallback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only when viewing someone else's home is the options menu rebuilt on each focus change.
        if (!isMyHompy) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void stopRequest() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The launch values come from the intent on a fresh start and from the bundle written by
        // onSaveInstanceState on re-creation, and they are filled in before super.onCreate runs.
        // The data set itself is not carried in the bundle; it is looked up through CyBGMDataSet
        // by its holder id.
        String homeId = "";
        if (savedInstanceState == null) {
            String holderId = getIntent().getStringExtra("holderId");
            dataSet = CyBGMDataSet.loadDataByHolder(holderId);
            linkCode = getIntent().getStringExtra("linkCode");
            title = getIntent().getStringExtra("title");
            from = getIntent().getStringExtra("from");
            autoPlay = getIntent().getBooleanExtra("autoPlay", false);
            newPlayList = getIntent().getBooleanExtra("bgmNewPlayList", false);
            homeId = getIntent().getStringExtra("homeId");

        } else {
            String holderId = savedInstanceState.getString("holderId");
            dataSet = CyBGMDataSet.loadDataByHolder(holderId);
            linkCode = savedInstanceState.getString("linkCode");
            title = savedInstanceState.getString("title");
            from = savedInstanceState.getString("from");
            autoPlay = savedInstanceState.getBoolean("autoPlay", false);
            newPlayList = getIntent().getBooleanExtra("bgmNewPlayList", false);
            homeId = savedInstanceState.getString("homeId");
        }

        // A missing or empty from falls back to FROM, so the checks in syncWithService compare
        // against a known value.
        if (TextUtils.isEmpty(from)) {
            from = FROM;
        }

        // Stays false unless UserManager reports homeId as the signed-in user's own home.
        if (UserManager.isItMyHompy(this, homeId)) isMyHompy = true;

        super.onCreate(savedInstanceState);
        // Registering on the bus lets the @Subscribe methods below receive list clicks, data
        // replacement and edit events.
        BusProvider.getInstance().register(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // saveDataByHolder returns the key that loadDataByHolder takes back in onCreate.
        outState.putString("holderId", CyBGMDataSet.saveDataByHolder(dataSet));
        outState.putString("linkCode", linkCode);
        outState.putString("title", title);
        outState.putString("from", from);
        outState.putBoolean("autoPlay", autoPlay);
        outState.putBoolean("bgmNewPlayList", newPlayList);
        outState.putString("homeId", getIntent().getStringExtra("homeId"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bgm_player_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The service is released only if it was bound and a wrapper was received.
        if (mIsServiceBound) {
            if (playerWrapper != null) {
                playerWrapper.unbind(mPlayerCallback);
            }

            mIsServiceBound = false;
        }

        // Otto's unregister throws when the object is not registered; that failure is only logged
        // so destruction completes.
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Timber.w("onDestroy(): %s", e);
        }
    }

    @Subscribe
    public void onGoToBGMPlayListEdit(GoToBGMPlayListEditEvent event) {
        // Opens the edit screen with the current data set and the screen this player was opened
        // from.
        NavigationUtil.goToBGMPlayListEdit(context, dataSet, from);
    }

    private void loadOwner() {
        // With no data set the owner is left as it was.
        if (dataSet == null) return;
        owner = dataSet.getOwner();

        // When the data set has no owner, a new Owner is filled from the signed-in user's profile;
        // if there is no user, the owner stays an empty Owner, not null.
        if (owner == null) {
            owner = new Owner();
            User user = UserManager.getUser(context);
            if (user != null) {
                owner.identity = user.getHomeId();
                owner.nickname = user.getNickname();
                owner.image = user.getImage();
                owner.description = user.getDescription();
            }
        }
    }

    private void refreshHeader() {

        loadOwner();

        String userNick = "test";
        if (owner != null) {
            userNick = owner.nickname;
        }

        if (owner != null && owner.nickname != null) {
            String nickname = owner.nickname;
            if (nickname.length() > 8) {
                userNick = nickname.substring(0, 8) + "...";
            }
            userNick += getString(R.string.bgm_dear_lable);
        }

        // The title is transparent while the header is expanded and black once collapsed.
        if (mCollapsingToolbar != null) {
            mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
            mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        }
    }

    private void showProgress() {
        // The dialog is created lazily and reused while it is showing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // The reference is dropped after dismiss, so the next showProgress creates a new
            // dialog.
            progressDialog = null;
        }
    }


    /**
     * Service와 UI 를 동기화시킴
     */
    private void syncWithService() {
        CyBGMMediaPlayerWrapper wrapper = playerWrapper;
        try {
            // Opened from the notification, the screen takes the data set and song index from the
            // service instead of its own.
            if (from != null && from.equals("BGM_NOTI")) {
                // 서비스에서 동기화

                if (wrapper != null) {
                    dataSet = wrapper.getBGMData();
                    playIndex = wrapper.getCurrentDataSongIndex();
                }
            } else {
                // Otherwise the screen's own data set is used, falling back to the service's; if
                // neither exists, the method returns before any adapter is built, and
                // onServiceConnected then closes the screen.
                if (dataSet == null) {
                    if (wrapper != null) {
                        dataSet = wrapper.getBGMData();
                    }
                }

                if (dataSet == null) return;

                loadOwner();

                if (wrapper != null) {
                    if (newPlayList) {
                        startPlayback();
                        playIndex = wrapper.getCurrentDataSongIndex();
                    } else {
                        // While the service is playing or paused, the current playback is kept
                        // only if the owner identities match and from is one of the four screens
                        // in isFromAble. Example: from is MyHomeFragment and both owners have the
                        // same identity, so playback continues, the index is read, and a paused
                        // player resumes when autoPlay is set; any other source or owner restarts
                        // playback.
                        if (wrapper.isPlaying() || wrapper.isPause()) {
                            CyBGMDataSet serviceData = wrapper.getBGMData();
                            if (dataSet == null) {
                                dataSet = serviceData;
                            }

                            Owner currentOwner = (dataSet != null ? dataSet.getOwner() : null);
                            Owner serviceOwner = (serviceData != null ? serviceData.getOwner() : null);

                            boolean isSameOwner = false;
                            if (currentOwner != null && serviceOwner != null && currentOwner.identity != null &&
                                    currentOwner.identity.equals(serviceOwner.identity)) {
                                isSameOwner = true;
                            }


                            boolean isFromAble = "BGM_NOTI".equals(from) || "MyHomeFragment".equals(from) || BGMActivity.FROM.equals(from) || BGMArtistAlbumActivity.FROM.equals(from);

                            if (isSameOwner) {
                                owner = currentOwner;
                            }

                            if (!isSameOwner || !isFromAble) {
                                startPlayback();
                            }

                            playIndex = wrapper.getCurrentDataSongIndex();

                            if (wrapper.isPause() && autoPlay) {
                                wrapper.play();
                            }
                        } else {
                            // An idle service always gets this screen's data set and is started
                            // from here.
                            startPlayback();

                            playIndex = wrapper.getCurrentDataSongIndex();
                        }
                    }
                }
            }

            // The adapter is rebuilt from whichever data set was chosen above.
            adapter = new BGMPlayListAdapter(context, getSupportFragmentManager(), dataSet, FROM, from, isMyHompy);

            mBgmListView.setAdapter(adapter);

            refreshHeader();

            updateCurrentItemUi();
            updatePlayButton(wrapper != null && wrapper.isPlaying());
            updateRepeatButton(wrapper.getRepeatMode());
            mShuffleBtn.setSelected(wrapper.isShuffle());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * bgm 재생
     */
    private void startPlayback() throws RemoteException {
        // Without a data set nothing is sent to the service and no progress dialog is shown.
        if (dataSet == null) return;

        // The dialog stays up until updateCurrentItemUi or an error path calls hideProgress.
        showProgress();

        CyBGMMediaPlayerWrapper wrapper = playerWrapper;

        if (wrapper != null) {
            // Any running or paused playback is stopped and rewound to the first song before the
            // new data is sent, and the progress bar is redrawn for that state.
            if (wrapper.isPlaying() || wrapper.isPause()) {
                wrapper.stop();
                wrapper.setCurrentDataSong(0);
                updateProgressBar();
            }
        }

        // An empty tid is filled with the owner's identity, or null if the data set has no owner.
        if (TextUtils.isEmpty(dataSet.getTid())) {
            Owner owner = dataSet.getOwner();
            String tid = owner != null ? owner.identity : null;
            dataSet.setTid(tid);
        }

        if (wrapper != null) {
            wrapper.setBGMData(context, dataSet);
        }

        // The start song is playIndex when known, else the first item whose LINK_CODE equals
        // linkCode, else 0. Example: playIndex -1 and linkCode matching the item at index 2 gives
        // seq 2; with no match seq stays 0.
        int seq = 0;

        if (playIndex > -1) {
            seq = playIndex;
        } else {
            if (!TextUtils.isEmpty(linkCode)) {
                List<CyBGMDataSet.BGMItem> itemList = dataSet.getItemList();
                for (int i = 0; i < itemList.size(); i++) {
                    CyBGMDataSet.BGMItem item = itemList.get(i);
                    if (linkCode.equals(item.get("LINK_CODE"))) {
                        seq = i;
                        break;
                    }
                }
            }
        }

        if (wrapper != null && autoPlay) {
            wrapper.goPlay(seq);
        }
    }

    @OnClick({R.id.btn_back, R.id.nextButton, R.id.playButton, R.id.prevButton, R.id.repeatButton, R.id.shuffleButton})
    public void onClick(View view) {
        // The fields are copied to locals so every check and call in one click uses the same
        // objects.
        CyBGMDataSet ds = dataSet;
        CyBGMMediaPlayerWrapper wrapper = playerWrapper;
        switch (view.getId()) {
            // Next, previous, repeat and shuffle need both a data set and a wrapper; a
            // RemoteException is logged and the progress dialog is dismissed.
            case R.id.nextButton:
                if (ds != null && wrapper != null) {
                    try {
                        wrapper.goNext();
                    } catch (RemoteException e) {
                        Timber.w("onClick(): nextButton, %s", e);
                        hideProgress();
                    }
                }

                break;

            case R.id.prevButton:
                if (ds != null && wrapper != null) {
                    try {
                        wrapper.goPrev();
                    } catch (RemoteException e) {
                        Timber.w("onClick(): prevButton, %s", e);
                        hideProgress();
                    }
                }

                break;

            case R.id.repeatButton:
                if (ds != null && wrapper != null) {
                    try {
                        wrapper.setNextRepeatMode();
                    } catch (RemoteException e) {
                        Timber.w("onClick(): repeatButton, %s", e);
                        hideProgress();
                    }
                }

                break;

            case R.id.shuffleButton:
                if (ds != null && wrapper != null) {
                    try {
                        // The shuffle icon is not changed here; it follows onChangedShuffleMode
                        // from the service.
                        wrapper.setIsShuffle(!wrapper.isShuffle());
                    } catch (RemoteException e) {
                        Timber.w("onClick(): shuffleButton, %s", e);
                        hideProgress();
                    }
                }

                break;

            // Play toggles between pause and play and marks the item at playIndex in the list to
            // match; it needs the adapter, not the data set.
            case R.id.playButton:
                if (wrapper != null && adapter != null) {

                    if (wrapper.isPlaying()) {
                        wrapper.pause();

                        adapter.setBGMPlayState(playIndex, false);

                    } else {
                        try {
                            wrapper.play();
                            adapter.setBGMPlayState(playIndex, true);

                        } catch (RemoteException e) {
                            Timber.w("onClick(): playButton, %s", e);
                        }
                    }
                }

                break;

            case R.id.btn_back:
                finish();
                break;
        }
    }

    public void replaceBgmDataSet(CyBGMDataSet dataSet) {
        BGMPlayListAdapter adapter = this.adapter;
        // Nothing happens until syncWithService has built the adapter.
        if (adapter == null) return;

        CyBGMMediaPlayerWrapper wrapper = playerWrapper;

        // A null or empty data set clears the service's data and closes the player.
        if (dataSet == null || dataSet.getItemCount() == 0) {
            if (wrapper != null) wrapper.setBGMData(context, null);

            finish();
        } else {
            this.dataSet = dataSet;

            try {
                // linkCode is cleared so startPlayback does not look up a song from the previous
                // list.
                this.linkCode = null;
                startPlayback();

                CyBGMDataSet.BGMItem item = dataSet.getItem(0);

                // The list and the header are pointed at the first item of the new data set.
                adapter.setReplaceData(dataSet);
                adapter.setReplacePlayBGMItem(0);
                adapter.notifyDataSetChanged();

                bindSongInfo(item);
            } catch (RemoteException e) {
                Timber.w("replaceBgmDataSet(): %s", e);
            }
        }
    }

    @Subscribe
    public void bgmPlayerDestroyEvent(BGMReplaceEvent event) {
        // isHomeSetting closes the player; otherwise the carried data set replaces the current
        // one.
        if (event.isHomeSetting) {
            finish();
        } else {
            replaceBgmDataSet(event.cyBGMDataSet);
        }
    }

    @Subscribe
    public void bgmItemClickListener(BGMPlayEvent event) {
        // Only list-type clicks are handled; normal clicks return at once, and others also need
        // the adapter and wrapper.
        if (event.type == BGMPlayEvent.CLICK_TYPE.normal) {
            return;
        }
        BGMPlayListAdapter adapter = this.adapter;
        CyBGMMediaPlayerWrapper wrapper = playerWrapper;
        if (adapter == null || wrapper == null) return;

        if (event.type == BGMPlayEvent.CLICK_TYPE.list) {
            int clickedIndex = event.position;

            try {
                // Clicking the song already at playIndex toggles pause and play without reloading.
                if (playIndex == clickedIndex) {
                    // current playing item

                    if (wrapper.isPlaying()) {
                        wrapper.pause();
                    } else {
                        wrapper.play();
                    }

                } else {
                    // another item

                    showProgress();

                    // A paused player is stopped before goPlay moves to the clicked song; the
                    // progress dialog shown here is dismissed once the service reports the player
                    // prepared.
                    if (wrapper.isPause()) {
                        wrapper.stop();
                    }

                    wrapper.goPlay(clickedIndex);
                }
            } catch (RemoteException e) {
                Timber.w("bgmItemClickListener(): %s", e);
                hideProgress();
            }
        }
    }

    private void bindSongInfo(CyBGMDataSet.BGMItem item) {
        // Song name, artist and cover URL are read from the item by these keys.
        String title = item.get("SONG_NAME");
        String artist = item.get("ARTIST_NAME");
        String coverartUrl = item.get("COVERART_FRONT");
        mSongNameView.setText(title);
        if (!TextUtils.isEmpty(title)) {
            // A TextView only scrolls its marquee while selected, so this is set only when there
            // is a title.
            mSongNameView.setSelected(true);// marquee 표시
        }
        mArtistView.setText(artist);
        // The same placeholder drawable is passed twice; the load result callbacks do nothing.
        new ImageLoadHelper(R.drawable.album_thu_noimg, R.drawable.album_thu_noimg).loadImage(mCoverImageView, coverartUrl, new ImageResultListener() {
            @Override
            public void onLoaded(@NotNull ImageView target, @NotNull Object url, @NotNull LoadedImage bmi) {
            }

            @Override
            public void onFailed(@NotNull ImageView target, @NotNull Object url, @NotNull Exception e) {
            }
        });
    }

    private void updateCurrentItemUi() {
        // While unbound, the UI is left as it is and the progress dialog is not dismissed.
        if (!mIsServiceBound) return;

        final CyBGMDataSet.BGMItem item;
        {
            final CyBGMDataSet dataSet = this.dataSet;
            // A playIndex at or past the item count leaves item null, so only the progress dialog
            // is dismissed.
            if (dataSet != null && playIndex < dataSet.getItemCount())
                item = dataSet.getItem(playIndex);
            else item = null;
        }

        if (item != null && adapter != null) {
            bindSongInfo(item);
        }

        hideProgress();
    }

    private boolean updateProgressBar() {
        // Returns true only when bound and both values were applied; a false result leaves
        // progressInitialized unset so updateProgress tries again.
        if (!mIsServiceBound) return false;

        CyBGMMediaPlayerWrapper wrapper = playerWrapper;
        try {
            // With no wrapper both values are 0.
            int ct = wrapper != null ? wrapper.getCurrentPosition() : 0;
            int dur = wrapper != null ? wrapper.getDuration() : 0;

            // The maximum is set before the position so the position is placed on the right scale.
            progressFragment.setMaxProgressBarPosition(dur);
            progressFragment.setProgressBarPosition(ct);
            return true;
        } catch (Exception e) {
            Timber.w("initProgressBar(): %s", e);
            return false;
        }

    }

    private void updatePlayButton(boolean play) {
        if (!mIsServiceBound) return;

        if (mPlayBtn != null) {
            // Shows the pause icon while playing and the play icon otherwise, and marks the
            // current list item the same way.
            mPlayBtn.setImageResource(play ? R.drawable.icon_pause_selector : R.drawable.icon_play_selector);
        }

        BGMPlayListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setBGMPlayState(playIndex, play);
        }
    }

    private void toggleAndRefresh() {
        // Every second call refreshes the song info, which also dismisses the progress dialog.
        // Example: the first error sets toggleState to true, the second clears it and calls
        // updateCurrentItemUi.
        if (!toggleState) {
            toggleState = true;
        } else {
            toggleState = false;
            updateCurrentItemUi();
        }
    }

    /**
     * Receives the service's callbacks; each UI change is posted to handler rather than made
     * directly in the callback.
     */
    protected CyBGMMediaPlayerWrapper.ApiCallback mPlayerCallback = new CyBGMMediaPlayerWrapper.ApiCallback() {

        @Override
        public void onServiceConnected(CyBGMMediaPlayerWrapper wrapper) {
            Timber.w("onServiceConnected()");
            playerWrapper = wrapper;
            mIsServiceBound = true;

            // The wrapper and bound flag are set first because syncWithService and the update
            // methods read them.
            syncWithService();

            if (dataSet != null) {
                progressInitialized = updateProgressBar();
            } else {
                // A service connection that leaves no data set shows a toast and closes the
                // screen.
                ToastManager.showToast(context, getString(R.string.bgm_no_bgmlist));
                finish();
            }
        }

        @Override
        public void onServiceDisconnected() {
            Timber.w("onServiceDisconnected()");
            mIsServiceBound = false;
        }

        @Override
        public void updateCurrentPosition(final int currentPosition, final int duration) {
            Timber.v("updateCurrentPosition()");

            // The duration passed here is not used; only the position is posted.
            postRunnable(() -> updateProgress(currentPosition));
        }

        private void updateProgress(int currentPosition) {
            if (isFinishing()) {
                return;
            }

            if (!mIsServiceBound) return;

            // The first tick after an unsuccessful initialization retries setting the maximum as
            // well.
            if (!progressInitialized) {
                progressInitialized = updateProgressBar();
            }

            int playerPosition = playerWrapper != null ? currentPosition : 0;

            try {
                progressFragment.setProgressBarPosition(playerPosition);

                Timber.v("mProgressBarUpdates(): %s", playerPosition);
            } catch (Exception e) {
                Timber.w("mProgressBarUpdates(): %s", e);
            }
        }

        @Override
        public void preparePlayer(int currentPosition) {
            Timber.d("preparePlayer()");

            postRunnable(prepareRunnable);
        }

        @Override
        public void preparedPlayer(int currentPosition) {
            Timber.d("preparedPlayer()");

            postRunnable(preparedRunnable);
        }

        @Override
        public void updatePlayer(int action) {
            Timber.d("updatePlayer()");

            // Action 9010 is handled like a prepared player, 9007 and 9008 only reset the play
            // icon, and any other action re-syncs the play state.
            if (action == 9010) {
                postRunnable(preparedRunnable);
            } else if (action != 9008 && action != 9007) {
                postRunnable(updateRunnable);
            } else {
                postRunnable(() -> resetPlayButton());
            }
        }

        private void resetPlayButton() {
            mPlayBtn.setImageResource(R.drawable.icon_play_selector);
        }

        @Override
        public void completePlay() {
            Timber.d("completePlay()");

            postRunnable(completeRunnable);
        }

        @Override
        public void onChangedShuffleMode(final boolean isShuffleMode) {
            postRunnable(() -> setShuffleSelected(isShuffleMode));
        }

        private void setShuffleSelected(boolean selected) {
            mShuffleBtn.setSelected(selected);
        }

        @Override
        public void onChangedRepeatMode(final int repeatMode) {
            postRunnable(() -> setRepeatMode(repeatMode));
        }

        private void setRepeatMode(int repeatMode) {
            updateRepeatButton(repeatMode);
        }

        @Override
        public void errorPlayer() {
            postRunnable(errorRunnable);
        }

        // For the runnable fields, which are the same object on every call, a still-pending post
        // is removed before the new one, so a burst of the same callback runs once. A delay of 0
        // runs the work on the handler's next loop.
        private void postRunnable(@NonNull Runnable runnable) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
        }

        private void syncPlayerState() {
            if (isFinishing()) {
                return;
            }

            CyBGMMediaPlayerWrapper wrapper = playerWrapper;
            updatePlayButton(wrapper != null && wrapper.isPlaying());

            // The progress bar is re-read only while the player is not paused.
            if (wrapper != null && !wrapper.isPause()) {
                updateProgressBar();
            }
        }

        // On completion, playback is stopped and rewound to the first song, and the button,
        // progress bar, song info and list highlight are reset to match.
        private void resetPlaylist() {
            if (isFinishing()) {
                return;
            }

            CyBGMMediaPlayerWrapper wrapper = playerWrapper;
            if (wrapper != null) {
                if (wrapper.isPlaying() || wrapper.isPause()) {
                    wrapper.stop();
                }

                try {
                    wrapper.setCurrentDataSong(0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                playIndex = wrapper.getCurrentDataSongIndex();
                updatePlayButton(false);
                updateProgressBar();

                CyBGMDataSet.BGMItem item = dataSet.getItem(0);
                bindSongInfo(item);
                BGMPlayListAdapter adapter = BGMPlayerActivity.this.adapter;
                if (adapter != null) {
                    adapter.setReplacePlayBGMItem(0);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // After the player is prepared, the index is read back from the service, the item is
        // marked as playing, and the song info is bound, which dismisses the progress dialog.
        private void refreshPlayState() {
            if (isFinishing()) {
                return;
            }

            CyBGMMediaPlayerWrapper wrapper = playerWrapper;
            playIndex = wrapper != null ? wrapper.getCurrentDataSongIndex() : 0;
            BGMPlayListAdapter adapter = BGMPlayerActivity.this.adapter;
            if (adapter != null) {
                adapter.setBGMPlayState(playIndex, true);
            }
            updateProgressBar();
            updateCurrentItemUi();
        }

        private void onErrorRecovery() {
            if (isFinishing()) {
                return;
            }
            toggleAndRefresh();
        }

        private void doNothing() {

        }

        // Each callback kind has one stored runnable so postRunnable can drop its pending
        // duplicate.
        private Runnable updateRunnable = () -> syncPlayerState();

        private Runnable completeRunnable = () -> resetPlaylist();

        private Runnable prepareRunnable = () -> doNothing();

        private Runnable preparedRunnable = () -> refreshPlayState();

        private Runnable errorRunnable = () -> onErrorRecovery();
    };

    /**
     * Seeks the service to the position reported by the progress fragment.
     */
    @Override
    public void onProgressPositionChange(final int position) {
        if (playerWrapper != null) {
            playerWrapper.seekTo(position);
        }
    }

    /**
     * Modes 0, 1 and 2 each select a repeat icon; any other value leaves the icon as it was.
     */
    private void updateRepeatButton(int repeatMode) {
        switch (repeatMode) {
            case 0:
                mRepeatBtn.setImageResource(R.drawable.icon_repeat_d);
                break;
            case 1:
                mRepeatBtn.setImageResource(R.drawable.icon_repeat_1_u);
                break;
            case 2:
                mRepeatBtn.setImageResource(R.drawable.icon_repeat_u);
                break;
        }
    }
}
