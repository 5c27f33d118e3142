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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MainIdPersonDataSet;
import com.pelridor.minihompy.parser.MiniBlogLmenuDataSet;
import com.pelridor.minihompy.parser.MiniBlogProfileDataSet;
import com.pelridor.minihompy.parser.MiniBlogRecenCommentsDataSet;
import com.pelridor.minihompy.parser.MiniBlogRecentImageDataSet;
import com.pelridor.minihompy.parser.MiniBlogRecentPostsDataSet;
import com.pelridor.minihompy.parser.MiniBlogSmenuDataSet;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.pm.MainIdPerson;
import com.pelridor.minihompy.pm.MiniBlogLmenu;
import com.pelridor.minihompy.pm.MiniBlogProfile;
import com.pelridor.minihompy.pm.MiniBlogRecentComments;
import com.pelridor.minihompy.pm.MiniBlogRecentImage;
import com.pelridor.minihompy.pm.MiniBlogRecentPosts;
import com.pelridor.minihompy.pm.MiniBlogSmenu;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * Blog home screen. In onCreate, getLoginData fetches every data set over the network one after
 * another, and the content table is built only when the last status is 200. Click and touch
 * handling depends on fixed view ID ranges: 100 to 199 for menu buttons, 200 to 299 for recent
 * images, 300 to 399 for recent posts, 400 to 499 for recent comments, 500 for the popup 'yes'
 * button and 501 for 'no'. Each range is read back by subtracting its base value to get a list
 * index.
 */
public class MiniBlogForm extends Activity implements View.OnClickListener, SoftKeyControl.SoftkeyEventListener, View.OnTouchListener, MiniHompyNetPopupManager.NetPopupEventListener, PopupMenuWindow.PopupMenuEventListener
{
	/**
	 * Must stay above every dynamic ID range, because onClick treats 400 up to this value as
	 * comment IDs. The 'no' button is assumed to be this value plus one, which is 501.
	 */
	private static final int POPUP_YES_BUTTON_ID = 500;												// 종료 팝업 '예' 버튼 ID
	/**
	 * Comments longer than this many characters are cut to this length with "..." added. A
	 * 20-character comment shows as 18 characters plus "...".
	 */
	private static final int RESCENT_COMMENTS_CONTENTS_LENGTH_MAX = 18;				// 댓글 길이 Max
	/**
	 * Posts whose title is this length or longer are cut to this length with "..." added. A title
	 * of exactly 16 characters also gets "...".
	 */
	private static final int RESCENT_POSTS_CONTENTS_LENGTH_MAX = 16;					// 최신글 길이 Max
	/**
	 * At most this many recent posts get rows. The index of each row stays below 100, so the IDs
	 * do not reach the comment range.
	 */
	private static final int RESCENT_POSTS_CONTENTS_MAX = 5;   // 최신글 최대 Count
	private static final int RESCENT_COMMENTS_CONTENTS_MAX = 5;	// 최신글 댓글 최대 Count
	private static final int RESCENT_TITLE_TEXT_LEFT_MARGIN = 14;							// 최신글/댓글 제목 좌 여백
	private static final int RESCENT_POSTS_TITLE_TEXT_TOP_MAIN_MARGIN = 11; // 최신글 제목 상 여백
	private static final int RESCENT_IMG_NONE_TEXT_TOP_MAIN_MARGIN = 45;   	// 최신글 이미지가 없을 경우 상 여백
	private static final int RESCENT_IMG_NONE_TEXT_WIDTH = 450;							// 최신글 이미지가 없을 경우 넓이
	private static final int RESCENT_IMG_NONE_TEXT_FONT_SIZE = 16;					// 최신글 이미지가 없을 경우 폰트 사이즈
	private static final int RESCENT_TITLE_FONT_SIZE = 16;									// 최신글/댓글 제목 폰트 사이즈
	
	private static final int TITLE_ID = 10;																	// 타이틀 ID
	/**
	 * Menu button IDs are this value plus the button index. There are at most 9 buttons, giving
	 * IDs 100 to 108, which stay under RESCENT_IMG_ID.
	 */
	private static final int BUTTON_ID = 100;																// 버튼 ID의 베이스 값
	/**
	 * Recent image view IDs are this value plus 0, 1 or 2.
	 */
	private static final int RESCENT_IMG_ID = 200;													// 최신글 이미지 ID의 베이스 값
	/**
	 * Recent post row IDs are this value plus the row index, from 0 to 4.
	 */
	private static final int RESCENT_POST_ID = 300;													// 최신글 ID의 베이스 값
	/**
	 * Recent comment row IDs are this value plus the row index, from 0 to 4.
	 */
	private static final int RESCENT_COMMENT_ID = 400;													// 최신글 댓글 ID의 베이스 값	
		
	/* 각각의 데이터셋 객체를 선언한다. */
	private MiniBlogProfileDataSet m_MiniBlogProfileData = null;						// 미니홈피 등록정보 데이터셋 객체를 선언한다.
	private MainIdDataSet m_MainIdDataSet = null;														// 등록된 MainID의 데이터셋 객체를 선언한다. (자신의 공간에 사용할 홈피ID 가져오기)
	private MainIdPersonDataSet m_MainIdPersonDataSet = null;								// MainId로 조회된 홈피정보 데이터셋 객체를 선언한다.
	private MiniBlogLmenuDataSet m_MiniBlogLmenuDataSet = null;							// 미니홈피 대메뉴목록 데이터셋 객체를 선언한다.
	private MiniBlogRecentImageDataSet m_MiniBlogRecentImageDataSet = null;	// 미니홈피 최신이미지 데이터셋 객체를 선언한다.
	private MiniBlogRecentPostsDataSet m_MiniBlogRecentPostsDataSet = null;	// 미니홈피 최신글 데이터셋 객체를 선언한다.
	private MiniBlogRecenCommentsDataSet m_MiniBlogRecenCommentsDataSet = null;		// 미니홈피 최신글 댓글 데이터셋 객체를 선언한다.
	private MiniBlogSmenuDataSet m_MiniBlogSmenuDataSet = null;
	
	/* 네트워크 결과 값 및 팝업 관련 객체를 선언한다. */
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;	// 네트워크 팝업을 위한 객체를 선언한다.
	/**
	 * Holds the status of the most recent network request. onCreate builds the UI only when this
	 * is 200, which means every request in getLoginData succeeded.
	 */
	private int netResult = 0;																					// 네트워크 결과 값
	
	/* Activity에서 사용될 실제 변수 사용을 위한 객체 선언을 한다. */
	private MiniBlogProfile m_MiniBlogProfile = null;								// 미니홈피 등록정보 변수를 선언한다.
	private MainId m_MainId = null;																	// 네트워크에서 읽어들일 MainID의 변수를 선언한다.
	private MainIdPerson m_MainIdPerson = null;                      // MainId로 조회된 홈피정보 변수를 선언한다.
	private MiniBlogLmenu m_MiniBlogLmenu = null;                    // 미니홈피 대메뉴목록 변수를 선언한다.
	private MiniBlogRecentImage m_MiniBlogRecentImage = null;        // 미니홈피 최신이미지 변수를 선언한다.
	private MiniBlogRecentPosts m_MiniBlogRecentPosts = null;        // 미니홈피 최신글 변수를 선언한다.
	private MiniBlogRecentComments m_MiniBlogRecentComments = null;  // 미니홈피 최신글 댓글 변수를 선언한다.
	private MiniBlogSmenu m_MiniBlogSmenu = null;
	
	/* UI 작업에 필요한 데이터 및 객체들을 선언한다. */
	private String m_authKey = null;																// 로그인 결과값이 성공일경우 파싱된 데이터를 저장할 Activity 안에서 사용될 인증 키값을 선언한다.
	private String m_cnmValue = null;                     					// 로그인 결과값이 성공일경우 파싱된 데이터를 저장할 Activity 안에서 사용될 cmn 값을 선언한다.
	private String m_Blog_Id = null;        	                        // 메인페이지에서 넘어온 데이터 값을 참조할 변수를 선언한다.
	private SharedPreferences m_loginInfo = null;
	private String m_CyMainId = null;
	
	/* UI 관련 layout 및 객체들을 선언한다. */
	private LinearLayout m_miniBlogFormLayout = null;   // MiniBlog 하면 Layout 객체를 선언한다.
	private ImageView m_MiniBlogTopBackImg = null;  		// MiniBlog 하면 상단 백그라운드 이미지 객체를 선언한다.
	private TextView m_MiniBlogTitleName = null;	    	// MiniBlog 하면 상단 타이틀 텍스트 객체를 선언한다.
	private TextView m_MiniBlogTitleEnd = null;	    		// MiniBlog 하면 상단 타이틀 텍스트 객체를 선언한다.
	private ImageButton m_MiniBlogBack = null;      		// MiniBlog 하면 상단 Back 버튼 이미지 객체를 선언한다.
	private ImageView m_MiniBlogFoldTitleImg = null;  	// MiniBlog 하면 문패 타이틀 백그라운드 이미지 객체를 선언한다.
	private TextView m_MiniBlogFoldTitle = null;	      // MiniBlog 하면 문패 타이틀 명 객체를 선언한다.
	private TableLayout m_MiniBlogTitleLayout = null; 	// MiniBlog 하면 컨텐츠 레이아웃 객체를 선언한다.
	TextView m_MiniBlogDoorTitle = null;                // MiniBlog 하면 문패 소개글 텍스트 객체를 선언한다.	
	/**
	 * The number of drawables that MiniBlogTask loads. It is computed in doInBackground as one for
	 * the door slot plus the recent image count.
	 */
	private int image_Count = 0;   											// 비동기로 로딩할 이미지 갯수
	/**
	 * Slot 0 holds the door image. Slot k holds recent image k-1. onProgressUpdate reads these
	 * slots by the index passed to publishProgress.
	 */
	private Drawable[] draw = null;
	private ImageView m_MiniBlogDoorImg = null;  				// MiniBlog 하면 문패 이미지 객체를 선언한다.
	private ImageView RescentImageView_1 = null;  			// MiniBlog 하면 최신이미지 이미지 객체를 선언한다.
	private ImageView RescentImageView_2 = null;  			// MiniBlog 하면 최신이미지 이미지 객체를 선언한다.
	private ImageView RescentImageView_3 = null;  			// MiniBlog 하면 최신이미지 이미지 객체를 선언한다.
	private MiniBlogTask m_MiniBlogTask = null;         // MiniBlog 하면 이미지 로딩을 위한 AsyncTask 
	
	/**
	 * Set in setRescentImg and read by MiniBlogTask, so setRescentImg must run before the task
	 * starts.
	 */
	int m_RescentImgCount = 0;                          // 최신이미지 갯수를 저장할 변수를 선언한다.
	/**
	 * setButtonSet first uses this as the loop bound, including the extra photo view and contact
	 * slots. After filtering it is reset to the number of buttons actually created.
	 */
	int m_lMenuCount = 0;                          			// 대메뉴 갯수를 저장할 변수를 선언한다.
	private ImageView m_MiniBlogLine = null;           	// MiniBlog 하면 Line 백그라운드 이미지 객체를 선언한다.   
	private RelativeLayout softkey = null;
	/**
	 * Holds the per-button menu data, with all three lists in the same order. Index i in each list
	 * matches the button whose ID is BUTTON_ID plus i.
	 */
	private ArrayList<String> m_MiniBlogButton = null;
	private ArrayList<String> m_MiniBlogButtonLmenu_Seq = null;
	private ArrayList<String> m_MiniBlogButtonLmenu_Name = null;
	private ArrayList<String> m_MiniBlogButtonLmenu_Type = null;
	private ArrayList<String> m_MiniBlogImg_Seq = null;
	private ArrayList<String> m_MiniBlogPost_Seq = null;
	/**
	 * Parallel to m_MiniBlogComment_Title. Index i matches the comment row whose ID is
	 * RESCENT_COMMENT_ID plus i.
	 */
	private ArrayList<String> m_MiniBlogComment_Seq = null;
	/**
	 * Holds the full comment text, saved before truncation, so the reply screen receives the whole
	 * content.
	 */
	private ArrayList<String> m_MiniBlogComment_Title = null; //댓글 타이틀리스트
	private Intent m_intent = null;
	private MiddleText m_QuestionPopup = null;    // 질문팝업을 선언한다.
	private DialMsgBox DialBox = null;            // 다이얼로그 메세지 박스
	private Context m_Context = null;
	private PopupWindow m_PopupMenu = null;					 // 오른쪽버튼을 눌렀을 때 메인메뉴의 팝업을 관리할 객체 
	private PopupMenuWindow m_popwindow = null;
	
	/* Activity Life Cycle Method */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.miniblogform);

      /* 사용되지 않은 메모리 정리한다. */
  		onLowMemory();
  		
  		/* 로그인 정보를 읽어들인다. */
      getLoginData();                
      
      /* 사용되지 않은 메모리 정리한다. */
      System.gc();
      
      /* 컨텍스트 입력한다. */
      m_Context = this;
  		
  		/* 네트워크 결과값 체크를 한다. */
  		if(netResult == 200)
  		{
  			/* 레이아웃 객체화 한다. */
  			m_miniBlogFormLayout = (LinearLayout)findViewById(R.id.miniBlogFormLayout);									// MiniBlog 하면 Layout 객체를 생성한다.
  			m_MiniBlogTopBackImg = (ImageView)findViewById(R.id.MiniBlogTopBackImg);  									// MiniBlog 하면 상단 백그라운드 이미지 객체를 생성한다.
  			m_MiniBlogTitleName = (TextView)findViewById(R.id.MiniBlogTitleName);										// MiniBlog 하면 상단 타이틀 (님의 MiniBlog) 텍스트 객체를 생성한다.
  			m_MiniBlogTitleEnd = (TextView)findViewById(R.id.MiniBlogTitleEnd);											// MiniBlog 하면 상단 타이틀 (님의 MiniBlog) 텍스트 객체를 생성한다.
  			m_MiniBlogBack = (ImageButton)findViewById(R.id.MiniBlogBack);      										// MiniBlog 하면 백버튼 객체를 생성한다.
  			m_MiniBlogFoldTitleImg = (ImageView)findViewById(R.id.MiniBlogFoldTitleImg);  					// MiniBlog 하면 문패 타이틀 이미지 객체를 생성한다.
  			m_MiniBlogFoldTitle = (TextView)findViewById(R.id.MiniBlogFoldTitle); 									// MiniBlog 하면 문패 타이틀 이미지 텍스트 객체를 생성한다.
  			
  			m_MiniBlogBack.setOnClickListener(this);
  			
  			// The owner name is drawn at the 32 size, followed by the fixed suffix at the 20 size,
  			// and both are appended into a single TextView.
  			SpannableStringBuilder sp1 = new SpannableStringBuilder(m_MiniBlogProfileData.get_name());                      	
        sp1.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.miniBlog_Font_32)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder sp2 = new SpannableStringBuilder("님의 블로그");
        sp2.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.miniBlog_Font_20)), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        m_MiniBlogTitleName.setTextColor(Color.rgb(248,245,245));
        m_MiniBlogTitleName.setWidth((int)getResources().getDimension(R.dimen.miniBlog_MainTitle_Width));
        m_MiniBlogTitleName.setGravity(Gravity.CENTER);
        m_MiniBlogTitleName.append(sp1);
        m_MiniBlogTitleName.append(sp2);
  			
        // The dimension value is in pixels, while setTextSize takes scaled pixels. The 0.666f
        // factor shrinks it, so 30px becomes about 20sp. The same factor is used for every text
        // size on this screen.
        m_MiniBlogFoldTitle.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_32)*0.666f);
        m_MiniBlogFoldTitle.setTextColor(Color.rgb(109, 112, 113));
        m_MiniBlogFoldTitle.setMaxHeight((int)getResources().getDimension(R.dimen.miniBlog_Title_Max_Height));
        m_MiniBlogFoldTitle.setText(m_MiniBlogProfileData.get_hompy_title());
        
  			m_MiniBlogTitleLayout = (TableLayout)findViewById(R.id.MiniBlogTitleLayout);  						// MiniBlog 하면 컨텐츠 레이아웃 객체를 생성한다.
  			// Clears the table before the sections below append their rows in display order:
  			// profile, buttons, recent images, posts, comments.
  			m_MiniBlogTitleLayout.removeAllViews();
  			
  			setProfileArea();																																			// MiniBlog 하면 컨텐츠 영역 중 문패, 금일방문자, 총방문자 영역 부분을 구성한다.
  			setButtonSet();                         																							// MiniBlog 대메뉴 버튼을 자동으로 구성한다. 정렬 순서대로 구성한다.
  			setRescentImg();                               																				// MiniBlog 최신이미지 영역을 구성한다.
  			// Started after setRescentImg, because the task's progress callbacks write into the
  			// image views and read the count that setRescentImg creates.
  			m_MiniBlogTask = (MiniBlogTask) new MiniBlogTask().execute();													// MiniBlog 이미지 로딩을 위한 AsyncTask를 수행한다.
  			setRescentPosts();							 																			// MiniBlog 최신글 영역을 구성한다.
  			setRescentComments();                          																				// MiniBlog 최신글 댓글 영역을 구성한다.
  			
  			softkey = (RelativeLayout)findViewById(R.id.myminihomepysoftkey);								// 사용자 정의 소프트 키 부분의 레이아웃을 연결 한다.
  			
  			// Three soft key layouts. Viewing your own blog selects slot 2, the blog key. Viewing
  			// someone else's space shows the home key instead of the blog key and selects slot 3.
  			// The remaining case keeps the blog key but also selects slot 3.
  			if(Utils.IsBlogMainId(this, m_Blog_Id))	// 자신의 블로그 메인 ID인 경우
				{	
	  			/* 소프트 키 */
					SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myblog, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
	        softKeyControl.selcet(2, R.drawable.common_softkey_bt_myblog_sel); // 선택된 위치에 따라 소프트키의 아이콘이 변경된다.
	        softKeyControl.SetSoftkeyEventListener(this);
	        softkey.addView(softKeyControl);
				}
				else if(!Utils.IsBlogId(this, m_CyMainId))	// 자신의 공간이 아닌 타인의 공간인 경우
	    	{
  				SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
	        softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel); // 선택된 위치에 따라 소프트키의 아이콘이 변경된다.
	        softKeyControl.SetSoftkeyEventListener(this);
	        softkey.addView(softKeyControl);
	    	}
				else
				{
					SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myblog, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
	        softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel); // 선택된 위치에 따라 소프트키의 아이콘이 변경된다.
	        softKeyControl.SetSoftkeyEventListener(this);
	        softkey.addView(softKeyControl);
				}
  			
  			/* 더보기 팝업 메뉴를 생성한다. */
          m_popwindow = new PopupMenuWindow(this);
  				m_popwindow.SetPopupMenuEventListener(this);
          // The popup item order comes from the main_more array. PopupMenuEvent treats item 0 as
          // version info and item 1 as logout.
          m_PopupMenu = m_popwindow.MakePopupMenu(this.getResources().getStringArray(R.array.main_more));
  		}
  }
  
  /* 로그인 정보를 읽어오는 Method */
  private void getLoginData()
  {
  		/* 로그인 결과값에 따른 처리 부분 */
      m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);                // 로그인시에 저장된 Shared Preference에 접근할 수 있게 객체를 선언한다.
      m_authKey = m_loginInfo.getString("authkey", "");                   // 로그인 결과값이 성공일경우 파싱된 데이터를 저장할 Activity 안에서 사용될 인증 키값을 얻는다.
      m_cnmValue = m_loginInfo.getString("cmn", "");                      // 로그인 결과값이 성공일경우 파싱된 데이터를 저장할 Activity 안에서 사용될 cmn 값을 얻는다.
      	
      /* 로그인 정보 및 Activity간의 데이터를 주고 받을 객체 및 변수 초기화 */
      m_intent = getIntent();
      // getExtras() is dereferenced directly, so this activity must be started with extras. A
      // missing "MainId" entry becomes an empty string below.
      m_Blog_Id = m_intent.getExtras().getString("MainId");           // 메인페이지에서 넘어온 데이터 값을 참조할 변수를 설정한다.
      if(m_Blog_Id == null)
      {
      	m_Blog_Id = "";
      }
      m_MainId = new MainId();                                        // MainId 변수를 초기화한다.
      netResult = m_MainId.connect(this, m_authKey);                  // MainId를 연결한다.
      
      /* 읽어들인 네트워크 값에 따른 조건 처리 부분 */
  		if(netResult == 200)
  		{
  			m_MainIdDataSet = m_MainId.parsedData();                  // MainId 값을 파싱하기 위한 데이터셋 객체를 초기화한다.
  			// The user's own main ID is taken from the first entry of the parsed list. It is later
  			// used for the soft key choice and for "my blog" and "my homepy" navigation.
  			m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();
  			
    			m_MainIdPerson = new MainIdPerson();                      	// MainId로 조회된 홈피정보 변수를 초기화한다.
    			netResult = m_MainIdPerson.connect(this, m_authKey, m_Blog_Id);   // MainId로 조회된 홈피정보 값을 파싱한다.
    						
    			/* 네트워크에서 읽어들인 데이터의 결과값을 체크 한다. */
    			if(netResult == 200)               							// 네트워크에서 읽어들인 데이터 값(결과값)을 체크한다.
    			{
    				m_MainIdPersonDataSet = m_MainIdPerson.parsedData();    // MainId로 조회된 홈피정보 데이터셋 객체를 초기화하고, 파싱한 데이터를 셋업한다.
      					
      			/* 각각의 MiniBlog DataInfo 정보를 얻는다. */
      			m_MiniBlogProfile = new MiniBlogProfile();                										// 미니홈피 등록정보 변수를 초기화한다.
      			netResult = m_MiniBlogProfile.connect(this, m_authKey, m_Blog_Id);						// 미니블로그 등록정보를 가져온다.
      			
      			/* 네트워크에서 읽어들인 결과값을 체크 한다. */
          	if(netResult == 200)
          	{
      				m_MiniBlogProfileData = m_MiniBlogProfile.parsedData();
      				m_MiniBlogLmenu = new MiniBlogLmenu();                                  // 미니홈피 대메뉴목록 변수를 초기화한다.
            	netResult = m_MiniBlogLmenu.connect(this, m_authKey, m_Blog_Id);				// 대메뉴의 리스트를 가져온다.
      				
              /* 네트워크에서 읽어들인 결과값을 체크 한다. */
            	if(netResult == 200)
              {
            		m_MiniBlogLmenuDataSet = m_MiniBlogLmenu.parsedData();                // 미니홈피 대메뉴 목록 데이터셋 객체에 접근하고, 초기화 후, 파싱한 결과값을 할당한다.
            		m_MiniBlogRecentImage = new MiniBlogRecentImage();    								// 미니홈피 최신이미지 변수를 초기화한다.
            		netResult = m_MiniBlogRecentImage.connect(this, m_authKey, m_Blog_Id);          // 최신이미지 리스트를 가져온다.
            		
            		/* 네트워크에서 읽어들인 결과값을 체크 한다. */
              	if(netResult == 200)
                {
              		m_MiniBlogRecentImageDataSet =  m_MiniBlogRecentImage.parsedData();
                	m_MiniBlogRecentPosts = new MiniBlogRecentPosts();     							// 미니홈피 최신글 변수를 초기화한다.
              		netResult = m_MiniBlogRecentPosts.connect(this, m_authKey, m_Blog_Id);            // 최신글 리스트를 가져온다.

              		/* 네트워크에서 읽어들인 결과값을 체크 한다. */
              		if(netResult == 200)
                  {
              			m_MiniBlogRecentPostsDataSet = m_MiniBlogRecentPosts.parsedData();
                    m_MiniBlogRecentComments = new MiniBlogRecentComments();  					// 미니홈피 최신글 댓글 변수를 초기화한다.
                    netResult = m_MiniBlogRecentComments.connect(this, m_authKey, m_Blog_Id);       // 최신글 리스트의 댓글을 가져온다.
                    
                    /* 네트워크에서 읽어들인 결과값을 체크 한다. */
                    if(netResult == 200)
                    {
                  		m_MiniBlogRecenCommentsDataSet = m_MiniBlogRecentComments.parsedData();
                    }
                  }
                }
              }
        		}
    		}
      }
  }
    	
  /**
   * Builds the profile block at the top of the content table: the door image, the intro text, the
   * today and total visitor counts, and a divider line. It must run after m_MiniBlogTitleLayout is
   * cleared, because each section is appended in call order. The door image view is created here
   * empty; MiniBlogTask fills it later through onProgressUpdate.
   */
  public void setProfileArea()
  {	
  	/* 문패, 방문객 RelativeLayout 초기화 */
  	RelativeLayout m_ProfileDoorImg = new RelativeLayout(this);                               // MiniBlog 하면 문패 RelativeLayout 객체를 초기화한다.
  	RelativeLayout m_ProfileDoorTitle = new RelativeLayout(this);                             // MiniBlog 하면 문패 타이틀 RelativeLayout 객체를 초기화한다.
  	RelativeLayout m_ProfileDoorTitle_Today = new RelativeLayout(this);                       // MiniBlog 하면 금일방문자 타이틀 RelativeLayout 객체를 초기화한다.
  	RelativeLayout m_ProfileDoorTitle_Total = new RelativeLayout(this);                       // MiniBlog 하면 총방문자 타이틀 RelativeLayout 객체를 초기화한다.
  	RelativeLayout m_ProfileDoorVisitor = new RelativeLayout(this);                           // MiniBlog 하면 방문객 RelativeLayout 객체를 초기화한다.
  	RelativeLayout m_Line = new RelativeLayout(this);                                         // MiniBlog 하면 Line 백그라운드 이미지 객체를 초기화한다.
    	
  	/* 문패, 방문객 객체 초기화 */
  	m_MiniBlogDoorImg = new ImageView(this);                                       							// MiniBlog 하면 문패 이미지 객체를 초기화한다.
    m_MiniBlogDoorTitle = new TextView(this);                                    								// MiniBlog 하면 문패 타이틀 텍스트 객체를 초기화한다.
    TextView m_MiniBlogTodayVisitorTitle = new TextView(this);                          			// MiniBlog 하면 금일방문자 타이틀 텍스트 객체를 초기화한다.
    TextView m_MiniBlogTotalVisitorTitle = new TextView(this);                          			// MiniBlog 하면 총방문자 타이틀 텍스트 객체를 초기화한다.
    ImageView m_MiniBlogLine = new ImageView(this);                                         // MiniBlog 하면 Line 백그라운드 이미지 객체를 초기화한다.
    	
  		/* 문패, 방문객 Layout Param */
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.miniBlog_DoorImg_Width), (int)getResources().getDimension(R.dimen.miniBlog_DoorImg_Height));
    			
    /* 문패, 방문객 한줄 적용 */
  	// 문패 이미지 객체 적용 //
    m_MiniBlogDoorImg.setLayoutParams(params);
    m_ProfileDoorImg.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_20), 0, 0, 0);    
  	m_ProfileDoorImg.addView(m_MiniBlogDoorImg);
  	// 문패 텍스트 적용 //
    m_MiniBlogDoorTitle.setText(m_MiniBlogProfileData.get_intro());
    m_MiniBlogDoorTitle.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_24)*0.666f);
    m_MiniBlogDoorTitle.setTextColor(Color.rgb(26, 27, 28));
    m_MiniBlogDoorTitle.setHeight((int)getResources().getDimension(R.dimen.miniBlog_DoorTitle_Height));
    m_MiniBlogDoorTitle.setPadding((int)getResources().getDimension(R.dimen.miniBlog_DoorTitle_Padding_Top_Margin), 0, 0, 0);
    // onTouch recognizes this view by TITLE_ID. That value, 10, is below every dynamic ID range.
    m_MiniBlogDoorTitle.setId(TITLE_ID);
    // The movement method, together with the 1px scroll, lets a long intro text scroll inside its
    // fixed height. onTouch consumes ACTION_MOVE for this ID so the drag is not passed on.
    m_MiniBlogDoorTitle.setMovementMethod(ScrollingMovementMethod.getInstance()); // 이동 메소드가 있다는 의미 //
    m_MiniBlogDoorTitle.scrollBy(0, 1); // 스크롤이 동작한다는 의미 //
    m_MiniBlogDoorTitle.setOnTouchListener(this);
		m_ProfileDoorTitle.addView(m_ProfileDoorImg);
  	m_ProfileDoorTitle.addView(m_MiniBlogDoorTitle);
    
    // 금일방문자 텍스트 적용 //
    SpannableStringBuilder sp = new SpannableStringBuilder(m_MiniBlogProfileData.get_new_visitor_cnt());                                   	
    sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    m_MiniBlogTodayVisitorTitle.append("Today ");
    m_MiniBlogTodayVisitorTitle.append(sp);
    m_MiniBlogTodayVisitorTitle.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_20)*0.666f);
    m_MiniBlogTodayVisitorTitle.setWidth((int)getResources().getDimension(R.dimen.miniBlog_DoorTitle_Visitor_Width));
    m_MiniBlogTodayVisitorTitle.setGravity(Gravity.CENTER);
    m_MiniBlogTodayVisitorTitle.setTextColor(Color.rgb(115, 120, 122));
    m_ProfileDoorTitle_Today.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Today_Visitor_Left_Margin), 0, 0, 0);
    m_ProfileDoorTitle_Today.addView(m_MiniBlogTodayVisitorTitle);
    
   // 총방문자 텍스트 적용 //
    SpannableStringBuilder sp1 = new SpannableStringBuilder(m_MiniBlogProfileData.get_total_visitor_cnt());                                   	
    sp1.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    m_MiniBlogTotalVisitorTitle.append("Total ");
    m_MiniBlogTotalVisitorTitle.append(sp1);
    m_MiniBlogTotalVisitorTitle.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_20)*0.666f);
    m_MiniBlogTotalVisitorTitle.setWidth((int)getResources().getDimension(R.dimen.miniBlog_DoorTitle_Visitor_Width));
    m_MiniBlogTotalVisitorTitle.setGravity(Gravity.CENTER);
    m_MiniBlogTotalVisitorTitle.setTextColor(Color.rgb(115, 120, 122));
    m_ProfileDoorTitle_Total.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Total_Visitor_Left_Margin), 0, 0, 0);
    m_ProfileDoorTitle_Total.addView(m_MiniBlogTotalVisitorTitle);
    
  	m_ProfileDoorVisitor.addView(m_ProfileDoorTitle_Today);
  	m_ProfileDoorVisitor.addView(m_ProfileDoorTitle_Total);
  	
  	/* 문패, 방문객 tablelayout 및 Line 적용 */
  	m_MiniBlogTitleLayout.addView(m_ProfileDoorTitle);
  	m_MiniBlogTitleLayout.addView(m_ProfileDoorVisitor);
  	m_MiniBlogLine.setBackgroundResource(R.drawable.ilchonline);
  	m_Line.setPadding(0, (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_10), 0 , 0);
  	m_Line.addView(m_MiniBlogLine);
  	m_MiniBlogTitleLayout.addView(m_Line);
  }
  
  /* 하면 버튼 셋 자동 구성 Method */
  public void setButtonSet()
  {
    	/* 하면 Button 관련한 RelativeLayout 초기화 */
  		RelativeLayout ButtonLayout_1 = new RelativeLayout(this);                                                             // 하면 버튼 1라인에 있는 RelativeLayout 객체를 초기화한다.
    	RelativeLayout ButtonLayout_2 = new RelativeLayout(this);                                                             // 하면 버튼 2라인에 있는 RelativeLayout 객체를 초기화한다.
    	RelativeLayout ButtonLayout_3 = new RelativeLayout(this);                                                             // 하면 버튼 3라인에 있는 RelativeLayout 객체를 초기화한다.
    	RelativeLayout ButtonLayout_4 = new RelativeLayout(this);                                                             // 하면 버튼 4라인에 있는 RelativeLayout 객체를 초기화한다.
    	RelativeLayout ButtonLayout_5 = new RelativeLayout(this);                                                             // 하면 버튼 5라인에 있는 RelativeLayout 객체를 초기화한다.
    	ArrayList<RelativeLayout> ButtonSetLayout = new ArrayList<RelativeLayout>();                              						// 하면 버튼 RelativeLayout 객체의 어레이 리스트를 초기화한다.
    	ArrayList<ImageButton> ButtonList = new ArrayList<ImageButton>();                                    								// 하면 버튼 객체의 어레이 리스트를 초기화한다.
    	ArrayList<TextView> TextList = new ArrayList<TextView>();                                    											// 하면 버튼 텍스트 객체의 어레이 리스트를 초기화한다.
    	boolean picViewSet = false;    	// 포토뷰 사용여부
    	boolean isMyBlog = true;				// 자신의 공간인지 여부
    	    	
    	/* Button의 인덱스값 및 포토뷰, 연락하기 처리를 한다. */
    	m_MiniBlogButton = new ArrayList<String>();
    	m_lMenuCount = m_MiniBlogLmenuDataSet.get_Lmenu().size();
    	
    	// Each extra button adds one slot to the end of the loop range. For example, 4 menus with
    	// photo view on a blog that is not your own gives 6 slots: indices 0 to 3 are menus, 4 is
    	// photo view and 5 is contact.
    	if(m_MiniBlogProfileData.get_photoview_use_yn().equals("1")) // 포토뷰 사용여부 체크
    	{
    		m_lMenuCount = m_lMenuCount + 1;
    		picViewSet = true;
    	}
    	
    	if(!Utils.IsMyBlog(this, m_Blog_Id)) // 자신의 공간이 아닐경우 연락하기 버튼 추가
    	{
    		m_lMenuCount = m_lMenuCount + 1;
    		isMyBlog = false;
    	}
    	
    	/* 버튼별 대메뉴 정보 리스트 초기화 */
    	m_MiniBlogButtonLmenu_Seq = new ArrayList<String>();
    	m_MiniBlogButtonLmenu_Name = new ArrayList<String>();
    	m_MiniBlogButtonLmenu_Type = new ArrayList<String>();
    	
    	// Any index that is not one of the reserved last slots is read as a server menu index.
    	// This works because the extra slots always sit after every real menu. The type codes used
    	// here are "3" for photo view and "4" for contact.
    	for(int i = 0; i < m_lMenuCount; i++)  
    	{
    		if(isMyBlog) 
    		{
    			if(picViewSet && i == m_lMenuCount-1)
    			{
    				m_MiniBlogButtonLmenu_Type.add("3");
						m_MiniBlogButtonLmenu_Seq.add("0");
						m_MiniBlogButtonLmenu_Name.add(this.getResources().getString(R.string.onlypictureview));
						
						continue;
    			}
    			else if(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1")) // require_type이 "1"인 메뉴는 제외한다.
    			{
    				continue;
    			}
					else
					{
						m_MiniBlogButtonLmenu_Type.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type());  
						m_MiniBlogButtonLmenu_Seq.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_lmenu_seq());
						m_MiniBlogButtonLmenu_Name.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());
					}
    		}
    		else if(!isMyBlog)
    		{
    			if(picViewSet)
    			{
    				// Photo view takes the second-to-last slot and contact takes the last one, so
    				// contact is always the final button.
    				if(i == m_lMenuCount-2)
            {
							m_MiniBlogButtonLmenu_Type.add("3");		// "3"일 경우에는 포토뷰 보기
							m_MiniBlogButtonLmenu_Seq.add("0");
							m_MiniBlogButtonLmenu_Name.add(this.getResources().getString(R.string.onlypictureview));
							
							continue;
            }
    				else if(i == m_lMenuCount-1)
    				{
    					m_MiniBlogButtonLmenu_Type.add("4");		// "4"일 경우에는 연락하기
    					m_MiniBlogButtonLmenu_Seq.add("0");
    					m_MiniBlogButtonLmenu_Name.add("연락하기");
    					
    					continue;
    				}
						else if(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1")) // require_type이 "1"인 메뉴는 제외한다.
						{
							continue;
						}
						else
						{
							m_MiniBlogButtonLmenu_Type.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type());
		    			m_MiniBlogButtonLmenu_Seq.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_lmenu_seq());
		    			m_MiniBlogButtonLmenu_Name.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());
						}
    			}
    			else
    			{
	    			if(i == m_lMenuCount-1)
						{
							m_MiniBlogButtonLmenu_Type.add("4");		// "4"일 경우에는 연락하기
							m_MiniBlogButtonLmenu_Seq.add("0");
							m_MiniBlogButtonLmenu_Name.add("연락하기");
						}
	    			else
	    			{
		    			if(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1")) // require_type이 "1"인 메뉴는 제외한다.
								continue;
		    			else
		    			{
		    				m_MiniBlogButtonLmenu_Type.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type());
			    			m_MiniBlogButtonLmenu_Seq.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_lmenu_seq());
			    			m_MiniBlogButtonLmenu_Name.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());
		    			}
	    			}
    			}
    		}
  		}
    
    	// Skipped menus leave no entry, so the count is taken from the filtered list. Button
    	// indices therefore match positions in the parallel lists, not the server menu indices.
    	m_lMenuCount = m_MiniBlogButtonLmenu_Name.size();
     	/* 어레이 리스트에 동적으로 하면 버튼 객체 생성하고, 버튼 텍스트 구성해준다. */
    	for(int i=0; i<m_lMenuCount; i++)
    	{
    		/* 하면 Button Layout 객체 선언 */
    		TextView tempTextView = new TextView(this);
    		ImageButton tempButton = new ImageButton(this);
    		RelativeLayout tempButtonLayout = new RelativeLayout(this);
    		tempButton.setBackgroundResource(R.drawable.minihompy_menu_bt);
    		// onClick converts this ID back into a list index by subtracting BUTTON_ID.
    		tempButton.setId(i+BUTTON_ID);
    		tempButton.setOnClickListener(this);
      	ButtonList.add(tempButton);
      		
      	tempTextView.setText(m_MiniBlogButtonLmenu_Name.get(i));
  			tempTextView.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Text_Left_Margin), (int)getResources().getDimension(R.dimen.miniBlog_Button_Text_Top_Margin), 0, 0);
  			tempTextView.setWidth((int)getResources().getDimension(R.dimen.miniBlog_Button_Text_Width));
  			tempTextView.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_22)*0.666f);
  			tempTextView.setGravity(Gravity.CENTER);
  			tempTextView.setTextColor(Color.rgb(85, 86, 87));
      	TextList.add(tempTextView);
      	
    		/* 각각의 인덱스 별 버튼구성 (한 줄에 2개씩) */
      	if(i == 0)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_1), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_1.addView(ButtonSetLayout.get(i));
						
					// With exactly one button, row 1 is added here, because the i == 1 branch is
					// never reached.
					if(m_lMenuCount == 1) // 생성된 버튼이 1개일 경우
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_1);
					}
      	}
      	else if(i == 1)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_2), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_1.addView(ButtonSetLayout.get(i));
						
					if(m_lMenuCount > 1) // 생성된 버튼이 1개를 초과했을 때 (정해진 갯수)
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_1);
					}
      	}
      	else if(i == 2)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_1), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_2.addView(ButtonSetLayout.get(i));
						
					if(m_lMenuCount == 3) // 생성된 버튼이 3개일 경우
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_2);
					}
      	}
      	else if(i == 3)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_2), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_2.addView(ButtonSetLayout.get(i));
      		
					if(m_lMenuCount > 3)
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_2);
					}
      	}
      	else if(i == 4)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_1), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_3.addView(ButtonSetLayout.get(i));
						
					if(m_lMenuCount == 5)
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_3);
					}
      	}
      	else if(i == 5)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_2), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_3.addView(ButtonSetLayout.get(i));
      		
					if(m_lMenuCount > 5)
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_3);
					}
      	}
      	else if(i == 6)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_1), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_4.addView(ButtonSetLayout.get(i));
						
					if(m_lMenuCount == 7)
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_4);
					}
      	}
      	else if(i == 7)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_2), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_4.addView(ButtonSetLayout.get(i));
      		
					if(m_lMenuCount > 7)
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_4);
					}
      	}
      	else if(i == 8)
      	{
      		tempButtonLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_Button_Left_Margin_1), (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_5), 0, 0);
      		tempButtonLayout.addView(ButtonList.get(i));
      		tempButtonLayout.addView(TextList.get(i));
      		ButtonSetLayout.add(i, tempButtonLayout);
      		ButtonLayout_5.addView(ButtonSetLayout.get(i));
      		
					if(m_lMenuCount == 9)
					{
						m_MiniBlogTitleLayout.addView(ButtonLayout_5);
					}
      	}
  		}
    }
    
    /**
     * Builds the recent image header, and then either the "none" text or up to three image views.
     * The views start empty; MiniBlogTask supplies their drawables.
     */
    public void setRescentImg()
    {
    	/* 최신이미지 RelativeLayout 초기화 */
    	RelativeLayout RescentImgTitleLayout = new RelativeLayout (this);   	
    	RelativeLayout RescentImgLayout = new RelativeLayout (this);
    	RelativeLayout RescentImg_1 = new RelativeLayout (this);
    	RelativeLayout RescentImg_2 = new RelativeLayout (this);
    	RelativeLayout RescentImg_3 = new RelativeLayout (this);
    	
    	/* 최신이미지 한줄 적용 */
    	TextView RescentImgTitleText = new TextView(this);
    	TextView RescentImgNoneText = new TextView(this);
    	RescentImageView_1 = new ImageView(this);
    	RescentImageView_2 = new ImageView(this);
    	RescentImageView_3 = new ImageView(this);
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Img_Width), (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Img_Height));
    	System.gc();
    	
    	m_RescentImgCount = m_MiniBlogRecentImageDataSet.get_Rescent_Img().size(); // 최신이미지 갯수를 얻음
    	
    	RescentImgTitleText.setText(R.string.rescentimg);
    	RescentImgTitleText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_20)*0.666f);
    	RescentImgTitleText.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Title_Left_Margin), 0, 0, 0);
    	RescentImgTitleText.setTextColor(Color.rgb(109, 112, 113));
    	RescentImgTitleLayout.setPadding(0, (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Title_Top_Margin), 0, 0);
    	RescentImgTitleLayout.addView(RescentImgTitleText);
    	m_MiniBlogTitleLayout.addView(RescentImgTitleLayout);
    	
    	// With zero images, no sequence list is created. No image view gets an ID in the 200
    	// range, so onTouch never reads the list.
    	if(m_RescentImgCount == 0) // 최신이미지가 없을 경우 처리
    	{
				RescentImgNoneText.setText(R.string.rescentnoneimg);
				RescentImgNoneText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_24)*0.666f);
				RescentImgNoneText.setWidth((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Width));
				RescentImgNoneText.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Left_Margin), 0, 0, 0);
				RescentImgNoneText.setTextColor(Color.rgb(109, 112, 113));
				RescentImgNoneText.setGravity(Gravity.CENTER);
				RescentImgLayout.setPadding(0, (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Top_Margin), 0, 0);
				RescentImgLayout.addView(RescentImgNoneText);
				m_MiniBlogTitleLayout.addView(RescentImgLayout);
    		
    	}
    	else if(m_RescentImgCount > 0) // 최신이미지가 1개 이상일 경우 처리
    	{
    		m_MiniBlogImg_Seq = new ArrayList<String>();
    		
    		// Only indices 0 to 2 create views and record a post sequence. m_MiniBlogImg_Seq index
    		// i matches the view ID RESCENT_IMG_ID plus i.
    		for(int i=0; i<m_RescentImgCount; i++)
    		{
    			if(i == 0)
    			{
    				RescentImageView_1 = new ImageView(this); 
    				RescentImageView_1.setLayoutParams(params);
    				RescentImageView_1.setId(i+RESCENT_IMG_ID);    // 최신이미지 ID를 셋팅한다.      
    				RescentImageView_1.setOnTouchListener(this);
    				RescentImg_1.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Img_Left_Margin_1), (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Img_Top_Margin), 0, 0);
    				RescentImg_1.addView(RescentImageView_1);
    				RescentImgLayout.addView(RescentImg_1);
    				m_MiniBlogImg_Seq.add(m_MiniBlogRecentImageDataSet.get_Rescent_Img_up(i).get_post_seq());
    			}
    			else if(i == 1)
    			{
    				RescentImageView_2 = new ImageView(this); 
    				RescentImageView_2.setLayoutParams(params);
    				RescentImageView_2.setId(i+RESCENT_IMG_ID);    // 최신이미지 ID를 셋팅한다.      
    				RescentImageView_2.setOnTouchListener(this);
    				RescentImg_2.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Img_Left_Margin_2), (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Img_Top_Margin), 0, 0);
    				RescentImg_2.addView(RescentImageView_2);
    				RescentImgLayout.addView(RescentImg_2);
    				m_MiniBlogImg_Seq.add(m_MiniBlogRecentImageDataSet.get_Rescent_Img_up(i).get_post_seq());
    			}
    			else if(i == 2)
    			{
    				RescentImageView_3 = new ImageView(this);
    				RescentImageView_3.setLayoutParams(params);
    				RescentImageView_3.setId(i+RESCENT_IMG_ID);    // 최신이미지 ID를 셋팅한다.      
    				RescentImageView_3.setOnTouchListener(this);
    				RescentImg_3.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Img_Left_Margin_3), (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Img_Top_Margin), 0, 0);
    				RescentImg_3.addView(RescentImageView_3);
    				RescentImgLayout.addView(RescentImg_3);
    				m_MiniBlogImg_Seq.add(m_MiniBlogRecentImageDataSet.get_Rescent_Img_up(i).get_post_seq());
    			}
    		}
    		
    		m_MiniBlogTitleLayout.addView(RescentImgLayout);
    	}
    }
    
    /**
     * Adds a divider, a header, and then either the "none" text or one row per post, up to
     * RESCENT_POSTS_CONTENTS_MAX.
     */
    public void setRescentPosts()
    {
    	/* 최신글 RelativeLayout 초기화 */
    	RelativeLayout m_Line = new RelativeLayout (this);   	
    	RelativeLayout RescentPostTitleLayout = new RelativeLayout (this);
    	RelativeLayout RescentPostNoneLayout = new RelativeLayout (this);
    	
    	/* 최신글 한줄 적용 */
    	ImageView RescentPostsLine = new ImageView(this);
    	TextView RescentPostTitleText = new TextView(this);
    	TextView RescentPostNoneText = new TextView(this);
    	
    	int rescentPostsCount = m_MiniBlogRecentPostsDataSet.get_Rescent_Posts().size(); // 최신글 갯수를 얻음

    	// Caps the number of rows. A server list of 8 posts shows the first 5.
    	if(rescentPostsCount > RESCENT_POSTS_CONTENTS_MAX)
    		rescentPostsCount = RESCENT_POSTS_CONTENTS_MAX;
			
    	RescentPostsLine.setBackgroundResource(R.drawable.ilchonline);
			m_Line.setPadding(0, (int)getResources().getDimension(R.dimen.miniBlog_Padding_Top_Margin_8), 0 , 0);
			m_Line.addView(RescentPostsLine);
			m_MiniBlogTitleLayout.addView(m_Line);
    	
    	RescentPostTitleText.setText(R.string.rescentposts);
    	RescentPostTitleText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_20)*0.666f);
    	RescentPostTitleText.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Title_Left_Margin), 0, 0, 0);
    	RescentPostTitleText.setTextColor(Color.rgb(109, 112, 113));
    	RescentPostTitleLayout.setPadding(0, (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Title_Top_Margin), 0, 0);
    	RescentPostTitleLayout.addView(RescentPostTitleText);
    	m_MiniBlogTitleLayout.addView(RescentPostTitleLayout);
    	
    	if(rescentPostsCount == 0)
    	{
    		RescentPostNoneText.setText(R.string.rescentnoneposts);
				RescentPostNoneText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_24)*0.666f);
				RescentPostNoneText.setWidth((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Width));
				RescentPostNoneText.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Left_Margin), 0, 0, 0);
				RescentPostNoneText.setTextColor(Color.rgb(109, 112, 113));
				RescentPostNoneText.setGravity(Gravity.CENTER);
				RescentPostNoneLayout.setPadding(0, (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Top_Margin), 0, 0);
				RescentPostNoneLayout.addView(RescentPostNoneText);
				m_MiniBlogTitleLayout.addView(RescentPostNoneLayout);
    	}
    	else if(rescentPostsCount > 0)
    	{
    		// Created only when there is at least one post. Rows add their sequence to it in index
    		// order, so its index matches the row ID minus RESCENT_POST_ID.
    		m_MiniBlogPost_Seq = new ArrayList<String>();
    		
    		for(int i=0; i<rescentPostsCount; i++)
    		{
    			setRescentPostsContent(i);
    		}
    	}
    }
    
    /**
     * Adds one post row: the title, cut to RESCENT_POSTS_CONTENTS_LENGTH_MAX characters with
     * "...", followed by the comment count as "[n]" in an accent color.
     */
    public void setRescentPostsContent(int index)
    {
    	/* 최신글 내용 RelativeLayout 초기화 */
    	RelativeLayout RescentPostContentLayout = new RelativeLayout (this);
    	TextView RescentPostContentText = new TextView(this);
    	
    	String temp = m_MiniBlogRecentPostsDataSet.get_Rescent_Posts(index).get_title();
    	
    	// Uses >=, so a 16-character title becomes its 16 characters plus "...", and a
    	// 20-character title is cut the same way.
    	if(temp.length() >= RESCENT_POSTS_CONTENTS_LENGTH_MAX) // 최신글 길이에 따른 처리
    	{
    		temp = temp.substring(0, RESCENT_POSTS_CONTENTS_LENGTH_MAX);
    		temp = temp + "...";
    	}
    	
    	RescentPostContentText.setText(temp);
    	RescentPostContentText.setTextColor(Color.rgb(26, 27, 28));
    	RescentPostContentText.setId(index+RESCENT_POST_ID);
    	RescentPostContentText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_28)*0.666f);
    	// The value 35 is in raw pixels and is not taken from a dimension resource like the other
    	// sizes.
    	RescentPostContentText.setMaxHeight(35);
    	RescentPostContentText.setOnClickListener(this);
    	
    	m_MiniBlogPost_Seq.add(m_MiniBlogRecentPostsDataSet.get_Rescent_Posts(index).get_post_seq());
    	
   		/* 댓글 수를 [n] 형태로 덧붙인다. */
  		SpannableStringBuilder sp2 = new SpannableStringBuilder("[" + m_MiniBlogRecentPostsDataSet.get_Rescent_Posts(index).get_comment_cnt() + "]");                            	
   		sp2.setSpan(new ForegroundColorSpan(Color.rgb(115, 153, 178)), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			RescentPostContentText.append(sp2);
			
    	RescentPostContentLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentPost_Content_Left_Margin), (int)getResources().getDimension(R.dimen.miniBlog_RecentPost_Content_Top_Margin), 0, 0);
    	RescentPostContentLayout.addView(RescentPostContentText);
    	m_MiniBlogTitleLayout.addView(RescentPostContentLayout);
    }
    
    /**
     * Adds a divider, a header, and then either the "none" text or up to
     * RESCENT_COMMENTS_CONTENTS_MAX comment rows. A 100px blank row is always added last as bottom
     * spacing.
     */
    public void setRescentComments()
    {
    	/* 댓글 RelativeLayout 초기화 */
    	RelativeLayout m_Line = new RelativeLayout (this);   	
    	RelativeLayout RescentCommentTitleLayout = new RelativeLayout (this);
    	RelativeLayout RescentCommentNoneLayout = new RelativeLayout (this);
    	RelativeLayout RescentCommentEmptyLayout = new RelativeLayout(this);
    	
    	/* 댓글 한줄 적용 */
    	ImageView RescentCommentsLine = new ImageView(this);
    	TextView RescentCommentTitleText = new TextView(this);
    	TextView RescentCommentNoneText = new TextView(this);
    	TextView RescentCommentEmptyText = new TextView(this);
    	
    	int rescentCommentsCount = m_MiniBlogRecenCommentsDataSet.get_Rescent_Comments().size(); // 댓글 갯수를 얻음
    	
    	if(rescentCommentsCount > RESCENT_COMMENTS_CONTENTS_MAX)
    		rescentCommentsCount = RESCENT_COMMENTS_CONTENTS_MAX;
			
    	RescentCommentsLine.setBackgroundResource(R.drawable.ilchonline);
			// The top padding here is 8 raw pixels. setRescentPosts uses a dimension resource for
			// the same gap instead.
			m_Line.setPadding(0, 8, 0 , 0);
			m_Line.addView(RescentCommentsLine);
			m_MiniBlogTitleLayout.addView(m_Line);
			
    	RescentCommentTitleText.setText(R.string.rescentcomments);
    	RescentCommentTitleText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_20)*0.666f);
    	RescentCommentTitleText.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Title_Left_Margin), 0, 0, 0);
    	RescentCommentTitleText.setTextColor(Color.rgb(109, 112, 113));
    	RescentCommentTitleLayout.setPadding(0, (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_Title_Top_Margin), 0, 0);
    	RescentCommentTitleLayout.addView(RescentCommentTitleText);
    	m_MiniBlogTitleLayout.addView(RescentCommentTitleLayout);
    	
    	if(rescentCommentsCount == 0)
    	{
    		RescentCommentNoneText.setText(R.string.rescentnonecomments);
    		RescentCommentNoneText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_24)*0.666f);
    		RescentCommentNoneText.setWidth((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Width));
    		RescentCommentNoneText.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Left_Margin), 0, 0, 0);
    		RescentCommentNoneText.setTextColor(Color.rgb(109, 112, 113));
    		RescentCommentNoneText.setGravity(Gravity.CENTER);
    		RescentCommentNoneLayout.setPadding(0, (int)getResources().getDimension(R.dimen.miniBlog_RecentImg_NoneContent_Top_Margin), 0, 0);
    		RescentCommentNoneLayout.addView(RescentCommentNoneText);
    		m_MiniBlogTitleLayout.addView(RescentCommentNoneLayout);
    	}
    	else if(rescentCommentsCount > 0)
    	{
    		// The two lists are filled together by setRescentCommentsContent, so both share the
    		// same index for each row.
    		m_MiniBlogComment_Seq = new ArrayList<String>();
    		m_MiniBlogComment_Title = new ArrayList<String>();
    		
    		for(int i=0; i<rescentCommentsCount; i++)
    		{
    			setRescentCommentsContent(i);
    		}
    	}
    	
    	// This spacer is added whether or not there are comments, so it always ends the table.
    	RescentCommentEmptyText.setHeight(100);
    	RescentCommentEmptyLayout.addView(RescentCommentEmptyText);
			m_MiniBlogTitleLayout.addView(RescentCommentEmptyLayout);
    }
    
    /**
     * Adds one comment row. The full text is stored in m_MiniBlogComment_Title before it is cut to
     * RESCENT_COMMENTS_CONTENTS_LENGTH_MAX characters plus "...".
     */
    public void setRescentCommentsContent(int index)
    {
    	/* 댓글 내용용 RelativeLayout 초기화 */
    	RelativeLayout RescentCommentContentLayout = new RelativeLayout (this);
    	TextView RescentCommentContentText = new TextView(this);
    	
    	String temp = m_MiniBlogRecenCommentsDataSet.get_Rescent_Comments_up(index).get_content();
    	m_MiniBlogComment_Title.add(temp); // 댓글 내용 셋팅
    	
    	// Uses a strict >, so an 18-character comment is shown whole. A 19-character comment
    	// becomes 18 characters plus "...".
    	if(temp.length() > RESCENT_COMMENTS_CONTENTS_LENGTH_MAX) // 댓글 길이에 따른 처리
    	{
    		temp = temp.substring(0, RESCENT_COMMENTS_CONTENTS_LENGTH_MAX);
    		temp = temp + "...";
    	}
    	
    	RescentCommentContentText.setText(temp);
    	RescentCommentContentText.setTextColor(Color.rgb(26, 27, 28));
    	RescentCommentContentText.setId(index+RESCENT_COMMENT_ID);
    	RescentCommentContentText.setTextSize(getResources().getDimension(R.dimen.miniBlog_Font_28)*0.666f);
    	RescentCommentContentText.setOnClickListener(this);
    	
    	m_MiniBlogComment_Seq.add(m_MiniBlogRecenCommentsDataSet.get_Rescent_Comments_up(index).get_post_seq());
    	
    	RescentCommentContentLayout.setPadding((int)getResources().getDimension(R.dimen.miniBlog_RecentPost_Content_Left_Margin), (int)getResources().getDimension(R.dimen.miniBlog_RecentPost_Content_Top_Margin), 0, 0);
    	RescentCommentContentLayout.addView(RescentCommentContentText);
    	m_MiniBlogTitleLayout.addView(RescentCommentContentLayout);
    }
    
    @Override
    public void onClick(View v)
    {
    	// Routes the click by ID range. The back button's resource ID is compared first,
    	// separately from the numeric ranges.
    	int valueID = v.getId();
  		    		
  		/* 클릭된 버튼의 아이디에 따른 처리 부분 (Back 버튼, 미니홈피 대메뉴 버튼, 최신글 버튼, 최신글 댓글 버튼) */
  		if(valueID == R.id.MiniBlogBack)                          // 미니홈피 백버튼이 클릭되었을 경우
    	{
    		finish();                                               // 백버튼이면 Activity를 종료한다.
    	}
  		else if((valueID >= BUTTON_ID) && (valueID < RESCENT_IMG_ID))       // 미니홈피 대메뉴 버튼이 클릭되었을 경우
    	{
    		// The menu type codes are "2" for the guest book, "3" for photo view, "4" for contact,
    		// and anything else opens the small menu contents.
    		if(m_MiniBlogButtonLmenu_Type.get(valueID-BUTTON_ID).equals("2")) // 방명록 대메뉴 선택시
    		{
    			m_intent = new Intent(this, GuestBookForm.class);                     // 인텐트 객체에 접근한다.
    			m_intent.putExtra("visitbook_Cmn", m_Blog_Id);                        // 방문자록 API에서 사용되는 방문자 키를 넘기기 위함
	    		m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                    // Intent.setFlags 실행시 Top 플래그값을 준다.
	    		startActivity(m_intent);                                              // 인텐트에 있는 Activity를 실행한다.
    		}
    		else if(m_MiniBlogButtonLmenu_Type.get(valueID-BUTTON_ID).equals("3")) // 포토뷰 보기 대메뉴 선택시
    		{
					m_intent = new Intent(this, MiniBlogPicViewForm.class);               // 인텐트 객체에 접근한다.
					// The photo view screen is opened with the data of the first button whose type
					// is "0". If there is no such button, nothing is started.
					for(int i = 0; i < m_MiniBlogButtonLmenu_Type.size(); i++)
					{
						if(m_MiniBlogButtonLmenu_Type.get(i).toString().equals("0"))
						{
							m_intent.putExtra("MainId", m_Blog_Id);                             // 블로그 ID를 넘긴다.
							m_intent.putExtra("MenuId", m_MiniBlogButtonLmenu_Seq.get(i).toString());                  // 미니홈피 대메뉴 순번 (Index)
							m_intent.putExtra("MenuName", m_MiniBlogButtonLmenu_Name.get(i).toString());               // 미니홈피 대메뉴명
							m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                  // Intent.setFlags 실행시 Top 플래그값을 준다.
							startActivity(m_intent);   
							break;
						}
					}
    		}
    		else if(m_MiniBlogButtonLmenu_Type.get(valueID-BUTTON_ID).equals("4")) // 연락하기 대메뉴 선택시
    		{
    			m_intent = new Intent(this, MiniContactForm.class);                     // 인텐트 객체에 접근한다.
    			m_intent.putExtra("MainId", m_Blog_Id);                        // 블로그 ID를 넘긴다.
	    		m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                    // Intent.setFlags 실행시 Top 플래그값을 준다.
	    		startActivity(m_intent);                                              // 인텐트에 있는 Activity를 실행한다.
    		}
    		else
    		{
    			m_MiniBlogSmenu = new MiniBlogSmenu();                                // 미니홈피 대메뉴의 Smenu 정보를 제어하는 객체를 생성한다.
      		// This is a synchronous request made on the click. Its status replaces netResult, and
      		// the contents screen opens only when it returns 200.
      		netResult = m_MiniBlogSmenu.connect(this, m_authKey, m_Blog_Id, m_MiniBlogButtonLmenu_Seq.get(valueID-BUTTON_ID).toString());  // 선택된 대메뉴의 Smenu 정보를 네트워크에 요청한다.
      		if(netResult == 200) // 네트워크에서 읽어들인 결과값을 체크한다.
      		{
      			m_MiniBlogSmenuDataSet = m_MiniBlogSmenu.parsedData();              // 미니홈피 데이터셋 객체에 접근하고, 초기화 후, 파싱한 결과값을 할당한다.
      			// The name comparison inside this loop has no effect. Only the first small menu
      			// entry is used below.
      			for (int i = 0; i < m_MiniBlogSmenuDataSet.get_Smenu().size(); i++) // 대메뉴명 비교 결과는 사용되지 않는다.
      			{
      				String compare_Temp = m_MiniBlogSmenuDataSet.get_lmenu_nm();
      				
      				if(compare_Temp.equals(m_MiniBlogButtonLmenu_Name.get(valueID-BUTTON_ID).toString()))
      				{
      				}
      			}
	      				
	      		/* 각각의 버튼에 따른 화면 처리 상세 내용 Activity Switching */
	      		m_intent = new Intent(this, MiniblogContentsViewForm.class);                      // 컨텐츠 보기 화면을 열어준다.
						m_intent.putExtra("MainId", m_Blog_Id);
						m_intent.putExtra("MenuId", m_MiniBlogButtonLmenu_Seq.get(valueID-BUTTON_ID).toString());                  // 미니홈피 대메뉴 순번 (Index)
						m_intent.putExtra("MenuName", m_MiniBlogButtonLmenu_Name.get(valueID-BUTTON_ID).toString());               // 미니홈피 대메뉴명
						// Reads small menu entry 0. A menu with none opens the contents screen with no
						// small menu, as its "All" type fetches by the main menu alone.
						boolean noSmenu = m_MiniBlogSmenuDataSet.get_Smenu().isEmpty();
						m_intent.putExtra("SMenuId", noSmenu ? null : m_MiniBlogSmenuDataSet.get_Smenu_up(0).get_smenu_seq());                     // 미니홈피 소메뉴 순번 (Index)
						m_intent.putExtra("SMenuName", noSmenu ? null : m_MiniBlogSmenuDataSet.get_Smenu_up(0).get_menu_nm());                     // 미니홈피 소메뉴명
						m_intent.putExtra("contnetType", "All");                                          // 컨텐츠뷰 타입
						m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                               // Intent.setFlags 실행시 Top 플래그값을 준다.
	    			startActivity(m_intent);        
      		}
    		}
    	}
  		else if((valueID >= RESCENT_POST_ID) && (valueID < RESCENT_COMMENT_ID) )               // 미니홈피 최신글 버튼이 클릭되었을 경우
  		{
  			m_intent = new Intent(this, BlogDetailViewForm.class);
    		m_intent.putExtra("Cmn", m_Blog_Id);
  			// The row ID minus RESCENT_POST_ID gives the index into m_MiniBlogPost_Seq.
  			m_intent.putExtra("Post_Seq", m_MiniBlogPost_Seq.get(valueID-RESCENT_POST_ID));
    		m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(m_intent);
  		}
  		else if((valueID >= RESCENT_COMMENT_ID) && (valueID < POPUP_YES_BUTTON_ID) )               // 미니홈피 최신글 댓글 버튼이 클릭되었을 경우
  		{
  			m_intent = new Intent(this, BlogReplyForm.class);
    		m_intent.putExtra("Cmn", m_Blog_Id);
  			m_intent.putExtra("PostNumber", m_MiniBlogComment_Seq.get(valueID-RESCENT_COMMENT_ID));
  			// Title and Message both receive the full, untruncated comment text.
  			m_intent.putExtra("Title", m_MiniBlogComment_Title.get(valueID-RESCENT_COMMENT_ID));
  			m_intent.putExtra("Message", m_MiniBlogComment_Title.get(valueID-RESCENT_COMMENT_ID));
    		m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(m_intent);
  		}
  		else if(valueID == POPUP_YES_BUTTON_ID) // 팝업의 '예' 버튼이 클릭되었을 경우
    	{
    		// DialBox is only set when the logout popup has been shown, and IDs 500 and 501 only
    		// come from that popup.
    		boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
    		DialBox.dismiss();
    		
    		// With auto login on, the flag is cleared before returning to the start screen, so the
    		// next launch asks for login again. Both branches open Minihompy with CLEAR_TOP and
    		// finish this screen.
    		if(autoLoginValue)
    		{
    			SharedPreferences settings = getSharedPreferences("cylogindata", MODE_PRIVATE);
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
    	else if(valueID == 501) // 팝업의 '아니요' 버튼이 클릭되었을 경우
    	{
    		DialBox.dismiss();
    	} 
  		
    }
    
    /* 미니홈피 소프트 키 이벤트 Method */
  	@Override
    public void SoftKeyEvent(int resid)
		{
			// The resid value is the drawable that was passed to SoftKeyControl, so each branch
			// matches one of the icons set in onCreate.
			if(resid == R.drawable.common_softkey_bt_list_more) // 더보기 버튼 클릭시
			{
				m_PopupMenu.showAtLocation(m_miniBlogFormLayout, Gravity.NO_GRAVITY, 0, 0); // 팝업메뉴를 띄운다.
			}
			else if(resid == R.drawable.bt_softkey_logout)
			{
				m_QuestionPopup = new MiddleText(this);
				
				String[] file = {"예", "아니요"}; // 팝업 버튼 텍스트
		    
				m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
				m_QuestionPopup.setCompClickListener(this);
				m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext), 
						(int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), 
						(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
				m_QuestionPopup.setButtonText(file);
				m_QuestionPopup.setButtontype(1);
				m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
				m_QuestionPopup.displayPopup();
	    
				DialBox = new DialMsgBox(this);
				DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				DialBox.show();
			}
			else if(resid == R.drawable.bt_softkey_mycyworld) //  나의 싸이월드를 클릭했을 경우
			{
				m_intent = new Intent(this, MycyworldMainForm.class);
				startActivity(m_intent);
    		finish();
			}
			else if(resid == R.drawable.bt_softkey_neighborhood) // 이웃을 클릭했을 경우
			{
				m_intent = new Intent(this, IlchonForm.class);
				startActivity(m_intent);
			}
			else if(resid == R.drawable.bt_softkey_myblog) // 내 블로그를 클릭했을 경우
			{
				// Finishes this instance and opens a new one with the user's own main ID. This
				// replaces the blog being viewed instead of stacking on top of it.
				finish();
				
				m_intent = new Intent(this, MiniBlogForm.class);	// 내 블로그 화면을 연다.
				m_intent.putExtra("MainId", m_CyMainId);
				startActivity(m_intent);
			}
			else if(resid == R.drawable.bt_softkey_myhomepy) // 내 미니홈피를 클릭했을 경우
			{
				m_intent = new Intent(this, MyMinihompyForm.class);
				m_intent.putExtra("MainId", m_CyMainId);
				startActivity(m_intent);
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			int valueID = v.getId();
			
			// Returning true for a move on the intro text consumes the drag, which the scrolling
			// movement method set in setProfileArea then handles.
			if(valueID == TITLE_ID && event.getAction() == MotionEvent.ACTION_MOVE) 
			{
	  		return true;
	  	}
			else if((valueID >= RESCENT_IMG_ID) && (valueID < RESCENT_POST_ID) )
			{
				m_intent = new Intent(this, BlogDetailViewForm.class);
				m_intent.putExtra("Cmn", m_Blog_Id);
				m_intent.putExtra("Post_Seq", m_MiniBlogImg_Seq.get(valueID-RESCENT_IMG_ID));
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
	  	}

			return false;
		}

		/* 네트워크 팝업 이벤트 Method */
		@Override
		public void netPopupEvent(int netEvent)
		{
			// Any network popup event closes this screen.
			finish();
		}
		
		/**
		 * Loads the door image and the recent images off the UI thread while a progress dialog is
		 * shown. Each loaded slot is published so the UI thread can set it on its view.
		 */
		private class MiniBlogTask extends AsyncTask<Void, Integer, Void> // 미니블로그 이미지 비동기 로딩을 위해 AsyncTask 설정
		{
			/* 미니블로그 프로그레스 다이얼로그를 비동기적으로 세팅한다. */
			private ProgressDialog Dialog = new ProgressDialog(MiniBlogForm.this);
			
			@Override
			protected void onPreExecute() 
			{
				Dialog.setMessage("Loading...");
				Dialog.show();
			}
			
			@Override
			protected void onPostExecute(Void result) 
			{
				Dialog.dismiss();
			}
			
			@Override
			protected Void doInBackground(Void... unused) 
			{
				// Slot 0 is the door slot, counted even when the profile has no image (its view then
				// shows the default image). For example, with 3 recent images, four slots are loaded.
				image_Count = image_Count + 1;
				
				if(m_RescentImgCount > 0) // 최신글 이미지가 존재할 경우
				{
					image_Count  = image_Count + m_RescentImgCount;
				}
				
				draw = new Drawable[image_Count];
				
				for(int i=0; i<image_Count; i++)
				{
					// Slot 0 always loads the profile image, and slot i loads recent image i-1.
					// This mapping matches the view mapping in onProgressUpdate.
					if(i == 0)
					{
						draw[i] = Utils.loadDrawable(m_Context, m_MiniBlogProfileData.get_image());
					}
					else
					{
						draw[i] = Utils.loadDrawable(m_Context, m_MiniBlogRecentImageDataSet.get_Rescent_Img_up(i-1).get_image());
					}
					
					publishProgress(i);
				}
				
				return null;
			}
			
			/**
			 * Runs on the UI thread. Index 0 sets the door view and indices 1 to 3 set the three
			 * recent image views. A null drawable shows the loading icon instead.
			 */
			@Override
	    public void onProgressUpdate(Integer... listIndex) 
	    {
				if(listIndex[0] == 0) // 문패 이미지 세팅
				{
					if(m_MiniBlogProfileData.get_image() != null) // 문패 이미지가 존재할 경우
					{
						if(draw[listIndex[0]] != null)
						{
							m_MiniBlogDoorImg.setImageDrawable(draw[listIndex[0]]);
						}
						else
						{
							m_MiniBlogDoorImg.setImageResource(R.drawable.common_loading_medium_icon);
						}
					}
					else
					{
						// When the profile has no image, the door view shows the default image
						// instead.
						m_MiniBlogDoorImg.setImageResource(R.drawable.minihompy_default_image_a);
					}
				}
				else if(listIndex[0] == 1) // 최신글 이미지 세팅
				{
					if(draw[listIndex[0]] != null)
					{
						RescentImageView_1.setImageDrawable(draw[listIndex[0]]);
					}
					else
					{
						RescentImageView_1.setImageResource(R.drawable.common_loading_medium_icon);
					}
				}
				else if(listIndex[0] == 2) // 최신글 이미지 세팅
				{
					if(draw[listIndex[0]] != null)
					{
						RescentImageView_2.setImageDrawable(draw[listIndex[0]]);
					}
					else
					{
						RescentImageView_2.setImageResource(R.drawable.common_loading_medium_icon);
					}
				}
				else if(listIndex[0] == 3) // 최신글 이미지 세팅
				{
					if(draw[listIndex[0]] != null)
					{
						RescentImageView_3.setImageDrawable(draw[listIndex[0]]);
					}
					else
					{
						RescentImageView_3.setImageResource(R.drawable.common_loading_medium_icon);
					} 	  
				}
			}
		}

		@Override
		public void PopupMenuEvent(View view, int itemIndex) 
		{
			// The item indices follow the order of the main_more array: 0 opens version info and 1
			// shows the same logout popup as the logout soft key.
			if(itemIndex == 0)
			{
				m_intent = new Intent(this, VersionInfoForm.class);
				startActivity(m_intent);
			} else if(itemIndex == 1) {
				m_QuestionPopup = new MiddleText(this);
				
				String[] file = {"예", "아니요"}; // 팝업 버튼 텍스트
		    
				m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
				m_QuestionPopup.setCompClickListener(this);
				m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext), 
						(int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), 
						(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
				m_QuestionPopup.setButtonText(file);
				m_QuestionPopup.setButtontype(1);
				m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
				m_QuestionPopup.displayPopup();
	    
				DialBox = new DialMsgBox(this);
				DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				DialBox.show();
			}
		}
}
