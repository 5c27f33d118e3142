/*
 * Shows shop items from a paged server command in a RecyclerView, as a three-column grid or a
 * single-column list. The setters must run before onCreateView, because initParams copies
 * categoryNo, type and storeSeq into detailParam there, and type must not be null. onCreateView
 * builds the first request. The scroll listener then asks for further pages while hasMore is set
 * and loading is clear. Each result goes through appendItems, which creates the adapter on first
 * use, adds rows to resultItems and moves detailParam to the next page.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.util.ArrayList;

public class ShopFreeFragment  extends ChocoFragment {
	RecyclerView recyclerView; 
	private GridLayoutManager gridLayoutManager;
	private LinearLayoutManager linearLayoutManager;
	private ShopFreeActivity shopActivity;
	private AvatarShopItemListInterface listInterface;    				// 인터페이스 바인딩
	private boolean loading = false;    							// 로딩중..여부
	private boolean hasMore = false;    							// 더보기 여부
	private boolean unusedFlag = false;
	View searchView;



	/**
	 * Request parameters shared by every call; appendItems raises its page after each full page.
	 */
	ShopDetailParam detailParam = new ShopDetailParam();
	private ChocoApplication chocoApplication;
	private String                      userNo;
	private ShopAvatarListAdapter avatarListAdapter;
	private ShopDetailContentData contentData = new ShopDetailContentData();
	/**
	 * Rows shown by the adapter, which receives this list through setAvatarList; a new page is
	 * added to the end of it.
	 */
	private ArrayList<ShopResultListItem> resultItems = new ArrayList<>();

	private Integer tabState=1;
	private Integer gridState = 1;
	private String categoryNo;
	/**
	 * First page index; initParams puts it into detailParam.
	 */
	private Integer startPage = 0;
	private Integer position =0;
	private String storeSeq;
	private boolean free =false;
	private String type;
	protected ImageView mSearchButton;
	protected ImageView mSearchXButton;
	EditText searchEditText;

	@Override
	public void onPause() {
		super.onPause();
		// The adapter is created only when the first result arrives, so it may still be null here.
		if( this.avatarListAdapter != null ){
			this.avatarListAdapter.onPause();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.shop_fragment_layout, container, false);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.listView);

		// gridState is read only when the view is created, so setGrideState has to be called
		// before that to take effect.
		if(gridState == 1) {
			gridLayoutManager = new GridLayoutManager(getContext(), 3);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// When exactly one item is loaded, it takes all 3 columns; otherwise each cell
					// takes one.
					if (position == 0 && resultItems != null && resultItems.size() == 1)
						return 3;
					return 1;
				}
			});
			recyclerView.setLayoutManager(gridLayoutManager);
		}else{
			linearLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(linearLayoutManager);

		}
		// On first creation the adapter is still null; appendItems attaches it when the first page
		// arrives.
		recyclerView.setAdapter(avatarListAdapter);
		searchView = (View) rootView.findViewById(R.id.chat_shop_search_view);
		searchEditText = (EditText)rootView.findViewById(R.id.search_edittext);
		mSearchButton = (ImageView)rootView.findViewById(com.facebook.R.id.search_button);
		mSearchXButton = (ImageView)rootView.findViewById(R.id.search_delete);
		// The host activity has to be a ShopFreeActivity, or this cast throws.
		shopActivity = (ShopFreeActivity) getChocoActivity();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// the next page is requested once the last row shows
				if(gridState == 1){
					int visibleItemCount = gridLayoutManager.getChildCount();
					int totalItemCount = gridLayoutManager.getItemCount();
					int firstVisibleItemIndex = gridLayoutManager.findFirstVisibleItemPosition();
					int lastViewPosition = 0;

					if (resultItems.size() > 0) {
						lastViewPosition = resultItems.size();
					}
					// A fetch starts once the first visible row reaches the last screenful. For
					// example, with 24 items and 9 visible, first index 15 passes because 15 >= 24
					// - 9.
					if (firstVisibleItemIndex >= totalItemCount - visibleItemCount && totalItemCount >= lastViewPosition && !loading && hasMore) {
						requestList();
					}
				}else{
					int visibleItemCount = linearLayoutManager.getChildCount();
					int totalItemCount = linearLayoutManager.getItemCount();
					int firstVisibleItemIndex = linearLayoutManager.findFirstVisibleItemPosition();
					int lastViewPosition = 0;

					if (resultItems.size() > 0) {
						lastViewPosition = resultItems.size();
					}
					if (firstVisibleItemIndex >= totalItemCount - visibleItemCount && totalItemCount >= lastViewPosition && !loading && hasMore) {
						requestList();
					}

				}

			}
		});
		// Registered for context menus; no menu callbacks are shown here.
		registerForContextMenu(recyclerView);
		chocoApplication = (ChocoApplication) getActivity().getApplicationContext();
		try
		{
			userNo = chocoApplication.getUserNo();
		}
		catch( Exception e )
		{
			// If reading the user number throws, it falls back to "0".
			userNo = "0";
		}
		// Clears rows from an earlier view of this fragment so the reload does not duplicate them.
		resultItems.clear();
		if(avatarListAdapter != null){
			avatarListAdapter.notifyDataSetChanged();
		}
		initParams();
		requestList();
		return rootView;
	}

	private void requestList() {
		// The listener runs after the command finishes. onFinish clears the loading flag that
		// requestList sets just before execute.
		DefaultResultListener   mDefaultResultListener   = new DefaultResultListener() {
			@Override
			public void onResult(Object result_obj) {
				ShopDetailContentData  shopContentResult = (ShopDetailContentData) result_obj;
				 handleResult(shopContentResult);
			}
			public void handleResult(ShopDetailContentData  shopContenResult){
				// Results that arrive after the host activity has begun finishing are dropped.
				if(! shopActivity.isFinishing()) {
					// Accepts only result code 100 with at least one data row; anything else
					// leaves hasMore set, so a later scroll asks again, and shows a failure toast.
					if (shopContenResult != null && shopContenResult.getResultCodeInt() == 100 && shopContenResult.getResultData() != null && shopContenResult.getResultData().size() > 0) {
						contentData = shopContenResult;
						appendItems(contentData);
						if(resultItems.size()>0 && listInterface != null){
							listInterface.setCategoryName(resultItems.get(0).getCategoryname());
						}
						// Type "4" also sends the coupon group of the first row to the host.
						if(type.equals("4")&&listInterface != null) {
							listInterface.setCouponGrp(contentData.getResultData().get(0).getCoupon_grp());
						}
					} else {
						hasMore = true;
						ToastManager.showCardToast(shopActivity, R.string.str_chat_shop_list_load_fail);
					}
				}

			}

			@Override
			public void onFail() {
				if(shopActivity != null && ! shopActivity.isFinishing()) {
					// Leaves hasMore set so the next scroll can retry the request.
					hasMore = true;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loading = false;
			}
		};
		// Set before execute so scroll events cannot start a second request while this one is
		// pending.
		loading = true;
		new ChargeMinimeDetailContentCommand(mDefaultResultListener, getActivity().getBaseContext(), ShopDetailContentData.class,true,detailParam).execute();
	}

	private void appendItems(ShopDetailContentData contentResult){
		if(avatarListAdapter == null){
			// Created on first use. The last argument marks coupon mode when type is "4".
			avatarListAdapter = new ShopAvatarListAdapter(getActivity(), false,true, gridState, false , type.equals("4"));
			avatarListAdapter.setAvatarList(resultItems);
			recyclerView.setAdapter(avatarListAdapter);
		}
		// Coupon mode turns the first row's image list into one row per image. hasMore is cleared,
		// so only one request is made.
		if(type.equals("4")) {//쿠폰일때
			ArrayList<String> couponImgs = contentResult.getResultData().get(0).getCouponImgList();
			hasMore = false;
			if(couponImgs != null) {
				for (String coupon_img : couponImgs) {
					ShopResultListItem item = new ShopResultListItem();
					item.setCoupon_img_thumb(coupon_img);
					resultItems.add(item);
				}
				avatarListAdapter.notifyDataSetChanged();
			}
		}else {
			if (contentResult.getResultDataCount() != 0) {
				int size = contentResult.getResultData().size();

				// Fewer than 12 rows means the last page. For example, page 0 returning 12 rows
				// moves to page 1, and if page 1 returns 5, hasMore becomes false.
				if (size < 12) {
					hasMore = false;
				} else {
					hasMore = true;
					detailParam.setPage(detailParam.getPage() + 1);
				}

				for (int i = 0; i < size; i++) {
					// Marks each appended row with avatar type "2" before it goes to the adapter.
					contentResult.getResultData().get(i).setAvtType1("2");		// 아이템
					resultItems.add(contentResult.getResultData().get(i));
				}
				avatarListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onAttach( Activity activity ){
		super.onAttach(activity);
		// The interface is bound only if the activity implements it; otherwise listInterface stays
		// null, and every call checks for that.
		if( activity instanceof AvatarShopItemListInterface ){
			try{
				listInterface = (AvatarShopItemListInterface) activity;
			}catch( ClassCastException e ){
				throw new ClassCastException(activity.toString() + " must implement AvatarShopItemListInterface");
			}
		}
	}
	private void initParams(){
		// Parses the user number with Integer.parseInt, which throws NumberFormatException for
		// text that is not a number.
		detailParam.setTargetUserNo(Integer.parseInt(ChocoApplication.getInstance().getUserNo()));
		detailParam.setPage(startPage);
		// Kept equal to the 12-row threshold in appendItems, which decides whether more pages
		// remain.
		detailParam.setArticleCount(12);
		detailParam.getPageIndexCount();
		detailParam.setCategoryNo(categoryNo);
		detailParam.setSearch("");
		detailParam.setType(type);
		// Category "10" selects avatar tab 2000; every other category, including null, selects
		// 1000.
		if(!String.valueOf(10).equals(categoryNo)){
			detailParam.setAvatarTab(Integer.toString(1000));
		}else{
			detailParam.setAvatarTab(Integer.toString(2000));

		}

		detailParam.setStore_req(storeSeq);
	}


	public void setTabState(Integer str){
		tabState = str;
	}
	public void setGrideState(Integer grid){
		gridState = grid;
	}
	public void setCategoryNo(String str){
		categoryNo = str;
	}
	public void setPosition(int pos){
		position = pos;
	}

	public void setStore_seq(String seq){
		storeSeq = seq;
	}
	public void setType(String moving){
		type = moving;
	}
	public void setIsFree(boolean str){
		free = str;
	}

	/**
	 * Implemented by the host activity; the fragment passes the category name and coupon group to
	 * it when results arrive.
	 */
	public interface AvatarShopItemListInterface
	{
		public void setCategoryName( String name );
		public void setCouponGrp( String grp );
		public String getCategoryNo();
	}
}
