/*
 * Shows one list of friends' news in a RecyclerView, either new feeds or favorite feeds as chosen
 * by listType, with an empty-state layout as fallback. On a fresh start, onActivityCreated calls
 * requestFeeds, which hands a callback from package unnamed to the HTTP client; that callback
 * later calls applyFeeds, which builds the adapter or shows the empty state. On restore, the saved
 * FriendNews is shown again without a request. requestFeeds and applyFeeds share the loading flag
 * so only one request runs at a time, and onDestroyView marks pending callbacks canceled.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.network.ApiType;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.news.converter.FriendNewsConverter;
import com.weldedex.minihompy.news.converter.OneDegreeConverter;
import com.weldedex.minihompy.news.data.FriendNews;
import com.weldedex.minihompy.user.UserManager;

import unnamed.FavoriteFeedsCallback;
import unnamed.NewFeedsCallback;

public class NewFeedsFragment extends Fragment {

	LinearLayoutManager layoutManager;
	private Context context;
	@Bind(R.id.recycler_view_news)
	public RecyclerView recyclerView;
	// 1 = new feeds, otherwise favorite feeds
	private int listType = 1;
	@Bind(R.id.empty_updates) LinearLayout emptyLayout;
	private String homeId;
    /**
     * True while no request is pending: requestFeeds clears it and applyFeeds sets it again, so a
     * repeated requestFeeds in between does nothing.
     */
    private boolean loading = true;
	private int totalCount;
	private MyNewsListAdapter adapter;
	private RestCallback<FriendNews> newFeedsCallback;
	private RestCallback<FriendNews> favoriteFeedsCallback;

	/**
	 * The bundle must carry listType, which onActivityCreated reads on a fresh start;
	 * UpdateNewsActivity passes 1 and 2.
	 */
	public static NewFeedsFragment newInstance(Bundle bundle) {
		NewFeedsFragment newFeedsFragment = new NewFeedsFragment();
		newFeedsFragment.setArguments(bundle);
		return newFeedsFragment;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_feeds, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		homeId = UserManager.getHomeId(context);
		// A restored bundle without friendNews, as happens when it was saved before any result
		// arrived, leads to the empty state and no new request.
		if (savedInstanceState != null) {
			listType = savedInstanceState.getInt("listType");
			totalCount = savedInstanceState.getInt("totalCount");
			FriendNews oldFriendNews = savedInstanceState.getParcelable("friendNews");
			if (oldFriendNews == null || oldFriendNews.friendNewsList.size() == 0) {
				showEmptyState();
			} else {
				adapter = new MyNewsListAdapter(context, OneDegreeConverter.NEWS_TYPE.NewFeeds,
						oldFriendNews);
				recyclerView.setAdapter(adapter);
			}
		} else {
			listType = getArguments().getInt("listType");
			requestFeeds();
		}
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// Pending callbacks are marked canceled after the views are unbound; applyFeeds also
		// returns early when recyclerView is null.
		cancelRequests();
	}

	private void cancelRequests() {
		if(newFeedsCallback != null) newFeedsCallback.setIsCanceled(true);
		if(favoriteFeedsCallback != null) favoriteFeedsCallback.setIsCanceled(true);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		if (adapter != null) {
			outState.putParcelable("friendNews", adapter.getFriendNews());
			outState.putInt("totalCount", totalCount);
			outState.putInt("listType", listType);
		}
		
		super.onSaveInstanceState(outState);
	}

	private void requestFeeds() {
		if (loading) {
			loading = false;
			// Any listType other than 1, such as 2, requests the favorite feeds.
			if (listType == 1) {
				newFeedsCallback = new NewFeedsCallback(this, context);
				HttpUtil.getHttpInstance(ApiType.openApi,
						new FriendNewsConverter()).getNewFeedsList(homeId, newFeedsCallback);
			} else {
				favoriteFeedsCallback = new FavoriteFeedsCallback(this, context);
				HttpUtil.getHttpInstance(ApiType.openApi,
						new FriendNewsConverter()).getFavoriteFeedsList(homeId, favoriteFeedsCallback);
			}
		}
	}

	private void showEmptyState() {
		recyclerView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Static accessor for the callback classes of package unnamed: the friends' news (null when
	 * the request failed).
	 */
	public static void applyFeeds(NewFeedsFragment fragment, FriendNews data) {
		// loading is reset before the view check, so a result that arrives after the view is gone
		// still frees requestFeeds for the next view.
		fragment.loading = true;
		if (fragment.recyclerView == null) {
			return;
		}
		if (data == null || data.friendNewsList == null || data.friendNewsList.isEmpty()) {
			fragment.showEmptyState();
			return;
		}
		// totalCount is only stored here and carried through the saved state.
		fragment.totalCount = data.totalCount;
		fragment.adapter = new MyNewsListAdapter(fragment.context, OneDegreeConverter.NEWS_TYPE.NewFeeds, data);
		fragment.recyclerView.setAdapter(fragment.adapter);
	}
}
