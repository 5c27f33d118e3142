/*
 * Shows one page of a photo album as a three-column grid of thumbnails and sends the user on to
 * the other album screens. A load is queued on m_MsgHandler, which posts doUpdatePage to a worker
 * HandlerThread. There GetNetData fetches the owner name, the folder list and the page data, hands
 * view updates to the UI thread and, on success, asks the handler to start ImageCreate or
 * ImageCreateTot. Those tasks download each thumbnail in the background and add one grid item per
 * progress update. The shared fields m_FolderNo, m_FolderPage and m_bStopThread, and the static
 * m_CheckButton guard, link the loads, the image tasks and the touch, menu and activity-result
 * handlers.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.Button4TextView;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleButtonList;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PhotoFolderPhotoItem;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.PhotoFolderListDataSet;
import com.pelridor.minihompy.parser.PhotoFolderTotViewDataSet;
import com.pelridor.minihompy.parser.PhotoFolderViewDataSet;
import com.pelridor.minihompy.pm.MyMiniHomepy;
import com.pelridor.minihompy.pm.PhotoFolderList;
import com.pelridor.minihompy.pm.PhotoFolderTotView;
import com.pelridor.minihompy.pm.PhotoFolderView;
import com.pelridor.minihompy.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The page control, folder button, soft keys, popup menu, dialogs and network popup all call back
 * into this one activity through the interfaces it implements.
 */
public class PhotoFolderFolderView extends Activity implements PageControlEventListener, View.OnTouchListener
,Button4TextView.Button4TextViewEvent, SoftKeyControl.SoftkeyEventListener, PopupWindow.OnDismissListener, PopupMenuWindow.PopupMenuEventListener, View.OnClickListener
,MiniHompyNetPopupManager.NetPopupEventListener{
	/**
	 * Request codes passed to startActivityForResult; the ones started here are matched again in
	 * onActivityResult to pick the result branch.
	 */
	public static final int SHOW_FOLDERSELECT_VIEW = 20000000;
	public static final int SHOW_FOLDERDETAIL_VIEW = 20000001;
	public static final int SHOW_SLIDESHOW_VIEW = 20000002;
	public static final int SHOW_REPLY_LIST_VIEW = 20000003;
	public static final int SHOW_REPLY_WRITE_VIEW = 20000004;
	public static final int SHOW_ALBUM_NORMAL_VIEW = 20000005;
	public static final int SHOW_ALBUM_DETAIL_VIEW = 20000006;
	public static final int SHOW_PHOTO_WRITE_VIEW = 20000007;
	public static final int SHOW_CAMERA_TAKE_PICTURE = 20000008;
	public static final int SHOW_NO_PHOTO_ITEM_VIEW = 20000009;
	public static final int SHOW_CONTACT_REQUEST_VIEW = 20000010;
	public static final int SHOW_VERSION_INFOR_VIEW = 20000011;
	public static final int SHOW_PHOTOFOLDER_VIEW = 20000012;

	/**
	 * What-codes for m_MsgHandler, so each case in handleMessage runs on the UI thread whichever
	 * thread sent it.
	 */
	private static final int PHOTOFOLDER_GET_SERVER_DATA = 10000001; // 서버 데이터 받아오기 Message
	private static final int PHOTOFOLDER_CREATE_IMAGE = 10000002;     // 이미지 생성 Message
	private static final int PHOTOFOLDER_SHOW_HOURGLASS = 10000004;   // 대기시간 표시 Message	
	private static final int PHOTOFOLDER_CLOSE_HOURGLASS = 10000005;  // 대기시간 종료 Message
	private static final int PHOTOFOLDER_NO_ITEM_PAGE_VIEW = 10000006;// 컨텐츠가 없는 경우 화면을 전환해 주는 Message
	private static final int PHOTOFOLDER_REQUEST_LOGOUT = 10000007;   // 로그아웃을 요청함.
	private static final int PHOTOFOLDER_REQUEST_CAMERA = 10000008;   // 카메라 기동 요청
	private static final int PHOTOFOLDER_REQUEST_ALBUM = 10000009;   // 공유갤러리 기동 요청


	/**
	 * Values read from the "RequestMessage" extra of a returning screen; NONE_REQUEST_MESSAGE is
	 * the default when that extra is absent.
	 */
	public static final int NONE_REQUEST_MESSAGE = 30000000;          // 스크린 종료 시, 넘어온 결과가 없을 경우
	public static final int NEED_REFRESH_UI_DATA = 30000001;          // 데이터를 다시 받아와 화면을 갱신해야 하는 경우
	public static final int NEED_CLOSE_SCREEN_OK = 30000002;          //스크린을 종료할 경우(백버튼 처리등)
	public static final int NEED_CLOSE_SCREEN_CANCEL = 30000003;      // 보고 있던 스크린을 닫아주고 root 스크린을 보여주어야 하는 경우	
	public static final int NEED_MOVE_DIARY_VIEW = 30000004;          // 다이어리를 보는 스크린으로 이동시킬 경우
	public static final int NEED_MOVE_GUEST_VIEW = 30000005;          // 방명록을 보는 스크린으로 이동시킬 경우
	public static final int NEED_MOVE_PHOTO_VIEW = 30000006;          // 포토를 보는 스크린으로 이동시킬 경우
	public static final int NEED_MOVE_MY_WELDEDEX = 30000007;          // My cyworld를 보는 스크린으로 이동시킬 경우
	public static final int NEED_MOVE_MY_MINIHOMPY = 30000008;        // My MiniHompy를 보는 스크린으로 이동시킬 경우
	public static final int NEED_MOVE_NEIGHBORHOOD = 30000009;        // NeighborHood를 보는 스크린으로 이동시킬 경우
	public static final int NEED_MOVE_LOGOUT_REQ = 30000010;          // 로그아웃 시킬 경우
	public static final int NEED_MOVE_VERSION_INFO_REQ = 30000011;    // Version Information을 요청할 경우
	public static final int NEED_MOVE_REPLY_VIEW = 30000012;          // 댓글를 보는 스크린으로 이동시킬 경우
	public static final int NEED_MOVE_PHOTO_DETAIL_VIEW = 30000013;   // 포토 디테일 스크린으로 이동시킬 경우
	public static final int NEED_MOVE_PHOTO_WRITE_VIEW = 30000014;    // 포토쓰기 스크린으로 이동시킬 경우	

	//MessageBox
	public static final int MESSAGEBOX_ONE_BTN_FOR_CONFIRM = 40000000; //확인용 대화상자(버튼 하나)
	public static final int MESSAGEBOX_ONE_BTN_FOR_CANCEL = 40000002;  //확인용 대화상자(버튼 하나) - 단, 결과 Message가 Cancel인 경우 사용
	public static final int MESSAGEBOX_TWO_BTN_FOR_YESNO = 40000004;   //Yes No 용 대화상자(버튼 둘)
	/**
	 * Component id that onClick matches to dismiss the box, close the hourglass and finish the
	 * screen.
	 */
	public static final int MESSAGEBOX_ONE_BTN_FOR_NETWORK = 40000006; // Network Error 전용
	/**
	 * Component id that onClick matches to post PHOTOFOLDER_REQUEST_LOGOUT.
	 */
	public static final int MESSAGEBOX_TWO_BTN_FOR_LOGOUT = 40000008; // Logout 요청, Menu에서 사용 됨.

	//Network Error Message
	public static final int SERVER_RESPONSE_ERROR_OK = 200;        // 정상으로 
	/**
	 * Compared with the connect results in GetNetData: 200 continues, 204 ends the load without a
	 * dialog, and any other value goes to ShowMessageBoxForNetError.
	 */
	public static final int SERVER_RESPONSE_ERROR_204 = 204;       // 데이터 없음
	public static final int SERVER_RESPONSE_ERROR_400 = 400;       // 인증오류
	public static final int SERVER_RESPONSE_ERROR_403 = 403;       // ID 없음
	public static final int SERVER_RESPONSE_ERROR_404 = 404;       // 치명적 네트워크 오류 - 서버없음
	public static final int SERVER_RESPONSE_ERROR_409 = 409;       // 데이터가 프롬프트 입력일 경우에만 적용된다.
	public static final int SERVER_RESPONSE_ERROR_500 = 500;       // 치명적 네트워크 오류 - 서버 Access Time Out
	public static final int SERVER_RESPONSE_ERROR_503 = 503;       // Service 사용 불가 ( 상용서버 문제 )
	public static final int SERVER_RESPONSE_ERROR_306 = 306;       // PDS Internal Error

	//photofolder task
	public static final int PHOTOFOLDER_TASK_CREATE_IMG = 50000000; 
	public static final int PHOTOFOLDER_TASK_UI_UPDATING = 50000001; 

	/**
	 * Screen names sent as the "RequestForm" extra; the back button compares m_RequestForm with
	 * PHOTOFOLDER_MYHOMPY_FORM to choose between finishing and restarting the home screen.
	 */
	public static final String PHOTOFOLDER_FOLDERVIEW_FORM = "PhotoFolderFolderView";
	public static final String PHOTOFOLDER_DETAILVIEW_FORM = "PhotoFolderDetailView";
	public static final String PHOTOFOLDER_REPLYVIEW_FORM = "PhotoFolderReplyView";
	public static final String PHOTOFOLDER_PHOTOWRITE_FORM = "PhotoFolderPhotoWrite";
	public static final String PHOTOFOLDER_MYHOMPY_FORM = "MyMinihompyForm";
	public static final String PHOTOFOLDER_NOITEMVIEW_FORM = "PhotoFolderNoItemView";


	private PageControl m_FolderView_Btn_Page = null;
	private Button m_FolderView_Btn_Undo = null;
	private Button m_FolderView_Btn_Write = null;

	/**
	 * Folder selector; its touches arrive in ButtonEventListener, which opens the folder list on
	 * release.
	 */
	private Button4TextView m_FolderView_Btn_Folder = null;
	private TextView m_FolderView_Text_Title = null;

	/**
	 * Grid container; each image task empties it in onPreExecute and adds one PhotoFolderPhotoItem
	 * per thumbnail, placed by margins rather than by a grid layout.
	 */
	private RelativeLayout m_FolderView_PhotoGrid = null;
	private RelativeLayout m_FolderView_softkey = null;
	private SoftKeyControl m_FolderView_SoftKeyCtrl = null;

	private LinearLayout m_FolderView_Main_Layout = null;

	/**
	 * Rebuilt on the UI thread inside GetNetData on each load, and shown by SoftKeyEvent from the
	 * more key; null until a load has got that far.
	 */
	private PopupWindow m_FolderView_PopupMenu = null;
	private PopupMenuWindow m_FolderView_popwindow = null;

	/**
	 * These three fields are static, so every instance of this activity in the process shares
	 * them; the fallback bitmap stands in for a thumbnail that fails twice, and onProgressUpdate
	 * recognises it by reference.
	 */
	private static Bitmap m_FolderView_TempImg = null;
	private static Bitmap m_FolderView_FaileImg = null;
	/**
	 * Filled in index order on the task's background thread and read by onProgressUpdate with the
	 * same index, so position n holds photo n's bitmap; cleared before and after each run.
	 */
	private static ArrayList<Bitmap> m_FolderView_DrawList = null;
	
	
	//중복클릭 방지용 Flag
	public static boolean m_CheckButton = false;
	

	/**
	 * Row of the last item laid out, set in onProgressUpdate as index / m_RowItemCnt and read by
	 * onPostExecute to place the page control.
	 */
	private int m_MakeRow = 0;                                // 생성된 이미지의 Row 정보를 저장함.
	/**
	 * Column count: an item's column is index % 3 and its row is index / 3, so index 7 lands in
	 * column 1 of row 2.
	 */
	private int m_RowItemCnt = 3;                             // 한 Row의 사이즈를 저장함.
	private int m_ImgItemWidth = 0;                           // Page Item의 넓이 길이
	private int m_ImgItemHeight = 0;                          // Page Item의 높이 길이
	/**
	 * Requested thumbnail size, set in onCreate to 1.5 times the item dimensions.
	 */
	private int m_nImgWidth = 0;                              // 실제 이미지의 넓이 길이
	private int m_nImgHeight = 0;                             // 실제 이미지의 높이 길이                          
	private int m_nTopBottomMargin = 0;                       // page 상하 여백

	/**
	 * Last RequestMessage from the detail screen; when it is NEED_REFRESH_UI_DATA, the back button
	 * restarts the home screen instead of only finishing.
	 */
	private int m_RequestMessage = 0;                         // 다음 실행될 View에서 넘어온 결과 값
	

	private String m_AuthKey = "";                            // 인증키 정보를 저장하기 위한 String 정보
	private String m_MyMainID = "";                           // 나의 Main ID값
	private String m_MyCMN = "";                              // CMN 값을 가지고 있는 String 정보
	private String m_OtherCMN = "";                           // CMN 값을 가지고 있는 String 정보
	private String m_OtherName = "";                          // MainId 값을 Set하기 위한 String 정보

	
	/**
	 * Empty means no folder has been chosen, and GetNetData then picks the total view or a first
	 * folder and forces page 1. The handler and the item listener recognise the total view by the
	 * literal "TOTAL", while GetNetData compares with a string resource.
	 */
	private String m_FolderNo = "";                           // 다음 열릴 Activity에 넘겨줄 데이터(Folderno)
	/**
	 * Page number as text, passed to the server and to the page control; "1" when absent.
	 */
	private String m_FolderPage = "";                         // 다음 열릴 Activity에 넘겨줄 데이터(FolderPage)
	/**
	 * Set only from a folder-select result; when it is empty, DoNoItemPageView looks the name up
	 * in the folder list.
	 */
	private String m_FolderName = "";                         // 폴더 이름
	
	
	/**
	 * Path and name handed to the photo write screen for a camera or write-button upload.
	 */
	private String m_SaveFileName = "";                       // 임시파일 주소
	private String m_SaveFileName_temp = "";                  // 임시파일 이름
	/**
	 * Set to m_FolderNo after each page fetch that returns 200.
	 */
	private String m_CurrentFolderNo = "";                    // 현재 보고 있는 RealFolderNo값을 가지고 있어야 함.

	private String m_RequestForm = "";                        // 전 request form의 이름  
	
	/**
	 * Set from Utils.IsMyHompy in onCreate; it decides the write button, the soft key highlight,
	 * the title, the menu, and whether the owner name is fetched.
	 */
	private boolean m_bIsMyHompy = false;                     // 나의 홈피인지 다른사람의 홈피인지를 판단함.
	/**
	 * Stop request for the image tasks: each loop checks it before every thumbnail, and
	 * onProgressUpdate adds nothing while it is set. GetNetData clears it on success, before the
	 * next task is started.
	 */
	private boolean m_bStopThread = false;                    // Thread돌고 있을때, Activity가 종료되는 경우 사용함.

	/**
	 * View pressed since ACTION_DOWN in ButtonEventListener; cleared when the finger leaves it, so
	 * a release elsewhere opens nothing.
	 */
	private View m_tempView = null;                           // button의 순간 Background를 바꿔주기 위해 사용함.

	private Context m_Context = null;
	/**
	 * Reused for every send; each send obtains a fresh Message first, so a message already queued
	 * is never altered.
	 */
	private Message m_Message = null;
	/**
	 * Handler on the worker HandlerThread made in onCreate; only doUpdatePage is posted to it.
	 */
	private Handler m_ThreadHandler = null;
	
	/**
	 * Most recently shown dialog; onClick dismisses whatever this refers to, so each new box takes
	 * over the reference.
	 */
	private DialMsgBox m_MessageBox = null;
	private MiddleText m_textview = null;
	private MiddleButtonList m_ListView = null;

	/**
	 * Created on demand by ShowHourGlass and dropped by CloseHourGlass.
	 */
	private ProgressDialog m_Hourglass = null;
	/**
	 * Login data read in onCreate, and again by RequestLogout for the auto-login flag.
	 */
	private SharedPreferences m_loginInfo = null;

	/**
	 * Latest image tasks; the handler cancels an unfinished one before starting its replacement,
	 * and the touch handlers check whether one is running.
	 */
	private ImageCreateTot m_ImageCreateTotSync = null;
	private ImageCreate m_ImageCreateSync = null;	              //AsyncTask 




	/**
	 * Runs on the worker looper of m_ThreadHandler (a HandlerThread started in onCreate), so
	 * GetNetData's network calls wait there, and GetNetData hands its view updates to the UI
	 * thread. Images are built only when GetNetData returns true; on 204 or any error no image
	 * task starts.
	 */
	private Runnable doUpdatePage = new Runnable() {
		public void run() {
			if(GetNetData()) {
				// A delay of 0 still queues the message, so the task starts on the UI thread after
				// the title and page-control updates that GetNetData queued before it.
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CREATE_IMAGE);
				m_MsgHandler.sendMessageDelayed(m_Message, 0);

			}

		}
	};



	/**
	 * Created while the activity is built on the UI thread, so it is bound to the main looper;
	 * dialogs, task starts and screen changes requested from the worker go through it.
	 */
	private Handler m_MsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {

			case PHOTOFOLDER_CREATE_IMAGE: // 이미지 생성 Message
				// The same "TOTAL" test picks the data set in m_ImgItemEvent, so items built here
				// index into the matching m_totViewData or m_ViewData.
				if(m_FolderNo.equals("TOTAL")) {
					if(m_ImageCreateTotSync != null) {
						// Once the old task is cancelled, its pending progress updates and its
						// onPostExecute are no longer delivered, so it stops adding items to the
						// grid the new task rebuilds.
						if(m_ImageCreateTotSync.getStatus() != AsyncTask.Status.FINISHED) {
							m_ImageCreateTotSync.cancel(true);
							m_ImageCreateTotSync = null;
						}
					}
					m_ImageCreateTotSync = new ImageCreateTot();
					m_ImageCreateTotSync.execute(new String[]{""});
				} else {
					if(m_ImageCreateSync != null) {
						if(m_ImageCreateSync.getStatus() != AsyncTask.Status.FINISHED) {
							m_ImageCreateSync.cancel(true);
							m_ImageCreateSync = null;
						}
					}
					m_ImageCreateSync = new ImageCreate();
					m_ImageCreateSync.execute(new String[]{""});
				}
				break;

			case PHOTOFOLDER_SHOW_HOURGLASS: // 대기시간 표시 Message	
				ShowHourGlass();
				break;

			case PHOTOFOLDER_GET_SERVER_DATA: // 서버 데이터 받아오기 Message		
				// The fetch runs on the worker looper, which keeps network waits off the UI
				// thread.
				m_ThreadHandler.postDelayed(doUpdatePage, 0);
				break;

			case PHOTOFOLDER_CLOSE_HOURGLASS:  // 대기시간 종료 Message
				CloseHourGlass();
				break;

			case PHOTOFOLDER_NO_ITEM_PAGE_VIEW:// 컨텐츠가 없는 경우 화면을 전환해 주는 Message
				DoNoItemPageView();
				break;
				
			case PHOTOFOLDER_REQUEST_LOGOUT:   // Logout 요청 Message
				RequestLogout();
				break;
				
			case PHOTOFOLDER_REQUEST_CAMERA:   // 카메라 기동 요청 Message
				RequestCameraSequence();
				break;

			case PHOTOFOLDER_REQUEST_ALBUM:   // 공유 갤러리 기동 요청 Message
				RequestPhoneAlbumView();
				break;
			}
		}

	};



	private PhotoFolderTotViewDataSet m_totViewData = null;
	private PhotoFolderTotView m_totViewPM = null;

	private PhotoFolderViewDataSet m_ViewData = null;
	private PhotoFolderView m_ViewPM = null;

	private PhotoFolderListDataSet m_FolderListData = null;
	private PhotoFolderList m_FolderListPM = null;

	public final int REQUEST_CODE_ATTACH_IMAGE = 10;

	// 포토 아이템을 누르면 포토 디테일 화면으로 이동한다.
	private PhotoFolderPhotoItem.PhotoFolderPhotoItemListener m_ImgItemEvent = new PhotoFolderPhotoItem.PhotoFolderPhotoItemListener() {
		// index is the grid position given in onProgressUpdate, so it selects the same photo in
		// whichever data set the current mode filled. In the total view each photo carries its own
		// folder number; otherwise the open folder's number is sent.
		public void PhotoFolderPhotoItemEvent(PhotoFolderPhotoItem view, int index) {
			Intent intent = new Intent(m_Context, PhotoFolderDetailViewForm.class);
			if(m_FolderNo.equals("TOTAL")) {
				intent.putExtra("PhotoBoardNo", m_totViewData.GetPhotoInfoList(index).GetBoardNum());
				intent.putExtra("RealFolderNo", m_totViewData.GetPhotoInfoList(index).GetFolderNum());
			} else {
				intent.putExtra("PhotoBoardNo", m_ViewData.GetPhotoInfoList(index).GetBoardNum());
				intent.putExtra("RealFolderNo", m_FolderNo);
			}
			intent.putExtra("OtherCMN", m_OtherCMN);
			intent.putExtra("OtherName", m_OtherName);
			intent.putExtra("FolderNo", m_FolderNo);
			intent.putExtra("FolderPage", m_FolderPage);
			intent.putExtra("RequestForm", PHOTOFOLDER_FOLDERVIEW_FORM);
			// The detail screen answers under SHOW_FOLDERDETAIL_VIEW, where a refresh request
			// reloads this page.
			startActivityForResult(intent, SHOW_FOLDERDETAIL_VIEW);
			System.gc();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photofolderfolderview);
		m_Context = this;
		
		Intent m_intent = getIntent();

		// Missing extras become empty strings, or "1" for the page, so later equals and length
		// checks never meet null.
		m_OtherCMN = m_intent.getStringExtra("OtherCMN");
		if(m_OtherCMN == null) m_OtherCMN = "";

		m_FolderNo = m_intent.getStringExtra("FolderNo");
		if(m_FolderNo == null) m_FolderNo = "";

		// Kept equal to m_FolderNo, and empty here until GetNetData picks a folder.
		m_CurrentFolderNo = m_FolderNo; // 폴더번호가 NULL일 경우, 서버에서 받아와서 세팅해 줘야 함.
		
		m_FolderPage = m_intent.getStringExtra("FolderPage");
		if(m_FolderPage == null) m_FolderPage = "1";

		m_OtherName = m_intent.getStringExtra("OtherName");
		if(m_OtherName == null) m_OtherName = "";

		m_RequestForm = m_intent.getStringExtra("RequestForm");
		if(m_RequestForm == null) m_RequestForm = "";


		m_loginInfo = this.getSharedPreferences("cylogindata",Context.MODE_PRIVATE);
		// The stored key, CMN and main ID fall back to the text "FAILE" when the preference is
		// missing.
		m_AuthKey = m_loginInfo.getString("authkey", "FAILE");
		m_MyCMN = m_loginInfo.getString("cmn", "FAILE");
		m_MyMainID = m_loginInfo.getString("mainid", "FAILE");

		m_bIsMyHompy = Utils.IsMyHompy(this, m_OtherCMN);


		m_FolderView_Main_Layout = (LinearLayout)findViewById(R.id.photofolderfolderview_main);
		// Each new instance replaces the static list with a fresh one.
		m_FolderView_DrawList = new ArrayList<Bitmap>();

		//UI요소 Set
		/* ****** Title 영역 Apperance ********* */ 


		m_FolderView_Text_Title = (TextView)findViewById(R.id.text_photofolder_title);
		m_FolderView_Text_Title.setTextColor(Color.rgb(0xF8, 0xF5, 0xF5));
		m_FolderView_Text_Title.setText(getResources().getString(R.string.photobook));

		m_FolderView_Btn_Undo = (Button)findViewById(R.id.btn_photofolder_undo);
		m_FolderView_Btn_Undo.setOnTouchListener(this);

		m_FolderView_Btn_Write = (Button)findViewById(R.id.btn_photofolder_write);
		m_FolderView_Btn_Write.setOnTouchListener(this);


		// The write button stays hidden unless Utils.IsMyHompy matched this CMN.
		if(!m_bIsMyHompy) {
			m_FolderView_Btn_Write.setVisibility(View.INVISIBLE);
		}

		/* ****** FolderView 영역 Apperance ********* */ 

		m_FolderView_Btn_Folder = (Button4TextView)findViewById(R.id.btn_photofolder_select);
		m_FolderView_Btn_Folder.SetButtonImg(R.drawable.minihompy_directory_add_inputbox01_bt, R.drawable.minihompy_directory_add_inputbox01_bt_tap);
		m_FolderView_Btn_Folder.SetTextMargin((int)getResources().getDimension(R.dimen.photofolder_Folder_Button_Margin_Left), 0, 0, 0);
		m_FolderView_Btn_Folder.SetTextLayout((int)getResources().getDimension(R.dimen.photofolder_Folder_Button_Text_Width)
				, (int)getResources().getDimension(R.dimen.photofolder_Folder_Button_Text_Height));
		// The text size is the dimension scaled by 0.666 and then 0.9: a 28 px dimension gives 28
		// × 0.666 = 18.648, then × 0.9 = 16.78, cast to 16.
		m_FolderView_Btn_Folder.SetTextSize((int)((getResources().getDimension(R.dimen.photofolder_text_size_28)*0.666f)*0.9));
		m_FolderView_Btn_Folder.SetTextEllipsize();
		m_FolderView_Btn_Folder.SetTextSingleLine(true);
		m_FolderView_Btn_Folder.SetTextColor(Color.rgb(0x9C, 0x9C, 0x9C));
		m_FolderView_Btn_Folder.setGravity(Gravity.CENTER_VERTICAL);
		m_FolderView_Btn_Folder.SetEventListener(this);


		/*******  Photo Grid Main 영역 Apperance ***************/ 
		m_FolderView_PhotoGrid = (RelativeLayout)findViewById(R.id.view_photofolder_main);
		// Folder View Page Control

		m_FolderView_Btn_Page = (PageControl)findViewById(R.id.btn_photofolder_page);
		m_FolderView_Btn_Page.SetEventListener(this);

		/* ****** Softkey 영역 Apperance ********* */ 

		int myHomeResId;
		int selectedResId;

		// The home soft key and its selected image depend on whether the logged-in main ID is a
		// blog ID.
		if(Utils.IsBlogId(this, m_MyMainID)) { // 미니블로그
			myHomeResId = R.drawable.bt_softkey_myblog;
			selectedResId = R.drawable.common_softkey_bt_myblog_sel;

		} else { // 미니홈피
			myHomeResId = R.drawable.bt_softkey_myhomepy;
			selectedResId = R.drawable.common_softkey_bt_myhomepy_sel;
		}

		m_FolderView_softkey = (RelativeLayout)findViewById(R.id.photofolderfolderview_softkey);
		m_FolderView_SoftKeyCtrl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, myHomeResId, R.drawable.bt_softkey_neighborhood
				, R.drawable.common_softkey_bt_list_more);
		m_FolderView_SoftKeyCtrl.SetSoftkeyEventListener(this);
		m_FolderView_softkey.addView(m_FolderView_SoftKeyCtrl);
		// Slot 2 gets the home key's selected image for one's own album; slot 3 gets the
		// neighborhood selected image otherwise.
		if(m_bIsMyHompy) {
			m_FolderView_SoftKeyCtrl.selcet(2, selectedResId);   // 미니블로그, 미니홈피 동적
		} else {
			m_FolderView_SoftKeyCtrl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
		}



		// Decoded once per instance into the static field; every thumbnail that fails to load
		// reuses this same bitmap.
		m_FolderView_FaileImg =  BitmapFactory.decodeResource(getResources(), R.drawable.common_loading_medium_icon);

		// 앨범 보기시에 사용한 이미지 사이즈를 받아와야 함.
		m_ImgItemWidth = (int)getResources().getDimension(R.dimen.photofolder_img_item_layout_width);
		m_ImgItemHeight = (int)getResources().getDimension(R.dimen.photofolder_img_item_layout_height);
		// Thumbnails are requested at 1.5 times the item size, so an 80 px dimension asks for 120
		// px.
		m_nImgWidth = (int)(getResources().getDimension(R.dimen.photofolder_img_item_width)*1.5);
		m_nImgHeight = (int)(getResources().getDimension(R.dimen.photofolder_img_item_height)*1.5);
		m_nTopBottomMargin = (int)getResources().getDimension(R.dimen.photofolder_Grid_Main_Margin_Bottom);
		// Raised before the first load, so page-control events are ignored until CloseHourGlass
		// clears it.
		m_CheckButton = true;

		
		HandlerThread serverThread = new HandlerThread("PhotoFolderFolderView");
		serverThread.start();
		m_ThreadHandler = new Handler(serverThread.getLooper()); // onDestroy quits its looper
		// The hourglass is queued at once and the fetch 100 ms later on the thread handler, so the
		// dialog can appear before the fetch starts.
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
		m_MsgHandler.sendMessage(m_Message);
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
		m_MsgHandler.sendMessageDelayed(m_Message, 100);
		
		// The queued messages run only after onCreate returns, so the load sees this cleared flag.
		m_bStopThread = false;
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		System.gc();
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		System.gc();
	}

	@Override
	protected void onResume(){
		super.onResume();
		System.gc();
	}

	@Override
	protected void onPause(){
		super.onPause();
		System.gc();
	}

	@Override
	protected void onStop(){
		super.onStop();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Quitting the worker looper drops any doUpdatePage still queued there.
		m_ThreadHandler.getLooper().quit();
		// m_CheckButton is static and outlives this activity, so it is cleared when the screen is
		// destroyed.
		if(m_CheckButton) {
			m_CheckButton = false;
		}
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * The stop flag is set before finishing, so a running image loop breaks at its next check and
	 * stops adding views.
	 */
	protected void FinishThis() {
		m_bStopThread = true;
		finish();
	}
	
	
	private void ShowHourGlass() {
		// The dialog is built once and reused until CloseHourGlass drops it; a show request while
		// it is visible does nothing.
		if(m_Hourglass == null) {
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("Loading...");
		}

		if(!m_Hourglass.isShowing()) {
			m_Hourglass.show();
		}
	}
	
	private void CloseHourGlass() {
		// Closing the hourglass also releases the page guard, so the page control reacts again
		// once a load ends.
		if(m_CheckButton == true) {
			m_CheckButton = false;
		}
		
		// The reference is cleared after dismissal, so the next ShowHourGlass builds a fresh
		// dialog.
		if(m_Hourglass != null&& m_Hourglass.isShowing()) {
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}

	/**
	 * Returns true only when the folder list and the page data both load with 200. On 204 it
	 * returns false with no dialog. Any other code shows the network-error box, whose button
	 * closes the screen. Runs on the thread handler's worker looper; the views are set on the UI
	 * thread.
	 */
	private boolean GetNetData() {
		System.gc();
		
		// For another person's album the owner name is fetched first; a failure shows the error
		// box and ends the load before the folder list is requested.
		if(!m_bIsMyHompy) {
			//MainId를 가지고 온다.
			MyMiniHomepy HomepyInfo = new MyMiniHomepy();
			int netResult = HomepyInfo.connect(m_Context, m_AuthKey, m_OtherCMN);

			if(netResult == SERVER_RESPONSE_ERROR_OK) {
				m_OtherName = HomepyInfo.parsedData().get_ma_name();

			}else {
				m_OtherName = "";
				
				ShowMessageBoxForNetError(netResult);
				return false;
			}
		}

		// The runnable is queued on the UI thread and may run while the folder list request below
		// is already in progress.
		runOnUiThread(new Runnable() {
			public void run() {
				if(m_bIsMyHompy) {
					m_FolderView_Text_Title.setText(getResources().getString(R.string.photobook));
				} else {
					// For someone else's album the title is the owner name followed by this
					// suffix, which the span sets to the 20 size dimension over its whole length.
					String temp = "\ub2d8\uc758 "+getResources().getString(R.string.photobook);
					m_FolderView_Text_Title.setText(m_OtherName);

					SpannableStringBuilder spStrBuilder = new SpannableStringBuilder(temp);
					spStrBuilder.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.photofolder_text_size_20)), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					m_FolderView_Text_Title.append(spStrBuilder);
				}

				if(!m_bIsMyHompy) {
					String[] baseArr = getResources().getStringArray(R.array.photofolder_folderview_popmenu_other);
					// Every entry except the last two gets the owner name in front. With six
					// entries, indices 0 to 3 are prefixed, matching the person's pages in
					// PopupMenuEvent, while items 4 and 5 stay as they are.
					for(int index = 0; index < baseArr.length-2; index++) {
						baseArr[index] = m_OtherName+baseArr[index];
					}

					m_FolderView_popwindow = null;                 // 메모리 확보를 위해서
					m_FolderView_popwindow = new PopupMenuWindow(PhotoFolderFolderView.this);
					m_FolderView_popwindow.SetPopupMenuEventListener(PhotoFolderFolderView.this);
					// A new menu replaces the previous one on every load.
					m_FolderView_PopupMenu = m_FolderView_popwindow.MakePopupMenu(baseArr);

				} else {
					m_FolderView_popwindow = null;  // 메모리 확보를 위해서
					m_FolderView_popwindow = new PopupMenuWindow(PhotoFolderFolderView.this);
					m_FolderView_popwindow.SetPopupMenuEventListener(PhotoFolderFolderView.this);
					m_FolderView_PopupMenu = m_FolderView_popwindow.MakePopupMenu(getResources().getStringArray(R.array.photofolder_folderview_popmenu_my));
				}
			}
		});

		System.gc();

		m_FolderListPM = new PhotoFolderList();
		// The folder list is fetched on every load, even a page change, because the default folder
		// choice, DoNoItemPageView and the upload targets all read it.
		int result = m_FolderListPM.connect(m_Context, m_AuthKey, m_OtherCMN);

		if(result == SERVER_RESPONSE_ERROR_OK) {
			m_FolderListData = m_FolderListPM.parsedData();

			/* 처음에 FolderId, FolderPage가 세팅이 되어져 들어오면 그대로 본다. 
			 * 그러나 Folder정보가 Null로 들어오는 경우는 내 사이버에서 왔거나.
			 * 다른 홈피에서 온 경우엔 사진첩으로 온다. 
			 * 반드시 Folderno 가 존재하고 있어야 한다.
			 */
			if(m_FolderNo == null||m_FolderNo.length() == 0) {

				// The total view is used when the server flag is "1". Otherwise the first folder
				// is used, unless its group folder number is something other than "-1", in which
				// case the second folder is used.
				if(m_FolderListData.GetUseTotView().equals("1")) {  // 1일 경우엔 보여줘야 하는 거임
					m_FolderNo = getResources().getString(R.string.photofolder_totalview);
					m_CurrentFolderNo = m_FolderNo;

				} else {
					// 첫번째 Folder가 그룹 폴더가 아니면 첫번째 Folder를,
					// 아니면 두번째 Folder를 진입한다. 
					if(m_FolderListData.GetFolderInfo(0).GetGroupFolderNum().equals("-1")){

						m_FolderNo = m_FolderListData.GetFolderInfo(0).GetFolderNum();
						m_CurrentFolderNo = m_FolderNo;

					}else{

						m_FolderNo = m_FolderListData.GetFolderInfo(1).GetFolderNum();
						m_CurrentFolderNo = m_FolderNo;

					}
				}
				/* 단, Folder가 Null이면 folderpage를 무조건 1로 뿌려야 한다. */
				m_FolderPage = "1";
			}
			
			System.gc();

			/* ****** total view ********* */                           
			if(m_FolderNo.equals(getResources().getString(R.string.photofolder_totalview))) {
				m_totViewPM = new PhotoFolderTotView();
				result = m_totViewPM.connect(m_Context, m_AuthKey, m_OtherCMN, m_FolderPage);

				if(result == SERVER_RESPONSE_ERROR_OK) {
					m_totViewData = m_totViewPM.parsedData();
					m_CurrentFolderNo = m_FolderNo;
					runOnUiThread(new Runnable() {
						public void run() {
							m_FolderView_Btn_Folder.SetText(getResources().getString(R.string.photofolder_totalview_text));
							// The server's total page count must be numeric text for
							// Integer.parseInt; this runs on the UI thread.
							m_FolderView_Btn_Page.SetPageControlInfo(Integer.parseInt(m_totViewData.GetTotalPage()));
							m_FolderView_Btn_Page.MoveToPage(m_FolderPage);
						}
					});

				}else if(result == PhotoFolderFolderView.SERVER_RESPONSE_ERROR_204) { // 서버데이터가 없을때
					return false;

				}else {
					ShowMessageBoxForNetError(result); 

					return false;
				}

				/* ****** normal view ******* */   
			} else {
				m_ViewPM = new PhotoFolderView();
				result = m_ViewPM.connect(m_Context, m_AuthKey, m_OtherCMN, m_FolderNo, m_FolderPage);

				if(result == SERVER_RESPONSE_ERROR_OK) {
					m_ViewData = m_ViewPM.parsedData();
					m_CurrentFolderNo = m_FolderNo;
					runOnUiThread(new Runnable() {
						public void run() {
							m_FolderView_Btn_Folder.SetText(m_ViewData.GetFolderName());
							m_FolderView_Btn_Page.SetPageControlInfo(Integer.parseInt(m_ViewData.GetTotalPage()));
							m_FolderView_Btn_Page.MoveToPage(m_FolderPage);
						}
					});

				} else if(result == PhotoFolderFolderView.SERVER_RESPONSE_ERROR_204) { 

					return false;
				}else {
					ShowMessageBoxForNetError(result); 
					return false;
				}
			}
			System.gc();
			
			// Bitmaps from the previous page are cleared here on the worker thread; the new task's
			// onPreExecute clears the list again on the UI thread.
			if(m_FolderView_DrawList.size() > 0) {
				m_FolderView_DrawList.clear();
				System.gc();
			}
			
			// The stop flag is cleared before CREATE_IMAGE is sent; a flag left set by a page or
			// folder tap would otherwise end the new task at its first item.
			m_bStopThread = false;
			return true;
		} else {
			ShowMessageBoxForNetError(result);
			return false;
		}
	}

	/**
	 * Opens the empty-album screen; its result comes back under SHOW_NO_PHOTO_ITEM_VIEW.
	 */
	private void DoNoItemPageView() {
		//Intent 를 날려서 PhotoFolderNoItemForm으로 넘어감. 
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
		// Closing the hourglass also frees the page guard before the next screen opens.
		m_MsgHandler.sendMessage(m_Message);

		Intent intent = new Intent(this, PhotoFolderNoItemForm.class);
		intent.putExtra("OtherCMN", m_OtherCMN);
		
		// With a folder set, its number is sent with the name from the folder-select result or,
		// when none was kept, from the folder list; with no folder set, the first folder in the
		// list is sent.
		if(m_FolderNo.length() > 0) {
			intent.putExtra("RealFolderNo", m_FolderNo);
			if(m_FolderName.length() > 0)
				intent.putExtra("FolderName", m_FolderName);
			else
				intent.putExtra("FolderName", FindFolderInfoByFolderNum(m_FolderListData, m_FolderNo).GetFolderName());
			
		} else { //totalview에서 사진이 0개인 경우가 있음.
			intent.putExtra("RealFolderNo", m_FolderListData.GetFolderInfo(0).GetFolderNum());
			intent.putExtra("FolderName", m_FolderListData.GetFolderInfo(0).GetFolderName());
		}
		
		if(m_FolderView_PhotoGrid.getChildCount() > 0) {   // 포토가 1개라도 있는 폴더를 들어가서 모두 삭제가 된 경우임.
			intent.putExtra("bHaveImgItem", true);
		} else {
			intent.putExtra("bHaveImgItem", false);
		}
		intent.putExtra("OtherName", m_OtherName);
		intent.putExtra("RequestForm", PHOTOFOLDER_FOLDERVIEW_FORM);
		this.startActivityForResult(intent, SHOW_NO_PHOTO_ITEM_VIEW);
		System.gc();
	}
	
	/**
	 * Shows two rows; onClick maps row 0 to the phone gallery and row 1 to the camera, both
	 * requested through m_MsgHandler.
	 */
	private void ShowMessageBoxForPhotoWrite() {//사진쓰기와 공유갤러리를 선택할 수 있게 보여준다.

		String[] button = getResources().getStringArray(R.array.photofolder_messagebox_cancel);
		String[] strLilst = getResources().getStringArray(R.array.photofolder_folderview_write);

		m_ListView = new MiddleButtonList(this);
		m_ListView.setTitleText(getResources().getString(R.string.photofolder_albumview_text));
		m_ListView.setCompClickListener(this);
		m_ListView.setButtontype(0);
		m_ListView.setColum(strLilst);
		m_ListView.setButtonText(button);
		m_ListView.displayPopup();

		m_MessageBox = new DialMsgBox(this);
		m_MessageBox.setView(m_ListView,0,0,0,0);
		m_MessageBox.show();

		System.gc();
	}

	private void ShowMessageBoxForNetError(final int nResult) {
		// GetNetData calls this on the worker looper, so the box is built on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// Every code opens the dialog; 500 has its own text, and any other code not listed
				// shows the 404 text with its number.
				switch (nResult) {
				case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_204: 	// 데이터가 없음
				case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_400: 	//인증키
				case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_403: 	// ID 없음
				case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_404: 	//네트워크 오류(서버없음)
				case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_409: 	//데이터가 프롬프트 입력일 경우에만 적용
				default:
					String[] button = getResources().getStringArray(R.array.photofolder_messagebox_ok);	
					String strMsg = "";
					int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);

					switch(nResult) {
					case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_204: strMsg = getResources().getString(R.string.photofolder_network_error_text_204);
					break;
					case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_400: strMsg = getResources().getString(R.string.photofolder_network_error_text_400);
					break;
					case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_403: strMsg = getResources().getString(R.string.photofolder_network_error_text_403);
					break;
					case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_404: strMsg = getResources().getString(R.string.photofolder_network_error_text_404);
					break;
					case PhotoFolderFolderView.SERVER_RESPONSE_ERROR_409: strMsg = getResources().getString(R.string.photofolder_network_error_text_409);
					break;
					case 500: strMsg = getResources().getString(R.string.photofolder_network_error_text_500);
					break;
					// For example, 503 shows the 404 text followed by "(503)".
					default: strMsg = getResources().getString(R.string.photofolder_network_error_text_404) + "(" + nResult + ")";
					break;
					}

					m_textview = new MiddleText(PhotoFolderFolderView.this);
					m_textview.setTitleText("\uc54c \ub9bc");
					m_textview.setCompClickListener(PhotoFolderFolderView.this);
					m_textview.setMssageText(strMsg, textsize, 275, 0xFF000000,
							Gravity.CENTER, R.drawable.popup_background_middle);
					m_textview.setButtontype(0);
					m_textview.setButtonText(button);
					// This id routes the button to the network branch of onClick, which closes the
					// screen.
					m_textview.setCompId(MESSAGEBOX_ONE_BTN_FOR_NETWORK);
					m_textview.displayPopup();

					m_MessageBox = new DialMsgBox(PhotoFolderFolderView.this);
					m_MessageBox.setView(m_textview,0,0,0,0);
					m_MessageBox.show();
					System.gc();
					break;
				}
			}
		});
	}

	/**
	 * nButtonType 1 gives OK and Cancel buttons and 0 a single OK; nComId becomes the component id
	 * that onClick compares against.
	 */
	private void ShowMessageBox(String Msg, int nButtonType, int nComId) {
		String[] button = null;

		if(nButtonType == 1) {
			button = getResources().getStringArray(R.array.photofolder_messagebox_okcancel);
		} else if(nButtonType == 0) {
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);	
		}

		String strMsg = Msg;
		int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);

		MiddleText textview = new MiddleText(this);
		textview.setTitleText("\ud655 \uc778");
		textview.setCompId(nComId);
		textview.setCompClickListener(this);
		textview.setMssageText(strMsg, textsize, 275, 0xFF000000,
				Gravity.CENTER, R.drawable.popup_background_middle);     
		textview.setButtontype(nButtonType);
		textview.setButtonText(button);
		textview.displayPopup();

		m_MessageBox = new DialMsgBox(this);
		m_MessageBox.setView(textview,0,0,0,0);
		m_MessageBox.show();
		System.gc();
	}

	public void ShowMessageBoxForLogout() {
		// Two-button box whose id makes onClick post PHOTOFOLDER_REQUEST_LOGOUT.
		m_textview = new MiddleText(this);
		String[] buttons = getResources().getStringArray(R.array.photofolder_messagebox_yesno);			
		m_textview.setTitleText(getResources().getString(R.string.logout));
		m_textview.setCompClickListener(this);
		m_textview.setMssageText(getResources().getString(R.string.logoutcontext) , 
				(int)getResources().getDimension(R.dimen.ilchonrequest_Font_24) , 
				(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), 
				0xFF000000, Gravity.CENTER, R.drawable.popup_background_middle); // Font Size, Width, FontColor
		m_textview.setButtonText(buttons);
		m_textview.setButtontype(1);
		m_textview.setCompId(MESSAGEBOX_TWO_BTN_FOR_LOGOUT);
		m_textview.displayPopup();

		m_MessageBox   = new DialMsgBox(this);
		m_MessageBox.setView(m_textview,0,0,0,0);
		m_MessageBox.show();
		System.gc();
		
	}

	public void RequestLogout() {
		boolean autoLoginValue;

		// Both branches return to Minihompy with CLEAR_TOP and finish this screen; when auto-login
		// is enabled, the flag is first written back as false and committed.
		autoLoginValue = m_loginInfo.getBoolean("autologin", false);

		if(autoLoginValue == true) // 자동로그인 해지
		{
			SharedPreferences settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("autologin", false);
			editor.commit();

			Intent intent = new Intent(this, Minihompy.class);
			intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			FinishThis();
		} else {
			Intent intent = new Intent(this, Minihompy.class);
			intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			FinishThis();
		}
	}
	
	public void RequestPhoneAlbumView() {
		// Lets any app that returns an image answer; the result comes back under
		// SHOW_ALBUM_NORMAL_VIEW.
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null); 
		intent.setType("image/*"); 
		startActivityForResult(intent, SHOW_ALBUM_NORMAL_VIEW);
	}
	
	private static void makeDirectory()
	{
		// mkdir creates only this last directory, and nothing is done when it already exists.
		String Path_name = "/sdcard" + "/temp";      // folder name
		File m_File = new File(Path_name);
		if(m_File.exists() == false)
		{		
			m_File.mkdir();
		}
	}

	public void RequestCameraSequence() {
		// Without mounted external storage the camera is not started, and a message box says so
		// instead.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			Date date = new Date();

			//외장 메모리가 마운트된 경우, 
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				makeDirectory(); //폴더 생성			
			}

			// The camera is told to write to this fixed file at the storage root; onActivityResult
			// rebuilds the same path when the camera returns no data.
			File file = new File(Environment.getExternalStorageDirectory(), "cyworldimage.jpg");
			Uri m_FilePath = Uri.fromFile(file);

			String m_ImgFullPath;
			m_ImgFullPath = file.getAbsolutePath();

			try {


				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, m_FilePath);
				// If no app handles the capture intent, the exception is caught and the no-camera
				// box is shown.
				this.startActivityForResult(intent, SHOW_CAMERA_TAKE_PICTURE);

			} catch (Exception e) {
				ShowMessageBox(getResources().getString(R.string.no_camera_device), 0, MESSAGEBOX_ONE_BTN_FOR_CONFIRM);

			}

		} else  {
			ShowMessageBox(getResources().getString(R.string.photofolder_album_not_mount_sdcard), 0, MESSAGEBOX_ONE_BTN_FOR_CONFIRM);
		}
	}
	
	// List 안에 특정한 FolderNum을 기반으로 Class를 찾아오는 함수
	public PhotoFolderListDataSet.FolderInfoClass FindFolderInfoByFolderNum(PhotoFolderListDataSet list, String num) {

		PhotoFolderListDataSet.FolderInfoClass tempInfo = null;
		int nLoop;

		// Scans the first GetTotFolderCnt entries for a matching number. When nothing matches, the
		// last entry examined is returned, and a count of zero or a null list gives null.
		if(list != null) {
			nLoop = Integer.parseInt(list.GetTotFolderCnt());

			for(int index = 0 ; index < nLoop; index++) {
				tempInfo = list.GetFolderInfo(index);
				if(tempInfo.GetFolderNum().equals(num)) break;
			}
			return tempInfo;


		} else {
			return null;
		}		
	}
	
	// List에서 공유 폴더를 제외한 가장 첫번째 FolderNum을 찾아오는 함수
	public static PhotoFolderListDataSet.FolderInfoClass FindFisrtFolderInfoRealFolderNo(PhotoFolderListDataSet list) {

		PhotoFolderListDataSet.FolderInfoClass findInfo = null;
		PhotoFolderListDataSet.FolderInfoClass tempInfo = null;
		int nLoop;

		// Returns the first entry whose separator and group flags are both "0", or null when no
		// entry qualifies or the list is null; the upload paths send this entry's number, name and
		// security to the write screen.
		if(list != null) {
			nLoop = Integer.parseInt(list.GetTotFolderCnt());

			for(int index = 0 ; index < nLoop; index++) {
				tempInfo = list.GetFolderInfo(index);
				if(tempInfo.GetSeperatorFolder().equals("0")) {
					if(tempInfo.GetGroupFolder().equals("0")) {
						findInfo = tempInfo;
						break;
					}
				}
			}
			return findInfo;
		} else {
			return null;
		}		
	}
	
	// List의 첫번째 Folder 정보를 가져오는 함수
	public static PhotoFolderListDataSet.FolderInfoClass FindFolderInfoHaveImgBoard(PhotoFolderListDataSet list) {

		PhotoFolderListDataSet.FolderInfoClass tempInfo = null;

		// Returns entry 0 of a non-null list, and null for a null list.
		if(list != null) {
			Integer.parseInt(list.GetTotFolderCnt());

			tempInfo = list.GetFolderInfo(0);
			return tempInfo;
		} else {
			return null;
		}		
	}
	
	/**
	 * Loads the thumbnails of m_ViewData for a normal folder page. onPreExecute resets the grid,
	 * doInBackground fetches the bitmaps in order, each onProgressUpdate adds one grid item, and
	 * onPostExecute places the page control below the rows and closes the dialogs.
	 */
	private class ImageCreate extends AsyncTask<String, Integer, Void> { // 각 보드의 정보를 담고 있는 Class

		/**
		 * The task shows its own dialog in addition to the activity's hourglass. Both are closed
		 * in onPostExecute; a cancelled task, which gets onCancelled instead, closes its dialog
		 * there.
		 */
		private ProgressDialog Dialog = new ProgressDialog(m_Context);

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Loading...");
			Dialog.show();

			// Clearing the previous page means each new item's index equals the child count when
			// addView is called.
			if(m_FolderView_PhotoGrid.getChildCount() > 0) {
				m_FolderView_PhotoGrid.removeAllViewsInLayout();
			}

			if(m_FolderView_DrawList.size() > 0) {
				m_FolderView_DrawList.clear();
			}

			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);

			// Gridview의 Height를 모른다. 계산하려면... 가져와야 한다. 생성시 동적으로 가져온다.
			android.view.ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams)m_FolderView_Btn_Page.getLayoutParams());
			margin.setMargins(0, m_nTopBottomMargin, 0, 0); // 최초에는 NormalImgViewHeight가 계산 되지 않기 때문에...
			m_FolderView_Btn_Page.setLayoutParams(new LinearLayout.LayoutParams(margin));

			System.gc();
		}

		@Override
		protected void onPostExecute(Void unused) {
			// With at most three rows (m_MakeRow 0 to 2) the page control is pushed down to the
			// bottom of the grid area; with more rows it keeps the plain margin.
			if(m_MakeRow < 3) {

				// Gridview의 Height를 모른다. 계산하려면... 가져와야 한다. 생성시 동적으로 가져온다. 리스트의 마지막 부분을 예상 한다.
				/* HeightOfPageConrol 
				 * TitleAreaHeight
				 * FolderAreaHeight
				 * SoftkeyHeight
				 * IndicatorHeight 빼고 
				 * 전체 높이 - 위에서 계산한 높이 - 이미지 row * (이미지 높이 + 여백) 
				 * Main에 있는 view의 크기는 
				 * TitleAreaHeight,FolderArea,SoftkeyArea, IndicatorArea를 제외한 남은 부분이다. */

				int nPageHeight = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.pageControl_Main_Height);
				int nTitleHeight = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.photofolder_Title_Area_Height);
				int nFolderHeight = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.photofolder_Folder_Area_Height);       
				int nSoftKeyHeight = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.photofolderdetailview_softkey_height);       
				int nIndicator = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.Main_LCD_Indicator_Height);

				// The grid height is the display height minus the page control, title, folder,
				// soft key and indicator heights.
				int nNormalImgViewHeight = PhotoFolderFolderView.this.getWindowManager().getDefaultDisplay().getHeight()
				- nPageHeight - nTitleHeight -nFolderHeight-nSoftKeyHeight-nIndicator;
				// Top margin = grid height − ((item height + margin) × rows + margin). With item
				// height 100, margin 10 and m_MakeRow 1 (two rows), the rows take 2 × 110 + 10 =
				// 230, so the margin is the grid height minus 230.
				int nTopMargin =  nNormalImgViewHeight-((m_ImgItemHeight+m_nTopBottomMargin)*(m_MakeRow+1) + m_nTopBottomMargin);

				android.view.ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams)m_FolderView_Btn_Page.getLayoutParams());
				margin.setMargins(0, nTopMargin, 0, 0);
				m_FolderView_Btn_Page.setLayoutParams(new LinearLayout.LayoutParams(margin));
			} else {
				android.view.ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams)m_FolderView_Btn_Page.getLayoutParams());
				margin.setMargins(0, m_nTopBottomMargin, 0, 0);
				m_FolderView_Btn_Page.setLayoutParams(new LinearLayout.LayoutParams(margin));
			}

			// 그리는 작업이 끝난 경우,
			if(m_FolderView_DrawList.size() > 0) {
				m_FolderView_DrawList.clear();
				System.gc();
			}
			
			// Closing through the handler also clears m_CheckButton, so the page control accepts
			// taps again.
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);
			
			Dialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			Dialog.dismiss();
		}


		@Override
		protected Void doInBackground(String... params) {

			Integer[] processIndex = new Integer[2];

			// The count is read once; each photo the server listed for this page gets one grid
			// cell.
			int nLoopCnt = m_ViewData.GetPhotoInfoListSize();
			
			processIndex[0] = new Integer(PHOTOFOLDER_TASK_CREATE_IMG); 

			// The stop flag is checked before each thumbnail, so a stop takes effect between
			// downloads, not during one.
			for(int nCnt = 0; nCnt <nLoopCnt  ;nCnt++) {

				if(m_bStopThread) {
					// cancel(false) does not interrupt; the task ends after this break, and
					// onCancelled runs in place of onPostExecute.
					this.cancel(false);
					break;
				}

				m_FolderView_TempImg = null;
				System.gc();
					// Each thumbnail gets one retry; after two null results the shared fallback
					// stands in, so the list gains exactly one entry per index.
					m_FolderView_TempImg = Utils.getResizedImageDataWithByte(
							m_Context, m_ViewData.GetPhotoInfoList(nCnt)
									.GetThumbUrl(), m_nImgWidth, m_nImgHeight,
							15);

					if(m_FolderView_TempImg == null) {
						System.gc();
						m_FolderView_TempImg = Utils
								.getResizedImageDataWithByte(
										m_Context,
										m_ViewData
												.GetPhotoInfoList(nCnt)
												.GetThumbUrl(), m_nImgWidth,
										m_nImgHeight, 15);

						if(m_FolderView_TempImg == null)
							m_FolderView_TempImg = m_FolderView_FaileImg;
					}

					m_FolderView_DrawList.add(m_FolderView_TempImg);

					m_FolderView_TempImg = null;
					processIndex[1] = new Integer(nCnt);

					// Each update gets its own copy of processIndex, as updates are delivered
					// asynchronously and a shared array may already hold a later index.
					publishProgress(processIndex.clone());
					// A delay value of 100 ms is passed between items; the total-view task passes
					// 0.
					Utils.DelayForMiliSec(100);
					System.gc();
			}

			return null;
		}


		@Override

		public void onProgressUpdate(Integer... listIndex) {

			// Slot 1 of the update holds the photo position.
			int nIndex = listIndex[1]; // nIndex는 보드의 번호다.
			int maringRight = 12;
			int maringBottom = 12;

			// 현재 보드의 번호를 기반으로 imageview가 출력될 위치를 정해 준다.
			int nRowCnt = (nIndex % m_RowItemCnt); // 한 Row에 생성된 custom이미지의 갯수를 넣어 준다.
			m_MakeRow = nIndex / m_RowItemCnt;             // custom이미지의 로우를 넣어 준다.

			// A spacing of 12 is added per step: with item width 100, column 2 starts at (100 +
			// 12) × 2 = 224, and row 1 starts at the item height + 12.
			int marginLeft = (m_ImgItemWidth+12) * nRowCnt;
			int marginTop = (m_ImgItemHeight + 12) * m_MakeRow;

			try {
				// Nothing is added once a stop was requested, even for updates that were already
				// queued.
				if(!m_bStopThread){
					
					PhotoFolderPhotoItem imgItem = new PhotoFolderPhotoItem(getApplicationContext(),marginLeft,marginTop,maringRight,maringBottom);

					//이미지 Set
					if(m_FolderView_DrawList.get(nIndex).equals(m_FolderView_FaileImg)) {
						imgItem.SetItemInfo(m_FolderView_DrawList.get(nIndex), nIndex, true);
					}else {
						imgItem.SetItemInfo(m_FolderView_DrawList.get(nIndex), nIndex, false);
					}
					// Tapping the item opens the detail screen for this index through
					// m_ImgItemEvent.
					imgItem.SetEventListener(m_ImgItemEvent);
					
					// Inserting at nIndex keeps the grid in photo order; an index past the child
					// count throws, and the catch logs it and skips that item.
					m_FolderView_PhotoGrid.addView(imgItem,nIndex);
				}
			}catch(Exception ex) {
				Log.e("weldedex", "photo exception");

			}
			System.gc();
		}
	};

	/**
	 * Same flow as ImageCreate for the total view: reads m_totViewData and passes no delay between
	 * items.
	 */
	private class ImageCreateTot extends AsyncTask<String, Integer, Void> { // 각 보드의 정보를 담고 있는 Class

		private ProgressDialog Dialog = new ProgressDialog(m_Context);

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Loading...");
			Dialog.show();

			if(m_FolderView_PhotoGrid.getChildCount() > 0) {
				m_FolderView_PhotoGrid.removeAllViewsInLayout();
			}

			if(m_FolderView_DrawList.size() > 0) {
				m_FolderView_DrawList.clear();
			}

			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);

			// Gridview의 Height를 모른다. 계산하려면... 가져와야 한다. 생성시 동적으로 가져온다.
			android.view.ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams)m_FolderView_Btn_Page.getLayoutParams());
			margin.setMargins(0, m_nTopBottomMargin, 0, 0); // 최초에는 NormalImgViewHeight가 계산 되지 않기 때문에...
			m_FolderView_Btn_Page.setLayoutParams(new LinearLayout.LayoutParams(margin));

			System.gc();
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Same placement as ImageCreate: three rows or fewer push the control down, more rows
			// keep the plain margin.
			if(m_MakeRow < 3) {

				// Gridview의 Height를 모른다. 계산하려면... 가져와야 한다. 생성시 동적으로 가져온다. 리스트의 마지막 부분을 예상 한다.
				/* HeightOfPageConrol 
				 * TitleAreaHeight
				 * FolderAreaHeight
				 * SoftkeyHeight
				 * IndicatorHeight 빼고 
				 * 전체 높이 - 위에서 계산한 높이 - 이미지 row * (이미지 높이 + 여백) 
				 * Main에 있는 view의 크기는 
				 * TitleAreaHeight,FolderArea,SoftkeyArea, IndicatorArea를 제외한 남은 부분이다. */

				int nPageHeight = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.pageControl_Main_Height);
				int nTitleHeight = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.photofolder_Title_Area_Height);
				int nFolderHeight = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.photofolder_Folder_Area_Height);       
				int nSoftKeyHeight = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.photofolderdetailview_softkey_height);       
				int nIndicator = (int)PhotoFolderFolderView.this.getResources().getDimension(R.dimen.Main_LCD_Indicator_Height);

				int nNormalImgViewHeight = PhotoFolderFolderView.this.getWindowManager().getDefaultDisplay().getHeight()
				- nPageHeight - nTitleHeight -nFolderHeight-nSoftKeyHeight-nIndicator;
				int nTopMargin =  nNormalImgViewHeight-((m_ImgItemHeight+m_nTopBottomMargin)*(m_MakeRow+1) + m_nTopBottomMargin);

				android.view.ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams)m_FolderView_Btn_Page.getLayoutParams());
				margin.setMargins(0, nTopMargin, 0, 0);
				m_FolderView_Btn_Page.setLayoutParams(new LinearLayout.LayoutParams(margin));
			} else {
				android.view.ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams)m_FolderView_Btn_Page.getLayoutParams());
				margin.setMargins(0, m_nTopBottomMargin, 0, 0);
				m_FolderView_Btn_Page.setLayoutParams(new LinearLayout.LayoutParams(margin));
			}
			
			if(m_FolderView_DrawList.size() > 0) {
				m_FolderView_DrawList.clear();
				System.gc();
			}
			
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);	
			
			Dialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			Dialog.dismiss();
		}


		@Override
		protected Void doInBackground(String... params) {

			Integer[] processIndex = new Integer[2];

			// Total-view photos can come from several folders; m_ImgItemEvent reads each item's
			// own folder number from this data set.
			int nLoopCnt = m_totViewData.GetPhotoInfoListSize();
			processIndex[0] = new Integer(PHOTOFOLDER_TASK_CREATE_IMG); //퍼센트 처리를 위해서만 Set

			for(int nCnt = 0; nCnt <nLoopCnt  ;nCnt++) {

				if(m_bStopThread) {
					this.cancel(false);
					break;
				}
				
				m_FolderView_TempImg = null;
				System.gc();

					m_FolderView_TempImg = Utils
							.getResizedImageDataWithByte(
									m_Context,
									m_totViewData
											.GetPhotoInfoList(nCnt)
											.GetThumbUrl(), m_nImgWidth,
									m_nImgHeight, 15);

					if(m_FolderView_TempImg == null) {
						System.gc();
						m_FolderView_TempImg = Utils
								.getResizedImageDataWithByte(
										m_Context,
										m_totViewData
												.GetPhotoInfoList(nCnt)
												.GetThumbUrl(), m_nImgWidth,
										m_nImgHeight, 15);

						if(m_FolderView_TempImg == null)
							m_FolderView_TempImg = m_FolderView_FaileImg;
					}

					m_FolderView_DrawList.add(m_FolderView_TempImg);

					m_FolderView_TempImg = null;
					processIndex[1] = new Integer(nCnt);

					publishProgress(processIndex.clone());
					Utils.DelayForMiliSec(0);
					System.gc();
			}

			return null;
		}


		@Override

		public void onProgressUpdate(Integer... listIndex) {


			// Placement repeats ImageCreate: index 5 gives column 5 % 3 = 2 and row 5 / 3 = 1.
			int nIndex = listIndex[1]; // nIndex는 보드의 번호다.
			int maringRight = 12;
			int maringBottom = 12;

			// 현재 보드의 번호를 기반으로 imageview가 출력될 위치를 정해 준다.
			int nRowCnt = (nIndex % m_RowItemCnt); // 한 Row에 생성된 custom이미지의 갯수를 넣어 준다.
			m_MakeRow = nIndex / m_RowItemCnt;             // custom이미지의 로우를 넣어 준다.

			int marginLeft = (m_ImgItemWidth+12) * nRowCnt;
			int marginTop = (m_ImgItemHeight + 12) * m_MakeRow;

			try {
				if(!m_bStopThread) {
					PhotoFolderPhotoItem imgItem = new PhotoFolderPhotoItem(getApplicationContext(),marginLeft,marginTop,maringRight,maringBottom);

					//이미지 Set
					if(m_FolderView_DrawList.get(nIndex).equals(m_FolderView_FaileImg)) {
						imgItem.SetItemInfo(m_FolderView_DrawList.get(nIndex), nIndex, true);
					}else {
						imgItem.SetItemInfo(m_FolderView_DrawList.get(nIndex), nIndex, false);
					}
					imgItem.SetEventListener(m_ImgItemEvent);
					
					m_FolderView_PhotoGrid.addView(imgItem,nIndex);
				}
			}catch(Exception ex) {
				Log.e("weldedex", "photo exception");

			}
			System.gc();
		}
	};

	//---------Page Event Listener
	public void EventListener(String yearNum, String pageNum) {
		// Page taps are ignored while m_CheckButton is set, that is, from the start of a load
		// until its hourglass closes.
		if(m_CheckButton == false) {
			
			
			if(m_CheckButton == false) {
				// A running image task is asked to stop, and Utils.DelayForMiliSec(1000) is then
				// called on the UI thread before any new page is requested.
				if((m_ImageCreateTotSync != null && m_ImageCreateTotSync.getStatus() == AsyncTask.Status.RUNNING) ||
						(m_ImageCreateSync != null && m_ImageCreateSync.getStatus() == AsyncTask.Status.RUNNING)) {
					m_bStopThread = true;
					Utils.DelayForMiliSec(1000);
				}
			}		
			
			// Only a non-empty page that differs from the current one starts a load; the guard is
			// raised first, so further taps are dropped until that load ends.
			if(pageNum.length() != 0 && !m_FolderPage.equals(pageNum)) {
				
				m_CheckButton = true;
				m_FolderPage = pageNum;

				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
				m_MsgHandler.sendMessage(m_Message);
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
				m_MsgHandler.sendMessageDelayed(m_Message, 100);
			}
			
			System.gc();
		}
	}//end Page Event Listener

	//-----------UI Button Event Listener----------------------
	public boolean onTouch(View view, MotionEvent event) {
		// Acts only on release; other actions return false, so the buttons' own touch handling
		// still receives them.
		if((event.getAction()) == MotionEvent.ACTION_UP) {

			if(view.equals(m_FolderView_Btn_Undo)) { //뒤로가기 버튼 Event
				// Coming from the home screen, this screen just finishes unless a detail screen
				// reported changed data; from anywhere else, the home screen of m_OtherCMN is
				// restarted with CLEAR_TOP.
				if(m_RequestForm.equals(PHOTOFOLDER_MYHOMPY_FORM)) { // RequestForm은 MyMinihompyForm
					if(m_RequestMessage == PhotoFolderFolderView.NEED_REFRESH_UI_DATA) {
						Intent intent = new Intent(this, MyMinihompyForm.class);
						intent.putExtra("MainId", m_OtherCMN);
						intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(intent);
						FinishThis();
					}else{
						FinishThis();
					}
				} else {
					Intent intent = new Intent(this, MyMinihompyForm.class);
					intent.putExtra("MainId", m_OtherCMN);
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
					FinishThis();
				}
			}
			else if(view.equals(m_FolderView_Btn_Write)){ // 전체 Write 버튼
				PhotoFolderPhotoWrite form = new PhotoFolderPhotoWrite();
				Intent intent = new Intent(this,form.getClass());
				intent.putExtra("OtherCMN", m_OtherCMN);

				Date time = new Date();
				File file = new File(Environment.getExternalStorageDirectory(), "cyworldimage.jpg");

				m_SaveFileName = file.getAbsolutePath();
				// The name is built from Date fields: getYear counts from 1900 and getMonth from
				// 0, hence the + 1900 and + 1; the parts are not zero-padded.
				m_SaveFileName_temp = (new Integer(time.getYear()+1900)).toString() + "-" + (new Integer(time.getMonth()+1)).toString()
				+ "-" + (new Integer(time.getDate())).toString() + " " + (new Integer(time.getHours())).toString()
				+ "." + (new Integer(time.getMinutes())).toString() + "." + (new Integer(time.getSeconds())).toString() + ".jpg";

				// Uploads go to the first folder that is neither a separator nor a group folder,
				// not to the folder being viewed.
				PhotoFolderListDataSet.FolderInfoClass findedInfo = FindFisrtFolderInfoRealFolderNo(m_FolderListData);
				
				intent.putExtra("RealFolderNo", findedInfo.GetFolderNum());
				intent.putExtra("FolderName", findedInfo.GetFolderName());

				intent.putExtra("FilePath", m_SaveFileName); 
				intent.putExtra("FileName", m_SaveFileName_temp);
				intent.putExtra("FolderSecurity", findedInfo.GetFolderSecurity());				

				intent.putExtra("RequestForm", PHOTOFOLDER_FOLDERVIEW_FORM);


				this.startActivityForResult(intent, SHOW_PHOTO_WRITE_VIEW);
			}
			return true;
		}
		return false;
	}

	/**
	 * Folder-button callback: a press whitens the text and records the view, leaving the area
	 * restores the grey and forgets it, and a release on the same view opens the folder selector.
	 */
	public void ButtonEventListener(View view, MotionEvent event) {

		if(event.getAction() == event.ACTION_UP) {

			// A release first stops a running image task and waits, as a page change does.
			if((m_ImageCreateTotSync != null && m_ImageCreateTotSync.getStatus() == AsyncTask.Status.RUNNING) ||
			   (m_ImageCreateSync != null && m_ImageCreateSync.getStatus() == AsyncTask.Status.RUNNING)) {
				m_bStopThread = true;
				Utils.DelayForMiliSec(1000);
			}
			
			// The selector opens only when the release follows a press on this same view that did
			// not leave it.
			if(m_tempView != null && m_tempView.equals(view)) {
				// FolderView Select
				m_FolderView_Btn_Folder.SetTextColor(Color.rgb(0x9C, 0x9C, 0x9C));  // 풀고, 
				PhotoFolderFolderSelect folderSelect = new PhotoFolderFolderSelect();
				Intent intentSelect = new Intent(this, folderSelect.getClass());
				intentSelect.putExtra("OtherCMN", m_OtherCMN);
				intentSelect.putExtra("FolderNo", m_FolderNo);
				intentSelect.putExtra("RequestForm", PHOTOFOLDER_FOLDERVIEW_FORM);
				startActivityForResult(intentSelect, SHOW_FOLDERSELECT_VIEW);
			}


		} else if(event.getAction() == event.ACTION_DOWN) {
			m_FolderView_Btn_Folder.SetTextColor(Color.rgb(0xFF, 0xFF, 0xFF)); // 포커스를 얻었을 때 처리
			this.m_tempView = view;

		} else if(event.getAction() == event.ACTION_MOVE) {
			Rect rect = new Rect();
			// getFocusedRect gives the view's own bounds, and the event coordinates are relative
			// to the view, so the test checks whether the finger is still inside it.
			view.getFocusedRect(rect);
			if(! rect.contains((int)event.getX(), (int)event.getY())){  // 영역을 떠났을 때 처리
				// FolderView Select
				m_FolderView_Btn_Folder.SetTextColor(Color.rgb(0x9C, 0x9C, 0x9C));  // 풀고, 
				this.m_tempView = null;
			}
		}
		System.gc();

	}


	//     softkey의 각 아이템들이 눌렸을때, 해당 Activity로 넘어간다.

	public void SoftKeyEvent(int resid) {
		// The more key shows the menu at the top-left of the main layout once GetNetData has built
		// it; before that, the key does nothing.
		if(resid == R.drawable.common_softkey_bt_list_more){
			if(m_FolderView_PopupMenu != null)
				m_FolderView_PopupMenu.showAtLocation(m_FolderView_Main_Layout, Gravity.NO_GRAVITY, 0, 0);
		} else {
			// Of the navigation keys, only the one opening MycyworldMainForm sets the stop flag
			// and finishes this screen; the others start their screen and leave this one in place.
			if(resid == R.drawable.bt_softkey_mycyworld) {
				m_bStopThread = true;
				Intent intent = new Intent(this, MycyworldMainForm.class);
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
				FinishThis();
			} else if(resid == R.drawable.bt_softkey_myhomepy) {
				Intent intent = new Intent(this, MyMinihompyForm.class);
				intent.putExtra("MainId", m_MyCMN);
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			} else if(resid == R.drawable.bt_softkey_neighborhood) {
				Intent intent = new Intent(this, IlchonForm.class);
				startActivity(intent);
			} 
			else if(resid == R.drawable.bt_softkey_myblog) {
				Intent intent = new Intent(this, MiniBlogForm.class);
				intent.putExtra("MainId", m_MyMainID);
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			}

		}
		System.gc();

	}


	public void onDismiss() {
	}


	/**
	 * Reads the DATA column of the first row; a provider without that column makes
	 * getColumnIndexOrThrow throw.
	 */
	private String getRealPathFromURI(Uri contentUri) { // 그림 앨범에서 부터 파일 전체 주소 얻는 함수
		final String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try {
			// The cursor is closed by hand once the value is read.
			cursor = getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
	}

	private String getRealFileNameFromURI(Uri contentUri) { // 그림 앨범에서 부터 파일 이름 얻는 함수
		final String[] proj = { MediaStore.Images.Media.DISPLAY_NAME };
		// managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
		// here.
		Cursor cursor = managedQuery( contentUri, proj, null, null, null );
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { // Activity결과 처리를 하는 곳.
		super.onActivityResult(requestCode, resultCode, data);

		// A folder choice replaces the folder, page and name, resets the page control's step index
		// and reloads.
		if(requestCode == SHOW_FOLDERSELECT_VIEW) {
			if(resultCode == Activity.RESULT_OK) {
				//폴더 변경을 해야 한다. 
				m_FolderNo = data.getStringExtra("FolderNo");
				m_FolderPage = data.getStringExtra("FolderPage");
				m_FolderName = data.getStringExtra("FolderName");

				m_FolderView_Btn_Page.InitPageStepIndex();

				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
				m_MsgHandler.sendMessage(m_Message);
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
				m_MsgHandler.sendMessageDelayed(m_Message, 100);
			}
		}
		else if(requestCode == SHOW_FOLDERDETAIL_VIEW) {
			if(resultCode == Activity.RESULT_OK) {

				// Kept in a field because the back button reads it later.
				m_RequestMessage = data.getIntExtra("RequestMessage", PhotoFolderFolderView.NONE_REQUEST_MESSAGE);

				if(m_RequestMessage == PhotoFolderFolderView.NEED_REFRESH_UI_DATA) {
					m_FolderNo = data.getStringExtra("FolderNo");
					m_FolderPage = data.getStringExtra("FolderPage");

					m_FolderView_Btn_Page.InitPageStepIndex();

					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
					m_MsgHandler.sendMessage(m_Message);
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
				}
			}
		}
		else if(requestCode == SHOW_ALBUM_NORMAL_VIEW) 
		{ // 앨범에서 사진을 고른 후 다시 돌아오게되면.. 넘어져야 됨.
			if(resultCode == Activity.RESULT_OK)
			{
				// If the gallery result carries NEED_REFRESH_UI_DATA, page 1 of the returned
				// folder is reloaded. Anything else treats the returned URI as the picked image
				// and opens the write screen with its file path and display name.
				int RequestMessage = data.getIntExtra("RequestMessage",PhotoFolderFolderView.NONE_REQUEST_MESSAGE);	

				if(RequestMessage == PhotoFolderFolderView.NEED_REFRESH_UI_DATA){
					m_FolderNo = data.getStringExtra("RealFolderNo");
					m_FolderPage = "1"; 

					m_FolderView_Btn_Page.InitPageStepIndex();

					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
					m_MsgHandler.sendMessage(m_Message);
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
				} else {

					Uri FilePath_temp = data.getData();
					String FilePath = getRealPathFromURI(FilePath_temp);
					String FileName = getRealFileNameFromURI(FilePath_temp);

					PhotoFolderPhotoWrite form = new PhotoFolderPhotoWrite();
					Intent intent = new Intent(this,form.getClass());
					intent.putExtra("OtherCMN", m_OtherCMN);

					PhotoFolderListDataSet.FolderInfoClass findedInfo = FindFisrtFolderInfoRealFolderNo(m_FolderListData);
					intent.putExtra("RealFolderNo", findedInfo.GetFolderNum());
					intent.putExtra("FolderName", findedInfo.GetFolderName());
					intent.putExtra("FolderSecurity", findedInfo.GetFolderSecurity());
					intent.putExtra("FilePath", FilePath);
					intent.putExtra("FileName", FileName);

					intent.putExtra("RequestForm", PHOTOFOLDER_FOLDERVIEW_FORM);

					this.startActivityForResult(intent, SHOW_PHOTO_WRITE_VIEW);	
				}
			}
		}
		else if(requestCode == SHOW_CAMERA_TAKE_PICTURE)
		{
			if(resultCode == Activity.RESULT_OK)
			{

				PhotoFolderPhotoWrite form = new PhotoFolderPhotoWrite();
				Intent intent = new Intent(this,form.getClass());
				intent.putExtra("OtherCMN", m_OtherCMN);

				
				// When the camera returns a URI, its file path and name are used; with no data,
				// the fixed capture file is assumed and a timestamp name is built as in onTouch.
				if(data != null) {
					Uri m_FilePath;
					m_FilePath = data.getData();
					m_SaveFileName = getRealPathFromURI(m_FilePath);
					File DeleteFIle = new File(m_SaveFileName);
					m_SaveFileName_temp = DeleteFIle.getName();
				} else {
					Date time = new Date();
					File file = new File(Environment.getExternalStorageDirectory(), "cyworldimage.jpg");
					m_SaveFileName = file.getAbsolutePath();

					m_SaveFileName_temp = (new Integer(time.getYear()+1900)).toString() + "-" + (new Integer(time.getMonth()+1)).toString()
					+ "-" + (new Integer(time.getDate())).toString() + " " + (new Integer(time.getHours())).toString()
					+ "." + (new Integer(time.getMinutes())).toString() + "." + (new Integer(time.getSeconds())).toString() + ".jpg";
				}

				PhotoFolderListDataSet.FolderInfoClass findedInfo = FindFisrtFolderInfoRealFolderNo(m_FolderListData);
				intent.putExtra("RealFolderNo", findedInfo.GetFolderNum());
				intent.putExtra("FolderName", findedInfo.GetFolderName());
				intent.putExtra("FilePath", m_SaveFileName);
				intent.putExtra("FileName", m_SaveFileName_temp);
				intent.putExtra("FolderSecurity", findedInfo.GetFolderSecurity());
				intent.putExtra("RequestForm", PHOTOFOLDER_FOLDERVIEW_FORM);

				this.startActivityForResult(intent, SHOW_PHOTO_WRITE_VIEW);
			}
		}
		else if(requestCode == SHOW_PHOTO_WRITE_VIEW)
		{
			if(resultCode == Activity.RESULT_OK) {

				// 여기서 쓰기한 데이터를 처리한다.
				int RequestMessage = data.getIntExtra("RequestMessage", PhotoFolderFolderView.NONE_REQUEST_MESSAGE);	
				// After an upload, the new photo's detail screen opens on page 1 of its folder; a
				// cancel request finishes this screen instead.
				if(RequestMessage == PhotoFolderFolderView.NEED_MOVE_PHOTO_DETAIL_VIEW) {
					Intent intent = new Intent(m_Context, PhotoFolderDetailViewForm.class);
					intent.putExtra("PhotoBoardNo", data.getStringExtra("NewBoardNo"));
					intent.putExtra("bChangeData", data.getBooleanExtra("bChangeData", false));
					intent.putExtra("RealFolderNo", data.getStringExtra("RealFolderNo"));
					intent.putExtra("OtherCMN", m_OtherCMN);
					intent.putExtra("OtherName", m_OtherName);
					intent.putExtra("FolderNo", data.getStringExtra("RealFolderNo"));
					intent.putExtra("FolderPage", "1");	
					intent.putExtra("RequestForm", PHOTOFOLDER_FOLDERVIEW_FORM);

					this.startActivityForResult(intent, PhotoFolderFolderView.SHOW_FOLDERDETAIL_VIEW);
				} else if(RequestMessage == PhotoFolderFolderView.NEED_CLOSE_SCREEN_CANCEL) {
					// 여기서 사진업로드 화면 종료, 
					FinishThis();
				}

			}

		}
		else if(requestCode == PhotoFolderFolderView.SHOW_NO_PHOTO_ITEM_VIEW)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// The empty-album screen reports where to go next. Diary, guest book, the main
				// form, neighborhood and version info finish this screen after starting theirs,
				// while the home target leaves it open. NEED_MOVE_PHOTO_VIEW reloads here with no
				// folder, so GetNetData picks the default folder again.
				switch(data.getIntExtra("RequestMessage", PhotoFolderFolderView.NONE_REQUEST_MESSAGE)) {
				case PhotoFolderFolderView.NEED_MOVE_DIARY_VIEW:
				{
					Intent intent;	
					intent = new Intent(this, DiaryTotalForm.class);		
					intent.putExtra("Cmn", m_MyCMN);
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);	
					FinishThis();
				}
				break;

				case PhotoFolderFolderView.NEED_MOVE_GUEST_VIEW:
				{
					Intent intent;	
					intent = new Intent(this, GuestBookForm.class);		
					intent.putExtra("visitbook_Cmn", m_MyCMN);
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
					FinishThis();
				}
				break;

				case PhotoFolderFolderView.NEED_MOVE_PHOTO_VIEW: {

					m_FolderNo = ""; // page가이드와 생성은 Null인 경우 default로 가져가야 한다. 
					m_FolderPage = "1";	

					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
					m_MsgHandler.sendMessage(m_Message);
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);

				}
				break;

				case PhotoFolderFolderView.NEED_MOVE_MY_WELDEDEX: 
				{
					Intent intent;	 
					intent = new Intent(this, MycyworldMainForm.class);		
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
					FinishThis();
				}	
				break;

				case PhotoFolderFolderView.NEED_MOVE_MY_MINIHOMPY: 
				{
					Intent intent;	
					intent = new Intent(this, MyMinihompyForm.class);
					intent.putExtra("MainId", m_OtherCMN);
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
				break;

				case PhotoFolderFolderView.NEED_MOVE_NEIGHBORHOOD: 
				{
					Intent intent;	
					intent = new Intent(this, IlchonForm.class);	
					startActivity(intent);
					FinishThis();
				}
				break;

				case PhotoFolderFolderView.NEED_MOVE_LOGOUT_REQ: 
				{
					// Logout is sent through the handler, so RequestLogout runs from its own
					// message.
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REQUEST_LOGOUT);
					m_MsgHandler.sendMessage(m_Message); 
				}
				break;


				case PhotoFolderFolderView.NEED_MOVE_VERSION_INFO_REQ:
				{
					Intent intent;	
					intent = new Intent(this, VersionInfoForm.class);		
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);	
					FinishThis();
				}
				break;

				case PhotoFolderFolderView.NEED_MOVE_PHOTO_WRITE_VIEW:
				{

					//최초 들어온 Folder Information를 같이 함께 넘겨 줘야 한다.
					PhotoFolderPhotoWrite form = new PhotoFolderPhotoWrite();

					Intent intent = new Intent(this, form.getClass());
					intent.putExtra("OtherCMN", m_OtherCMN);
					// The file path and name chosen on the empty-album screen are passed on, with
					// the first real folder as the target and the empty-album screen named as the
					// requester.
					PhotoFolderListDataSet.FolderInfoClass findedInfo = FindFisrtFolderInfoRealFolderNo(m_FolderListData);

					intent.putExtra("RealFolderNo", findedInfo.GetFolderNum());
					intent.putExtra("FolderName", findedInfo.GetFolderName());
					intent.putExtra("FolderSecurity", findedInfo.GetFolderSecurity());
					intent.putExtra("FilePath", data.getStringExtra("FilePath")); 
					intent.putExtra("FileName", data.getStringExtra("FileName"));

					intent.putExtra("RequestForm", PHOTOFOLDER_NOITEMVIEW_FORM);

					this.startActivityForResult(intent, SHOW_PHOTO_WRITE_VIEW);
				}
				break;

				case PhotoFolderFolderView.NEED_CLOSE_SCREEN_OK:
				{
					FinishThis();	
				}	
				} // end switch

			} // end if

		} // end else if
		
		System.gc();
	}//end Activity Result		

	@Override
	public void onConfigurationChanged(Configuration newConfig) { // 출력 방향을 돌린 경우나, Screen이 돌아 간 경우
		super.onConfigurationChanged(newConfig);
	} //end On Configuration Changed

	public void PopupMenuEvent(android.view.View view, int itemIndex)
	{
		// Item indices follow the menu arrays set in GetNetData; navigation leaves this screen
		// open, and item 1 reloads it with an empty folder so GetNetData picks the default again.
		if(m_bIsMyHompy) {
			switch(itemIndex)
			{
			case 0: {			// 나의 홈피
				Intent intent = new Intent(this, MyMinihompyForm.class);
				intent.putExtra("MainId", m_MyCMN);
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			}
			break;

			case 1: {			// 사진첩 - 나의 사진첩을 리프레시 하는거다.
				m_FolderNo = ""; // page가이드와 생성은 Null인 경우 default로 가져가야 한다. 
				m_FolderPage = "1";

				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
				m_MsgHandler.sendMessage(m_Message);
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
				m_MsgHandler.sendMessageDelayed(m_Message, 100);
			}
			break;

			case 2: {			// 방명록
				Intent intent = new Intent(this, GuestBookForm.class);
				intent.putExtra("visitbook_Cmn", m_MyCMN);
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);	
			}
			break;

			case 3: {			// 다이어리	
				Intent intent = new Intent(this, DiaryTotalForm.class);
				intent.putExtra("Cmn", m_MyCMN);
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);	
			}	
			break;	

			case 4: {			// 버전정보																		
				Intent m_intent;
				m_intent = new Intent(this,VersionInfoForm.class);
				m_intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(m_intent);	
			}
			break;

			case 5: {			// 로그아웃
				ShowMessageBoxForLogout();
			}
			break;
			}
		} else {
			switch(itemIndex)
			{
			case 0: {			// 상대편 미니홈피
				// For a town ID, items 0 to 3 show a message box instead of opening that person's
				// pages.
				if(Utils.IsTownId(m_OtherCMN)) {
					ShowMessageBox(getResources().getString(R.string.town_ID_error_message), 0, MESSAGEBOX_ONE_BTN_FOR_CONFIRM);
				} else {
					Intent intent = new Intent(this, MyMinihompyForm.class);
					intent.putExtra("MainId", m_OtherCMN);
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
			}
			break;

			case 1: {			// 상대편 사진첩
				if(Utils.IsTownId(m_OtherCMN)) {
					ShowMessageBox(getResources().getString(R.string.town_ID_error_message), 0, MESSAGEBOX_ONE_BTN_FOR_CONFIRM);
				} else {
					m_FolderNo = ""; // page가이드와 생성은 Null인 경우 default로 가져가야 한다. 
					m_FolderPage = "1";	

					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
					m_MsgHandler.sendMessage(m_Message);
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_GET_SERVER_DATA);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
				}
			}
			break;

			case 2: {			// 상대편 방명록
				if(Utils.IsTownId(m_OtherCMN)) {
					ShowMessageBox(getResources().getString(R.string.town_ID_error_message), 0, MESSAGEBOX_ONE_BTN_FOR_CONFIRM);
				} else {
					Intent intent = new Intent(this, GuestBookForm.class);
					intent.putExtra("visitbook_Cmn", m_OtherCMN);
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);	
				}
			}
			break;

			case 3: {			// 상대편 다이어리	
				if(Utils.IsTownId(m_OtherCMN)) {
					ShowMessageBox(getResources().getString(R.string.town_ID_error_message), 0, MESSAGEBOX_ONE_BTN_FOR_CONFIRM);
				} else {
					Intent intent = new Intent(this, DiaryTotalForm.class);
					intent.putExtra("Cmn", m_OtherCMN);
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
			}
			break;	

			case 4: {			// 버전 정보																		
				Intent m_intent;
				m_intent = new Intent(this,VersionInfoForm.class);
				m_intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(m_intent);	
			}
			break;
			case 5: {			// 로그아웃
				ShowMessageBoxForLogout();
			}
			break;
			}
		}
		System.gc();
	}

	public void onClick(View v) { // 포토 선택시 기동되는 보기 창의 이벤트 MessageBox

		// The class test is an exact match, so only MiddleButtonList rows from the write chooser
		// reach this branch; row 0 asks for the gallery and row 1 for the camera, both through the
		// handler.
		if(v.getClass().equals(MiddleButtonList.SingleButton.class))
		{
			MiddleButtonList.SingleButton view = (MiddleButtonList.SingleButton)v;

			if(view.getIndex() == 0) {

				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REQUEST_ALBUM);
				m_MsgHandler.sendMessage(m_Message);

			} else if(view.getIndex() == 1) {

				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REQUEST_CAMERA);
				m_MsgHandler.sendMessage(m_Message);
			}

			m_MessageBox.dismiss();
		}
		else if(v.getId() == MESSAGEBOX_ONE_BTN_FOR_NETWORK)
		{
			// A network error ends the screen: the box is dismissed, the hourglass closed, and
			// FinishThis sets the stop flag.
			m_MessageBox.dismiss();	
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);	
			FinishThis();
		}
		else if(v.getId() == MESSAGEBOX_TWO_BTN_FOR_LOGOUT)
		{
			m_MessageBox.dismiss();	
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_REQUEST_LOGOUT);
			m_MsgHandler.sendMessage(m_Message);	
		}
		else if(v.getId() == 40000009)
		{
			m_MessageBox.dismiss();
		}
		else
		{
			m_MessageBox.dismiss();	
		}
		System.gc();
	}//end MessageBox Event Listener

	/**
	 * Any network popup event finishes the screen.
	 */
	public void netPopupEvent(int netEvent) {      //network 팝업 이벤트 핸들러
		FinishThis();
	}	


}
