/*
 * Hosts the friend-management fragment declared in its layout under a back-only action bar. It
 * forwards the permission result for request code 21 from the base activity's listener to that
 * fragment.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.pelridor.minihompy.R;

public class ManageFriendsFActivity extends BaseChocoFragmentActivity {
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, ManageFriendsFActivity.class);
		ctx.startActivity(intent);
	}
	
	ManageFriendsFragment friendsFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_friends_fragment_activity_layout);
		setupActionBar();
		
		// Looked up after setContentView, because the fragment only exists once the layout has
		// been inflated.
		friendsFragment = (ManageFriendsFragment) getSupportFragmentManager().findFragmentById(R.id.manage_friends_fragment);
		
		// Only request code 21 is passed on to the fragment's permissionResult; any other code is
		// ignored.
		mOnPermissionResultListener = new OnPermissionResultListener() {
			
			@Override
			public void onPermissionResult(int requsetCode) {
				// 연락처 권한 요청 결과
				if(requsetCode == 21) {
					friendsFragment.permissionResult(requsetCode);
				}
			}
		};
	}
	
	private void setupActionBar() {
		setActionBarLayout(R.layout.actionbar_back_centertext_ok);
		setActionBarVisible(true);

		setActionBarText1(getString(R.string.str_setting_manage_friends));

		setActionBarButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The second action-bar button is hidden, so only the back button is active.
		setActionBarVisibleButton2(false);
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen directly with finish instead of calling the superclass handler.
		finish();
	}
	
}
