/*
 * Shows one blog category's posts as a paged list with a header, a folder label, a popup menu and
 * a softkey bar. onCreate first calls getLoginData, which reads the auth key from shared
 * preferences and the blog and menu ids from the intent. It then runs a chain of network fetches
 * (main id, post list, categories, profile), and each fetch runs only after the one before it
 * returned 200. The UI is built only when that chain ends with netResult at 200. onResume then
 * fetches the current page again and rebuilds the rows and the page control, and EventListener
 * does the same when the page changes. Clicks are sorted by view id: fixed resource ids for the
 * header buttons, 100+row for post bodies, 200+row for comment buttons, and 300 and 301 for the
 * logout dialog.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MiniBlogContentsViewDataSet;
import com.pelridor.minihompy.parser.MiniBlogLmenuDataSet;
import com.pelridor.minihompy.parser.MiniBlogProfileDataSet;
import com.pelridor.minihompy.parser.MiniBlogSmenuDataSet;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.pm.MiniBlogContentsView;
import com.pelridor.minihompy.pm.MiniBlogContentsViewSmenu;
import com.pelridor.minihompy.pm.MiniBlogLmenu;
import com.pelridor.minihompy.pm.MiniBlogProfile;
import com.pelridor.minihompy.pm.MiniBlogSmenu;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * The page control, popup menu, softkey bar and network error popup each report back through one
 * of these listener interfaces, and all of them are handled by this activity.
 */
public class MiniblogContentsViewForm extends Activity implements View.OnClickListener, SoftKeyControl.SoftkeyEventListener, View.OnTouchListener, PageControlEventListener, PopupMenuWindow.PopupMenuEventListener, MiniHompyNetPopupManager.NetPopupEventListener 
{

	/**
	 * Caps the rows built per page, so row indexes run 0..8 and the ids 100..108 and 200..208 stay
	 * below the next id base.
	 */
	private static final int MINIBLOGCONTENTS_MAX_COUNT	= 9;
	/**
	 * Base id for post body views: a body at row r gets id 100+r, and onClick recovers r by
	 * subtracting this. The range [100,200) is used for bodies.
	 */
	private static final int CONTENT_ID	= 100;
	/**
	 * Base id for comment buttons: a row r button gets 200+r, and onClick handles the range
	 * [200,300) as comment clicks.
	 */
	private static final int CONTENT_BUTTON_ID	= 200;	
	/**
	 * Given to the logout MiddleText through setCompId; onClick treats 300 as the confirm button
	 * and 301 as the button that only closes the dialog.
	 */
	private static final int POPUP_YES_BUTTON_ID = 300; 
	
	// 저장된 로그인 정보를 읽는다.
	private SharedPreferences m_loginInfo = null;
	
	/**
	 * Read from preferences under "authkey" with an empty default, and passed to every connect
	 * call in this class.
	 */
	private String m_authKey = null;
	/**
	 * Shared by the incoming intent and every outgoing one; each click or menu handler overwrites
	 * it before starting an activity.
	 */
	private Intent m_intent = null;
	// 넘어온 데이타 
	private String m_blog_ID = null;				// blog_id
	private String m_blog_Name = null;				// blog_name
	private String m_CyMainId = null;				// blog_main_id
	private String m_lmenu_num = null;				// 1단계 카테고리 번호
	private String m_menuName = null;				// 1단계 카테고리 명
	private String m_smenuSeq = null;				// 2단계 카테고리 번호
	private String m_smenuName = null;				// 2단계 카테고리 명
	/**
	 * getLoginData sets "All" and then overwrites it with the extra read under the exact key
	 * "contnetType", which PopupMenuEvent also uses. "All" fetches by category only, and "Each"
	 * also sends the sub-menu seq.
	 */
	private String m_contentType = null;			// All / Each
	private String m_cmn = null;
	private String m_MyblogId = null;
	private MiniBlogContentsView m_MiniBlogContentsView = null;								//최신순 미니블로그 컨텐츠 뷰 HTTP UTL Connect
	private MiniBlogContentsViewSmenu  m_MiniBlogContentsViewSmenu = null;					//각가게시물 미니블로그 컨텐츠 뷰 HTTP UTL Connect
	private MainId m_MainId = null;															//홈피유저 유무 확인 MainId connect 
	private MainIdDataSet m_MainIdDataSet = null;
	private MiniBlogContentsViewDataSet m_MiniBlogContentsViewDataSet = null;				//miniblog 목록 리스트 dataset
	private MiniBlogLmenu m_MiniBlogLmenu = null;											//miniblog 카테고리 메뉴
	private MiniBlogLmenuDataSet m_MiniBlogLmenuDataSet = null;								//miniblog 카테고리 메뉴 dataset
	private MiniBlogSmenu m_MiniBlogSmenu = null;											//miniblog 서브카테고리 메뉴
	private MiniBlogSmenuDataSet m_MiniBlogSmenuDataSet = null;								//miniblog 서브카테고리 메뉴 dataset
	private MiniBlogProfile m_MiniBlogProfile = null;										//miniblog 프로파일 정보
	private MiniBlogProfileDataSet m_MiniBlogProfileDataSet = null;							//miniblog 프로파일 정보 dataset
	
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;	//HTTP UTL Connect Error Popup
	/**
	 * Status of the most recent connect call; 200 means success. onCreate builds its views only
	 * when this is 200 after getLoginData.
	 */
	private int netResult = 0;															//HTTP UTL Connect Status 
	/**
	 * Created lazily by ShowHourGlass and reused until CloseHourGlass dismisses it and clears the
	 * field.
	 */
	private ProgressDialog	m_Hourglass	= null;
	
	private MiniBlogContentsViewTask m_MiniBlogContentsViewTask = null;
	
	private LinearLayout m_MiniBlogContentsViewLayout = null;			//mini blog 게시물 list layout
	private ImageView	m_MiniBlogContentsViewTopBackImg = null;
	private ImageButton m_MiniBlogContentsViewBack = null;				//이전 뒤로가기 버튼
	private TextView m_MiniBlogContentsViewTitleName = null;			//타이틀명 
	private ImageButton m_MiniBlogContentsViewWrite = null;				//글쓰기 버튼
	private ImageView m_MiniBlogContentsViewFolderBackImg = null;
	private TextView m_MiniBlogContentsViewFolderTitle = null;			//폴더선택 타이틀 
	private ImageButton m_MiniBlogContentsViewInputBox = null;
	private TextView m_MiniBlogContentsViewFolderName = null;			//폴더명
	private TableLayout m_MiniBlogContentsViewListLayout = null;
	private TextView m_MiniBlogContentsViewNoContent = null;			//::===게시물이 없습니다.
	
	/**
	 * These five lists run in parallel, with index r holding data for row r; setMiniBlogContents
	 * recreates them so the indexes match the view ids of the current page.
	 */
	private ArrayList<String> m_MiniBlogContentsListSeq = null;					//포스트 순번 SEQ
	private ArrayList<String> m_MiniBlogContentsListTitle = null;				//포스트 제목
	private ArrayList<String> m_MiniBlogContentsListType = null;				//::포스트 타입
	private ArrayList<String> m_MiniBlogContentsListContent = null;				//::포스트 내용
	private ArrayList<String> m_MiniBlogContentsList_CommentCnt = null;			//::포스트 댓글 갯수
	
	/**
	 * Set once in onCreate from the first fetched dataset. onResume shows the no-content message
	 * when it is 0 and builds the page control with it otherwise.
	 */
	int m_PageNum = 0;					//::==총 페이지수
	/**
	 * One-based page number, sent as a string to each list fetch; onResume uses it to fetch the
	 * same page again.
	 */
	int m_Current_PageNum = 1;			//::==현재 페이지수
	
	private PopupWindow m_PopupMenu = null;					//메뉴버튼 눌렀을때 팝업메뉴 
	private PopupMenuWindow 	m_popwindow= null;			//메뉴 팝업을 Screen에 보여준다.
	private String[] m_PopupString = null;					//팝업메뉴 문자열
	/**
	 * Holds the raw category count at first; onCreate later sets it to the kept category count
	 * plus one, which is the popup slot of version info.
	 */
	private int m_LmenuCount	= 0;
	/**
	 * Seq and Name get one entry per kept category, while SeqType gets one entry per popup slot,
	 * including the home, version info and logout slots.
	 */
	private ArrayList<String> m_PopupMenu_Lmenu_Seq = null;
	private ArrayList<String> m_PopupMenu_Lmenu_Name = null;		//::메뉴제목	
	private ArrayList<String> m_PopupMenu_Lmenu_SeqType = null;		//::타입 (2 ==> guestbook)..
	
	private PageControl m_MiniBlogContentsViewPageControl = null;		//계시물 페이징
	private TextView m_MiniBlogContentsViewEmptyText = null;
	
	private RelativeLayout softkey = null; 					// 소프트키 페이지 출력 레이아웃
	
	private MiddleText m_QuestionPopup = null;
	/**
	 * Holds the logout dialog from PopupMenuEvent so that onClick can dismiss it on either button.
	 */
	private DialMsgBox DialBox = null;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miniblogcontentsview);
		
		// Only a request to the VM to collect garbage; it does not change what the screen does.
		System.gc();
        
		//userinfo 및 intent data 취득 및 No Content 일 경우 처리..
		getLoginData();
		// If any fetch in getLoginData failed, no view is bound here, and the error popup set up
		// there closes the screen through netPopupEvent.
		if(netResult==200)
		{
			// Integer.parseInt throws if the server's totalPage is not a plain number.
			m_PageNum = Integer.parseInt(m_MiniBlogContentsViewDataSet.get_totalPage());	
			//Object Instance Create ...
			m_MiniBlogContentsViewLayout = (LinearLayout)findViewById(R.id.MiniBlogContentsViewLayout);
			m_MiniBlogContentsViewTopBackImg = (ImageView)findViewById(R.id.MiniBlogContentsViewTopBackImg);
			m_MiniBlogContentsViewBack = (ImageButton)findViewById(R.id.MiniBlogContentsViewBack);
			m_MiniBlogContentsViewTitleName = (TextView)findViewById(R.id.MiniBlogContentsViewTitleName);
			m_MiniBlogContentsViewWrite = (ImageButton)findViewById(R.id.MiniBlogContentsViewWrite);
			// The write button stays visible only when Utils.IsMyBlog accepts this blog id.
			if(!Utils.IsMyBlog(this,m_blog_ID)){
				m_MiniBlogContentsViewWrite.setVisibility(View.GONE);
				
			}
			m_MiniBlogContentsViewFolderBackImg = (ImageView)findViewById(R.id.MiniBlogContentsViewFolderBackImg);
			m_MiniBlogContentsViewFolderTitle = (TextView)findViewById(R.id.MiniBlogContentsViewFolderTitle);
			m_MiniBlogContentsViewInputBox = (ImageButton)findViewById(R.id.MiniBlogContentsViewInputBox);
			m_MiniBlogContentsViewFolderName = (TextView)findViewById(R.id.MiniBlogContentsViewFolderName);
			m_MiniBlogContentsViewListLayout  = (TableLayout)findViewById(R.id.MiniBlogContentsViewListLayout);
			
			m_MiniBlogContentsViewBack.setOnClickListener(this);
			m_MiniBlogContentsViewWrite.setOnClickListener(this);
			
			
			// Owner titles are cut at 9 characters. A 10-character menu name becomes its first 9
			// characters plus "...", and a name of exactly 9 characters also gets "..." appended.
			if(Utils.IsMyBlog(this, m_blog_ID))
			{
				
				//메뉴명 글자수 초과 제한 
				if(m_menuName.length()>=9)
				{
					m_menuName = m_menuName.substring(0, 9);
					m_menuName += "...";
				}
				
				m_MiniBlogContentsViewTitleName.setText(m_menuName);
				
			}
			else
			{
				// temp_title is measured before any shortening, and it decides whether the menu
				// part is cut.
				String temp_title = m_blog_Name+"님의 "+m_menuName;
				SpannableStringBuilder sp1 = new SpannableStringBuilder(m_blog_Name);
		        sp1.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.miniBlog_Font_32)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        
				// Once "name님의 menu" reaches 12 characters, a menu name of at least 5 characters
				// is cut to 5.
				if(temp_title.length()>=12 && m_menuName.length()>=5)
				{
					m_menuName = m_menuName.substring(0, 5);
					m_menuName += "...";
				}
		        // Worked case: a 3-character name and a 9-character menu give a temp_title of
		        // 3+3+9=15 characters, so the menu becomes its first 5 characters plus "...".
		        SpannableStringBuilder sp2 = new SpannableStringBuilder("님의 "+m_menuName);
			    sp2.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.miniBlog_Font_20)), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			       
			    
				// The two spans are appended in order, so the name keeps the font_32 size and the
				// suffix keeps the font_20 size inside one TextView.
				m_MiniBlogContentsViewTitleName.append(sp1);
				m_MiniBlogContentsViewTitleName.append(sp2);
				
			}	
			
			
			// getDimension returns pixels, while setTextSize(float) reads its value as scaled
			// pixels; every text size in this class is scaled by 0.666F the same way.
			m_MiniBlogContentsViewTitleName.setTextSize(getResources().getDimension(R.dimen.miniBlogContentView_Main_Title_Font_Size)*0.666F);
			m_MiniBlogContentsViewTitleName.setWidth((int)getResources().getDimension(R.dimen.miniBlogContentView_Main_Title_Width));
			m_MiniBlogContentsViewTitleName.setSingleLine();
			m_MiniBlogContentsViewTitleName.setGravity(Gravity.CENTER);
			m_MiniBlogContentsViewTitleName.setTextColor(Color.rgb(248, 245, 245));
			
			
			m_MiniBlogContentsViewFolderTitle.setText(R.string.folderselect);
			m_MiniBlogContentsViewFolderTitle.setTextSize(getResources().getDimension(R.dimen.miniBlogContentView_Folder_Title_Font_Size)*0.666F);
			m_MiniBlogContentsViewFolderTitle.setTextColor(Color.rgb(26, 27, 28));
			
			m_MiniBlogContentsViewInputBox.setOnClickListener(this);
			
			// Uses m_menuName after any shortening above, so the folder label shows the same cut
			// text as the title.
			m_MiniBlogContentsViewFolderName.setText(m_menuName);
			m_MiniBlogContentsViewFolderName.setTextSize(getResources().getDimension(R.dimen.miniBlogContentView_Folder_Name_Font_Size)*0.666F);
			m_MiniBlogContentsViewFolderName.setTextColor(Color.rgb(156, 156, 156));
			
			
			// Appends the total post count in brackets in its own colour; a count of 42 shows as "
			// (42)".
			SpannableStringBuilder sp = new SpannableStringBuilder(" ("+m_MiniBlogContentsViewDataSet.get_totalCount()+")");
	        sp.setSpan(new ForegroundColorSpan(Color.rgb(115, 153, 178)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_MiniBlogContentsViewFolderName.append(sp);
			
			
			m_LmenuCount = m_MiniBlogLmenuDataSet.get_Lmenu().size();
			
			//popup menu 생성..
			if(Utils.IsBlogMainId(this,m_blog_ID))
			{
				// Both branches allocate the same size, and the array is replaced once the kept
				// category count is known.
				m_PopupString = new String[m_LmenuCount+2];				
			}else{
				m_PopupString = new String[m_LmenuCount+2];								
			}
			
			m_PopupMenu_Lmenu_Seq = new ArrayList<String>();
			m_PopupMenu_Lmenu_Name = new ArrayList<String>();
			m_PopupMenu_Lmenu_SeqType = new ArrayList<String>();
			
			ArrayList<String> lmenu_Temp_Name = new ArrayList<String>();
			ArrayList<String> lmenu_Temp_Seq = new ArrayList<String>();
			ArrayList<String> lmenu_Temp_RequireType = new ArrayList<String>();

			
			// This local object is separate from the field of the same name; it fetches the
			// profile again, and its name is used in the visitor menu labels.
			MiniBlogProfile m_MiniBlogProfile = new MiniBlogProfile();
			m_MiniBlogProfile.connect(this, m_authKey, m_blog_ID);
			String name = m_MiniBlogProfile.parsedData().get_name();
			

			//홈페이지용 메뉴를 링크 requiretype(1) 값에 해당하는 것들은 빼고 만든다.
			for(int i=0;i<m_LmenuCount;i++)
			{	
				// Categories whose require_type is "1" are left out; every kept one adds one entry
				// to each temp list and to m_PopupMenu_Lmenu_Name, so their indexes line up.
				if(!m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1"))
				{
					lmenu_Temp_Seq.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_lmenu_seq());
					m_PopupMenu_Lmenu_Name.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());
					if(Utils.IsBlogMainId(this, m_blog_ID))
					{
						// The owner's labels get the prefix "내", and a visitor's labels get the
						// profile name plus "님".
						lmenu_Temp_Name.add("내"+m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());						
					}
					else
					{
						lmenu_Temp_Name.add(name+"님"+m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());
					}
					lmenu_Temp_RequireType.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type());
				}
			}				
			
			// The listener is set before the items are made, so PopupMenuEvent receives the tapped
			// slot index.
			m_popwindow = new PopupMenuWindow(this);		
			m_popwindow.SetPopupMenuEventListener(this);	
			
			// Worked case: 5 categories with one of type "1" leave 4 kept. m_LmenuCount becomes 5
			// and the array has 7 slots: 0 home, 1 to 4 categories, 5 version info and 6 logout.
			m_LmenuCount = lmenu_Temp_Name.size()+1;
			m_PopupString = new String[m_LmenuCount+2];
			if(Utils.IsBlogMainId(this,m_blog_ID))
			{
				// Slot layout: 0 is blog home, 1..m_LmenuCount-1 are categories, then version
				// info, then logout. m_PopupMenu_Lmenu_SeqType gets exactly one entry per slot, so
				// PopupMenuEvent can index it by itemIndex. Category slot k reads temp entry k-1.
				for(int index=0;index<m_LmenuCount+2;index++)
				{				
					if(index==0)
					{
						m_PopupString[index] =  getResources().getString(R.string.bloh_home);
						m_PopupMenu_Lmenu_SeqType.add("bloghome");
					}
					else if(index>0 && index <m_LmenuCount)
					{
						m_PopupString[index] =  lmenu_Temp_Name.get(index-1).toString();
						m_PopupMenu_Lmenu_Seq.add(lmenu_Temp_Seq.get(index-1).toString());
						m_PopupMenu_Lmenu_SeqType.add(lmenu_Temp_RequireType.get(index-1).toString());
					}
					else if(index == m_LmenuCount)
					{
						m_PopupString[index] =  getResources().getString(R.string.versioninfo);
						m_PopupMenu_Lmenu_SeqType.add("verinfo");
					}
					else if(index == m_LmenuCount+1)
					{
						m_PopupString[index] =  getResources().getString(R.string.logout);
						m_PopupMenu_Lmenu_SeqType.add("logout");
					}
				}
			}else{
				// Same slot layout as the owner branch; only slot 0 differs, where the profile
				// name is put before the blog home label.
				for(int index=0;index<m_LmenuCount+2;index++)
				{				
					if(index==0)
					{
						m_PopupString[index] =  name+"님 "+getResources().getString(R.string.bloh_home);
						m_PopupMenu_Lmenu_SeqType.add("bloghome");
					}
					else if(index>0 && index <m_LmenuCount)
					{
						m_PopupString[index] =  lmenu_Temp_Name.get(index-1).toString();
						m_PopupMenu_Lmenu_Seq.add(lmenu_Temp_Seq.get(index-1).toString());
						m_PopupMenu_Lmenu_SeqType.add(lmenu_Temp_RequireType.get(index-1).toString());
					}
					else if(index == m_LmenuCount)
					{
						m_PopupString[index] =  getResources().getString(R.string.versioninfo);
						m_PopupMenu_Lmenu_SeqType.add("verinfo");
					}
					else if(index == m_LmenuCount+1)
					{
						m_PopupString[index] =  getResources().getString(R.string.logout);
						m_PopupMenu_Lmenu_SeqType.add("logout");
					}
				}	
			}

			// The popup is built once here from the finished array; SoftKeyEvent only shows it.
			m_PopupMenu = m_popwindow.MakePopupMenu(m_PopupString);
			softkey = (RelativeLayout)findViewById(R.id.MiniBlogContentsViewSoftkey);
			
			
			//유저별 소프트키 처리 
			if(Utils.IsBlogMainId(this, m_blog_ID))
			{
				SoftKeyControl	softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myblog, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
				softKeyControl.selcet(2, R.drawable.common_softkey_bt_myblog_sel);
				softKeyControl.SetSoftkeyEventListener(this);	
				softkey.addView(softKeyControl);	
			}
			else
			{
				// When IsBlogId rejects the viewer's main id, the second key is the minihompy key
				// instead of the blog key; SoftKeyEvent sends m_CyMainId with either one.
				if(!Utils.IsBlogId(this, m_CyMainId))
				{
					SoftKeyControl	softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
					softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
					softKeyControl.SetSoftkeyEventListener(this);	
					softkey.addView(softKeyControl);	
				}
				else
				{
					SoftKeyControl	softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myblog, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
					softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
					softKeyControl.SetSoftkeyEventListener(this);	
					softkey.addView(softKeyControl);	
				}
			}
		}
	}
	
	/**
	 * Fills the session fields and runs the fetch chain. netResult ends at 200 only if the main
	 * id, post list, category and profile fetches all succeed; otherwise it holds the first
	 * failing status.
	 */
	private void getLoginData() 
	{
		m_contentType = "All";
		m_loginInfo = getSharedPreferences("cylogindata",
				Activity.MODE_PRIVATE);
		m_authKey = m_loginInfo.getString("authkey", "");
		m_cmn = m_loginInfo.getString("cmn", "");
		
		
		//intent data ..
		m_intent = getIntent();
		Bundle extras = m_intent.getExtras();
		m_blog_ID = extras.getString("MainId");
		m_lmenu_num = extras.getString("MenuId");
		m_menuName = extras.getString("MenuName");
		m_smenuSeq = extras.getString("SMenuId");
		m_smenuName = extras.getString("SMenuName");
		m_contentType = extras.getString("contnetType");
		
		//접근 유저에 대한 홈피유저 유무 확인..
		m_MainId = new MainId();
		// The main id fetch sends only the auth key, so its result describes the signed-in viewer
		// rather than the blog being viewed.
		netResult = m_MainId.connect(this, m_authKey);
		if(netResult!=200)
		{
			// On failure the manager shows an error view for that status code and reports to
			// netPopupEvent, which finishes this activity.
			m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(this);	
			m_MiniHompyNetPopupManager.setNetPopupView(netResult);		
			m_MiniHompyNetPopupManager.SetNetPopupEventListener(this);
		}
		else
		{
			//*** MainId -> btb id... 
			m_MainIdDataSet = m_MainId.parsedData();
			// The first main id entry becomes m_CyMainId, which the softkey handlers send as the
			// MainId extra.
			m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();		
			
			//***조회 콘텐츠 종류에 따른 콘텐츠 값 가지고 오기..
			if(m_contentType.equals("All")){
				m_MiniBlogContentsView = new MiniBlogContentsView();
				netResult = m_MiniBlogContentsView.connect(this, m_authKey,m_blog_ID,m_lmenu_num,Integer.toString(m_Current_PageNum));	

				m_MiniBlogContentsViewDataSet = m_MiniBlogContentsView.parsedData(); //미니블로그 게시물 목록 dataset
			}
			else if(m_contentType.equals("Each")){
				m_MiniBlogContentsViewSmenu = new MiniBlogContentsViewSmenu();
				netResult = m_MiniBlogContentsViewSmenu.connect(this, m_authKey,m_blog_ID,m_lmenu_num, m_smenuSeq,Integer.toString(m_Current_PageNum));	
				
				m_MiniBlogContentsViewDataSet = m_MiniBlogContentsViewSmenu.parsedData(); //미니블로그 게시물 목록 dataset
			}
			// Each later fetch runs only when the one before it returned 200, so a failure stops
			// the chain and leaves the later datasets null.
			if(netResult == 200)
			{
				//*** 카테고리 메뉴 내용 가지고 오기..
				m_MiniBlogLmenu = new MiniBlogLmenu();
				netResult = m_MiniBlogLmenu.connect(this, m_authKey,m_blog_ID);	
				if(netResult == 200)
				{
					m_MiniBlogLmenuDataSet = m_MiniBlogLmenu.parsedData();
					// profile 값 가지고 오기..
					m_MiniBlogProfile = new MiniBlogProfile();
					netResult = m_MiniBlogProfile.connect(this, m_authKey, m_blog_ID);
					if(netResult==200)
					{
						m_MiniBlogProfileDataSet = m_MiniBlogProfile.parsedData();
						// The blog name used in the visitor title and in the folder select intent
						// comes from this profile.
						m_blog_Name = m_MiniBlogProfileDataSet.get_name();// blog_name
						
					}
				}
			}
		
		}
	}
	
	//미니블로그 게시물 List Control
	private void setMiniBlogContents() 
	{
		// Worked case: a page with 12 posts builds only 9 rows. Callers clear the list layout
		// before calling this, otherwise new rows would be stacked under the old ones.
		int miniBlogContnetsCount = m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts().size();
		//리스트 개수 9개 제한.
		if(miniBlogContnetsCount>MINIBLOGCONTENTS_MAX_COUNT)
		{
			miniBlogContnetsCount = MINIBLOGCONTENTS_MAX_COUNT;
		}
		
		// New lists on every call keep index 0 tied to the first row of the current page, matching
		// the ids 100 and 200.
		m_MiniBlogContentsListSeq = new ArrayList<String>();
		m_MiniBlogContentsListTitle = new ArrayList<String>();
		m_MiniBlogContentsListType = new ArrayList<String>();
		m_MiniBlogContentsListContent = new ArrayList<String>();
		m_MiniBlogContentsList_CommentCnt = new ArrayList<String>();
		
		for(int index = 0; index<miniBlogContnetsCount;index++)
		{
			setMiniBlogContentList(index);
		}
	}

	//포스트 게시물List Item Create
	private void setMiniBlogContentList(int index) 
	{
		// Builds one post as a vertical stack of title, top line, date, body, an optional comment
		// button row and a bottom line, then adds it to the list layout.
		TableLayout MiniBlogContentItem = new TableLayout(this);	
		RelativeLayout MiniBlogContentItemTitle = new RelativeLayout(this);	
		RelativeLayout MiniBlogContentItemDate = new RelativeLayout(this);	
		RelativeLayout MiniBlogContentItemDateTopLine = new RelativeLayout(this);	
		RelativeLayout MiniBlogContentItemText = new RelativeLayout(this);	
		RelativeLayout MiniBlogContentItemButton = new RelativeLayout(this);	
		RelativeLayout MiniBlogContentItemButton_temp = new RelativeLayout(this);	
		RelativeLayout MiniBlogContentItemLine = new RelativeLayout(this);	
		ImageView MiniBlogContentItemTitleImg = new ImageView(this);	
		TextView MiniBlogContentItemTitleText = new TextView(this);
		ImageView MiniBlogContentItemDateTopLineImg = new ImageView(this);
		TextView MiniBlogContentItemDateText = new TextView(this);
		TextView MiniBlogContentItemTextText = new TextView(this);
		ImageButton MiniBlogContentItemButtomImg = new ImageButton(this);
		TextView MiniBlogContentItemButtomText = new TextView(this);	
		
		TextView MiniBlogContentItemButtomTextemp = new TextView(this);
		
		ImageView MiniBlogContentItemLineImg = new ImageView(this);
				
		
		MiniBlogContentItem.setPadding(0,13,0,0);
		
		//Title
		MiniBlogContentItemTitleImg.setBackgroundResource(R.drawable.minihompy_img_news_bg_top);
		MiniBlogContentItemTitle.setPadding((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Left_Margin), (int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Title_Top_Margin), 0, 0);
		MiniBlogContentItemTitle.addView(MiniBlogContentItemTitleImg);	
		String temp_text = m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_title();
		// Worked case: a 20-character title shows its first 16 characters plus "...", and a title
		// of exactly 16 characters also gets "...".
		if(temp_text.length()>=16)
		{
			temp_text = temp_text.substring(0, 16) + "...";
		}
		MiniBlogContentItemTitleText.setText(temp_text);	
		MiniBlogContentItemTitleText.setTextColor(Color.rgb(255, 255, 255));
		MiniBlogContentItemTitleText.setTextSize(getResources().getDimension(R.dimen.miniBlogContentView_Font_24)*0.666F);	
		MiniBlogContentItemTitleText.setPadding((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Text_Left_Margin), (int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Text_Title_Top_Margin), 0, 0);
		MiniBlogContentItemTitleText.setMaxWidth((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Text_Title_Width));	
		MiniBlogContentItemTitle.addView(MiniBlogContentItemTitleText);	
		
		//First Line
		MiniBlogContentItemDateTopLineImg.setBackgroundResource(R.drawable.minihompy_myhome_diary_photo_bg_middle);
		MiniBlogContentItemDateTopLine.setPadding((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Left_Margin), 0, 0, 0);
		MiniBlogContentItemDateTopLine.addView(MiniBlogContentItemDateTopLineImg);
		
		//Date
		MiniBlogContentItemDateText.setText(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_write_dt());	
		MiniBlogContentItemDateText.setTextSize(getResources().getDimension(R.dimen.miniBlogContentView_Font_24)*0.666F);
		MiniBlogContentItemDateText.setTextColor(Color.rgb(109, 112, 113));
		MiniBlogContentItemDateText.setWidth((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Date_Text_Width));
		MiniBlogContentItemDateText.setHeight((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Date_Text_Height));
		MiniBlogContentItemDateText.setBackgroundColor(Color.rgb(231, 231, 231));
		MiniBlogContentItemDateText.setPadding(0, 7, 15, 0);
		MiniBlogContentItemDateText.setGravity(Gravity.RIGHT);
		// This call replaces the background colour set a few lines above, so the drawable is what
		// shows.
		MiniBlogContentItemDateText.setBackgroundResource(R.drawable.minihompy_myhome_diary_photo_date_bg);
		MiniBlogContentItemDate.setPadding((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Left_Margin), 0, 0, 0);
		MiniBlogContentItemDate.addView(MiniBlogContentItemDateText);
		
		//Content
		MiniBlogContentItemTextText.setText(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_content());	
		MiniBlogContentItemTextText.setTextSize(getResources().getDimension(R.dimen.miniBlogContentView_Font_24)*0.666F);	
		MiniBlogContentItemTextText.setTextColor(Color.rgb(26, 27, 28));
		MiniBlogContentItemTextText.setPadding(13, 0, 0, 0);
		MiniBlogContentItemTextText.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		MiniBlogContentItemTextText.setWidth((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Text_Text_Width));
		MiniBlogContentItemTextText.setMaxHeight((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Text_Text_Height));
		// The id 100+index links this body to the post seq stored at the same index just below.
		MiniBlogContentItemTextText.setId(index+CONTENT_ID);	
		MiniBlogContentItemTextText.setOnClickListener(this);
		// Seq and content are added for every row, whatever its comment setting, so both lists
		// stay one entry per row.
		m_MiniBlogContentsListSeq.add(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_post_seq()); //포스트 순번 저장
		m_MiniBlogContentsListContent.add(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_content());
		MiniBlogContentItemText.setPadding((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Left_Margin), 0, 0, 0);
		MiniBlogContentItemText.addView(MiniBlogContentItemTextText);
		MiniBlogContentItemText.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		
		//Content Line		
		if(!m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_comment_auth().equals("0"))
		{	
			//댓글 버튼 image 및 Text Create			
			MiniBlogContentItemButtomImg.setBackgroundResource(R.drawable.minihompy_photo_slide_reply);
			MiniBlogContentItemButtomImg.setId(index+CONTENT_BUTTON_ID);
			MiniBlogContentItemButtomImg.setOnClickListener(this);	
			m_MiniBlogContentsListTitle.add(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_title());
			m_MiniBlogContentsList_CommentCnt.add(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_comment_cnt());
			// A count other than "0" shows the count and marks the row "Replay_Content", which
			// opens the reply list. A count of "0" shows "+" and marks the row "Replay_New", which
			// opens the reply write form.
			if(!m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_comment_cnt().equals("0"))
			{
				MiniBlogContentItemButtomText.setText(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_comment_cnt());
				m_MiniBlogContentsListType.add("Replay_Content"); //타입:  댓글보기
			}
			else
			{
				MiniBlogContentItemButtomText.setText("+");	
				m_MiniBlogContentsListType.add("Replay_New"); //타입: 댓글쓰기.
			}
			MiniBlogContentItemButtomText.setWidth((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Button_Width));
			MiniBlogContentItemButtomText.setGravity(Gravity.CENTER);
			MiniBlogContentItemButtomText.setTextSize(getResources().getDimension(R.dimen.miniBlogContentView_Font_24)*0.666F);
			MiniBlogContentItemButtomText.setTextColor(Color.rgb(255, 255, 255));
			MiniBlogContentItemButtomText.setPadding(20, 0, 0, 0);
			// This second setWidth call overrides the dimension-based width set above, so the
			// label is 71 pixels wide.
			MiniBlogContentItemButtomText.setWidth(71);
			// Fixed left padding of 379 pixels places the button near the right side of the row.
			MiniBlogContentItemButton.setPadding(379, 0, 0, 0);
			MiniBlogContentItemButton.addView(MiniBlogContentItemButtomImg);
			MiniBlogContentItemButton.addView(MiniBlogContentItemButtomText);
			
			MiniBlogContentItemButton.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
			// The wrapper adds the same left margin as the other pieces of the row.
			MiniBlogContentItemButton_temp.addView(MiniBlogContentItemButton);
			MiniBlogContentItemButton_temp.setPadding((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Left_Margin), 0, 0, 0);
			MiniBlogContentItemButton_temp.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		}
		else
		{
			m_MiniBlogContentsListTitle.add(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_title());
			m_MiniBlogContentsList_CommentCnt.add(m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_comment_cnt());
			m_MiniBlogContentsListType.add("");
		}
		
		MiniBlogContentItemLineImg.setBackgroundResource(R.drawable.minihompy_myhome_diary_photo_bg_bottom);
		MiniBlogContentItemLine.setPadding((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_Item_Left_Margin), 0, 0, 0);
		MiniBlogContentItemLine.addView(MiniBlogContentItemLineImg);
		
		//Add One Line
		MiniBlogContentItem.addView(MiniBlogContentItemTitle);
		MiniBlogContentItem.addView(MiniBlogContentItemDateTopLine);
		MiniBlogContentItem.addView(MiniBlogContentItemDate);
		MiniBlogContentItem.addView(MiniBlogContentItemText);
		// Uses the same test as above, so the button wrapper is added only when it was built.
		if(!m_MiniBlogContentsViewDataSet.get_MiniBlogContentsViewPosts_up(index).get_comment_auth().equals("0"))
		{			
			MiniBlogContentItem.addView(MiniBlogContentItemButton_temp);	
		}
		MiniBlogContentItem.addView(MiniBlogContentItemLine);		
		
		//Add Item Content
		m_MiniBlogContentsViewListLayout.addView(MiniBlogContentItem);	
	}

	@Override
	protected void onResume() 
	{
		// The current page is fetched again on every resume, so posts written elsewhere appear
		// when the user comes back. On a failed fetch this returns after super.onResume().
		super.onResume();
		if( (m_contentType.equals("All"))){
			m_MiniBlogContentsView = new MiniBlogContentsView();
			netResult = m_MiniBlogContentsView.connect(this, m_authKey,m_blog_ID,m_lmenu_num,Integer.toString(m_Current_PageNum));	
			if(netResult!=200)
				return;
			m_MiniBlogContentsViewDataSet = m_MiniBlogContentsView.parsedData();
		}
		else if(m_contentType.equals("Each")){
			m_MiniBlogContentsViewSmenu = new MiniBlogContentsViewSmenu();
			netResult = m_MiniBlogContentsViewSmenu.connect(this, m_authKey,m_blog_ID,m_lmenu_num, m_smenuSeq,Integer.toString(m_Current_PageNum));	
			if(netResult!=200)
				return;
			m_MiniBlogContentsViewDataSet = m_MiniBlogContentsViewSmenu.parsedData();
		}
		
		// The null check covers a screen whose onCreate skipped the UI after a failed fetch, where
		// the list layout was never bound.
		if(netResult==200 && m_MiniBlogContentsViewListLayout != null)
		{
			// All rows are removed before rebuilding, so a resume never leaves old rows or an old
			// page control behind.
			m_MiniBlogContentsViewListLayout.removeAllViews();
			// m_PageNum comes from onCreate, not from the dataset fetched here, so a zero page
			// count stays zero on later resumes.
			if(m_PageNum==0)
			{
				// No Data...
				m_MiniBlogContentsViewNoContent = new TextView(this);
				m_MiniBlogContentsViewNoContent.setText(R.string.miniblogpicview_no_Content);
				m_MiniBlogContentsViewNoContent.setTextSize(getResources().getDimension(R.dimen.miniBlogPicView_Main_No_Content_Font_Size)*0.666F);
				m_MiniBlogContentsViewNoContent.setTextColor(Color.rgb(136, 137, 137));
				m_MiniBlogContentsViewNoContent.setWidth(480);
				m_MiniBlogContentsViewNoContent.setGravity(Gravity.CENTER);
				m_MiniBlogContentsViewNoContent.setPadding(0, 100, 0, 0);
				m_MiniBlogContentsViewListLayout.addView(m_MiniBlogContentsViewNoContent);
			}
			else 
			{
				//미니블로그 게시물 조회 및 생성
				setMiniBlogContents();
				//페이지 컨트롤 생성
				// 네비게이션 바 생성
				m_MiniBlogContentsViewPageControl = new PageControl(this);
				m_MiniBlogContentsViewPageControl.SetPageControlInfo(m_PageNum);
				
				m_MiniBlogContentsViewPageControl.setPadding(
						(int) getResources().getDimension(
								R.dimen.pageControl_Main_Left_Margin),
						(int) getResources().getDimension(
								R.dimen.pageControl_Main_Top_Margin),
						(int) getResources().getDimension(
								R.dimen.pageControl_Main_Right_Margin),
						(int) getResources().getDimension(
								R.dimen.pageControl_Main_Bottom_Margin));
		
				m_MiniBlogContentsViewPageControl.SetEventListener(this);
				m_MiniBlogContentsViewPageControl.InitPageStepIndex();
				
				// A blank spacer under the page control, sized by the page control height
				// dimension.
				m_MiniBlogContentsViewEmptyText = new TextView(this);
				m_MiniBlogContentsViewEmptyText.setText("");
				m_MiniBlogContentsViewEmptyText.setHeight((int)getResources().getDimension(R.dimen.miniBlogContentView_Content_PageControl_Height));
				
				m_MiniBlogContentsViewListLayout.addView(m_MiniBlogContentsViewPageControl);
				m_MiniBlogContentsViewListLayout.addView(m_MiniBlogContentsViewEmptyText);
			}
		}
	}

	//Show Hour Glass
	private void ShowHourGlass()
	{
		// The dialog is created once and reused, and is made again only after CloseHourGlass has
		// cleared it.
		if( m_Hourglass == null )
		{
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("Loading...");
		}
		
		m_Hourglass.show();
	}
	
	//Close Hour Glass
	private void CloseHourGlass()
	{
		if( m_Hourglass != null )
		{
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// Fixed resource ids are checked first, then the numeric ranges. Generated R.id values lie
		// far above 100 to 301, so the two kinds do not collide.
		int valueID = v.getId();

		if(valueID == R.id.MiniBlogContentsViewBack)
		{
			finish();
		}
		else if(valueID ==R.id.MiniBlogContentsViewWrite)
		{
			// m_menuName may already be the shortened title text at this point.
			m_intent= new Intent(this, BlogWriteForm.class);
			m_intent.putExtra("MainId", m_blog_ID);
			m_intent.putExtra("LmenuSeq", m_lmenu_num);
			m_intent.putExtra("lmenu", m_menuName);
			m_intent.putExtra("SmenuSeq", m_smenuSeq);
			m_intent.putExtra("smenu", m_smenuName);
			
			startActivity(m_intent);
		}
		else if(valueID == R.id.MiniBlogContentsViewInputBox)
		{
			// "Class_name" tells the folder select screen which screen opened it.
			m_intent= new Intent(this, MiniBlogSmenuFolderSelect.class);
			m_intent.putExtra("MainId", m_blog_ID);
			m_intent.putExtra("Name", m_blog_Name);
			m_intent.putExtra("MenuId", m_lmenu_num);
			m_intent.putExtra("Class_name", "MiniblogContentsViewForm");
			startActivity(m_intent);
		}
		else if( (valueID>=CONTENT_ID) && (valueID<CONTENT_BUTTON_ID))
		{
			// Worked case: a click on view id 103 sends the seq at index 3, which belongs to the
			// fourth row.
			m_intent = new Intent(this, BlogDetailViewForm.class);
			m_intent.putExtra("Cmn", m_blog_ID);
			m_intent.putExtra("Post_Seq", m_MiniBlogContentsListSeq.get(valueID-CONTENT_ID));
			startActivity(m_intent);
		}
		// 댓글 처리 ..
		else if((valueID >=CONTENT_BUTTON_ID) && (valueID<POPUP_YES_BUTTON_ID))
		{
			
			
			// The view id minus 200 gives the row index. The type and title lists hold one entry
			// per row, like the seq list.
			if(m_MiniBlogContentsListType.get(valueID-CONTENT_BUTTON_ID).toString().equals("Replay_Content")) //댓글 내용 조회
			{
				m_intent = new Intent(this, BlogReplyForm.class);
				m_intent.putExtra("Cmn", m_blog_ID);
				m_intent.putExtra("PostNumber", m_MiniBlogContentsListSeq.get(valueID-CONTENT_BUTTON_ID));
				m_intent.putExtra("Title", m_MiniBlogContentsListTitle.get(valueID-CONTENT_BUTTON_ID));
				m_intent.putExtra("Message", m_MiniBlogContentsListContent.get(valueID-CONTENT_BUTTON_ID));
				
				m_intent.putExtra("ClassName", "MiniblogContentsViewForm");
				m_intent.putExtra("MenuId", m_lmenu_num);
				m_intent.putExtra("MenuName", m_menuName);
				// CLEAR_TOP clears any activities above an existing instance of the target in the
				// task before it is shown.
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(m_intent);
			}
			else
			{	
				m_intent = new Intent(this, BlogReplyWriteForm.class);
				m_intent.putExtra("Cmn", m_blog_ID);
				m_intent.putExtra("ReplyTitle", getResources().getString(R.string.blog_reply_write));
				m_intent.putExtra("Title", m_MiniBlogContentsListTitle.get(valueID-CONTENT_BUTTON_ID));
				m_intent.putExtra("PostNumber", m_MiniBlogContentsListSeq.get(valueID-CONTENT_BUTTON_ID));
				m_intent.putExtra("Message", m_MiniBlogContentsListContent.get(valueID-CONTENT_BUTTON_ID));
				
				m_intent.putExtra("ClassName", "MiniblogContentsViewForm");
				m_intent.putExtra("MenuId", m_lmenu_num);
				m_intent.putExtra("MenuName", m_menuName);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(m_intent);
			}
		}
		else if(valueID == POPUP_YES_BUTTON_ID)
		{
			// If auto login was on, it is switched off and committed first. Both branches then go
			// back to Minihompy with CLEAR_TOP and finish this screen.
			boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
			DialBox.dismiss();
			// 자동로그인 체크값을 해제한 후 Main Activity로 간다. 
			if (autoLoginValue) {
				SharedPreferences settings = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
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
		else if(valueID == (POPUP_YES_BUTTON_ID+1))
			DialBox.dismiss();		
		
	}

	@Override
	public void SoftKeyEvent(int resid) 
	{
		// resid is the drawable id that was passed to the SoftKeyControl constructor, so each
		// button is identified by its image.
		if(resid==R.drawable.common_softkey_bt_list_more)
		{
			// Shows the popup made in onCreate at the top-left corner, anchored to the main
			// layout.
			m_PopupMenu.showAtLocation(m_MiniBlogContentsViewLayout, Gravity.NO_GRAVITY, 0, 0);
		}
		else if(resid==R.drawable.bt_softkey_mycyworld)
		{
			m_intent = new Intent(this, MycyworldMainForm.class);
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
			finish();
		}
		else if(resid==R.drawable.bt_softkey_neighborhood)
		{
			// This screen is not finished here, so the back key returns to it from the
			// neighborhood screen.
			m_intent = new Intent(this, IlchonForm.class);
			startActivity(m_intent);			
		}
		else if(resid==R.drawable.bt_softkey_myblog)
		{
			// finish() only marks the activity to close, so the rest of this branch still runs and
			// starts MiniBlogForm.
			finish();
			m_intent = new Intent(this, MiniBlogForm.class);
			m_intent.putExtra("MainId", m_CyMainId);	//CyMain Id 값
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
		}
		else if(resid==R.drawable.bt_softkey_myhomepy)
		{
			m_intent = new Intent(this, MyMinihompyForm.class);
			m_intent.putExtra("MainId", m_CyMainId );
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);	
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Returns false so that touches are not consumed and normal click handling still happens.
		return false;
	}

	@Override
	public void EventListener(String yearNum, String pageNum) 
	{
		// yearNum is not read. A tap on the current page does nothing, and both branches below
		// fetch the new page, clear the list and rebuild the rows.
		int temp_pageNum = Integer.parseInt(pageNum);
		
		if(temp_pageNum==m_Current_PageNum)
		{ //현재 페이지 클릭시 DoNothing..		
		}
		else
		{
			if(temp_pageNum<m_Current_PageNum)
			{
				m_Current_PageNum = temp_pageNum;
				if(m_contentType.equals("All")){
					m_MiniBlogContentsView = new MiniBlogContentsView();
					netResult = m_MiniBlogContentsView.connect(this, m_authKey,m_blog_ID,m_lmenu_num,Integer.toString(m_Current_PageNum));
					if(netResult!=200)
						return;
					m_MiniBlogContentsViewDataSet = m_MiniBlogContentsView.parsedData();
					m_MiniBlogContentsViewListLayout.removeAllViews();
					setMiniBlogContents();
				}
				else if(m_contentType.equals("Each")){
					m_MiniBlogContentsView = new MiniBlogContentsView();
					netResult = m_MiniBlogContentsViewSmenu.connect(this, m_authKey,m_blog_ID,m_lmenu_num, m_smenuSeq,Integer.toString(m_Current_PageNum));
					if(netResult!=200)
						return;
					m_MiniBlogContentsViewDataSet = m_MiniBlogContentsViewSmenu.parsedData();
					m_MiniBlogContentsViewListLayout.removeAllViews();
					setMiniBlogContents();
				}
				
				
				// removeAllViews detached the page control and spacer, so the same instances are
				// added again under the new rows, and MoveToPage then marks the chosen page.
				m_MiniBlogContentsViewListLayout.addView(m_MiniBlogContentsViewPageControl);
				m_MiniBlogContentsViewListLayout.addView(m_MiniBlogContentsViewEmptyText);

				m_MiniBlogContentsViewPageControl.MoveToPage(pageNum);
			}
			else
			{
				// 새로운 최신 오래된 순 HTTP -UTL Connect.
				m_Current_PageNum = temp_pageNum;
				if(m_contentType.equals("All")){
					m_MiniBlogContentsView = new MiniBlogContentsView();
					netResult = m_MiniBlogContentsView.connect(this, m_authKey,m_blog_ID,m_lmenu_num,Integer.toString(m_Current_PageNum));	
					if(netResult!=200)
						return;
					m_MiniBlogContentsViewDataSet = m_MiniBlogContentsView.parsedData();	
					m_MiniBlogContentsViewListLayout.removeAllViews(); 
					//미니블로그 게시물 리스트 새로 생성
					setMiniBlogContents();
				}
				else if(m_contentType.equals("Each")){
					m_MiniBlogContentsView = new MiniBlogContentsView();
					netResult = m_MiniBlogContentsViewSmenu.connect(this, m_authKey,m_blog_ID,m_lmenu_num, m_smenuSeq,Integer.toString(m_Current_PageNum));
					if(netResult!=200)
						return;
					m_MiniBlogContentsViewDataSet = m_MiniBlogContentsViewSmenu.parsedData();	
					m_MiniBlogContentsViewListLayout.removeAllViews(); 
					//미니블로그 게시물 리스트 새로 생성
					setMiniBlogContents();
				}
				
				m_MiniBlogContentsViewListLayout.addView(m_MiniBlogContentsViewPageControl);
				m_MiniBlogContentsViewListLayout.addView(m_MiniBlogContentsViewEmptyText);
				m_MiniBlogContentsViewPageControl.MoveToPage(pageNum);
			}
		}
	}
	
	// miniBlog contents task ... 
	private class MiniBlogContentsViewTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Created with the outer activity as context when the task object is made; onPreExecute
		 * shows it and onPostExecute dismisses it.
		 */
		private	ProgressDialog Dialog = new ProgressDialog(MiniblogContentsViewForm.this);			

		@Override
		protected Void doInBackground(Void... params) 
		{
			return null;
		}
		
		@Override
		protected void onPreExecute() 
		{
			Dialog.setMessage( "Loading..." );
			Dialog.show();
		}

		@Override
		protected void onPostExecute(Void unused) 
		{
			Dialog.dismiss();
			CloseHourGlass();
		}
		
		@Override
		public void onProgressUpdate(Integer... listIndex) 
		{
			Integer temp = listIndex[0];
			for( int i=0; i<temp; i++ )
			{
			}
		}
	}

	@Override
	public void PopupMenuEvent(View view, int itemIndex) {
		// itemIndex is the popup slot, and SeqType has an entry for every slot. A category whose
		// require_type is "2" opens the guestbook with this blog id.
		if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("2"))
		{
			m_intent = new Intent(this,GuestBookForm.class);					
			m_intent.putExtra("visitbook_Cmn", m_blog_ID);
			startActivity(m_intent);
		}
		else if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("logout"))
		{
			//1.화면위에 MIddleText Popup Window Open
			m_QuestionPopup = new MiddleText(this);
			
			String[] file = {"예", "아니요"};
						
			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout)); // Title Text
			m_QuestionPopup.setCompClickListener(this);	//EventListener 
			m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext), 
					(int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), 
					(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
					Color.BLACK, Gravity.CENTER,R.drawable.popup_background_middle);	// Question Text..			
			m_QuestionPopup.setButtonText(file);	
			m_QuestionPopup.setButtontype(1);	
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);						
			m_QuestionPopup.displayPopup();	
		
			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();	
		}
		else if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("verinfo"))
		{
			m_intent = new Intent(this,VersionInfoForm.class);		
			startActivity(m_intent);	
		}
		else if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("contact"))
		{			
		}
		else if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("bloghome"))
		{			
			// Blog home opens MiniBlogForm with the viewed blog id, not the viewer's own main id.
			m_intent = new Intent(this,MiniBlogForm.class);					
			m_intent.putExtra("MainId", m_blog_ID);
			startActivity(m_intent);
		}
		else
		{
			// Any other slot is a category; it opens a new list screen for it with CLEAR_TOP and
			// content type "All". Worked case: slot 2 reads seq and name entry 1.
			m_intent = new Intent(this,MiniblogContentsViewForm.class);					
			m_intent.putExtra("MainId", m_blog_ID);
			// A category at slot k maps to seq and name entry k-1, since slot 0 is the blog home.
			// m_PopupMenu_Lmenu_Name and m_PopupMenu_Lmenu_Seq both hold every kept category.
			m_intent.putExtra("MenuId", m_PopupMenu_Lmenu_Seq.get(itemIndex-1).toString());
			m_intent.putExtra("MenuName", m_PopupMenu_Lmenu_Name.get(itemIndex-1).toString());
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			m_intent.putExtra("contnetType","All");
			startActivity(m_intent);
		}
	}

	@Override
	public void netPopupEvent(int netEvent) {
		// Every network popup event closes the screen; this is how a failed fetch in getLoginData
		// ends the activity.
		finish();	
	}
}
