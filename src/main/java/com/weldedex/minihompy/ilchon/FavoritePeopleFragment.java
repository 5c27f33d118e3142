/*
 * Shows the user's favorite people in one vertical list and celebrities in a second list, with an
 * empty-state layout when there are no people. onCreateView binds views and registers with the
 * event bus. onActivityCreated sets up both layout managers and scrolling, then asks for the first
 * page. Each response rebuilds the people adapter through showPeopleList and builds the celebrity
 * adapter only the first time. People events from the bus either fill the list or, at position -1,
 * empty it. onDestroyView unbinds, unregisters and cancels the request.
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
import com.weldedex.minihompy.ilchon.converter.FavoritePeopleConverter;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.event.QuickListEvent;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;

import java.util.HashMap;


public class FavoritePeopleFragment extends Fragment {

    /**
     * Set in onActivityCreated, so it is null before that point.
     */
    private Context context;
    private String homeId;
    private RestCallback<FavoritePeopleData> listCallback;
    /**
     * Sent as linktype; "1" asks for people, while the quick list fragment sends "2".
     */
    private String linkType = "1";
    private String lastId;
    /**
     * Page size kept as a string because it is sent as a request parameter; it is also parsed to
     * set the scroll threshold.
     */
    private String listSize = "10";
    private FavoriteListAdapter peopleAdapter;
    private FavoriteListAdapter celebAdapter;
    private int loadedCount;
    /**
     * loadFavorites clears this before sending, so scroll events that arrive while a request is
     * running start no second request.
     */
    private boolean canLoad = true;
    public PeopleLayoutManager layoutManager;
    private boolean changeMode = false;
    private FavoritePeopleData celebData;

    @Bind(R.id.recycler_view)
    public RecyclerView recyclerView;
    @Bind(R.id.no_people_layout)
    public LinearLayout noPeopleLayout;
    @Bind(R.id.recycler_view_celeb)
    RecyclerView celebListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_people_list, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view.
        BusProvider.getInstance().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        homeId = UserManager.getHomeId(context);
        layoutManager = new PeopleLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        celebListView.setLayoutManager(new LinearLayoutManager(context));
        celebListView.setHasFixedSize(true);
        // The listener reads the layoutManager field, which must be assigned first, as it is just
        // above.
        attachScrollListener();
        loadFavorites();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling marks the callback, whose onSuccess then returns at once instead of touching
        // the unbound views.
        ButterKnife.unbind(this);
        BusProvider.getInstance().unregister(this);
        cancelRequest();
    }

    private void cancelRequest() {
        if (listCallback != null) {
            listCallback.setIsCanceled(true);
        }
    }

    private void attachScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Integer division: with listSize "10" the threshold is 20/3 = 6. With 20 items
                // and the last visible at 14, 20 <= 20 and a load is asked for.
                int visibleThreshold = (Integer.parseInt(listSize) * 2) / 3;
                if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    loadFavorites();
                }
            }
        });
    }

    @Subscribe
    public void receiveQuickList(QuickListEvent quickListEvent) {
        if (quickListEvent != null) {
            // Only People events are handled; events of other types are left for other
            // subscribers.
            if (quickListEvent.type == QuickListEvent.FAVORITE_TYPE.People) {
                FavoritePeopleData dataList = quickListEvent.getPeopleData();
                int position = quickListEvent.getPosition();
                if (peopleAdapter != null) {
                    // Position -1 clears the list: the list is hidden, the empty layout shown, and
                    // the adapter dropped so the next event builds a fresh one.
                    if (position == -1) {
                        recyclerView.setVisibility(View.GONE);
                        noPeopleLayout.setVisibility(View.VISIBLE);
                        peopleAdapter = null;
                        recyclerView.setAdapter(null);
                    } else {
                        // An existing adapter with no rows is replaced instead of appended to.
                        if(peopleAdapter.getItemCount() == 0) {
                            showPeopleList(dataList);
                        }else {
                            peopleAdapter.addPeopleData(dataList);
                        }
                    }
                } else {
                    showPeopleList(dataList);
                }
            }
        }
    }

    private void showPeopleList(FavoritePeopleData dataList) {
       // Null data leaves the current adapter in place. Otherwise each call builds a new adapter
       // from dataList, replacing any earlier one and all its rows.
       if(dataList != null) {
           noPeopleLayout.setVisibility(View.GONE);
           recyclerView.setVisibility(View.VISIBLE);
           peopleAdapter = new FavoriteListAdapter(context, QuickListEvent.FAVORITE_TYPE.People, dataList);
           recyclerView.setAdapter(peopleAdapter);
       }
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
                    if (peopleData.linkCode > 0) {
                        String errorMsg = ResultCode.getShortErrorMessage(context, peopleData.linkCode);
                        ToastUtils.showShort(errorMsg, context);
                        return;
                    }
                    // links is copied into linkList before the adapter is built from the same
                    // object.
                    peopleData.linkList = peopleData.links;
                    showPeopleList(peopleData);
                    // peopleAdapter is non-null here because showPeopleList was just given a
                    // non-null peopleData. An empty result switches to the empty layout.
                    if (peopleAdapter.getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noPeopleLayout.setVisibility(View.VISIBLE);
                    }
                    bindCelebrityList(peopleData);
                }
            };
            HttpUtil.getHttpInstance(ApiType.openApi, new FavoritePeopleConverter()).getFavoriteList(homeId, param, listCallback);
        }
    }

    @OnClick(R.id.friend_add)
    public void onClick() {
        NavigationUtil.gotoSearchPeople(context);
    }

    private void bindCelebrityList(FavoritePeopleData peopleData) {
        // The celebrity adapter is built only once, from the first response with a non-empty
        // celebrityList. Later responses leave it unchanged.
        if (peopleData.celebrityList != null && peopleData.celebrityList.size() > 0) {
            celebData = new FavoritePeopleData();
            celebData.celebrityList = peopleData.celebrityList;
            if(celebAdapter == null) {
                celebAdapter = new FavoriteListAdapter(context, QuickListEvent.FAVORITE_TYPE.Celebrity, peopleData);
                celebListView.setAdapter(celebAdapter);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.quick_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The change-mode item flips the flag, swaps its title between cancel and change mode, and
        // passes the flag to the people adapter if one exists. Other items go to the superclass.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.quick_list_change_mode:
                changeMode = !changeMode;
                if (changeMode) {
                    item.setTitle(getString(R.string.cancel));
                } else {
                    item.setTitle(getString(R.string.change_mode));
                }
                if (peopleAdapter != null) {
                    peopleAdapter.setChangeMode(changeMode);
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
