/*
 * Integrated version of the additional-info screen, built around a VodInfo item and an optional
 * list of folders. The static startActivityForResult overloads put the item, a mode and an entry
 * key into the intent, and one of them also adds the folder list and the caller's intent action.
 * onCreate finds the fragment declared in the layout and passes it the entry key and the folder
 * list when those extras exist. The action bar's back button closes the screen and its OK button
 * calls the fragment's saveInfo. Activity results are forwarded to the fragment.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allerio.apps.popcorn.model.mov.ChannelListItem;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * The extra keys match those of MoreInfoFActivity, but unlike there, no overload here adds a
 * contentTypeCode extra.
 */
public class MoreInfoIntegratedFActivity extends BaseChocoFragmentActivity{

	public static final String ADDTIONALINFOITEM = "AddtionalInfoItem";
	public static final String ADDTIONALINFOMODE = "AddtionalInfoMode";

	public static final String KEY_FOLDER_LIST = "KEY_FOLDER_LIST";
	
	public static final String KEY_ENTER = "KEY_ENTER";
	public static final String ENTER_PHOTO_VIDEO = "ENTER_PHOTO_VIDEO";
	public static final String ENTER_VIDEO_UPLOAD = "ENTER_VIDEO_UPLOAD";
	public static final String ENTER_VIDEO_MODIFY = "ENTER_VIDEO_MODIFY";
	public static final String ENTER_TEN_VIDEO = "ENTER_TEN_VIDEO";
	
	public static final String USE_SNS_POST = "USE_SNS_POST";
	public static final String REGI_TO = "REGI_TO";
	
	/**
	 * The only overload that passes the folder list, and the only one that copies the caller's
	 * intent action onto the new intent.
	 */
	public static void startActivityForResult(Activity activity, String keyEnter, int requestCode, VodInfo item, int mode,
			ArrayList<ChannelListItem> folderList
			) {
		Intent intent = new Intent(activity, MoreInfoIntegratedFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra(KEY_ENTER, keyEnter);
		intent.putParcelableArrayListExtra(KEY_FOLDER_LIST, folderList);
		// The action is copied only when it is non-null and non-empty, because
		// StringUtils.isNotEmpty rejects both cases; the caller's own intent must not be null.
		String action = activity.getIntent().getAction();
		if(StringUtils.isNotEmpty(action)){
			intent.setAction(action);			
		}
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Adds USE_SNS_POST and REGI_TO but no folder list, so the fragment's setmFolderList is not
	 * called for screens opened this way.
	 */
	public static void startActivityForResult(Activity activity, String keyEnter, int requestCode, VodInfo item, int mode, boolean useSnsPost, int regiTo) {
		Intent intent = new Intent(activity, MoreInfoIntegratedFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra(KEY_ENTER, keyEnter);
		intent.putExtra(USE_SNS_POST, useSnsPost);
		intent.putExtra(REGI_TO, regiTo);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Edit entry: the entry key is fixed to ENTER_VIDEO_MODIFY, and contentNo travels as a plain
	 * string extra.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, VodInfo item, int mode, String contentNo) {
		Intent intent = new Intent(activity, MoreInfoIntegratedFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra("contentNo", contentNo);
		intent.putExtra(KEY_ENTER, ENTER_VIDEO_MODIFY);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startActivityForResult(Activity activity, int requestCode, VodInfo item, int mode, String contentNo, boolean useSnsPost) {
		Intent intent = new Intent(activity, MoreInfoIntegratedFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra("contentNo", contentNo);
		intent.putExtra(KEY_ENTER, ENTER_VIDEO_MODIFY);
		intent.putExtra(USE_SNS_POST, useSnsPost);
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * The result returns to the calling fragment, and the entry key is fixed to ENTER_PHOTO_VIDEO.
	 */
	public static void startActivityForResult(Fragment fragment, int requestCode, VodInfo item, int mode) {
		Intent intent = new Intent(fragment.getActivity(), MoreInfoIntegratedFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra(KEY_ENTER, ENTER_PHOTO_VIDEO);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	private MoreInfoIntegratedFragment fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_info_fragment_layout_weldedex);
		// The fragment comes from the layout set on the line above, so the order of these two
		// calls matters.
		fragment = (MoreInfoIntegratedFragment) getSupportFragmentManager().findFragmentById(R.id.more_info_fragment);
		Intent intent = getIntent();
		// The two extras are checked separately, so a screen may get an entry key, a folder list,
		// both or neither.
		if(intent != null){			
			if (intent.hasExtra(KEY_ENTER)) {
				enterKey = intent.getStringExtra(KEY_ENTER);
				fragment.setEnter(enterKey);
			}
			if(intent.hasExtra(KEY_FOLDER_LIST)){				
				// The list read back from the intent is handed to the fragment and also kept in
				// mFolderList.
				mFolderList = intent.getParcelableArrayListExtra(KEY_FOLDER_LIST);
				fragment.setmFolderList(mFolderList);
			}
		}
		
		setupActionBar();
	}
	
	private ArrayList<ChannelListItem> mFolderList;
	private String enterKey;
	
	private void setupActionBar() {
		setActionBarVisible(true);
		setActionBarLayout(R.layout.actionbar_weldedex_videoupload2);
		
		setActionBarText1(getString(R.string.write_setting_title));
		
		//backpressed
		setActionBarButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// OK starts out disabled, and nothing in this class enables it.
		setActionBarButton2Enabled(false);
		
		setActionBarButton2OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.saveInfo();
			}
		});
	}
	
	@Override
	public String getScreenName() {
		// An unset or unrecognised entry key returns null.
		if(ENTER_PHOTO_VIDEO.equals(enterKey)){			
			return "사진영상>상세입력";
		}else if(ENTER_TEN_VIDEO.equals(enterKey)){			
			return "10초영상>상세입력";
		}else if(ENTER_VIDEO_UPLOAD.equals(enterKey)){
			return "영상등록 상세입력";
		}else if(ENTER_VIDEO_MODIFY.equals(enterKey)){
			return "영상수정>상세";
		}
		return null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to the fragment, whatever its request code.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
