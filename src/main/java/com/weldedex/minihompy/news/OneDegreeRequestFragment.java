/*
 * Shows the requestFriendList entries from getRequestFriendList as a paged RecyclerView with a
 * count label, or an empty-state layout when there are none. loadInitial fetches the first page
 * with a RequestInitialCallback; when the scroll listener reports the list end, onListEnd calls
 * loadMore, which fetches the page after the last loaded id with a RequestMoreCallback. Both
 * callbacks report back through applyResult, which creates or extends the adapter and takes
 * requestTotal from the first page. The loading flag lets only one request run at a time, and
 * while the fragment is registered on the event bus it lowers the total for each request-type
 * NewsEvent.
 */
package com.weldedex.minihompy.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.network.ApiType;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.news.converter.OneDegreeConverter.NEWS_TYPE;
import com.weldedex.minihompy.news.converter.OneDegreeConverter;
import com.weldedex.minihompy.news.data.OneDegreeData;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import unnamed.RequestInitialCallback;
import unnamed.RequestMoreCallback;
import unnamed.RequestScrollListener;

public class OneDegreeRequestFragment extends Fragment {

    private Context getHostContext;
    @Bind(R.id.request_updates_count) public TextView requestCount;
    @Bind(R.id.request_updates_layout) LinearLayout requestLayout;
    @Bind(R.id.recycler_view_request) public RecyclerView requestListView;
    @Bind(R.id.empty_request) LinearLayout emptyRequestLayout;
    private LinearLayoutManager layoutManager;
    private RestCallback<OneDegreeData> initialCallback;
    private RestCallback<OneDegreeData> moreCallback;
    private MyNewsListAdapter adapter;
    private String homeId;
    private boolean loading = true;
    /**
     * Kept as a string because it goes straight into the query map as listsize; each page asks for
     * 20 entries.
     */
    private String pageSize = "20";
    /**
     * Server total taken from the first page; onListEnd compares it with the loaded item count to
     * decide whether more pages exist, and the label shows it.
     */
    private int requestTotal;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_degree_request, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so receiveRequestEvent runs only
        // while the view exists.
        BusProvider.getInstance().register(this);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHostContext = getActivity();
        homeId = UserManager.getHomeId(getHostContext);
        layoutManager = new LinearLayoutManager(getHostContext);
        requestListView.setLayoutManager(layoutManager);
        // The listener is attached before any data, so the list end can be reported early;
        // onListEnd does nothing until an adapter exists.
        addScrollListener();
        // On restore, the total and list come from the bundle and nothing is fetched. An empty
        // list goes straight to the empty state; nothing is saved before the first result, so the
        // first page is requested then.
        if (savedInstanceState != null) {
            requestTotal = savedInstanceState.getInt("requestTotalCount");
            OneDegreeData oldOneDegreeData = savedInstanceState.getParcelable("requestOneDegree");
            if (oldOneDegreeData == null) {
                loadInitial();
            } else if (oldOneDegreeData.requestFriendList.size() == 0) {
                showEmptyState();
            } else {
                adapter = new MyNewsListAdapter(getHostContext,NEWS_TYPE.Request, oldOneDegreeData);
                requestListView.setAdapter(adapter);
                requestCount.setText("보낸 신청 " + requestTotal + "명");
            }
        } else if (adapter != null) {
            requestListView.setAdapter(adapter);
            requestCount.setText("보낸 신청 " + requestTotal + "명");
        } else {
            loadInitial();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        BusProvider.getInstance().unregister(this);
        cancelRequests();
    }

    private void cancelRequests(){
        if(initialCallback != null) initialCallback.setIsCanceled(true);
        if(moreCallback != null) moreCallback.setIsCanceled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adapter != null) {
            OneDegreeData oneDegreeData = adapter.getOneDegreeData();
            outState.putParcelable("requestOneDegree", oneDegreeData);
            outState.putInt("requestTotalCount", requestTotal);
        }
        super.onSaveInstanceState(outState);
    }


    @Subscribe public void receiveRequestEvent(NewsEvent newsEvent) {
        if (newsEvent != null) {
            if (newsEvent.newsType == NEWS_TYPE.Request) {
                // Floored at zero: with requestTotal 1, two events give 0 and then 0 again, never
                // -1.
                requestTotal--;
                if (requestTotal < 0) {
                    requestTotal = 0;
                }
                requestCount.setText("보낸 신청 " + requestTotal + "명");
            }
        }
    }

    private void addScrollListener() {
        requestListView.setOnScrollListener(new RequestScrollListener(this));
    }

    // Fetches the next page after the last loaded request id
    private void loadMore(){
        if (loading) {
            loading = false;
            // adapter is non-null here because onListEnd, the only caller, checks it first.
            String lastId = adapter.getLastRequestId();
            HashMap<String, String> map = new HashMap<>();
            map.put("lastid", lastId);
            map.put("listsize", pageSize);
            moreCallback = new RequestMoreCallback(this,getHostContext);
            HttpUtil.getHttpInstance(ApiType.openApi,new OneDegreeConverter(NEWS_TYPE.Request))
                    .getRequestFriendList(homeId, map, moreCallback);
        }
    }

    private void loadInitial() {
        if (loading) {
            loading = false;
            HashMap<String, String> map = new HashMap<>();
            map.put("listsize", pageSize);
            // With an adapter already present, the request continues after its last id instead of
            // starting from the top.
            if (adapter != null) {
                map.put("lastid", adapter.getLastRequestId());
            }
            initialCallback = new RequestInitialCallback(this,getHostContext);
            HttpUtil.getHttpInstance(ApiType.openApi,new OneDegreeConverter(NEWS_TYPE.Request))
                    .getRequestFriendList(homeId, map, initialCallback);
        }
    }

    private void showEmptyState(){
        requestCount.setText("보낸 신청 0명");
        requestListView.setVisibility(View.GONE);
        emptyRequestLayout.setVisibility(View.VISIBLE);
    }

	/**
	 * Static accessors for the callback and scroll classes of package unnamed: a page of request
	 * (more is false for the first page; data is null when the request failed), and the end of
	 * the list reached while scrolling.
	 */
	public static void applyResult(OneDegreeRequestFragment fragment, OneDegreeData data, boolean more) {
		// Reset before the view check so later loads stay possible even when the result is dropped
		// because the view is gone.
		fragment.loading = true;
		if (fragment.requestListView == null) {
			return;
		}
		boolean empty = data == null || data.requestFriendList == null || data.requestFriendList.isEmpty();
		// A first page, or a later page with no adapter to extend, replaces the list; an empty one
		// shows the empty state.
		if (!more || fragment.adapter == null) {
			if (empty) {
				fragment.showEmptyState();
				return;
			}
			fragment.adapter = new MyNewsListAdapter(fragment.getHostContext, NEWS_TYPE.Request, data);
			fragment.requestListView.setAdapter(fragment.adapter);
		} else if (!empty) {
			fragment.adapter.addData(data);
		}
		// The total is taken only from a first page; e.g. totalCount 45 with pages of 20 lets
		// onListEnd load 20, 40 and then 45 items, and at 45 it stops.
		if (!more && data != null) {
			fragment.requestTotal = data.totalCount;
			fragment.requestCount.setText("보낸 신청 " + fragment.requestTotal + "명");
		}
	}

	public static void onListEnd(OneDegreeRequestFragment fragment) {
		// Loads more only while fewer items are shown than the total; loadMore's own loading check
		// drops repeated calls while a page is pending.
		if (fragment.adapter != null && fragment.adapter.getItemCount() < fragment.requestTotal) {
			fragment.loadMore();
		}
	}
}
