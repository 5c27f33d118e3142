/*
 * Shows a home's posts as a paged grid, fetched from the open API 50 at a time. The folder, tag,
 * date range and mode filters come from the MinihompyTotalParamData argument. loadPosts turns
 * those filters, plus the last received post's identity and creation time, into query parameters.
 * The callback from getCallback then appends each page to the adapter and saves the new cursor.
 * requestRefresh and requestAllData clear the cursor and drop the adapter, so the next response
 * builds a new list, while requestDataAfter replaces the adapter's rows in place. The loading and
 * waitingForData flags are set before each request and cleared by its success or failure handler,
 * which keeps scroll-triggered loads from overlapping.
 */
package com.weldedex.minihompy.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.dialog.TranslucentDialog;
import com.common.ui.fragment.StatedFragment;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.home.converter.TotalListConverterWithoutDateHeader;
import com.weldedex.minihompy.home.data.MinihompyTotalData;
import com.weldedex.minihompy.home.data.MinihompyTotalParamData;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.home.data.PostList;
import com.weldedex.minihompy.home.event.ListTogoleEvent;
import com.weldedex.minihompy9.ui.common.GridDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

import timber.log.Timber;

/**
 * 홈에서 '이 홈 모든글' 에 해당하는 내용의 목록
 */
public class MinihompyTotalListFragment extends StatedFragment implements OnProfileCompleteListener {
	/**
	 * Replaces the list when the first response has no posts.
	 */
	@BindView(R.id.emptyLayout)
	NestedScrollView emptyLayout;
	/**
	 * Null means the next successful response creates a new adapter and attaches it to the
	 * RecyclerView.
	 */
	public MinihompyTotalListAdapter recyclerViewAdapter;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	/**
	 * Sent as the listsize parameter. It is a String because the request parameter map holds only
	 * strings.
	 */
	public static final String ROW_COUNT = "50";

	private String homeId;
	private String folderId;
	private String tagName;
	private String startDate;
	private String endDate;
	private FragmentActivity activity;
	private RestCallback<MinihompyTotalData> restCallback;

	private ProgressDialog progressDialog;
	private TranslucentDialog translucentDialog;

	/**
	 * Paging cursor, taken from the last post of the latest page. While it is null, or the date is
	 * 0, the lastid or lastdate parameter is left out, so the first page is requested.
	 */
	private String lastIdentity;
	private long lastCreatedDate = 0;

	/**
	 * True from the start of a request until its callback runs. loadPosts and requestDataAfter
	 * return early while it is set.
	 */
	private boolean loading = false;
	/**
	 * Starts true, so the scroll listener cannot start a load before the first request has
	 * answered.
	 */
	private boolean waitingForData = true;
	private MinihompyTotalParamData paramData;

	private int totalCount;

	private Unbinder unbinder;

	// 전체리스트 안의 리스트 뷰 타입인 경우
	public static final int VIEWTYPE_LIST = 0;
	// 전체리스트 안의 그리드 뷰 타입인 경우
	public static final int VIEWTYPE_GRID = 1;
	/**
	 * Handed to each new adapter. Any filter parameter that loadPosts or requestDataAfter sends
	 * sets it to false.
	 */
	private boolean unfiltered = true;

	/**
	 * Copied from paramData.mode. The value 7 puts new adapters into edit mode and disables
	 * pull-to-refresh.
	 */
	private int mode;

	/**
	 * Stores the filters under "data", where onCreate and onRestoreState read them back.
	 */
	public static MinihompyTotalListFragment newInstance(MinihompyTotalParamData paramData) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", paramData);
		MinihompyTotalListFragment f = new MinihompyTotalListFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();

		// Without arguments every filter stays null and homeId is null too.
		if (getArguments() != null) {
			paramData = getArguments().getParcelable("data");
			homeId = paramData.homeId;
			folderId = paramData.folderid;
			tagName = paramData.tagname;
			startDate = StringUtils.nullStrToEmpty(paramData.startdate);
			endDate = paramData.enddate;
			mode = paramData.mode;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_minihompy_total, container, false);
		unbinder = ButterKnife.bind(this, view);
		activity = getActivity();

		setUpRecyclerView();

		return view;
	}

	private void setUpRecyclerView() {
		// Three columns per row.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Position 0 fills a whole row and every other item takes one column. For example,
				// positions 1–3 share the second row and 4–6 the third.
				if (position == 0) {
					return 3;
				}
				return 1;
			}
		});

		mRecyclerView.addItemDecoration(new GridDecoration.Builder(getResources())
			.spanCount(3).range(1).innerSpaceDimen(R.dimen.minihompy_total_list_grid_space).build());

		mRecyclerView.setLayoutManager(layoutManager);
		// Pull-to-refresh passes false, so the translucent dialog is used instead of the progress
		// dialog.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				requestRefresh(false);
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// canScrollVertically(1) is false once the bottom is reached. The next page is
				// then requested with the stored cursor, and the loading guard drops repeats.
				if (!waitingForData && !recyclerView.canScrollVertically(1)) {
					loadPosts(true);
					Timber.d("LOAD NEXT ITEM");
				}
			}
		});
	}

	@Override
	public void onFirstTimeLaunched() {
		// The cursor is still empty here, so the first page is requested with the progress dialog.
		loadPosts(true);
	}

	@Override
	public void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		outState.putParcelable("data", paramData);
	}

	@Override
	public void onRestoreState(@Nullable Bundle savedState) {
		super.onRestoreState(savedState);
		// Filters are read from the arguments rather than from savedState.
		paramData = getArguments().getParcelable("data");
		homeId = paramData.homeId;
		folderId = paramData.folderid;
		tagName = paramData.tagname;
		startDate = StringUtils.nullStrToEmpty(paramData.startdate);
		endDate = paramData.enddate;
		mode = paramData.mode;
		unfiltered = true;
		requestAllData(true);

	}

	/**
	 * showProgress must match the value loadPosts used, so the callback dismisses the same dialog
	 * that was shown.
	 */
	private RestCallback<MinihompyTotalData> getCallback(boolean showProgress) {
		return new RestCallback<MinihompyTotalData>(activity, false) {
			@Override
			public void onSuccess(MinihompyTotalData data) {
				handleSuccess(data);
			}

			public void handleSuccess(MinihompyTotalData data) {
				if (swipeRefreshLayout != null) {
					if (swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}
				if (showProgress) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} else {
					if (translucentDialog != null) {
						translucentDialog.dismiss();
					}
				}
				// Only a non-empty page changes the list. An empty page just clears the flags and
				// dialogs.
				if (data != null && data.postList != null && data.postList.size() > 0) {

					if (mRecyclerView == null) {
						// 뷰가 이미 해제된 경우
						waitingForData = false;
						loading = false;
						return;
					}

					swipeRefreshLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					if (recyclerViewAdapter != null) {
						recyclerViewAdapter.addDatas(data.postList);
					} else {
						// The first page creates the adapter together with the server's total
						// count and the current unfiltered flag.
						recyclerViewAdapter = new MinihompyTotalListAdapter(activity, data.postList, data.totalCount, unfiltered, paramData);
						recyclerViewAdapter.setOnProfileCompleteListener(MinihompyTotalListFragment.this);
						// 편집 모드
						if (mode == 7) {
							recyclerViewAdapter.setIsEdit(true);
							setSwipeRefreshLayoutEnable(false);
						}
						mRecyclerView.setAdapter(recyclerViewAdapter);
					}

					totalCount = data.totalCount;

					if (data.postList != null) {
						int s = data.postList.size();
						// The last post becomes the cursor. If a page ends with post X, the next
						// loadPosts sends lastid=X.identity and lastdate=X.createdDateL.
						PostList postList = data.postList.get(s - 1);
						lastCreatedDate = postList.createdDateL;
						lastIdentity = postList.identity;
					}
				} else {
					// 최초로 비어 있는 경우에만
					if (recyclerViewAdapter == null) {
						swipeRefreshLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
				// Also runs after an empty page, so reaching the bottom again requests with the
				// same cursor.
				waitingForData = false;
				loading = false;
			}

			@Override
			public void failure(RetrofitError e) {
				// Clearing the flags first lets a later scroll or refresh retry. The error then
				// goes to RestCallback's own failure handling.
				waitingForData = false;
				loading = false;
				if (swipeRefreshLayout != null) {
					if (swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}
				if (showProgress) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} else {
					if (translucentDialog != null) {
						translucentDialog.dismiss();
					}
				}

				super.failure(e);
			}
		};
	}

	/**
	 * Starts one page request. It does nothing when the view is gone or a request is already
	 * running.
	 */
	private void loadPosts(boolean showProgress) {
		if (mRecyclerView == null)
			return;

		if (loading)
			return;

		loading = true;
		Map<String, String> params = new HashMap<>();

		if (lastIdentity != null) {
			params.put("lastid", lastIdentity);
		}

		if (lastCreatedDate != 0) {
			params.put("lastdate", "" + lastCreatedDate);
		}

		// Each filter that is set adds one parameter. Empty date strings are skipped. With only
		// tagName set and no cursor, the map holds tagname and listsize.
		if (folderId != null) {
			params.put("folderid", folderId);
			unfiltered = false;
		}

		if (tagName != null) {
			params.put("tagname", tagName);
			unfiltered = false;
		}

		if (startDate != null && !"".equals(startDate)) {
			params.put("startdate", startDate);
			unfiltered = false;
		}

		if (endDate != null && !"".equals(endDate)) {
			params.put("enddate", endDate);
			unfiltered = false;
		}

		params.put("listsize", ROW_COUNT);

		Timber.d("call");
		// Kept so cancelRequest can flag the request that is running.
		restCallback = getCallback(showProgress);
		if (showProgress) {
			// Each dialog is created on first use and then reused.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity);
			}
			progressDialog.show();
		} else {
			if (translucentDialog == null) {
				translucentDialog = new TranslucentDialog(activity);
			}
			translucentDialog.show();
		}

		waitingForData = true;
		HttpUtil.getHttpInstance(ApiType.openApi, new TotalListConverterWithoutDateHeader())
			.getListMinihompyTotal(homeId, params, restCallback);
	}

	/**
	 * Resets the cursor and count, then requests the first page with the current filters. No
	 * dialog is shown. Unlike requestRefresh it keeps the adapter and replaces its rows, total
	 * count and scroll position.
	 */
	public void requestDataAfter() {
		lastIdentity = null;
		lastCreatedDate = 0;

		waitingForData = true;
		totalCount = 0;
		if (mRecyclerView == null)
			return;

		if (loading)
			return;

		loading = true;
		Map<String, String> params = new HashMap<>();

		if (lastIdentity != null) {
			params.put("lastid", lastIdentity);
		}

		if (lastCreatedDate != 0) {
			params.put("lastdate", "" + lastCreatedDate);
		}

		if (folderId != null) {
			params.put("folderid", folderId);
			unfiltered = false;
		}

		if (tagName != null) {
			params.put("tagname", tagName);
			unfiltered = false;
		}

		if (startDate != null && !"".equals(startDate)) {
			params.put("startdate", startDate);
			unfiltered = false;
		}

		if (endDate != null && !"".equals(endDate)) {
			params.put("enddate", endDate);
			unfiltered = false;
		}

		params.put("listsize", ROW_COUNT);

		Timber.d("call");
		restCallback = new RestCallback<MinihompyTotalData>(activity, false) {
			@Override
			public void onSuccess(MinihompyTotalData data) {
				handleSuccess(data);
			}

			public void handleSuccess(MinihompyTotalData data) {
				// With no adapter, received posts create one; otherwise the empty layout is displayed.
				if (recyclerViewAdapter == null) {
					if (data != null && data.postList != null && data.postList.size() > 0) {
						recyclerViewAdapter = new MinihompyTotalListAdapter(activity, data.postList, data.totalCount, unfiltered, paramData);
						recyclerViewAdapter.setOnProfileCompleteListener(MinihompyTotalListFragment.this);
						if (mode == 7) {
							recyclerViewAdapter.setIsEdit(true);
							setSwipeRefreshLayoutEnable(false);
						}
						mRecyclerView.setAdapter(recyclerViewAdapter);
						swipeRefreshLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						totalCount = data.totalCount;
						PostList lastPost = data.postList.get(data.postList.size() - 1);
						lastCreatedDate = lastPost.createdDateL;
						lastIdentity = lastPost.identity;
					} else {
						swipeRefreshLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if (data != null && data.postList != null && data.postList.size() > 0) {
						swipeRefreshLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						ArrayList<PostList> serverList = data.postList;
						totalCount = data.totalCount;
						recyclerViewAdapter.setTotalCnt(totalCount);
						recyclerViewAdapter.setDatas(serverList);
						recyclerViewAdapter.scrollPosition = 0;

						if (data.postList != null) {
							int s = data.postList.size();
							PostList postList = data.postList.get(s - 1);
							lastCreatedDate = postList.createdDateL;
							lastIdentity = postList.identity;
						}
					} else {
						swipeRefreshLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}

				waitingForData = false;
				loading = false;
			}

			@Override
			public void failure(RetrofitError e) {
				// Only the flags are cleared, because this request shows no dialog.
				waitingForData = false;
				loading = false;
				super.failure(e);
			}
		};

		HttpUtil.getHttpInstance(ApiType.openApi, new TotalListConverterWithoutDateHeader())
			.getListMinihompyTotal(homeId, params, restCallback);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		// The callback is only flagged canceled, since a response may still arrive, which is why
		// the callbacks check for null views. A cancelled callback never clears loading, so it is
		// cleared here for the next view's load.
		cancelRequest();
		loading = false;
		paramData = null;
		activity = null;
	}

	private void cancelRequest() {
		if (restCallback != null) {
			// Sets only a flag on the callback, so a response can still arrive.
			restCallback.setIsCanceled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Bus events reach toggleList and setMyMenuProfile only between onResume and onPause.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
		// Dialogs are closed on pause. The callbacks' later dismiss calls check for null only.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		if (translucentDialog != null) {
			if (translucentDialog.isShowing()) {
				translucentDialog.dismiss();
			}
		}
	}

	/**
	 * Drops every filter along with the cursor and adapter, so the next response rebuilds the
	 * whole unfiltered list.
	 */
	public void requestAllData(boolean showProgress) {
		lastIdentity = null;
		lastCreatedDate = 0;
		folderId = null;
		tagName = null;
		startDate = null;
		endDate = null;
		recyclerViewAdapter = null;
		waitingForData = true;
		totalCount = 0;
		loadPosts(showProgress);
	}

	/**
	 * Like requestAllData, but keeps the current filters.
	 */
	public void requestRefresh(boolean showProgress) {
		lastIdentity = null;
		lastCreatedDate = 0;
		recyclerViewAdapter = null;
		waitingForData = true;
		totalCount = 0;
		loadPosts(showProgress);
	}

	@Subscribe
	public void toggleList(ListTogoleEvent event) {
		if (recyclerViewAdapter == null || mRecyclerView == null) {
			return;
		}

		// The adapter is set again so that every row rebinds with the new edit flag.
		recyclerViewAdapter.setIsEdit(event.isEdit());
		mRecyclerView.setAdapter(recyclerViewAdapter);
	}

	public void setSwipeRefreshLayoutEnable(boolean isEnable) {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setEnabled(isEnable);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private String profileUrl;

	@Subscribe
	public void setMyMenuProfile(Owner owner) {
		// Stored for the adapter, which reads it through onGetProfile.
		profileUrl = ThumbnailUtil.getProfileImgUrl(owner.image);
	}

	@Override
	public String onGetProfile() {
		return profileUrl;
	}

	@Override
	public String onGetUserNo() {
		// This listener supplies no user number or home name, only the profile URL.
		return null;
	}

	@Override
	public String onHomeName() {
		return null;
	}
}
