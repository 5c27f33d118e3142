/*
 * Searches background music by keyword in one of three modes taken from the "type" argument (2 for
 * artists, 3 for albums, anything else for songs), and pages further results in as the list
 * scrolls down. A search from the button or keyboard resets the paging and selection state and
 * calls requestSearch, whose mode-specific callback updates totalCount and loadedCount and then
 * passes the result to showData, which either builds a new adapter and layout or appends to the
 * current one. The canLoadMore flag is closed when each request starts and is reopened only in
 * showData, so scroll events cannot start overlapping page requests. While the view exists the
 * fragment is registered on the event bus, and in song mode it keeps a header showing how many
 * items are checked, supports select-all and starts playback of the checked songs.
 */
package com.weldedex.minihompy.bgm;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.ScreenUtils;
import com.weldedex.minihompy.bgm.converter.BGMAlbumListConverter;
import com.weldedex.minihompy.bgm.converter.BGMArtistListConverter;
import com.weldedex.minihompy.bgm.converter.BGMListConverter;
import com.weldedex.minihompy.bgm.data.BGMAlbumData;
import com.weldedex.minihompy.bgm.data.BGMArtistData;
import com.weldedex.minihompy.bgm.event.BGMListEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.base.BaseEditText;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class BGMSearchFragment extends BaseFragment {
    /**
     * Argument key for the search mode: 2 selects artists, 3 selects albums, and any other value
     * selects songs.
     */
    private static final String KEY_TYPE = "type";
    /**
     * Replaced on every new search in setupAdapter, and null until the first non-null result
     * arrives; the bus handler and the selection actions return early while it is null.
     */
    private BGMListAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.editTextSearch)
    BaseEditText editTextSearch;

    @BindView(R.id.button_search)
    ImageView buttonSearch;

    @BindView(R.id.button_cancel)
    ImageView buttonCancel;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    @BindView(R.id.emptyText)
    TextView emptyText;

    private String homeId;
    private Owner owner;
    private RecyclerView.LayoutManager layoutManager;
    private String from;
    private Unbinder unbinder;
    private Context context;

    /**
     * Chooses the endpoint, layout manager, hint and header text; it is saved as a Serializable
     * and cast back when the state is restored.
     */
    private BGMListAdapter.LIST_TYPE listType;


    @BindView(R.id.playLayout)
    RelativeLayout playLayout;

    @BindView(R.id.selectCheckBox)
    ImageView selectCheckBox;

    @BindView(R.id.selectPlayView)
    TextView selectPlayView;

    @BindView(R.id.textSelectedCountView)
    TextView selectedCountView;

    @BindView(R.id.layoutSearchInput)
    View layoutSearchInput;

    /**
     * Select-all toggle state, reset to false on every new search.
     */
    private boolean allSelected;

    /**
     * Kept so cancelRequests can flag in-flight callbacks as canceled when a new search starts or
     * the view is destroyed.
     */
    private RestCallback<CyBGMDataSet> dataSetCallback;
    private RestCallback<BGMArtistData> artistCallback;
    private RestCallback<BGMAlbumData> albumCallback;

    /**
     * One-based page to request; the scroll listener increments it before each follow-up request,
     * and a new search sets it back to 1.
     */
    private int pageNum = 1;
    private String pageSize = "20";
    /**
     * totalCount is the server total from the latest response, and loadedCount is the running sum
     * of items received; with pages of 20 and a total of 45, loadedCount is 40 after two pages.
     */
    private int totalCount;
    private int loadedCount;
    /**
     * Gate against duplicate paging, closed at the start of each request and reopened only by
     * showData.
     */
    private boolean canLoadMore = true;
    /**
     * Set by a new search so that the first response replaces the adapter instead of being
     * appended to the old one.
     */
    private boolean isNewSearch = false;
    /**
     * Last submitted search text; it is not saved in the instance state, and requestSearch does
     * nothing while it is empty.
     */
    private String keyword;
    /**
     * While true, showResultView leaves the header text alone so the checked count stays visible
     * after more pages load.
     */
    private boolean hasCheckedItems;
    /**
     * Kept so that setupAdapter can remove the previous grid spacing before adding a new one;
     * otherwise each album search would stack another decoration.
     */
    private RecyclerView.ItemDecoration albumDecoration;

    /**
     * The arguments are expected to hold "type", "owner", "homeId" and "from"; onActivityCreated
     * reads them from getArguments() without a null check.
     */
    public static BGMSearchFragment newInstance(Bundle args) {
        BGMSearchFragment fragment = new BGMSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BGMSearchFragment() {
        this.allSelected = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bgm_search_fragment, container, false);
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

        // Cached for the adapter, the layout managers, the REST callbacks and the style calls on
        // older platforms.
        context = getActivity();

        // A fresh start reads the arguments; a restore reads the keys written by
        // onSaveInstanceState and resets the counters, but no request is made until the user
        // searches again.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            int type = args.getInt(KEY_TYPE);

            // Artist and album results cannot be checked or played as a list, so the selection
            // checkbox and play action are hidden.
            if (type == 2 || type == 3) {
                // Artist, Album
                selectCheckBox.setVisibility(View.GONE);
                selectPlayView.setVisibility(View.GONE);

                if (type == 2) {
                    listType = BGMListAdapter.LIST_TYPE.Artist;
                }
                else if (type == 3) {
                    listType = BGMListAdapter.LIST_TYPE.Album;
                }
            }
            else {
                listType = BGMListAdapter.LIST_TYPE.Normal;
                selectCheckBox.setVisibility(View.VISIBLE);
                selectPlayView.setVisibility(View.VISIBLE);
            }

            owner = args.getParcelable("owner");
            homeId = args.getString("homeId");
            from = args.getString("from");
            recyclerView.setHasFixedSize(true);
        }
        else{
            homeId = savedInstanceState.getString("homeId");
            listType = (BGMListAdapter.LIST_TYPE) savedInstanceState.get("bgmType");
            owner = savedInstanceState.getParcelable("owner");
            from = savedInstanceState.getString("from");

            pageNum = 1;
            totalCount = 0;
            loadedCount = 0;
        }



        // Runs only after listType is known in both branches, because the hint and the play
        // action's visibility depend on it.
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("homeId", homeId);
        outState.putSerializable("bgmType",listType);
        outState.putParcelable("owner", owner);
        outState.putString("from", from);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters and flags the pending callbacks before unbinding, so the bound views are
        // released only after the callbacks are marked canceled.
        BusProvider.getInstance().unregister(this);
        cancelRequests();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Skips any callback that was never created because that mode made no request.
     */
    private void cancelRequests() {
        if (artistCallback != null) {
            artistCallback.setIsCanceled(true);
        }
        if (albumCallback != null) {
            albumCallback.setIsCanceled(true);
        }
        if (dataSetCallback != null) {
            dataSetCallback.setIsCanceled(true);
        }
    }

    /**
     * Called from onActivityCreated and again after every adapter rebuild; the play action ends up
     * visible only in song mode when "from" is neither "MyHomeFragment" nor "BGM_PLAYER".
     */
    private void initViews() {
        if (listType != BGMListAdapter.LIST_TYPE.Normal) {
            if( "MyHomeFragment".equals(from) || "BGM_PLAYER".equals(from)) {
                selectPlayView.setVisibility(View.GONE);
            }
        }

        // The play header stays hidden until showResultView reveals it.
        playLayout.setVisibility(View.GONE);
        if ("MyHomeFragment".equals(from) || "BGM_PLAYER".equals(from)) {
            selectPlayView.setVisibility(View.GONE);
        }
        else {
            if (listType == BGMListAdapter.LIST_TYPE.Artist || listType == BGMListAdapter.LIST_TYPE.Album) {
                selectPlayView.setVisibility(View.GONE);
            }
            else {
                selectPlayView.setVisibility(View.VISIBLE);
            }
        }

        if (listType == BGMListAdapter.LIST_TYPE.Normal) {
            editTextSearch.setHint(getString(R.string.bgm_hint_search_song));
        }
        else if (listType == BGMListAdapter.LIST_TYPE.Artist) {
            editTextSearch.setHint(getString(R.string.bgm_hint_search_artist));
        }
        else if (listType == BGMListAdapter.LIST_TYPE.Album) {
            editTextSearch.setHint(getString(R.string.bgm_hint_search_album));
        }

        // The keyboard's search action is routed through the same handler as the search button.
        editTextSearch.setOnEditorActionListener(this::onEditorAction);

        buttonSearch.setOnClickListener(this::onSearchClick);

        buttonCancel.setOnClickListener(this::onCancelClick);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging is considered only while scrolling down and while no request is pending.
                if (!canLoadMore || dy <= 0) {
                    return;
                }

                BGMListAdapter adapter = (BGMListAdapter) recyclerView.getAdapter();
                if (adapter == null) {
                    return;
                }

                int itemCount = adapter.getItemCount();
                int lastVisiblePosition;
                // GridLayoutManager extends LinearLayoutManager, so the album grid passes this
                // check; the field layoutManager is the same object that setupAdapter installed.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                else {
                    lastVisiblePosition = -1;
                }


                // Loads the next page when the last visible position is within prefetchSize + 1 of
                // the end; for example, with 20 items and a prefetch of 4, position 15 triggers
                // the load (15 >= 20 - 4 - 1).
                int prefetchSize = 4;

                if (listType == BGMListAdapter.LIST_TYPE.Album ) {
                    // The three-column album grid uses a larger margin: with 20 items the load
                    // starts at position 11, about three rows early.
                    prefetchSize = 8;
                }

                if (lastVisiblePosition != -1 && lastVisiblePosition >= itemCount - prefetchSize - 1) {
                    // The page number is advanced before the request, because requestSearch reads
                    // pageNum when it builds its parameters.
                    pageNum++;
                    requestSearch();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only scroll state changes are forwarded to the listener set through
                // setOnScrollListener; scroll offsets are not.
                if (BGMSearchFragment.this.scrollListener != null) {
                    BGMSearchFragment.this.scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });

    }

    RecyclerView.OnScrollListener scrollListener;

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    /**
     * Returns true to consume the search action; every other action returns false so the default
     * handling applies.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // search
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            buttonSearch.performClick();
            return true;
        }
        return false;
    }


    /**
     * Hides the keyboard first; empty input is ignored and leaves the current results on screen.
     */
    private void onSearchClick(View v) {

        InputMethodManager imm = (InputMethodManager)(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        String editString = editTextSearch.getText().toString();

        if (!TextUtils.isEmpty(editString)) {

            // The order matters: old callbacks are flagged, the shown list is emptied, the paging
            // and selection state is reset, and only then is page 1 requested with isNewSearch
            // set.
            cancelRequests();
            clearData();

            keyword = editString;
            pageNum = 1;
            totalCount = 0;
            loadedCount = 0;

            editTextSearch.clearFocus();
            canLoadMore = true;
            isNewSearch = true;
            hasCheckedItems = false;
            allSelected = false;
            selectCheckBox.setSelected(false);

            requestSearch();
        }
    }

    /**
     * Closes the search by popping this fragment's back stack entry after hiding the keyboard.
     */
    private void onCancelClick(View v) {
        InputMethodManager imm = (InputMethodManager)(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        getFragmentManager().popBackStack();
    }


    @Subscribe
    public void receiveBgmItemClickEvent(BGMListEvent event) {
        if (event == null || adapter == null) {
            return;
        }

        if (event.listType == BGMListAdapter.LIST_TYPE.Normal) {
            ArrayList<String> checkedList = adapter.getCheckedItemList();

            if ( checkedList == null ) {
                updateSelectionCount(0);
            } else {
                updateSelectionCount(checkedList.size());
            }
        }



    }

    /**
     * Both actions do nothing outside song mode.
     */
    @OnClick({ R.id.allPlayLayout, R.id.selectPlayView })
    public void onClick(View view) {
        if (listType != BGMListAdapter.LIST_TYPE.Normal) {
            return;
        }

        switch(view.getId()) {
            case R.id.allPlayLayout :
                toggleSelectAll();
                break;
            case R.id.selectPlayView :
                playSelectedItems();
                break;
            default:
                break;
        }
    }

    /**
     * With nothing checked, the header shows the total (or loaded and total) in the default color
     * with the disabled play style; otherwise it shows the checked count in orange with the
     * enabled style.
     */
    private void updateSelectionCount(int numChecked) {

        if ("MyHomeFragment".equals(from) || "BGM_PLAYER".equals(from)) {
            selectPlayView.setVisibility(View.GONE);
        }
        else {
            selectPlayView.setVisibility(View.VISIBLE);
        }
        if (numChecked <= 0) {
            hasCheckedItems = false;
            // For example, with 20 loaded out of 45 the two-number label is used, and with 45 out
            // of 45 only the total is shown.
            if (loadedCount == totalCount) {
                selectedCountView.setText(getString(R.string.bgm_total_cnt_lable, totalCount));
            } else {
                selectedCountView.setText(getString(R.string.bgm_sum_total_cnt_lable, loadedCount, totalCount));
            }
            selectedCountView.setTextColor(getResources().getColor(R.color.bgm_total_count));


            // The setTextAppearance overload without a Context exists only from API 23, so older
            // devices use the Context form.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                selectPlayView.setTextAppearance( context, R.style.bgmListHeaderDisablePrePlayTxt);
            }else{
                selectPlayView.setTextAppearance(R.style.bgmListHeaderDisablePrePlayTxt);
            }
        }
        else {
            hasCheckedItems = true;
            selectedCountView.setTextColor(getResources().getColor(R.color.weldedex_orange));
            selectedCountView.setText(getString(R.string.bgm_cnt_lable, numChecked));


            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                selectPlayView.setTextAppearance( context, R.style.bgmListHeaderPrePlayTxt);
            }else{
                selectPlayView.setTextAppearance(R.style.bgmListHeaderPrePlayTxt);
            }
        }
    }

    /**
     * Select-all passes the adapter's full item count as the number of checked items.
     */
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }

        allSelected = !allSelected;

        if (allSelected) {
            adapter.setAllSelect();
            selectCheckBox.setSelected(true);
            updateSelectionCount(adapter.getItemCount());
        }
        else {

            adapter.setAllUnSelect();
            selectCheckBox.setSelected(false);
            updateSelectionCount(0);
        }

        if ("MyHomeFragment".equals(from) || "BGM_PLAYER".equals(from)) {
            selectPlayView.setVisibility(View.GONE);
        }
        else {
            selectPlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new playlist from the checked entries, which hold item positions as strings that
     * are parsed and looked up in the adapter's data set; any entry that fails to parse or look up
     * is skipped.
     */
    private void playSelectedItems() {
        if ((adapter == null)) {
            return;
        }

        CyBGMDataSet dataSet = (CyBGMDataSet) adapter.getData();
        ArrayList<String> checkedList = adapter.getCheckedItemList();

        if ((checkedList == null) || (checkedList.size() == 0)) {
            return;
        }

        if ((dataSet == null) || ( dataSet.getItemCount() == 0 )) {
            return;
        }

        CyBGMDataSet playList = new CyBGMDataSet();

        // With no owner supplied, one is built from the logged-in user and stored in the field, so
        // later plays reuse it.
        if( owner == null ){

            owner = new Owner();
            User loginUser = UserManager.getUser(context);
            owner.identity = loginUser.getHomeId();
            owner.nickname = loginUser.getNickname();
            owner.image = loginUser.getImage();
            owner.description = loginUser.getDescription();
        }
        playList.setOwner(owner);
        playList.setTid(homeId);
        playList.setInfoItem(dataSet.getInfoItem());

        int len = checkedList.size();

        for (int i = 0; i < len; i++) {
            String selectedIndex = checkedList.get(i);
            try {
                playList.addItem(dataSet.getItem(Integer.parseInt(selectedIndex)));
            } catch (Exception e) {
                // Continue
            }
        }

        // Opens auto-play with the new playlist; if every checked entry failed, the playlist
        // passed here is empty.
        NavigationUtil.goToBGMAutoPlay(context, playList, homeId, true, null, true);
    }


    /**
     * A null result shows the empty view; otherwise a fresh adapter and layout manager are
     * installed, and checkedItemIds is applied only in song mode (showData always passes null).
     */
    private void setupAdapter(Object result, ArrayList<String> checkedItemIds) {

        if (result == null) {
            showEmptyView();
        }
        else {
            if (recyclerView == null) {
                return;
            }

            if (adapter != null) {
                adapter = null;
            }

            adapter = new BGMListAdapter(BGMSearchFragment.this.context, homeId, owner, listType, result, from);

            if (listType == BGMListAdapter.LIST_TYPE.Normal || listType == BGMListAdapter.LIST_TYPE.Artist) {
                layoutManager = new LinearLayoutManager(BGMSearchFragment.this.context, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemViewCacheSize(4);

                if ( listType == BGMListAdapter.LIST_TYPE.Normal ) {
                    adapter.setCheckedItemList(checkedItemIds);
                }
            }
            else if (listType == BGMListAdapter.LIST_TYPE.Album) {
                // Albums use a three-column grid with 7dp item spacing (edges included) and 10dp
                // horizontal padding on the list.
                int spanCount = 3;
                int spacing = (int)ScreenUtils.dpToPx(context, 7);
                boolean includeEdge = true;

                layoutManager = new GridLayoutManager(context, spanCount);
                // The previous album item decoration is removed before a new one is added each
                // time the album adapter is rebuilt.
                if (albumDecoration != null) {
                    recyclerView.removeItemDecoration(albumDecoration);
                }
                albumDecoration = new SpacesItemDecoration(spanCount, spacing, includeEdge);
                recyclerView.addItemDecoration(albumDecoration);
                recyclerView.setPadding((int)ScreenUtils.dpToPx(context, 10),0,(int)ScreenUtils.dpToPx(context, 10),0);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemViewCacheSize(8);
            }

            recyclerView.setAdapter(adapter);

            // Re-applies the header visibility rules after the rebuild.
            initViews();
        }
    }

    /**
     * Appends only when an adapter exists and this is not a new search. Afterwards the gate
     * reopens only if totalCount exceeds the adapter's item count: with a total of 45, it reopens
     * after 40 items and stays closed at 45. The callers pass only non-null results, so the
     * adapter exists by the time its count is read.
     */
    private void showData(Object result) {

        if ((adapter != null) && !isNewSearch) {
            adapter.addData(result);
        }
        else {
            isNewSearch = false;
            setupAdapter(result, null);
        }

        if (totalCount > adapter.getItemCount()) {
            canLoadMore = true;
        }
        else {
            canLoadMore = false;
        }
    }

    /**
     * The gate is closed before the request is sent; the mode then picks the converter, the
     * endpoint and the callback type, all on the openApi instance, with the page number, page size
     * and keyword as parameters.
     */
    private void requestSearch() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        if (canLoadMore) {
            canLoadMore = false;

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("pagenum", String.valueOf(pageNum));
            paramsMap.put("pagesize", pageSize);
            paramsMap.put("keyword", keyword);

            if (listType == BGMListAdapter.LIST_TYPE.Artist) {
                artistCallback = new RestCallback<BGMArtistData>(context) {
                    @Override
                    public void onSuccess(BGMArtistData result) {


                        if (result != null) {
                            // The total comes from the response and the page's list size is added
                            // to loadedCount; a total of 0 shows the empty view, and a null result
                            // also resets both counters.
                            totalCount = result.totalCount;
                            loadedCount = loadedCount + result.artistList.size();

                            if (totalCount == 0) {
                                showEmptyView();
                            }
                            else {
                                showData(result);
                                showResultView();
                            }
                        } else {
                            totalCount = 0;
                            loadedCount = 0;
                            showEmptyView();
                        }

                    }


                };

                HttpUtil.getHttpInstance(ApiType.openApi, new BGMArtistListConverter()).getBgm4ArtistList(homeId, paramsMap, artistCallback);
            } else if (listType == BGMListAdapter.LIST_TYPE.Album) {

                albumCallback = new RestCallback<BGMAlbumData>(context) {
                    @Override
                    public void onSuccess(final BGMAlbumData result) {

                        if (result != null) {
                            // The album handling mirrors the artist handling: the server total is
                            // taken, the page size is added to loadedCount, and a null result or a
                            // zero total shows the empty view.
                            totalCount = result.totalCount;
                            loadedCount = loadedCount + result.albumList.size();

                            if (totalCount == 0) {
                                showEmptyView();
                            }
                            else {
                                showData(result);
                                showResultView();
                            }
                        } else {
                            totalCount = 0;
                            loadedCount = 0;
                            showEmptyView();
                        }

                    }

                };

                HttpUtil.getHttpInstance(ApiType.openApi, new BGMAlbumListConverter()).getBgm4AlbumList(homeId, paramsMap, albumCallback);
            } else {
                // Song searches also send sortby=song.
                paramsMap.put("sortby", "song");

                dataSetCallback = new RestCallback<CyBGMDataSet>(context) {
                    @Override
                    public void onSuccess(CyBGMDataSet result) {

                        if (result != null) {
                            // The song total arrives as the TOTAL_CNT string in the info map; when
                            // it is empty, both counters are zeroed and the empty view is shown.
                            String totalCountText = result.getInfoItem().get("TOTAL_CNT");
                            if (TextUtils.isEmpty(totalCountText)) {
                                totalCount = 0;
                                loadedCount = 0;
                            }
                            else {
                                totalCount = Integer.parseInt(totalCountText);
                                loadedCount = loadedCount + result.getItemCount();
                            }

                            if (totalCount == 0) {
                                showEmptyView();
                            }
                            else {
                                // The owner is attached to the result before display, so the data
                                // the adapter holds carries it.
                                result.setOwner(owner);
                                showData(result);
                                showResultView();
                            }
                        } else {
                            totalCount = 0;
                            loadedCount = 0;
                            showEmptyView();
                        }

                    }

                };

                HttpUtil.getHttpInstance(ApiType.openApi, new BGMListConverter()).getBgmList(homeId, paramsMap, dataSetCallback);
            }
        }
    }

    /**
     * Hides the list and the play header and shows the no-data message.
     */
    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(getString(R.string.bgm_search_no_data));
        playLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the list and header, then sets the count text for the current mode; in song mode an
     * active selection keeps its checked count.
     */
    private void showResultView() {
        recyclerView.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        if (listType == BGMListAdapter.LIST_TYPE.Normal) {
            if (hasCheckedItems) {
                return;
            }

            if (loadedCount == totalCount) {
                selectedCountView.setText(getString(R.string.bgm_search_count_text, totalCount));
            } else {
                selectedCountView.setText(getString(R.string.bgm_search_sum_total_count_text, loadedCount, totalCount));
            }

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                selectPlayView.setTextAppearance( context, R.style.bgmListHeaderDisablePrePlayTxt);
            }else{
                selectPlayView.setTextAppearance(R.style.bgmListHeaderDisablePrePlayTxt);
            }

        } else if (listType == BGMListAdapter.LIST_TYPE.Artist) {

            if (loadedCount == totalCount) {
                selectedCountView.setText(getString(R.string.bgm_search_artist_count_text, totalCount));
            }
            else {
                selectedCountView.setText(getString(R.string.bgm_search_sum_total_artist_count_text, loadedCount, totalCount));
            }
        } else if (listType == BGMListAdapter.LIST_TYPE.Album) {

            if (loadedCount == totalCount) {
                selectedCountView.setText(getString(R.string.bgm_search_album_count_text, totalCount));
            } else {
                selectedCountView.setText(getString(R.string.bgm_search_sum_total_album_count_text, loadedCount, totalCount));
            }
        }
    }

    /**
     * Empties the current adapter's lists in place so old results disappear at once, before the
     * new response arrives; the cast follows listType, which matches the type of the adapter's
     * data.
     */
    private void clearData() {
        if (adapter != null) {
            if (listType == BGMListAdapter.LIST_TYPE.Normal) {
                ((CyBGMDataSet)adapter.getData()).getItemList().clear();
            }
            else if (listType == BGMListAdapter.LIST_TYPE.Artist) {
                ((BGMArtistData)adapter.getData()).artistList.clear();
            }
            else if (listType == BGMListAdapter.LIST_TYPE.Album) {
                ((BGMAlbumData)adapter.getData()).albumList.clear();

            }

            adapter.notifyDataSetChanged();
        }
    }



}
