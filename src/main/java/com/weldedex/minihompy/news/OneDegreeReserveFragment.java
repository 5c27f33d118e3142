/*
 * Shows the reserveFriendList entries from getReserveFriendList as a paged RecyclerView with a
 * count label, or an empty-state layout when there are none. loadInitial fetches the first page
 * with a ReserveInitialCallback; when ReserveScrollListener reports the list end, onListEnd calls
 * loadMore, which asks for the next page after the last loaded reserve id with a
 * ReserveMoreCallback. Both callbacks report through applyResult, which creates or extends the
 * adapter and takes reserveTotal from the first page. The loading flag keeps one request in flight
 * at a time, and onDestroyView marks pending callbacks canceled.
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

import unnamed.ReserveInitialCallback;
import unnamed.ReserveMoreCallback;
import unnamed.ReserveScrollListener;

public class OneDegreeReserveFragment extends Fragment {

	private Context getHostContext;
	@Bind(R.id.reserve_updates_count) public TextView reserveCount;
	@Bind(R.id.reserve_updates_layout) LinearLayout reserveLayout;
	@Bind(R.id.recycler_view_reserve) public RecyclerView reserveListView;
	@Bind(R.id.empty_reserve) LinearLayout emptyReserveLayout;
	private LinearLayoutManager layoutManager;
	private MyNewsListAdapter adapter;
	private String homeId;
	/**
	 * True while no request is pending; loadInitial and loadMore clear it and applyResult sets it
	 * again.
	 */
	private boolean loading = true;
	private String pageSize = "20";
	/**
	 * Server total from the first page; onListEnd uses it to decide whether more pages exist, and
	 * it feeds the count label.
	 */
	private int reserveTotal;
	private RestCallback<OneDegreeData> initialCallback;
	private RestCallback<OneDegreeData> moreCallback;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_one_degree_reserve, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getHostContext = getActivity();
		homeId = UserManager.getHomeId(getHostContext);
		layoutManager = new LinearLayoutManager(getHostContext);
		reserveListView.setLayoutManager(layoutManager);
		addScrollListener();
		// A restored empty reserve list shows the empty state instead of fetching again; nothing is
		// saved before the first result, so the first page is requested then.
		if (savedInstanceState != null) {
			reserveTotal = savedInstanceState.getInt("reserveTotalCount");
			OneDegreeData oldOneDegreeData = savedInstanceState.getParcelable("reserveOneDegree");
			if (oldOneDegreeData == null) {
				loadInitial();
			} else if (oldOneDegreeData.reserveFriendList.size() == 0) {
				showEmptyState();
			} else {
				adapter = new MyNewsListAdapter(getHostContext, NEWS_TYPE.Reserve, oldOneDegreeData);
				reserveListView.setAdapter(adapter);
				reserveCount.setText("받은 신청 " + reserveTotal + "명");
			}
		} else if (adapter != null) {
			reserveListView.setAdapter(adapter);
			reserveCount.setText("받은 신청 " + reserveTotal + "명");
		} else {
			loadInitial();
		}
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// Callbacks still pending are marked canceled; applyResult also returns early once
		// reserveListView is null.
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
			outState.putParcelable("reserveOneDegree", oneDegreeData);
			outState.putInt("reserveTotalCount", reserveTotal);
		}
		super.onSaveInstanceState(outState);
	}

	@Subscribe public void receiveReserveEvent(NewsEvent newsEvent) {
		if (newsEvent != null) {
			// Each NewsEvent of type Request lowers reserveTotal by one, floored at zero, and
			// updates the label.
			if (newsEvent.newsType == NEWS_TYPE.Request) {
				reserveTotal--;
				if (reserveTotal < 0) {
					reserveTotal = 0;
				}
				reserveCount.setText("받은 신청 " + reserveTotal + "명");
			}
		}
	}

	private void addScrollListener() {
		reserveListView.setOnScrollListener(new ReserveScrollListener(this));
	}


	// Fetches the next page after the last loaded reserve id
	private void loadMore(){
		if (loading) {
			loading = false;
			// adapter is non-null here because onListEnd, its only caller, checks it first.
			String lastId = adapter.getLastReserveId();
			HashMap<String, String> map = new HashMap<>();
			map.put("lastid", lastId);
			map.put("listsize", pageSize);
			moreCallback = new ReserveMoreCallback(this, getHostContext);
			HttpUtil.getHttpInstance(ApiType.openApi,new OneDegreeConverter(NEWS_TYPE.Reserve))
					.getReserveFriendList(homeId, map, moreCallback);
		}
	}

	private void loadInitial() {
		if (loading) {
			loading = false;
			HashMap<String, String> map = new HashMap<>();
			map.put("listsize", pageSize);
			if (adapter != null) {
				map.put("lastid", adapter.getLastReserveId());
			}
			initialCallback = new ReserveInitialCallback(this, getHostContext);
			HttpUtil.getHttpInstance(ApiType.openApi,new OneDegreeConverter(NEWS_TYPE.Reserve))
					.getReserveFriendList(homeId, map, initialCallback);
		}
	}

	private void showEmptyState(){
		reserveCount.setText("받은 신청 0명");
		reserveListView.setVisibility(View.GONE);
		emptyReserveLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Static accessors for the callback and scroll classes of package unnamed: a page of reserve
	 * (more is false for the first page; data is null when the request failed), and the end of
	 * the list reached while scrolling.
	 */
	public static void applyResult(OneDegreeReserveFragment fragment, OneDegreeData data, boolean more) {
		// Reset before the view check so a dropped result still allows later loads.
		fragment.loading = true;
		if (fragment.reserveListView == null) {
			return;
		}
		boolean empty = data == null || data.reserveFriendList == null || data.reserveFriendList.isEmpty();
		// A first page, or a later page with no adapter to extend, replaces the list, and an empty
		// one shows the empty state; an empty later page changes nothing.
		if (!more || fragment.adapter == null) {
			if (empty) {
				fragment.showEmptyState();
				return;
			}
			fragment.adapter = new MyNewsListAdapter(fragment.getHostContext, NEWS_TYPE.Reserve, data);
			fragment.reserveListView.setAdapter(fragment.adapter);
		} else if (!empty) {
			fragment.adapter.addData(data);
		}
		// The total comes only from a first page: with totalCount 30 and pages of 20, onListEnd
		// loads a second page at 20 items and stops at 30.
		if (!more && data != null) {
			fragment.reserveTotal = data.totalCount;
			fragment.reserveCount.setText("받은 신청 " + fragment.reserveTotal + "명");
		}
	}

	public static void onListEnd(OneDegreeReserveFragment fragment) {
		// Loads more only while the adapter holds fewer items than reserveTotal.
		if (fragment.adapter != null && fragment.adapter.getItemCount() < fragment.reserveTotal) {
			fragment.loadMore();
		}
	}
}
