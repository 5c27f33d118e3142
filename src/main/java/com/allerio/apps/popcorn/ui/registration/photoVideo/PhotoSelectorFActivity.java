/*
 * Photo-picking screen that hosts a selector fragment declared in its layout and shows the current
 * selection count in its action-bar title. A caller fragment opens it with a selectedCount extra
 * and gets the result back. The OK button starts disabled and calls the fragment's goPhotoVideo.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

public class PhotoSelectorFActivity extends BaseChocoFragmentActivity {
	
	private PhotoSelectorFragment fragment;
	
	public static void startActivityForResult(Fragment fragment, int requestCode, int selectedCount){
		Intent intent = new Intent(fragment.getActivity(), PhotoSelectorFActivity.class);
		intent.putExtra("selectedCount", selectedCount);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_selector_fragment_layout);
		fragment = (PhotoSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.photos_selector_fragment);
		setupActionBar();
	}
	
	void setupActionBar() {
		setActionBarVisible(true);
		setActionBarLayout(R.layout.actionbar_back_centertext_ok);
		// The title is first formatted with a count of 0; the no-argument setActionBarText1 later
		// refreshes it.
		setActionBarText1(getString(R.string.str_photo_selector, 0));
		setActionBarButton2SetBackground(R.drawable.topbar_ok_button_selector);
		
		//backpressed
		setActionBarButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarButton2OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.goPhotoVideo();
			}
		});
		
		setActionBarButton2Enabled(false);
	}
	
	@Override
	public void onBackPressed() {
		// Back only finishes the activity and does not call the base implementation.
		finish();
	}

	/**
	 * Re-formats the title with the fragment's current selection count, so the fragment must
	 * already be attached.
	 */
	public void setActionBarText1() {
		setActionBarText1(getString(R.string.str_photo_selector, fragment.getSelectedCount()));
	}
}
