/*
 * Shows the avatar list for the user number the application reports, in a RecyclerView that is a
 * three-column staggered grid when viewType is 1 and a vertical list otherwise, and loads it page
 * by page through a server command. setItemPrarm has to run before the view is created, because
 * onCreateView and initParams read its values only then. onCreateView builds the request
 * parameters and fetches the first page, and the scroll listener asks for the next page when the
 * user nears the end, guarded by the loading and hasMore flags. Each successful response is
 * appended to items, which the adapter shares, and moves the request to the next page.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.shop.ChargeMinimeDetailContentCommand;
import com.allerio.apps.popcorn.model.shop.ShopDetailContentData;
import com.allerio.apps.popcorn.model.shop.ShopDetailParam;
import com.allerio.apps.popcorn.model.shop.ShopResultListItem;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.ShopAvatarListAdapter;
import com.pelridor.minihompy.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 나의 보유 미니미 리스트 조회 클래스
 *
 */

public class ShopMyListFragment extends ChocoFragment {
	View searchView;
	EditText searchEditText;
	protected ImageView mSearchButton;
	protected ImageView mSearchXButton;
	private RecyclerView recyclerView;
	private ShopMyListActivity activity;
	private LinearLayoutManager linearLayoutManager;
	private StaggeredGridLayoutManager gridLayoutManager;
	private ChocoApplication chocoApplication;
	private String userNo;


	private int pageSize = 8;
	private boolean loading = false; // 현재 데이터 로딩중이면 true
	private boolean hasMore = false; // 더 로딩할 데이터가 존재하면 true

	ShopDetailParam param = new ShopDetailParam();
	private ShopDetailContentData contentData = new ShopDetailContentData();
	private ShopAvatarListAdapter adapter;

	/**
	 * Shared with the adapter through setAvatarList, so appending here and calling
	 * notifyDataSetChanged is how rows appear; pages accumulate and the shown code never clears
	 * it.
	 */
	private ArrayList<ShopResultListItem> items = new ArrayList<>();
	private Integer tabType = 1;
	private Integer viewType = 1;
	private String sortKey = null;
	private String categoryNo = null;
	private String avatarType = null;
	private String storeReq = null;
	private Integer startPage = 0;
	private Integer itemIndex = 0;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ly = inflater.inflate(R.layout.shop_mylist_fragment_layout, container, false);
		recyclerView = (RecyclerView) ly.findViewById(R.id.listView);
		// The layout manager not chosen stays null, and the scroll listener uses only the one that
		// matches viewType.
		if (this.viewType == 1) {
			gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(gridLayoutManager);
		}else{
			linearLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(linearLayoutManager);
		}
		// adapter is still null on first creation; the real adapter is attached in showResult once
		// the first response arrives.
		recyclerView.setAdapter(adapter);

		searchView = ly.findViewById(R.id.chat_shop_search_view);
		searchEditText = (EditText) ly.findViewById(R.id.search_edittext);
		mSearchButton = (ImageView) ly.findViewById(com.facebook.R.id.search_button);
		mSearchXButton = (ImageView) ly.findViewById(R.id.search_delete);
		activity = (ShopMyListActivity) getChocoActivity();
		param.setPage(0);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				// Passing null lets StaggeredGridLayoutManager allocate an array with one
				// first-visible position per span.
				int[] positions = null;
				if (ShopMyListFragment.this.viewType == 1)
				{
					// grid form
					int visibleItemCount = gridLayoutManager.getChildCount();
					int totalItemCount = gridLayoutManager.getItemCount();
					positions = gridLayoutManager.findFirstVisibleItemPositions(positions);
					int pastItemCount = 0;
					if (positions != null && positions.length > 0)
					{
						pastItemCount = positions[0];
					}
					// limit is the minimum item count before paging may start: the loaded item
					// count once there is one, otherwise 24 for the grid.
					int limit;
					if (ShopMyListFragment.this.items.size() > 0)
					{
						limit = ShopMyListFragment.this.items.size();
					}
					else
					{
						limit = 24;
					}
					// Example: 24 items with 9 attached children gives hiddenItemCount 15, so when
					// the first span's first visible position reaches 15, nothing is loading and
					// hasMore is true, the next page is fetched.
					int hiddenItemCount = totalItemCount - visibleItemCount;
					if ((pastItemCount >= hiddenItemCount) && (totalItemCount >= limit) && !loading && hasMore) {
						reload();
					}
				}
				else
				{
					// List form
					int visibleItemCount = linearLayoutManager.getChildCount();
					int totalItemCount = linearLayoutManager.getItemCount();
					int pastItemCount = linearLayoutManager.findFirstVisibleItemPosition();
					int hiddenItemCount = totalItemCount - visibleItemCount;
					int limit;
					if (ShopMyListFragment.this.items.size() > 0)
					{
						limit = ShopMyListFragment.this.items.size();
					}
					else
					{
						// The list form uses a fallback of 12, the same as the per-request article
						// count.
						limit = 12;
					}
					if ((pastItemCount >= hiddenItemCount) && (totalItemCount >= limit) && !loading && hasMore) {
						reload();
					}
				}
			}
		});

		registerForContextMenu(recyclerView);
		chocoApplication = (ChocoApplication) getActivity().getApplicationContext();
		// If getUserNo throws, userNo falls back to "0" instead of failing view creation.
		try {
			userNo = chocoApplication.getUserNo();
		} catch (Exception e) {
			userNo = "0";
		}
		// The parameters have to be filled before the first reload, because fetchItems sends param
		// as it stands.
		initParams();
		reload();
		return ly;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The adapter exists only after the first successful response, so a pause before that
		// skips this.
		if (adapter != null) {
			adapter.onPause();
		}
	}

	private void fetchItems() {
		DefaultResultListener commandResult = new DefaultResultListener()
		{
			@Override
			public void onResult(Object resultObject)
			{
				ShopDetailContentData result = (ShopDetailContentData) resultObject;
				showResult(result);
			}

			@Override
			public void onFail() {
				if (activity == null) {
					return;
				}
				if (!activity.isFinishing()) {
					hasMore = true;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Clears the guard set in fetchItems so that scrolling can start another request.
				loading = false;
			}

			public void showResult(ShopDetailContentData result) {
				if (!activity.isFinishing() && result != null ) {
					// Only result code 100 with non-null data is applied; any other response
					// leaves items, page and hasMore unchanged.
					if ( result.getResultCodeInt() == 100 ) {
						if (result.getResultData() != null) {
							contentData = result;
							ShopMyListFragment.this.showResult(contentData);
							// The category name comes from the first item in the accumulated list.
							if (items.size() > 0 && getActivity() instanceof ShopMyListActivity)
							{
								//카테고리명 전달
								((ShopMyListActivity) getActivity()).setCategoryName(items.get(0).getCategoryname());
							}
						}
					}
				}
			}
		};


		// Set before execute so that scroll events during the request cannot start a duplicate
		// fetch.
		loading = true;
		new ChargeMinimeDetailContentCommand(commandResult, getActivity().getBaseContext(), ShopDetailContentData.class, false, param).execute();
	} // end of fetchItems

	private void showResult(ShopDetailContentData result)
	{
		// The adapter is built lazily on the first response; focus is true only when avatarType is
		// "4".
		if (adapter == null){
			boolean focus = false;
			if (StringUtils.isNotEmpty(avatarType))
			{
				focus = avatarType.equals("4");
			}
			adapter = new ShopAvatarListAdapter(getActivity(), false, true, viewType, false , focus);
			adapter.setAvatarList(items);
			recyclerView.setAdapter(adapter);
		}
		// An empty result ends paging and leaves the page number.
		if (result.getResultDataCount() != 0) {
			int len = result.getResultData().size();
			// 12 matches the article count set in initParams. Example: page 0 returns 12 items, so
			// the page becomes 1 and hasMore is true; page 1 then returns 5, so hasMore becomes
			// false and the page stays 1.
			if (len < 12) {
				hasMore = false; // 더 이상 가져올 마켓 데이터가 없을 경우
			} else {
				hasMore = true;
				param.setPage(param.getPage() + 1);
			}

			for (int i = 0; i < len; i++) {
				// Every appended item gets avtType1 "2" before it enters the shared list.
				result.getResultData().get(i).setAvtType1("2");
				items.add(result.getResultData().get(i));
			}
			adapter.notifyDataSetChanged();
		} else {
			hasMore = false;
		}
	}

	private void initParams()
	{
		// The user number string is parsed as an int here, so it has to be numeric.
		param.setTargetUserNo(Integer.parseInt(ChocoApplication.getInstance().getUserNo()));
		param.setPage(startPage);
		param.setArticleCount(12);
		param.getPageIndexCount();
		param.setCategoryNo(categoryNo);//세부카테고리
		param.setSearch("");
		// Only category "10" selects avatar tab 2000. Any other value, null included, selects
		// 1000, because equals(null) is false.
		if (!String.valueOf(10).equals(categoryNo))
		{
			param.setAvatarTab(Integer.toString(1000));
		}
		else
		{
			param.setAvatarTab(Integer.toString(2000));
		}

		param.setType(avatarType);
		param.setStore_req(storeReq);
	}

	private void reload() {
		fetchItems();
	}

	/**
	 * Stores the options that onCreateView, initParams and showResult read. Changing them after
	 * the view exists does not rebuild the layout manager or the request.
	 */
	public void setItemPrarm(Integer tabType,  Integer viewType, String sortkey, int itemIndex, String categoryNo, String avatarType, String storeReq){
		this.tabType = tabType;
		this.viewType = viewType;
		this.sortKey = sortkey;
		this.itemIndex = itemIndex;
		this.categoryNo = categoryNo;
		this.avatarType = avatarType;
		this.storeReq = storeReq;
	}

	/**
	 * Contract for a host that receives the category name and supplies a category number.
	 */
	public interface AvatarShopItemListInterface{
		public void setCategoryName(String name);
		public String getCategoryNo();
	}
}
