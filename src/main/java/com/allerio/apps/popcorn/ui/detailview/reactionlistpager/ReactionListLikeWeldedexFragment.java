/*
 * Shows a paged, pull-to-refresh list of users who liked one content item, identified by the
 * contentNo and contentTypeCode fragment arguments. onCreateView wires the views and a
 * LikeListAdapter, starts an address sync whose success re-marks friends, and loads the first
 * page. loadLikeList sends a GoodnReplyCommand keyed by searchDate, the cursor taken from the
 * previous response's next value; setting it to an empty string on refresh or reload restarts from
 * the first page. The loading flag keeps one request in flight, and onScroll asks for the next
 * page near the list's end while fewer rows than the reported like count are loaded.
 */
package com.allerio.apps.popcorn.ui.detailview.reactionlistpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.GoodnReplyCommand;
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents;
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList;
import com.allerio.apps.popcorn.ui.address.AddressSyncCallback;
import com.allerio.apps.popcorn.ui.detailview.event.LikeCntEvent;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoSwipeRefreshLayout;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy9.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ReactionListLikeWeldedexFragment extends BaseFragment implements AbsListView.OnScrollListener {

    private static final String LOG_TAG = ReactionListLikeWeldedexFragment.class.getSimpleName();

    ChocoApplication app = ChocoApplication.getInstance();
    private ChocoSwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private LikeListAdapter adapter;
    private View loadingView;
    private View noDataView;
    private View failView;
    private TextView reloadButton;

    /**
     * Set when a request starts and cleared only in onFinish, so scroll, refresh and reload cannot
     * start overlapping requests.
     */
    private boolean loading = false;
    /**
     * The total like count reported by the server, which onScroll compares with the loaded rows to
     * decide whether more pages remain.
     */
    private int likeCount = 0;

    /**
     * The latest successful response, kept so that the address sync callback can re-mark friends
     * once the sync finishes.
     */
    private GoodnReplyContents contents;
    /**
     * Paging cursor; it is unset on the first load, replaced by each response's next value, and
     * set to an empty string by refresh and reload.
     */
    private String searchDate;

    private String contentNo;
    private String contentTypeCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // The arguments bundle is read without a null check; if the type code key is absent,
        // contentTypeCode is null and every load returns without sending a request.
        contentNo = bundle.getString("KEY_CONTENTNO");
        contentTypeCode = bundle.getString("KEY_CONTENTTYPECODE");
        View root = inflater.inflate(R.layout.reactionlistpager_likelist_fragment_layout, container, false);
        listView = (ListView) root.findViewById(R.id.listview);
        loadingView = root.findViewById(R.id.loading);
        swipeRefresh = (ChocoSwipeRefreshLayout) root.findViewById(R.id.list_pull_refresh_list);
        noDataView = root.findViewById(R.id.like_list_no_data_container);
        failView = root.findViewById(R.id.reply_list_data_fail_container);
        reloadButton = (TextView) root.findViewById(R.id.btn_reload);

        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchDate = "";
                loadLikeList(true);

            }
        });
        swipeRefresh.setListView(listView);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchDate = "";
                loadLikeList(true);
            }
        });
        adapter = new LikeListAdapter(getActivity(), inflater);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        registerForContextMenu(listView);

        // After a successful sync, friend flags on the last stored response are recomputed and the
        // rows redrawn, so add-friend buttons hide for users just found in the address book;
        // nothing happens if no response has arrived yet.
        AddressSyncCallback callback = new AddressSyncCallback() {
            private static final long serialVersionUID = 3665972355293779925L;

            @Override
            public void finishAddressSync(boolean isSuccess) {
                if (isSuccess) {
                    if (contents != null) {
                        checkMyFriend(contents);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        };
        app.getAddressDbHandler().syncAddress(app.getUserNo(), false, false, callback);

        // The first load passes refresh false, so the result swaps the loading view for the list.
        loadLikeList(false);
        return root;
    }

    private void loadLikeList(final boolean refresh) {
        // Skips the request when no content type is known or a request is already running; a
        // skipped refresh still leaves the spinner to be stopped by the running request's
        // onFinish.
        if (contentTypeCode == null || loading) {
            return;
        }

        loading = true;

        DefaultResultListener listener = new DefaultResultListener() {

            @Override
            public void onFail() {
                // Hides everything except the fail view, whose reload button restarts from the
                // first page.
                swipeRefresh.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFinish() {
                swipeRefresh.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onResult(Object result) {
                handleContents((GoodnReplyContents) result);
            }

            public void handleContents(GoodnReplyContents contents) {
                Activity activity = getActivity();
                // A response that arrives after the activity is gone or finishing is dropped
                // without touching the views.
                if (contents == null || activity == null || activity.isFinishing()) {
                    return;
                }
                // Only the initial load swaps the loading view for the list; on refresh the list
                // is already showing.
                if (refresh == false) {
                    loadingView.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }

                if (contents.getResultCodeInt() == 100) {
                    // The count is posted on the bus for both zero and non-zero totals.
                    likeCount = contents.getResultData().getJjang2YaContent().getJjang2yaCount();
                    BusProvider.getInstance().post(new LikeCntEvent(likeCount));
                    if (likeCount > 0) {
                        failView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        ReactionListLikeWeldedexFragment.this.contents = contents;
                        checkMyFriend(ReactionListLikeWeldedexFragment.this.contents);
                        searchDate = ReactionListLikeWeldedexFragment.this.contents.getNextValue();
                        List<GoodnReplyGoodInfoList> resultData = ReactionListLikeWeldedexFragment.this.contents.getResultData()
                                .getJjang2YaInfoList();
                        // setContentData appends, so a refresh first empties the adapter; for
                        // example, with 40 rows loaded, a refresh leaves only the fresh first page
                        // instead of 40 rows plus that page.
                        if (refresh) {
                            adapter.setContentData(null);
                        }
                        adapter.setContentData(resultData);
                        adapter.notifyDataSetChanged();
                        if (refresh) {
                            swipeRefresh.setRefreshing(false);

                        }
                    } else {
                        swipeRefresh.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        failView.setVisibility(View.GONE);

                    }
                } else if (!contents.getResultMessage().equalsIgnoreCase("")) {
                    swipeRefresh.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);

                    ToastManager.showToast(getActivity(), contents.getResultMessage());
                }
            }
        };

        GoodnReplyCommand command = new GoodnReplyCommand(listener, getActivity(), GoodnReplyContents.class, false);
        command.put("contentNo", contentNo);
        command.put("contentTypeCode", contentTypeCode);
        command.put("delYn", "N");
        // These filter values are the same for every page; only searchDate changes between
        // requests.
        command.put("jjang2yaTypeCode", "JANG");

        command.put("searchDate", searchDate);
        command.execute();
    }

    /**
     * Flags each entry of the given response whose userNo appears in the local friend list,
     * changing the same objects the adapter displays, so callers redraw afterwards. It only sets
     * the flag to true and never clears it, and it walks getResultDataCount entries of the info
     * list, so that count must not exceed the list's size.
     */
    protected void checkMyFriend(GoodnReplyContents contents) {
        if (!(contents.getResultDataCount() == 0)) {
            ArrayList<String> friendUserIDList = app.getAddressDbHandler().getAllFriendUserNo(app.getUserNo());
            for (int i = 0, size = contents.getResultDataCount(); i < size; i++) {
                GoodnReplyGoodInfoList data = (GoodnReplyGoodInfoList) contents.getResultData().getJjang2YaInfoList().get(i);
                if (friendUserIDList.contains(data.getUserNo())) {
                    data.setFriend(true);
                }
            }
        }
    }

    /**
     * Returns 0 before onCreateView has created the adapter.
     */
    public int getItemCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    /**
     * Example: with likeCount 50, 20 rows loaded and 8 visible, first item 12 gives 12+8=20<50 and
     * 12>=20-8, so the next page loads; at first item 11 the second test fails and nothing loads.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // load the next page once the end of the list is reached while more likes remain
        if (firstVisibleItem + visibleItemCount < likeCount && likeCount != totalItemCount) {
            if (firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0) {
                if (!loading) {
                    loadLikeList(false);
                }

            }
        }
    }

    /**
     * Paging depends only on scroll position, so state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
