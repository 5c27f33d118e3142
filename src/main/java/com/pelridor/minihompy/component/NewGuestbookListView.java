/*
 * Shows the logged-in user's new guestbook entries for the current year as a table of rows with a
 * page control. The constructor reads the auth key and id from the "cylogindata" preferences, asks
 * UserDefine whether the user's main home is this id or another (blog) id, and fetches page 1 of
 * either the mini-hompy guestbook or the blog guestbook. On success it inflates the list layout
 * and adds one MessageView or BlogMessageView per entry; otherwise it inflates the empty layout
 * with a message or a button leading to IlchonForm. Page and year picks return through
 * EventListener, which refetches and rebuilds the layout. A logout confirmation popup's yes button
 * clears auto-login and restarts Minihompy.
 */
package com.pelridor.minihompy.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.IlchonForm;
import com.pelridor.minihompy.Minihompy;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.BlogGuestBookDataSet;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.pm.DisplayBlogGuestBook;
import com.pelridor.minihompy.pm.DisplayGuestBook;
import com.pelridor.minihompy.pm.UserDefine;

import java.util.Calendar;
import java.util.Date;

/*
 *  class명 : NewGuestbookListView
 *  기능 설명 : 새글  방명록 리스트를 화면에 뿌려주는 Class
 *  
*/
public class NewGuestbookListView extends TableLayout implements View.OnClickListener, PageControlEventListener, View.OnTouchListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	
	/**
	 * onClick tells the popup's buttons apart by these view ids; displayLogoutPopUp hands 200 to
	 * the popup as its comp id.
	 */
	private static final int POPUP_YES_BUTTON_ID = 200;
	private static final int POPUP_NO_BUTTON_ID = 201;
		
	// 미니 홈피 API 호출하여 방명록 DataSet 가져오기
	public static DisplayGuestBookDataSet m_GuestBookData = null;
	/**
	 * Holds the result code of the last UserDefine call; being static, it is shared by every
	 * instance and overwritten by each construction.
	 */
	public static int netResult = 0;
	private TextView Middle_TitleText_View = null;

	private DisplayGuestBook GuestBook_Data_Connection = null;
	private SharedPreferences m_LoginUserInfo = null;
	private ImageButton GoIlchon_Image_View = null;
	private TableLayout Middle_GuestbookList_Table = null;
	
	/**
	 * Fixed once at construction and reused for every later fetch, including those made from
	 * EventListener.
	 */
	private String m_YearNum = null;
	
	private String m_LoginUser_Cmn = null;
	private String m_LoginUser_authKey = null;
	private final String Title_Tap_TapText1 = "알림";
	private final String Title_Tap_TapText2 = "새방명록";
	private final String Title_Tap_TapText3 = "댓글";
	private final String Title_Tap_TapText4 = "업뎃일촌";
	private String m_LoginUser_MainHompy = null;
	private String name = "## NewGuestbookListView";
	
	/**
	 * The next three are overwritten by each successful fetch; the page number the server returns
	 * replaces the one that was requested.
	 */
	private int m_Total_Year_PageNum = 0;
	private int m_Current_PageNum = 1;
	private int m_New_Cnt = 0;
	
	private int m_Page_Message_Num = 0;
	
	private final int MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT = 10;
	private int MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP = 100;
	private int MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT = 10;
	private int MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM = 0;
	private int MIDDLE_EMPTY_TEXT_VIEW_TEXT_SIZE = 26;
	private int MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR = Color.rgb(136,137,137);
	private int MIDDLE_TITLE_TEXT_VIEW_TEXTSIZE = 26;
	
	private boolean isMiniHompy = false;
	
	// 스크롤뷰 관련 Data
	private int SCROLL_VIEW_PADDING_LEFT = 10;
	private int SCROLL_VIEW_PADDING_TOP = 0;
	private int SCROLL_VIEW_PADDING_RIGHT = 10;
	private int SCROLL_VIEW_PADDING_BOTTOM = 0;
	private int SCROLL_VIEW_HEIGHT = 580;
	
	/**
	 * Result codes compared against connect() returns; displayMiddleErrorView picks its content
	 * from them.
	 */
	private int m_ConnectionCode_NoGuestBook = 503; 
	private int m_ConnectionCode_NoMoreContent = 204; 
	private int m_ConnectionCode_ServerError = 500;
	private int m_ConnectionCode_Success = 200;
	
	private final int GOILCHON_IMAGE_VIEW_GAP = 77;
	
	// 페이지 컨트롤러
	private PageControl PageControl = null;
	private BlogGuestBookDataSet m_Blog_Guestbook_DataSet = null;
	
	/**
	 * A mini-hompy fetch whose new-entry count equals this value shows the empty layout, even
	 * though the fetch succeeded.
	 */
	private int NO_NEW_WRITE_COUNT = 0;
	private DialMsgBox m_DialBox = null;
	
	private final int POPUP_TYPE_LOGOUT = 2;
	private int m_PopupType = 0;
	
	// inflate할 xml 레이아웃 종류
	private final int XML_TYPE_NOMAL = 0;
	private final int XML_TYPE_EMPTY = 1;
	
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
	private Context m_Context = null;
	
	/**
	 * Construction has side effects: it makes the network calls and inflates the layout, so the
	 * view is filled before it is attached. The context must be an Activity, because preferences,
	 * startActivity and finish all go through a cast.
	 */
	public NewGuestbookListView(Context context) 
	{
		super(context);
		
		m_Context = context;
        
        // 로그인 유저 정보를 가져오기 위한 함수
        getLoginUserInfo();
        
        // Must run after getLoginUserInfo, because the auth key and id it loads feed every
        // connection below.
        m_YearNum = getCurrentYear();
		// A non-null result is the main id to fetch as a blog; null means the user's own
		// mini-hompy. Null is also returned when the UserDefine call fails, so a failed check
		// still falls through to the mini-hompy fetch.
		m_LoginUser_MainHompy = isMiniHompy(m_LoginUser_Cmn);
		if(m_LoginUser_MainHompy != null)
		{
			isMiniHompy = false;
			int con = setBlogConnection(m_LoginUser_MainHompy, m_Current_PageNum, m_YearNum);
			if(con == m_ConnectionCode_Success)
			{
				setXmlLayout(XML_TYPE_NOMAL);
				displayMiddleComponentView();
			}
			else
			{
				setXmlLayout(XML_TYPE_EMPTY);
				displayMiddleErrorView(m_ConnectionCode_Success);
			}
		}
		else
		{	
			// isMiniHompy is set to true only when this fetch succeeds, so a failed fetch leaves
			// the flag false.
			int con = setMiniHompyConnection(m_Current_PageNum, m_YearNum);
			if(con == m_ConnectionCode_Success)
			{
				isMiniHompy = true;
				if(m_New_Cnt != NO_NEW_WRITE_COUNT)
				{
					setXmlLayout(XML_TYPE_NOMAL);
					displayMiddleComponentView();
				}
				else
				{
					setXmlLayout(XML_TYPE_EMPTY);
					displayMiddleErrorView(m_ConnectionCode_Success);
				}				
			}
			else
			{
				setXmlLayout(XML_TYPE_EMPTY);
				displayMiddleErrorView(con);
			}
		}
	}
	
	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this TableLayout.
	 * Any type other than the two constants inflates nothing.
	 */
	private void setXmlLayout(int type)
	{
		if(type == XML_TYPE_NOMAL)
		{
			String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
	        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(inflateSvc);
	        inflate.inflate(R.layout.guestbooktabform, this, true);
		}
		else if(type == XML_TYPE_EMPTY)
		{
			String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
	        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(inflateSvc);
	        inflate.inflate(R.layout.guestbooktabempty, this, true);
		}
	}
	
	// 현재 년도 구하기
	private String getCurrentYear()
	{
		Date date = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int time_year = cal.get(Calendar.YEAR);
		String StrYear = Integer.toString(time_year);
		return StrYear;
	}
	
	// 방명록이 없는 경우
	private void displayMiddleErrorView(int errorType)
	{
		// Styling is applied for every error type. A code that is neither success, 204 nor 503
		// (for example 500) gets only this styling, and the text keeps whatever the layout
		// defines.
		TextView Empty_Text = (TextView)findViewById(R.id.guestbookform_empty_text);
		
		Empty_Text.setTextColor(MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR);
    	Empty_Text.setPadding(MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT, MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP, MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT, MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM);
    	// 0.666 × 26 gives about 17.3 in setTextSize's default unit.
    	Empty_Text.setTextSize(0.666f * MIDDLE_EMPTY_TEXT_VIEW_TEXT_SIZE);
    	
		if(errorType == m_ConnectionCode_Success || errorType == m_ConnectionCode_NoMoreContent)
		{
			// The IlchonForm button is created in code and added to the layout's RelativeLayout.
			// onClick identifies it by reference through GoIlchon_Image_View.
			RelativeLayout EmptyImage_rel = (RelativeLayout)findViewById(R.id.guestbookform_empty_image);
			GoIlchon_Image_View = new ImageButton(m_Context);
	    	GoIlchon_Image_View.setBackgroundResource(R.drawable.tabguestbookgoilchon);
	    	GoIlchon_Image_View.setOnClickListener(this);
	    	EmptyImage_rel.addView(GoIlchon_Image_View);
		}
		else if(errorType == m_ConnectionCode_NoGuestBook)
		{
			Empty_Text.setText("사용하지 않는 메뉴입니다. ");
			// No button is added here, so the text is pushed down by the gap instead: 100 + 77 =
			// 177 top padding.
			Empty_Text.setPadding(MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT, MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP + GOILCHON_IMAGE_VIEW_GAP, MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT, MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM);
		}
	}
	
	/**
	 * The popup is wrapped in a DialMsgBox kept in m_DialBox, so onClick can dismiss it when
	 * either button is pressed.
	 */
	private void displayLogoutPopUp()
	{
		MiddleText m_QuestionPopup = new MiddleText(m_Context);
		String[] file = {"예","아니요"};
		
		m_PopupType = POPUP_TYPE_LOGOUT;
		m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
		m_QuestionPopup.setCompClickListener(this);
		m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext), (int)(getResources().getDimension(R.dimen.ilchonrequest_Font_24)), 
				(int)(getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width)), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
		m_QuestionPopup.setButtonText(file);
		m_QuestionPopup.setButtontype(1);
		m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
		m_QuestionPopup.displayPopup();
		
		m_DialBox = new DialMsgBox(this);
		m_DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
		m_DialBox.show();
	}
	
	// 방명록 리스트를 화면에 뿌려줌
	private void displayMiddleComponentView()
	{
		if(isMiniHompy)
		{
			// Builds the grey suffix. The count placed first keeps the orange text colour, because
			// the span covers only the appended part.
			SpannableStringBuilder TitleText_NewStrNum = new SpannableStringBuilder("  "  + "건의 방명록" + " " + "새글");
			TitleText_NewStrNum.setSpan(new ForegroundColorSpan(Color.rgb(109, 112, 113)), 0, TitleText_NewStrNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			Middle_TitleText_View = (TextView)findViewById(R.id.tabguestbookform_title);
			Middle_TitleText_View.setBackgroundResource(R.drawable.contacts_directory_search_back);
			// The count is taken from MiniAlrimView's static field; if that is null, "0" is shown.
			if(MiniAlrimView.m_guestbook_cnt != null)
			{
				Middle_TitleText_View.setText(MiniAlrimView.m_guestbook_cnt);
			}
			else
			{
				Middle_TitleText_View.setText("0");
			}
			Middle_TitleText_View.setTextSize(0.666f * MIDDLE_TITLE_TEXT_VIEW_TEXTSIZE);
			Middle_TitleText_View.setTextColor(Color.rgb(219, 114, 52));
			Middle_TitleText_View.setGravity(Gravity.CENTER);
			Middle_TitleText_View.append(TitleText_NewStrNum);
			
			ScrollView scroll = (ScrollView)findViewById(R.id.guestbookform_scroll);
			scroll.scrollTo(0, 0);
		}
		else
		{
			ScrollView scroll = (ScrollView)findViewById(R.id.guestbookform_scroll);
			// Only the blog branch forces the scroll view to a fixed height of 580; this requires
			// the scroll view's parent to accept LinearLayout parameters.
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SCROLL_VIEW_HEIGHT);
			scroll.setLayoutParams(layout);
		}
		
    	Middle_GuestbookList_Table = (TableLayout)findViewById(R.id.guestbook_text);
		
		// Tracks the day string of the previous row. A row whose day equals the one above is built
		// with the fourth constructor argument set to true.
		String PreDate = "";
		
		if(isMiniHompy)
		{
			int totalCount = m_GuestBookData.getP_vi_num();
			for(int count = 0; count < totalCount; count++)
			{
				String date = "";
				// Takes characters 7–8 of write_dt; for "20120315…" that is "15". Shorter strings
				// give "". Because PreDate starts as "", a short first entry still counts as the
				// same day.
				if(m_GuestBookData.getVi(count).getWrite_dt().length() > 7)
				{
					date = m_GuestBookData.getVi(count).getWrite_dt().substring(6, 8);
				}
				
				if(PreDate.equals(date))
				{
					MessageView visitStr = new MessageView(m_Context, count, 1, m_Current_PageNum, true, false);
	    			Middle_GuestbookList_Table.addView(visitStr);
				}
				else
				{
					MessageView visitStr = new MessageView(m_Context, count, 1, m_Current_PageNum, false, false);
	    			Middle_GuestbookList_Table.addView(visitStr);
				}
				
				PreDate = date;
			}
		}
		else
		{
			// 목록 끝에서 IndexOutOfBoundsException이 날 때까지 추가
			try
			{		
				for(int count = 0; ; count++)
				{
					String date = "";
					// The blog date uses characters 9–10 instead; for "2012-03-15" that is "15".
					if(m_Blog_Guestbook_DataSet.getVisitbookList(count).getWriter_dt().length() > 9)
					{
						date = m_Blog_Guestbook_DataSet.getVisitbookList(count).getWriter_dt().substring(8, 10);
					}
					if(PreDate.equals(date))
					{						
						BlogMessageView visitStr = new BlogMessageView(m_Context, count, 1, m_Current_PageNum, true, false);
			    		Middle_GuestbookList_Table.addView(visitStr);
					}
					else
					{
						BlogMessageView visitStr = new BlogMessageView(m_Context, count, 1, m_Current_PageNum, false, false);
						Middle_GuestbookList_Table.addView(visitStr);
					}
					
					PreDate = date;
				}
			}
			catch (IndexOutOfBoundsException e)
			{
			}
		}

		// Looked up again on every rebuild, so after EventListener re-inflates the layout this
		// field points at the new PageControl. The page control is told the total page count and
		// calls back into EventListener.
		PageControl = (PageControl)findViewById(R.id.btn_photofolder_page);
		PageControl.SetPageControlInfo(m_Total_Year_PageNum);
		PageControl.SetEventListener(this);
	}
	
	// 미니 홈피 API 호출하는 Method
	private int setMiniHompyConnection(int page, String YearNum)
	{
		// A new DisplayGuestBook is made on each call and kept in the field. On success the parsed
		// data replaces the static m_GuestBookData that the row loop reads.
		GuestBook_Data_Connection = new DisplayGuestBook();
		
		int connection = GuestBook_Data_Connection.connect(m_Context, m_LoginUser_authKey, page, m_LoginUser_Cmn, YearNum);
		if (connection == m_ConnectionCode_Success)
		{
			m_GuestBookData = GuestBook_Data_Connection.parsedData();
			m_Current_PageNum = m_GuestBookData.getP_page();
			m_New_Cnt = m_GuestBookData.getNew_cnt();
			m_Total_Year_PageNum = m_GuestBookData.getTot_page();
		}
		
		return connection;
	}
	
	// 블로그 방명록 접속하는 함수
	private int setBlogConnection(String bolgId, int page, String YearNum)
	{
		DisplayBlogGuestBook blogGuestBook = new DisplayBlogGuestBook();
		int connection = blogGuestBook.connect(m_Context, m_LoginUser_authKey, bolgId, YearNum, Integer.toString(page));
		if(connection == m_ConnectionCode_Success)
		{
			m_Blog_Guestbook_DataSet = blogGuestBook.parsedData();
			// The page fields come back as strings; a non-numeric value makes parseInt throw
			// NumberFormatException out of the constructor or EventListener.
			m_Current_PageNum = Integer.parseInt(m_Blog_Guestbook_DataSet.getPageNo());
			m_Total_Year_PageNum = Integer.parseInt(m_Blog_Guestbook_DataSet.getTotalPage());
			m_Page_Message_Num = Integer.parseInt(m_Blog_Guestbook_DataSet.getPerPage());
		}
		
		return connection;
	}
	
	// 미니홈피인지 블로그인지 판별하는 함수
	private String isMiniHompy(String id)
	{
		String flag = null;
		
		UserDefine user = new UserDefine();
		// A result other than 200 sets up the network popup with this view as its listener;
		// netPopupEvent then finishes the activity.
		int connect = user.connect(m_Context, m_LoginUser_authKey, id);
		netResult = connect;
		
		if(netResult != 200)
		{
			m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(m_Context);
			m_MiniHompyNetPopupManager.setNetPopupView(netResult);
			m_MiniHompyNetPopupManager.SetNetPopupEventListener(this);
		}
		else
		{
			String main_id = user.parsedData().getMain_id();
			// The same id means the user's own mini-hompy (null); otherwise the main id is
			// returned for the blog fetch.
			if(main_id.equals(id))
			{
				flag = null;
			}
			else
			{
				flag = main_id;
			}
		}
		
		return flag;
	}
	
	// 로그인한 사용자의 정보 가져오기 위한 함수
	private void getLoginUserInfo()
    {
    	// A missing key reads as an empty string, and that empty string is then sent to the
    	// connect calls as is.
    	m_LoginUserInfo = ((Activity)m_Context).getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
    	m_LoginUser_authKey = m_LoginUserInfo.getString("authkey", "");
    	m_LoginUser_Cmn = m_LoginUserInfo.getString("cmn", "");
    }

	public void onClick(View v) 
	{
		// The IlchonForm button is matched by reference first, so it never reaches the id checks
		// below.
		if(GoIlchon_Image_View == v)
		{
			Intent m_intent = new Intent(m_Context, IlchonForm.class);
			((Activity)m_Context).startActivity(m_intent);
		}
		else if (v.getId() == POPUP_YES_BUTTON_ID)
        {
        	m_DialBox.dismiss();
            
            // Both branches restart Minihompy with CLEAR_TOP and finish this activity; they differ
            // only in that the first one writes autologin false beforehand.
            boolean autoLoginValue = m_LoginUserInfo.getBoolean("autologin", false);
            
            if(autoLoginValue)
            {
                SharedPreferences settings = ((Activity) m_Context).getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                
                editor.putBoolean("autologin", false);
                editor.commit();
                
                Intent m_intent = new Intent(m_Context, Minihompy.class);
    			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			m_Context.startActivity(m_intent);
    			((Activity) m_Context).finish();
            }
            else 
            {
            	Intent m_intent = new Intent(m_Context, Minihompy.class);
    			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			m_Context.startActivity(m_intent);
    			((Activity) m_Context).finish();
            }
        }
		else if (v.getId() == POPUP_NO_BUTTON_ID)
        {
        	m_DialBox.dismiss();
        }
	}
	
	/*
	 * 연, 페이지 번호 값에 따라 어떤 녀석인지 판별해주는 역할을 한다.
	 * param1: 년 버튼인 경우 년도가 텍스트가 전달되고, 페이지 번호버튼인경우 String으로 "NULL"이 전달된다. 
	 * param2: 페이지 번호
	 */
	public void EventListener(String yearNum, String pageNum) 
	{
		// Clears the old rows before fetching, so if the fetch fails the list stays empty.
		Middle_GuestbookList_Table.removeAllViews();
		
		// When pageNum is the "NULL" sentinel, 0 is requested and the fetch replaces
		// m_Current_PageNum with the page the server returns. The yearNum argument is not used;
		// the year stays m_YearNum.
		if(pageNum == "NULL")
		{
			// 해당 년도를 클릭함. 혹은 간혹 년도를 클릭했를 경우 페이지 번호가 "NULL" 값으로 넘어오기도 함
			m_Current_PageNum = 0;
		}
		else
		{
			m_Current_PageNum = Integer.parseInt(pageNum);
		}
		
		int connection = 0;
		if(isMiniHompy)
		{
			connection = setMiniHompyConnection(m_Current_PageNum, m_YearNum);
		}
		else
		{
			connection = setBlogConnection(m_LoginUser_MainHompy, m_Current_PageNum, m_YearNum);
		}
		
		if(connection == m_ConnectionCode_Success)
		{
			// The normal layout is inflated into this view again on every successful page change,
			// replacing the children already attached.
			removeAllViews();
			setXmlLayout(XML_TYPE_NOMAL);
			displayMiddleComponentView();
			// Receives the original pageNum string, including the "NULL" sentinel, rather than the
			// page number the server returned.
			PageControl.MoveToPage(pageNum);
		}
		else
		{		
			// Runs without re-inflating, so the error view is searched for inside the current
			// layout's hierarchy.
			displayMiddleErrorView(connection);
		}
	}

	/**
	 * Swaps the IlchonForm button's background on press and on every other action. Returning false
	 * lets the event continue on to onClick.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(GoIlchon_Image_View == v)
			{
				GoIlchon_Image_View.setBackgroundResource(R.drawable.minihompy_bt_non_tap);
			}
		}
		else
		{
			if(GoIlchon_Image_View == v)
			{
				GoIlchon_Image_View.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
			}
		}
		
		return false;
	}

	/**
	 * Every network popup event, whatever its value, finishes the hosting activity.
	 */
	public void netPopupEvent(int netEvent) 
	{
		((Activity)m_Context).finish();
	}
}
