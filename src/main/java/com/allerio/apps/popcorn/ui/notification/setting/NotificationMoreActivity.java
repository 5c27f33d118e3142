/*
 * Screen that lists notification classes with their block flags and lets the user toggle them. On
 * creation it requests the current list for this user. A success result (code 100) fills the
 * adapter, hides the loading view and sets loaded. Taps flip blockYn in place on the shared
 * codeValues list. On back, once loaded is set, it sends all codes and flags back and finishes on
 * success.
 */
package com.allerio.apps.popcorn.ui.notification.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.notification.setting.GetNotifyCommand;
import com.allerio.apps.popcorn.command.notification.setting.SetNotifyCommand;
import com.allerio.apps.popcorn.model.notification.setting.CodeValue;
import com.allerio.apps.popcorn.model.notification.setting.ResultNotify;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.util.ArrayList;

public class NotificationMoreActivity extends BaseChocoFragmentActivity{
	private ListView listView;
	private View loadingView;
	
	private ResultListener<ResultNotify> getNotifyListener;
	private ResultListener<ResultNotify> setNotifyListener;
	private GetNotifyCommand getNotifyCommand;
	private SetNotifyCommand setNotifyCommand;
	private NotificationSettingItemListAdapter adapter;
	
	/**
	 * The adapter holds this same list, so flips made by its click handler are what
	 * lifecycleHandler later sends.
	 */
	private ArrayList<CodeValue> codeValues;
	
	private ChocoApplication app = ChocoApplication.getInstance();
	protected static final String TAG = "NotificationItemDialog";
	
	/**
	 * Set only after a successful load, so onBackPressed never runs the save while codeValues is
	 * still null.
	 */
	private boolean loaded;
	
    /**
     * start activity from other activity
     * @param cx
     */
    public static void start(final Context cx){
    	Intent intent = new Intent(cx, NotificationMoreActivity.class);
    	cx.startActivity(intent);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.notification_setting_more_layout);
		listView = (ListView)findViewById(R.id.noti_setting_item_lv);
		loadingView = findViewById(R.id.noti_setting_loading);
		
		// Sets up the action bar, then starts the load; the list is filled only when the response
		// arrives.
		permissionHelper();	
		scopeHelper();
	}
	
	/**
	 * Configures the action bar with a centred title; its first button calls onBackPressed, so it
	 * also triggers the save.
	 */
	private void permissionHelper() {
		setActionBarLayout(R.layout.actionbar_back_centertext);
		setActionBarVisible(true);
		setActionBarText1(getResources().getString(R.string.str_noti_setting_item));
		setActionBarButton1OnClick(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// save the changed settings once they have been loaded
		if ( loaded ) lifecycleHandler();
	}
	
	/**
	 * Builds the adapter over codeValues and wires each tap to flip that entry's blockYn, e.g. "N"
	 * becomes "Y" and any other value becomes "N"; the adapter then redraws the icon from the new
	 * value.
	 */
	private void resultHelper() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		adapter = new NotificationSettingItemListAdapter(this, inflater, codeValues);
		adapter.setOnItemCheckClickListener(new NotificationSettingItemListAdapter.onItemCheckClickListener() {
			@Override
			public void onCheckClick(int position) {
				CodeValue val = codeValues.get(position);
				String noticeVal = CheckNotiCode.notStringFromString(val.getBlockYn());
				val.setBlockYn(noticeVal);
			}
		});
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		adapter.setCodeValue(codeValues);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Requests the current settings with the user number and inType "A"; the listener below runs
	 * when the command completes.
	 */
	private void scopeHelper() {
		getNotifyListener = new DefaultResultListener() {
			@Override
			public void onFail() {}
			
			@Override
			public void onResult(Object t) {
				handleResult((ResultNotify) t);
			}
			
			public void handleResult(ResultNotify result){
				// Late or empty results are dropped; since onFail does nothing, a failed load
				// leaves loading visible and loaded false, so back skips the save.
				if(isFinishing() || result == null)
					return;
				// Code 100 means success; any other code shows the result message as a toast
				// unless it is empty.
				if (result.getResultCodeInt() == 100){
					codeValues = result.getResultData();
					resultHelper();
					loaded = true;
					loadingView.setVisibility(View.GONE);
				}else if (!result.getResultMessage().equalsIgnoreCase("")) {
					ToastManager.showToast(NotificationMoreActivity.this, result.getResultMessage());
				}
			}
		};
		
		getNotifyCommand = new GetNotifyCommand(getNotifyListener, NotificationMoreActivity.this, ResultNotify.class, true);
		getNotifyCommand.put("userNo", app.getUserNo());
		getNotifyCommand.put("inType", "A");
		getNotifyCommand.execute();
	}
	
	/**
	 * Sends every entry back as two parallel comma-joined strings, each with a trailing comma. For
	 * example, codes A1 and B2 with flags N and Y give "A1,B2," and "N,Y,". Position i in one
	 * string pairs with position i in the other.
	 */
	private void lifecycleHandler() {
		setNotifyListener = new DefaultResultListener() {
			@Override
			public void onFail() {}
			
			@Override
			public void onResult(Object t) {
				handleResult((ResultNotify) t);
			}
			
			public void handleResult(ResultNotify result){
				if(result == null || isFinishing())
					return;
				// On success the activity finishes; otherwise the message is shown and the screen
				// stays open.
				if (result.getResultCodeInt() == 100){
					finish();
				}else if (!result.getResultMessage().equalsIgnoreCase("")) {
					ToastManager.showToast(NotificationMoreActivity.this, result.getResultMessage());
				}
			}
		};
		setNotifyCommand = new SetNotifyCommand(setNotifyListener, NotificationMoreActivity.this, ResultNotify.class, true);
		setNotifyCommand.put("userNo", app.getUserNo());
		setNotifyCommand.put("inType", "A");
		
		// An empty list sends two empty strings.
		int noticeSize = codeValues.size();
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		for ( int i=0; i<noticeSize; i++ ) {
			CodeValue val = codeValues.get(i);
			sb1.append(val.getNoticeClassCode());
			sb1.append(",");
			sb2.append(val.getBlockYn());
			sb2.append(",");
		}
		setNotifyCommand.put("noticeClassCodeArray", sb1.toString());
		setNotifyCommand.put("blockYnArray", sb2.toString());
		
		setNotifyCommand.execute();
	}
}
