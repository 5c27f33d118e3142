package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.pm.BlogReplyWrite;
import com.pelridor.minihompy.util.Utils;

/**
 * 다이어리 댓글 쓰기 화면.
 */

public class BlogReplyWriteForm extends Activity implements View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener{
	private ImageButton m_Undo = null;						//취소 버튼 선언
	private TextView m_Title = null;						//댓글 입력 타이틀(To aaa)
	private ImageButton m_Save = null;						//저장 버튼 선언
	private EditText m_Message = null;						//댓글 입력 창
	private ImageButton m_Secret = null;
	private String m_SecretToggle = "0";

	private String m_IntentCmn = null;						//일촌 구별 코드
	private String m_IntentReplyTitleName = null;			//수신받은 댓글 대상 사람 이름
	private String m_IntentTitleName = null;				//수신받은 다이어리 제목
	private String m_IntentPostNumber = null;				//수신받은 다이어리 포스트 넘버
	private String m_IntentCommentSeq = null;				//수신받은 다이어리 댓글 시퀀스 번호
	private String m_IntentShortMessage = null;				//수신받은 등록 할 수 없는 경우 메세지
	private String m_IntentClassName = null;				//수신받은 클래스 이름
	private String m_IntentMenuId = null;
	private String m_IntentMenuName = null;
	
	private BlogReplyWrite blogReplyWrite = null;

	private String m_AuthKey = null;						//인증키
	private String m_Cmn = null;							//자신의 일촌 구분명

	private DialMsgBox m_DialBox = null;					//메세지 박스 선언

	private final int POPUP_CONFIRM = 400;					//Dialog 확인버튼 숫자 설정
	private final int POPUP_NOMESSAGE_CONFIRM = 500;		//Dialog 확인버튼 숫자 설정
	private final int POPUP_NONETWORK_CONFIRM = 600;		//Dialog 확인버튼 숫자 설정

	private int m_NetStatus = 0;							//네트웍 변수 선언
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blogreplywrite);			//다이어리 댓글 쓰기 layout 설정
		
		blogReplyWrite = new BlogReplyWrite();
		
		m_Undo = (ImageButton)findViewById(R.id.blog_reply_write_undo);			//취소 버튼 설정
		m_Title = (TextView)findViewById(R.id.blog_reply_write_title);			//댓글 입력 타이틀 설정
		m_Save = (ImageButton)findViewById(R.id.blog_reply_write_save);			//저장 버튼 설정
		m_Message = (EditText)findViewById(R.id.blog_reply_write_message);		//댓글 입력창 설정		
		m_Secret = (ImageButton)findViewById(R.id.blog_secret);					//체크박스 설정

		m_Message.setTextColor(getResources().getColor(R.color.color_skt_text_color));

		SharedPreferences m_LoginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		// Missing login data yields "" for the auth key and cmn, and these are sent as they stand.
		m_AuthKey = m_LoginInfo.getString("authkey","");		//로그인 키 설정
		m_Cmn = m_LoginInfo.getString("cmn","");				//일촌 구분명 설정

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getExtras returns null when the caller adds no extras, so this screen must be started
		// with at least these keys. Missing keys leave the fields null.
		m_IntentCmn = extras.getString("Cmn");					//일촌 구분명 수신받아 설정
		m_IntentReplyTitleName = extras.getString("ReplyTitle");//수신받은 댓글 대상자 설정
		m_IntentTitleName = extras.getString("Title");			//수신받은 다이어리 제목 설정
		m_IntentPostNumber = extras.getString("PostNumber");	//수신받은 다이어리 포스트 넘버 설정
		m_IntentCommentSeq = extras.getString("CommentSeq");	
		m_IntentShortMessage = extras.getString("Message");		//수신받은 댓글 등록 불가 메세지 설정
		m_IntentClassName = extras.getString("ClassName");		//수신받은 클래스 이름 설정
		m_IntentMenuId = extras.getString("MenuId");
		m_IntentMenuName = extras.getString("MenuName");
		
		m_Undo.setOnClickListener(this);						//취소 버튼 클리스 연결
		m_Save.setOnClickListener(this);						//저장 버튼 클리스 연결
		m_Secret.setOnClickListener(this);
		
		m_Title.setText(m_IntentReplyTitleName);
	}
	
	@Override
	public void onClick(View arg0) 
	{
		switch(arg0.getId())
		{
		case R.id.blog_reply_write_undo:			//취소 버튼 클릭시 수행 루틴
			finish();	
			break;
		case R.id.blog_reply_write_save:			//저장 버튼 클릭시 수행 루틴
			
			//m_IntentCommentSeq가 null인 경우에 ""(nullString)으로 set
			if(m_IntentCommentSeq==null)
			{
				// connect receives "" rather than null when no comment sequence arrived, which is
				// the case for a reply to the post itself.
				m_IntentCommentSeq = "";
				
			}
			
			new DiaryReplyWriteTask().execute();
			
			break;
		case R.id.blog_secret:			//체크박스 클릭시 수행 루틴
			// m_SecretToggle is only ever "0" or "1". It is sent to the server as the secret flag,
			// and the button image must stay in step with it.
			if(m_SecretToggle.equals("0"))	{
				m_Secret.setBackgroundResource(R.drawable.minihompy_bt_secret_check);
				m_SecretToggle = "1";
			}
				
			else {
				m_Secret.setBackgroundResource(R.drawable.minihompy_bt_secret_uncheck);		
				m_SecretToggle = "0";
			}
			
			break;
		// The popup ids 400, 500 and 600 reach this switch through the same onClick as the view
		// ids. They must not equal any R.id value handled above.
		case POPUP_CONFIRM:				//Dialog 확인버튼(메세지 보내기 완료 메세지) 클릭시 루틴
			m_DialBox.cancel();
			finish();
			// Reopens BlogReplyForm with the post's extras. FLAG_ACTIVITY_CLEAR_TOP brings back an
			// existing instance already in the task instead of stacking a new one. CommentSeq and
			// ReplyTitle are not passed on.
			Intent intent = new Intent(getApplicationContext(), BlogReplyForm.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Cmn", m_IntentCmn);
			intent.putExtra("PostNumber", m_IntentPostNumber);
			intent.putExtra("Title", m_IntentTitleName);
			intent.putExtra("Message", m_IntentShortMessage);
			intent.putExtra("ClassName", m_IntentClassName);
			intent.putExtra("MenuId", m_IntentMenuId);
			intent.putExtra("MenuName", m_IntentMenuName);
			startActivity(intent);
			break;	
		case POPUP_NOMESSAGE_CONFIRM:	//Dialog 확인버튼(내용 없음 안내 메세지) 클릭시 루틴
			m_DialBox.cancel();
			break;			
		case POPUP_NONETWORK_CONFIRM:	//Diolog 확인버튼(네트웍 오류 메세지) 클릭시 루틴
			m_DialBox.cancel();
			finish();
			break;
		default:
			break;
		}
	}	
	
	/**
	 * 입력한 다이어리 댓글을 서버로 전송
	 * @return 전송 결과 (네트웍 오류 발생시 0, 내용이 없으면 -1)
	 */
	private int blogReplyWrite()
	{
		// 네트워킹 부분 
		   	 
		boolean check_space = false;
		
		// Sets check_space true only when every character is a space, and stops at the first
		// non-space. An empty message leaves it false, so the empty case is decided by the test
		// below.
		for( int i = 0; i < m_Message.getText().toString().length(); i++)
			if(m_Message.getText().toString().charAt(i) != ' ')
			{
				check_space = false;
				break;
			}
			else
				check_space = true;

		// Sends only when at least one character is not a space. For example, "   " gives -1
		// without any network call, and "a b" is sent with its spaces as typed. Tabs and newlines
		// count as content, so a message of only newlines is sent.
		if(!m_Message.getText().toString().replace(" ", "").equals(""))
			if(check_space == false)
			{
				// connect is called from the background thread, so it may block on the network.
				// Its return value is the status that onProgressUpdate switches on.
				m_NetStatus = blogReplyWrite.connect(
					  m_AuthKey, 
					  m_IntentCmn, 
					  m_IntentPostNumber, 
					  m_Cmn, 
					  m_IntentCommentSeq, 
					  m_SecretToggle, 
					  m_Message.getText().toString());
				
				return m_NetStatus;
			}

		return -1;
	}
	
	/**
	 *  네트웍 팝업 이벤트 발생시 화면 종료
	 *  @param netEvent - 팝업 이벤트 구분값
	 */		
	public void netPopupEvent(int netEvent)
	{
		finish();
	}
		
	/**
	 * 다이어리 댓글 쓰기 Async Task
	 * 진행상태를 나타내는 ProgressDialog 클래스 사용
	 */
	private class DiaryReplyWriteTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Created with the activity context so the dialog is attached to this screen. It is
		 * dismissed in onPostExecute whatever the result.
		 */
		private ProgressDialog Dialog = new ProgressDialog(BlogReplyWriteForm.this);	//ProgressDialog 선언
			
		protected void onPreExecute() //doInBackground(Void... arg0) 수행 전 ProgressDialog 생성
		{
			Dialog.setMessage("Loading...");
			Dialog.show();
		}
			
		protected void onPostExecute(Void param) //doInBackground(Void... arg0) 수행 후 ProgressDialog 해제
		{    		   		   
			Dialog.dismiss();
		}
			
		protected Void doInBackground(Void... arg0) 
		{
			// 네트워킹 부분 
			/** 
		 	 *  다이어리 댓글 전송 결과를 int 형 타입으로 onProgressUpdate 로 전달
			 *  (200: 정상, 0: 네트웍 오류, -1: 내용 없음)
			 */   					
			int result = blogReplyWrite();
			// The result is handed to onProgressUpdate so the popup is shown on the UI thread.
			// doInBackground runs off the UI thread and must not touch views.
			publishProgress(result);		
			return null;
		}
	        
		/**
		 * doInBackground 수행 후 결과값(int 형 값)에 따라 결과 메세지 분류
		 * @param listIndex - 다이어리 댓글 쓰기 결과값
		 */
		@Override
		public void onProgressUpdate(Integer... listIndex)
		{
			// Only 0, 200 and -1 show a popup. Any other status from connect falls to default,
			// which shows nothing and leaves the form open.
			switch(listIndex[0]) //int 형 결과값 분류
			{
			case 0:	  //네트웍 오류 발생		
				m_DialBox = Utils.alertPopup(BlogReplyWriteForm.this, 
											  BlogReplyWriteForm.this, 
											  m_DialBox, 
											  getResources().getString(R.string.alrim), 
											  "네트웍이 연결되지 않았습니다.\n접속 상태를 확인해 주세요.", 
											  getResources().getStringArray(R.array.photofolder_messagebox_ok), 
											  POPUP_NONETWORK_CONFIRM);
				break;				
			case 200: //성공
				m_DialBox = Utils.alertPopup(BlogReplyWriteForm.this, 
											  BlogReplyWriteForm.this, 
											  m_DialBox, 
											  getResources().getString(R.string.blog_reply_write_popup_title), 
											  getResources().getString(R.string.blog_reply_write_popup_text), 
											  getResources().getStringArray(R.array.photofolder_messagebox_ok), 
											  POPUP_CONFIRM);
				break;
			case -1:  //내용 없음						
				m_DialBox = Utils.alertPopup(BlogReplyWriteForm.this, 
											  BlogReplyWriteForm.this, 
											  m_DialBox, 
											  getResources().getString(R.string.alrim), 
											  getResources().getString(R.string.diary_write_popup_nomessage), 
											  getResources().getStringArray(R.array.photofolder_messagebox_ok), 
											  POPUP_NOMESSAGE_CONFIRM);	
				// Clears a message made only of spaces so the user starts from an empty field.
				m_Message.setText("");
				break;
			default:
				break;
			}
		}
	}
}
