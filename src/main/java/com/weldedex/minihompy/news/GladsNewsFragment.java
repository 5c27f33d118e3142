/*
 * Shows a list of news for the user's home, fetched over the network 20 items per request.
 * onActivityCreated either restores a saved list or sends the first request. requestNewsList sends
 * homeId, the lastId cursor and, for list type 2, a news-code filter, and shows a dialog while it
 * waits. Results come back through the static applyNewsResult, which builds or extends the adapter
 * and moves lastId forward. The static refresh clears lastId so that the next result replaces the
 * list. The loading flag lets only one request be outstanding at a time.
 */
package com.weldedex.minihompy.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.common.ui.dialog.TranslucentDialog;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.news.converter.GladNewsConverter;
import com.weldedex.minihompy.news.converter.OneDegreeConverter;
import com.weldedex.minihompy.news.data.GladNewsData;
import com.weldedex.minihompy.user.UserManager;

import java.util.HashMap;

import unnamed.GladsNewsRefreshListener;
import unnamed.GladsNewsRequestCallback;

public class GladsNewsFragment extends Fragment {
	@Bind(R.id.emptyLayout)
	LinearLayout emptyLayout;

	private Context context;

	private MyNewsListAdapter adapter;
	private RestCallback<GladNewsData> newsCallback;
	private ProgressDialog progressDialog;
	private TranslucentDialog translucentDialog;

	private int totalCount;
	private String homeId;
	/**
	 * Paging cursor sent as lastid. Null means no cursor, and it also makes applyNewsResult
	 * replace the list; after each shown result it holds the adapter's last news id.
	 */
	private String lastId;

	@Bind(R.id.recyclerView)
	public RecyclerView recyclerView;
	@Bind(R.id.swipe_refresh_layout)
	public SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * True while no request is pending: requestNewsList clears it when sending and applyNewsResult
	 * sets it on every result, including a failed one.
	 */
	private boolean loading = true;

	/**
	 * Held as a String because every request parameter goes into a String map.
	 */
	private String pageSize = "20";

	/**
	 * Set from the arguments; any value but 2 sends no news-code filter.
	 */
	private int listType = 1;

	public static GladsNewsFragment newInstance(int listType) {
		GladsNewsFragment fragment = new GladsNewsFragment();
		Bundle args = new Bundle();
		args.putInt("listType", listType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, container, false);
		ButterKnife.bind(this, view);

		swipeRefreshLayout.setOnRefreshListener(new GladsNewsRefreshListener(this));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// context and homeId must be set before any requestNewsList call below, since the
		// callback, the dialogs and the request parameters use them.
		context = getActivity();

		homeId = UserManager.getHomeId(context);

		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

		Bundle args = getArguments();
		// Without arguments listType keeps its default of 1.
		if (args != null) listType = args.getInt("listType");

		// On recreation a saved list is shown again without a request.
		if (savedInstanceState != null) {
			totalCount = savedInstanceState.getInt("totalCount");
			GladNewsData gladNewsData = savedInstanceState.getParcelable("gladNewsData");
			// Nothing is saved before the first result, so the first page is requested then; an
			// empty saved list shows the empty view instead of an adapter.
			if (gladNewsData == null) {
				requestNewsList(true);
			} else if (gladNewsData.newsList.size() == 0) {
				showEmptyView();
			} else {
				adapter = new MyNewsListAdapter(context, OneDegreeConverter.NEWS_TYPE.GladNews, gladNewsData);
				recyclerView.setAdapter(adapter);
			}

		} else {
			// A fresh start requests the first page, with the full progress dialog.
			requestNewsList(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// Marks the pending callback as canceled once the views are unbound.
		cancelRequest();
	}

	private void cancelRequest() {
		if (newsCallback != null) newsCallback.setIsCanceled(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// State is saved only after a first result has built an adapter; otherwise
		// onActivityCreated finds no gladNewsData and requests again.
		if (adapter != null) {
			outState.putParcelable("gladNewsData", adapter.getGladNewsData());
			outState.putInt("totalCount", totalCount);
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * showLoading picks the full progress dialog (first load) or the translucent dialog (refresh,
	 * which passes false).
	 */
	private void requestNewsList(boolean showLoading) {
		if (loading) {
			loading = false;

			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put("receivertid", homeId);
			// HashMap accepts the null lastId of a first request.
			paramMap.put("lastid", lastId);
			paramMap.put("listsize", pageSize);

			if (listType == 2) {
				paramMap.put("newscode", "41, 42");
			}

			newsCallback = new GladsNewsRequestCallback(this, context, false, showLoading);

			if (showLoading) {
				// Both dialogs are created on first use and reused for later requests.
				if (progressDialog == null) progressDialog = new ProgressDialog(context);
				progressDialog.show();
			} else {
				if (translucentDialog == null) translucentDialog = new TranslucentDialog(context);
				translucentDialog.show();
			}

			HttpUtil.getHttpInstance(ApiType.openApi, new GladNewsConverter()).getGladNewsList(paramMap, newsCallback);
		} else if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// applyNewsResult checks isShowing again, so a result that arrives after this dismiss does
		// no harm.
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		if (translucentDialog != null && translucentDialog.isShowing()) translucentDialog.dismiss();
	}

	/**
	 * Only applyNewsResult makes the list visible again, when a later non-empty result replaces
	 * the list.
	 */
	private void showEmptyView() {
		recyclerView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Static accessors for the callback and listener classes of package unnamed: a page of news
	 * (null when the request failed) and pull to refresh.
	 */
	public static void applyNewsResult(GladsNewsFragment fragment, GladNewsData data) {
		// Reset before the early return below, so a result that arrives after the views are gone
		// still allows the next request.
		fragment.loading = true;
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) fragment.progressDialog.dismiss();
		if (fragment.translucentDialog != null && fragment.translucentDialog.isShowing()) fragment.translucentDialog.dismiss();
		if (fragment.swipeRefreshLayout != null) fragment.swipeRefreshLayout.setRefreshing(false);
		if (fragment.recyclerView == null) {
			return;
		}
		// A failed request (null data), a null list and an empty list are all treated alike as
		// empty.
		boolean empty = data == null || data.newsList == null || data.newsList.isEmpty();
		// No adapter or a cleared cursor means the list is replaced. After a refresh returning 5
		// items, a new adapter with those 5 is set. An empty result shows the empty view and
		// returns, leaving lastId null.
		if (fragment.adapter == null || fragment.lastId == null) {
			if (empty) {
				fragment.showEmptyView();
				return;
			}
			fragment.recyclerView.setVisibility(View.VISIBLE);
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.adapter = new MyNewsListAdapter(fragment.context, OneDegreeConverter.NEWS_TYPE.GladNews, data);
			fragment.recyclerView.setAdapter(fragment.adapter);
		} else if (!empty) {
			fragment.adapter.addData(data);
		}
		if (data != null) {
			fragment.totalCount = data.totalCount;
		}
		// adapter is non-null here, because the branch that found none either built one or
		// returned.
		fragment.lastId = fragment.adapter.getLastNewsId();
	}

	public static void refresh(GladsNewsFragment fragment) {
		// Clearing the cursor makes the result replace the list; the false shows the translucent
		// dialog instead of the progress dialog.
		fragment.lastId = null;
		fragment.requestNewsList(false);
	}
}
