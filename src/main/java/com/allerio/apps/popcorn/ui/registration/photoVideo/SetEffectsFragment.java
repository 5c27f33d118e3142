/*
 * Lets the user pick an effect, a frame interval and an export size from three single-choice
 * dialogs, previews the chosen effect's video, and returns the choices to the calling activity.
 * onActivityCreated builds one adapter per option list and calls loadIntentData, which fills the
 * current values from the launching intent or defaults, copies them into the saved fields and
 * starts a preview. Each dialog listener updates its value and label, replays the preview and
 * compares against the saved value; the three changed flags together drive the host's second
 * action-bar button. saveEffects sends the current values back as the activity result.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomListDialog;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SetEffectsFragment extends ChocoFragment implements View.OnClickListener {
	/**
	 * Set in onActivityCreated, so it is null before then; adapters, dialogs, preview playback and
	 * the result all go through it.
	 */
	private Activity activity;
	
	private VideoView videoView;
	/**
	 * Replaced on every show*Dialog call; each item listener dismisses whatever dialog this holds
	 * at that moment.
	 */
	private CustomListDialog listDialog;
	
	/** 선택된 effect ID */
	private int effectValue = -1;
	
	/** 선택된 동영상으로 내보내기 크기 */
	private String sizeValue = null;
	
	/** 선택된 동영상 추출 간격 */
	private String intervalValue = null;
	
	private TextView effectText;
	private TextView intervalText;
	private TextView sizeText;
	
	/** 리스트 어답터 */
	private SingleChoiceListAdapter effectAdapter;
	private SingleChoiceListAdapter intervalAdapter;
	private SingleChoiceListAdapter sizeAdapter;
	
	/**
	 * Shared by all three listeners and overwritten on each click, so it only holds the row
	 * position of the most recent pick in whichever list was used.
	 */
	private int selectedIndex;

	/** 원래 저장되어 있던 effect ID */
	private int savedEffect;
	
	/** 원래 저장되어 있던 동영상으로 내보내기 크기 */
	private String savedSize;
	
	/** 원래 저장되어 있던 사진 추출 간격 */
	private String savedInterval;
	
	/** effect가 변경되었는지 여부를 판단 */
	private boolean effectChanged;
	
	/** interval이 변경되었는지 여부를 판단 */
	private boolean intervalChanged;
	
	/** size가 변경되었는지 여부를 판단 */
	private boolean sizeChanged;
	
	/** effect 설정 후 보여줄 뷰의 파일 패스 */
	private String videoPath;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_effects_layout, container, false);
		
		videoView = (VideoView) view.findViewById(R.id.surface);

		View layoutEffect = view.findViewById(R.id.set_effects_linear);
		layoutEffect.setOnClickListener(this);
		
		View layoutInterval = view.findViewById(R.id.set_effects_interval_linear);
		layoutInterval.setOnClickListener(this);

		View layoutSize = (LinearLayout) view.findViewById(R.id.set_effects_size_linear);
		layoutSize.setOnClickListener(this);

		// All three rows use the same id for their value text, so each lookup is scoped to its own
		// row layout rather than the whole view.
		effectText = (TextView) layoutEffect.findViewById(R.id.common_detail_info_text);
		intervalText = (TextView) layoutInterval.findViewById(R.id.common_detail_info_text);
		sizeText = (TextView) layoutSize.findViewById(R.id.common_detail_info_text);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come before createAdapter, which hands this activity to each adapter, and before
		// loadIntentData, which reads its intent.
		activity = this.getChocoActivity();
		
		effectAdapter = createAdapter(getResources().getStringArray(R.array.set_effects));
		intervalAdapter = createAdapter(getResources().getStringArray(R.array.set_effects_interval));
		sizeAdapter = createAdapter(getResources().getStringArray(R.array.set_effects_size));

		// Runs after the adapters exist and after onCreateView has set the text views that it
		// writes to.
		loadIntentData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_effects_linear:
			showEffectDialog();
			break;
		case R.id.set_effects_interval_linear:
			showIntervalDialog();
			break;
		case R.id.set_effects_size_linear:
			showSizeDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Effects dialog listener
	 */
	AdapterView.OnItemClickListener effectClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Marking the row in the adapter keeps it checked on the next opening; the effect code
			// is derived from the row position and then drives both the label and the preview
			// path.
			effectAdapter.setSelectItem(arg2);
			selectedIndex = arg2;
			
			effectValue = PhotoConstants.getEffectValue(selectedIndex);
			effectText.setText(PhotoConstants.code2effect(effectValue));
			
			videoPath = PhotoConstants.effect2movie(effectValue);
			
			// The dialog closes first; playback is posted to the UI thread and the changed check
			// runs right after.
			listDialog.dismiss();
			
			playVideoOnUiThread();
			checkEffectChanged();
		}
	};
	
	/**
	 * Interval dialog listener
	 */
	AdapterView.OnItemClickListener intervalClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			intervalAdapter.setSelectItem(arg2);
			selectedIndex = arg2;
			
			// Interval and size keep the row's displayed text itself, so saved values, labels and
			// result extras are all compared and passed as strings.
			intervalValue = intervalAdapter.getItem(selectedIndex).getText();
			intervalText.setText(intervalValue);
			
			listDialog.dismiss();
			
			// Replays the preview with the unchanged videoPath, since only an effect pick changes
			// it.
			playVideoOnUiThread();
			checkIntervalChanged();
		}
	};

	/**
	 * Size dialog listener
	 */
	AdapterView.OnItemClickListener sizeClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			sizeAdapter.setSelectItem(arg2);
			selectedIndex = arg2;
			
			sizeValue = sizeAdapter.getItem(selectedIndex).getText();
			sizeText.setText(sizeValue);
			
			listDialog.dismiss();
			
			playVideoOnUiThread();
			checkSizeChanged();
		}
	};

	/**
	 * Show effects dialog
	 */
	private void showEffectDialog() {
		// select default value
		if (effectValue != -1) {
			// Maps the current effect code back to a row so the dialog opens with it checked; at
			// -1 the adapter keeps whatever selection it already had.
			int index = PhotoConstants.getEffectIndex(effectValue);
			effectAdapter.setSelectItem(index);
		}
		// A new dialog is built on every tap but reuses the same adapter, so the checked row
		// persists between openings.
		listDialog = new CustomListDialog(activity, R.layout.common_dialog_list, CustomDialog.Type.NO_BUTTON, effectAdapter, effectClickListener);
		listDialog.setVisibleTitleText(true);
		listDialog.setTitle(getString(R.string.str_set_effects));
		listDialog.show();
	}
	
	/**
	 * Show interval dialog
	 */
	private void showIntervalDialog() {
		// select default value
		if (intervalValue != null) {
			int index = 0;
			try {
				 // If the current interval text cannot be mapped to a row, the exception is
				 // printed and the method returns without showing any dialog.
				 index = PhotoConstants.getIntervalIndex(intervalValue);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			intervalAdapter.setSelectItem(index);
		}
		listDialog = new CustomListDialog(activity, R.layout.common_dialog_list, CustomDialog.Type.NO_BUTTON, intervalAdapter, intervalClickListener);
		listDialog.setVisibleTitleText(true);
		listDialog.setTitle(getString(R.string.str_set_effects_interval));
		listDialog.show();
	}

	/**
	 * Show size dialog
	 */
	private void showSizeDialog() {
		// select default value
		if (sizeValue != null) {
			// The size text is mapped back to a row the same way as the interval, but without a
			// catch.
			int index = PhotoConstants.getSizeIndex(sizeValue);
			sizeAdapter.setSelectItem(index);
		}
		listDialog = new CustomListDialog(activity, R.layout.common_dialog_list, CustomDialog.Type.NO_BUTTON, sizeAdapter, sizeClickListener);
		listDialog.setVisibleTitleText(true);
		listDialog.setTitle(getString(R.string.str_set_effects_size));
		listDialog.show();
	}
	
	private void playVideoOnUiThread() {
		// Posting keeps every VideoView call on the UI thread, whichever thread triggered the
		// preview.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				playVideo();
			}
		});
	}
	
	/**
	 * Play video view
	 */
	private void playVideo() {
		try {
			// An empty path shows a toast instead of playing; any exception while reading the path
			// or setting up the VideoView, including a null path, ends in stopPlayback instead of
			// propagating.
			if (videoPath.length() == 0) {
				ToastManager.showToast(activity, R.string.str_photo_video_path_empty);
			} else {
				Uri uri = Uri.parse(videoPath);
				videoView.setVideoURI(uri);
				videoView.start();
				videoView.requestFocus();
			}
		} catch (Exception e) {
			if (videoView != null) {
				videoView.stopPlayback();
			}
		}
	}
	
	/**
	 * 이전 화면에서 넘어온 값을 멤버 값으로 저장한다.
	 */
	private void loadIntentData() {
		Intent intent = activity.getIntent();
		if (intent != null) {
			// Each extra falls back to its default on its own; StringUtils.isEmpty treats a
			// missing (null) and an empty string alike.
			effectValue = intent.getIntExtra("effects", 65);
			intervalValue = intent.getStringExtra("interval");
			if (StringUtils.isEmpty(intervalValue)) {
				intervalValue = getString(R.string.str_set_effects_interval_05);
			}
			
			sizeValue = intent.getStringExtra("size");
			if (StringUtils.isEmpty(sizeValue)) {
				sizeValue = "640X360px";
			}
		} else {
			// Without an intent all three values take the same defaults used for missing extras.
			effectValue = 65;
			intervalValue = getString(R.string.str_set_effects_interval_05); // 0.5
			sizeValue = "640X360px";
		}
		// These copies are the baseline for the changed checks; the flags start false, so the save
		// button changes state only after a dialog selection.
		savedEffect = effectValue;
		savedInterval = intervalValue;
		savedSize = sizeValue;
		effectText.setText(PhotoConstants.code2effect(savedEffect));
		intervalText.setText(intervalValue);
		sizeText.setText(sizeValue);
		// Starts the preview for the initial effect as soon as the screen is ready.
		videoPath = PhotoConstants.effect2movie(effectValue);
		playVideoOnUiThread();
	}
	
	/**
	 * 선택된 이팩트 정보를 리턴한다.
	 */
	public void saveEffects() {
		// 변경된 effect와 interval 정보를 결과로 리턴
		Intent intent = new Intent();
		// Uses the same keys loadIntentData reads, so passing these extras back in restores the
		// same selections.
		intent.putExtra("effects", effectValue);
		intent.putExtra("interval", intervalValue);
		intent.putExtra("size", sizeValue);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
	/**
	 * Array 문자열을 이용해 SingleChoiceListAdapter를 생성한다.
	 */
	private SingleChoiceListAdapter createAdapter(final String[] items) {
		// Each string becomes one unselected item in array order, so a row position equals its
		// array index.
		List<SingleChoiceListItem> list = new ArrayList<SingleChoiceListItem>();
		for (int i = 0; i < items.length; i++) {
			SingleChoiceListItem item = new SingleChoiceListItem();
			item.setText(items[i]);
			list.add(item);
		}
		
		return new SingleChoiceListAdapter(activity, list);
	}
	
	private void checkEffectChanged() {
		if (savedEffect == effectValue) {
			effectChanged = false;
		} else {
			effectChanged = true;
		}
		updateSaveButton();
	}
	
	private void checkIntervalChanged() {
		// Null-safe equality: both null, or equal strings, count as unchanged; picking the saved
		// "640X360px" size again sets sizeChanged back to false.
		if ((this.savedInterval == null && this.intervalValue == null) || 
				(this.savedInterval != null && this.savedInterval.equals(this.intervalValue))) {
			intervalChanged = false;
		} else {
			intervalChanged = true;
		}
		updateSaveButton();
	}

	private void checkSizeChanged() {
		if ((this.savedSize == null && this.sizeValue == null) || 
				(this.savedSize != null && this.savedSize.equals(this.sizeValue))) {
			sizeChanged = false;
		} else {
			sizeChanged = true;
		}
		updateSaveButton();
	}

	private void updateSaveButton() {
		// Enabled while any one of the three differs from its saved value; the cast requires the
		// host activity to be a SetEffectsFActivity.
		if (effectChanged || intervalChanged || sizeChanged) {
			((SetEffectsFActivity) activity).setActionBarButton2Enabled(true);
		} else {
			((SetEffectsFActivity) activity).setActionBarButton2Enabled(false);
		}
	}

	@Override
	public String getScreenName() {
		return "사진영상>Effect Setting";	
	}
}
