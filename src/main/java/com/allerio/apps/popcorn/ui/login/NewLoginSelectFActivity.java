/*
 * Hosts the entry screen where the user picks between signing in and creating an account; either
 * choice opens the next screen and finishes this one. Each static start overload clears the
 * logged-in user before launching, optionally passing deep-link extras "type" and "data" or a
 * result code and certification type. onCreate installs the shared permission listener and
 * requests the camera permission under code 75. The listener forwards codes 75, 72 and 76 to the
 * select fragment and uses code 74 to route a freshly logged-in user.
 */
package com.allerio.apps.popcorn.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.join.JoinFActivity;
import com.allerio.apps.popcorn.ui.sns.SNSFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import org.apache.commons.lang3.StringUtils;

public class NewLoginSelectFActivity extends BaseChocoFragmentActivityFinishNotCheck implements
		NewLoginSelectFragment.LoginSelectInterface, SNSFragment.SNSLoginInterface{
	private NewLoginSelectFragment selectFragment;
	private String type;
	private String data;
	/**
	 * Back closes the activity only while this is 0.
	 */
	private int backState = 0;
	protected boolean mIsFromWeb;
	
	public static void start(Context context){
		((ChocoApplication) context.getApplicationContext()).setLoginUser(null);
		Intent intent = new Intent(context, NewLoginSelectFActivity.class);
		context.startActivity(intent);
	}

	public static void start(Context context, int resultCode, String joinCertiType){
		((ChocoApplication) context.getApplicationContext()).setLoginUser(null);
		Intent intent = new Intent(context, NewLoginSelectFActivity.class);
		intent.putExtra("resultCode", resultCode);
		intent.putExtra("joincertitype", joinCertiType);
		context.startActivity(intent);
	}
	
	public static void start(Context context, String type, String seq){
		((ChocoApplication) context.getApplicationContext()).setLoginUser(null);
		Intent intent = new Intent(context, NewLoginSelectFActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", seq);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_select_fragment_activity_layout);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		data = intent.getStringExtra("data");
		
		// The fragment is declared in the layout, so it is looked up rather than added. The
		// listener null-checks it before forwarding.
		selectFragment = (NewLoginSelectFragment) getSupportFragmentManager().findFragmentById(R.id.login_select_fragment);
		
		setActionBarVisible(true);
        setActionBarLayout(R.layout.new_actionbar_back_centertext0);
        setActionBarMenuButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        setActionBarText1(getResources().getString(R.string.str_login_join_member));
        mOnPermissionResultListener = new OnPermissionResultListener() {
			
			@Override
			public void onPermissionResult(int requestCode) {
				if(requestCode == 75){
					if(selectFragment != null){
						selectFragment.permissionResult(requestCode);
					}
				} else if (requestCode == 74){
					type = getIntent().getStringExtra("type");
					data = getIntent().getStringExtra("data");
					// A missing login permission only shows a toast; routing continues regardless.
					if(!PermissionUtils.checkPermission(NewLoginSelectFActivity.this, DefinePermission.Permission.LIST_LOGIN)){
		    			ToastManager.showCardToast(NewLoginSelectFActivity.this,PermissionUtils.getPermissionFailString(NewLoginSelectFActivity.this, DefinePermission.Permission.LIST_LOGIN));
		    		}
					
					ChocoApplication application = ChocoApplication.getInstance();
					// Requires a logged-in user, since getLoginUser() is dereferenced without a
					// null check.
					String userId = application.getLoginUser().getUserNo();
					
					// Type "F" opens the hompy screen and finishes the activity. Other types open
					// the detail screen with SINGLE_TOP and keep this activity open.
					if(!StringUtils.isEmpty(type) && !StringUtils.isEmpty(data)) {
		        		if (type.equals("F")) {
		        			HompyActivityKT.start(NewLoginSelectFActivity.this, data, true, false);
		        			NewLoginSelectFActivity.this.finish();
		        		} else {
		        			DetailAireActivity.start(NewLoginSelectFActivity.this, data, type, Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        		}
		        	} else {
		        		// The address sync runs only on the path to the main screen, never for
		        		// deep-link targets.
		        		application.getAddressDbHandler().syncAddress(userId, false, false, null);
		        		MainFragmentActivity.start(NewLoginSelectFActivity.this);
		        		NewLoginSelectFActivity.this.finish();
		        	}
		    	} else if(requestCode == 72 ||
		    			requestCode == 76){
		    		if(selectFragment != null){
						selectFragment.permissionResult(requestCode);
					}
		    	}
			}
		};
		//사진
		PermissionUtils.shouldShowRequestPermission(this, R.string.str_permission_function_common
				, Manifest.permission.CAMERA, 75, mOnPermissionResultListener);
	}

	@Override
	public void onBackPressed() {
		// While backState is 0, both the system back key and the action-bar back button finish the
		// activity.
		if(backState == 0){
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Deep-link extras are dropped on pause; a later permission result re-reads them from the
		// intent.
		type = null;
		data = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9009 ||
				requestCode == 140081) {
			// These codes belong to the Google sign-in flow and also go directly to the select
			// fragment's Google fragment.
			selectFragment.googlePlusFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClickLogin() {
		// Each choice starts its own screen and finishes this activity, so going back from there
		// does not return here.
		SignInActivity.start(this);
		finish();
	}

	@Override
	public void onClickCreateAccount() {
		JoinFActivity.start(NewLoginSelectFActivity.this);
		finish();
	}

	@Override
	public String getScreenName() {
		return "초기화면";
	}
	
	@Override
	public void loadingPopupWindow(boolean isShow) {
		if(isShow){
    		createLoadingLayout();
    	} else {
    		hideLoadingLayout();
    	}
	}
}
