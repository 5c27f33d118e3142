/*
 * Lets the user type a reply to a photo-folder post, submit it, and see the outcome in a popup. A
 * touch on the OK button shows a progress dialog and posts a request message to the activity's
 * handler. The handler runs the submission, which stores a result code in m_nRequestResult and
 * posts a response message. The response step maps that code to a popup text, closes the progress
 * dialog and shows the popup. A click on the popup button closes it and, when the code is 200,
 * finishes the activity with RESULT_OK; target identifiers come from the launching intent and the
 * auth key from shared preferences.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.pm.PhotoFolderReplyWrite;

public class PhotoFolderReplyWriteForm extends Activity implements
		View.OnTouchListener, View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener {
	
	/**
	 * Message "what" codes for m_MsgHandler; the four values must stay distinct for its switch to
	 * route each message to the right step.
	 */
	private static final int PHOTOFOLDER_REPLY_WRITE_REQ = 10000000;
	private static final int PHOTOFOLDER_REPLY_WRITE_RES = 10000001;
	private static final int PHOTOFOLDER_REPLY_SHOW_HOURGLASS = 10000002;
	private static final int PHOTOFOLDER_REPLY_CLOSE_HOURGLASS = 10000003;

	/**
	 * Holds the last outcome: -1 for an empty or all-space reply, -2 when the owner identifier is
	 * missing, otherwise the code returned by the connect call. ReplyWriteResponse and onClick
	 * both read it, so it must be set before the response message is posted.
	 */
	private int m_nRequestResult = -1;
	
	private String m_AuthKey = "";
	private String m_OtherCMN = "";
	private String m_FolderNo = "";
	private String m_RealFolderNo = "";
	private String m_PhotoBoardNo = "";
	private String m_ParentNo = "";
	private String m_RequestForm = "";
	
	private String m_strTitle = "";
	
	private TextView m_RW_TitleText = null;
	private Button m_RW_ButtonCancel = null;
	private Button m_RW_ButtonOK = null;
	
	private EditText m_RW_EditBox = null;
	
	private Message m_Message = null;
	private DialMsgBox m_MessageBox = null;
	private ProgressDialog m_Hourglass = null;
	
	private SharedPreferences m_loginInfo = null;
	private Context m_Context = null;
	private Looper m_Looper = null;
	private ReplyWriteRequest m_ReplyWriteRequest = null;
	private Thread m_HourGlassProcess = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photofolderreplywriteform);
		
		System.gc();
		m_Context = this;
		
		// Each extra falls back to an empty string when absent, so later equals and length checks
		// never meet null.
		Intent intent = getIntent();
		m_OtherCMN = intent.getStringExtra("OtherCMN");
		if (m_OtherCMN == null) {
			m_OtherCMN = "";
		}
		m_FolderNo = intent.getStringExtra("FolderNo");
		if (m_FolderNo == null) {
			m_FolderNo = "";
		}
		m_RealFolderNo = intent.getStringExtra("RealFolderNo");
		if (m_RealFolderNo == null) {
			m_RealFolderNo = "";
		}
		m_PhotoBoardNo = intent.getStringExtra("PhotoBoardNo");
		if (m_PhotoBoardNo == null) {
			m_PhotoBoardNo = "";
		}
		m_ParentNo = intent.getStringExtra("ParentNo");
		if (m_ParentNo == null) {
			m_ParentNo = "";
		}
		
		m_RequestForm = intent.getStringExtra("RequestForm");
		if(m_RequestForm == null) {
			m_RequestForm = "";
		}

		m_loginInfo = getSharedPreferences("cylogindata",
				Activity.MODE_PRIVATE);
		// "FAILE" is returned when no auth key is stored; m_OtherCMN is tested against the same
		// literal before a reply is sent.
		m_AuthKey = m_loginInfo.getString("authkey", "FAILE");
		
		m_strTitle = getResources().getString(R.string.photofolder_reply_write_text);

		m_RW_TitleText = (TextView) findViewById(R.id.text_photofolder_replywrite_title);
		m_RW_TitleText.setTextColor(Color.rgb(248, 245, 245));
		m_RW_TitleText.setText(m_strTitle);
		
		m_RW_ButtonOK = (Button) findViewById(R.id.btn_photofolder_replywrite_ok);
		m_RW_ButtonOK.setOnTouchListener(this);
		m_RW_ButtonCancel = (Button) findViewById(R.id.btn_photofolder_replywrite_cancel);
		m_RW_ButtonCancel.setOnTouchListener(this);
		
		m_RW_EditBox = (EditText) findViewById(R.id.edit_photofolder_reply_write);
		m_RW_EditBox.setTextColor(getResources().getColor(R.color.color_skt_text_color));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		System.gc();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		System.gc();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * Creates the dialog lazily and shows it only if it is not already showing, so repeated calls
	 * leave a single dialog on screen.
	 */
	private void ShowHourGlass() {
		if (m_Hourglass == null) {
            m_Hourglass = new ProgressDialog(this);
            m_Hourglass.setIndeterminate(true);
            m_Hourglass.setMessage("Loading...");
        }
		
        if ( ! m_Hourglass.isShowing() ) {
        	m_Hourglass.show();
        }
	}
	
	/**
	 * Clearing the reference after dismiss makes the next ShowHourGlass build a fresh dialog.
	 */
	private void CloseHourGlass() {
		if ( null != m_Hourglass && m_Hourglass.isShowing() ) {
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}
	
	private void ReplyWriteStart() {
		// Hourglass 생성 쓰레드
		m_HourGlassProcess = new Thread() {
			@Override
			public void run() {
				setName("Child-Login");
				m_Looper = Looper.myLooper();
		    	if( m_Looper == null ) Looper.prepare();
		    	try {
		    		ShowHourGlass();
		    		
		    	} catch(Exception E) {
		    		
		    	}
		    	Looper.myLooper().quit();
			}
		};
		m_HourGlassProcess.start();
		
		// 모바일 특성잇는 사진첩 답글쓰기 프로토콜
		System.gc();
		String InputMsg = m_RW_EditBox.getText().toString();
		
		PhotoFolderReplyWrite replyWrite = new PhotoFolderReplyWrite();
		boolean check_space = false;
		
		// check_space ends true only when every character is a space. For "  " it stays true
		// through the loop, while for " a" the 'a' at index 1 resets it to false and stops the
		// loop. For an empty string the loop never runs and it stays false, which the length test
		// below covers. Only the ' ' character counts, so tabs or newlines make the text count as
		// content.
		for (int i = 0; i < InputMsg.length(); i++) {
			if (InputMsg.charAt(i) != ' ') {
				check_space = false;
				break;
			}
			else {
				check_space = true;
			}
		}
		
		// Input problems take priority: an empty or blank reply yields -1 and clears the box even
		// when the owner identifier is also missing. Only otherwise does a missing identifier
		// yield -2.
		if (InputMsg.length() <= 0 || check_space == true || m_OtherCMN.equals("FAILE") || m_OtherCMN.length() <= 0)
		{
			if (InputMsg.length() == 0 || check_space == true) {
				m_nRequestResult = -1;
				m_RW_EditBox.setText("");
			}
			else {
				if (m_OtherCMN.equals("FAILE") || m_OtherCMN.length() == 0) {
					m_nRequestResult = -2;
				}
			}
		}
		else {
			// Sends the reply text with the stored auth key, owner, real folder number, board
			// number and parent number, and keeps whatever code comes back.
			m_nRequestResult = replyWrite.connect(m_Context, m_AuthKey, m_OtherCMN, m_RealFolderNo, m_PhotoBoardNo, InputMsg, m_ParentNo);
		}
		
		// Posting the response message, rather than calling ReplyWriteResponse directly, has the
		// popup built in a later pass of the handler.
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_WRITE_RES);
		m_MsgHandler.sendMessage(m_Message);
		
	}
	
	// 답글 쓰기 성공
	public void ReplyWriteOK() {
		// When launched from the detail view, the result carries RequestMessage 30000012 so that
		// caller can tell a reply was written; other callers get RESULT_OK with no data.
		if (this.m_RequestForm.equals("PhotoFolderDetailView")) {
			Intent intent = new Intent();
			intent.putExtra("RequestMessage", 30000012);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	// 답글 쓰기 처리 응답
	public void ReplyWriteResponse(int result) {
		String strMsg = "";
		String button[] = null;
		
		// Codes 200, -2, -1, 204, 400, 403, 404 and 409 get a popup. Any other code returns at
		// once, leaving no popup and the progress dialog as it was.
		switch (result) {
		case 200:
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
			strMsg = getResources().getString(R.string.photofolder_replywrite_write_success);
			break;
		case -2:	// 유저 확인 실패
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
			strMsg = "사용자 확인을 할 수 없습니다.";
			break;
		case -1:	// 입력 내용 없음
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
			strMsg = "사진첩 댓글의 내용을 입력해 주세요.";
			break;
		case 204:
		case 400:
		case 404:
		case 409:
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
			strMsg = "댓글을 작성하려는 게시물이 존재하지 않습니다.";
			break;
		case 403:
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
			strMsg = "댓글 작성에 대한 권한이 없습니다.";
			break;
		default:
			return;
		}
		int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);
		
		MiddleText textview = new MiddleText(this);
		textview.setTitleText(getResources().getString(R.string.photofolder_reply_write_text));
		textview.setCompClickListener(this);
		textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
		textview.setButtontype(1);
		textview.setButtonText(button);
		textview.displayPopup();
		
		// The progress dialog is closed just before the popup is shown, so the two are not on
		// screen together.
		CloseHourGlass();
		
		m_MessageBox = new DialMsgBox(this);
		m_MessageBox.setView(textview, 0, 0, 0, 0);
		m_MessageBox.show();
		
		System.gc();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a finger lift acts, and returning false lets the button keep processing the event.
		// Cancel finishes without setting a result.
		if( event.getAction() == MotionEvent.ACTION_UP ) {
			if( v.equals(m_RW_ButtonCancel) ) {
				finish();
				
			} else if( v.equals(m_RW_ButtonOK) ) {
				ShowHourGlass();
				
				// The submission runs when the handler processes this message, after the progress
				// dialog has been asked to show.
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_WRITE_REQ);
				m_MsgHandler.sendMessage(m_Message);
			}
		}
		
		System.gc();
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// The popup's button lands here. Only after a 200 result does dismissing it also finish
		// the activity, so on any error the user stays in the form and can retry.
		if (m_nRequestResult == 200) {
			m_MessageBox.dismiss();
			ReplyWriteOK();
		}
		else {
			m_MessageBox.dismiss();
		}
		
		System.gc();
	}
	
	@Override
	public void netPopupEvent(int netEvent) {
		// Any network popup event closes the form, whatever netEvent holds.
		finish();	
	}
	
	// 메세지 핸들링
	private Handler m_MsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PHOTOFOLDER_REPLY_WRITE_REQ:
				ReplyWriteStart();
				break;
			case PHOTOFOLDER_REPLY_WRITE_RES:
				ReplyWriteResponse(m_nRequestResult);
				break;
			case PHOTOFOLDER_REPLY_SHOW_HOURGLASS:
				ShowHourGlass();
				break;
			case PHOTOFOLDER_REPLY_CLOSE_HOURGLASS:
				CloseHourGlass();
				break;
			default:
				break;
			}
		}
	};
	
	private class ReplyWriteRequest extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_SHOW_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_CLOSE_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);
		}
		
		@Override
		protected Void doInBackground(String... params) {
			m_Looper = Looper.myLooper();
			if (m_Looper == null) Looper.prepare();
			
			System.gc();
			String InputMsg = m_RW_EditBox.getText().toString();
			PhotoFolderReplyWrite replyWrite = new PhotoFolderReplyWrite();
			
			if (InputMsg.length() <= 0 || m_OtherCMN.equals("FAILE") || m_OtherCMN.length() <= 0)
			{
				if (InputMsg.length() == 0) {
					m_nRequestResult = -1;
				}
				else {
					if (m_OtherCMN.equals("FAILE") || m_OtherCMN.length() == 0) {
						m_nRequestResult = -2;
					}
				}
			}
			else {
				m_nRequestResult = replyWrite.connect(m_Context, m_AuthKey, m_OtherCMN, m_RealFolderNo, m_PhotoBoardNo, InputMsg, m_ParentNo);
			}
			
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REPLY_WRITE_RES);
			m_MsgHandler.sendMessage(m_Message);
			
			Looper.loop();
			
			return null;
		}
		
		@Override
		public void onProgressUpdate(Integer... listIndex) {
			
		}
	}
}
