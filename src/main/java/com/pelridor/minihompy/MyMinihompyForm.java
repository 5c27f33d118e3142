/*
 * Builds a profile screen from two network requests, then loads its images in the background.
 * onCreate shows a progress dialog and starts a worker thread. That thread's getLogin reads the
 * saved login data, fetches the main id and then the homepage data, and posts UPDATE_UI to
 * m_MsgHandler. There init appends every row to one TableLayout in order (title, profile and
 * visitors, menu buttons, optional photo story, newest posts) and then adds the soft keys and
 * popup menu, while MyMinihompyTask fetches the door and photo story drawables and sets them
 * through progress updates. onClick routes by view id, using parallel lists filled while the rows
 * are built to turn an id back into the data it opens.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.IlchonContactDataSet;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MyMiniHomepyDataSet;
import com.pelridor.minihompy.pm.IlchonContact;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.pm.MyMiniHomepy;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * Acts as the listener for its own views, for SoftKeyControl, for the network popup manager and
 * for PopupMenuWindow, so navigation is handled in onClick, SoftKeyEvent, netPopupEvent and
 * PopupMenuEvent below.
 */
public class MyMinihompyForm extends Activity implements View.OnClickListener, SoftKeyControl.SoftkeyEventListener, MiniHompyNetPopupManager.NetPopupEventListener, PopupMenuWindow.PopupMenuEventListener
{
	private MyMiniHomepyDataSet m_myMiniHomepyData = null;		//미니홈피 Data Parsing클래스
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;

	/**
	 * The one message code m_MsgHandler handles; the worker thread sends it once getLogin has
	 * returned or thrown.
	 */
	private static final int UPDATE_UI = 100000; //handleMessage Event Code	
	/**
	 * Written on the worker thread by getLogin and read by init on the handler's thread: 200 only
	 * when both the main id request and the homepage request returned 200, otherwise the status of
	 * the last request made, and 0 after an exception.
	 */
	private int netResult = 0;				//접속 결과값
	/**
	 * Read from the "authkey" preference with "" as default; passed to each connect call and to
	 * the photo screens as "AuthKey".
	 */
	private String m_authKey = null;
	/**
	 * Id of the homepage to load; starts as the "cmn" preference and is replaced by the intent's
	 * MainId when that is present and different. The homepage request and the diary, photo and
	 * contact screens use it.
	 */
	private String m_cnmValue = null;			//보여줄 Cmn 값	
	/**
	 * The "cylogindata" preferences, loaded in getLogin and read again in onClick for the
	 * "autologin" flag, so the logout answer relies on getLogin having run.
	 */
	private SharedPreferences m_loginInfo = null;				//Login시 보낼 정보	
	/**
	 * Owner name from the homepage data, set in setTitleArea and sent to the photo folder screen
	 * as "OtherName".
	 */
	private String m_profileName = null;
	private static final int BUTTON_ID = 100;
	/**
	 * Base of the photo story view ids; setPhotoStory assigns 200, 201 and 202 as literals, and
	 * onClick subtracts 200 to get the index into the m_PhotoStoryContent lists.
	 */
	private static final int PHOTO_STORY_ID = 200;
	/**
	 * Base of the newest post view ids: entry i gets id 300 + i, and onClick handles ids 300 to
	 * 399 by subtracting 300, so entries 0 to 99 map back to their list index.
	 */
	private static final int NEWEST_ID = 300;
	
	/**	사용자 정의 Popup Yes 버튼 Resource ID */
	private static final int POPUP_YES_BUTTON_ID = 400; 
	/**
	 * Title length cap for newest posts: a title of 13 or more characters keeps its first 13 and
	 * gains "...", so a 20-character title shows as 16 characters and a 13-character one as the
	 * same 13 plus "...".
	 */
	private static final int RESCENT_NEWEST_CONTENTS_LENGTH_MAX = 13;

	/**
	 * Connector for the homepage request; getLogin creates it and stores its parsed result in
	 * m_myMiniHomepyData.
	 */
	private MyMiniHomepy m_myMiniHomepy = null;

	/**
	 * Root layout of the screen, found in init and used as the anchor when the popup menu is
	 * shown.
	 */
	private LinearLayout m_myMinihompyFormLayout = null;
	//MyMinihompyTitleArea
	private ImageView m_MiniHomepyTopBackImg = null;
	private TextView m_MiniHomepyTitleName = null;
	private TextView m_MiniHomepyTitleEnd = null;
	private ImageButton m_MiniHomepyBack = null;	
	private ImageView m_MiniHomepyFoldTitleImg = null;	
	private TextView m_MiniHomepyFoldTitle = null;
	/**
	 * Number of drawable slots the task loads: 1 for the door plus 2 or 3 photo story images.
	 */
	private int image_Count = 0;
	/**
	 * Drawables indexed by slot, filled in doInBackground and read in onProgressUpdate; slot 0 is
	 * the door and slots 1 to 3 belong to PhotoImg_1 to PhotoImg_3.
	 */
	private Drawable draw[] = null;
	// MyMinihompyContentArea
	private TableLayout m_MyMiniHomepyTitleLayout;			// 컨텐츠를 담고있는 Tablelayout
	/**
	 * Created in setProfileArea and filled from the task's slot 0, so setProfileArea must run
	 * before the task starts.
	 */
	private ImageView m_MiniHomepyDoorImg = null;
	/**
	 * Created anew in each setPhotoStory call; the task fills these three from slots 1, 2 and 3.
	 */
	private ImageView PhotoImg_1 = null;
	private ImageView PhotoImg_2 = null;
	private ImageView PhotoImg_3 = null;
	private ImageView m_MyMiniHomepyLine = null;	
	/**
	 * Container from the layout that receives the SoftKeyControl built in init.
	 */
	private RelativeLayout softkey = null;
	/**
	 * Labels of the buttons shown, in the same order as they are placed on screen.
	 */
	private ArrayList<String> m_MyMiniHomepyButton = null;
	/**
	 * Holds the incoming intent in getLogin, then each intent for a screen started from this one.
	 */
	private Intent m_intent = null;
	//버튼 유무에 따른 메인 아이디 설정
	private String m_mainId = null;
	private MainId m_MainId = null;
	private MainIdDataSet m_MainIdDataSet = null;
	/**
	 * Main id from the first entry of the main id response; used for the blog id check and sent as
	 * "MainId" when the soft keys reopen the homepage or the blog.
	 */
	private String m_CyMainId = null;	
	//포토 스토리를 클릭할 때 얻기위함
	private ArrayList<String> m_PhotoStoryContentType = null;
	/**
	 * Parallel with m_PhotoStoryContentType: index i holds the sequence for the image whose id is
	 * 200 + i.
	 */
	private ArrayList<String> m_PhotoStoryContentSeq = null;
	private ArrayList<String> m_PhotoStoryContentFoldNum = null;
	//최신 컨텐츠를 클릭할 때 얻기위함
	private ArrayList<String> m_NewestContentType = null;			// 최신 포스팅 글의 상세정보를 출력하기 위해
	private ArrayList<String> m_NewestContentSeq = null;			// 최신 포스팅 글의 상세정보를 출력하기 위해
	/**
	 * These three lists stay parallel: index i is filled by setNewContentDetail(i) and read back
	 * for the view with id 300 + i.
	 */
	private ArrayList<String> m_NewestContentFoldNum = null;		
	
	
	/**	Popup Layout 전역변수 */
	private MiddleText m_QuestionPopup = null;
	/**
	 * Dialog hosting m_QuestionPopup; rebuilt each time the logout question is asked and dismissed
	 * by ids 400 and 401 in onClick.
	 */
	private DialMsgBox DialBox = null;
	/**
	 * Task started from init that loads the door and photo story images.
	 */
	private MyMinihompyTask m_MyMinihompyTask = null;
	
	/**
	 * Set to this activity in init before the task starts, because doInBackground passes it to
	 * Utils.loadDrawable.
	 */
	private Context m_Context = null;
	/**
	 * Popup built in init from R.array.main_more; SoftKeyEvent shows it, so it exists only after
	 * init has built the screen.
	 */
	private PopupWindow m_PopupMenu = null;
	private PopupMenuWindow m_popwindow = null;

	/**
	 * Progress dialog for the network phase; created lazily by ShowHourGlass and set back to null
	 * by CloseHourGlass.
	 */
	private ProgressDialog m_Hourglass = null;
	private Thread m_HourGlass_Thread = null;
	/**
	 * Looper prepared on the worker thread; quitting it in handleMessage lets that thread's
	 * Looper.loop return so the thread ends.
	 */
	private Looper m_HourGlass_Looper = null;
	
	/**
	 * Carries UPDATE_UI from the worker thread to m_MsgHandler.
	 */
	private Message m_Message = null;
	
	/**
	 * Created while the activity object is constructed, so it binds to the main thread's looper;
	 * init therefore runs on the UI thread even though the message comes from the worker.
	 */
	private Handler m_MsgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case UPDATE_UI:					
					// init runs first so the screen is built before the dialog closes; quitting
					// the worker's looper afterwards releases that thread from Looper.loop.
					init();
					CloseHourGlass();
					if (m_HourGlass_Looper != null)
					{
						m_HourGlass_Looper.quit();
					}
					break;
			}
		}
	};

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.myminihompy);		
		// The dialog is shown before the worker starts so it covers the whole network phase;
		// handleMessage or the worker's catch block closes it.
		ShowHourGlass();
		startThread();
	}
	
	/**
	 *	<pre>
	 * 	Minihompy DataSet을 서버에서 받아오기 위해 사용하는 함수
	 *	1.authkey를 받아오고 Intent의 Mainid를 세팅
	 *	2.받아온 Mainid가 localpreference에 있는 cmn값과 다르면 설정
	 *	</pre>
	 */
	private void getLogin()
	{
		m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_authKey = m_loginInfo.getString("authkey", "");
		m_cnmValue = m_loginInfo.getString("cmn", "");
		m_intent = getIntent();
		// getExtras returns null when the intent has no extras, and this line then throws;
		// startThread catches it and finishes the screen. With extras but no MainId, m_mainId is
		// null.
		m_mainId = m_intent.getExtras().getString("MainId");

		m_MainId = new MainId();
		// The main id request runs first, and only on 200 does the homepage request follow; its
		// status replaces netResult, so init sees the status of the last request made.
		netResult = m_MainId.connect(this, m_authKey);
		if (netResult == 200)
		{
			m_MainIdDataSet = m_MainId.parsedData();
			// Only entry 0 of the main id response is read.
			m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();
			// The equals runs before the null check and returns false for a null m_mainId, so the
			// null test keeps the preference value. Example: preference "A" with extra "B" loads
			// "B"; with extra null or "A" it loads "A".
			if (!m_cnmValue.equals(m_mainId) && m_mainId != null)
			{
				m_cnmValue = m_mainId;
			}
			m_myMiniHomepy = new MyMiniHomepy();
			netResult = m_myMiniHomepy.connect(this, m_authKey, m_cnmValue);
			if (netResult == 200)
			{
				// m_myMiniHomepyData stays null unless this request returns 200; init reads it
				// only when netResult is 200.
				m_myMiniHomepyData = m_myMiniHomepy.parsedData();
			}

		}
	}
	
	/**
	 * Builds the screen on the handler's thread once getLogin has finished; when netResult is not
	 * 200 it does nothing and the XML layout stays as loaded.
	 */
	void init()
	{
		if (netResult == 200)
		{
			System.gc();
			// Set here, before the task is started further down, because the task's background
			// loads read it.
			m_Context = this;
			m_myMinihompyFormLayout = (LinearLayout) findViewById(R.id.myMinihompyFormLayout);
			
			m_MiniHomepyTopBackImg = (ImageView) findViewById(R.id.MiniHomepyTopBackImg);
			m_MiniHomepyTitleName = (TextView) findViewById(R.id.MiniHomepyTitleName);
			m_MiniHomepyTitleEnd = (TextView) findViewById(R.id.MiniHomepyTitleEnd);
			m_MiniHomepyBack = (ImageButton) findViewById(R.id.MiniHomepyBack);
			m_MiniHomepyFoldTitleImg = (ImageView) findViewById(R.id.MiniHomepyFoldTitleImg);
			m_MiniHomepyFoldTitle = (TextView) findViewById(R.id.MiniHomepyFoldTitle);
			// The back button's click reaches onClick, which finishes the screen.
			m_MiniHomepyBack.setOnClickListener(this);
			
			setTitleArea();						//TitleArea에 대한 정보를 갖고 있는 TextView 설정변경	

			m_MyMiniHomepyTitleLayout = (TableLayout) findViewById(R.id.MyMiniHomepyTitleLayout);  // xml 에 정의된 Outlet들	
			// Removes whatever the XML put in the table so only the rows added below remain; each
			// set* call appends, so their order is the display order.
			m_MyMiniHomepyTitleLayout.removeAllViews();			
			setProfileArea();									//TodayVisitor에 관한 정보를 갖고 있는 TextView 설정변경	
			setButtonSet();										//button을 설정	
			// The same three-part test appears in doInBackground to size the drawable array, and
			// the task's slot count matches the image views only while both tests agree. Example:
			// open "1" with count "5" adds the story, count "0" skips it.
			if (m_myMiniHomepyData.get_photo_story_bopen() != null && m_myMiniHomepyData.get_photo_story_bopen().equals("1")
					&& !m_myMiniHomepyData.get_photo_story_cnt().equals("0"))
			{
				setPhotoStory(m_myMiniHomepyData.get_photo_story_type());
			}
			// Started after setProfileArea and setPhotoStory so the image views it fills exist.
			// execute runs onPreExecute at once on this thread, showing the task's own dialog;
			// progress updates are posted to this same thread and run after init returns.
			m_MyMinihompyTask = (MyMinihompyTask) new MyMinihompyTask().execute();
			setNewestContent();
		    //soft key
			softkey = (RelativeLayout) findViewById(R.id.myminihomepysoftkey);
			// Picks the soft key set: on the user's own homepage selcet gets position 2 with the
			// selected homepage image; otherwise it gets position 3 with the selected neighborhood
			// image, and a blog main id swaps the homepage key for the blog key.
			if (Utils.IsMyHompy(MyMinihompyForm.this, m_mainId) == true)
			{
				SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy,
						R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
				softKeyControl.selcet(2, R.drawable.common_softkey_bt_myhomepy_sel);
				softKeyControl.SetSoftkeyEventListener(this);
				softkey.addView(softKeyControl);
			}
			else if (Utils.IsBlogId(MyMinihompyForm.this, m_CyMainId) == true)
			{
				SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myblog,
						R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
				softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
				softKeyControl.SetSoftkeyEventListener(this);
				softkey.addView(softKeyControl);
			}
			else
			{
				SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy,
						R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
				softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
				softKeyControl.SetSoftkeyEventListener(this);
				softkey.addView(softKeyControl);
			}
			
			// The menu items come from R.array.main_more; PopupMenuEvent acts on indexes 0 and 1.
			m_popwindow = new PopupMenuWindow(MyMinihompyForm.this);
			m_popwindow.SetPopupMenuEventListener(MyMinihompyForm.this);
			m_PopupMenu = m_popwindow.MakePopupMenu(getResources().getStringArray(R.array.main_more));
			
		}
	}

	/**
	 * The thread needs a Looper of its own, and Looper.loop() keeps it alive until UPDATE_UI has
	 * built the screen and quits it. UPDATE_UI is sent to m_MsgHandler, not to this thread's looper.
	 */
	public void startThread()
	{
		m_HourGlass_Thread = new Thread()
		{
			@Override
			public void run()
			{
				setName("Child-Login");

				// Looper.myLooper() is null on a fresh thread, so prepare always runs here. The
				// field then takes the prepared looper, so it can be quit once the screen is built.
				m_HourGlass_Looper = Looper.myLooper();
				if (m_HourGlass_Looper == null)
				{
					Looper.prepare();
					m_HourGlass_Looper = Looper.myLooper();
				}
				try
				{
					// All network work happens here, off the UI thread.
					getLogin();
				}
				catch (Exception e)
				{
					// On failure the dialog is closed and the screen finishes; UPDATE_UI is still
					// posted, and init then skips the build because netResult is not 200.
					netResult = 0;
					CloseHourGlass();
					finish();
				}
				// The message targets m_MsgHandler, so UPDATE_UI runs on the main thread; it is
				// sent on both the success and the failure path.
				m_Message = Message.obtain(m_MsgHandler, UPDATE_UI);
				m_MsgHandler.sendMessageDelayed(m_Message, 1);
				// Blocks until handleMessage calls quit on m_HourGlass_Looper, after which run
				// returns and the thread ends.
				Looper.loop();
			}
		};
		m_HourGlass_Thread.start();
	}

	/**
	 * 모래시계 보여주기
	 *
	 */
	private void ShowHourGlass()
	{
		// Reuses an existing dialog; once CloseHourGlass has set the field to null, the next call
		// builds a new one.
		if (m_Hourglass == null)
		{
			m_Hourglass = new ProgressDialog(this);
			// 프로그래스바를 무한, 삼각형모양으로 함
			m_Hourglass.setIndeterminate(true);
			// 프로그래스바에 메시지를 표시함
			m_Hourglass.setMessage("Loading...");
		}

		// Skips show when the dialog is already visible, so repeated calls do not show it twice.
		if (m_Hourglass.isShowing() == false)
		{
			m_Hourglass.show();// 프로그래스바가 보이도록 함
		}
	}

	/**
	 * 모래시계 닫기
	 *
	 */
	private void CloseHourGlass()
	{
		// Dismisses and drops the dialog only while it is showing; a dialog that exists but is
		// hidden keeps its reference.
		if (m_Hourglass != null && m_Hourglass.isShowing())
		{
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}

	
//	**************************** Profile 부분을 셋팅 함 **********************************************************
	/**
	 * 
	 * Minihompy의 타이틀 영역을 셋팅하기 위함
	 * 1.TextView m_MiniHomepyTitleName 에 프로필 이름과 함께 타이틀 문구를 삽입
	 * 
	 */
	private void setTitleArea()
	{
		// Stored for the photo folder intent built in onClick.
		m_profileName = m_myMiniHomepyData.get_ma_name();
		// 프로필 이름 설정
		SpannableStringBuilder sp1 = new SpannableStringBuilder(m_myMiniHomepyData.get_ma_name());
		// The name gets the larger size span and the suffix below it the smaller one; each span
		// covers its whole builder, so the two appends give one line in two sizes.
		sp1.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.miniHomepy_Font_32)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 이름 뒤에 붙는 문구 설정
		SpannableStringBuilder sp2 = new SpannableStringBuilder("님의 미니홈피");
		sp2.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.miniHomepy_Font_20)), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 프로필 이름 설정
		m_MiniHomepyTitleName.setTextColor(Color.rgb(248, 245, 245));
		m_MiniHomepyTitleName.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Title_Name_Width));
		m_MiniHomepyTitleName.setGravity(Gravity.CENTER);
		// append adds after any text the layout already holds; init is the only caller.
		m_MiniHomepyTitleName.append(sp1);
		m_MiniHomepyTitleName.append(sp2);

		// fold title 설정
		m_MiniHomepyFoldTitle.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Font_28) * 0.666F);
		m_MiniHomepyFoldTitle.setTextColor(Color.rgb(109, 112, 113));
		m_MiniHomepyFoldTitle.setMaxHeight((int) getResources().getDimension(R.dimen.miniHomepy_Title_Max_Height));

		m_MiniHomepyFoldTitle.setText(m_myMiniHomepyData.get_hp_title());
	}
	
	/**	MiniHomepy Profile TableLayout에 대한 코드를 담고 있다. */
	public void setProfileArea()
	{
		RelativeLayout m_ProfileDoorImg		= new RelativeLayout(this);
		RelativeLayout m_ProfileDoorTitle = new RelativeLayout(this);
		RelativeLayout m_ProfileDoorVisitor = new RelativeLayout(this);
		RelativeLayout m_Line = new RelativeLayout(this);

		m_MiniHomepyDoorImg = new ImageView(this);
		TextView m_MiniHomepyDoorTitle = new TextView(this);
		TextView m_MiniHomepyTodayVisitorTitle = new TextView(this);
		TextView m_MiniHomepyTotalVisitorTitle = new TextView(this);
		ImageView m_MiniHomepyLine = new ImageView(this);
		
		// 문타입이 1일 경우에 corverimg를 기본문 타이틀을 세로스크롤로 출력한다.
		if(m_myMiniHomepyData.get_propyl_type().equals("1"))
		{
			// Door type 1 uses the Height_1 dimension for both image and text, stretches the image
			// with FIT_XY and limits the text to 5 lines; the other branch uses Height_2 and keeps
			// the default scale type.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.miniHomepy_DoorImg_Width), (int) getResources().getDimension(R.dimen.miniHomepy_DoorImg_Height_1));
			m_ProfileDoorImg.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_DoorImg_Left_Margin),0, 0, 0);
			m_MiniHomepyDoorImg.setLayoutParams(params);	
			m_MiniHomepyDoorImg.setScaleType(ScaleType.FIT_XY); 
			m_ProfileDoorImg.addView(m_MiniHomepyDoorImg);
			
			m_MiniHomepyDoorTitle.setText(m_myMiniHomepyData.get_ma_com());
			m_MiniHomepyDoorTitle.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_DoorTitle_Left_Margin), 0, 0, 0);
			m_MiniHomepyDoorTitle.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Font_24) * 0.666F);
			m_MiniHomepyDoorTitle.setTextColor(Color.rgb(26, 27, 28));
			m_MiniHomepyDoorTitle.setHeight((int) getResources().getDimension(R.dimen.miniHomepy_DoorImg_Height_1));
			// The scrolling movement method lets the greeting scroll inside its fixed height;
			// scrollBy then moves it by one pixel right after the text is set.
			m_MiniHomepyDoorTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
			m_MiniHomepyDoorTitle.setLines(5);
			m_MiniHomepyDoorTitle.scrollBy(0, 1);
			// Image and text share one RelativeLayout without placement rules, so both start at
			// its top-left corner; the text's left padding moves it clear of the door image.
			m_ProfileDoorTitle.addView(m_ProfileDoorImg);
			m_ProfileDoorTitle.addView(m_MiniHomepyDoorTitle);
		}
		//기본문 corverimg의 입장문을 스크롤로 출력한다.
		else
		{
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.miniHomepy_DoorImg_Width), (int) getResources().getDimension(R.dimen.miniHomepy_DoorImg_Height_2));
			m_MiniHomepyDoorImg.setLayoutParams(params);			
			m_ProfileDoorImg.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_DoorImg_Left_Margin),0, 0, 0);
			m_ProfileDoorImg.addView(m_MiniHomepyDoorImg);
			
			m_MiniHomepyDoorTitle.setText(m_myMiniHomepyData.get_ma_com());
			m_MiniHomepyDoorTitle.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Font_24) * 0.666F);
			m_MiniHomepyDoorTitle.setTextColor(Color.rgb(26, 27, 28));
			m_MiniHomepyDoorTitle.setHeight((int) getResources().getDimension(R.dimen.miniHomepy_DoorImg_Height_2));
			m_MiniHomepyDoorTitle.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_DoorTitle_Left_Margin), 0, 0, 0);
			m_MiniHomepyDoorTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
			m_MiniHomepyDoorTitle.scrollBy(0, 1);
			m_ProfileDoorTitle.addView(m_ProfileDoorImg);
			m_ProfileDoorTitle.addView(m_MiniHomepyDoorTitle);
		}
		//Visitor에 대한 TextView를 설정하기 위함
		SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_to_visit());
		sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		m_MiniHomepyTodayVisitorTitle.append("Today ");
		m_MiniHomepyTodayVisitorTitle.append(sp);
		m_MiniHomepyTodayVisitorTitle.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_TodayVisitor_Left_Margin), 0, 0, 0);
		m_MiniHomepyTodayVisitorTitle.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Font_20) * 0.666F);
		m_MiniHomepyTodayVisitorTitle.setTextColor(Color.rgb(115, 120, 122));
		
		SpannableStringBuilder sp1 = new SpannableStringBuilder(m_myMiniHomepyData.get_tot_visit());
		sp1.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		m_MiniHomepyTotalVisitorTitle.append("Total ");
		m_MiniHomepyTotalVisitorTitle.append(sp1);
		m_MiniHomepyTotalVisitorTitle.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_TotalVisitor_Left_Margin), 0, 0, 0);
		m_MiniHomepyTotalVisitorTitle.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Font_20) * 0.666F);
		m_MiniHomepyTotalVisitorTitle.setTextColor(Color.rgb(115, 120, 122));

		// Both counters sit at the top-left of one RelativeLayout and are told apart only by their
		// left paddings.
		m_ProfileDoorVisitor.addView(m_MiniHomepyTodayVisitorTitle);
		m_ProfileDoorVisitor.addView(m_MiniHomepyTotalVisitorTitle);
		
		// Row order in the table: door and greeting, visitor counts, then the divider line added
		// last.
		m_MyMiniHomepyTitleLayout.addView(m_ProfileDoorTitle);
		m_MyMiniHomepyTitleLayout.addView(m_ProfileDoorVisitor);
		
		m_MiniHomepyLine.setBackgroundResource(R.drawable.ilchonline);
		m_Line.setPadding(0,(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10),0,0);
		m_Line.addView(m_MiniHomepyLine);

		m_MyMiniHomepyTitleLayout.addView(m_Line);
	}

	/**	MiniHomepy Button Area에 대한 코드를 담고 있다. */
	public void setButtonSet()
	{
		// Up to four buttons go in a grid of two columns: ButtonSetLayout is the first row and
		// ButtonSetLayout_Next the second. Within a row the columns differ only in left padding,
		// Left_Margin_1 for the first and Left_Margin_2 for the second.
		RelativeLayout ButtonSetLayout = new RelativeLayout(this);
		RelativeLayout ButtonSetLayout_Next = new RelativeLayout(this);
		
		RelativeLayout ButtonSetVisit = new RelativeLayout(this);
		RelativeLayout ButtonSetDiary = new RelativeLayout(this);
		RelativeLayout ButtonSetPhoto = new RelativeLayout(this);
		RelativeLayout ButtonSetCall = new RelativeLayout(this);

		ImageButton ButtonVisit = new ImageButton(this);
		TextView ButtonVisitText = new TextView(this);
		ImageView Visitnew = new ImageView(this);;

		ImageButton ButtonDiary = new ImageButton(this);;
		TextView ButtonDiaryText = new TextView(this);;
		ImageView Diarynew = new ImageView(this);;

		ImageButton ButtonPhoto = new ImageButton(this);
		TextView ButtonPhotoText = new TextView(this);
		ImageView Photonew = new ImageView(this);;

		ImageButton ButtonCall = new ImageButton(this);;
		TextView ButtonCallText = new TextView(this);;

		// Each button shown takes the next cell in the fixed order guestbook, diary, photo,
		// contact: ranks 0 and 1 fill the first row, ranks 2 and 3 the second, and an even rank
		// uses the first column. The branches below spell this out case by case.
		boolean visitBook = false;
		boolean diaryBook = false;
		boolean photoBook = false;
		boolean callBook = false;
		// Counts the buttons shown. Example: diary and photo open on someone else's homepage gives
		// 3, with diary in row 1 column 1, photo in row 1 column 2 and contact in row 2 column 1.
		int countButton = 0;

		m_MyMiniHomepyButton = new ArrayList<String>();

		ButtonSetLayout.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

		// An open flag counts only when it equals "1"; any other value hides that button.
		if (m_myMiniHomepyData.get_visit_bopen().equals("1"))
		{
			visitBook = true;
			m_MyMiniHomepyButton.add(countButton, "방명록");
			countButton++;
		}

		if (m_myMiniHomepyData.get_diary_bopen().equals("1"))
		{
			
			diaryBook = true;
			m_MyMiniHomepyButton.add(countButton, "다이러리");
			countButton++;
		}

		if (m_myMiniHomepyData.get_photo_bopen().equals("1"))
		{
			photoBook = true;
			m_MyMiniHomepyButton.add(countButton, "사진첩");
			countButton++;
		}

		// The contact button is added whenever Utils.IsMyHompy says the homepage from the intent's
		// MainId is not the user's own.
		if (!Utils.IsMyHompy(MyMinihompyForm.this, m_mainId))
		{
			callBook = true;
			m_MyMiniHomepyButton.add(countButton, "연락하기");
			countButton++;
		}

		// With no buttons nothing is placed, but the empty first row is still added below with its
		// top padding.
		if (countButton != 0)
		{
			if (visitBook)
			{
				SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_new_visitbook_cnt());
				sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ButtonVisit.setBackgroundResource(R.drawable.minihompy_menu_bt);
				// Ids 101 to 104 are what onClick routes on, opening GuestBookForm,
				// DiaryTotalForm, PhotoFolderFolderView and MiniContactForm respectively.
				ButtonVisit.setId(101);
				ButtonVisit.setOnClickListener(this);

				// The label is followed by the new count, colored by the span, and then the total,
				// so new "2" with total "15" reads "(2/15)".
				ButtonVisitText.append("방명록(");
				ButtonVisitText.append(sp);
				ButtonVisitText.append("/" + m_myMiniHomepyData.get_total_visitbook_cnt() + ")");
				ButtonVisitText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonVisitText.setTextColor(Color.rgb(85, 86, 87));
				ButtonVisitText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonVisitText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonVisitText.setGravity(Gravity.CENTER);

				// The new-contents icon gets an image only when the new count is not "0";
				// otherwise the ImageView is still added, empty.
				if (!m_myMiniHomepyData.get_new_visitbook_cnt().equals("0"))
				{
					Visitnew.setImageResource(R.drawable.minihompy_new_contents_icon);
					Visitnew.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width), (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				}

				ButtonSetVisit.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_1),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetVisit.addView(ButtonVisit);
				ButtonSetVisit.addView(ButtonVisitText);
				ButtonSetVisit.addView(Visitnew);

				ButtonSetLayout.addView(ButtonSetVisit);
			}

			// Diary is rank 1, the first row's second column, when the guestbook is shown, and
			// rank 0, the first column, otherwise; the two branches differ only in left padding.
			if (diaryBook && visitBook)
			{
				SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_new_diary_cnt());
				sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


				ButtonDiary.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonDiary.setId(102);
				ButtonDiary.setOnClickListener(this);

				ButtonDiaryText.append("다이어리(");
				ButtonDiaryText.append(sp);
				ButtonDiaryText.append("/" + m_myMiniHomepyData.get_total_diary_cnt() + ")");
				ButtonDiaryText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonDiaryText.setTextColor(Color.rgb(85, 86, 87));
				ButtonDiaryText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonDiaryText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonDiaryText.setGravity(Gravity.CENTER);

				if (!m_myMiniHomepyData.get_new_diary_cnt().equals("0"))
				{
					Diarynew.setImageResource(R.drawable.minihompy_new_contents_icon);
					Diarynew.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width), (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				}

				ButtonSetDiary.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_2),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);
				ButtonSetDiary.addView(ButtonDiary);
				ButtonSetDiary.addView(ButtonDiaryText);
				ButtonSetDiary.addView(Diarynew);
				ButtonSetLayout.addView(ButtonSetDiary);

			}
			else if (diaryBook && !visitBook)
			{
				SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_new_diary_cnt());
				sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ButtonDiary.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonDiary.setId(102);
				ButtonDiary.setOnClickListener(this);
				
				ButtonDiaryText.append("다이어리(");
				ButtonDiaryText.append(sp);
				ButtonDiaryText.append("/" + m_myMiniHomepyData.get_total_diary_cnt() + ")");
				ButtonDiaryText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonDiaryText.setTextColor(Color.rgb(85, 86, 87));
				ButtonDiaryText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonDiaryText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonDiaryText.setGravity(Gravity.CENTER);

				if (!m_myMiniHomepyData.get_new_diary_cnt().equals("0"))
				{
					Diarynew.setImageResource(R.drawable.minihompy_new_contents_icon);
					Diarynew.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width), (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				}

				ButtonSetDiary.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_1),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetDiary.addView(ButtonDiary);
				ButtonSetDiary.addView(ButtonDiaryText);
				ButtonSetDiary.addView(Diarynew);

				ButtonSetLayout.addView(ButtonSetDiary);
			}
			
			//버튼 수가 홀수이고 연락하기가 없으면 사진첩을 다음 줄 첫 칸에 배치
			if (photoBook && countButton %2 == 1 && !callBook)
			{
				// Photo as rank 0 or rank 2 in the first column: shown alone it goes to the first
				// row, and with guestbook and diary (count 3) it goes to the second row.
				SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_new_photo_cnt());
				sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ButtonPhoto.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonPhoto.setId(103);
				ButtonPhoto.setOnClickListener(this);
				
				ButtonPhotoText.append("사진첩(");
				ButtonPhotoText.append(sp);
				ButtonPhotoText.append("/" + m_myMiniHomepyData.get_total_photo_cnt() + ")");
				ButtonPhotoText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonPhotoText.setTextColor(Color.rgb(85, 86, 87));
				ButtonPhotoText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonPhotoText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonPhotoText.setGravity(Gravity.CENTER);

				if (!m_myMiniHomepyData.get_new_photo_cnt().equals("0"))
				{
					Photonew.setImageResource(R.drawable.minihompy_new_contents_icon);
					Photonew.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width), (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				}

				ButtonSetPhoto.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_1),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetPhoto.addView(ButtonPhoto);
				ButtonSetPhoto.addView(ButtonPhotoText);
				ButtonSetPhoto.addView(Photonew);

				(countButton >= 3 ? ButtonSetLayout_Next : ButtonSetLayout).addView(ButtonSetPhoto);
			}
			//버튼 수가 짝수이고 연락하기가 없으면 사진첩을 첫 줄 두번째 칸에 배치
			else if (photoBook && countButton % 2 == 0 && !callBook)
			{
				// Count 2 without contact means photo plus guestbook or diary, so photo is rank 1,
				// the first row's second column.
				SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_new_photo_cnt());
				sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ButtonPhoto.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonPhoto.setId(103);
				ButtonPhoto.setOnClickListener(this);
				
				ButtonPhotoText.append("사진첩(");
				ButtonPhotoText.append(sp);
				ButtonPhotoText.append("/" + m_myMiniHomepyData.get_total_photo_cnt() + ")");
				ButtonPhotoText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonPhotoText.setTextColor(Color.rgb(85, 86, 87));
				ButtonPhotoText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonPhotoText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonPhotoText.setGravity(Gravity.CENTER);

				if (!m_myMiniHomepyData.get_new_photo_cnt().equals("0"))
				{
					Photonew.setImageResource(R.drawable.minihompy_new_contents_icon);
					Photonew.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width), (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				}

				ButtonSetPhoto.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_2),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetPhoto.addView(ButtonPhoto);
				ButtonSetPhoto.addView(ButtonPhotoText);
				ButtonSetPhoto.addView(Photonew);
				ButtonSetLayout.addView(ButtonSetPhoto);
			}
			//버튼 4개
			else if (photoBook && diaryBook && visitBook && callBook)
			{
				// With all four buttons photo is rank 2, the first column of the second row.
				SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_new_photo_cnt());
				sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ButtonPhoto.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonPhoto.setId(103);
				ButtonPhoto.setOnClickListener(this);
				
				ButtonPhotoText.append("사진첩(");
				ButtonPhotoText.append(sp);
				ButtonPhotoText.append("/" + m_myMiniHomepyData.get_total_photo_cnt() + ")");
				ButtonPhotoText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonPhotoText.setTextColor(Color.rgb(85, 86, 87));
				ButtonPhotoText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonPhotoText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonPhotoText.setGravity(Gravity.CENTER);

				if (!m_myMiniHomepyData.get_new_photo_cnt().equals("0"))
				{
					Photonew.setImageResource(R.drawable.minihompy_new_contents_icon);
					Photonew.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width), (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				}

				ButtonSetPhoto.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_1),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetPhoto.addView(ButtonPhoto);
				ButtonSetPhoto.addView(ButtonPhotoText);
				ButtonSetPhoto.addView(Photonew);

				ButtonSetLayout_Next.addView(ButtonSetPhoto);
			}
			//버튼 3개
			else if (photoBook && ((diaryBook && !visitBook) || (!diaryBook && visitBook)) && callBook)
			{
				// Photo, contact and exactly one of guestbook or diary: photo is rank 1, the first
				// row's second column.
				SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_new_photo_cnt());
				sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ButtonPhoto.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonPhoto.setId(103);
				ButtonPhoto.setOnClickListener(this);
				
				ButtonPhotoText.append("사진첩(");
				ButtonPhotoText.append(sp);
				ButtonPhotoText.append("/" + m_myMiniHomepyData.get_total_photo_cnt() + ")");
				ButtonPhotoText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonPhotoText.setTextColor(Color.rgb(85, 86, 87));
				ButtonPhotoText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonPhotoText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonPhotoText.setGravity(Gravity.CENTER);

				if (!m_myMiniHomepyData.get_new_photo_cnt().equals("0"))
				{
					Photonew.setImageResource(R.drawable.minihompy_new_contents_icon);
					Photonew.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width), (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				}

				ButtonSetPhoto.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_2),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetPhoto.addView(ButtonPhoto);
				ButtonSetPhoto.addView(ButtonPhotoText);
				ButtonSetPhoto.addView(Photonew);

				ButtonSetLayout.addView(ButtonSetPhoto);
			}

			// 버튼 2개
			else if (photoBook && !diaryBook && !visitBook && callBook)
			{
				// Photo and contact only: photo is rank 0, the first row's first column.
				SpannableStringBuilder sp = new SpannableStringBuilder(m_myMiniHomepyData.get_new_photo_cnt());
				sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ButtonPhoto.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonPhoto.setId(103);
				ButtonPhoto.setOnClickListener(this);

				ButtonPhotoText.append("사진첩(");
				ButtonPhotoText.append(sp);
				ButtonPhotoText.append("/" + m_myMiniHomepyData.get_total_photo_cnt() + ")");
				ButtonPhotoText.setPadding(0,
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonPhotoText.setTextColor(Color.rgb(85, 86, 87));
				ButtonPhotoText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonPhotoText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size)
						* 0.666F);
				ButtonPhotoText.setGravity(Gravity.CENTER);

				if (!m_myMiniHomepyData.get_new_photo_cnt().equals("0"))
				{
					Photonew.setImageResource(R.drawable.minihompy_new_contents_icon);
					Photonew.setPadding(
							(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width),
							(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				}

				ButtonSetPhoto.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_1),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetPhoto.addView(ButtonPhoto);
				ButtonSetPhoto.addView(ButtonPhotoText);
				ButtonSetPhoto.addView(Photonew);
				ButtonSetLayout.addView(ButtonSetPhoto);
			}
			
			// Contact alone is rank 0, first row and first column; the contact button has no
			// counter and no new icon.
			if (callBook && !visitBook && !diaryBook && !photoBook)
			{
				ButtonCall.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonCall.setId(104);
				ButtonCall.setOnClickListener(this);
				
				ButtonCallText.setText("연락하기");
				ButtonCallText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonCallText.setTextColor(Color.rgb(85, 86, 87));
				ButtonCallText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonCallText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonCallText.setGravity(Gravity.CENTER);
				
				ButtonSetCall.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_1),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);
				
				ButtonSetCall.addView(ButtonCall);
				ButtonSetCall.addView(ButtonCallText);
				
				ButtonSetLayout.addView(ButtonSetCall);
			}
			else if (callBook && ((visitBook && !diaryBook && !photoBook) || (!visitBook && diaryBook && !photoBook) || (!visitBook && !diaryBook && photoBook)))
			{
				// Contact plus exactly one other button: contact is rank 1, the first row's second
				// column.
				ButtonCall.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonCall.setId(104);
				ButtonCall.setOnClickListener(this);

				ButtonCallText.setText("연락하기");
				ButtonCallText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonCallText.setTextColor(Color.rgb(85, 86, 87));
				ButtonCallText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonCallText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonCallText.setGravity(Gravity.CENTER);

				ButtonSetCall.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_2),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetCall.addView(ButtonCall);
				ButtonSetCall.addView(ButtonCallText);

				ButtonSetLayout.addView(ButtonSetCall);
			}
			//버튼 3개
			else if (callBook && ((visitBook && diaryBook && !photoBook) || (visitBook && !diaryBook && photoBook) || (!visitBook && diaryBook && photoBook)))
			{
				// Contact plus two others: contact is rank 2, the second row's first column.
				ButtonCall.setBackgroundResource(R.drawable.minihompy_menu_bt);
				ButtonCall.setId(104);
				ButtonCall.setOnClickListener(this);

				ButtonCallText.setText("연락하기");
				ButtonCallText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
				ButtonCallText.setTextColor(Color.rgb(85, 86, 87));
				ButtonCallText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
				ButtonCallText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
				ButtonCallText.setGravity(Gravity.CENTER);

				ButtonSetCall.setPadding(
						(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_1),
						(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

				ButtonSetCall.addView(ButtonCall);
				ButtonSetCall.addView(ButtonCallText);

				ButtonSetLayout_Next.addView(ButtonSetCall);
			}
			else
			{
				// All four: contact is rank 3, the second row's second column.
				if (callBook && visitBook && diaryBook && photoBook)
				{
					ButtonCall.setBackgroundResource(R.drawable.minihompy_menu_bt);
					ButtonCall.setId(104);
					ButtonCall.setOnClickListener(this);

					ButtonCallText.setText("연락하기");
					ButtonCallText.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Top_Margin), 0, 0);
					ButtonCallText.setTextColor(Color.rgb(85, 86, 87));
					ButtonCallText.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Width));
					ButtonCallText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Button_Title_Font_Size) * 0.666F);
					ButtonCallText.setGravity(Gravity.CENTER);

					ButtonSetCall.setPadding(
							(int) getResources().getDimension(R.dimen.miniHomepy_Button_Title_Left_Margin_2),
							(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);

					ButtonSetCall.addView(ButtonCall);
					ButtonSetCall.addView(ButtonCallText);

					ButtonSetLayout_Next.addView(ButtonSetCall);
				}
			}
		}

		// The first row is added every time; the second is added only for three or more buttons,
		// the only counts at which any branch fills it.
		m_MyMiniHomepyTitleLayout.addView(ButtonSetLayout);

		if (countButton >= 3)
		{
			m_MyMiniHomepyTitleLayout.addView(ButtonSetLayout_Next);
		}
	}

	/**	Minihompy Photostory Area에 대한 코드를 담고 있다. */
	public void setPhotoStory(String storyType)
	{
		RelativeLayout PhotoStoryLayout = new RelativeLayout(this);

		RelativeLayout PhotoStoryTitleLayout = new RelativeLayout(this);

		RelativeLayout PhotoStoryImage_1 = new RelativeLayout(this);  // 레이어
		RelativeLayout PhotoStoryImage_2 = new RelativeLayout(this);
		RelativeLayout PhotoStoryImage_3 = new RelativeLayout(this);

		// All three image views are created even for the two-image layout, so each slot the task
		// publishes has a view to fill.
		PhotoImg_1 = new ImageView(this);
		PhotoImg_2 = new ImageView(this);
		PhotoImg_3 = new ImageView(this);

		TextView PhotoStoryTitle = new TextView(this);

		// photo_story_title
		PhotoStoryTitle.setText(R.string.photostory);
		PhotoStoryTitle.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Content_Title_Width));
		PhotoStoryTitle.setTextColor(Color.rgb(109, 112, 113));
		PhotoStoryTitle.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Content_Left_Margin), 0, 0, 0);
		PhotoStoryTitle.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Font_20) * 0.666F);

		PhotoStoryTitleLayout.setPadding(0,(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_20), 0, 0);
		PhotoStoryTitleLayout.addView(PhotoStoryTitle);
		
		//onclick event setting을 위해서 image별 타입과 시퀀스 넘버를 저장한다.
		m_PhotoStoryContentType = new ArrayList<String>();
		m_PhotoStoryContentSeq = new ArrayList<String>();
		m_PhotoStoryContentFoldNum = new ArrayList<String>();

		 
		// Four fixed layouts in raw pixels: type "1" shows two images, types "2" to "4" three. An
		// image's id minus 200 equals the data index it reads, so the image with id 200 + k shows
		// get_PhotoStoryImg_up(k) and the task loads it into slot k + 1.
		if (storyType.equals("1"))
		{
			PhotoImg_1.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_15), 0, 0, 0);
			PhotoImg_1.setScaleType(ScaleType.FIT_XY); 
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(153, 123);
			PhotoImg_1.setLayoutParams(params);
			PhotoImg_1.setId(200);
			PhotoImg_1.setOnClickListener(this);
			PhotoStoryImage_1.addView(PhotoImg_1);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(0).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(0).get_photo_story_seq());

			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(304, 123);
			PhotoImg_2.setLayoutParams(params1);
			PhotoImg_2.setScaleType(ScaleType.FIT_XY); 
			PhotoImg_2.setId(201);
			PhotoImg_2.setOnClickListener(this);
			// Type 1: the second image starts 162 px in, just past the first image's 153 px width,
			// and both are 123 px high.
			PhotoStoryImage_2.setPadding(162, 0, 0, 0);
			PhotoStoryImage_2.addView(PhotoImg_2);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(1).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(1).get_photo_story_seq());

			PhotoStoryImage_1.addView(PhotoStoryImage_2);
			PhotoStoryLayout.addView(PhotoStoryImage_1);
		}
		else if (storyType.equals("2"))
		{
			PhotoImg_1.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_15), 0, 0, 0);
			PhotoImg_1.setScaleType(ScaleType.FIT_XY); 
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(234, 141);
			PhotoImg_1.setLayoutParams(params);
			PhotoImg_1.setId(200);
			PhotoImg_1.setOnClickListener(this);
			PhotoStoryImage_1.addView(PhotoImg_1);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(0).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(0).get_photo_story_seq());

			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(109, 141);
			PhotoImg_2.setLayoutParams(params1);
			PhotoImg_2.setScaleType(ScaleType.FIT_XY); 
			PhotoImg_2.setId(201);
			PhotoImg_2.setOnClickListener(this);
			// Type 2: one wide and two narrow images, all 141 px high; the second ends at 241 +
			// 109 = 350 and the third starts 7 px later at 357.
			PhotoStoryImage_2.setPadding(241, 0, 0, 0);
			PhotoStoryImage_2.addView(PhotoImg_2);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(1).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(1).get_photo_story_seq());

			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(109, 141);
			PhotoImg_3.setLayoutParams(params2);
			PhotoImg_3.setScaleType(ScaleType.FIT_XY); 
			PhotoImg_3.setId(202);
			PhotoImg_3.setOnClickListener(this);
			PhotoStoryImage_3.setPadding(357, 0, 0, 0);
			PhotoStoryImage_3.addView(PhotoImg_3);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(2).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(2).get_photo_story_seq());

			PhotoStoryImage_1.addView(PhotoStoryImage_2);
			PhotoStoryImage_1.addView(PhotoStoryImage_3);
			PhotoStoryLayout.addView(PhotoStoryImage_1);
		}
		else if (storyType.equals("3"))
		{
			PhotoImg_1.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_15), 0, 0, 0);
			PhotoImg_1.setScaleType(ScaleType.FIT_XY); 
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(123, 123);
			PhotoImg_1.setLayoutParams(params);
			PhotoImg_1.setId(200);
			PhotoImg_1.setOnClickListener(this);
			PhotoStoryImage_1.addView(PhotoImg_1);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(0).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(0).get_photo_story_seq());

			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(219, 123);
			PhotoImg_2.setLayoutParams(params1);
			PhotoImg_2.setScaleType(ScaleType.FIT_XY); 
			PhotoImg_2.setId(201);
			PhotoImg_2.setOnClickListener(this);
			// Type 3: the second image ends at 131 + 219 = 350 and the third starts 8 px later at
			// 358, all 123 px high.
			PhotoStoryImage_2.setPadding(131, 0, 0, 0);
			PhotoStoryImage_2.addView(PhotoImg_2);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(1).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(1).get_photo_story_seq());

			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(108, 123);
			PhotoImg_3.setLayoutParams(params2);
			PhotoImg_3.setScaleType(ScaleType.FIT_XY); 
			PhotoImg_3.setId(202);
			PhotoImg_3.setOnClickListener(this);
			PhotoStoryImage_3.setPadding(358, 0, 0, 0);
			PhotoStoryImage_3.addView(PhotoImg_3);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(2).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(2).get_photo_story_seq());

			PhotoStoryImage_1.addView(PhotoStoryImage_2);
			PhotoStoryImage_1.addView(PhotoStoryImage_3);
			PhotoStoryLayout.addView(PhotoStoryImage_1);
		}
		else if (storyType.equals("4"))
		{
			PhotoImg_1.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_15), 0, 0, 0);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(266, 141);
			PhotoImg_1.setLayoutParams(params);
			PhotoImg_1.setScaleType(ScaleType.FIT_XY); 
			PhotoImg_1.setId(200);
			PhotoImg_1.setOnClickListener(this);
			PhotoStoryImage_1.addView(PhotoImg_1);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(0).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(0).get_photo_story_seq());

			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(176, 68);
			PhotoImg_2.setLayoutParams(params1);
			PhotoImg_2.setScaleType(ScaleType.FIT_XY); 
			PhotoImg_2.setId(201);
			PhotoImg_2.setOnClickListener(this);
			// Type 4: two small images stack to the right of the large one; the lower starts 73 px
			// down, and 73 + 68 = 141 matches the large image's height.
			PhotoStoryImage_2.setPadding(275, 0, 0, 0);
			PhotoStoryImage_2.addView(PhotoImg_2);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(1).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(1).get_photo_story_seq());

			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(176, 68);
			PhotoImg_3.setLayoutParams(params2);
			PhotoImg_3.setScaleType(ScaleType.FIT_XY); 
			PhotoImg_3.setId(202);
			PhotoImg_3.setOnClickListener(this);
			PhotoStoryImage_3.setPadding(275, 73, 0, 0);
			PhotoStoryImage_3.addView(PhotoImg_3);
			m_PhotoStoryContentType.add(m_myMiniHomepyData.get_PhotoStoryImg_up(2).get_photo_story_board_type());
			m_PhotoStoryContentSeq.add(m_myMiniHomepyData.get_PhotoStoryImg_up(2).get_photo_story_seq());
			
			PhotoStoryImage_1.addView(PhotoStoryImage_2);
			PhotoStoryImage_1.addView(PhotoStoryImage_3);
			PhotoStoryLayout.addView(PhotoStoryImage_1);
		}
		// For any other type value the image row stays empty, though the title and that empty row
		// are still added.
		m_MyMiniHomepyTitleLayout.addView(PhotoStoryTitleLayout);
		m_MyMiniHomepyTitleLayout.addView(PhotoStoryLayout);
	}
	
	/**	Minihompy Newest Content Area 대한 코드를 담고 있다. */
	public void setNewestContent()
	{
		RelativeLayout m_Line = new RelativeLayout(this);

		RelativeLayout NewContentTitleLayout = new RelativeLayout(this);				// newcontent 제목 레이아웃
		RelativeLayout RescentCommentEmptyLayout = new RelativeLayout(this);
		RelativeLayout RescentPostNoneLayout = new RelativeLayout(this);			// 면경된 최신글 없음
		ImageView NewContentLine = new ImageView(this);								// newcontent 밑에 선 세팅

		TextView NewContentTitle = new TextView(this);;
		TextView RescentCommentEmptyText = new TextView(this);								//최신 댓글 없을때
		TextView RescentPostNoneText = new TextView(this);			// // 면경된 최신글 없음

		// newcontent line add
		NewContentLine.setBackgroundResource(R.drawable.ilchonline);
		// Appends a divider line, the section title, then one row per post or a placeholder, all
		// after the photo story rows.
		m_Line.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);
		m_Line.addView(NewContentLine);
		m_MyMiniHomepyTitleLayout.addView(m_Line);

		NewContentTitle.setText(R.string.newcontnettitle);
		NewContentTitle.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Content_Left_Margin), 0, 0, 0);
		NewContentTitle.setWidth((int) getResources().getDimension(R.dimen.miniHomepy_Content_Title_Width));
		NewContentTitle.setTextColor(Color.rgb(109, 112, 113));
		NewContentTitle.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Font_20) * 0.666F);

		NewContentTitleLayout.setPadding(0, (int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_10), 0, 0);
		NewContentTitleLayout.addView(NewContentTitle);
		m_MyMiniHomepyTitleLayout.addView(NewContentTitleLayout);
		
		//new_content의 정보를 얻기 위해 저장한다.
		m_NewestContentType = new ArrayList<String>();
		m_NewestContentSeq = new ArrayList<String>();
		m_NewestContentFoldNum = new ArrayList<String>();
		
		// 최신글이 있으면 갯수만큼 화면에 출력한다.
		if (Integer.parseInt(m_myMiniHomepyData.get_update_news_cnt())>0)
		{
			//최신글이 N개 있을 경우 N-1까지 화면에 출력.
			for (int i = 0; i < Integer.parseInt(m_myMiniHomepyData.get_update_news_cnt()); i++)
			{
				// Indexes must run 0, 1, 2 and so on in this order, because setNewContentDetail
				// appends to the lists and uses the index in the view id.
				setNewContentDetail(i);
			}
		}
		//최신글내용이 없을 경우 리스트내용에 삽입해줌.
		else
		{
			// The placeholder takes its size and padding from the miniBlog dimensions.
			RescentPostNoneText.setText(R.string.rescentnoneposts);
			RescentPostNoneText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_24) * 0.666F);
			RescentPostNoneText.setWidth((int) getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Width));
			RescentPostNoneText.setPadding((int) getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Left_Margin), 0, 0, 0);
			RescentPostNoneText.setTextColor(Color.rgb(109, 112, 113));
			RescentPostNoneText.setGravity(Gravity.CENTER);

			RescentPostNoneLayout.setPadding(0, (int) getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Top_Margin), 0, 0);
			RescentPostNoneLayout.addView(RescentPostNoneText);

			m_MyMiniHomepyTitleLayout.addView(RescentPostNoneLayout);
		}

		// An empty text 100 px high is added after either branch, leaving blank space at the end
		// of the table.
		RescentCommentEmptyText.setHeight(100);
		RescentCommentEmptyLayout.addView(RescentCommentEmptyText);

		m_MyMiniHomepyTitleLayout.addView(RescentCommentEmptyLayout);
	}
	
	//	Newest Content 처리 함수	
	private void setNewContentDetail(int index)
	{
		RelativeLayout NewContentDetailImgLayout = new RelativeLayout(this);
		RelativeLayout NewContentDetailTextLayout = new RelativeLayout(this);

		ImageView NewContentDetailImg = new ImageView(this);
		TextView NewContentDetailText = new TextView(this);

		// Only "diary" and "photo" get an icon; any other type adds an empty icon layout, keeps
		// its title and id, and does nothing when clicked, since onClick opens only those two
		// types.
		if(m_myMiniHomepyData.get_UpdateNews_up(index).get_update_news_type().equals("diary"))
		{
			NewContentDetailImg.setImageResource(R.drawable.minihompy_new_diary_icon);
			NewContentDetailImgLayout.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Newest_Img_Left_Margin), (int) getResources().getDimension(R.dimen.miniHomepy_Newest_Img_Top_Margin), 0, 0);
			NewContentDetailImgLayout.addView(NewContentDetailImg);	
		}
		else if(m_myMiniHomepyData.get_UpdateNews_up(index).get_update_news_type().equals("photo"))
		{
			NewContentDetailImg.setImageResource(R.drawable.minihompy_new_photo_icon);
			NewContentDetailImgLayout.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Newest_Img_Left_Margin), (int) getResources().getDimension(R.dimen.miniHomepy_Newest_Img_Top_Margin), 0, 0);
			NewContentDetailImgLayout.addView(NewContentDetailImg);	
		}
		
		// 제목을 설정한다. - 최대 길이를 넘으면 잘라서 "..."을 붙인다
		String temp = m_myMiniHomepyData.get_UpdateNews_up(index).get_update_news_title();
		// A null title shows as empty text.
		if(temp == null)
			temp  = "";
		
		if (temp.length() >= RESCENT_NEWEST_CONTENTS_LENGTH_MAX)
			temp = temp.substring(0, RESCENT_NEWEST_CONTENTS_LENGTH_MAX) + "...";
		NewContentDetailText.setText(temp);
		NewContentDetailText.setTextSize(getResources().getDimension(R.dimen.miniHomepy_Font_28) * 0.666F);
		NewContentDetailText.setTextColor(Color.rgb(26, 27, 28));
		NewContentDetailText.setGravity(Gravity.LEFT);
		// Id 300 + index pairs with the list entries added below, which land at the same index
		// because the caller passes indexes in ascending order from 0.
		NewContentDetailText.setId(NEWEST_ID + index);
		NewContentDetailText.setOnClickListener(this);
		NewContentDetailText.setPadding((int) getResources().getDimension(R.dimen.miniHomepy_Newest_Text_Left_Margin), 0, 0, 0);
		
		// Type, sequence and folder number are stored for onClick to build the detail intent.
		m_NewestContentType.add(m_myMiniHomepyData.get_UpdateNews_up(index).get_update_news_type());
		m_NewestContentSeq.add(m_myMiniHomepyData.get_UpdateNews_up(index).get_update_news_seq());
		m_NewestContentFoldNum.add(m_myMiniHomepyData.get_UpdateNews_up(index).get_update_news_folder_no());

		// Icon and title share one RelativeLayout; the title's left padding places it beside the
		// icon.
		NewContentDetailTextLayout.addView(NewContentDetailImgLayout);
		NewContentDetailTextLayout.addView(NewContentDetailText);
		NewContentDetailTextLayout.setPadding(0,(int) getResources().getDimension(R.dimen.miniHomepy_Top_Margin_20), 0, 0);

		m_MyMiniHomepyTitleLayout.addView(NewContentDetailTextLayout);
	}

	/** 친구 정보 조회와 전화번호 얻어오는 과정입니다.*/
	private String getUserPhoneNum(String cmn)				// cmn을 가지고 전화번호를 얻어오기 위해 사용한다.
	{
		// Makes the contact request on the calling thread and returns the cell phone from the
		// parsed profile, or "" unless the request answers 200.
		String phoneNum = "";
		IlchonContact ilchonContact = new IlchonContact();
		int result = ilchonContact.connect(this, m_authKey, cmn);
		if (result == 200)
		{
			IlchonContactDataSet m_IlchonContactDataSet = ilchonContact.parsedData();
			phoneNum = m_IlchonContactDataSet.getProfile_cellphone();
		}
		return phoneNum;
	}

	/** 이벤트 제어 부분 */	
	public void onClick(View v)
	{
		System.gc();
		int valueID = v.getId();
		if (valueID == R.id.MiniHomepyBack)
		{
			finish();
		}
		else if (valueID == 101)
		{
			m_intent = new Intent(this, GuestBookForm.class);
			// The guestbook receives m_mainId, the intent's raw value, while the diary, photo and
			// contact screens get m_cnmValue; when the intent has extras but no MainId, these
			// differ.
			m_intent.putExtra("visitbook_Cmn", m_mainId);

			startActivity(m_intent);
		}
		else if (valueID == 102)
		{
			m_intent = new Intent(this, DiaryTotalForm.class);
			m_intent.putExtra("Cmn", m_cnmValue);
			startActivity(m_intent);

		}
		else if (valueID == 103)
		{
			// The photo album gets the key, the homepage id and the owner name stored in
			// setTitleArea.
			m_intent = new Intent(this, PhotoFolderFolderView.class);
			m_intent.putExtra("AuthKey", m_authKey);
			m_intent.putExtra("OtherCMN", m_cnmValue);
			m_intent.putExtra("OtherName", m_profileName);
			startActivity(m_intent);
		}
		else if (valueID == 104)
		{
			m_intent = new Intent(this, MiniContactForm.class);
			m_intent.putExtra("MainId", m_cnmValue);
			startActivity(m_intent);
		}
		
		//포토스토리 온클릭 이벤트 바인딩 200 부터 ~ 
		else if (valueID >= 200 && valueID < 300)
		{
			// Only story entries of type "2" open the photo detail, with fixed folder "TOTAL",
			// real folder "1" and page "1"; other types open nothing.
			if (m_PhotoStoryContentType.get(valueID - 200).equals("2"))
			{
				m_intent = new Intent(this, PhotoFolderDetailViewForm.class);
				m_intent.putExtra("AuthKey", m_authKey);			
				m_intent.putExtra("OtherCMN", m_cnmValue);			
				m_intent.putExtra("PhotoBoardNo", m_PhotoStoryContentSeq.get(valueID - 200));
				m_intent.putExtra("FolderNo", "TOTAL");
				m_intent.putExtra("RealFolderNo", "1");
				m_intent.putExtra("FolderPage", "1");				
				startActivity(m_intent);
			}
			m_PhotoStoryContentType.get(valueID - 200);
			m_PhotoStoryContentSeq.get(valueID - 200);
		}
		//new content 동적으로 생성됨 타입에 따라 어떤 view를 호출할 것인가
		else if (valueID >= 300 && valueID < 400)
		{
			String newContentSubject = m_NewestContentType.get(valueID - 300);
			String newContentSeq = m_NewestContentSeq.get(valueID - 300);
			// A photo post passes its folder number for the folder, real folder and page extras
			// alike.
			if(m_NewestContentType.get(valueID - 300).equals("photo"))
			{
				m_intent = new Intent(this, PhotoFolderDetailViewForm.class);
				m_intent.putExtra("AuthKey", m_authKey);			
				m_intent.putExtra("OtherCMN", m_cnmValue);			
				m_intent.putExtra("PhotoBoardNo", m_NewestContentSeq.get(valueID - 300));
				m_intent.putExtra("FolderNo",m_NewestContentFoldNum.get(valueID - 300));
				m_intent.putExtra("RealFolderNo", m_NewestContentFoldNum.get(valueID - 300));
				m_intent.putExtra("FolderPage", m_NewestContentFoldNum.get(valueID - 300));				
				startActivity(m_intent);
			}
			else if(m_NewestContentType.get(valueID - 300).equals("diary"))
			{
				// A diary post opens the diary detail with its folder number and sequence.
				m_intent = new Intent(this, DiaryDetailViewForm.class);
				m_intent.putExtra("Cmn", m_cnmValue);
				m_intent.putExtra("FolderNumber",m_NewestContentFoldNum.get(valueID - 300));
				m_intent.putExtra("Item", m_NewestContentSeq.get(valueID - 300));				
				startActivity(m_intent);
			}
					
		}
		
		//QuestionPopup menu setting
		else if (valueID == POPUP_YES_BUTTON_ID)
		{
			// Both branches return to Minihompy with FLAG_ACTIVITY_CLEAR_TOP and finish this
			// screen; only when auto login was on is the flag first set to false, using commit,
			// which writes it before the call returns.
			boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
			DialBox.dismiss();

			if (autoLoginValue)
			{
				SharedPreferences settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				editor.putBoolean("autologin", false);
				editor.commit();
				m_intent = new Intent(this, Minihompy.class);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
				finish();
			}
			else
			{
				m_intent = new Intent(this, Minihompy.class);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
				finish();
			}
		}
		else if (valueID == 401)
		{
			// Id 401 only closes the dialog.
			DialBox.dismiss();
		}
	}

	public void SoftKeyEvent(int resid)
	{
		// Matches the drawable id of the key pressed against the ids passed to SoftKeyControl in
		// init; the more key shows the popup built in init at the root layout's origin.
		if (resid == R.drawable.common_softkey_bt_list_more)
		{
			// Status POPUP 보여준다.
			m_PopupMenu.showAtLocation(m_myMinihompyFormLayout, Gravity.NO_GRAVITY, 0, 0);
		}
		else if (resid == R.drawable.bt_softkey_logout)
		{
			// Builds the logout question with two buttons, this activity as click listener and
			// POPUP_YES_BUTTON_ID as its id, which onClick handles as the yes answer; the
			// DialMsgBox below displays it.
			m_QuestionPopup = new MiddleText(this);
			String[] file = new String[]
			{"예", "아니요"};

			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(
					getResources().getString(R.string.logoutcontext),
					(int) getResources().getDimension(R.dimen.ilchonrequest_Font_24),
					(int) getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
					Color.BLACK,
					Gravity.CENTER,
					R.drawable.popup_background_middle);	
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			
			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();
		}
		else if (resid == R.drawable.bt_softkey_mycyworld)
		{
			// This key replaces the current screen, while the neighborhood key below leaves it on
			// the back stack by not finishing.
			m_intent = new Intent(this, MycyworldMainForm.class);
			startActivity(m_intent);
			finish();
		}
		else if (resid == R.drawable.bt_softkey_neighborhood)
		{
			m_intent = new Intent(this, IlchonForm.class);
			startActivity(m_intent);

		}
		else if (resid == R.drawable.bt_softkey_myhomepy)
		{
			// Reopens this class with m_CyMainId as MainId and finishes the current one; the new
			// instance repeats the whole load, and that id replaces the preference value when the
			// two differ.
			m_intent = new Intent(this, MyMinihompyForm.class);
			m_intent.putExtra("MainId", m_CyMainId);
			startActivity(m_intent);
			finish();
		}
		else if (resid == R.drawable.bt_softkey_myblog)
		{
			// The blog key opens MiniBlogForm with the same id and also finishes this screen.
			m_intent = new Intent(this, MiniBlogForm.class);
			m_intent.putExtra("MainId", m_CyMainId);
			startActivity(m_intent);
			finish();
		}
	}

	/**네트워크 상태 팝업 이벤트 */
	public void netPopupEvent(int netEvent)
	{
		// Every network popup event closes the screen; netEvent is not inspected.
		finish();
	}
	
	/** List Option 메뉴 이벤트 */
	public void PopupMenuEvent(View view, int itemIndex)
	{
		// Index 0 opens the version info screen; index 1 asks the same logout question as the soft
		// key path.
		if (itemIndex == 0)
		{
			m_intent = new Intent(this, VersionInfoForm.class);
			startActivity(m_intent);

		}
		else if (itemIndex == 1)
		{
			m_QuestionPopup = new MiddleText(this);
			String[] file = new String[]
			{"예", "아니요"};
			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(
					getResources().getString(R.string.logoutcontext),
					(int) getResources().getDimension(R.dimen.ilchonrequest_Font_24),
					(int) getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
					Color.BLACK,
					Gravity.CENTER,
					R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();

			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();
		}
	}
	
	/**	Minihompy Ui상에 그려질 부분에 대한 Drawable을 받아오기 때문에
	 * 			 AsyncTask<Void, Integer, Void> 클래스를 사용한다. 
	 */
	private class MyMinihompyTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Created along with the task in init on the main thread; onPreExecute shows it and
		 * onPostExecute dismisses it once every slot has been loaded.
		 */
		private ProgressDialog Dialog = new ProgressDialog(MyMinihompyForm.this);

		protected void onPreExecute()
		{
			Dialog.setMessage("Loading...");
			Dialog.show();
		}

		/**
		 * Runs on the main thread after doInBackground returns, which follows the last
		 * publishProgress call.
		 */
		protected void onPostExecute(Void v)
		{
			Dialog.dismiss();
			
		}

		protected Void doInBackground(Void... params)
		{			
			// image_Count is a field and is not reset, so running the task a second time would
			// count on from the previous total.
			// Slot 0 is reserved for the door even without a door URL.
			image_Count++;
			
			// Mirrors the photo story test in init. Example: open with type "2" gives 1 + 3 = 4
			// slots, 0 to 3; open with type "1" gives 3; closed gives 1, the door alone.
			if (m_myMiniHomepyData.get_photo_story_bopen() != null && m_myMiniHomepyData.get_photo_story_bopen().equals("1")
					&& !m_myMiniHomepyData.get_photo_story_cnt().equals("0"))
			{
				if (m_myMiniHomepyData.get_photo_story_type().equals("1"))
					image_Count += 2;
				else
					image_Count += 3;
			}			
			
			// One slot per image, sized by the count just computed.
			draw = new Drawable[image_Count];
			for (int index = 0; index < image_Count; index++)
			{
				if (index == 0)
				{
					// When the door image is null, slot 0 stays empty and the default door is
					// shown.
					if (m_myMiniHomepyData.get_door_img() != null)
						draw[index] = Utils.loadDrawable(m_Context, m_myMiniHomepyData.get_door_img());				
				}
				else
				{
					// Slot k loads photo story entry k - 1, the same entry setPhotoStory showed in
					// the view with id 199 + k.
					draw[index] = Utils.loadDrawable(m_Context, m_myMiniHomepyData.get_PhotoStoryImg_up(index-1).get_photo_story_img());
				}
				// Published for every slot, even a door slot left null, so onProgressUpdate
				// decides what each view shows.
				publishProgress(index);			
			}
			return null;
		}

		/**
		 * Runs on the main thread for each published slot. A missing door URL shows the default
		 * image, and a URL whose load returned null shows the loading icon; a null photo slot
		 * shows the large loading icon.
		 */
		public void onProgressUpdate(Integer... listIndex)
		{
			//문 이미지 설정
			if (listIndex[0] == 0)
			{	
				if(m_myMiniHomepyData.get_door_img() != null)
				{	
					if (draw[listIndex[0]] != null)
					{
						m_MiniHomepyDoorImg.setImageDrawable(draw[listIndex[0]]);
					}
					else
					{
						m_MiniHomepyDoorImg.setImageResource(R.drawable.common_loading_medium_icon);
					}
				}
				else
				{
					m_MiniHomepyDoorImg.setImageResource(R.drawable.minihompy_default_image_a);
				}
			}
			//포토스토리 이미지 설정
			else if (listIndex[0] == 1)
			{
				if (draw[listIndex[0]] != null)
				{
					PhotoImg_1.setImageDrawable(draw[listIndex[0]]);
				}
				else
				{
					PhotoImg_1.setImageResource(R.drawable.common_loading_big_icon);
				}
			}
			else if (listIndex[0] == 2)
			{
				if (draw[listIndex[0]] != null)
				{
					PhotoImg_2.setImageDrawable(draw[listIndex[0]]);
				}
				else
				{
					PhotoImg_2.setImageResource(R.drawable.common_loading_big_icon);
				}
			}
			else if (listIndex[0] == 3)
			{
				if (draw[listIndex[0]] != null)
				{
					PhotoImg_3.setImageDrawable(draw[listIndex[0]]);
				}
				else
				{
					PhotoImg_3.setImageResource(R.drawable.common_loading_big_icon);
				}
			}
		}
	}

	
}
