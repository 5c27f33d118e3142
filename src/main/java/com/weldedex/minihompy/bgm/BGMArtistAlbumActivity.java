/*
 * Shows the songs of one artist or one album, chosen by the "type" extra, in a paged list whose
 * rows can be checked for playing or adding. Each page request clears hasMore, and the response
 * updates the running and total counts and is appended to one data set behind the adapter. hasMore
 * is set again only while the total exceeds what the adapter holds, and scrolling to the last row
 * bumps pageNum and requests again. Select-all, bus list events and loaded pages refresh the count
 * header. Play builds a new data set from the checked rows and opens auto play, while, when opened
 * from my-home or the player, a confirm menu posts the selection as an add event and closes.
 */
package com.weldedex.minihompy.bgm;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.activity.BaseToolBarActivity;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.bgm.converter.BGMAlbumSongConverter;
import com.weldedex.minihompy.bgm.converter.BGMListConverter;
import com.weldedex.minihompy.bgm.event.BGMItemAddEvent;
import com.weldedex.minihompy.bgm.event.BGMListEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class BGMArtistAlbumActivity extends BaseToolBarActivity {

    public static final String FROM = "BGMArtistAlbumActivity";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.selectCheckBox)
    ImageView selectCheckBox;

    @BindView(R.id.textSelectedCountView)
    TextView selectedCountView;

    @BindView(R.id.selectPlayView)
    TextView selectPlayView;
    @BindView(R.id.nickNameTxtView)
    TextView nickNameTxtView;
    private Context context;
    /**
     * One-based page index, incremented before each follow-up request and sent as the page
     * parameter.
     */
    private int pageNum = 1;
    /**
     * Starts true so the first request can go out. It is also cleared while a request is in
     * flight, which blocks duplicate requests.
     */
    private boolean hasMore = true;
    /**
     * Kept as a string because it goes into the artist request parameters unchanged.
     */
    private String pageSize = "20";
    private CyBGMDataSet dataSet;
    private BGMListAdapter.LIST_TYPE listType;
    /**
     * For artists this comes from the response's TOTAL_CNT; for albums it is the size of the most
     * recent page.
     */
    private int totalCount;
    /**
     * Running sum of rows received across all pages, shown against totalCount in the header.
     */
    private int selectedCount;
    private String artistId;
    private String homeId;
    private Owner owner;
    /**
     * Flipped by the select-all control and decides whether the next tap selects or clears every
     * row.
     */
    private boolean allSelected = false;
    private BGMArtistListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String albumId;
    private RestCallback<CyBGMDataSet> artistCallback;
    private RestCallback<CyBGMDataSet> albumCallback;
    private String from;
    /**
     * Picks the playlist menu when the screen was not opened from my-home or the player.
     */
    private boolean isPlayList;
    /**
     * Only set for albums; used as cover art for played rows and carried in the add event.
     */
    private String albumImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The all-play layout toggles select-all rather than starting playback.
     */
    @OnClick({R.id.selectPlayView, R.id.allPlayLayout})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.selectPlayView:
                playSelectedItems();
                break;
            case R.id.allPlayLayout:
                toggleAllSelection();
                break;
        }
    }

    @Override
    public void initView() {
        context = this;

        homeId = getIntent().getStringExtra("homeId");
        owner = getIntent().getParcelableExtra("owner");
        listType = (BGMListAdapter.LIST_TYPE) getIntent().getSerializableExtra("type");
        artistId = getIntent().getStringExtra("artistId");
        albumId = getIntent().getStringExtra("albumId");
        from = getIntent().getStringExtra("from");
        getIntent().getStringExtra("photoPath");
        isPlayList = getIntent().getBooleanExtra("isPlayList", false);
        // Without a home id, setup stops before the bus registration, which is why onDestroy
        // unregisters under the same check.
        if (homeId == null) return;


        // Any type other than Artist is treated as an album.
        if (listType == BGMListAdapter.LIST_TYPE.Artist) {
            nickNameTxtView.setText(R.string.bgm_artist_title);
            albumImage = null;
        } else {
            nickNameTxtView.setText(R.string.bgm_album_title);
            albumImage = getIntent().getStringExtra("albumImage");

        }
        BusProvider.getInstance().register(BGMArtistAlbumActivity.this);


        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });


        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        setupScrollListener();

        // Requests the first page; later pages come from the scroll listener.
        if (listType == BGMListAdapter.LIST_TYPE.Artist) {
            requestArtistSongs(artistId);
        } else {
            requestAlbumSongs(albumId);
        }

    }

    @Override
    public void stopRequest() {
        // Flags whichever of the two requests has been created as canceled through its
        // RestCallback.
        if (artistCallback != null) {
            artistCallback.setIsCanceled(true);
        }
        if (albumCallback != null) {
            albumCallback.setIsCanceled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeId != null) {
            BusProvider.getInstance().unregister(BGMArtistAlbumActivity.this);
        }
    }

    private void setupScrollListener() {
        //내홈, 플레이에서 접속한 경우 설정하기 버튼 감춘다.
        if ("MyHomeFragment".equals(from) || "BGM_PLAYER".equals(from)) {
            selectPlayView.setVisibility(View.GONE);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int pastVisibleItems = 0;
                int totalItemCount = 0;
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findLastVisibleItemPosition();

                // Fires when the last row is visible and more than one row is loaded. For example,
                // with 20 rows and last visible position 19, 19 >= 19 loads the next page. A
                // single-row list never pages.
                if (totalItemCount > 1 && pastVisibleItems >= (totalItemCount - 1)) {
                    //end of list

                    if (adapter == null) return;
                    // hasMore is also false while a request is outstanding, so repeated
                    // scroll-state events don't stack requests or over-increment pageNum.
                    if (!hasMore) return;

                    pageNum++;
                    if (listType == BGMListAdapter.LIST_TYPE.Album) {
                        requestAlbumSongs(albumId);
                    } else {
                        requestArtistSongs(artistId);
                    }
                }
            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // From my-home or the player only the confirm menu appears. Otherwise the playlist menu
        // appears when isPlayList is set, and with neither there is an empty menu.
        if (("MyHomeFragment".equals(from) || "BGM_PLAYER".equals(from))) {
            getMenuInflater().inflate(R.menu.menu_bgm_setting_confirm, menu);
            return true;
        }

        if (isPlayList) {
            getMenuInflater().inflate(R.menu.menu_bgm_playlist, menu);
            return true;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_editor:
                if (adapter == null) return true;
                // With nothing selected, a toast is shown and the screen stays open.
                CyBGMDataSet set = adapter.getSelectedBGMDataSet();

                if (set.getItemCount() == 0) {
                    ToastManager.showToast(context, getString(R.string.bgm_add_bgm));
                } else {
                    if (listType == BGMListAdapter.LIST_TYPE.Album) {
                        // Album adds carry the album image; BGMActivity also closes when it
                        // receives this event.
                        BusProvider.getInstance().post(new BGMItemAddEvent(set, true, listType, albumImage));
                    } else {
                        BusProvider.getInstance().post(new BGMItemAddEvent(set, true, listType));
                    }
                    finish();
                }

                return true;
            case R.id.action_player:
                // There is no return here, so after auto play opens the item is still handed to
                // the base handler.
                NavigationUtil.goToBGMAutoPlay(context, null, homeId, true, FROM, false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first page creates the adapter over this.dataSet, and later pages are appended to that
     * same object. For example, with 20 rows and a page of 20 more, the call notifies an insert at
     * 20 of 20 rows. Then a total of 45 against 40 rows leaves hasMore true.
     */
    private void showDataSet(final CyBGMDataSet dataSet) {
        if (adapter == null) {
            this.dataSet = dataSet;
            adapter = new BGMArtistListAdapter(context, homeId, this.dataSet, listType);
            recyclerView.setAdapter(adapter);
        } else {
            int count = this.dataSet.getItemCount();
            this.dataSet.append(dataSet);
            adapter.notifyItemRangeInserted(count, dataSet.getItemCount());
        }

        if (totalCount > adapter.getItemCount()) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    private void requestArtistSongs(String artistId) {
        // hasMore is only restored in showDataSet, so a null or empty artist page leaves it false
        // and paging stops.
        if (!hasMore) return;
        hasMore = false;

        HashMap<String, String> params = new HashMap<>();
        params.put("pagenum", String.valueOf(pageNum));
        params.put("pagesize", pageSize);
        params.put("artistid", artistId);
        params.put("sortby", "song");

        artistCallback = new RestCallback<CyBGMDataSet>(context) {

            @Override
            public void onSuccess(CyBGMDataSet data) {
                handleResult(data);
            }

            public void handleResult(CyBGMDataSet dataSet) {
                // Empty pages are ignored, so neither counts nor the list change.
                if (dataSet != null && dataSet.getItemCount() > 0) {
                    updateTotalCount(dataSet, false);
                    BGMArtistAlbumActivity.this.showDataSet(dataSet);
                }
            }

        };

        HttpUtil.getHttpInstance(ApiType.openApi, new BGMListConverter())
                .getBgmList(homeId, params, artistCallback);
    }

    private void playSelectedItems() {
        if (adapter == null) return;
        final CyBGMDataSet dataSet = adapter.getData();
        // Checked rows are identified by their positions stored as strings.
        ArrayList<String> checkedItemList = adapter.getCheckedItemList();
        if (dataSet == null || dataSet.getItemCount() == 0) {
            return;
        }
        if (checkedItemList == null || checkedItemList.size() == 0) {
            return;
        }
        String coverPath = "";
        if (listType == BGMListAdapter.LIST_TYPE.Album) {
            coverPath = albumImage;
        }

        CyBGMDataSet selectedData = new CyBGMDataSet();

        // With no owner passed in, one is built from the logged-in user and kept in the field for
        // later plays.
        if (owner == null) {
            owner = new Owner();
            User user = UserManager.getUser(context);
            owner.identity = user.getHomeId();
            owner.nickname = user.getNickname();
            owner.image = user.getImage();
            owner.description = user.getDescription();
        }


        selectedData.setOwner(owner);
        selectedData.setTid(owner.identity);

        selectedData.setInfoItem(dataSet.getInfoItem());

        // Collect the checked items into the new playlist
        for (int i = 0; i < checkedItemList.size(); i++) {
            String idx = checkedItemList.get(i);
            // Any exception while parsing a position or fetching its row skips only that row.
            try {
                CyBGMDataSet.BGMItem item = dataSet.getItem(Integer.parseInt(idx));
                if (listType == BGMListAdapter.LIST_TYPE.Album) {
                    // Album rows are given the album image as front cover and marked as in service
                    // before being queued.
                    item.set("COVERART_FRONT", coverPath);
                    item.set("SERVICE_YN", "Y");
                }
                selectedData.addItem(item);
            } catch (Exception e) {
            }

        }

        // Passes a null origin, unlike the player menu action, which passes FROM.
        NavigationUtil.goToBGMAutoPlay(context, selectedData, homeId, true, null, true);
    }

    private void updateSelectionUi(final int checkedItemCount) {
        if (("MyHomeFragment".equals(from) || "BGM_PLAYER".equals(from))) {
            selectPlayView.setVisibility(View.GONE);
        } else {
            selectPlayView.setVisibility(View.VISIBLE);
        }

        // With nothing checked, the header shows loaded against total, or just the total when they
        // are equal, in the plain colour and disabled play style. Otherwise it shows the checked
        // count in orange with the active style.
        if (checkedItemCount <= 0) {
            if (selectedCount == totalCount) {
                selectedCountView.setText(getString(R.string.bgm_total_cnt_lable, totalCount));
            } else {
                selectedCountView.setText(getString(R.string.bgm_sum_total_cnt_lable, selectedCount, totalCount));
            }
            selectedCountView.setTextColor(getResources().getColor(R.color.bgm_total_count));

            // The (Context, int) form of setTextAppearance is the only one below API 23, where the
            // single-argument form was added.
            if (Build.VERSION.SDK_INT < 23) {
                selectPlayView.setTextAppearance(context, R.style.bgmListHeaderDisablePrePlayTxt);
            } else {
                selectPlayView.setTextAppearance(R.style.bgmListHeaderDisablePrePlayTxt);
            }
        } else {
            selectedCountView.setTextColor(getResources().getColor(R.color.weldedex_orange));
            selectedCountView.setText(getString(R.string.bgm_cnt_lable, checkedItemCount));

            if (Build.VERSION.SDK_INT < 23) {
                selectPlayView.setTextAppearance(context, R.style.bgmListHeaderPrePlayTxt);
            } else {
                selectPlayView.setTextAppearance(R.style.bgmListHeaderPrePlayTxt);
            }
        }

    }


    private void toggleAllSelection() {
        if (adapter == null) return;
        allSelected = !allSelected;
        if (allSelected) {
            adapter.allSelect();
            selectCheckBox.setSelected(true);
            // After allSelect every row is checked, so the adapter's item count is the checked
            // count.
            int checkedCount = adapter.getItemCount();
            updateSelectionUi(checkedCount);
        } else {
            adapter.allUnSelect();
            selectCheckBox.setSelected(false);
            updateSelectionUi(0);
        }
        if (("MyHomeFragment".equals(from) || "BGM_PLAYER".equals(from))) {
            selectPlayView.setVisibility(View.GONE);
        } else {
            selectPlayView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void receiveBgmItemClickEvent(final BGMListEvent event) {
        // BGMActivity posts Normal-type events on tab selection, and those are ignored here. Other
        // types refresh the header from the checked rows, with a null list treated as zero.
        if (event == null || adapter == null) return;

        if (event.listType == BGMListAdapter.LIST_TYPE.Normal) {
            return;
        } else {
            if (adapter.getCheckedItemList() == null) {
                updateSelectionUi(0);
            } else {
                updateSelectionUi(adapter.getCheckedItemList().size());
            }

        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bgm_artist;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }


    private void requestAlbumSongs(String albumId) {
        if (!hasMore) return;
        hasMore = false;
        HashMap<String, String> params = new HashMap<String, String>();
        // The page number is sent under both keys, and album requests carry no page size.
        params.put("pagenum", "" + pageNum);
        params.put("pn", "" + pageNum);
        params.put("aid", albumId);

        albumCallback = new RestCallback<CyBGMDataSet>(context) {

            @Override
            public void onSuccess(CyBGMDataSet data) {
                handleResult(data);
            }

            public void handleResult(CyBGMDataSet dataSet) {
                // Unlike artist pages, a non-null but empty album page is still counted and shown.
                if (dataSet != null) {
                    updateTotalCount(dataSet, true);
                    BGMArtistAlbumActivity.this.showDataSet(dataSet);
                }
            }

        };

        HttpUtil.getHttpInstance(ApiType.openApi, new BGMAlbumSongConverter())
                .getBgm4AlbumSongList(homeId, params, albumCallback);
    }

    /**
     * Adds this page's rows to selectedCount, then sets the total. For albums the total is this
     * page's size; for artists it is parsed from TOTAL_CNT. Example: a first artist page of 20
     * with TOTAL_CNT "45" gives 20 loaded of 45.
     */
    private void updateTotalCount(CyBGMDataSet dataSet, boolean byAlbum) {
        CyBGMDataSet.BGMItem infoItem = dataSet.getInfoItem();
        try {
            selectedCount += dataSet.getItemCount();
            if (byAlbum) {
                this.totalCount = dataSet.getItemCount();
            } else {
                String total = infoItem.get("TOTAL_CNT");
                // A blank total sets 0 and returns before the header is redrawn.
                if (TextUtils.isEmpty(total)) {
                    totalCount = 0;
                    return;
                } else {
                    totalCount = Integer.parseInt(total);
                }
            }

            // When everything is loaded only the total is shown; otherwise loaded and total appear
            // together.
            if (selectedCount == totalCount) {
                selectedCountView.setText(getString(R.string.bgm_total_cnt_lable, totalCount));
            } else {
                selectedCountView.setText(getString(R.string.bgm_sum_total_cnt_lable, selectedCount, totalCount));
            }
            selectedCountView.setTextColor(getResources().getColor(R.color.bgm_total_count));

            if (Build.VERSION.SDK_INT < 23) {
                selectPlayView.setTextAppearance(context, R.style.bgmListHeaderDisablePrePlayTxt);
            } else {
                selectPlayView.setTextAppearance(R.style.bgmListHeaderDisablePrePlayTxt);
            }

        } catch (Exception e) {
            // A missing info item or a non-numeric total ends up here with total 0, after
            // selectedCount was already increased.
            totalCount = 0;
        }
    }
}
