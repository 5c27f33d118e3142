/*
 * Shows IlchonListData items in a RecyclerView, loaded page by page from the open API and
 * optionally filtered by a search term. Every fetch goes through requestIlchonList: canRequest
 * lets one request run at a time, lastId counts loaded items and is sent as the offset, and a null
 * adapter makes the next response start a fresh list instead of appending. The scroll listener,
 * search view, delay handler and first launch all call it. Favorite and removal requests arrive as
 * bus events while resumed, and the list, offset and search term survive through StatedFragment's
 * save and restore hooks.
 */
package com.weldedex.minihompy.ilchon;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.BusProvider;
import com.common.event.MoveFragmentEvent;
import com.common.network.AbstractResponse;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.dialog.CommonDialog;
import com.common.ui.fragment.StatedFragment;
import com.weldedex.lib.network.ApiType;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.ilchon.converter.IlchonListConverter;
import com.weldedex.minihompy.ilchon.data.IlchonListData;
import com.weldedex.minihompy.ilchon.event.FavorateIchonClickEvent;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 홈피 일촌 리스트
 */
public class IlchonFragment extends StatedFragment {
    @Bind(R.id.list)
    public RecyclerView recyclerView;
    @Bind(R.id.empty_layout)
    public LinearLayout emptyLayout;

    /**
     * Besides clearData resetting it, it is reused by the removal dialog to hold the row position
     * that the breakILchon response should remove.
     */
    private int pageIndex = 0;
    /**
     * Cleared only when a response comes back empty, which stops scroll prefetch; search submit
     * and close set it back to true.
     */
    private boolean hasMore = true;
    /**
     * Only the prefetch margin used by the scroll listener; each request asks the server for 20
     * items regardless.
     */
    private int pageSize = 5;
    /**
     * Number of items loaded so far in the current list, sent as the lastid query; 0 means the
     * first page and the parameter is left out.
     */
    private int lastId = 0;

    public int ichonCount;
    public int requestCount;
    public int pendingCount;
    private String userHomeId;
    /**
     * Last text submitted in the search view; only the delay handler reads it, while searchText
     * holds the term used for paging and saved state.
     */
    private String queryText;

    private String searchText;
    private int favoriteTotal;
    private int totalCount;

    private LinearLayoutManager layoutManager;
    private IlchonActivity ilchonActivity;
    private MenuItem searchMenuItem, editMenuItem;

    /**
     * Gate for requestIlchonList: false while a list request is in flight, set back to true by its
     * success or failure callback, and forced to true by search submit, search close and the delay
     * handler.
     */
    private boolean canRequest = true;
    private ArrayList<IlchonListData> listData = null;
    private IlchonListAdapter adapter;
    private RestCallback<List<IlchonListData>> listCallback;
    private RestCallback<IlchonListData> favorateCallback;
    private RestCallback<CommonResultData> resultCallback;

    // delay 적용을 위한
    public Handler handler = new Handler() {
        // A message with what 1 reopens the gate and fetches again with the last submitted query.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                canRequest = true;
                requestIlchonList(queryText);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_home_ichon_list, container, false);
        ButterKnife.bind(this, rootView);
        ilchonActivity = (IlchonActivity) getActivity();

        initRecyclerView();
        return rootView;
    }

    /**
     * 리스트 생성
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(ilchonActivity);
        setHasOptionsMenu(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter == null) {
                    return;
                }
                int linearLastItemPosition = layoutManager.findLastVisibleItemPosition();
                // Prefetch check against the adapter's last index: with 20 items the last index is
                // 19, so once item 14 is visible, 14 + 5 >= 19 asks for the next page, passing
                // searchText so a search keeps paging with its term; canRequest drops repeats
                // meanwhile.
                int itemTotalCount = adapter.getItemCount() - 1;

                // 끝에 가까워지면 다음 페이지 요청
                if (hasMore && linearLastItemPosition + pageSize >= itemTotalCount) {
                    requestIlchonList(searchText);
                }
            }
        });
    }


    /**
     * 생성시에 한번 실행만 되고 화면의 회전이나 브라우징 할때는 실행 되지 않도록 하기
     */
    @Override
    protected void onFirstTimeLaunched() {
        requestIlchonList((String) null);
    }

    /**
     * 리스트 상태 저장
     */
    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // The adapter's current items, including appended pages, replace whatever listData held,
        // so the bundle stores what the adapter holds.
        if (adapter != null) listData = (ArrayList<IlchonListData>) adapter.getIchonListDatas();
        if (listData != null) {
            outState.putParcelableArrayList("mIlchonListDatas", listData);
        }
        outState.putInt("lastId", this.lastId);
        outState.putString("search", searchText);
    }

    /**
     * data restore
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        listData = savedInstanceState.getParcelableArrayList("mIlchonListDatas");
        lastId = savedInstanceState.getInt("lastId");
        searchText = savedInstanceState.getString("search");
        // restoreList touches recyclerView and emptyLayout, so this hook needs the views already
        // bound.
        restoreList();
    }

    /**
     * 해상당 내용을 삭제
     */
    public void clearData() {
        // Setting adapter to null makes the next response build a new list instead of appending;
        // hasMore and canRequest are left as they are.
        this.searchText = null;
        this.lastId = 0;
        adapter = null;
        pageIndex = 0;
        ichonCount = 0;
        requestCount = 0;
        pendingCount = 0;
    }

    private void restoreList() {
        // A saved search term means the list was a search result: an absent list shows the empty
        // layout, and totals are left alone, as search pages never set them.
        if (searchText != null) {
            if (listData != null) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                int size = listData.size();
                if (size > 0) {
                    IlchonListData listData = this.listData.get(size - 1);
                    adapter = new IlchonListAdapter(ilchonActivity, this.listData);
                    recyclerView.setAdapter(adapter);
                    // lastId becomes the item count, matching how onSuccess advances it, so the
                    // next page continues after the restored rows; e.g. 40 restored items give
                    // lastid 40.
                    lastId = size;
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (listData != null) {
                int size = listData.size();
                if (size > 0) {
                    IlchonListData listData = this.listData.get(size - 1);

                    favoriteTotal = listData.favoriteTotalCount;
                    totalCount = listData.totalCount;
                    adapter = new IlchonListAdapter(ilchonActivity, this.listData);
                    recyclerView.setAdapter(adapter);
                    lastId = size;
                }
            } else {
                // With no saved list and no adapter, a MoveFragmentEvent tagged TAG_NOILCHON is
                // posted instead of filling the list.
                if (adapter == null) {
                    //엠티 화면보여주는 것 처리
                    BusProvider.getInstance().post(new MoveFragmentEvent(IlchonActivity.TAG_NOILCHON));
                }
            }
        }
    }

    /**
     * Ichon list request or Ichon Search request
     *
     * @param searchTxt search word
     */
    public void requestIlchonList(final String searchTxt) {
        if (canRequest) {
            // Dropping queued 0 and 1 messages keeps a delayed retry from issuing a duplicate
            // request after this one.
            handler.removeMessages(0);
            handler.removeMessages(1);
            canRequest = false;
            userHomeId = UserManager.getHomeId(ilchonActivity);
            Map<String, String> queries = new HashMap<>();
            queries.put("listsize", "20");

            if (lastId != 0) {
                queries.put("lastid", lastId + "");
            }
            // Only a non-empty term is sent and remembered; null or "" keep whatever searchText
            // already holds.
            if (searchTxt != null && !"".equals(searchTxt)) {
                this.searchText = searchTxt;
                queries.put("search", searchTxt);
            }
            listCallback = new RestCallback<List<IlchonListData>>(ilchonActivity) {
                @Override
                public void onSuccess(List<IlchonListData> list) {
                    canRequest = true;
                    if (list == null) return;
                    int size = list.size();
                    if (size > 0) {
                        // Example: lastId 20 plus a page of 20 gives 40, the lastid of the next
                        // request; an empty page instead sets hasMore false and ends scroll
                        // prefetch.
                        lastId += size;
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    // Totals are taken from the last item of an unfiltered page, so later pages
                    // overwrite earlier values.
                    if (searchText == null && size > 0) {
                        IlchonListData last = list.get(size - 1);
                        favoriteTotal = last.favoriteTotalCount;
                        totalCount = last.totalCount;
                    }

                    // The first response after a reset wraps a copy of the list in a new adapter;
                    // later ones append to the adapter's own list and redraw everything.
                    if (adapter == null) {
                        adapter = new IlchonListAdapter(ilchonActivity, new ArrayList<IlchonListData>(list));
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.getIchonListDatas().addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }


                @Override
                public void onFail(int status) {
                    canRequest = true;
                }
            };
            HttpUtil.getHttpInstance(ApiType.openApi,
                    new IlchonListConverter())
                    .getListIchon(userHomeId, queries, listCallback);
        }
    }

    public void setLastId(int id) {
        this.lastId = id;
    }

    public void setmSearch(String str) {
        this.searchText = str;
    }

    public String getmSearch() {
        return this.searchText;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events reach this fragment only between onResume and onPause, which undoes this
        // registration.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * 0 인 경우는 즐겨찾기, 1 인 경우는 확인 다이얼로그.
     */
    @Subscribe
    public void favorateIchon(FavorateIchonClickEvent event) {
        // Type 0 toggles the favorite flag and type 1 asks to remove the row; any other type is
        // ignored.
        final IlchonListData data = event.getIchonListData();
        int eventType = event.getType();

        if (eventType == 0) {//일촌 즐겨찾기
            editMenuItem.setEnabled(true);
            editMenuItem.setVisible(true);
            searchMenuItem.setEnabled(false);
            searchMenuItem.setVisible(false);
            // The requested state is the inverse of the current one, sent as 1 or 0: a row with
            // isFavorite false sends 1.
            boolean isFavorite = !data.isFavorite;
            final int position = event.getPosition();
            int zeroOfIsIFavoirte = (isFavorite == true) ? 1 : 0;
            favorateCallback = new RestCallback<IlchonListData>(ilchonActivity) {
                @Override
                public void onSuccess(IlchonListData result) {
                    if (result == null) return;
                    data.isFavorite = result.isFavorite;
                    if (adapter != null) {
                        List<IlchonListData> datas = adapter.getIchonListDatas();
                        if (datas != null && !datas.isEmpty()) {
                            // 즐겨찾기 +1 / -1
                            IlchonListData first = datas.get(0);
                            // The running favorite count kept on the first item moves by one in
                            // the direction of the new flag, e.g. 3 becomes 4 after favoriting.
                            first.favoriteTotalCount += data.isFavorite ? 1 : -1;
                            adapter.notifyItemChanged(0);
                        }
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onFail(int status) {
                }
            };
            HttpUtil.getHttpInstance(ApiType.openApi)
                    .favorateIchon(userHomeId, data.identity, zeroOfIsIFavoirte, favorateCallback);
        } else if (1 == eventType) {
            final String ceirteria = data.identity;
            final int position = event.getPosition();
            final CommonDialog dialog = new CommonDialog(ilchonActivity,
                    getString(R.string.ichon_fmm_txt_dlg_title),
                    String.format(getString(R.string.ichon_fmm_txt_dlg_message), data.name),
                    R.string.btnok, R.string.ichon_fmm_love_txt_cancel);
            dialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
                @Override
                public void onCommonButtonClicked(View v) {
                    dialog.dismiss();
                    // Only the confirm button (the first of the two) deletes.
                    if (v.getId() != R.id.type2Button1) return;
                    // The row position is stored in pageIndex at confirm time and read by the
                    // response callback.
                    pageIndex = position;
                    resultCallback = new RestCallback<CommonResultData>(ilchonActivity) {
                        @Override
                        public void onSuccess(CommonResultData result) {
                            if (adapter == null) return;
                            List<IlchonListData> datas = adapter.getIchonListDatas();
                            // The bounds check skips the removal if the list shrank or was rebuilt
                            // with fewer rows before the response arrived; otherwise that row is
                            // dropped with a removal animation.
                            if (datas != null && pageIndex < datas.size()) {
                                datas.remove(pageIndex);
                                adapter.notifyItemRemoved(pageIndex);
                            }
                        }

                        @Override
                        public void onFail(int status) {
                        }
                    };
                    HttpUtil.getHttpInstance(ApiType.openApi)
                            .breakILchon(ceirteria, resultCallback);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks are marked canceled before unbind nulls the views, since each of them updates
        // the adapter or recyclerView when a response lands.
        cancelRequests();
        ButterKnife.unbind(this);
    }

    private void cancelRequests() {
        if (listCallback != null) {
            listCallback.setIsCanceled(true);
        }

        if (favorateCallback != null) {
            favorateCallback.setIsCanceled(true);
        }
        if (resultCallback != null) {
            resultCallback.setIsCanceled(true);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_ichon, menu);
        // Items are taken by position, so menu_ichon must keep search first and edit second.
        searchMenuItem = menu.getItem(0);
        editMenuItem = menu.getItem(1);
        if (null != searchMenuItem) {
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setQueryHint(getString(R.string.ichon_fmm_title_search));
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(Color.parseColor("#c5c5c5"));
            searchEditText.setTextColor(Color.BLACK);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    queryText = query;
                    if (!"".equals(query)) {
                        // A non-empty submit cancels the in-flight page, resets paging and the
                        // adapter, and forces the gate open so the search starts at once from the
                        // first page.
                        if (listCallback != null) listCallback.setIsCanceled(true);
                        lastId = 0;
                        hasMore = true;
                        adapter = null;
                        canRequest = true;
                        requestIlchonList(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning true without fetching means typing alone never filters; only a
                    // submit does.
                    return true;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing search clears the search term and paging so the full list loads
                    // again from the start.
                    if (listCallback != null) listCallback.setIsCanceled(true);
                    searchText = null;
                    lastId = 0;
                    hasMore = true;
                    adapter = null;
                    canRequest = true;
                    // Passing "" adds no search parameter and, with searchText already null,
                    // fetches the unfiltered first page.
                    requestIlchonList("");
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean isCheck = true;

        if (id == R.id.menu_edit) {
            CharSequence menuTitle = item.getTitle();
            boolean isChecked = item.isChecked();
            // The item's checked state tracks edit mode: checked means editing, so selecting it
            // leaves edit mode and shows search again; otherwise it enters edit mode and hides
            // search.
            if (isChecked) {//이전 상대 - 삭제
                item.setTitle(ilchonActivity.getString(R.string.btneditcheck));
                setEditMode(false);
                searchMenuItem.setVisible(true);
            } else {//이전 상대 - 편집
                item.setTitle(ilchonActivity.getString(R.string.menuedit));
                setEditMode(true);
                searchMenuItem.setVisible(false);
            }
            item.setChecked(!isChecked);
        } else {
            isCheck = super.onOptionsItemSelected(item);
        }
        return isCheck;
    }

    void setEditMode(boolean edit) {
        // Does nothing until a list has loaded, since there is no adapter to tell.
        if (adapter != null) {
            adapter.setEdit(edit);
        }
    }

}
