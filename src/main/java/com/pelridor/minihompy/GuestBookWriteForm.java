package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.parser.IlchonContactDataSet;
import com.pelridor.minihompy.pm.GuestBookWrite;
import com.pelridor.minihompy.pm.IlchonContact;
import com.pelridor.minihompy.pm.UserDefine;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

/**
 * 방명록 쓰기 폼 
 */
public class GuestBookWriteForm extends Activity implements View.OnClickListener,View.OnTouchListener,DialogInterface.OnKeyListener, MiniHompyNetPopupManager.NetPopupEventListener{

	
	/** 연결 성공 */
	private static final int POPUP_SUCCESSFUL_BUTTON_ID = 201;
	/** 내용입력 */
	private static final int POPUP_YES_BUTTON_ID = 200;
	/** 방명록 data */
	public static DisplayGuestBookDataSet m_GuestBookData = null;
	/** 타이틀 영역 */
	private TextView TitleText = null;
	/** 내용 출력 팝업 */
	private TextView MessagePopUp_Text = null;
	/** 취소 버튼 */
	private ImageButton Title_CancelButton = null;
	/** 저장 버튼 */
	private ImageButton Title_SaveButton = null;
	/** 방명록 기록 Http */
	private GuestBookWrite GuestBookConnetion = null;
	/** 공유 선호도 data*/
	private SharedPreferences m_loginInfo    = null;
	/** 요청 cmn */
	private String m_User_Cmn = null;
	/** 요청한 해당 년도 */
	private String m_User_Year = null;
	/** 인증 key */
	private String m_User_authKey = null;
	/** 저장할 내용 */
	private EditText m_EditMessage = null;
	/** 팝업 */
	private DialMsgBox m_DialBox = null;
	/** Secret 체크 이미지 */
	private ImageView MessagePopUp_CheckImg = null;
	/** Secret flag*/
	private ImageButton m_Secret = null;
	/** Secret In Check */
	private int SecretChecked = 1;
	/** Secret UnCheck */
	private int UnSecretChecked = 0;
	/** 메세지가 없어요 팝업 */
	private int POPUP_NO_TEXT = 1;
	/** 인터넷 연결에 실패 */
	private int POPUP_SERVER_ERROR = 2;
	/** 취소 저장 버튼 */
	private final int POPUP_BUTTON_TYPE;
	/** 연결 code */
	private int CONNETION_CODE;
	/** 실제 방명록 쓰기 Code */
	private final int CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK;
	/** 더이상 내용이 없습니다.  */
	private final int CONNETION_ERROR_CODE_NO_MORE_CONTENT;
	/** 오류가 발생했슺니다. */
	private final int CONNETION_ERROR_CODE_SERVER_ERROR;
	/** 성공 */
	private final int CONNETION_CODE_SUCCESS;
	/** 미니홈피에서 내 홈피 최대 라인 수 */
	private final int EDIT_MESSAGE_VIEW_LINE_NUM;
	/** Me Hompy 체크 */
	private boolean isMasterUser = false;
	/** 주인 메인 cmn 값  */
	private String m_UserMainCmn = null;
	/** 로그아인 유저 메인 cmnt값 */
	private String m_LoginUserMainCmn = null;
	/** 로그인한 유저 cmn */
	private String m_LoginUser_Cmn = null;
	/** Secret(비밀로 저장) toggl 상태 */
	private String m_SecretToggle = "0";
	private String name = "~~ GuestBookWriteForm";
	/** 응답 대기 창 */
	private ProgressDialog m_Hourglass = null;
	/**thread */
	private Thread m_HourGlass_Thread = null;
	/**thread for looper */
	private Looper m_HourGlass_Looper = null;
	/**일촌 맺기 connect */
	private IlchonContact m_IlchonContact = null;
	/**일촌 맺기 connect dataset*/
	private IlchonContactDataSet m_IlchonContactDataSet = null;

	
	/**
	 * The response codes are HTTP-style status values compared against the connect results.
	 * POPUP_BUTTON_TYPE 1 selects the single-button popup used for both dialogs.
	 */
	public GuestBookWriteForm(){
		POPUP_BUTTON_TYPE = 1; 
		CONNETION_CODE = 0; 
		CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK = 503;
		CONNETION_ERROR_CODE_NO_MORE_CONTENT = 204;
		CONNETION_ERROR_CODE_SERVER_ERROR = 500;
		CONNETION_CODE_SUCCESS = 200;
		EDIT_MESSAGE_VIEW_LINE_NUM = 12;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guestbookwriteform);
		
		/*Inten로 defaultValue 획득*/
		m_User_Cmn = this.getIntent().getExtras().getString("visitbook_write_Cmn");
		
		// The year is taken from the device clock at creation and is sent with the write. It is
		// not taken from the entry being written to.
		m_User_Year = getCurrentYear();
		/*현재 공유 선호도 data 가져오기*/
		getLoginUserInfo();
		
		// The view is built only when both main ids resolve. If either lookup returns null, the
		// activity shows its content layout with no listeners attached. The lookups run on a
		// worker thread, so the screen does not wait for the server, and the view is built back
		// on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				m_UserMainCmn = getMainMinihompyId(m_User_Cmn);
				if(m_UserMainCmn != null){
					m_LoginUserMainCmn = getMainMinihompyId(m_LoginUser_Cmn);
					if(m_LoginUserMainCmn != null)
					{
						isLoginUserHompy();
						runOnUiThread(new Runnable() {
							public void run() {
								displayComponentView();
							}
						});
					}
				}
			}
		}).start();
	}
	
	/**
	 * TODO : 현재 년도 가져 오기 함수 
	 * 
	 * @return String 현재 년도 
	 */
	private String getCurrentYear(){
		Date date = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int time_year = cal.get(Calendar.YEAR);
		String StrYear = Integer.toString(time_year);
		return StrYear;
	}
	
	
	private boolean isLoginUserHompy(){
		// For a mini homepage cmn, the login user owns the page when the cmns are equal. Otherwise
		// the relation lookup decides: a non-null relation name, or a lookup that fails, means a
		// visitor, and a null one is treated as the owner. For a blog cmn, the main ids are
		// compared instead.
		if(!m_User_Cmn.contains("a")){
			if(m_LoginUser_Cmn.equals(m_User_Cmn)){
				isMasterUser = true;
			}else{
				m_IlchonContact = new IlchonContact();
				if(m_IlchonContact.connect(GuestBookWriteForm.this, m_User_authKey,m_User_Cmn) == CONNETION_CODE_SUCCESS){
					m_IlchonContactDataSet = m_IlchonContact.parsedData();
				}
				 if(m_IlchonContactDataSet == null || m_IlchonContactDataSet.getRelation_name() != null)
				 {
					 isMasterUser = false;
				 }
				 else
				 {
					 isMasterUser = true;
				 }
			}
		}else{
			if(m_LoginUserMainCmn.equals(m_UserMainCmn)){
				isMasterUser = true;
			}else{
				isMasterUser = false;
			}
		}
		
		return isMasterUser;
	}
	
	
	/**
	 * TODO : Cmn 에 해당하는 Main Minihompy id를 구하기 위한 함수
	 * 
	 * @return main minihompy id
	 */
	private String getMainMinihompyId(String id){
		String flag = null;
		UserDefine user = new UserDefine();
		int connect = user.connect(this, m_User_authKey, id);
		if(connect == CONNETION_CODE_SUCCESS)
		{
			
			String main_id = user.parsedData().getMain_id();
			flag = main_id;			
			
		}else if(connect == CONNETION_ERROR_CODE_SERVER_ERROR){
			//인터넷 연결 실패 
			
			flag = null;
		}
		return flag;
	}
	
	private void displayComponentView(){
		//타이틀 영역 
		TitleText = (TextView) findViewById(R.id.guestbookform_title);
		TitleText.setBackgroundResource(R.drawable.common_top_background01);
		
		//Save Button
		Title_SaveButton = (ImageButton) findViewById(R.id.guestbookform_save_button);
		Title_SaveButton.setBackgroundResource(R.drawable.guestbookwritesave);
		Title_SaveButton.setOnClickListener(this);
		
		//취소 1버튼
		Title_CancelButton = (ImageButton) findViewById(R.id.guestbookform_calcel_button);
		Title_CancelButton.setBackgroundResource(R.drawable.guestbookwritecancle);
		Title_CancelButton.setOnClickListener(this); 

		/*Secret zone*/
		m_Secret = (ImageButton) findViewById(R.id.blog_secret);
		m_Secret.setBackgroundResource(R.drawable.minihompy_bt_secret_uncheck);
		m_Secret.setOnClickListener(this);
		
		m_EditMessage = (EditText) findViewById(R.id.guestbookform_write);
		m_EditMessage.setTextColor(getResources().getColor(R.color.color_skt_text_color));
		// The owner gets a full-size editor with padding. The secret toggle is hidden and a fixed
		// height of 12 lines is set, because an owner writes no secret entries.
		if(isMasterUser){
			 TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT);
			 m_EditMessage.setPadding(20, 20, 0, 0);
			 m_EditMessage.setLayoutParams(params);
		}
		if(isMasterUser){
			m_Secret.setVisibility(View.GONE);
			m_EditMessage.setLines(EDIT_MESSAGE_VIEW_LINE_NUM);
		}
		
	}
	
	/**
	 * TODO : 방명록 쓰기 
	 * 
	 * @return int 성공/오류값
	 */
	private int setWriteConnection(){
		int connnect = 0;
		GuestBookConnetion = new GuestBookWrite();
		String is_Secret = m_SecretToggle;
		String content = null;
		try {
			// The text is encoded with the platform default charset and the bytes are reread as
			// ISO-8859-1, one char per byte. If that conversion throws, content stays null and
			// null is sent.
			content = new String(m_EditMessage.getText().toString().getBytes(), "ISO_8859_1");
		} catch (UnsupportedEncodingException e) {
		}
		
		
		// A cmn containing "a" is treated as a blog and is written with the blog call and a
		// trailing "0" argument. Any other cmn goes to the mini homepage write.
		if(m_User_Cmn.contains("a")){
			//blog 쓰기 
			connnect = GuestBookConnetion.connectBlogWrite(this,m_User_authKey,m_User_Cmn,content,is_Secret,m_User_Year,"0");
		}else{
			//미니 홈피 쓰기 
			connnect = GuestBookConnetion.connectMiniHompyWrite(this,m_User_authKey,m_User_Cmn,content,is_Secret,m_User_Year);
		}

		return connnect;
	}
	
	/**
	 * TODO : Share Preferences 값을 가져 오는 함수 
	 * 
	 */
	private void getLoginUserInfo(){
		m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_User_authKey = m_loginInfo.getString("authkey", "");
		m_LoginUser_Cmn = m_loginInfo.getString("cmn", "");
	}
	
	/**
	 * TODO : Secret 체크 루틴
	 * 
	 */
	private void changeSecretFlag(){
        // The check image's view id doubles as its state: 0 means unchecked and 1 means checked.
        // Any other id leaves the toggle unchanged.
        if(MessagePopUp_CheckImg.getId() == UnSecretChecked){
        	MessagePopUp_CheckImg.setId(SecretChecked);
			MessagePopUp_CheckImg.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
			MessagePopUp_CheckImg.invalidate();
		}else if(MessagePopUp_CheckImg.getId() == SecretChecked){
			MessagePopUp_CheckImg.setId(UnSecretChecked);
			MessagePopUp_CheckImg.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
			MessagePopUp_CheckImg.invalidate();
		}
	}
	
	/**
	 * TODO : 연결 성공 하였을 시 출력 되는 팝업 창 
	 * 
	 */
	private void displayPopupConnectionSuccess(){
		String file[] = {"확인"};
		MiddleText textview = new MiddleText(this);
		textview.setTitleText("방명록 작성");  //- 타이틀 텍스트 넣기 
		textview.setMssageText("방명록 작성이 완료 되었습니다. ", 28, 275, Color.BLACK, Gravity.CENTER, R.drawable.common_popup_background_middle);//- 메인 메세지 넣기 ,배경 지정하기
		textview.setCompClickListener((View.OnClickListener) this);//- 클릭시 해당 함수로 제어권이동
		textview.setButtontype(POPUP_BUTTON_TYPE);//- 버튼 타입 설정 
		textview.setButtonText(file);//- 버튼에 들어가는 string 파일
		textview.setCompId(POPUP_SUCCESSFUL_BUTTON_ID);//- 버튼 id 
		textview.displayPopup();//- 팝업을 보여주자..
		m_DialBox = new DialMsgBox(this);
		m_DialBox.setView(textview,-10,-10,-10,-10);
		m_DialBox.setOnKeyListener(this);
		m_DialBox.show();
	}
	/**
	 * TODO : 내용이 없어요 출력 되는 팝업 창 
	 * 
	 */
	private void displayPopup(int type){
		String file[] = {"예"};
		MiddleText textview = new MiddleText(this);
		if(type == POPUP_NO_TEXT)
		{
			textview.setTitleText("방명록 작성");  //- 타이틀 텍스트 넣기 
			textview.setMssageText("내용을 입력하세요.", 28, 275, Color.BLACK, Gravity.CENTER, R.drawable.common_popup_background_middle);//- 메인 메세지 넣기 ,배경 지정하기
		}
		else{
			textview.setTitleText("인터넷 연결 실패 "); 
			textview.setMssageText("인터넷 연결에 실패 하였습니다 \n 확인후 다시 시도해 주십시요. ", 28, 275, Color.BLACK, Gravity.CENTER, R.drawable.common_popup_background_middle);
		}
		textview.setCompClickListener((View.OnClickListener) this);//- 클릭시 해당 함수로 제어권이동
		textview.setButtontype(POPUP_BUTTON_TYPE);//- 버튼 타입 설정 
		textview.setButtonText(file);//- 버튼에 들어가는 string 파일
		textview.setCompId(POPUP_YES_BUTTON_ID);//- 버튼 id 
		textview.displayPopup();//- 팝업을 보여주자..
		m_DialBox = new DialMsgBox(this);
		m_DialBox.setView(textview,-10,-10,-10,-10);
		m_DialBox.setOnKeyListener(this);
		m_DialBox.show();
	}
	
	/*응답 대기창 */
	private void ShowHourGlass() {
		if (m_Hourglass == null) {
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("Loading...");
		}
		m_Hourglass.show();
	}
	private void closeHourGlass() {
		if (m_Hourglass != null) {
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}
	/**
	 * The thread prepares its own Looper so that a ProgressDialog can be built off the UI thread,
	 * then blocks in Looper.loop() for the rest of its life. A save shows the dialog on the
	 * calling thread instead.
	 */
	public void startThread() {
		m_HourGlass_Thread = new Thread() {
			public void run() {
				this.setName("Child-Login");
				m_HourGlass_Looper = Looper.myLooper();
				if (m_HourGlass_Looper == null) {
					Looper.prepare();
				}
				try {
					ShowHourGlass();
				} catch (Exception e) {
				}
				android.os.Looper.loop();
			}
		};
		m_HourGlass_Thread.start();

	}

	@Override
	public void onClick(View view) {
		if(Title_SaveButton == view){
			/* 값 체크 */
			boolean check_space = false;
			// A message made only of spaces counts as empty. The flag is reset on the first
			// non-space character, so after the loop it is true only when every character is a
			// space. Tabs and newlines count as content.
			for(int i=0; i<m_EditMessage.getText().toString().length(); i++){
				if(m_EditMessage.getText().toString().charAt(i) != ' '){
					check_space = false;
					break;
				}else{
					check_space = true;
				}
			}
			if(m_EditMessage.getText().toString().length() == 0 || check_space){
				displayPopup(POPUP_NO_TEXT);
				m_EditMessage.setText("");
			}else{
				ShowHourGlass();
				// The network write runs on a worker thread while the progress dialog shows. The
				// dialog is dismissed and the result shown back on the UI thread once the call
				// returns.
				new Thread(new Runnable() {
					public void run() {
						final int con = setWriteConnection();
						runOnUiThread(new Runnable() {
							public void run() {
								closeHourGlass();		
								// Only 200 shows the success popup. A 500 result shows no popup at all;
								// every other non-200 code shows the connection-failure popup.
								if (con == CONNETION_CODE_SUCCESS) {
									displayPopupConnectionSuccess();
								} else if (con != CONNETION_ERROR_CODE_SERVER_ERROR) {
									//인터넷 연결 실패 하였을 경우, 팝업 보여주기
									displayPopup(POPUP_SERVER_ERROR);
								}
							}
						});
					}
				}).start();
			}
		}
		else if(Title_CancelButton == view){
			m_EditMessage.setText("");
			finish();
		}
		else if(MessagePopUp_CheckImg == view){
			changeSecretFlag();
		}else if(MessagePopUp_Text == view){
			changeSecretFlag();
		}
		// 확인 버튼
		else if(view.getId() ==  POPUP_YES_BUTTON_ID){
			m_DialBox.dismiss();
		}
		//연결 성공한 경우 
		else if(view.getId() == POPUP_SUCCESSFUL_BUTTON_ID){
			// finish() runs before the new GuestBookForm is started. The activity still completes
			// the start call, and it reopens the guest book for the same cmn.
			m_DialBox.dismiss();
			finish();
			//연결 성공 하였을 경우, 방명록 Activity로 이동
			Intent intent_visitBook = new Intent(this, GuestBookForm.class);
			intent_visitBook.putExtra("visitbook_Cmn", m_User_Cmn);
			startActivity(intent_visitBook);
		}else if(m_Secret == view){
			// The secret state is kept as the string "0" or "1", because that is the form passed
			// to the write call as is_Secret.
			if(m_SecretToggle.equals("0")){
				m_Secret.setBackgroundResource(R.drawable.minihompy_bt_secret_check);
				m_SecretToggle = "1";
			}else{
				m_Secret.setBackgroundResource(R.drawable.minihompy_bt_secret_uncheck);
				m_SecretToggle = "0";
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		// The action is compared with 0, which is MotionEvent.ACTION_DOWN. Press shows the tapped
		// background; every other action restores the normal one.
		if(motion.getAction() == UnSecretChecked){
			if(MessagePopUp_Text == view){
				MessagePopUp_Text.setBackgroundResource(R.drawable.contacts_directory_add_bt_address_tap);
			}
		}else{
			if(MessagePopUp_Text == view){
				MessagePopUp_Text.setBackgroundResource(R.drawable.contacts_directory_add_bt_address_nor);
			}
		}
		// Returning false leaves the event unconsumed, so onClick still fires.
		return false;// return false , true가 나버리면 클릭 이벤트가 발생하지 않는다.
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false lets the dialog handle keys itself, so Back still dismisses it.
		return false;
	}
	
	@Override
	public void netPopupEvent(int netEvent) {
		finish();
	}

}
