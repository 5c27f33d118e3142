/*
 * Shows a paged background-music list for a home (songs, artists or albums, chosen by the "type"
 * argument) and lets the user check songs and either send them to auto-play or post them on the
 * event bus from the options menu. onActivityCreated restores list type, owner and home id, then
 * calls setupView and requestPage. requestPage fetches one page through the callback for that list
 * type, and each result goes to appendList. On the first page appendList builds the adapter and
 * layout through showList, and on later pages it appends. The scroll listener advances pageNum,
 * and canLoadMore gates each request so a new page is asked for only after the previous one was
 * appended.
 */
package com.weldedex.minihompy.bgm;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.bgm.converter.BGMAlbumListConverter;
import com.weldedex.minihompy.bgm.converter.BGMArtistListConverter;
import com.weldedex.minihompy.bgm.converter.BGMListConverter;
import com.weldedex.minihompy.bgm.data.BGMAlbumData;
import com.weldedex.minihompy.bgm.data.BGMArtistData;
import com.weldedex.minihompy.bgm.event.BGMItemAddEvent;
import com.weldedex.minihompy.bgm.event.BGMListEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Create it through newInstance with an arguments bundle: on a fresh start onActivityCreated reads
 * getArguments() with no null check.
 */
public class BGMMainFragment extends BaseFragment {

    public static final String FROM_SHOW_PLAYER = "SHOW_PLAYER";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.playLayout)
    RelativeLayout playLayout;
    @BindView(R.id.selectPlayLayout)
    TextView selectPlayLayout;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @BindView(R.id.emptyText)
    TextView emptyText;

    @BindView(R.id.totalCountView)
    TextView totalCountView;
    @BindView(R.id.selectCheckBox)
    ImageView selectCheckBox;

    private Context context;
    RecyclerView.LayoutManager layoutManager;
    private BGMListAdapter adapter;

    private Unbinder unbinder;

    //페이징 처리를 위한 변수
    private int totalCount;
    /**
     * One-based page index sent as "pagenum". It is incremented only by the scroll listener just
     * before requestPage, and reset to 1 on restore.
     */
    private int pageNum = 1;
    /**
     * Sent unchanged as the "pagesize" query value, so each page holds up to 20 entries.
     */
    private String pageSize = "20";
    /**
     * Cleared by requestPage as soon as a request starts and set again only by appendList. If a
     * response has a zero total or a null result, it stays false and no further pages are
     * requested.
     */
    private boolean canLoadMore = true;

    private String homeId;
    private Owner owner;
    /**
     * Normal for songs, Artist for type 2 and Album for type 3. It picks the endpoint, converter,
     * layout manager, prefetch distance and empty-list text.
     */
    private BGMListAdapter.LIST_TYPE listType;
    /**
     * Compared with "MyHomeFragment" and "BGM_PLAYER" to hide the select-play button and to decide
     * whether the options menu is shown.
     */
    private String fromScreen;


    /**
     * Flipped only by toggleAllSelect. Unchecking items one by one resets the check image but not
     * this flag.
     */
    private boolean allSelected = false;

    private RestCallback<CyBGMDataSet> songCallback;
    private RestCallback<BGMAlbumData> albumCallback;
    private RestCallback<BGMArtistData> artistCallback;

    /**
     * Only scroll-state changes are forwarded to it; onScrolled stays internal because it drives
     * paging.
     */
    private RecyclerView.OnScrollListener externalScrollListener;


    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.externalScrollListener = listener;
    }


    public static BGMMainFragment newInstance(Bundle args) {
        BGMMainFragment fragment = new BGMMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bgm_main, container, false);

        // Registering here and unregistering in onDestroyView ties the BGMListEvent subscription
        // to the view's lifetime.
        BusProvider.getInstance().register(this);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        // A fresh start reads the arguments. A recreation reads the bundle written by
        // onSaveInstanceState and restarts paging from page 1 with a zero total.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();

            // The type is mapped as follows: 2 becomes Artist and 3 becomes Album, both with the
            // play bar hidden. Any other value, including a missing key that reads as 0, becomes
            // Normal.
            int type = bundle.getInt("type");
            if (type == 2 || type == 3) {
                playLayout.setVisibility(View.GONE);

                if (type == 2) {
                    listType = BGMListAdapter.LIST_TYPE.Artist;

                } else {
                    listType = BGMListAdapter.LIST_TYPE.Album;
                }

            } else {
                listType = BGMListAdapter.LIST_TYPE.Normal;
            }

            owner = bundle.getParcelable("owner");
            homeId = bundle.getString("homeId");
            fromScreen = bundle.getString("from");

            recyclerView.setHasFixedSize(true);

        } else {

            homeId = savedInstanceState.getString("homeId");

            // listType was stored as a Serializable, so it is read back with get and a cast.
            listType = (BGMListAdapter.LIST_TYPE) savedInstanceState.get("bgmType");
            if (listType == BGMListAdapter.LIST_TYPE.Artist || listType == BGMListAdapter.LIST_TYPE.Album) {
                playLayout.setVisibility(View.GONE);
            }
            owner = savedInstanceState.getParcelable("owner");
            fromScreen = savedInstanceState.getString("from");

            pageNum = 1;
            totalCount = 0;
        }

        setupView();

        // setupView must run first so that the scroll listener and the zero count label exist
        // before the first page arrives.
        requestPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("homeId", homeId);
        outState.putSerializable("bgmType", listType);
        outState.putParcelable("owner", owner);
        outState.putString("from", fromScreen);

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroyView() {
        // Unregistering, cancelling and then unbinding in this order keeps bus events and
        // callbacks from reaching views whose fields the unbinder is about to null.
        BusProvider.getInstance().unregister(this);
        cancelRequests();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Flags each callback that has been created; only the one matching listType is ever created in
     * practice.
     */
    private void cancelRequests() {
        if (null != artistCallback) {
            artistCallback.setIsCanceled(true);
        }

        if (null != albumCallback) {
            albumCallback.setIsCanceled(true);
        }

        if (null != songCallback) {
            songCallback.setIsCanceled(true);
        }
    }

    private void setupView() {

        // The options menu appears only for song lists opened from these two screens, and those
        // screens never show the select-play button.
        if ("MyHomeFragment".equals(fromScreen) || "BGM_PLAYER".equals(fromScreen)) {
            if (listType == BGMListAdapter.LIST_TYPE.Normal) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }
            selectPlayLayout.setVisibility(View.GONE);
        } else {
            setHasOptionsMenu(false);
        }

        // The label starts at 0; updateCheckedCount and showEmptyView rebuild the same markup with
        // their own number.
        StringBuffer sb = new StringBuffer("");
        sb.append("<font color=#282828>")
                .append("&nbsp;</font>")
                .append("<font color=#ff6600>")
                .append("0")
                .append("</font>")
                .append("<font color=#282828>")
                .append(" " + getString(R.string.bgm_cnt_lable))
                .append("</font>");

        totalCountView.setText(Html.fromHtml(sb.toString()));

        if ("MyHomeFragment".equals(fromScreen) || "BGM_PLAYER".equals(fromScreen)) {
            selectPlayLayout.setVisibility(View.GONE);
        } else {
            selectPlayLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Also blocks new requests while one is still pending, because requestPage clears
                // canLoadMore until appendList runs.
                if (!canLoadMore) return;

                // Only downward scrolls can trigger a load.
                if (dy > 0) {

                    BGMListAdapter adapter = (BGMListAdapter) recyclerView.getAdapter();
                    if (adapter == null) return;

                    int totalItemCount = adapter.getItemCount();
                    int lastVisibleItem = -1;

                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }

                    // Album grids show two items per row, so they look twice as far ahead.
                    int prefetchSize = 4;
                    if (listType == BGMListAdapter.LIST_TYPE.Album) {
                        prefetchSize = 8;
                    }

                    // Example: with 20 items and a prefetch of 4, loading starts once position 15
                    // is visible. For albums with a prefetch of 8, it starts at position 11.
                    if (lastVisibleItem != -1 && lastVisibleItem >= totalItemCount - prefetchSize - 1) {
                        pageNum++;
                        requestPage();
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (externalScrollListener != null) {
                    externalScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

        });
    }

    @Subscribe
    public void receiveBgmItemClickEvent(BGMListEvent event) {
        // Only song lists report checked items. Artist and album clicks leave the count alone.
        if (event == null) return;

        if (adapter == null) return;

        if (event.listType == BGMListAdapter.LIST_TYPE.Normal) {
            // A null checked list is shown as 0 selected.
            if (adapter.getCheckedItemList() == null) {
                updateCheckedCount(0);
            } else {
                updateCheckedCount(adapter.getCheckedItemList().size());
            }
        }
    }

    @OnClick({R.id.allPlayLayout, R.id.selectPlayLayout})
    public void onClick(View v) {
        int id = v.getId();
        // Both ids are wired to this method by the generated binding with a debounced listener.
        switch (id) {

            case R.id.allPlayLayout: {
                toggleAllSelect();
            }
            break;

            case R.id.selectPlayLayout: {
                playSelectedSongs();
            }
            break;
        }
    }

    /**
     * Rebuilds the count label with size in orange and re-applies the select-play visibility rule.
     */
    private void updateCheckedCount(int size) {

        StringBuffer sb = new StringBuffer("");
        sb.append("<font color=#282828>")
                .append("&nbsp;</font>")
                .append("<font color=#ff6600>")
                .append(size)
                .append("</font>")
                .append("<font color=#282828>")
                .append(" " + getString(R.string.bgm_cnt_lable))
                .append("</font>");

        totalCountView.setText(Html.fromHtml(sb.toString()));

        if ("MyHomeFragment".equals(fromScreen) || "BGM_PLAYER".equals(fromScreen)) {
            selectPlayLayout.setVisibility(View.GONE);
        } else {
            selectPlayLayout.setVisibility(View.VISIBLE);
        }

        // Only the image is reset here; allSelected keeps its value.
        if (size <= 0) {
            selectCheckBox.setImageResource(R.drawable.btn_songchk_n);
        }
    }

    private void toggleAllSelect() {

        if (adapter == null) {
            return;
        }

        // Example: the first tap selects all, so the label shows adapter.getItemCount(); the
        // second tap unselects all and shows 0.
        allSelected = !allSelected;

        if (allSelected) {
            adapter.setAllSelect();

            selectCheckBox.setImageResource(R.drawable.btn_songchk_p);

            updateCheckedCount(adapter.getItemCount());

        } else {
            adapter.setAllUnSelect();

            selectCheckBox.setImageResource(R.drawable.btn_songchk_n);

            updateCheckedCount(0);
        }

        if ("MyHomeFragment".equals(fromScreen) || "BGM_PLAYER".equals(fromScreen)) {
            selectPlayLayout.setVisibility(View.GONE);
        } else {
            selectPlayLayout.setVisibility(View.VISIBLE);
        }
    }

    private void playSelectedSongs() {
        if (adapter == null) {
            return;
        }

        // The checked list holds item positions as strings; they index into this data set.
        CyBGMDataSet dataSet = (CyBGMDataSet) adapter.getData();

        ArrayList<String> selectedItems = adapter.getCheckedItemList();

        // With nothing checked, a toast is shown. An empty data set returns silently.
        if (selectedItems == null || selectedItems.size() == 0) {
            ToastManager.showToast(context, getString(R.string.alert_select_music));
            return;
        }

        if (dataSet == null || dataSet.getItemCount() == 0) {
            return;
        }

        CyBGMDataSet autoPlayDataSet = new CyBGMDataSet();

        // With no owner passed in, the logged-in user's home id, nickname, image and description
        // are used, and the result is kept in the field for later calls.
        if (owner == null) {
            owner = new Owner();
            User user = UserManager.getUser(context);
            owner.identity = user.getHomeId();
            owner.nickname = user.getNickname();
            owner.image = user.getImage();
            owner.description = user.getDescription();
        }

        autoPlayDataSet.setOwner(owner);

        autoPlayDataSet.setTid(homeId);

        autoPlayDataSet.setInfoItem(dataSet.getInfoItem());

        // Example: a checked list of "0" and "3" copies items 0 and 3 in checked order. A
        // non-numeric key or a missing index is skipped by the catch.
        for (int i = 0; i < selectedItems.size(); i++) {
            String key = selectedItems.get(i);
            try {
                autoPlayDataSet.addItem(dataSet.getItem(Integer.parseInt(key)));
            } catch (Exception e) {
                // entries with an invalid index are skipped
            }
        }

        // Hands the new set, holding only the checked songs, to the auto-play screen together with
        // homeId.
        NavigationUtil.goToBGMAutoPlay(context, autoPlayDataSet, homeId, true);
    }

    private void parseTotalCount(CyBGMDataSet result) {
        // A missing or non-numeric TOTAL_CNT counts as 0, which the song callback treats as an
        // empty list.
        String totalCntValue = result.getInfoItem().get("TOTAL_CNT");
        try {
            totalCount = Integer.parseInt(totalCntValue);
        } catch (Exception e) {
            totalCount = 0;
        }
    }

    private void showList(Object result, ArrayList<String> selectedItems) {

        if (result == null) {
            showEmptyView();
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // A new adapter is built from the first page only; later pages go through addData in
        // appendList.
        adapter = new BGMListAdapter(context, homeId, owner, listType, result, fromScreen);

        // Song and artist lists are vertical lists with a small view cache. Only songs restore
        // previously checked items.
        if (listType == BGMListAdapter.LIST_TYPE.Normal || listType == BGMListAdapter.LIST_TYPE.Artist) {

            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setItemViewCacheSize(4);


            if (listType == BGMListAdapter.LIST_TYPE.Normal) {
                adapter.setCheckedItemList(selectedItems);
            }

        } else if (listType == BGMListAdapter.LIST_TYPE.Album) {
            // The album grid has two columns with spacing decoration and a larger cache to match
            // its prefetch of 8.
            layoutManager = new GridLayoutManager(context, 2);
            recyclerView.addItemDecoration(new SpacesItemDecoration(2, 1, true));
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setItemViewCacheSize(8);
        }

        recyclerView.setAdapter(adapter);

        // Runs setupView again so the menu, label and button state match the list that was just
        // shown.
        setupView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_bgm_setting_done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Posts the adapter's picked songs. The flag is true only when opened from MyHomeFragment.
        // The tap is consumed even when nothing is picked.
        if (itemId == R.id.action_editor) {

            CyBGMDataSet pickedItems = null;
            if (adapter != null) {
                pickedItems = adapter.getSelectedBGMDataSet();
            }

            if (pickedItems != null) {
                if ("MyHomeFragment".equals(fromScreen)) {
                    BusProvider.getInstance().post(new BGMItemAddEvent(pickedItems, true));
                } else {
                    BusProvider.getInstance().post(new BGMItemAddEvent(pickedItems, false));
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void appendList(Object result) {
        // The first page creates the adapter; later pages are appended to the existing one.
        if (adapter == null) {
            showList(result, null);
        } else {
            adapter.addData(result);
        }

        // Example: a total of 45 with 20 items loaded allows more loads. After the third page, 45
        // items are loaded and canLoadMore becomes false.
        if (totalCount > adapter.getItemCount()) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    private void requestPage() {
        if (!canLoadMore) {
            return;
        }

        // Cleared before the request so that scrolling cannot start a second request for the same
        // page.
        canLoadMore = false;

        HashMap<String, String> option = new HashMap<String, String>();
        option.put("pagenum", String.valueOf(pageNum));
        option.put("pagesize", pageSize);

        if (listType == BGMListAdapter.LIST_TYPE.Artist) {

            artistCallback = new RestCallback<BGMArtistData>(context) {
                @Override
                public void onSuccess(BGMArtistData result) {
                    handleArtistResult(result);
                }

                void handleArtistResult(BGMArtistData result) {
                    if (null != result) {
                        totalCount = result.totalCount;

                        if (totalCount == 0) {
                            if (adapter == null) {
                                showEmptyView();
                            }
                        } else {
                            appendList(result);
                        }

                    } else {
                        showEmptyView();
                    }
                }
            };

            // Artists report their total directly. A zero total shows the empty view only when
            // nothing was loaded before.
            HttpUtil.getHttpInstance(ApiType.openApi, new BGMArtistListConverter()).getBgm4ArtistList(homeId, option, artistCallback);

        } else if (listType == BGMListAdapter.LIST_TYPE.Album) {

            albumCallback = new RestCallback<BGMAlbumData>(context) {
                @Override
                public void onSuccess(BGMAlbumData result) {
                    handleAlbumResult(result);
                }

                void handleAlbumResult(BGMAlbumData result) {
                    if (null != result) {
                        totalCount = result.totalCount;

                        // Albums are appended even when the total is 0; appendList then leaves
                        // canLoadMore false.
                        appendList(result);

                    } else {
                        showEmptyView();
                    }
                }
            };

            HttpUtil.getHttpInstance(ApiType.openApi, new BGMAlbumListConverter()).getBgm4AlbumList(homeId, option, albumCallback);

        } else {
            // Only the song request adds a sort order.
            option.put("sortby", "song");

            songCallback = new RestCallback<CyBGMDataSet>(context) {
                @Override
                public void onSuccess(CyBGMDataSet result) {
                    handleSongResult(result);
                }

                void handleSongResult(CyBGMDataSet result) {
                    if (null != result) {
                        parseTotalCount(result);

                        // Returns before appendList, so canLoadMore stays false and paging stops.
                        if (totalCount == 0) {
                            if (adapter == null) {
                                showEmptyView();
                            }
                            return;
                        }

                        // Each page carries the fragment's owner so that the adapter and auto-play
                        // see the same owner.
                        result.setOwner(owner);
                        appendList(result);
                    } else {
                        // A null page after earlier pages keeps the list on screen; only a list
                        // with no total switches to the empty view.
                        if (totalCount == 0) {
                            showEmptyView();
                        }
                    }
                }
            };

            HttpUtil.getHttpInstance(ApiType.openApi, new BGMListConverter()).getBgmList(homeId, option, songCallback);
        }
    }

    private void showEmptyView() {
        String langText = "";

        // Albums use their own empty message; songs and artists share one.
        if (listType == BGMListAdapter.LIST_TYPE.Album) {
            langText = getString(R.string.bgm_no_album);
        } else {
            langText = getString(R.string.bgm_empty);
        }

        // Hides the list and shows the message, and the count label goes back to 0.
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        emptyText.setText(langText);

        StringBuffer sb = new StringBuffer("");
        sb.append("<font color=#282828>")
                .append("&nbsp;</font>")
                .append("<font color=#ff6600>")
                .append("0")
                .append("</font>")
                .append("<font color=#282828>")
                .append(" " + getString(R.string.bgm_cnt_lable))
                .append("</font>");

        totalCountView.setText(Html.fromHtml(sb.toString()));
    }
}
