/*
 * Shows the user's quick links in a list and keeps it in step with QuickListEvents posted by
 * FavoriteModifyActivity. onActivityCreated registers with the bus, sets up the layout manager and
 * scroll listener, and asks for the first page; onDestroyView unbinds, unregisters and cancels. An
 * Insert event adds a row, or builds a one-row adapter when there is none. Modify replaces the row
 * at the event position. Delete removes that row and switches to the empty layout once no rows
 * remain. The add view and a menu item open the link editor through NavigationUtil.
 */
package com.weldedex.minihompy.ilchon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.network.ResultCode;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.LinkData;
import com.weldedex.minihompy.ilchon.event.QuickListEvent;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;


public class FavoriteQuickListFragment extends Fragment {

    private Context context;
    private String homeId;
    private FavoriteListAdapter quickListAdapter;
    private RestCallback<FavoritePeopleData> listCallback;
    /**
     * "2" is the same linktype FavoriteModifyActivity sends when it inserts a link.
     */
    private String linkType = "2";
    private String lastId;
    private String listSize = "10";
    private int loadedCount;
    /**
     * loadFavorites clears this before sending; onFail sets it back, so after a failure the next
     * scroll can try again.
     */
    private boolean canLoad = true;
    private boolean changeMode = false;
    public LinearLayoutManager layoutManager;

    @Bind(R.id.recycler_view)
    public RecyclerView recyclerView;
    @Bind(R.id.no_quick_link)
    public LinearLayout noQuickListLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_quick_list, container, false);
        ButterKnife.bind(this, view);
        // The options menu is turned on here, when the view is created.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        BusProvider.getInstance().register(this);
        homeId = UserManager.getHomeId(context);
        // Assigned before attachScrollListener, because the listener reads this field on every
        // scroll.
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        attachScrollListener();
        loadFavorites();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        BusProvider.getInstance().unregister(this);
        cancelRequest();
    }

    private void cancelRequest() {
        if (listCallback != null) {
            listCallback.setIsCanceled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void receiveQuickList(QuickListEvent quickListEvent) {
        if (quickListEvent != null) {
            // Only QuickList events are handled; People events belong to FavoritePeopleFragment.
            if (quickListEvent.type == QuickListEvent.FAVORITE_TYPE.QuickList) {
                LinkData linkData = quickListEvent.getLinkData();
                FavoriteModifyActivity.MODE mode = quickListEvent.mode;
                int position = quickListEvent.getPosition();
                // position must index an existing row, because List.set throws otherwise.
                // notifyItemChanged redraws only that row. Without an adapter the event is
                // ignored.
                if (mode == FavoriteModifyActivity.MODE.Modify) {
                    if (quickListAdapter != null) {
                        quickListAdapter.getPeopleData().linkList.set(position, linkData);
                        quickListAdapter.notifyItemChanged(position);
                    }
                } else if(mode == FavoriteModifyActivity.MODE.Insert){
                    if (quickListAdapter != null) {
                        quickListAdapter.addLinkData(linkData);
                    } else {
                        // With no adapter, the new link becomes the only row of a fresh adapter.
                        showQuickList(linkData);
                    }
                }else if(mode == FavoriteModifyActivity.MODE.Delete){
                    if (quickListAdapter != null) {
                        // position is an int, so remove deletes by index, not by matching an
                        // object.
                        quickListAdapter.getPeopleData().linkList.remove(position);
                        quickListAdapter.notifyItemRemoved(position);
                    }
                    // Deleting the last row, for example the only one, drops the adapter and shows
                    // the empty layout, so the next Insert goes through showQuickList.
                    if (quickListAdapter == null || quickListAdapter.getPeopleData().linkList.isEmpty()) {
                        noQuickListLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        quickListAdapter = null;
                        recyclerView.setAdapter(null);
                    }
                }
            }
        }
    }

    private void showQuickList(LinkData linkData) {
        // A null link is ignored. Otherwise it is wrapped in a new FavoritePeopleData because the
        // adapter takes that type.
        if (linkData != null) {
            noQuickListLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            FavoritePeopleData tempData = new FavoritePeopleData();
            tempData.linkList = new ArrayList<>();
            tempData.linkList.add(linkData);
            quickListAdapter = new FavoriteListAdapter(context, QuickListEvent.FAVORITE_TYPE.QuickList, tempData);
            recyclerView.setAdapter(quickListAdapter);
        }
    }

    private void attachScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With listSize "10" the threshold is (10*2)/3 = 6 by integer division. With 10
                // rows and the last visible at 4, 10 <= 10 asks for a load.
                int visibleThreshold = (Integer.parseInt(listSize) * 2) / 3;
                if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    loadFavorites();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    private void loadFavorites() {
        if (canLoad) {
            canLoad = false;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("linktype", linkType);
            param.put("lastid", lastId);
            param.put("listsize", listSize);

            listCallback = new RestCallback<FavoritePeopleData>(context) {
                @Override
                public void onSuccess(FavoritePeopleData peopleData) {
                    if (isCanceled()) {
                        return;
                    }
                    // A positive linkCode is a server error code and is shown as a toast instead.
                    if (peopleData.linkCode > 0) {
                        String errorMsg = ResultCode.getShortErrorMessage(context, peopleData.linkCode);
                        ToastUtils.showShort(errorMsg, context);
                        return;
                    }
                    peopleData.linkList = peopleData.links;
                }

                @Override
                public void onFail(int status) {
                    canLoad = true;
                }
            };
            // Uses the default instance, while FavoritePeopleFragment passes
            // FavoritePeopleConverter for the same call.
            HttpUtil.getHttpInstance(ApiType.openApi).getFavoriteList(homeId, param, listCallback);
        }
    }

    @OnClick(R.id.quick_add)
    public void onClick() {
        // A null link and position -1 are the values FavoriteModifyActivity treats as insert mode.
        NavigationUtil.goToQuickListModify(context, null, -1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.quick_list_insert, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        // Flips change mode, swaps the item title, and passes the flag to the adapter if one
        // exists. The new item opens the editor through the overload that takes no link.
        if (id == R.id.quick_link_change_mode) {
            changeMode = !changeMode;
            if (changeMode) {
                item.setTitle(getString(R.string.cancel));
            } else {
                item.setTitle(getString(R.string.change_mode));
            }
            if (quickListAdapter != null) {
                quickListAdapter.setChangeMode(changeMode);
            }
            ret = true;
        } else if (id == R.id.quick_link_new) {
            NavigationUtil.goToQuickListModify(context);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
