package com.allerio.apps.popcorn.widget.progress;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.weldedex.minihompy9.common.base.BaseActivity;

/**
 * 처리 과정중에 ProgressDialog 를 보이게 하기 위한 액티비티
 */
public class ProgressDialogActivity extends BaseActivity {
	private ProgressDialog progressDialog; // 화면 처리시 대기 화면의 객체
	private boolean dialogShown = false; // 다이얼로그 표시 여부
	private int timeoutMessage = 100; // 타임아웃 메시지 코드
	private String action = null; // 무엇을 해야 할것인가를 명시함

	public class ActionType {
		public static final String SHOW_DIALOG_ACTION = "ActionType.SHOW_DIALOG_ACTION";
		public static final String MAKE_DELAY_ACTION = "ActionType.MAKE_DELAY_ACTION";
		public static final String TIME_OUT_ACTION = "ActionType.TIME_OUT_ACTION";
	}

	/**
	 * 인텐트 액션에 따라 다이얼로그를 보이거나 닫거나 액티비티를 종료함
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Only a show intent opens the dialog; any other action, or a timeout arriving with no
		// dialog shown, just finishes the activity.
		if (ActionType.SHOW_DIALOG_ACTION.equals(action)) {
			showDialog();
			dialogShown = true;
		} else if (ActionType.TIME_OUT_ACTION.equals(action) && dialogShown) {
			hideDialog();
		} else {
			finish();
		}
	}

	/**
	 * 해당 액티비티로 실행되었을때 액션이 무엇인지를 명시함
	 */
	@Override
	public void onNewIntent(Intent intent) {
		// The new action must be stored before super runs, because onResume follows and reads it
		// to decide what to do.
		action = intent.getAction();
		super.onNewIntent(intent);
	}

	/**
	 * 배경 블러를 설정하고 인텐트 액션을 저장함
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		action = getIntent().getAction();
	}

	/**
	 * 다이얼로그를 보이고 일정 시간 후에 타임아웃 메시지를 보냄
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Title");
		progressDialog.setMessage("Message");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The timeout fires after 10000 ms (10 seconds), and the handler then dismisses the dialog
		// and finishes.
		mHandler.sendEmptyMessageDelayed(timeoutMessage, 10000);
	}

	/**
	 * Progress Dialog 를 제거함
	 */
	public void hideDialog() {
		// Callers must have run showDialog first, or progressDialog is still null here.
		progressDialog.dismiss();
		dialogShown = false;
		finish();
	}

	/**
	 * 시간에 따른 처리 되었다는 것을 핸들러를 통해서 처리함
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == timeoutMessage) {
				// Set to true right before hideDialog, which clears it again and finishes.
				dialogShown = true;
				hideDialog();
			}
		}
	};
}
