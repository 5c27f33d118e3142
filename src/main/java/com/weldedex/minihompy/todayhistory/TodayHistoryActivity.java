/*
 * Shows a pager of today's-history entries for one home ID, over a blurred background and a
 * four-digit month/day label. onCreate reads homeId and an optional todayDate, then requests the
 * home view. bindHomeView stores that result and either requests history for todayDate or sets up
 * the pager for today, and bindTodayHistory replaces the list and sets it up for the given date.
 * The date label opens TodayDatePickerDialog on the month and day last shown, and the activity
 * stays registered on the bus from onCreate to onDestroy to receive TodayHistoryEvent.
 */
package com.weldedex.minihompy.todayhistory;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.activity.BaseToolBarActivity;
import com.common.util.BlurUtil;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.data.Summary;
import com.weldedex.minihompy.home.event.TodayHistoryEvent;
import com.weldedex.minihompy.todayhistory.converter.TodayHistoryListConverter;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.HomeViewCallback;
import unnamed.TodayHistoryCallback;
import unnamed.DatePickerDialogClickListener;

public class TodayHistoryActivity extends BaseToolBarActivity {

	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_today_history;
	}

    @Override
    protected String getToolbarTitle()
    {
        return null;
    }

	@Override
	protected void initView() {

	}

    public static final String FROM = "TodayHistory";

    private String homeId;
    private MinihompyViewData homeViewData;
    private RestCallback<MinihompyViewData> homeViewCallback;
    private RestCallback<ArrayList<TodayHistoryData>> todayHistoryCallback;

    @Bind(R.id.imgFill) ImageView bgImgView;
    @Bind(R.id.month1) ImageView month1ImageView;
    @Bind(R.id.month2) ImageView month2ImageView;
    @Bind(R.id.day1) ImageView day1ImageView;
    @Bind(R.id.day2) ImageView day2ImageView;
    @Bind(R.id.select_date_layout) LinearLayout selectDateLayout;
    @Bind(R.id.vpFragments) ViewPager vpFragments;
    /**
     * The month and day last shown, as numbers such as 3 and 15, set by setDateImages and passed
     * to the date picker as its starting value. Both stay 0 until a date is shown.
     */
    private int month = 0;
    private int day = 0;
    private String todayDate;

    private TodayDatePickerDialog datePickerDialog;

    /**
     * Pager data built by setupViews: either the home view's list, or a one-item placeholder when
     * that list is null or empty.
     */
    ArrayList<TodayHistoryData> mTodayHistoryList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BusProvider.getInstance().register(this);

		// homeId and todayDate come from the launching Intent on first creation and from the saved
		// state after recreation, because onSaveInstanceState stores both under the same keys.
		if (savedInstanceState == null)
		{
			homeId = getIntent().getStringExtra("homeId");
            todayDate = getIntent().getStringExtra("todayDate");
		}
		else
		{
			homeId = savedInstanceState.getString("homeId");
            todayDate = savedInstanceState.getString("todayDate");
		}

        requestHomeView();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState)
    {
		outState.putString("homeId", homeId);
        outState.putString("todayDate", todayDate);
		super.onSaveInstanceState(outState);
	}

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void stopRequest() {
        // Only flags the callbacks through setIsCanceled. A callback is null only if its request
        // was never made.
        if(homeViewCallback != null) {
            homeViewCallback.setIsCanceled(true);
        }
        if(todayHistoryCallback != null) {
            todayHistoryCallback.setIsCanceled(true);
        }
    }

    private void requestHomeView() {
		homeViewCallback = new HomeViewCallback(this, mContext);

        HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter())
                .getHomeView(homeId, null, homeViewCallback);
    }

    private void requestTodayHistory(String date) {
        HashMap<String, String> values = new HashMap<>();
        values.put("today", date);

        // The field holds only the newest history callback, so stopRequest can flag only the
        // latest history request.
        todayHistoryCallback = new TodayHistoryCallback(this, mContext, date);

        HttpUtil.getHttpInstance(ApiType.openApi, new TodayHistoryListConverter())
                .getListTodayHistory(homeId, values, todayHistoryCallback);
    }

	private void setupViews(boolean isToday, String date) {

		// Does nothing until the home view has been stored. Both bind methods reach here only
		// after homeViewData is set.
		if(homeViewData != null) {

            //Empty data
            if( homeViewData.todaysHistory == null ) {
                mTodayHistoryList = new ArrayList();
            } else {
                mTodayHistoryList = homeViewData.todaysHistory;
            }

            // An empty list gets one placeholder entry so the pager still has a page: displayMode
            // 0 when homeId is the user's own, 3 otherwise.
            if( mTodayHistoryList.size() == 0) {
                TodayHistoryData allDeletedData = new TodayHistoryData();
                if(UserManager.isItMyHompy(mContext, homeId) ){
                    //본인일때 오늘 이력이 없는 경우
                    allDeletedData.displayMode = 0;
                }else{
                    //남일때 오늘 이력이 없는 경우.
                    allDeletedData.displayMode = 3;
                }
                mTodayHistoryList.add( 0, allDeletedData );
            }

			/* 1. 1_1. 타이틀 페이저 데이터 세팅 */
            FragmentManager fm = getSupportFragmentManager();
            TodayHistoryPagerAdapter pagerAdapter = new TodayHistoryPagerAdapter(fm, homeId, mTodayHistoryList, date);
            vpFragments.setAdapter(pagerAdapter);
            // Pages draw into the padding, sit 22 pixels apart, and one page is kept alive on each
            // side of the current one.
            vpFragments.setClipToPadding(false);
            vpFragments.setPageMargin(22);
            vpFragments.setOffscreenPageLimit(1);

			/* 2. 배경화면 세팅 */
			String headImgPath = null;
			// The background uses the first entry whose summary has a non-empty image. With no
			// such entry, setBackgroundImage falls back to the default drawable.
			if( mTodayHistoryList != null && mTodayHistoryList.size() > 0) {
				for( int i = 0; i < mTodayHistoryList.size(); i++) {
					if( mTodayHistoryList.get(i).summaryModel == null)
						continue;
					if( mTodayHistoryList.get(i).summaryModel.image == null
							|| mTodayHistoryList.get(i).summaryModel.image.length() <= 0)
						continue;

					headImgPath = mTodayHistoryList.get(i).summaryModel.image;
					break;
				}
			}
			setBackgroundImage(headImgPath);

			/* 3. 오늘 날짜 세팅 */
			if(isToday) {
                setTodayDate();
			} else {
                setDateFromString(date);
			}
		}
    }

    @Subscribe
    public void onEvent(TodayHistoryEvent event) {
        // Moves the pager to the event's position only while pendingScroll is true and the current
        // page is not 1, then clears the flag so later events are ignored.
        if( vpFragments.getCurrentItem() != 1 && pendingScroll ) {
            vpFragments.setCurrentItem(event.position);
            pendingScroll = false;
        }
    }

    private void setBackgroundImage(String url) {
        if( url == null ) {
            bgImgView.setImageResource(R.drawable.thumb_img_default);
        } else {
            String imageUrl = DataUtil.getDefaultThumbImageUrl(url);
            BlurUtil.Blur(mContext, imageUrl, bgImgView, R.drawable.thumb_img_default);
        }
    }

    private void setTodayDate() {
        Date date = new Date();
        // Date.getMonth is zero-based, hence the +1. Each value is split into tens and ones
        // digits, e.g. month 7 and day 15 give 0, 7, 1, 5.
        int month = date.getMonth() + 1;
        int day = date.getDate();
        setDateImages( month > 9 ? month / 10 : 0 ,
                month % 10,
                day > 9 ? day / 10 : 0,
                day % 10);
    }

    private void setDateFromString(String date) {
        // Expects exactly four characters in MMDD order, e.g. "0315" gives the digits 0, 3, 1, 5.
        // Any other length, or null, shows today's date instead. The tens digits are parsed with 0
        // and the ones digits with 1 as the second argument.
        if( date != null && date.length() == 4) {
            String m1 = date.substring(0, 1);
            String m2 = date.substring(1, 2);
            String d1 = date.substring(2, 3);
            String d2 = date.substring(3, 4);

            setDateImages(DataUtil.parseInt(m1, 0),
                    DataUtil.parseInt(m2, 1),
                    DataUtil.parseInt(d1, 0),
                    DataUtil.parseInt(d2, 1));
        } else {
            setTodayDate();
        }
    }

    private void setDateImages(int m1, int m2, int d1, int d2) {
        selectDateLayout.setVisibility(View.VISIBLE);
        // Each digit picks a drawable by name, e.g. 7 looks up "fd_td_7". getIdentifier returns 0
        // when no drawable has that name.
        int resM1 = getResources().getIdentifier("fd_td_" + m1, "drawable", mContext.getPackageName());
        int resM2 = getResources().getIdentifier("fd_td_" + m2, "drawable", mContext.getPackageName());
        int resD1 = getResources().getIdentifier("fd_td_" + d1, "drawable", mContext.getPackageName());
        int resD2 = getResources().getIdentifier("fd_td_" + d2, "drawable", mContext.getPackageName());

        month1ImageView.setImageResource(resM1);
        month2ImageView.setImageResource(resM2);
        day1ImageView.setImageResource(resD1);
        day2ImageView.setImageResource(resD2);

        // Rebuilds the numbers from the digits, e.g. 1 and 5 give 15, so the picker opens on the
        // date last shown.
        month = (m1 * 10) + m2;
        day = (d1 * 10) + d2;
    }

    private boolean pendingScroll = true;

    @OnClick({R.id.select_date_layout, R.id.close_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_date_layout:
                showDatePicker();
                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }

    private void showDatePicker() {
        // A new dialog is created for each tap and kept in the field so that getDatePickerDialog
        // can return it.
        datePickerDialog = new TodayDatePickerDialog(mContext, month, day);
        datePickerDialog.setOnCommonDialogClickListener(new DatePickerDialogClickListener(this));
        datePickerDialog.show();
    }

    /**
     * Static accessors for the callback and listener classes of package unnamed.
     */
    public static void bindHomeView(TodayHistoryActivity activity, MinihompyViewData data) {
        // Stores the home view, then either fetches history for a non-empty todayDate or sets up
        // today's view from the home data straight away.
        activity.homeViewData = data;
        if (activity.todayDate != null && activity.todayDate.length() > 0) {
            activity.requestTodayHistory(activity.todayDate);
        } else {
            activity.setupViews(true, null);
        }
    }

    public static void bindTodayHistory(TodayHistoryActivity activity, ArrayList<TodayHistoryData> list, String date) {
        // Ignored when no home view is stored. Otherwise the list replaces the home view's own
        // history and the views are rebuilt for the given date instead of today.
        if (activity.homeViewData != null) {
            activity.homeViewData.todaysHistory = list;
            activity.setupViews(false, date);
        }
    }

    /**
     * Returns the dialog last created by showDatePicker, which is null before the first tap on the
     * date label.
     */
    public static TodayDatePickerDialog getDatePickerDialog(TodayHistoryActivity activity) {
        return activity.datePickerDialog;
    }

    public static void requestTodayHistoryFor(TodayHistoryActivity activity, String date) {
        activity.requestTodayHistory(date);
    }
}
