/*
 * Builds a reusable acticon picker bar: a horizontal group list, a paged item grid with page-dot
 * markers, and a preview view, all inflated into this layout. Showing the bar with animation
 * leads, when the animation ends, to a group-list request. The first successful group page
 * triggers an item request for the selected group. Each item result gets a fresh pager adapter and
 * is cached by group position, so picking that group again reuses it. Group pages are fetched ten
 * at a time as the list scrolls toward entries without data, and confirming reports the chosen
 * group and item to the registered callback.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.acticon.common.ActiconDefines.listType;
import com.weldedex.minihompy.write.acticon.data.ActiconDataProcess;
import com.weldedex.minihompy.write.acticon.data.ActiconDataProcessParam;
import com.weldedex.minihompy.write.common.HorizontalListView;
import com.weldedex.minihompy.write.data.ActiconGroupListData;
import com.weldedex.minihompy.write.data.ActiconItemListData;
import com.weldedex.minihompy9.common.base.BaseImageView;

import java.util.ArrayList;

/*
 * 공용으로 사용할 액티콘뷰
 */
public class WriteActiconBar extends RelativeLayout implements
		View.OnClickListener,  AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
	   ActiconBarWriteLinearLayout.OnKeyboardShownListener, 
	   ActiconPagerAdapter.OnEventListener, ActiconDataProcess.ActiconDataProcessCallback, HorizontalListView.HorizontalScrollCallback{

	/////////////////////////////////////////////////////////////////////////////////
	public interface SetActiconProcessCallback
	{
		/**
		 * Called with true from show and false from hide, so the host can track whether the picker
		 * is open.
		 */
		public void onShowActiconView(boolean isShow);
		
		/**
		 * Called only from the confirm button, with the group's product sequence first, then the
		 * pager's selected item number, URL and name, in that order.
		 */
		public void onSetActicon(int acticonItemType, int itemSeq, String icsUrl, String actionSound);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	private static String guidePrefsName = "acticon_guide";
	/**
	 * isPageRead counts the guide as read only when this key holds the string "1".
	 */
	private static String guidePrefsKey = "kind_guide";
	
	private SetActiconProcessCallback setActiconCallback = null;
	
	// listener that does nothing
	private View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};
	
	Context context = null;
	ViewGroup barLayout = null;
	ViewGroup settingLayout = null;
	
	private ViewPager viewPager = null;
	private LinearLayout pageMarkLayout = null;
	
	ActiconGroupListAdapter groupListAdapter = null;
	ActiconPagerAdapter pagerAdapter = null;
	
	/**
	 * Item lists keyed by group-list position, filled after each successful item load and read
	 * back on reselection; resetBar replaces it with an empty one.
	 */
	SparseArray<ArrayList> pageDataCache = new SparseArray<ArrayList>();
	
	ActiconDataProcess itemDataProcess = null; 
	
	ActiconView acticonView = null;
	private Animation showAnimation;
	/**
	 * Index of the dot currently drawn as selected; createPageMarks resets it to 0.
	 */
	int currentPage;
	/**
	 * Caps how many page dots exist; pages at or past this index are not reflected in the dots.
	 */
	final int maxPageCount = 10;
	
	/**
	 * Number of group pages requested so far; requestData raises it when the request is sent, and
	 * a failed response lowers it again so the next request asks for the same page.
	 */
	int groupPageNo = 0;
	
	TextView dueToText = null;
	
	/**
	 * Set by openWebPage and consumed by OnResume, which then rebuilds the bar.
	 */
	boolean needsRefresh = false;
	
	public void SetActiconSetListener(SetActiconProcessCallback listener)
	{
		this.setActiconCallback = listener;
	}
	/**
	 * Replaces both adapters and the item cache, then restarts group paging: groupPageNo goes to 0
	 * so the request below asks for page 1.
	 */
	void resetBar() {
		// pager adapter 
		viewPager = (ViewPager)findViewById(R.id.acticon_pager);
		pagerAdapter = new ActiconPagerAdapter(context.getApplicationContext(),this);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setEventListener(this);
		
		// group list adapter
		groupListAdapter = new ActiconGroupListAdapter(context);
		((HorizontalListView)settingLayout.findViewById(R.id.listview)).setAdapter(groupListAdapter);
		
		pageDataCache = new SparseArray<ArrayList>();
		// data.
		groupPageNo = 0;
		itemDataProcess = null;
		requestData(listType.acticon_group_list);
	}

	/**
	 * The flag is cleared whether or not a rebuild ran.
	 */
	public void OnResume() {
		if (needsRefresh) {
			resetBar();
		}
		needsRefresh = false;
	}
	
	
	/**
	 * Also frees the preview's bitmaps and drops the reference, after which SetActicon and
	 * ShowAction do nothing.
	 */
	@Override
	public void destroyDrawingCache() {
		if(acticonView != null)
		{
			acticonView.recycleBitmaps();
			acticonView = null;
			}
		
		super.destroyDrawingCache();
	}

	

	//풀었던 메모리를 다시 회수한다.
	public void recycle()
	{
		// Releases the preview, pager and group adapters and leaves their fields null.
		if(acticonView != null)
		{
			acticonView.recycleBitmaps();
			acticonView = null;
			}
		
		if(pagerAdapter != null)
		{
			pagerAdapter.recycle();
			pagerAdapter = null;
			}
		if(groupListAdapter != null)
		{
			groupListAdapter.Recycle();
			groupListAdapter = null;
			}
		System.gc();
	}
	//
	// 생성자
	public WriteActiconBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		System.gc();
		
		this.context = context;
		
		loadShowAnimation();
		
		initViews(context, attrs);
	}
	
	private void initViews(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both layouts are inflated without a parent, and settingLayout is nested inside
		// barLayout, so findViewById on this view reaches views in both.
		barLayout = (ViewGroup)inflater.inflate(R.layout.write_acticon_bar_layout, null);
		settingLayout = (ViewGroup)inflater.inflate(R.layout.acticon_setting_layout, null);
		
		barLayout.addView(settingLayout);
		
		addView(barLayout);
		
		// pager adapter 
		viewPager = (ViewPager)findViewById(R.id.acticon_pager);
		pagerAdapter = new ActiconPagerAdapter(context.getApplicationContext(), this);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setEventListener(this);
		
		findViewById(R.id.layout_btn_gift_shop).setOnClickListener(this);
		
		pageMarkLayout = (LinearLayout)findViewById(R.id.page_mark);
		//pager listener
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Dots stop at maxPageCount, so for 12 pages, selecting page 10 or 11 returns here
				// and dot 9 stays selected.
				if(position >= maxPageCount)
					return;
				
				// Greys the old dot before marking the new one blue, keeping exactly one dot
				// selected.
				pageMarkLayout.getChildAt(currentPage).setBackgroundResource(R.drawable.page_g);
				pageMarkLayout.getChildAt(position).setBackgroundResource(R.drawable.page_b);
				currentPage = position;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		// group list adapter
		groupListAdapter = new ActiconGroupListAdapter(context);
		HorizontalListView listView = (HorizontalListView)settingLayout.findViewById(R.id.listview);
		listView.setAdapter(groupListAdapter);
		listView.setOnHorizontalScroll(this);
		
		//div. listener
		listView.setOnItemClickListener(this);
		
		//액티콘 뷰
		acticonView = (ActiconView)findViewById(R.id.acticon_view); 
		dueToText = (TextView)findViewById(R.id.text_du_to);
		
		findViewById(R.id.btn_acticon_ok).setOnClickListener(this);
		
		// The bar starts hidden; no callback is registered yet, so hide reports nothing to a host
		// here.
		hide();
	}
	
	
	/**
	 * Shows the selected group's due-to text; called after each pager rebuild for a group.
	 */
	void updateDueTo() {
		dueToText.setText(groupListAdapter.GetSelectDueTo());
	}
	
	private void createPageMarks(int pages)
	{
		// 10개가 넘으면 고려하지 않음
		if(pages > maxPageCount)
			pages = maxPageCount;
		
		// Removes the old dots, then adds one 15x15 dot per page, up to maxPageCount, with the
		// first one marked selected.
		if (pageMarkLayout != null) {
			pageMarkLayout.removeAllViews();
			pageMarkLayout = (LinearLayout) findViewById(R.id.page_mark);
		}
		for (int i = 0; i < pages; i++) {
			ImageView iv = new BaseImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.leftMargin = 2;
			lp.rightMargin = 2;
			lp.topMargin = 2;
			iv.setLayoutParams(lp);
			if (i == 0)
				iv.setBackgroundResource(R.drawable.page_b);
			else
				iv.setBackgroundResource(R.drawable.page_g);
			
			pageMarkLayout.addView(iv);
		}
		currentPage = 0;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the bar is shown, back is handled on key-up and consumed here. The bar closes and
		// the event does not reach the hosting screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowActiconBar())
		{
			hide();
			return true;
		}		
		return super.dispatchKeyEvent(event);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only while the settings panel is hidden does the reply layout get this bar as its
		// keyboard listener, together with the new height.
		if (settingLayout.getVisibility() == GONE) {
			ViewGroup replyLayout = (ActiconBarWriteLinearLayout) findViewById(R.id.reply_layout);
			((ActiconBarWriteLinearLayout) replyLayout).setOnKeyboardShownListener(this, h);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	boolean keyboardShown = false;
	public void onKeyboardShown(boolean shown)
	{
		keyboardShown = shown;
	}
	
	public boolean isShowKeyboard() {
		return keyboardShown;
	}

	
	public boolean isShowActiconBar()
	{
		return settingLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * settingLayout becomes visible before the animation starts, so isShowActiconBar is already
	 * true while it runs. Only the animated path leads to onAnimationEnd and its data request.
	 * Both paths hide the receive-failure notice.
	 */
	public void show(boolean animate)
	{		
		if (animate) {
			settingLayout.setVisibility(View.VISIBLE);
			showAnimation.reset();
			startAnimation(showAnimation);
		} else {
			settingLayout.setVisibility(View.VISIBLE);
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_acticon_mode);
		layout.requestFocus();
		layout.setVisibility(LinearLayout.VISIBLE);
		if (setActiconCallback != null)
			setActiconCallback.onShowActiconView(true);
		
		(findViewById(R.id.acticon_receive_fail)).setVisibility(View.GONE);
	}
	
	public void hide()
	{
		((LinearLayout) findViewById(R.id.layout_acticon_mode)).setVisibility(LinearLayout.GONE);
		settingLayout.setVisibility(View.GONE);
		
		// Stops the preview playback along with hiding the panels.
		ShowAction(false, 0);
		if (setActiconCallback != null)
			setActiconCallback.onShowActiconView(false);
	}
	
	protected void onAnimationStart() {
		super.onAnimationStart();
	}
	
	/**
	 * If there is no item process yet, or the process is idle and the group list is still empty,
	 * the group list is requested. In every other case the preview starts after 70 ms.
	 */
	protected void onAnimationEnd() {
		if (itemDataProcess == null) {
			requestData(listType.acticon_group_list);
		} else if (!itemDataProcess.IsReqData()) {
			if (groupListAdapter.getCount() == 0)
				requestData(listType.acticon_group_list);
			else
				ShowAction(true, 70);
		} else {
			ShowAction(true, 70);
		}
		super.onAnimationEnd();
	}
	
	void loadShowAnimation()
	{
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_acticon_bar_show);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	public boolean toggleChecked(View view)
	{
		// The checked state lives in the view's tag under tag_common; a view with no tag counts as
		// unchecked, so the first toggle returns true.
		boolean checked = isChecked(view);
		setChecked(view, null, !checked, false);
		return !checked;
	}

	public void setChecked(View view, TextView textView, boolean checked, boolean needAnim)
	{
		int resId;
		if(checked == true)
		{
			resId = R.drawable.selector_btn_lock;
		}
		else
		{
			resId = R.drawable.selector_btn_unlock;
		}
			
		view.setBackgroundResource(resId);
		view.setTag(R.integer.tag_common, checked);
	}
	
	public boolean isChecked(View view)
	{
		Object value = view.getTag(R.integer.tag_common);
		return value == null? false : (Boolean)value;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_acticon_ok :
				// Reports only when both a group and an item are selected, with -1 meaning none;
				// otherwise the click does nothing and the bar stays open.
				if(setActiconCallback != null && pagerAdapter.GetSelectIActiconNo() != -1 && groupListAdapter.GetSelectProductSeq() != -1)
				{
					setActiconCallback.onSetActicon(groupListAdapter.GetSelectProductSeq(), pagerAdapter.GetSelectIActiconNo(), pagerAdapter.GetSelectIActiconUrl(), pagerAdapter.GetSelectIActiconName());
					hide();
				}
				break;
			case R.id.btn_gift_shop :
			case R.id.layout_btn_gift_shop : {
				String link = "http://m.giftshop.example/webview/item/main.asp?f=app_gift";
				openWebPage(context.getString(R.string.acticon), link);
				break;
			}
		}
	}
	
	/**
	 * Only marks the bar for a rebuild on the next OnResume; title and link are not used here.
	 */
	void openWebPage(String title, String link)
	{
		needsRefresh = true;
	}
	
	/**
	 * A missing key gives false, but any exception while reading preferences falls through to
	 * true.
	 */
	public static boolean isPageRead(Context context)
	{
		try {
			SharedPreferences prefs = context.getSharedPreferences(guidePrefsName, Context.MODE_PRIVATE);
			String val = prefs.getString(guidePrefsKey, null);
			return "1".equals(val);
		} catch (Exception e) {}
		
		return true;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	// ACTICON DATA PROCESS
	private final int pageSize = 10;
	/**
	 * Returns false only when an item request is already in flight. A cache hit and every started
	 * request return true.
	 */
	private boolean requestData(listType type)
	{
		ActiconDataProcessParam param = new ActiconDataProcessParam();
		param.setProcessType(type);
		
		switch (type) {
		case acticon_group_list: {
			ActiconDataProcess process = new ActiconDataProcess(getContext());
			
			// Page numbers sent are one-based: with groupPageNo at 0 this asks for page 1, and the
			// counter rises right away, before any response.
			param.setParam("pn", groupPageNo + 1);
			param.setParam("ps", pageSize);		
			process.reqData(param, this);
			
			groupPageNo++;
			break;
		}
		case acticon_list: {
			// Bitmap data is cleared even when the in-flight check below returns early.
			pagerAdapter.ClearBitmapData();			
			if (itemDataProcess != null && itemDataProcess.IsReqData())
				return false;
			
			// A cached group is shown from memory: a new adapter is built, with no network call
			// and no loading indicator.
			ArrayList dataList = (ArrayList) pageDataCache.get(groupListAdapter.GetSelectItemPosition());
			if (dataList != null) {
				
				if( pagerAdapter != null )
					pagerAdapter.recycle();
				pagerAdapter = null;
				pagerAdapter = new ActiconPagerAdapter(context.getApplicationContext(), this);
				viewPager.setAdapter(pagerAdapter);
				pagerAdapter.setEventListener(this);
				pagerAdapter.SetData(dataList);
				pagerAdapter.notifyDataSetChanged();
				
				createPageMarks(pagerAdapter.getCount());
				updateDueTo();
				
				return true;
			}
			
			int productSeq = groupListAdapter.GetSelectProductSeq();
			int storeSeq = groupListAdapter.GetSelectStoreSeq();
			param.setParam("product_seq", productSeq);
			param.setParam("store_seq", storeSeq);
			
			// Kept in a field so IsReqData can block a second item request and group clicks while
			// this one runs.
			itemDataProcess = new ActiconDataProcess(getContext());
			itemDataProcess.reqData(param, this);
			
			View indicator = findViewById(R.id.icon_img_loading_tatal);
			indicator.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
		
		return true;
	}
	
	@Override
	public void onGroupListDataCompleted(boolean success, listType type, ActiconGroupListData itemData) {
		if (success && itemData != null)
		{
			// Only the first group page loaded into an empty adapter triggers an item request;
			// later pages just update the list.
			boolean firstTime = groupListAdapter.getCount() == 0? true : false;
			groupListAdapter.SetData(itemData);
			
			if (firstTime)
				requestData(listType.acticon_list);
		}
		else {
			View indicator = findViewById(R.id.icon_img_loading_tatal);
			indicator.setVisibility(View.GONE);
			
			View failIndicator = findViewById(R.id.acticon_receive_fail);
			failIndicator.setVisibility(View.VISIBLE);
			// Rolls back the page counter so the next scroll or show asks for the same page again.
			groupPageNo--;
		}
	}

	@Override
	public void onActicon_ItemListDataCompleted(boolean success, listType type, ActiconItemListData itemData) {
		if (success) {

			if( pagerAdapter != null )
				pagerAdapter.recycle();
			pagerAdapter = null;
			pagerAdapter = new ActiconPagerAdapter(context.getApplicationContext(), this);
			pagerAdapter.setEventListener(this);
			viewPager.setAdapter(pagerAdapter);
			// Cached only when SetData returns a list, so a null result is fetched again next
			// time.
			ArrayList dataList = pagerAdapter.SetData(itemData);
			if (dataList != null)
				pageDataCache.put(groupListAdapter.GetSelectItemPosition(), dataList);
			
			createPageMarks(pagerAdapter.getCount());
			
			View indicator = findViewById(R.id.icon_img_loading_tatal);
			indicator.setVisibility(View.GONE);
			
			// The preview plays automatically only while exactly one group page has been
			// requested.
			if (groupPageNo == 1)
				ShowAction(true, 200);
			
			updateDueTo();
		}
		else {
			
			if( pagerAdapter != null )
				pagerAdapter.recycle();
			
			pagerAdapter = null;
			pagerAdapter = new ActiconPagerAdapter(context.getApplicationContext(), this);
			viewPager.setAdapter(pagerAdapter);
			// The error adapter is not cached, so choosing this group again retries the request.
			pagerAdapter.SetError();
			
			View indicator = findViewById(R.id.icon_img_loading_tatal);
			indicator.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onSelestActicon(String episodeUrl, int episodeSeq){
		SetActicon(episodeUrl, episodeSeq);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while an item request runs or when the group is already selected.
		if (itemDataProcess.IsReqData())
			return;
		if (groupListAdapter.GetSelectItemPosition() == position)
			return;
		
		groupListAdapter.selectItem(position);
		requestData(listType.acticon_list);
	}
	
	public void SetActicon(String episodeUrl, int episodeSeq)
	{
		if(acticonView != null)
			acticonView.SetActicon(episodeUrl, episodeSeq);
	}
	
	public void ShowAction(boolean isStart, long startDelay)
	{
		if(acticonView != null)
			acticonView.ShowAction(isStart, startDelay);
	}
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onHorizontalScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// getUnSetItemDataPosition returns -1 when no group entry is waiting for data.
		if (groupListAdapter.getUnSetItemDataPosition() == -1)
			return;

		int nextSetItemPos = groupListAdapter.getUnSetItemDataPosition();
		int scrollPos = firstVisibleItem + visibleItemCount;
		if (nextSetItemPos < scrollPos) {
			// For example, with pageSize 10, groupPageNo 1 and items 5 to 11 visible, scrollPos is
			// 12. If the first entry without data is at 10, then 10 < 12 and 10 < 12, so page 2 is
			// requested. Once groupPageNo is 2, 20 >= 12 returns early.
			if (groupPageNo * pageSize >= scrollPos)
				return;
			requestData(listType.acticon_group_list);
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
