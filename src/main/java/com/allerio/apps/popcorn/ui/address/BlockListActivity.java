/*
 * Shows the user's blocked friends as a paged list. Each request sends the user number and page
 * number, and a successful reply appends its rows to one list that the adapter holds by reference.
 * Scrolling to the bottom asks for the next page, while swipe-to-refresh goes back to page one and
 * replaces the rows once a successful reply arrives. The isLoading flag stops scroll events from
 * sending overlapping page requests, and the total count from the latest non-empty page drives the
 * title and the removal of the loading footer.
 */
package com.allerio.apps.popcorn.ui.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.address.BlockFriendListCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.model.addr.AddressBook;
import com.allerio.apps.popcorn.model.addr.AddressItem;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoSwipeRefreshLayout;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BlockListActivity extends BaseChocoFragmentActivity implements AbsListView.OnScrollListener {
	private View loadingView;
	private View listLayout;
	private ListView listView;
	private View screenLayout;
	private View emptyView;
	private View footerView;
	
	private ChocoSwipeRefreshLayout refreshLayout;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, BlockListActivity.class);
		context.startActivity(intent);
	}
	
	private ChocoApplication app = ChocoApplication.getInstance();
	private String userNo;
	private BlockListAdapter adapter;
	private List<AddressItem> blockList;
	
	/**
	 * Page to request next: it starts at 1, is reset to 1 on refresh and is incremented by
	 * onScroll before each further load.
	 */
	private int pageNo = 1;
	private int totalCount;	
	/**
	 * True while a page request started from onScroll is in flight; it is cleared on both result
	 * and failure.
	 */
	private boolean isLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.address_block_list);
		
		loadingView = findViewById(R.id.address_block_loading);
		listLayout = findViewById(R.id.address_block_list);
		listView = (ListView)findViewById(R.id.address_list_view);
		screenLayout = findViewById(R.id.list_screen_layout);
		
		refreshLayout = (ChocoSwipeRefreshLayout)findViewById(R.id.address_list_refresh);
		refreshLayout.setListView(listView);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadBlockList(true);
			}
		});

		userNo = app.getUserNo();
		adapter = new BlockListAdapter(this, getLayoutInflater(), this, app);
		blockList = new ArrayList<AddressItem>();
		
		// The footer shows a loading row under the last item until onScroll removes it.
		footerView = getLayoutInflater().inflate(R.layout.common_loading, null);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);
		
		emptyView = findViewById(R.id.address_list_empty);
		listView.setAdapter(adapter);

		permissionHelper();
		loadBlockList(false);
	}

	public void loadBlockList(final boolean refresh) {
		// A refresh starts again at page one, but the old rows stay until a successful reply
		// clears them.
		if (refresh) pageNo = 1;
		DefaultResultListener listener = new DefaultResultListener() {
			@Override
			public void onResult(Object object) {
				isLoading = false;
				onBookResult((AddressBook) object);
			}

			public void onBookResult(AddressBook result) {
				if(result != null && !isFinishing()) {
					if(!refresh) {
						loadingView.setVisibility(View.GONE);
						listLayout.setVisibility(View.VISIBLE);
					}

					// 100 is the success code; any other code shows the server message as a toast
					// when that message is not empty.
					if(result.getResultCodeInt() == 100) {
						List<AddressItem> list = result.getResultData();

						if (refresh) blockList.clear();

						if (list != null) {
							if(list.size() > 0) {
								screenLayout.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
								
								blockList.addAll(list);
								String cnt = list.get(0).getAllCnt();
								// Integer.valueOf throws NumberFormatException unless the count is
								// a decimal integer; for example "12" sets totalCount to 12 and
								// the title gets "(12)".
								totalCount = Integer.valueOf(cnt);
								setActionBarTitle(cnt);
							} else {
								// Any empty page, first or later, shows the empty view and hides
								// the list screen.
								emptyView.setVisibility(View.VISIBLE);
								screenLayout.setVisibility(View.GONE);
							}
							
							listLayout.setVisibility(View.VISIBLE);
						}

						// Passing blockList hands the adapter this same list object, so the
						// adapter's removals after an unblock change it too.
						adapter.setListData(blockList);
						adapter.notifyDataSetChanged();

						if (refresh) {
							refreshLayout.setRefreshing(false);
						}
						
						isLoading = false;

					} else if (!result.getResultMessage().equalsIgnoreCase("")) {
						ToastManager.showCardToast(BlockListActivity.this, result.getResultMessage());
					}
				}
			}

			@Override
			public void onFail() {
				isLoading = false;
				if(!isFinishing()) {
					if(refresh) {
						refreshLayout.setRefreshing(false);
					} else {
						listLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		
		BlockFriendListCommand command = new BlockFriendListCommand(listener, this, AddressBook.class, false);
		command.add("userNo", userNo);
		command.add("pageNo", String.valueOf(pageNo));
		command.execute();
	}
	
	private void permissionHelper() {
		setActionBarLayout(R.layout.actionbar_back_centertext);
		setActionBarTitle("");
		setActionBarButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Appends the count in brackets unless it is empty or "0"; for example "3" gives the
	 * blocked-friends string followed by "(3)".
	 */
	private void setActionBarTitle(String cnt) {
		String title = getResources().getString(R.string.str_manage_friends_block);
		if(StringUtils.isNotEmpty(cnt) && !"0".equals(cnt)) {
			title = title + "(" + cnt + ")";
		}

		setActionBarText1(title);
	}

	@Override
	public String getScreenName() {
		return "친구관리>차단한친구";
	}
	
	@Override 
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: 20 rows plus the footer give totalItemCount 21; with 8 visible, pagingLimit is
		// 13, so once the first visible position reaches 13 and nothing is loading, the next page
		// is requested.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		int pagingLimit = totalItemCount - visibleItemCount;
		
		// The footer is removed when the last visible position equals the server total or when
		// everything fits on screen; any error from removeFooterView is logged and ignored.
		if((lastInScreen == totalCount) || (visibleItemCount == totalItemCount)) {
			try {
				listView.removeFooterView(footerView);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if (firstVisibleItem >= pagingLimit && totalItemCount != 0 && !isLoading) {			
			isLoading = true;
			pageNo++;
			loadBlockList(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
