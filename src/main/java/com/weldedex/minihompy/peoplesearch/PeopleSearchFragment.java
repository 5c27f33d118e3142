/*
 * Shows the people whose name matches a query in a paged RecyclerView, ten per page from the open
 * API. onCreate reads the query from the arguments, onCreateView binds the list and installs a
 * scroll listener, and onActivityCreated asks for page 1; afterwards the scroll listener asks for
 * page + 1 as the end nears and more may remain. search is the single entry for every request, and
 * the canRequest flag lets only one run at a time; page and searchText change only when a response
 * succeeds. An empty first page is not shown but announced with a MoveFragmentEvent.
 */
package com.weldedex.minihompy.peoplesearch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.BusProvider;
import com.common.event.MoveFragmentEvent;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.network.ApiType;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.peoplesearch.data.PeopleSearchData;

import java.util.HashMap;
import java.util.Map;

public class PeopleSearchFragment extends Fragment {

    @Bind(R.id.list_rv)
    public RecyclerView recyclerView;

    /**
     * Written by the scroll listener on every scroll and read in its load test.
     */
    public LinearLayoutManager layoutManager;
    public int lastVisibleItem, visibleItemCount;
    public int totalItemCount;
    private PeopleSearchAdapter adapter;
    private Context hostContext;
    private String searchText;
    private RestCallback<PeopleSearchData> searchCallback;
    /**
     * True while no request is in flight; search clears it, and onFail or the end of onSuccess
     * sets it back, so scrolls during a load start nothing.
     */
    private boolean canRequest = true;
    /**
     * Last page loaded successfully; the next scroll load asks for page + 1.
     */
    private int page = 1;
    private int previousTotalItemCount = 0;
    /**
     * Cleared when a later page returns a null list or fewer than 10 profiles; page 1 responses
     * leave it as it is.
     */
    private boolean hasMore = true;
    /**
     * How many rows before the end the next page is requested; see the test in onScrolled.
     */
    private int visibleThreshold = 5;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param searchTxt Parameter 1.
     * @return A new instance of fragment PeopleSearchFragment.
     */
    public static PeopleSearchFragment newInstance(String searchTxt) {
        PeopleSearchFragment fragment = new PeopleSearchFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onCreate.
        args.putString("searchTxt", searchTxt);
        fragment.setArguments(args);
        return fragment;
    }

    public PeopleSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = getActivity();
        if (getArguments() != null) {
            searchText = getArguments().getString("searchTxt");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_people_search, container, false);
        // Binding must come before setupRecyclerView, which dereferences recyclerView.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        cancelRequest();
    }

    private void cancelRequest() {
        if (searchCallback != null) searchCallback.setIsCanceled(true);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(hostContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child count is the number of row views currently laid out, not the size of the
                // list.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // With 30 items, 6 visible and the last visible position 19: 30 - 6 = 24 <= 19 + 5
                // = 24, so page + 1 is requested; at position 8 it is 24 <= 13 and nothing
                // happens. canRequest keeps the many scroll callbacks from starting a second
                // request.
                if (totalItemCount - visibleItemCount <= (lastVisibleItem + visibleThreshold) && canRequest) {
                    if (hasMore) {
                        search(searchText, page + 1);
                    }
                }

                // The gray background is applied once the adapter holds 5 or more rows and is not
                // set back here.
                if (adapter != null && adapter.getItemCount() >= 5) {
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.Light_gray));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset so the first load always starts from page 1.
        page = 1;
        search(searchText, page);
    }

    /**
     * Returns without doing anything while a request is pending, so a new query that arrives from
     * the activity during a scroll load is dropped.
     */
    public void search(final String str, final int page) {
        if (canRequest) {
            canRequest = false;
            Map<String, String> params = new HashMap<>();
            params.put("name", str);
            // listsize 10 matches the size test that later decides hasMore.
            params.put("listsize", "10");
            params.put("page", page + "");
            searchCallback = new RestCallback<PeopleSearchData>(hostContext) {
                @Override
                public void onSuccess(PeopleSearchData data) {
                    // Query and page are committed only on success, so after a failed request the
                    // next scroll asks for the same page again.
                    searchText = str;
                    PeopleSearchFragment.this.page = page;
                    // An empty first page posts TAG_NO_PEOPLE, which the activity answers by
                    // replacing this fragment with NoIPeopleFragment.
                    if (page == 1 && data.profile_count == 0) {
                        BusProvider.getInstance().post(new MoveFragmentEvent(PeopleSearchActivity.TAG_NO_PEOPLE));
                    } else {
                        // Page 1, either the first load or a new query from the activity, gets a
                        // new adapter, so earlier results are discarded.
                        if (page == 1) {
                            adapter = null;
                            adapter = new PeopleSearchAdapter(hostContext, data.profile_list);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Later pages append to the adapter installed by the page 1 response.
                            adapter.addDatas(data.profile_list);
                            previousTotalItemCount = totalItemCount;
                            hasMore = (data.profile_list != null && !(data.profile_list.size() < 10));
                        }
                    }
                    // Called at the end of onSuccess to reopen canRequest for the next search.
                    onTaskEnded();
                }

                @Override
                public void onFail(int errorCode) {
                    // A failure reopens requests without touching page or searchText.
                    canRequest = true;
                }

                public void onTaskEnded() {
                    canRequest = true;
                }
            };
            HttpUtil.getHttpInstance(ApiType.openApi).getSearchPeople(params, searchCallback);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }


}
