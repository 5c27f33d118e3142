/*
 * Hosts the profile-editing fragment under an action bar with a back button and an OK button.
 * onCreate inflates the layout, finds the fragment, configures the action bar, then installs a
 * permission-result listener that passes each request type on to the fragment. The OK button runs
 * the fragment's profileModifyListener and starts disabled.
 */
package com.allerio.apps.popcorn.ui.profileModify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.pelridor.minihompy.R;

public class ProfileModifyFActivity extends BaseChocoFragmentActivity {

	private ProfileModifyFragment profileFragment; 
	
	
	/**
	 * The context is cast to Activity, so callers must pass an Activity or the cast throws
	 * ClassCastException.
	 */
	public static void startActivityForResult(Context context, int requestCode) {
		Intent intent = new Intent(context, ProfileModifyFActivity.class);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	 
	public static void start(Context context) {
		Intent intent = new Intent(context, ProfileModifyFActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_modify_fragment_activity_layout);
		profileFragment = (ProfileModifyFragment) getSupportFragmentManager().findFragmentById(R.id.profile_modify_fragment);
		// Must run after the fragment lookup above, because it reads
		// profileFragment.profileModifyListener.
		permissionHelper(); 
		mOnPermissionResultListener = new OnPermissionResultListener() {
			@Override
			public void onPermissionResult(int requestType) {
				// The fragment may be absent from the layout, so results are dropped rather than
				// forwarded.
				if(profileFragment != null){
					profileFragment.permissionResult(requestType);
				}
			}
		};
	}

	private void permissionHelper() {
		setActionBarVisible(true);
		setActionBarLayout(R.layout.actionbar_back_centertext_ok);
		setActionBarText1(getString(R.string.str_profile_edit));
		setActionBarButton2SetBackground(R.drawable.topbar_ok_button_selector);
		setActionBarButton1OnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
		setActionBarButton2OnClick(profileFragment.profileModifyListener);
		// Stays disabled until the fragment's updateOkButtonState sees a change.
		setActionBarButton2Enabled(false);
	}
	 
	 
}
