/*
 * Shows a homeId's posts as a three-column grid with pull-to-refresh and loading of further pages
 * on scroll, plus a list of post uploads next to it. loadData turns the cursor fields into query
 * arguments through createListRequest and requestList, and handleTotalData either builds the
 * adapter from the first page or appends to it, then stores the cursor the server returns for the
 * next call. The isRequesting and isLoadBlocked flags let one request run at a time and keep the
 * scroll listener quiet until a response or error arrives. requestRefresh, requestAllData and
 * requestDataAfter reset the cursor before fetching page one again.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.fragment.StatedFragment;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.home.converter.TotalListConverterWithoutDateHeader;
import com.weldedex.minihompy.home.data.MinihompyTotalData;
import com.weldedex.minihompy.home.data.MinihompyTotalParamData;
import com.weldedex.minihompy.home.data.PostList;
import com.weldedex.minihompy.home.event.ListTogoleEvent;
import com.weldedex.minihompy.search.SearchActivity;
import com.weldedex.minihompy9.legacy.LegacyRestCallback;
import com.weldedex.minihompy9.ui.common.GridDecoration;
import com.weldedex.minihompy9.ui.main.page.hompy.MyHomeFragmentKT;
import com.squareup.otto.Subscribe;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MinihompyLastedListFragment extends StatedFragment {

	/**
	 * Page size sent as the listsize argument on every list request; it is a String because it
	 * goes straight into the argument map.
	 */
	public static final String ROW_COUNT = "60";

	public  MinihompyLastedListAdapter recyclerViewAdapter;

	private PostUploadListAdapter postUploadAdapter;

	/**
	 * Paging cursor copied from each non-empty response and sent back on the next request; zero
	 * and null values are left out of the query, so after a reset the next request asks for the
	 * first page.
	 */
	private int totalCount;
	private long lastDate = 0;
	private String airePageNo;
	private long aireLastDate;
	private String aireCase;
	private String startDate;
	private String endDate;

	private String homeId;

	/**
	 * True while a request is in flight; loadData and requestDataAfter return at once while it is
	 * set, and only the response or error handlers clear it.
	 */
	private boolean isRequesting = false;
	/**
	 * Starts true so scrolling cannot trigger a load before the first page arrives; it is set
	 * again on every request and cleared when that request finishes.
	 */
	private boolean isLoadBlocked = true;

	int loadCount;
	int retryCount;
	int errorCount;

	private String tagName;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.post_upload_list)
	ListView mPostUploadListView;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.emptyLayout)
	NestedScrollView emptyLayout;

	private FragmentActivity activity;
	private Unbinder unbinder;
	private MinihompyTotalParamData paramData;

	/**
	 * Receives the total post count after each non-empty page, but handleTotalData only calls it
	 * when the listener is a MyHomeFragmentKT.
	 */
	public interface TodayInterface {
		public void onTotalCount(int count);
	}

	private TodayInterface listener;

	/**
	 * Read from the arguments; only the value 2 changes the layout, by keeping the grid's bottom
	 * padding.
	 */
	int callFrom = 0;

	/**
	 * Parameters travel in the arguments Bundle so they survive fragment recreation; onCreate
	 * reads them back under the same "data" and "callFrom" keys.
	 */
	public static MinihompyLastedListFragment newInstance(MinihompyTotalParamData minihompyTotalParamData, int callFrom) {

		Bundle args = new Bundle();
		args.putParcelable("data", minihompyTotalParamData);
		args.putInt("callFrom", callFrom);
		MinihompyLastedListFragment f = new MinihompyLastedListFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();

		if (getArguments() != null) {
			paramData = getArguments().getParcelable("data");
			callFrom = getArguments().getInt("callFrom");

			// paramData is dereferenced without a check, so the "data" argument must be present
			// whenever arguments exist.
			homeId = paramData.homeId;

			// startDate becomes an empty string rather than null, so createListRequest, which
			// checks only for null, sends startdate even when empty, while requestDataAfter skips
			// empty values.
			startDate = StringUtils.nullStrToEmpty(paramData.startdate);
			endDate = paramData.enddate;

			tagName = paramData.tagname;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_minihompy_total, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		setupViews();

		return rootView;
	}

	private void setupViews() {
		// postUploadAdapter 생성
		setupPostUploadList();

		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		mRecyclerView.addItemDecoration(new GridDecoration.Builder(getResources())
				.spanCount(3)
				.innerSpaceDimen(R.dimen.minihompy_total_list_grid_space)
				.build());

		int swipeViewOffStart = activity.getResources().getDimensionPixelSize(R.dimen.minihompy_taplayout_height);
		// The refresh spinner starts just below the tab layout and travels 30 px further; this
		// offset is only applied outside SearchActivity.
		int swipeViewOffEnd = swipeViewOffStart + 30;

		// Bottom padding is kept only when callFrom is 2; any other caller, and SearchActivity in
		// every case, gets a grid with no bottom padding.
		if (2 != callFrom) {
			mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), 0);
		}

		if (activity instanceof SearchActivity) {
			mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), 0);
		} else {
			swipeRefreshLayout.setProgressViewOffset(false, swipeViewOffStart, swipeViewOffEnd);
		}

		// Pull-to-refresh discards the current adapter and cursor and reloads from page one.
		swipeRefreshLayout.setOnRefreshListener(() -> requestRefresh(false));

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {

				// onScrolled fires repeatedly, so without this block every scroll event at the end
				// would try to start another page load.
				if (isLoadBlocked) return;

				// 리스트 끝에 도달하면 다음 페이지 요청
				if (!rv.canScrollVertically(1)) {
					// canScrollVertically(1) is also false for a grid shorter than the screen, so
					// a short first page triggers the next load on any scroll.
					loadData(true);
					Timber.d("LOAD NEXT ITEM");
				}
			}
		});
	}

	@Override
	public void onFirstTimeLaunched() {
		// Runs once for a fresh fragment; a restored fragment goes through onRestoreState instead.
		loadData(true);
	}

	@Override
	public void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		outState.putString("homeId", homeId);
	}

	@Override
	public void onRestoreState(Bundle savedState) {
		super.onRestoreState(savedState);
		// Only homeId is saved, so the cursor and adapter are rebuilt by refreshing from page one.
		homeId = savedState.getString("homeId");
		requestRefresh(true);
	}

	private void setupPostUploadList() {
		// The upload adapter must exist before onResume and onPause, which call it without a null
		// check.
		postUploadAdapter = new PostUploadListAdapter(mPostUploadListView);
		mPostUploadListView.setAdapter(postUploadAdapter);
	}

	private RestCallback<MinihompyTotalData> pendingCallback;

	private void loadData(boolean isRequestNextData) {

		//mRecyclerView null check
		if (mRecyclerView == null) return;

		// Does nothing after onDestroyView has cleared the bound views, or while another request
		// is pending.
		if (isRequesting)
			return;

		isRequesting = true;
		isLoadBlocked = true;

		// The request is wrapped by bind and subscribed at once; success goes to handleTotalData
		// and any error to handleError, and both clear the flags.
		bind(createListRequest(getContext(), homeId, lastDate, aireLastDate, airePageNo, aireCase, totalCount, startDate, endDate, tagName))
				.subscribe(minihompyTotalData -> handleTotalData(minihompyTotalData), throwable -> handleError(throwable));
	}

	private void handleTotalData(MinihompyTotalData body) throws Exception {
		if (body == null
				|| body.postList == null
				|| body.postList.size() <= 0) {

			// An empty response only switches to the empty layout while no adapter exists, that is
			// for the first page; an empty later page leaves the loaded grid as it is.
			if (recyclerViewAdapter == null && swipeRefreshLayout != null) {
				swipeRefreshLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);

			}
		}
		else {
			//mRecyclerView null check
			if (mRecyclerView == null) {
				// The views were unbound while the request ran, so only the flags are cleared and
				// the response is dropped.
				isLoadBlocked = false;
				isRequesting = false;
				return;
			}

			swipeRefreshLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			totalCount = body.totalCount;
			lastDate = body.lastDate;
			aireCase = body.aireCase;
			airePageNo = body.airePageNo;
			aireLastDate = body.aireLastDate;

			if(listener instanceof MyHomeFragmentKT){
				listener.onTotalCount(totalCount);
			}

			ArrayList<PostList> postList = body.postList;

			// After requestRefresh or requestAllData the adapter is null, so the first page builds
			// a new adapter and puts it on the view; later pages are appended with addDatas.
			if (recyclerViewAdapter != null) {
				recyclerViewAdapter.addDatas(postList);
			}
			else {
				recyclerViewAdapter = new MinihompyLastedListAdapter(activity, body.postList, body.totalCount, paramData);

				//set Adapter
				mRecyclerView.setAdapter(recyclerViewAdapter);
			}

			totalCount = body.totalCount;
			lastDate = body.lastDate;
			aireCase = body.aireCase;
			airePageNo = body.airePageNo;
			aireLastDate = body.aireLastDate;
		}

		// Runs for both empty and non-empty responses, so a pull-to-refresh that returns nothing
		// still stops the spinner.
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}

		isLoadBlocked = false;
		isRequesting = false;
	}

	private void handleError(Throwable throwable) throws Exception {
		// An error leaves the cursor unchanged, so the next scroll to the end asks for the same
		// page again.
		isLoadBlocked = false;
		isRequesting = false;
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	private Single<MinihompyTotalData> createListRequest(Context context, String homeId, long lastdate, long airelastdate, String airepageno, String airecase, int totalcount, String startdate, String enddate, String tagname ){
		Map<String,String> arguments = new HashMap<String,String>();

		// Example: right after a reset lastDate is 0 and no lastdate is sent; once a page returns
		// lastDate 12345, the next call sends lastdate=12345.
		if(lastdate != 0) arguments.put("lastdate", Long.toString(lastdate));

		if(airelastdate != 0) arguments.put("airelastdate", Long.toString(airelastdate));

		if(airepageno != null) arguments.put("airepageno", airepageno);

		if(airecase != null) arguments.put("airecase", airecase);

		// The key here is "totalCount" in camel case, unlike the lowercase keys around it.
		if(totalcount != 0) arguments.put("totalCount", Integer.toString(totalcount));

		if(startdate != null) arguments.put("startdate", startdate);

		if(enddate != null) arguments.put("enddate", enddate);

		if(tagname != null) arguments.put("tagname", tagname);

		arguments.put("listsize", ROW_COUNT);


		// Nothing is sent until the Single is subscribed; each subscription runs requestList again
		// with the same argument map.
		return Single.create(emitter -> requestList(homeId, arguments, context, emitter));
	}

	private static void requestList(String homeId, Map arguments, Context context, SingleEmitter emitter) throws Exception{


		// LegacyRestCallback receives the emitter, so the Single completes through that callback
		// when getListLastest answers.
		HttpUtil.getHttpInstance(ApiType.openApi, new TotalListConverterWithoutDateHeader()).getListLastest(homeId, arguments, new LegacyRestCallback(emitter, context));

	}

	/**
	 * Resets the cursor and reloads from the first page into the existing adapter with setDatas.
	 * If there is no adapter yet, a new one is created for a non-empty response.
	 */
	public void requestDataAfter() {
		// bodydata 변수들 초기화
		lastDate = 0l;
		aireCase = null;
		airePageNo = null;
		aireLastDate = 0l;
		isLoadBlocked = true;
		loadCount = 0;
		retryCount = 0;
		errorCount = 0;
		totalCount = 0;

		//mRecyclerView null check
		if (mRecyclerView == null) return;

		// The cursor above is cleared before this check, so it stays cleared even when a running
		// request makes the method return here.
		if (isRequesting)
			return;

		isRequesting = true;

		HashMap<String, String> arguments = new HashMap<>();

		if (lastDate != 0)
			arguments.put("lastdate", lastDate + "");

		if (aireLastDate != 0)
			arguments.put("airelastdate", aireLastDate + "");

		if (airePageNo != null)
			arguments.put("airepageno", airePageNo);

		if (aireCase != null)
			arguments.put("airecase", aireCase);

		// Empty strings are skipped here, so a startDate that nullStrToEmpty turned into an empty
		// string is not sent on this path.
		if (startDate != null && !"".equals(startDate))
			arguments.put("startdate", startDate);

		if (endDate != null && !"".equals(endDate))
			arguments.put("enddate", endDate);

		if (tagName != null)
			arguments.put("tagname", tagName);
		arguments.put("listsize", ROW_COUNT);

		Timber.d("call");
		// Kept in pendingCallback so onDestroyView can mark it canceled; this path uses
		// getListMinihompyTotal with a plain RestCallback instead of the Single used by loadData.
		pendingCallback = new RestCallback<MinihompyTotalData>(activity, false) {
			@Override
			public void onSuccess(MinihompyTotalData body) {
				handleResponseData(body);
			}

			public void handleResponseData(MinihompyTotalData body) {
				if (body == null
						|| body.postList == null
						|| body.postList.size() <= 0) {

					// empty scene visible
					if (recyclerViewAdapter == null) {
						swipeRefreshLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					ArrayList<PostList> postList = body.postList;
					if (recyclerViewAdapter == null) {
						swipeRefreshLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						recyclerViewAdapter = new MinihompyLastedListAdapter(activity, postList, body.totalCount, paramData);
						mRecyclerView.setAdapter(recyclerViewAdapter);
					} else {
						// The cursor was reset, so this response is page one and replaces the list
						// instead of being appended.
						recyclerViewAdapter.setDatas(postList);
					}
					recyclerViewAdapter.viewType = 0;
					totalCount = body.totalCount;
					lastDate = body.lastDate;
					aireCase = body.aireCase;
					airePageNo = body.airePageNo;
					aireLastDate = body.aireLastDate;
				}

				isLoadBlocked = false;
				isRequesting = false;
			}

			@Override
			public void onFail(int status) {
				// Failure only clears the flags; the adapter and the reset cursor stay as they
				// were.
				isLoadBlocked = false;
				isRequesting = false;
			}
		};

		HttpUtil.getHttpInstance(ApiType.openApi, new TotalListConverterWithoutDateHeader()).getListMinihompyTotal(homeId, arguments, pendingCallback);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets the four bound views to null, which the mRecyclerView and
		// swipeRefreshLayout checks in the handlers rely on.
		unbinder.unbind();
		// Only the callback from requestDataAfter is tracked in pendingCallback; a request started
		// by loadData is not marked here.
		cancelRequest();
	}

	private void cancelRequest() {
		if (pendingCallback != null)
			pendingCallback.setIsCanceled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with unregister in onPause, so toggleList receives events only while the fragment
		// is resumed.
		BusProvider.getInstance().register(this);
		postUploadAdapter.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
		postUploadAdapter.onPause();
	}

	/**
	 * Also clears the date range and tag filter taken from paramData, so the reload is unfiltered;
	 * requestRefresh keeps them.
	 */
	public void requestAllData(boolean isSetAdapter) {
		lastDate = 0l;
		aireCase = null;
		airePageNo = null;
		aireLastDate = 0l;
		startDate = null;
		endDate = null;
		// Dropping the adapter makes the next non-empty response create a fresh one instead of
		// appending.
		recyclerViewAdapter = null;
		isLoadBlocked = true;
		loadCount = 0;
		retryCount = 0;
		errorCount = 0;
		totalCount = 0;
		tagName = null;

		loadData(isSetAdapter);
	}

	/**
	 * adapter에서만 item을 삭제한다
	 *
	 * @param logNo 삭제될 item로그번호
	 */
	public void deleteItemOnlyView(String logNo) {
		if (recyclerViewAdapter != null)
			recyclerViewAdapter.deleteData(logNo);
	}

	public void requestRefresh(boolean isSetAdapter) {
		lastDate = 0l;
		aireCase = null;
		airePageNo = null;
		aireLastDate = 0l;
		// With the adapter dropped and the cursor cleared, the next response is handled as page
		// one and gets a new adapter.
		recyclerViewAdapter = null;
		isLoadBlocked = true;
		loadCount = 0;
		retryCount = 0;
		errorCount = 0;
		totalCount = 0;

		loadData(isSetAdapter);
	}

	@Subscribe
	public void toggleList(ListTogoleEvent event) {
		// Setting the adapter again makes the RecyclerView discard its current item views and lay
		// them out anew.
		if(recyclerViewAdapter != null && mRecyclerView != null)
			mRecyclerView.setAdapter(recyclerViewAdapter);
	}

	public void setSwipeRefreshLayoutEnable(boolean enable) {
		// Does nothing while the view is not bound.
		if(swipeRefreshLayout != null)
			swipeRefreshLayout.setEnabled(enable);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	public MinihompyTotalParamData getMinihompyTotalParamData() {
		return paramData;
	}

	public void setInterface(TodayInterface listener) {
		this.listener = listener;
	}
}
