/*
 * Shows a home's tags in a scrollable tag cloud, fetching them from the open API in pages of up to
 * 100. onActivityCreated starts the first loadTags call. Reaching the bottom of
 * containerScrollView requests the next page, and a pull on swipeRefreshLayout goes through
 * requestAllData, which clears all paging state before loading again. Paging works by cursor: the
 * post count and name of the last tag received become lastcount and lastname for the next request.
 * The loading flag allows only one request at a time, and the callback switches between the tag
 * cloud and emptyLayout and either creates the adapter or appends to it.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.dialog.TranslucentDialog;
import com.common.ui.view.TagCloudLayoutScrollable;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.home.data.MinihompyTagData;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.base.BaseFragment;

import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

import timber.log.Timber;

public class MinihompyTagCloudFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreate; sent with every tag request and handed to the adapter.
     */
    private String homeId;
    /**
     * Paging cursor copied from the last tag of the latest page; while both are null neither
     * option is sent, so the request starts at the first page.
     */
    private String lastCount, lastName;
    private MinihompyTagListAdapter adapter;
    @BindView(R.id.tagcloudLayout)
    TagCloudLayoutScrollable tagcloudLayout;
    @BindView(R.id.containerScrollView)
    NestedScrollView containerScrollView;
    @BindView(R.id.emptyLayout)
    NestedScrollView emptyLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private Context context;
    private Unbinder unbinder;

    private RestCallback<MinihompyTagData> tagCallback;
    private ProgressDialog progressDialog;
    private TranslucentDialog translucentDialog;

    private OnProfileCompleteListener profileCompleteListener;

    int pageIndex, pageOffset, pageSize;
    private boolean loading;
    /**
     * Number of tags the adapter holds after the latest page; compared with totalCount to decide
     * whether reaching the bottom fetches more.
     */
    int itemCount;
    private int lastLoadedCount = 0;
    /**
     * Server's total tag count as a string, taken only from the page that creates the adapter;
     * requestAllData sets it to "0".
     */
    private String totalCount;
    private boolean canLoadMore = true;

    public MinihompyTagCloudFragment() {
        lastLoadedCount = 0;
        canLoadMore = true;
        pageSize = 5;
        loading = false;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * homeId travels in the arguments bundle so it survives fragment re-creation; onCreate reads
     * it back under the same "homeId" key.
     */
    public static MinihompyTagCloudFragment newInstance(String homeId) {
        Bundle args = new Bundle();
        args.putString("homeId", homeId);

        MinihompyTagCloudFragment fragment = new MinihompyTagCloudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        Bundle args = getArguments();
        if (args != null) {
            homeId = args.getString("homeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tagcloud_minihompy_tag, container, false);
        // Binding must come before getPermissionHelper2, which attaches listeners to the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);
        getPermissionHelper2();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested with the progress dialog once the activity exists, since
        // loadTags builds its dialogs from getActivity().
        loadTags(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the cursor, adapter and itemCount makes the next loadTags start from the first
        // page and build a new adapter instead of appending.
        lastCount = null;
        lastName = null;
        adapter = null;
        itemCount = 0;

        // A showing dialog is dismissed and its reference dropped, so the next load constructs a
        // fresh one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (translucentDialog != null && translucentDialog.isShowing()) {
            translucentDialog.dismiss();
            translucentDialog = null;
        }
        BusProvider.getInstance().unregister(this);
    }

    private void getPermissionHelper2() {
        // Pull-to-refresh resets paging through requestAllData and loads with the translucent
        // dialog instead of the progress dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAllData(false);
            }
        });

        if (containerScrollView != null) {
            containerScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(final NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        Timber.d("Scroll DOWN");
                    }
                    if (scrollY < oldScrollY) {
                        Timber.d("Scroll UP");
                    }

                    if (scrollY == 0) {
                        Timber.d("TOP SCROLL");
                    }


                    // The bottom is reached when scrollY equals the content height minus the
                    // viewport height. For example, a 2000 px child in an 800 px view reaches it
                    // at scrollY 1200. Only exact equality triggers paging.
                    if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                        Timber.d("BOTTOM SCROLL");

                        if (canLoadMore && itemCount > lastLoadedCount) {
                            canLoadMore = false;
                            lastLoadedCount = itemCount;
                        }
                        // stop paging once every tag has been loaded
                        if (Integer.parseInt(StringUtils.nullStrToEmpty(totalCount, "0")) <= itemCount) {
                            return;
                        }
                        // Example: with totalCount "120" and itemCount 100 this line is reached
                        // and fetches the next page. After it arrives itemCount is 120, and the
                        // check above returns. A repeated bottom event during a running request is
                        // dropped by the loading guard in loadTags.
                        loadTags(true);
                        canLoadMore = true;
                    }
                }
            });

            // When isItMyHompy is false for homeId, the tag cloud fills its parent with zero
            // margins; otherwise the layout's own parameters stay.
            boolean isMyPage = UserManager.isItMyHompy(getContext(), homeId);

            if (!isMyPage) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, 0, 0);
                tagcloudLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * The loading flag is reset when a request succeeds or fails, or when its callback is cancelled
     * with the view; requestAllData also clears it.
     */
    private void loadTags(final boolean showProgress) {
        // A call made while a request runs is dropped without notice, even if it asks for a
        // different dialog kind.
        if (loading == true) {
            return;
        }
        loading = true;
        HashMap<String, String> options = new HashMap<>();

        // Cursor options are left out on the first page, so the server returns from the start.
        if (lastCount != null) {
            options.put("lastcount", lastCount);
        }

        if (lastName != null) {
            options.put("lastname", lastName);
        }

        options.put("listsize", "100");

        final FragmentActivity activity = getActivity();
        // Kept in a field so onDestroyView can cancel it; each call replaces the previous
        // reference.
        tagCallback = new RestCallback<MinihompyTagData>(context, false) {
            @Override
            public void onSuccess(MinihompyTagData data) {
                handleTagData(data);
            }

            public void handleTagData(MinihompyTagData data) {
                // Both flags are cleared before any view check, so the fragment can request again
                // even if its views are gone.
                canLoadMore = false;
                loading = false;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // showProgress is the value captured at request time, so the dialog dismissed here
                // is the same kind that was shown below.
                if (showProgress) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } else {
                    if (translucentDialog != null) {
                        translucentDialog.dismiss();
                        translucentDialog = null;
                    }
                }

                List<MinihompyTagData.Tag> items = data == null ? null : data.tag;
                // View fields are null after the unbind in onDestroyView, so a late response stops
                // here once the flag and dialog cleanup has run.
                if (tagcloudLayout == null) {
                    return;
                }

                // An empty or null page shows emptyLayout only when nothing has been loaded yet;
                // on a later page the existing cloud stays visible.
                if (data == null || items == null || items.size() <= 0) {
                    if (adapter == null) {
                        tagcloudLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                tagcloudLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // Later pages append to the existing adapter and keep the totalCount recorded from
                // the first page.
                if (adapter != null) {
                    adapter.addDatas(items);
                    itemCount = adapter.getCount();
                } else {
                    // First page: record the total and build the adapter, passing on the listener
                    // given to setOnProfileCompleteListener.
                    totalCount = data.totalCount;
                    adapter = new MinihompyTagListAdapter(context, homeId, items);
                    adapter.setOnProfileCompleteListener(profileCompleteListener);
                    tagcloudLayout.setAdapter(adapter);
                    itemCount = adapter.getCount();
                    adapter.notifyDataSetChanged();
                }
                // The last tag of this page becomes the cursor. For example, a final tag with
                // postCount "3" and name "x" makes the next request send lastcount=3 and
                // lastname=x.
                if (items != null) {
                    int size = items.size();
                    if (size > 0) {
                        MinihompyTagData.Tag tag = items.get(size - 1);
                        MinihompyTagCloudFragment.this.lastCount = tag.postCount;
                        MinihompyTagCloudFragment.this.lastName = tag.name;
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Clears the flag, the refresh spinner and the dialog just as success does, but
                // leaves the cursor and adapter untouched, so a retry asks for the same page.
                loading = false;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (showProgress) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } else {
                    if (translucentDialog != null) {
                        translucentDialog.dismiss();
                        translucentDialog = null;
                    }
                }
                // The error goes to RestCallback's own handling last, after local cleanup.
                super.failure(error);
            }
        };
        // The dialog is shown before the request is sent, and a dialog kept from an earlier call
        // is reused.
        if (showProgress) {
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

        HttpUtil.getHttpInstance(ApiType.openApi).getListMinihompyTag(homeId, options, tagCallback);
    }

    /**
     * Resets every paging field and drops the adapter, so the response rebuilds the cloud from the
     * first page. loading is cleared first so loadTags does not reject this reload while an
     * earlier request is still outstanding.
     */
    public void requestAllData(boolean bF) {
        adapter = null;
        lastLoadedCount = 0;
        canLoadMore = true;
        loading = false;
        pageSize = 0;
        pageOffset = 0;
        pageIndex = 0;
        itemCount = 0;
        totalCount = "0";
        lastCount = null;
        lastName = null;

        loadTags(bF);
    }

    /**
     * Must be set before the first page arrives, because the listener reaches the adapter only
     * when the adapter is created.
     */
    public void setOnProfileCompleteListener(OnProfileCompleteListener profileCompleteListener) {
        this.profileCompleteListener = profileCompleteListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind nulls the bound view fields, which the callback's null checks rely on. Cancelling
        // tagCallback and clearing loading lets a recreated view load again.
        unbinder.unbind();

        if (tagCallback != null) {
            tagCallback.setIsCanceled(true);
        }
        loading = false;
    }
}
