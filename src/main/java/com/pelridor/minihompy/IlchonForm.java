/*
 * Shows the signed-in user's one-degree contact list, split into group tabs, with paging, name
 * search, bottom soft keys and a logout popup. onCreate reads the auth key and id from the
 * "cylogindata" preferences, shows a progress dialog and starts a thread that runs connect(). That
 * thread posts UPDATE_UI to m_MsgHandler, which runs init() on the UI thread, closes the dialog
 * and quits the thread's looper. init builds the screen from m_NetStatus. Later tab, page, search
 * and return events call m_Ilchon.connect directly and rebuild the rows through listMneu, which
 * starts an IlchonListTask to fetch each row's door image in the background.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.IlchonInfoList;
import com.pelridor.minihompy.component.IlchonTabControl;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.IlchonDataSet;
import com.pelridor.minihompy.pm.Ilchon;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

public class IlchonForm extends Activity implements IlchonTabControl.IlchonTabEventListener, SoftKeyControl.SoftkeyEventListener, PageControlEventListener, View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener,
		PopupMenuWindow.PopupMenuEventListener, View.OnTouchListener {
	/**
	 * Message code the loading thread sends to m_MsgHandler once connect() has returned or failed.
	 */
	private static final int UPDATE_UI = 100000;

	/**
	 * Component id of the logout popup; onClick treats this id as the yes choice and this id plus
	 * one, 601, as the no choice.
	 */
	private static final int POPUP_YES_BUTTON_ID = 600;

	/**
	 * Confirm id for the empty-search alert; onClick only dismisses the box.
	 */
	private final int POPUP_CONFIRM = 400;

	/**
	 * Confirm id for the alert about a search term containing '^'; onClick also clears the stored
	 * and typed term.
	 */
	private final int POPUP_NOSEARCH_CONFIRM = 500;	

	/**
	 * Id set on each dynamically built return button so onClick can recognise it.
	 */
	private final int RETURNID = 100;

	private Ilchon m_Ilchon = null;

	private IlchonDataSet m_IlchonData = null;

	private LinearLayout m_ilchonFormLayout = null;	
	private RelativeLayout m_TabLayout = null;
	private RelativeLayout m_IlChonSearchLayout = null;
	private TableLayout m_IlchonListArea = null;
	private RelativeLayout m_SoftkeyArea = null;
	private IlchonTabControl m_TabCtrl = null;

	private EditText m_searchInput = null;
	private ImageView m_SearchBar = null;
	private ImageButton m_SearchBt = null;
	private PageControl m_PageCtrl = null;

	private SoftKeyControl m_SoftKeyCtrl = null;
	private ScrollView m_Scroll = null;

	/**
	 * Group sent with every request; "0" is used for the first load, tab events replace it, and
	 * paging, search and return keep it.
	 */
	private String m_GroupId = "0";
	/**
	 * Empty means the unfiltered list; a non-empty value is sent with paging requests too and
	 * makes listMneu append a return button.
	 */
	private String m_SearchName = ""; 

	private SharedPreferences m_LoginInfo = null;
	private String m_AuthKey = null;
	private String m_Id = null;

	private MiddleText m_QuestionPopup = null;
	private DialMsgBox m_DialBox = null;

	/**
	 * Row views kept in the same order as the parsed one-degree entries, so IlchonListTask can use
	 * the same index for the data and the row.
	 */
	private ArrayList<IlchonInfoList> ilchonInfoList = new ArrayList<IlchonInfoList>();

	private IlchonListTask m_Task = null;
	/**
	 * Status of the last connect; only 200 (entries parsed) and 204 (no entries) change the
	 * screen, and it stays 0 if the first connect throws before assigning it.
	 */
	private int m_NetStatus = 0;

	private InputMethodManager m_Keyboard = null;

	// More - 업데이트 버전, 로그아웃
	private PopupWindow m_PopupMenu = null;
	private PopupMenuWindow m_popwindow = null;
	/**
	 * Progress dialog shown by IlchonListTask while door images load; created in init.
	 */
	private ProgressDialog Dialog = null;
	private ProgressDialog m_Hourglass = null;      // 로딩중 표시를 위한 모래시계 
	private Thread m_HourGlass_Thread = null;		// 모래시계 동작을 위한 스레드 
	private Looper m_HourGlass_Looper = null;        // Connect 연결시 메시지 루프가 필요하다
	private Message m_Message = null;                // UI갱신을 위해 핸들러로 전달할 메시지 변수 
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ilchonform);

		m_LoginInfo = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
		m_AuthKey = m_LoginInfo.getString("authkey", "");
		m_Id = m_LoginInfo.getString("mainid", "");
		
		// The dialog is shown before the thread starts so it covers the whole network wait; views
		// are looked up only later, in init.
		ShowHourGlass();
		startThread();
	}

	/**
	 * Runs on the loading thread and creates the Ilchon instance that every later event handler
	 * reuses; init reads the status it stores once UPDATE_UI arrives.
	 */
	void connect() {
		m_Ilchon = new Ilchon();

		// MiniHompy Request Main 
		m_NetStatus = m_Ilchon.connect(this, m_AuthKey, m_GroupId, null, m_SearchName);
	}

	public void startThread() {
		m_HourGlass_Thread = new Thread() {
            public void run() {
                    setName("Child-Login");
                    // A plain new Thread has no looper, so myLooper returns null and prepare
                    // creates one; it is saved so the UI handler can quit it.
                    m_HourGlass_Looper = Looper.myLooper();
                    if( m_HourGlass_Looper == null ) {
                            Looper.prepare();
                            m_HourGlass_Looper = Looper.myLooper();
                    }

                    try {
                            connect();
                    } catch (Exception e) {
                            // On failure the dialog is closed, but UPDATE_UI is still sent below,
                            // so init runs with whatever status was stored; with the initial 0
                            // neither of its branches builds anything.
                            CloseHourGlass();
                    }

                    // m_MsgHandler was created with the activity on the UI thread, so init runs
                    // there and not on this thread.
                    m_Message = Message.obtain(m_MsgHandler, UPDATE_UI); 
                    m_MsgHandler.sendMessageDelayed(m_Message, 1);

                    // loop() returns once the UI handler quits this looper after the update
                    // message is handled.
                    Looper.loop();
             }
		};
		m_HourGlass_Thread.start();
	}

	/**
	 * Creates the dialog lazily and shows it only when hidden, so repeated calls never stack
	 * dialogs.
	 */
	private void ShowHourGlass() {
		if( m_Hourglass == null ) {
                m_Hourglass = new ProgressDialog(IlchonForm.this);
                m_Hourglass.setIndeterminate(true);
                m_Hourglass.setMessage("Loading...");
        }

        if(!m_Hourglass.isShowing()) {
                m_Hourglass.show();
        }
	}

	private void CloseHourGlass() {
		// The reference is cleared only when the dialog was showing, so the next ShowHourGlass
		// builds a fresh one.
		if( m_Hourglass!= null ) {
	        if(m_Hourglass.isShowing()) {
	                m_Hourglass.dismiss();
	                m_Hourglass = null;
	        }
		}
	}

	// 모래시계가 종료된 후에 UI 업데이트를 처리하기 위해 핸들러 사용 
	private Handler m_MsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_UI: 
					// Views are built before the dialog closes; quitting the saved looper then
					// ends Looper.loop() so the loading thread can finish.
					init();
					CloseHourGlass(); 
					if( m_HourGlass_Looper != null ) {
						m_HourGlass_Looper.quit();
						m_HourGlass_Looper = null;
					}
					break;
			}
	    }
	};

	/**
	 * Looks up views, wires search listeners, then picks the 200 or 204 layout; it must run after
	 * connect() because it reads m_NetStatus and m_Ilchon.
	 */
	void init() {
		// 레이아웃 초기화 
		m_ilchonFormLayout = (LinearLayout)findViewById(R.id.ilchonFormLayout);		// 전체 레이아웃 
		m_TabLayout = (RelativeLayout)findViewById(R.id.ilchontabmenu);				// 탭메뉴 레이아웃
		m_IlChonSearchLayout = (RelativeLayout)findViewById(R.id.ilchon_search_layout); // 검색영역 레이아웃
		m_IlchonListArea = (TableLayout)findViewById(R.id.ilchonlist);					// 일촌 상세목록 레이아웃
		m_SoftkeyArea = (RelativeLayout)findViewById(R.id.ilchonsoftkey);				// 소프트 메뉴 레이아웃 
		m_SearchBar = (ImageView)findViewById(R.id.searchbar);							// 검색창 객체 
		m_searchInput = (EditText)findViewById(R.id.search);							// 검색어 입력창 
		m_SearchBt = (ImageButton)findViewById(R.id.searchbt);							// 검색 버튼 
		m_PageCtrl = (PageControl)findViewById(R.id.btn_photofolder_page);				// 페이징 번호 컨트롤
		m_Scroll = (ScrollView)findViewById(R.id.ilchon_scroll);						// 일촌목록창 스크롤 
		
		// 검색어 입력칸 텍스트 색을 변경한다.
		m_searchInput.setTextColor(getResources().getColor(R.color.color_skt_text_color));

		// 기타 처리를 위한 변수들 초기화 처리 
		Dialog = new ProgressDialog(this);
    	m_SearchBt.setOnClickListener(this);
    	m_searchInput.setOnTouchListener(this);
    	
    	m_Keyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Authkey를 가져온다. 
		m_LoginInfo = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
		// Re-reads the same preference values onCreate already loaded.
		m_AuthKey = m_LoginInfo.getString("authkey", "");
		m_Id = m_LoginInfo.getString("mainid", "");

		// With data, builds tabs with group information and one row per parsed entry.
		if( 200 == m_NetStatus ) {
        	m_IlchonData = m_Ilchon.parsedData();
        	
            ilchonDefaultMenu();       
            listMneu(m_IlchonData.oneDegreeSize());
        } else if( 204 == m_NetStatus ) {
        	// With no entries, tabs are built without group data, search is hidden and a centred
        	// placeholder replaces the list.
        	ilchonDefaultMenu();
			m_IlChonSearchLayout.setVisibility(View.GONE);
			// 일촌목록뷰의 다른 뷰를 모두 제거하고 '등록된 일촌 없음'을 보여준다. 
			m_IlchonListArea.removeAllViews();
			TextView noIlchon = new TextView(this);
			noIlchon.setText(R.string.ilchon_nomessage);
			noIlchon.setTextSize(15.984F);
			noIlchon.setTextColor(Color.rgb(0x88, 0x89, 0x89));
			noIlchon.setGravity(Gravity.CENTER);
			// Width 480 and height 300 are passed to addView as layout pixel sizes.
			m_IlchonListArea.addView(noIlchon, 480, 300);
        }		
	}

	@Override
	protected void onDestroy() {
		// Cancels the image task and closes its dialog so neither is left running after the
		// activity is gone.
		if(m_Task != null) {
			m_Task.cancel(true);
			m_Task = null;
		}
		if(Dialog != null && Dialog.isShowing()) {
			Dialog.dismiss();
			Dialog = null;
		}
		super.onDestroy();
	}

	// 일촌목록을 동적으로 추가하는 작업
	private void listMneu(int listSize) {
		// Order matters: scroll and input are reset, then both the views and ilchonInfoList are
		// emptied before rows are added, so row index i always matches entry i.
		m_Scroll.scrollTo(0, 0);
		// 수행시에 검색창을 클린 한다. 
		editWindowClean();
		// 이전 정보들 다 지우고 새롭게 등록 한다. 
		m_IlchonListArea.removeAllViews();
		// 이전정보 보관중인 ArrayList 비운다. 
		ilchonInfoList.clear();
		for(int i = 0; i < listSize; i++) {
			// IlchonInfoList 객체를 동적으로 생성해서 리스트 뷰에 등록한다. 
			IlchonInfoList ilchonInfoListnew = new IlchonInfoList(this);
			// Each row gets the name, nickname, cellphone and id of entry i; images arrive later
			// from the task.
			ilchonInfoListnew.ilchonlistInit(m_IlchonData.getOneDegree(i).getOnedegree_nm(),
				m_IlchonData.getOneDegree(i).getOnedegree_nicknm(), 
				m_IlchonData.getOneDegree(i).getOnedegree_hcellphone(),
				m_IlchonData.getOneDegree(i).getOnedegree_id());
			
			m_IlchonListArea.addView(ilchonInfoListnew);
			// 이전정보 보관하는 ArrayList에 입력된 정보를 넣는다. 
			ilchonInfoList.add(ilchonInfoListnew);
		}

		// In search mode a return button goes below the rows at padding (93, 20); otherwise the
		// search bar goes back to its normal image.
		if(!m_SearchName.equals("")) {
			// 검색 결과일 때는 리턴 버튼을 단다. 
			RelativeLayout buttonLayout = returnButton(93, 20);
			m_IlchonListArea.addView(buttonLayout);
		} else {
			m_SearchBar.setImageResource(R.drawable.minihompy_search_bar02_nor);
		}
		// 페이지 컨트롤러 셋팅한다. 
		m_PageCtrl.setVisibility(View.VISIBLE);
		// Page count comes from the parsed data, and the control is made visible because a 204
		// search result hides it.
		m_PageCtrl.SetPageControlInfo(m_IlchonData.getOnedegree_tot_page());
		// A task still running for the previous rows is cancelled before a new one starts for the
		// current rows.
		if(m_Task != null) {
			if(m_Task.getStatus() == AsyncTask.Status.RUNNING) {
				m_Task.cancel(true);
				m_Task = null;
			}
		}
		// 이미지는 따로 받아오게 한다.
		m_Task = new IlchonListTask();
		m_Task.execute();
	}
	 
	/** 검색 결과가 없을때 이미지 없이 메시지와 이전 화면 버튼만 출력 함. */
	private void noMessageLayout() {
		// 메시지를 표시할 TextView 생성 
		TextView message = new TextView(this);
		// 메시지 붙인다. 
		message.setText(getResources().getString(R.string.ilchon_nomesssage));
		// Same size and grey as the 204 placeholder; padding (143, 80) positions the text and the
		// return button sits lower at (93, 255).
		message.setTextSize(15.984F);
		message.setTextColor(Color.rgb(0x88, 0x89, 0x89));
		// 중간에 표시 하기 위해 좌표 값 넣음 
		message.setPadding(143, 80, 0, 0);

		// 이전 화면 버튼 생성 
		RelativeLayout buttonLayout = returnButton(93, 255);
		// 붙인다. 
		m_IlchonListArea.addView(message);
		m_IlchonListArea.addView(buttonLayout);
	}

	/**	이전 화면(기본 목록으로)으로 돌아갈 수 있는 버튼을 만들어 결과 리턴 */
	private RelativeLayout returnButton(int left, int top) {
		// 버튼 레이아웃 생성 
		RelativeLayout buttonLayout = new RelativeLayout(this);
		// 이전 화면 버튼을 만들어 붙임  
		ImageButton retrun = new ImageButton(this);
		retrun.setBackgroundResource(R.drawable.minihompy_list_return_bt);
		retrun.setOnClickListener(this);
		// onClick matches this id in its RETURNID case to reload the unfiltered list.
		retrun.setId(RETURNID);
		buttonLayout.addView(retrun);
		// 설정된 값을 참고해서 좌표를 지정 해줌 
		buttonLayout.setPadding(left, top, 0, 0);
		return buttonLayout;
	}

	/**	검색어 입력창의 텍스트를 제거 하고 포커스를 없앤다. */
	private void editWindowClean() {
		// Focus is removed here; onTouch makes the field focusable again in touch mode when it is
		// next touched.
		m_searchInput.getText().clear();
		m_searchInput.setFocusable(false);
	}

	/** 페이지 로딩 완료후 기본 목록 생성  */
	private void ilchonDefaultMenu() {
		// Group tabs come from parsed data only on 200; on 204 the control is built without them.
		if(200 == m_NetStatus) {
			m_TabCtrl = new IlchonTabControl(this, m_IlchonData.getGroupInformation());
		} else if(204 == m_NetStatus) {
			m_TabCtrl = new IlchonTabControl(this);
		}
		m_TabCtrl.SetTabEventListener(this);
		m_TabLayout.addView(m_TabCtrl);
		// 페이지 이벤트 연결
		m_PageCtrl.SetEventListener(this);

		// 하단부 버튼 설정 
		int secondSoftKey = 0;
		// An id whose first character is "a" gets the blog key, any other the homepy key;
		// SoftKeyEvent receives whichever drawable id is chosen here.
		if(!m_Id.substring(0, 1).equals("a")) {
			secondSoftKey = R.drawable.bt_softkey_myhomepy;
		} else {
			secondSoftKey = R.drawable.bt_softkey_myblog;
		}
		m_SoftKeyCtrl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, secondSoftKey, R.drawable.bt_softkey_neighborhood,
				R.drawable.common_softkey_bt_list_more);
		m_SoftKeyCtrl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
		m_SoftKeyCtrl.SetSoftkeyEventListener(this);
		m_SoftkeyArea.addView(m_SoftKeyCtrl);

		// More - 업데이트 버전, 로그 아웃
		m_popwindow = new PopupMenuWindow(this);
		m_popwindow.SetPopupMenuEventListener(this);
		// Items come from R.array.main_more; PopupMenuEvent maps index 0 to version info and index
		// 1 to logout.
		m_PopupMenu = m_popwindow.MakePopupMenu(getResources().getStringArray(R.array.main_more));
	}
	
	/** 하단 소프트 키 이벤트 처리 */
	public void SoftKeyEvent(int resid) {
		// Dispatches on the drawable id SoftKeyControl passes back; navigation keys finish this
		// screen and open the target with CLEAR_TOP.
		switch(resid) {
			case R.drawable.bt_softkey_mycyworld:
				finish();
				Intent mycyworld = new Intent(IlchonForm.this, MycyworldMainForm.class);
				mycyworld.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mycyworld);
				break;

			case R.drawable.bt_softkey_myhomepy:
				finish();
				Intent myhomepy = new Intent(IlchonForm.this, MyMinihompyForm.class);
				myhomepy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myhomepy.putExtra("MainId", m_Id);
				startActivity(myhomepy);
				break;
			case R.drawable.bt_softkey_myblog:
				finish();
				Intent myminiblog = new Intent(IlchonForm.this, MiniBlogForm.class);
				myminiblog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myminiblog.putExtra("MainId", m_Id);
				startActivity(myminiblog);
				break;

			case R.drawable.common_softkey_bt_list_more:
				m_PopupMenu.showAtLocation(m_ilchonFormLayout, Gravity.NO_GRAVITY, 0, 0);
				break;

			// Builds the same yes/no logout popup as menu item 1 in PopupMenuEvent.
			case R.drawable.bt_softkey_logout:
				m_QuestionPopup = new MiddleText(this);
				String[] file = new String[] { "예", "아니요" };
				m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
				m_QuestionPopup.setCompClickListener(this);
				m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext),
						(int)getResources().getDimension(R.dimen.ilchonrequest_Font_24),
						(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER,
						R.drawable.popup_background_middle);
				m_QuestionPopup.setButtonText(file);
				m_QuestionPopup.setButtontype(1);
				m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
				m_QuestionPopup.displayPopup();
				m_DialBox = new DialMsgBox(this);
				m_DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				m_DialBox.show();
				break;
		}
	}
	
	/** 페이지 이벤트 발생시 결과를 받아서 처리	*/
	public void EventListener(String yearNum, String pageNum) {
		// Fetches the requested page for the current group and search term; MoveToPage runs even
		// when the status is not 200.
		m_NetStatus = m_Ilchon.connect(this, m_AuthKey, m_GroupId, pageNum, m_SearchName);
		if(200 == m_NetStatus) {
			m_IlchonData = m_Ilchon.parsedData();
			listMneu(m_IlchonData.oneDegreeSize());
		}
		
		m_PageCtrl.MoveToPage(pageNum);
	}

	/** 일촌 상단 탭 메뉴 이베트 발생시 결과를 받아서 처리 */
	public void ilchonTabEvent(String groupNumber) {		
		// Switching group resets paging and drops any search before requesting the group's first
		// page.
		m_PageCtrl.InitPageStepIndex();
		m_GroupId = groupNumber;
		m_SearchName = "";
				
		m_NetStatus = m_Ilchon.connect(this, m_AuthKey, m_GroupId, null, m_SearchName);
		if(200 == m_NetStatus) {
			m_IlchonData = m_Ilchon.parsedData();
			listMneu(m_IlchonData.oneDegreeSize());			
		} else if(m_NetStatus == 204) {
			// 일촌목록뷰의 다른 뷰를 모두 제거하고 '등록된 일촌 없음'을 보여준다. 
			m_IlchonListArea.removeAllViews();
			TextView noIlchon = new TextView(this);
			noIlchon.setText(R.string.ilchon_nomessage);
			noIlchon.setTextSize(15.984F);
			noIlchon.setTextColor(Color.rgb(0x88, 0x89, 0x89));
			noIlchon.setGravity(Gravity.CENTER);
			m_IlchonListArea.addView(noIlchon, 480, 300);		
		}		
	}

	/**
	 * Handles clicks from the search button, the alert confirms, the logout choices and the return
	 * button, all told apart by view id.
	 */
	public void onClick(View arg0) {
		switch(arg0.getId()) {		
			case R.id.searchbt:
				// Hides the keyboard before any popup or network call.
				m_Keyboard.hideSoftInputFromWindow(m_searchInput.getWindowToken(), 0);

				// 버튼이 눌려졌을때 공백을 제거한 검색어를 가져온다. 
				m_SearchName = m_searchInput.getText().toString().replace(" ", "");
				
				// Spaces are removed first, so " ab c " searches "abc", while an all-space entry
				// becomes empty and triggers the POPUP_CONFIRM alert.
				if(!m_SearchName.equals("")) {
					// "^"가 문자열에 존재할 경우 에러 처리
					if(m_SearchName.contains("^")) {  
						// A term containing '^' is rejected without a request; confirming this
						// alert clears the term.
						m_DialBox = Utils.alertPopup(this, this, m_DialBox, getResources().getString(R.string.alrim),
							getResources().getString(R.string.ilchon_popup_notsearch), getResources().getStringArray(R.array.photofolder_messagebox_ok),
							POPUP_NOSEARCH_CONFIRM);
					} else {
						// 검색어가 존재 할 경우에는 검색어로 MiniHompy 정보를 얻어와서 결과를 보여준다. 
						// 결과가 있을때도 있고 없을때도 있다.
						m_SearchBar.setImageResource(R.drawable.minihompy_search_bar02_sel);
						// A search uses the current group and the first page, since the page
						// argument is null.
						m_NetStatus = m_Ilchon.connect(this, m_AuthKey, m_GroupId, null, m_SearchName);
						if(200 == m_NetStatus) {
							// Paging resets only when results arrive; on 204 the control is hidden
							// instead.
							m_PageCtrl.InitPageStepIndex();
							m_IlchonData = m_Ilchon.parsedData();
							listMneu(m_IlchonData.oneDegreeSize());
						} else if(204 == m_NetStatus) {
							// 검색하기 이전에 스크롤을 상단으로 이동 시키고 포커스를 없앤다.	
							m_Scroll.scrollTo(0, 0);
							// No match: the list, page control and row views are cleared and only
							// the message with a return button is shown.
							editWindowClean();
							// 이전 검색 결과를 모두 지운다.
							m_IlchonListArea.removeAllViews();
							// 페이지 컨트롤 뷰를 비활성화 시키고 
							m_PageCtrl.setVisibility(View.GONE);
							// 이전 검색객체 정보도 지운다. 
							ilchonInfoList.clear();
							// 검색 결과가 없는 메시지만 보여지게 한다.
							noMessageLayout();
						}
					}
				} else {
					// 검색 할 대상이 존재 하지 않을때 에러 팝업	
					m_DialBox = Utils.alertPopup(this, this, m_DialBox, getResources().getString(R.string.alrim),
							getResources().getString(R.string.ilchon_popup_nosearch), getResources().getStringArray(R.array.photofolder_messagebox_ok),
							POPUP_CONFIRM);
				}

				break;

			case POPUP_CONFIRM:
				m_DialBox.dismiss();
				break;

			case POPUP_NOSEARCH_CONFIRM:
				m_DialBox.dismiss();
				m_SearchName = "";
				m_searchInput.setText("");
				break;

			case POPUP_YES_BUTTON_ID:
				// Both branches return to Minihompy with CLEAR_TOP and finish; only with
				// auto-login on is the flag first written back as false.
				boolean autoLoginValue = m_LoginInfo.getBoolean("autologin", false);
				m_DialBox.dismiss();
				if(autoLoginValue) {
					SharedPreferences settings = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
					// 자동 로그인 값을 false로 변경하여 로그아웃 한다. 
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("autologin", false);
					editor.commit();

					Intent minihompy = new Intent(IlchonForm.this, Minihompy.class);
					minihompy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(minihompy);
					finish();
				} else {
					Intent minihompy = new Intent(IlchonForm.this, Minihompy.class);
					minihompy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(minihompy);
					finish();
				}
				break;
				
			case POPUP_YES_BUTTON_ID + 1:
				m_DialBox.dismiss();
				break;

			case RETURNID:
				// Return drops the search and reloads the current group's first page; the list
				// changes only on 200.
				m_PageCtrl.InitPageStepIndex();
				m_SearchName = "";
				// 출력 MiniHompy 정보를 갱신 하기 위해 connect 실행 후 결과를 새롭게 받아오고
				m_NetStatus = m_Ilchon.connect(this, m_AuthKey, m_GroupId, null, m_SearchName);
				if(200 == m_NetStatus) {
					m_IlchonData = m_Ilchon.parsedData();
					// 받은 정보로 화면을 새롭게 구성한다.
					listMneu(m_IlchonData.oneDegreeSize());
				}				
				break;
		}
	}

	/**
	 * Any network popup event closes this screen.
	 */
	public void netPopupEvent(int netEvent) {
		finish();
	}

	public void PopupMenuEvent(View view, int itemIndex) {
		if(itemIndex == 0) {
			Intent m_intent = new Intent(this, VersionInfoForm.class);
			startActivity(m_intent);
		} else if(itemIndex == 1) {
			m_QuestionPopup = new MiddleText(this);
			String[] file = new String[] { "예", "아니요" };
			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext),
					(int)getResources().getDimension(R.dimen.ilchonrequest_Font_24),
					(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER,
					R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			m_DialBox = new DialMsgBox(this);
			m_DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			m_DialBox.show();
		}
	}

	/**
	 * Returning false lets the EditText still handle the touch itself after focus is re-enabled.
	 */
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// EditText 터치시 터치 모드 포커스를 허용한다.
		m_searchInput.setFocusableInTouchMode(true);
		return false;
	}

	/**
	 * Holds nine image slots indexed like the rows; each slot is filled in the background and
	 * handed to its row on the UI thread.
	 */
	private class IlchonListTask extends AsyncTask<Void, Integer, Void> {
		private Drawable[] m_DoorImg = null;
		private String[] m_ImageUrl = null;
		private boolean[] m_IsImage = null;

		public IlchonListTask() {
			m_DoorImg = new Drawable[9];
			m_ImageUrl = new String[9];
			m_IsImage = new boolean[9];
		}

		@Override
		protected void onPreExecute() {
			// Reuses the single Dialog, dismissing it first if a previous task left it showing.
			if(Dialog.isShowing()) {
				Dialog.dismiss();
			}
			Dialog.setMessage("Loading...");
			Dialog.show();
		}

		protected void onPostExecute(Void doorImg) {
			Dialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... val) {
			int size = ilchonInfoList.size();
			for(int i = 0; i < size; i++) {
				m_ImageUrl[i] = m_IlchonData.getOneDegree(i).getOnedegree_door_img();
				
				m_IsImage[i] = true;
				
				// An empty URL marks the row as imageless; any other is loaded through
				// Utils.loadDrawable.
				if("".equals(m_ImageUrl[i])) {
					m_DoorImg[i] = null;
					m_IsImage[i] = false;
				} else {
					m_DoorImg[i] = Utils.loadDrawable(m_ImageUrl[i]);
					m_IsImage[i] = true;
				}
				// The URL slot is cleared once used.
				m_ImageUrl[i] = null;
				// Sends index i to onProgressUpdate, so each row gets its image as soon as it is
				// loaded.
				publishProgress(i);
			}
			return null;
		}

		public void onProgressUpdate(Integer... listIndex) {
			// Skips indices beyond the current row count.
			if(ilchonInfoList.size() > listIndex[0]) {
				((IlchonInfoList)ilchonInfoList.get(listIndex[0])).setDoorImage(m_IsImage[listIndex[0]], m_DoorImg[listIndex[0]]);
			}
			System.gc();
			// The slot is emptied after the drawable is handed to its row.
			m_DoorImg[listIndex[0]] = null;
		}
	}
}
