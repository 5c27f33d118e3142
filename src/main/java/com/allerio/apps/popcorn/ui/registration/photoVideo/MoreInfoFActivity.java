/*
 * Screen for entering additional details about a photo video, a video upload or a video edit,
 * shown by a fragment declared in its layout. Callers open it through one of the static
 * startActivityForResult overloads, which pack the item, a mode and an entry key into the intent.
 * onCreate finds the fragment and passes the entry key to it. The action bar's back button closes
 * the screen and its OK button asks the fragment to save. Results that reach this activity are
 * forwarded to the fragment.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allerio.apps.popcorn.model.registration.AddtionalInfoItem;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

/**
 * Every intent extra key and entry value below is a fixed string, so the launching screen and this
 * screen must use these constants rather than their own literals.
 */
public class MoreInfoFActivity extends BaseChocoFragmentActivity {

	public static final String ADDTIONALINFOITEM = "AddtionalInfoItem";
	public static final String ADDTIONALINFOMODE = "AddtionalInfoMode";

	public static final String KEY_ENTER = "KEY_ENTER";
	public static final String ENTER_PHOTO_VIDEO = "ENTER_PHOTO_VIDEO";
	public static final String ENTER_VIDEO_UPLOAD = "ENTER_VIDEO_UPLOAD";
	public static final String ENTER_VIDEO_MODIFY = "ENTER_VIDEO_MODIFY";
	public static final String ENTER_TEN_VIDEO = "ENTER_TEN_VIDEO";

	public static final String USE_SNS_POST = "USE_SNS_POST";
	public static final String REGI_TO = "REGI_TO";

	/**
	 * Opens the screen with a caller-chosen entry key; item must not be null, because its
	 * contentTypeCode is read to fill the extra.
	 */
	public static void startActivityForResult(Activity activity,
			String keyEnter, int requestCode, AddtionalInfoItem item, int mode) {
		Intent intent = new Intent(activity, MoreInfoFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra(KEY_ENTER, keyEnter);
		intent.putExtra("contentTypeCode", item.contentTypeCode);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Same as the first overload, plus USE_SNS_POST and REGI_TO. The other overloads never set
	 * these two extras.
	 */
	public static void startActivityForResult(Activity activity,
			String keyEnter, int requestCode, AddtionalInfoItem item,
			int mode, boolean useSnsPost, int regiTo) {
		Intent intent = new Intent(activity, MoreInfoFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra(KEY_ENTER, keyEnter);
		intent.putExtra("contentTypeCode", item.contentTypeCode);
		intent.putExtra(USE_SNS_POST, useSnsPost);
		intent.putExtra(REGI_TO, regiTo);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the screen to edit existing content identified by contentNo. The entry key is always
	 * ENTER_VIDEO_MODIFY here, so getScreenName returns the edit label.
	 */
	public static void startActivityForResult(Activity activity,
			int requestCode, AddtionalInfoItem item, int mode, String contentNo) {
		Intent intent = new Intent(activity, MoreInfoFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra("contentNo", contentNo);
		intent.putExtra("contentTypeCode", item.contentTypeCode);
		intent.putExtra(KEY_ENTER, ENTER_VIDEO_MODIFY);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Edit variant that also carries USE_SNS_POST; the entry key is still fixed to
	 * ENTER_VIDEO_MODIFY.
	 */
	public static void startActivityForResult(Activity activity,
			int requestCode, AddtionalInfoItem item, int mode,
			String contentNo, boolean useSnsPost) {
		Intent intent = new Intent(activity, MoreInfoFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);
		intent.putExtra("contentNo", contentNo);
		intent.putExtra("contentTypeCode", item.contentTypeCode);
		intent.putExtra(KEY_ENTER, ENTER_VIDEO_MODIFY);
		intent.putExtra(USE_SNS_POST, useSnsPost);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Fragment-launched variant: the result is delivered through the fragment's
	 * startActivityForResult, and the entry key is fixed to ENTER_PHOTO_VIDEO.
	 */
	public static void startActivityForResult(Fragment fragment,
			int requestCode, AddtionalInfoItem item, int mode) {
		Intent intent = new Intent(fragment.getActivity(),
				MoreInfoFActivity.class);
		intent.putExtra(ADDTIONALINFOITEM, item);
		intent.putExtra(ADDTIONALINFOMODE, mode);

		intent.putExtra("contentTypeCode", item.contentTypeCode);
		intent.putExtra(KEY_ENTER, ENTER_PHOTO_VIDEO);
		fragment.startActivityForResult(intent, requestCode);
	}

	private MoreInfoFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is declared in this layout, so setContentView must run before
		// findFragmentById or the lookup finds nothing.
		setContentView(R.layout.more_info_fragment_layout);

		fragment = (MoreInfoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.more_info_fragment);

		Intent intent = getIntent();
		// Without a KEY_ENTER extra, enterKey stays null, setEnter is never called and
		// getScreenName returns null.
		if (intent != null && intent.hasExtra(KEY_ENTER)) {
			enterKey = intent.getStringExtra(KEY_ENTER);
			fragment.setEnter(enterKey);
		}

		setupActionBar();
	}

	private void setupActionBar() {
		setActionBarVisible(true);
		setActionBarLayout(R.layout.actionbar_back_centertext_ok);
		setActionBarText1(getString(R.string.str_common_additional_info));
		setActionBarButton2SetBackground(R.drawable.topbar_ok_button_selector);
		setActionBarButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// OK starts out disabled; this class never enables it.
		setActionBarButton2Enabled(false);
		setActionBarButton2OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.saveInfo();
			}
		});
	}

	private String enterKey;

	@Override
	public String getScreenName() {
		// Compares against the stored entry key; an unset or unrecognised key gives null.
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
		// Every result, whatever its request code, is handed on to the embedded fragment after the
		// base class sees it.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
