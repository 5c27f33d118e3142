/*
 * Shows one photo post from a mini homepage folder: its title, date, image, body text, source and
 * reply count, with previous and next navigation, delete, and links to reply writing, the reply
 * list, a slide show and the folder list. Loading runs as a chain of messages on m_MsgHandler: the
 * hourglass is shown, GetServerData fetches the post (and the owner's name when none was passed)
 * on a HandlerThread, CreateMainImage decodes the picture on a plain thread, and UpdateUI rebuilds
 * the views on the UI thread and closes the hourglass. The request fields such as m_PhotoBoardNo
 * and the parsed m_DetailViewData are shared by all these threads, and a reload only rewrites
 * m_PhotoBoardNo before the same chain runs again. Popup buttons come back through onClick by
 * component id, and child screens come back through onActivityResult by request code.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelridor.minihompy.component.Button4TextView;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.PhotoFolderDetailViewDataSet;
import com.pelridor.minihompy.pm.MyMiniHomepy;
import com.pelridor.minihompy.pm.PhotoFolderDelete;
import com.pelridor.minihompy.pm.PhotoFolderDetailView;
import com.pelridor.minihompy.util.Utils;

/**
 * 포토 폴더 상세조회를 위한 클래스
 * */
public class PhotoFolderDetailViewForm extends Activity implements View.OnTouchListener, Button4TextView.Button4TextViewEvent, SoftKeyControl.SoftkeyEventListener, View.OnClickListener, 
																   DialogInterface.OnKeyListener, DialogInterface.OnDismissListener, MiniHompyNetPopupManager.NetPopupEventListener
{

	/**
	 * The what codes for m_MsgHandler: each step of a load or of an error report is posted as one
	 * of these, so that all view work runs on the main looper.
	 */
	private final static int PHOTOFOLDER_GET_SERVER_DATA		= 10000000;
	private final static int PHOTOFOLDER_REFRESH_UI				= 10000001;
	private final static int PHOTOFOLDER_SHOW_HOURGLASS			= 10000002;	
	private final static int PHOTOFOLDER_CLOSE_HOURGLASS		= 10000003;	
	private final static int PHOTOFOLDER_CREATE_IMAGE			= 10000004;	
	private final static int PHOTOFOLDER_SHOW_ERROR_MSG_BOX		= 10000005;

	/**
	 * Title and date come from the layout, while m_DetailTextMain and m_DetailTextSource are built
	 * in onCreate and are attached only by UpdateUI.
	 */
	private TextView	m_DetailTextTitle					= null;
	private TextView	m_DetailTextDate					= null;
	private TextView	m_DetailTextMain					= null;
	private TextView m_DetailTextSource					= null;
	
	/**
	 * Undo and Delete come from the layout, and m_DetailButtonReplyWrite is built in code and
	 * added only when the post has no replies; all three report through onTouch.
	 */
	private Button	m_DetailButtonUndo					= null;
	private Button	m_DetailButtonDelete				= null;
	private Button   m_DetailButtonReplyWrite			= null;
	private ImageView	m_DetailMainImageView			= null;
	
	
	/**
	 * The reply-count button; its taps arrive in ButtonEventListener, and its width and image
	 * depend on how many digits the count has.
	 */
	private Button4TextView	m_Detailreply_button		= null;
	
	private RelativeLayout	m_Detailsoftkey				= null;
	private SoftKeyControl	m_DetailsoftKeyControl		= null;

	
	/**
	 * A horizontal row that holds the source text and one of the two reply buttons; UpdateUI
	 * detaches it and attaches it again below the body text on every load.
	 */
	private LinearLayout		m_Detailreply_area			= null;
	
	
	private LinearLayout	m_DetailScrollLinear			= null;
	
	private ScrollView	m_DetailScrollView				= null;

	/**
	 * Holds whichever popup was shown last (load error, delete confirm or delete result); onClick
	 * dismisses it by component id, and onDestroy dismisses it if it is still set.
	 */
	private DialMsgBox		m_DetailMessageBox			= null;
	
	private MiddleText		m_Detailtextview			= null;
	
	/**
	 * Static, so it is shared by every instance of this screen; the decoding thread in
	 * CreateMainImage writes it, and UpdateUI reads it once PHOTOFOLDER_REFRESH_UI arrives.
	 */
	private static Bitmap			m_DetailMainImage				= null;		// 이미지 버튼이미지
	
	/**
	 * A scratch reference reused for every message sent, from the UI thread and from both worker
	 * threads.
	 */
	private Message 			m_Message						= null;
	private Handler				m_ThreadHandler					= null;								// 서버 데이터를 받아오는 작업 스레드의 핸들러
	private ProgressDialog		m_Hourglass						= null;								// 모래시계
	
	private PhotoFolderDetailView		m_DetailViewPM					= null;
	private PhotoFolderDetailViewDataSet	m_DetailViewData			= null;		// 파서에서 받아오는 데이터 셋
	
	private SharedPreferences	m_loginInfo						= null;								// 로그인 데이터
	
	/**
	 * The last non-200 result from GetServerData; it is set on the worker thread and read by the
	 * handler when PHOTOFOLDER_SHOW_ERROR_MSG_BOX is handled 100 ms later.
	 */
	private int					m_NetworkError					= 0;
	
	/**
	 * The auth key and the user's own CMN are read from the login preferences in onCreate; fetches
	 * use m_OtherCMN, while the delete request is sent with m_MyCMN.
	 */
	private String				m_AuthKey						= "";
	private String				m_MyCMN							= "";
	private String				m_OtherCMN						= "";
	private String				m_OtherName						= "";
	/**
	 * m_FolderNo may hold the value TOTAL, which makes GetServerData leave out the folder number;
	 * m_RealFolderNo is the value passed to delete, reply writing and the reply list.
	 */
	private String				m_FolderNo						= "";
	private String				m_RealFolderNo					= "";
	private String				m_FolderPage					= "";
	/**
	 * The number of the post on screen; the pre and next soft keys and the slide show result all
	 * change it, and GetServerData fetches whatever it holds.
	 */
	private String				m_PhotoBoardNo					= "";
	private String				m_RequestForm					= "";								// 폴더, 상세조회에서 요청하는 폼을 구분한다.
	
	
	/**
	 * True when m_OtherCMN is the signed-in user's own homepage; it skips the name lookup and
	 * makes the delete button visible. It is set once in onCreate and is not recomputed for pre or
	 * next posts.
	 */
	private boolean				m_bIsMyHompy					= false;
	
	/**
	 * These record whether UpdateUI put a source line or a reply button into the reply row; if
	 * either is true, the row stays attached.
	 */
	private boolean				m_bViewSource					= false;
	private boolean				m_bViewReply					= false;
	
	private boolean				m_bDecodingFaile				= false;					// 디코드 실패 시 true
	/**
	 * When this is true, the Undo button returns RESULT_OK with a refresh request to the caller
	 * instead of just finishing.
	 */
	private boolean				m_bChangeData					= false;					// 데이터에 변화가 있을시 (덧글쓰기, 게시물 삭제 등) : 폴더화면에 변화를 주기 위함
	
	private Context 			m_Context						= null;
	
	/**
	 * Sends each what code to the method that owns that step; the Handler is built on the
	 * activity's main looper, so each case runs on the UI thread whatever thread sent the message.
	 */
	private Handler				m_MsgHandler				= new Handler()			// ui 처리를 위한 핸들러(반드시 foreground에서 동작되어야 한다.)
	{

		@Override
		public void handleMessage(Message msg) 
		{
			switch ( msg.what )
			{
				case PHOTOFOLDER_GET_SERVER_DATA :									// 서버 데이터를 받아오기 위한 쓰레드를 돌린다.
				{
					// A zero delay just queues GetServerData on the worker looper, so the network
					// call never blocks this handler.
					m_ThreadHandler.postDelayed(GetServerData, 0);				
				}
				break;
				
				case PHOTOFOLDER_REFRESH_UI :										// UI 변경 과정
				{
					UpdateUI();
				}
				break;
				
				case PHOTOFOLDER_SHOW_HOURGLASS :								// 모래시계를 보여준다
				{
					ShowHourGlass();
				}
				break;

				case PHOTOFOLDER_CLOSE_HOURGLASS :								// 모래시계를 닫는다
				{
					CloseHourGlass();
				}
				break;
				
				case PHOTOFOLDER_CREATE_IMAGE :								// 메인 이미지를 만든다.
				{
					CreateMainImage();
				}
				break;
				
				case PHOTOFOLDER_SHOW_ERROR_MSG_BOX :						// 네트워크 에러 메세지 박스를 보여준다. - 내용의 대부분이 포토폴더 스트링이다.
				{
					// The hourglass is closed first so that it does not cover the error popup.
					CloseHourGlass();
					ShowMessageBoxForNetError(m_NetworkError);
				}
				break;
			}
		}
		
	};	
	
	/**
	 * Runs on the worker looper of m_ThreadHandler (a HandlerThread started in onCreate), so both
	 * connect() calls wait there and the main looper stays free. Any result other than 200 is
	 * stored in m_NetworkError, and the error box is shown 100 ms later.
	 */
	private Runnable			GetServerData			= new Runnable()
	{

		@Override
		public void run() 
		{
			int	nRet;
			
			// 넘어온 이름이 없을때만 다이나믹 링크접속을 통해서 이름을 불러온다.
			if ( (m_OtherName.length() == 0) && (false == m_bIsMyHompy) )
			{
				MyMiniHomepy	HomepyInfo	= new MyMiniHomepy();
				// Only 200 counts as success; any other value ends the whole load before the post
				// request, so m_DetailViewData keeps whatever it held before.
				nRet	= HomepyInfo.connect(m_Context, m_AuthKey, m_OtherCMN);
				if ( nRet == 200 )
				{
					m_OtherName	= HomepyInfo.parsedData().get_ma_name();	
				}
				else
				{
					m_OtherName	= "";
					m_NetworkError		= nRet;		// 에러 코드를 설정한다.
					m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_ERROR_MSG_BOX);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
				
					return;
				}
			}
			
			// A new PhotoFolderDetailView is created for each call, so parsed data from an earlier
			// post is not reused.
			m_DetailViewPM 	= new PhotoFolderDetailView();
			// 넘어온 파라미터들이 'TOTAL'인지 체크한다.
			if(m_FolderNo.equals("TOTAL") == true)
			{
				// 'TOTAL'인경우 폴더번호를 보내지 않는다.
				nRet = m_DetailViewPM.connect(m_Context, m_AuthKey, m_OtherCMN, m_PhotoBoardNo);
			}
			else
			{
				// 게시판 내용 및 다음 이전 게시물 (pre, next) 번호를 요청한다.
				nRet = m_DetailViewPM.connect(m_Context, m_AuthKey, m_OtherCMN, m_FolderNo, m_PhotoBoardNo);
			}
			
			// On success the parsed set replaces m_DetailViewData before CREATE_IMAGE is sent, so
			// the decoder and UpdateUI both read the new post.
			if ( nRet == 200 )
			{
				m_DetailViewData	= m_DetailViewPM.parsedData();										// 받아온 데이터를 파서에서 꺼낸다.					
	
				m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_CREATE_IMAGE);	// 비트맵을 만든다. 새로운 thread를 만들어 처리한다.
				m_MsgHandler.sendMessage(m_Message);
			}
			else	// 에러처리
			{
				m_NetworkError		= nRet;		// 에러 코드를 설정한다.
				m_Message 		= Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_ERROR_MSG_BOX);
				m_MsgHandler.sendMessageDelayed(m_Message, 100);
			}
		}
		
	};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.photofolderdetailview);
		System.gc();
		
		// The activity is kept in m_Context so the worker threads can pass it to the connect and
		// image calls.
		m_Context		= this;
		
		Intent	intent		= getIntent();
				
		// Each extra missing from the intent becomes an empty string, so the later length() and
		// equals() calls on these fields never meet null.
		m_OtherCMN 						= intent.getStringExtra("OtherCMN");
		if(m_OtherCMN == null)									// 예외처리
			m_OtherCMN	= "";
		
		m_OtherName 					= intent.getStringExtra("OtherName");
		if(m_OtherName == null)									// 예외처리
			m_OtherName	= "";
		
		m_FolderNo 						= intent.getStringExtra("FolderNo");	
		if ( m_FolderNo == null )								// 예외처리
			m_FolderNo = "";
		
		m_RealFolderNo 					= intent.getStringExtra("RealFolderNo");
		if(m_RealFolderNo == null)									// 예외처리
			m_RealFolderNo	= "";
		
		m_FolderPage					= intent.getStringExtra("FolderPage");			// 폴더화면에서 받아온 정보
		if(m_FolderPage == null)
			m_FolderPage = "";
		
		m_PhotoBoardNo					= intent.getStringExtra("PhotoBoardNo");
		if(m_PhotoBoardNo == null)
			m_PhotoBoardNo = "";
				
		m_RequestForm					= intent.getStringExtra("RequestForm");
		if(m_RequestForm == null)
			m_RequestForm = "";
		
		m_bChangeData					= intent.getBooleanExtra("bChangeData", false);
		
		// If the login preferences lack a key, the literal FAILE is used as the auth key or the
		// CMN.
		m_loginInfo 					= getSharedPreferences("cylogindata", Context.MODE_PRIVATE);						// 로그인 정보 가져옴
		m_AuthKey						= m_loginInfo.getString("authkey", "FAILE");										// Authkey 가져옴
		m_MyCMN							= m_loginInfo.getString("cmn", "FAILE");
		
		m_bIsMyHompy					= Utils.IsMyHompy(this, m_OtherCMN);
		
		m_DetailTextTitle				= (TextView)findViewById(R.id.text_photofolderdetailview_title);					// 타이틀 text
		m_DetailTextTitle.setText("");																						// 초기화는 해야 한다.

		m_DetailTextTitle.setTextColor(Color.rgb(248, 245, 245));													
		m_DetailTextTitle.setEllipsize(TextUtils.TruncateAt.END);															// 글줄이 한줄이 넘어가면 ...으로 처리한다.

		m_DetailTextDate				= (TextView)findViewById(R.id.text_photofolderdetailview_date);						// 날짜 text
		
		// The body text view is built here and not in the layout; UpdateUI adds it to the scroll
		// column only when the post has text.
		m_DetailTextMain	= new TextView(this);																			// 메인내용
		m_DetailTextMain.setLayoutParams(new LinearLayout.LayoutParams(	(int)getResources().getDimension(R.dimen.photofolderdetailview_main_text_width), 
		ViewGroup.LayoutParams.WRAP_CONTENT));
		// The pixel size from getDimension is scaled by 0.666 and passed to setTextSize, which
		// reads it as scaled pixels; for example, 36 px becomes 23.976.
		m_DetailTextMain.setTextSize(getResources().getDimension(R.dimen.photofolderdetailview_main_text_size)*0.666f);
		m_DetailTextMain.setPadding((int)getResources().getDimension(R.dimen.photofolderdetailview_main_text_margin_left), 
                               (int)getResources().getDimension(R.dimen.photofolderdetailview_main_text_margin_top), 
				                       (int)getResources().getDimension(R.dimen.photofolderdetailview_main_text_margin_right), 
				                       (int)getResources().getDimension(R.dimen.photofolderdetailview_main_text_margin_bottom));						
		m_DetailTextMain.setBackgroundColor(Color.rgb(243, 243, 243));
		m_DetailTextMain.setGravity(Gravity.LEFT);
		m_DetailTextMain.setSingleLine(false);
		// The dimension is added as extra line spacing in pixels, with a multiplier of 1.
		m_DetailTextMain.setLineSpacing(getResources().getDimension(R.dimen.photofolderdetailview_main_text_margin_line),1);
		
		m_DetailButtonUndo				= (Button)findViewById(R.id.btn_photofolderdetailview_undo);						// 실행취소 button
		m_DetailButtonUndo.setOnTouchListener(this);
		m_DetailButtonDelete			= (Button)findViewById(R.id.btn_photofolderdetailview_delete);						// 삭제	button
		m_DetailButtonDelete.setOnTouchListener(this);
		// Stays hidden until UpdateUI has the writer name and can decide whether deleting is
		// allowed.
		m_DetailButtonDelete.setVisibility(View.INVISIBLE);
		
		m_DetailMainImageView			= (ImageView)findViewById(R.id.photofolderdetailview_imgview);						// 상세조회 이미지 버튼
        
		m_DetailScrollView					= (ScrollView)findViewById(R.id.photofolderdetailview_scrollview);
		m_DetailScrollLinear				= (LinearLayout)findViewById(R.id.photofolderdetailview_scroll_linearlayout);

		
		m_Detailreply_area					= new LinearLayout(this);															
		m_Detailreply_area.setLayoutParams(	new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.photofolderdetailview_source_area_width), 
								(int)getResources().getDimension(R.dimen.photofolderdetailview_source_area_height)));
		m_Detailreply_area.setBackgroundColor(Color.rgb(243, 243, 243));
		m_Detailreply_area.setOrientation(LinearLayout.HORIZONTAL);															// 리니어 레이아웃(덧글, 출처등을 포함한 히든 화면)
	
		m_DetailTextSource					= new TextView(this);
		m_DetailTextSource.setLayoutParams(new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.photofolderdetailview_source_text_width), 
                (int)getResources().getDimension(R.dimen.photofolderdetailview_source_text_height))); 
		m_DetailTextSource.setTextSize(getResources().getDimension(R.dimen.photofolderdetailview_source_text_size)*0.666f);
		m_DetailTextSource.setTextColor(Color.rgb(109, 112, 113));
		m_DetailTextSource.setSingleLine(true);
		m_DetailTextSource.setEllipsize(TextUtils.TruncateAt.END);
		m_DetailTextSource.setGravity(Gravity.CENTER_VERTICAL);
		// 출처 텍스트 마진
		ViewGroup.MarginLayoutParams	sourcemarginParams	= new ViewGroup.MarginLayoutParams(m_DetailTextSource.getLayoutParams());
		// The margins are set on a copy of the width and height just assigned, and the copy is
		// then wrapped as LinearLayout parameters so the margins take effect inside the horizontal
		// reply row; the bottom margin stays 0.
		sourcemarginParams.setMargins(
				(int)getResources().getDimension(R.dimen.photofolderdetailview_source_text_margin_left), 
				(int)getResources().getDimension(R.dimen.photofolderdetailview_source_text_margin_top), 
				(int)getResources().getDimension(R.dimen.photofolderdetailview_source_text_margin_right), 0);
		m_DetailTextSource.setLayoutParams(new LinearLayout.LayoutParams(sourcemarginParams));
	
		m_Detailreply_button				= new Button4TextView(this);					 									// 덧글 커스터마이징 버튼(아이콘 버튼)
		m_Detailreply_button.setGravity(Gravity.BOTTOM);
		m_Detailreply_button.SetTextSize((int)(getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_size)*0.666f)); 
		m_Detailreply_button.SetTextSingleLine(true);
		m_Detailreply_button.SetTextGravity(Gravity.CENTER);
		m_Detailreply_button.SetTextColor(Color.rgb(255, 255, 255));
		m_Detailreply_button.SetEventListener(this);
		
		m_DetailButtonReplyWrite			= new Button(this);
		m_DetailButtonReplyWrite.setBackgroundResource(R.drawable.minihompy_bt_comment);
		m_DetailButtonReplyWrite.setLayoutParams(new LinearLayout.LayoutParams(	(int)getResources().getDimension(R.dimen.photofolderdetailview_source_reply_write_button_width), 
				(int)getResources().getDimension(R.dimen.photofolderdetailview_source_reply_write_button_height)));
		// Uses the same copy-then-wrap step as the source text; the right margin reuses the reply
		// icon's right-margin dimension.
		ViewGroup.MarginLayoutParams	replymarginParams	= new ViewGroup.MarginLayoutParams(m_DetailButtonReplyWrite.getLayoutParams());
		replymarginParams.setMargins(
				(int)getResources().getDimension(R.dimen.photofolderdetailview_source_reply_write_button_margin_left), 
				(int)getResources().getDimension(R.dimen.photofolderdetailview_source_reply_write_button_margin_top), 
				(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_margin_right), 0);
		m_DetailButtonReplyWrite.setLayoutParams(new LinearLayout.LayoutParams(replymarginParams));
		m_DetailButtonReplyWrite.setOnTouchListener(this);
		
		m_Detailsoftkey						= (RelativeLayout)findViewById(R.id.photofolderdetailview_softkey);				// 소프트키(하단)
		// 슬라이드가 없다.
		m_DetailsoftKeyControl				= new SoftKeyControl(this,
																 R.drawable.common_softkey_bt_pre,
																 R.drawable.common_softkey_bt_listview, 
																 R.drawable.common_softkey_bt_next);
		// The control is built with three images (pre, list and next), and SoftKeyEvent later
		// receives the drawable id of the key that was pressed.
		m_DetailsoftKeyControl.SetSoftkeyEventListener(this);
		m_Detailsoftkey.addView(m_DetailsoftKeyControl);
		
		// One worker looper serves both the post fetch and the delete request, so those requests
		// run one after another and never in parallel.
		HandlerThread serverThread	= new HandlerThread("PhotoFolderDetailView");
		serverThread.start();
		m_ThreadHandler				= new Handler(serverThread.getLooper());		// onDestroy quits its looper
		
		// The hourglass is queued first. The fetch follows 100 ms later on the thread handler, so
		// the dialog can be drawn before GetServerData starts.
		m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);								// 모래시계를 보여주기 위한 메시지 핸들러
		m_MsgHandler.sendMessage(m_Message);
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);									// 서버데이터를 받아오기 위한 메시지 핸들러
		m_MsgHandler.sendMessageDelayed(m_Message, 100);
	}
	
	
	@Override
	protected void onStart()
	{
		// The lifecycle callbacks from here through onStop only pass through to super and then
		// request a garbage collection.
		super.onStart();
		System.gc();
	}
	
	@Override   
	protected void onRestart()   
	{   
	  super.onRestart();   
	  System.gc();   
	}



	@Override
	protected void onResume() 
	{
		super.onResume();
		System.gc();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		System.gc();
	}

	@Override
	protected void onStop()   
	{   
		super.onStop();   
		System.gc();   
	}


	@Override
	protected void onDestroy() 
	{
		// The worker looper is quit first, and any work still queued on it is dropped.
		m_ThreadHandler.getLooper().quit();
		
		// A popup still on screen when the activity is destroyed is dismissed here, and the
		// reference is cleared.
		if ( m_DetailMessageBox != null )
		{
			m_DetailMessageBox.dismiss();
			m_DetailMessageBox	= null;
		}
		
		super.onDestroy();
		
		System.gc();
	}


	/**
	 * Every code reaches the same block, because the listed cases fall through to default, and
	 * only the inner switch picks the text; for example, 500 shows its own text, while 401 shows
	 * the 404 text followed by (401).
	 */
	private void ShowMessageBoxForNetError(int nResult)
	{
		switch ( nResult )
		{
			case	400:
			case	403:
			case	404:
			case	409:
			case	204:
			default:
			{
				// Uses the single OK label; the popup gets id 40000006, which onClick treats as
				// ending this screen with RESULT_CANCELED.
				String[] button	= this.getResources().getStringArray(R.array.photofolder_messagebox_ok);
				String strMsg	= "";
				int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);					// 확인 버튼 text size 가져옴
				
				switch ( nResult )
				{
					case	400 :
					{
						strMsg = this.getResources().getString(R.string.photofolder_network_error_text_400);
					}
					break;
					
					case	403 :
					{
						strMsg = this.getResources().getString(R.string.photofolder_network_error_text_403);
					}
					break;
					
					case	404 :
					{
						strMsg = this.getResources().getString(R.string.photofolder_network_error_text_404);
					}
					break;
					
					case	409 :
					{
						strMsg = this.getResources().getString(R.string.photofolder_network_error_text_409);
					}
					break; 
					
					case	204 :
					{
						strMsg = this.getResources().getString(R.string.photofolder_network_error_text_204);
					}
					break; 
					
					case	500 :
					{
						strMsg = this.getResources().getString(R.string.photofolder_network_error_text_500);
					}
					break; 
					
					default :
					{
						// Any other code shows the 404 text with the number, as for a delete.
						strMsg = this.getResources().getString(R.string.photofolder_network_error_text_404) + "(" + nResult + ")";
					}
					break; 
				}
			
				m_Detailtextview = new MiddleText(this);  
				m_Detailtextview.setTitleText("알 림");
				m_Detailtextview.setCompClickListener(this);
				m_Detailtextview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
				m_Detailtextview.setButtontype(0);		// 버튼타입 none
				m_Detailtextview.setButtonText(button);
				m_Detailtextview.setCompId(40000006);
				m_Detailtextview.displayPopup();			

				m_DetailMessageBox = new DialMsgBox(this);
			
				m_DetailMessageBox.setView(m_Detailtextview, 0, 0, 0, 0);
				m_DetailMessageBox.show();	
				
				System.gc();
			}
			break;
		}
	}
	
	/**
	 * Creates the dialog lazily and shows it only if it is not already on screen, so the repeated
	 * SHOW messages from reloads never stack two dialogs.
	 */
	private void ShowHourGlass()
	{
		if ( m_Hourglass == null )
		{
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("Loading...");					// 메시지를 띄운다.
		}
		
		if ( !m_Hourglass.isShowing() )
			m_Hourglass.show();
	}
	
	/**
	 * Dismisses the dialog and drops it, so the next ShowHourGlass builds a fresh one; when no
	 * dialog is showing, the call does nothing.
	 */
	private void CloseHourGlass()
	{
		if ( m_Hourglass != null && m_Hourglass.isShowing() )
		{
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}
	

	/**
	 * Decoding runs on a new plain Thread rather than on the worker looper. The target size is 1.5
	 * times the image dimensions; for example, 200 by 150 px becomes 300 by 225. A null result
	 * gets one more attempt, and if that also fails, the loading icon is used and m_bDecodingFaile
	 * is set so that UpdateUI picks a different background. REFRESH_UI is sent on every path.
	 */
	private void CreateMainImage()
	{
		// 별도 쓰레드에서 이미지를 로딩한다.
		new Thread()
		{
			public void run()
			{
				System.gc();										// 가비지 컬렉션 실행
				int		nWidth	= (int)(getResources().getDimension(R.dimen.photofolderdetailview_Image_Width)*1.5);	
				int		nHeight	= (int)(getResources().getDimension(R.dimen.photofolderdetailview_Image_Height)*1.5);	
				
				m_DetailMainImage	= Utils.getResizedImageDataWithByte(m_Context, m_DetailViewData.GetImageUrl(), nWidth, nHeight,1);
				if (m_DetailMainImage == null){
					m_DetailMainImage	= Utils.getResizedImageDataWithByte(m_Context, m_DetailViewData.GetImageUrl(), nWidth, nHeight,1);
					System.gc();
					if( m_DetailMainImage == null ){
						m_bDecodingFaile	= true;
						m_DetailMainImage= BitmapFactory.decodeResource(getResources(), R.drawable.common_loading_big_icon);
					}
				}
			
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REFRESH_UI);
				m_MsgHandler.sendMessage(m_Message);
				
				System.gc();
			}
		}.start();
	}
	
	/******************************************
	 * @name : DeleteStartEndNewLineChar 
	 * @description : 본문의 앞부분과 뒷부분에 공백라인을 삭제한다.
	 *******************************************/
	private String DeleteStartEndNewLineChar(String pSource)
	{
		// Removes at most one newline from each end: a newline, then Hi, then a newline gives Hi,
		// and text with no edge newline is returned unchanged. It reads charAt(0), so the string
		// must not be empty; UpdateUI calls it only when the trimmed text is non-empty.
		StringBuilder temp = new StringBuilder();
		
		if(pSource.charAt(0) == '\n')
		{
			if(pSource.charAt(pSource.length() - 1) == '\n') {
				temp.append(pSource, 1, pSource.length() - 1);
			}
			else {
				temp.append(pSource, 1, pSource.length());
			}
		}
		else if(pSource.charAt(pSource.length() - 1) == '\n') {
			temp.append(pSource, 0, pSource.length() - 1);
		}
		else {
			return pSource;
		}
		
		return temp.toString();
	}
	
	// ui갱신
	private void UpdateUI()
	{

		
		// Every dynamic view is detached first so that UpdateUI can run again for a new post:
		// addView throws if a child still has a parent, and this step also drops rows the new post
		// does not need.
		m_DetailScrollLinear.removeView(m_DetailTextMain);
		
		m_Detailreply_area.removeView(m_DetailTextSource);
		m_Detailreply_area.removeView(m_Detailreply_button);
		m_Detailreply_area.removeView(m_DetailButtonReplyWrite);
		
		m_DetailScrollLinear.removeView(m_Detailreply_area);
		


		// 자신이 쓴글인지를 비교한다.
		if ( (Utils.IsMyBoardByName(PhotoFolderDetailViewForm.this, m_DetailViewData.GetWriterName()) == false) 
			&& (m_bIsMyHompy == false) )
			m_DetailButtonDelete.setVisibility(View.INVISIBLE);
		else
			m_DetailButtonDelete.setVisibility(View.VISIBLE);

		// 포토스크랩여부에 따라서 텍스트를 변경시킨다.
		if ( (m_DetailViewData.GetScrapYn().equals("Y")) || (m_DetailViewData.GetScrapYn().equals("y")) )
		{
			// A scrapped post (flag Y or y) shows the marker at a smaller absolute size, followed
			// by the rest of the title; with the title (스크랩)Sea, build is the text after the
			// marker's length, so the view shows a small (스크랩) and then Sea.
			String strScrap = "(스크랩)";
			String org = m_DetailViewData.GetBoardTitle();
			String build = "";
			
			if(org.contains(strScrap) == true)
				build = String.copyValueOf(org.toCharArray(), strScrap.length(), org.length() - strScrap.length());
			
			final SpannableStringBuilder spStrBuilder = new SpannableStringBuilder(strScrap);
			spStrBuilder.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.photofolder_text_size_20)),  0, strScrap.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_DetailTextTitle.setText(spStrBuilder);
			
			m_DetailTextTitle.append(build);
		}
		else
			m_DetailTextTitle.setText(m_DetailViewData.GetBoardTitle());
		
		
		m_DetailTextDate.setText(Utils.ChangeNumberDateString(m_DetailViewData.GetWriterTime()));	// 등록일자

		if ( m_DetailMainImage != null)
		{
			// The background is gray 238 behind the fallback icon and gray 243 behind a decoded
			// photo; the flag is reset in both branches so the next load starts clear.
			if( m_bDecodingFaile){
				m_bDecodingFaile = false;
				m_DetailMainImageView.setBackgroundColor(Color.rgb(238, 238, 238));
			}
			else{
				m_bDecodingFaile = false;
				m_DetailMainImageView.setBackgroundColor(Color.rgb(243, 243, 243));
			}
			m_DetailMainImageView.setImageBitmap(m_DetailMainImage);												// 이미지
		}
		
		String tempMsg = m_DetailViewData.GetBoardMsg().trim();										// 공백을 없앤 텍스트 임시 객체
		
		if(tempMsg.length() > 0)																// 텍스트가 존재하면 보여준다
		{
			m_DetailTextMain.setText(DeleteStartEndNewLineChar(tempMsg));
			

            m_DetailScrollLinear.addView(m_DetailTextMain);
		}
		else
		{
			m_DetailScrollLinear.removeView(m_DetailTextMain);
		}
		
		// The count arrives as a string and is parsed here; 0 selects the write button, 1 to 99
		// the two-digit button and 100 or more the three-digit one, so 7 gets the two-digit layout
		// and 128 the three-digit layout.
		int 	nReplyCnt		= Integer.parseInt(m_DetailViewData.GetTotalReplyCnt());
		
		// The source text view is added in both cases, left empty when there is no source, so the
		// row always has the text view before the reply button.
		if(m_DetailViewData.GetSourceTitle().length()>0)
		{       
			m_DetailTextSource.setText("출처 : " + m_DetailViewData.GetSourceTitle());				// 출처
			m_Detailreply_area.addView(m_DetailTextSource);
			
			m_bViewSource		= true;
		}
		else
		{
			m_DetailTextSource.setText("");
			m_Detailreply_area.addView(m_DetailTextSource);
			
			m_bViewSource		= false;
		}
		
		if ( nReplyCnt == 0 )
		{
			m_bViewReply		= true;
			
			m_Detailreply_area.addView(m_DetailButtonReplyWrite);
		}			
		else
		{
			// 덧글 수 자릿수에 따라 버튼 이미지를 바꾼다.
			if(nReplyCnt < 100)
			{
				// 두자릿수
				m_Detailreply_button.setLayoutParams(new LinearLayout.LayoutParams(	(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_width), 
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_height)));
				// Size and margins are set before the text and image so that the count fits the
				// two-digit artwork.
				ViewGroup.MarginLayoutParams	marginParams	= new ViewGroup.MarginLayoutParams(m_Detailreply_button.getLayoutParams());
				marginParams.setMargins(
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_margin_left), 
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_margin_top), 
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_margin_right), 0);
				m_Detailreply_button.setLayoutParams(new LinearLayout.LayoutParams(marginParams));
				m_Detailreply_button.SetTextMargin((int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_margin_left), 
						0, 
						0, 
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_margin_bottom));
				m_Detailreply_button.SetTextLayout((int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_width),(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_height));
				
				m_Detailreply_button.SetButtonImg(R.drawable.minihompy_bt_comment_2_nor, R.drawable.minihompy_bt_comment_2_tap);
			}
			else 
			{
				// 세자릿수
				m_Detailreply_button.setLayoutParams(new LinearLayout.LayoutParams(	(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_width_3), 
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_height)));
				ViewGroup.MarginLayoutParams	marginParams	= new ViewGroup.MarginLayoutParams(m_Detailreply_button.getLayoutParams());
				
				// 3자리수 코드 추가
				marginParams.setMargins(
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_margin_left_3), 
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_margin_top), 
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_margin_right), 0);
				m_Detailreply_button.setLayoutParams(new LinearLayout.LayoutParams(marginParams));
				m_Detailreply_button.SetTextMargin((int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_margin_left), 
						0, 
						0, 
						(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_margin_bottom));
				
				
				m_Detailreply_button.SetTextLayout((int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_width_3),(int)getResources().getDimension(R.dimen.photofolderdetailview_source_icon_text_height));
				m_Detailreply_button.SetButtonImg(R.drawable.minihompy_bt_comment_3_nor, R.drawable.minihompy_bt_comment_3_tap);
			}
			
			// The label is the raw count string from the server, not the parsed number.
			m_Detailreply_button.SetText(m_DetailViewData.GetTotalReplyCnt());
			m_Detailreply_area.addView(m_Detailreply_button);						// 리니어레이아웃에 덧글 버튼을 넣는다.
			
			m_bViewReply		= true;
		}
		
		// Both reply branches above set m_bViewReply, so the row is attached after every load that
		// reaches this point.
		if ( (m_bViewReply == true) || (m_bViewSource == true) )
			m_DetailScrollLinear.addView(m_Detailreply_area);
		else
			m_DetailScrollLinear.removeView(m_Detailreply_area);
			
		// Each load starts at the top of the scroll view, because the same view is reused for pre
		// and next posts.
		m_DetailScrollView.scrollTo(0, 0);
		
		// 소프트키 제어 pre, next를 조절해주어야 한다.

		ImageButton temp;
		// Index 1 and index 4 of the soft-key control are used as the pre and next buttons; each
		// one is hidden when the parsed neighbour number is empty, and SoftKeyEvent ignores that
		// key in the same case.
		temp	= m_DetailsoftKeyControl.GetSoftKeyButtonViewByIndex(1);					// pre keybutton
		
		if ( m_DetailViewData.GetPreBoardNum().length() == 0 )	//pre박스를 비활성화 한다.
			temp.setVisibility(View.INVISIBLE);
		else
			temp.setVisibility(View.VISIBLE);

		temp	= m_DetailsoftKeyControl.GetSoftKeyButtonViewByIndex(4);					// next keybutton
		if ( m_DetailViewData.GetNextBoardNum().length() == 0 )
			temp.setVisibility(View.INVISIBLE);
		else
			temp.setVisibility(View.VISIBLE);
			
		// Closing the hourglass is the last message of the load chain; it is queued rather than
		// called, so it runs after this layout pass returns.
		m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
		m_MsgHandler.sendMessage(m_Message);

	}
	
	
	/*************************************************************
	*@name : ShowDeleteNetMessage
	*@param : 네트워크 에러 코드
	*@return : none
	*@Description  : 포토폴더를 삭제하는 과정에있어서 발생한 네트워크 에러를 
	*				 처리하기 위한 메시지 박스를 보여준다.
	**************************************************************/
	public void ShowDeleteNetMessage(int nRet)
	{
		// The title is the first OK label. Id 400 tells onClick to leave the screen once the box
		// is confirmed, whatever code was shown. A code not listed, such as 502, shows the 404
		// text followed by (502).
		String[] button	= this.getResources().getStringArray(R.array.photofolder_messagebox_ok);
		int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);				// 확인 버튼 text size 가져옴

		MiddleText textview = new MiddleText(this);  
		textview.setTitleText(button[0]);
		textview.setCompClickListener(this);
		
		String 	strMsg 		= "";
		switch(nRet)
		{
			
			// 삭제 실패 
			case 400 :
			case 404 :
			case 409 :
			case 204 :
			{
				strMsg = "삭제를 요청하신 게시물은 존재하지 않습니다.";
			}
			break;
			
			case 500 :
			{
				strMsg = "네트워크 오류로 게시물 삭제를 하지 못했습니다.";
			}			
			break;
			
			// 삭제 성공
			case 200 :
			{
				strMsg 		= "삭제 되었습니다.";
			}
			break;

			
			case 306 :
			case 503 :
			{
				strMsg		= "서버 점검 중에는 게시물을 삭제할 수 없습니다.";
			}
			break;
			
			case 403:
			{
				strMsg		= "게시물 삭제에 대한 권한이 없습니다.";
			}
			break;
			
			default :
			{
				strMsg		= this.getResources().getString(R.string.photofolder_network_error_text_404);
				strMsg += "("+new Integer(nRet).toString()+")";
			}
			break;
		}										
		
		textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER,R.drawable.popup_background_middle);

		textview.setButtontype(0);		// 버튼타입 none
		textview.setCompId(400);
		textview.setButtonText(button);
		textview.displayPopup();			

		m_DetailMessageBox = new DialMsgBox(this);
		// Key and dismiss listeners are attached to this box and to the delete confirm box; both
		// callbacks leave the dialog's default behaviour in place.
		m_DetailMessageBox.setOnKeyListener(this);
		m_DetailMessageBox.setOnDismissListener(this);
		m_DetailMessageBox.setView(textview, 0, 0, 0, 0);
		m_DetailMessageBox.show();	
	}


	/**
	 * Reacts only on ACTION_UP and always returns false, so the buttons still get their normal
	 * touch handling.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			if ( v.equals(m_DetailButtonUndo) )
			{
				// Only when the caller passed bChangeData as true does the folder screen get
				// RESULT_OK with message 30000001 and page 1; otherwise the result stays
				// RESULT_CANCELED.
				if ( m_bChangeData == true )
				{
					Intent intent = new Intent();
					intent.putExtra("RequestMessage", 30000001);
					intent.putExtra("FolderNo", m_FolderNo);
					intent.putExtra("FolderPage", "1");	// dep0일경우 1페이지를 보도록 한다.
					
					setResult(RESULT_OK, intent);
					
					finish();
				}
				else
					finish();
			}
			else if ( v.equals(m_DetailButtonDelete) )
			{
				// Opens a confirm box with OK and cancel labels; onClick treats id 100 as confirm,
				// which starts the delete, and id 101 as cancel, which only closes the box.
				String[] button	= this.getResources().getStringArray(R.array.photofolder_messagebox_okcancel);
				int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);				// 확인 버튼 text size 가져옴
				
				MiddleText textview = new MiddleText(this);  
				textview.setTitleText(getResources().getString(R.string.photofolder_photo_delete));
				textview.setCompClickListener(this);
				textview.setMssageText(getResources().getString(R.string.photofolder_detailview_board_delete), textsize, 275, Color.BLACK, Gravity.CENTER,R.drawable.popup_background_middle);
				
				textview.setButtontype(1);		// 버튼타입 확인/취소
				textview.setCompId(100);
				textview.setButtonText(button);
				textview.displayPopup();	
				
				m_DetailMessageBox = new DialMsgBox(this);
				m_DetailMessageBox.setOnKeyListener(this);
				m_DetailMessageBox.setOnDismissListener(this);
				m_DetailMessageBox.setView(textview, 0, 0, 0, 0);
				m_DetailMessageBox.show();	
			}
			else if ( v.equals(m_DetailButtonReplyWrite) )
			{
				// The reply form is started with an empty ParentNo under request code 20000004; a
				// RESULT_OK from it opens the reply list in onActivityResult.
				PhotoFolderReplyWriteForm replyform = new PhotoFolderReplyWriteForm();
		   		Intent 		as_intent		= new Intent(this, replyform.getClass());
		   		
		   		as_intent.putExtra("OtherCMN", 		m_OtherCMN);
		   		as_intent.putExtra("FolderNo", 		m_FolderNo);
		   		as_intent.putExtra("RealFolderNo", 	m_RealFolderNo);
		   		as_intent.putExtra("PhotoBoardNo", 	m_PhotoBoardNo);
		   		as_intent.putExtra("ParentNo", 		"");
		   		as_intent.putExtra("RequestForm",	"PhotoFolderDetailView");
		   		
		   		startActivityForResult(as_intent, 20000004);	// 덧글쓰기 창으로 넘어가고, 덧글 쓰기가 완료되면 다시 들어와서 다시 다른 화면으로 넘어간다.
			}
		}
		return false;
	}
	
	/**
	 * Opens the reply list under request code 20000003 only when the parsed count is above zero,
	 * and passes along the post's image URL, title and body.
	 */
	public void ButtonEventListener(View v, MotionEvent event)
	{
		if ( event.getAction() == MotionEvent.ACTION_UP )
		{
			if ( Integer.parseInt(m_DetailViewData.GetTotalReplyCnt()) > 0 )
			{				
		   		PhotoFolderReplyViewForm replyviewform	= new PhotoFolderReplyViewForm();		
		   		Intent 	bv_intent	= new Intent(this, replyviewform.getClass());
		   		bv_intent.putExtra("OtherCMN",	m_OtherCMN);
		   		bv_intent.putExtra("OtherName", m_OtherName);
		   		bv_intent.putExtra("FolderNo",	m_FolderNo);
		   		bv_intent.putExtra("FolderPage", m_FolderPage);
		   		bv_intent.putExtra("RealFolderNo", m_RealFolderNo);
		   		bv_intent.putExtra("PhotoBoardNo", m_PhotoBoardNo);
		   		bv_intent.putExtra("ImageUrl",	m_DetailViewData.GetImageUrl());
		   		bv_intent.putExtra("Title",		m_DetailViewData.GetBoardTitle());
		   		bv_intent.putExtra("BoardMessage", m_DetailViewData.GetBoardMsg());
		   		bv_intent.putExtra("RequestForm", "PhotoFolderDetailView");
		   		
		   		startActivityForResult(bv_intent, 20000003);
			}
			
		}
	}

	/**
	 * Receives the drawable id of the pressed soft key. Pre and next change m_PhotoBoardNo and
	 * rerun the load chain only when the neighbour number is not empty, so m_DetailViewData must
	 * already hold a loaded post.
	 */
	public void SoftKeyEvent(int resid)
	{
		if ( resid == R.drawable.common_softkey_bt_pre )
		{
			if ( m_DetailViewData.GetPreBoardNum().length() != 0 )
			{
				m_PhotoBoardNo	= m_DetailViewData.GetPreBoardNum();
				m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);	// 모래시계를 열어주고
				m_MsgHandler.sendMessage(m_Message);
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);	// 서버 데이터를 받아온다.
				m_MsgHandler.sendMessageDelayed(m_Message, 100);			
			}
		}
		else if ( resid == R.drawable.common_softkey_bt_next )
		{
			if ( m_DetailViewData.GetNextBoardNum().length() != 0 )
			{
				m_PhotoBoardNo	= m_DetailViewData.GetNextBoardNum();
			
				m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);	// 모래시계를 열어주고
				m_MsgHandler.sendMessage(m_Message);
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);	// 서버 데이터를 받아온다.
				m_MsgHandler.sendMessageDelayed(m_Message, 100);
			}
		}	
		else if(resid == R.drawable.common_softkey_bt_slide_show)	// 슬라이드 쇼 선택
		{
			// The slide show gets the current post number and answers under request code 20000002.
			PhotoFolderSlideShow slideshow = new PhotoFolderSlideShow();
			Intent intent = new Intent(this, slideshow.getClass());
			intent.putExtra("OtherCMN", m_OtherCMN);
			intent.putExtra("FolderNo", m_FolderNo);
			intent.putExtra("FolderPage", m_FolderPage);
			intent.putExtra("PhotoBoardNo", m_PhotoBoardNo);
			startActivityForResult(intent, 20000002);
		}
		else if ( resid == R.drawable.common_softkey_bt_listview )
		{
			// The list key goes back to the folder list at the page number reported with the post,
			// and FLAG_ACTIVITY_CLEAR_TOP brings an existing folder screen on the stack to the
			// front.
			PhotoFolderFolderView folderview = new PhotoFolderFolderView();
			Intent intent = new Intent(this, folderview.getClass());
			intent.putExtra("OtherCMN", m_OtherCMN);
			intent.putExtra("FolderNo", m_FolderNo);
			intent.putExtra("FolderPage", m_DetailViewData.GetPageNum());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{		
		super.onActivityResult(requestCode, resultCode, data);
		
		// A returning slide show triggers a reload only when it reports a post number different
		// from the one on screen.
		if ( requestCode == 20000002 )
		{
			if ( resultCode == RESULT_OK )												// 되돌아 왔다면 리프레쉬를 한다.
			{
				if(false == m_PhotoBoardNo.equals(data.getStringExtra("PhotoBoardNo")))	// 게시물 번호가 다를때만 데이터를 리프레쉬 한다.
				{
					m_PhotoBoardNo	= data.getStringExtra("PhotoBoardNo");
			 		
					m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
					m_MsgHandler.sendMessage(m_Message);
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
				}
			}
		}
		
		else if(requestCode == 20000004)
		{
			// After a reply is written, the reply list opens with bChangeData set to true so that
			// it reloads; its own result then comes back under 20000003.
			if(resultCode == RESULT_OK)
			{
				Intent intent;
				PhotoFolderReplyViewForm replyviewform= new PhotoFolderReplyViewForm();		
				intent = new Intent(this, replyviewform.getClass());
				intent.putExtra("OtherCMN"		,	m_OtherCMN);
				intent.putExtra("OtherName"		,	m_OtherName);
				intent.putExtra("FolderNo"		,	m_FolderNo);
				intent.putExtra("FolderPage"		,	m_FolderPage);
				intent.putExtra("RealFolderNo"	,	m_RealFolderNo);
				intent.putExtra("PhotoBoardNo"	,	m_PhotoBoardNo);
				intent.putExtra("ImageUrl"		,	m_DetailViewData.GetImageUrl());
				intent.putExtra("Title"			,	m_DetailViewData.GetBoardTitle());
				intent.putExtra("BoardMessage"	,	m_DetailViewData.GetBoardMsg());
				intent.putExtra("RequestForm"	,   "PhotoFolderDetailView");
				// 덧글 보기 새로고침을 위해서 해당 플래그를 넣어준다.
				intent.putExtra("bChangeData",	true);
				startActivityForResult(intent, 20000003);
			}
		}
		else if(requestCode == 20000003)
		{
			// 덧글보기에서 온것
			if(resultCode == RESULT_OK)
			{
				// A RESULT_OK from the reply list reloads the same post, which refreshes the reply
				// count shown.
				m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
				m_MsgHandler.sendMessage(m_Message);
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
				m_MsgHandler.sendMessageDelayed(m_Message, 100);
			}
		}
	}

	public void onClick(View v) 
	{
		// The delete request runs on the thread handler's worker looper while the hourglass shows.
		// The hourglass is then closed and the result box shown on the UI thread.
		if(v.getId() == 100)									// 삭제하기 선택
		{
			// The confirm box is dismissed first, and then the hourglass is shown for the request.
			m_DetailMessageBox.dismiss();
			
			m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);
			
			m_ThreadHandler.post(new Runnable()
			{
				public void run()
				{
					PhotoFolderDelete BoardDelete = new PhotoFolderDelete();
					// The request is sent with the user's own CMN and the real folder number, not
					// with m_OtherCMN or m_FolderNo.
					final int nRet = BoardDelete.connect(m_Context, m_AuthKey, m_MyCMN, m_RealFolderNo, m_PhotoBoardNo);
					
					// 새로고침과 다르게 게시판 삭제는 따로 메시지 박스를 띄운다.
					m_Message 	= Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
					m_MsgHandler.sendMessage(m_Message);
					
					// ShowDeleteNetMessage builds dialogs, so it is handed to the UI thread; nRet
					// is final so the inner Runnable can capture it.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							ShowDeleteNetMessage(nRet);
						}
					});
				}
			});
		}
		else if(v.getId() == 101)								// 취소
		{
			m_DetailMessageBox.dismiss();
		}	
		else if ( v.getId() == 40000006 )
		{
			// Confirming the load-error box ends the screen with RESULT_CANCELED.
			m_DetailMessageBox.dismiss();
			
			setResult(RESULT_CANCELED);
			finish();
		}
		else if ( v.getId() == 400 )
		{
			m_DetailMessageBox.dismiss();
			
			// When the screen was opened from the folder view, it returns RESULT_OK with refresh
			// message 30000001 and page 1; otherwise it starts the folder view with
			// FLAG_ACTIVITY_CLEAR_TOP and finishes itself.
			if(m_RequestForm.equals("PhotoFolderFolderView"))
			{
				final Intent intent = new Intent();
				intent.putExtra("RequestMessage", 30000001);
				intent.putExtra("FolderNo", m_FolderNo);
				intent.putExtra("FolderPage", "1");		// dep0일경우 1페이지를 보도록 한다.
				
				setResult(RESULT_OK, intent);
				
				finish();
			}
			else
			{
				Intent	intent = new Intent(this,  PhotoFolderFolderView.class);
				intent.putExtra("OtherCMN", m_OtherCMN);
				intent.putExtra("FolderNo", m_FolderNo);
				intent.putExtra("RealFolderNo", m_RealFolderNo);
				intent.putExtra("FolderPage", "1");		// dep0일경우 1페이지를 보도록 한다.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
				finish();
			}
		}
	}

	

	/**
	 * Returning false leaves key handling, such as back, to the dialog's defaults.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	{
		return false;
	}

	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Any event from the network popup manager closes this screen.
	 */
	@Override
	public void netPopupEvent(int netEvent)
	{
		this.finish();
	}
}
