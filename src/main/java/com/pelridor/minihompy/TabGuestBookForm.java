/*
 * Shows the logged-in user's guestbook entries for the current year, one page at a time, with a
 * title tab bar, a page control and a bottom soft-key bar. On create it reads the saved auth key
 * and id, asks the server for the user's main id, and takes one of two paths. If the main id
 * differs from the login id, it loads blog guestbook data; otherwise it loads mini-homepage
 * guestbook data into a static data set. It then builds rows, the page control, tabs and soft keys
 * on whichever layout was chosen. Page changes refetch the page and rebuild the whole screen.
 * Tabs, soft keys and popup buttons route back here as listeners to navigate, log out or finish.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.BlogMessageView;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MCTabControl;
import com.pelridor.minihompy.component.MessageView;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.BlogGuestBookDataSet;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.pm.DisplayBlogGuestBook;
import com.pelridor.minihompy.pm.DisplayGuestBook;
import com.pelridor.minihompy.pm.UserDefine;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Acts as the listener for its own buttons, page control, tab bar and soft keys, so each callback
 * below must tell its sources apart by view identity, view id or resource id.
 */
public class TabGuestBookForm extends Activity implements View.OnClickListener,
		PageControlEventListener, View.OnTouchListener, MCTabControl.MCTabEventListener,
		SoftKeyControl.SoftkeyEventListener {

	/**
	 * Static, so it is shared by every instance of this activity and keeps the last successful
	 * mini-homepage parse after a failed refetch.
	 */
	public static DisplayGuestBookDataSet m_GuestBookData = null;// 데이터 객체

	private TextView Middle_TitleText_View = null;// 중단 타이틀 문자열 TextView
	private DisplayGuestBook GuestBook_Data_Connection = null;// 방명록 정보 불러오기 객체
	private SharedPreferences m_LoginUserInfo = null;// 자동로그인 정보가 담겨있는 SharedPerference
	private ImageButton GoIlchon_Image_View = null;// 일촌하러 가기 ImageButton(홈피 소유자인경우)
	private TableLayout Middle_GuestbookList_Table = null;// 중단 방명록 데이터 표시 TableLayout
	private String m_YearNum = null;// 년 정보
	private String m_LoginUser_Cmn = null;// 현재 로그인한 유저의 아이디 값을 가져오기 위한 string
	private String m_LoginUser_authKey = null;// 현재 로그인한 유저의 authkey값을 가져오기 위한 string
	private final String Title_Tap_TapText1 = "알림";
	private final String Title_Tap_TapText2 = "새방명록";
	private final String Title_Tap_TapText3 = "댓글";
	private final String Title_Tap_TapText4 = "업뎃일촌";
	private String m_LoginUser_MainHompy = null;// 블로그 아이디 값
	private final String name = "## TabGuestBookForm";
	private int m_Total_Year_PageNum = 0;// 년 정보에 해당하는 총 페이지 수
	private int m_Current_PageNum = 1;// 현재 페이지 정보
	private int m_New_Cnt = 0;// 새로 등록된 방명록 갯수
	private int m_Page_Message_Num = 0;// 한페이지당 가져오는 데이터 수

	private final int MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT = 10;// //guestbookform_empty_text
	private int MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP = 100;
	private int MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT = 10;
	private int MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM = 0;
	private int MIDDLE_EMPTY_TEXT_VIEW_TEXT_SIZE = 26;
	private int MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR = Color.rgb(136, 137, 137);

	private int MIDDLE_TITLE_TEXT_VIEW_TEXTSIZE = 26;

	private boolean isMiniHompy = false;

	private int SCROLL_VIEW_PADDING_LEFT = 10;
	private int SCROLL_VIEW_PADDING_TOP = 0;
	private int SCROLL_VIEW_PADDING_RIGHT = 10;
	private int SCROLL_VIEW_PADDING_BOTTOM = 0;
	private int SCROLL_VIEW_HEIGHT = 580;

	/**
	 * Result codes returned by the connect calls follow HTTP status numbers and are compared by
	 * value throughout this class.
	 */
	private int m_ConnectionCode_NoGuestBook = 503;// 방명록 미사용
	private int m_ConnectionCode_NoMoreContent = 204;// 방명록이 없다.
	private int m_ConnectionCode_ServerError = 500;// 서버에러
	private int m_ConnectionCode_Success = 200;// 통신성공

	private final int GOILCHON_IMAGE_VIEW_GAP = 77;

	// 방명록 년 페이지 객체
	private PageControl PageControl = null;
	/**
	 * Set only when a blog fetch succeeds; the blog row loop reads it by index until it runs out.
	 */
	private BlogGuestBookDataSet m_Blog_Guestbook_DataSet = null;
	/**
	 * A new-entry count equal to this value sends the mini-homepage path to the empty layout even
	 * when the fetch succeeded.
	 */
	private int NO_NEW_WRITE_COUNT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before isMiniHompy below, which sends the auth key and id read here.
		getLoginUserInfo(); // 로그인 유저 정보를 가져온다.
		m_YearNum = getCurrentYear(); // 년을 설정하고

		// A non-null result is the user's main id and selects the blog path; null selects the
		// mini-homepage path.
		m_LoginUser_MainHompy = isMiniHompy(m_LoginUser_Cmn);

		if (m_LoginUser_MainHompy != null) { // 블로그를 소유하고 있다면...

			isMiniHompy = false;
			int con = setBlogConnection(m_LoginUser_MainHompy, m_Current_PageNum,
					m_YearNum);

			if (con == m_ConnectionCode_Success) { // 통신성공
				setContentView(R.layout.guestbooktabform);
				displayMiddleComponentView();
			} else { // 통신실패
				setContentView(R.layout.guestbooktabempty);
				// The success code is passed on purpose, so the empty screen shows the go-ilchon
				// button instead of a failure message.
				displayMiddleErrorView(m_ConnectionCode_Success);
			}
		} else {

			// 미니홈피 데이타를 읽어와야 한다.
			int con = setMiniHompyConnection(m_Current_PageNum, m_YearNum);// 방명록
																			// 데이터
																			// 설정

			if (con == m_ConnectionCode_Success) {
				isMiniHompy = true;
				// Zero new entries counts as an empty result: the empty layout with the go-ilchon
				// button is shown instead of the list.
				if (m_New_Cnt != NO_NEW_WRITE_COUNT) { // 새로등록건수가 0이 아닐때
					setContentView(R.layout.guestbooktabform);
					displayMiddleComponentView();
				} else {
					setContentView(R.layout.guestbooktabempty);
					displayMiddleErrorView(m_ConnectionCode_Success);
				}
			} else { // 통신실패
				setContentView(R.layout.guestbooktabempty);
				displayMiddleErrorView(con);
			}
		}
		// Both bars look up their container views with findViewById, so they must run after
		// setContentView has picked the layout.
		displayTitleTabView();// 탭 그리기

		displayBottomSoftkey();// 하단 소프트 키 그리기

	}

	/* 하단 소프트키 컨트롤 그리기 */
	private void displayBottomSoftkey() {
		SoftKeyControl softKeyControl = null;
		if (m_LoginUser_MainHompy != null) {// 블로그를 소유하고 있는 유저인경우
			softKeyControl = new SoftKeyControl(this,
					R.drawable.bt_softkey_mycyworld,
					R.drawable.bt_softkey_myblog,
					R.drawable.bt_softkey_neighborhood,
					R.drawable.bt_softkey_logout);

			softKeyControl.SetSoftkeyEventListener(this);
			// Both branches highlight slot 1 with the same selected image; only the second key
			// differs, blog for owners and mini-homepage for others.
			softKeyControl.selcet(1, R.drawable.common_softkey_bt_mycyworld_sel);
		} else {// 미니홈피만 소유하고잇는 유저인 경우
			softKeyControl = new SoftKeyControl(this,
					R.drawable.bt_softkey_mycyworld,
					R.drawable.bt_softkey_myhomepy,
					R.drawable.bt_softkey_neighborhood,
					R.drawable.bt_softkey_logout);

			softKeyControl.SetSoftkeyEventListener(this);
			softKeyControl.selcet(1, R.drawable.common_softkey_bt_mycyworld_sel);

		}

		if (softKeyControl != null) {
			RelativeLayout softkey = (RelativeLayout) findViewById(R.id.minihomealrimsoftkey);

			softkey.addView(softKeyControl);
		}
	}

	/* 탭컨트롤 그리기 */
	private void displayTitleTabView() {
		RelativeLayout tapMenu = (RelativeLayout) findViewById(R.id.topTabMenu);
		MCTabControl Title_Tap = new MCTabControl(this);
		Title_Tap.tabBtInit(Title_Tap_TapText1, Title_Tap_TapText2,
				Title_Tap_TapText3, Title_Tap_TapText4);
		// Highlights the second tab, the new-guestbook tab, as the current screen.
		Title_Tap.selcet(R.id.tabbt2);
		Title_Tap.SetTabEventListener(this);
		tapMenu.addView(Title_Tap);
	}

	/* 년 정보 가져오는 함수 */
	private String getCurrentYear() {

		// Returns the four-digit calendar year as a string; it is sent unchanged as the year
		// argument of every guestbook fetch.
		Date date = new Date(System.currentTimeMillis());// 현재날짜
		Calendar cal = Calendar.getInstance();// 달력 객체 생성
		cal.setTime(date);// 현재 날짜로 달력객체 설정
		int time_year = cal.get(Calendar.YEAR);// 년파싱
		String StrYear = Integer.toString(time_year);
		return StrYear;
	}

	// 미니홈피 새글이 없을 경우 파싱 실패시 에러화면 그려주는 함수. error code에 따라 다르게 처리
	private void displayMiddleErrorView(int errorType) {

		TextView Empty_Text = (TextView) findViewById(R.id.guestbookform_empty_text);
		Empty_Text.setTextColor(MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR);

		Empty_Text.setPadding(MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT,
				MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP,
				MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT,
				MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM);

		// Scales the base size by 0.666, so 26 becomes about 17.3 sp; the title text uses the same
		// factor.
		Empty_Text
				.setTextSize(MIDDLE_EMPTY_TEXT_VIEW_TEXT_SIZE * (float) 0.666);

		// Codes 200 and 204 mean no list to show, and both get the go-ilchon button; 503 gets a
		// notice instead; any other code keeps only the styling above.
		if (errorType == m_ConnectionCode_Success
				|| errorType == m_ConnectionCode_NoMoreContent) {// 방명록
																	// 사용자가
																	// 일촌을
																	// 하러가는
																	// 기능
			RelativeLayout EmptyImage_rel = (RelativeLayout) findViewById(R.id.guestbookform_empty_image);
			GoIlchon_Image_View = new ImageButton(this);
			GoIlchon_Image_View
					.setBackgroundResource(R.drawable.tabguestbookgoilchon);
			GoIlchon_Image_View.setOnClickListener(this);
			EmptyImage_rel.addView(GoIlchon_Image_View);
		} else if (errorType == m_ConnectionCode_NoGuestBook) {// 방명록 미사용
			Empty_Text.setText("사용하지 않는 메뉴입니다. ");

			// Pushes the notice down by the button's gap, giving a top padding of 100 + 77 = 177
			// so it sits where the button would be.
			Empty_Text.setPadding(MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT,
					MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP
							+ GOILCHON_IMAGE_VIEW_GAP,
					MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT,
					MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM);
		}
	}

	/* 로그아웃팝업 창을 그린다. */
	private void displayLogoutPopUp() {

		final MiddleText m_QuestionPopup = new MiddleText(this);// 팝업객체 생성
		String[] buttonTexts = { "예", "아니요" };// 팝업의 버튼 default가 2개임

		// Records which popup is open before it is shown.
		m_PopupType = POPUP_TYPE_LOGOUT;// 로그아웃 팝업의 번호
		m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
		m_QuestionPopup.setCompClickListener(this);// 클릭이벤트 리스너설정
		m_QuestionPopup.setMssageText(
				getResources().getString(R.string.logoutcontext),
				(int) getResources().getDimension(
						R.dimen.ilchonrequest_Font_24),
				(int) getResources().getDimension(
						R.dimen.ilchonrequest_Question_Popup_Width),
				Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);

		m_QuestionPopup.setButtonText(buttonTexts);
		m_QuestionPopup.setButtontype(1);// 버튼은 2개
		// The id given here is the one onClick compares against to detect the yes button.
		m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
		m_QuestionPopup.displayPopup();

		m_DialBox = new DialMsgBox(this);

		m_DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);

		m_DialBox.show();
	}

	/* 중단 방명록 리스트 */
	private void displayMiddleComponentView() {

		// Only the mini-homepage path has a new-count title; the blog path instead fixes the
		// scroll view's height and padding.
		if (isMiniHompy) {
			// 타이틀 문자열 설정
			SpannableStringBuilder TitleText_NewStrNum = new SpannableStringBuilder(
					"  건의 방명록 새글");
			// Colors the whole suffix grey so only the number set just below keeps the orange
			// color.
			TitleText_NewStrNum.setSpan(new ForegroundColorSpan(Color.rgb(
					109, 112, 113)), 0, TitleText_NewStrNum.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 방명록 새글 개수
			Middle_TitleText_View = (TextView) findViewById(R.id.tabguestbookform_title);
			Middle_TitleText_View.setBackgroundResource(R.drawable.contacts_directory_search_back);
			// The text is the count alone; the grey suffix is appended last, giving for example
			// "3" followed by the suffix.
			Middle_TitleText_View.setText(Integer.toString(m_New_Cnt));
			Middle_TitleText_View
					.setTextSize(MIDDLE_TITLE_TEXT_VIEW_TEXTSIZE * (float) 0.666);
			Middle_TitleText_View.setTextColor(Color.rgb(219, 114, 52));
			Middle_TitleText_View.setGravity(Gravity.CENTER);
			Middle_TitleText_View.append(TitleText_NewStrNum);
		} else {
			// 스크롤뷰 설정
			ScrollView scroll = (ScrollView) findViewById(R.id.guestbookform_scroll);
			// Fixed height of 580 pixels in layout params, not scaled for screen density.
			scroll.setLayoutParams(new LinearLayout.LayoutParams(
					ScrollView.LayoutParams.WRAP_CONTENT, SCROLL_VIEW_HEIGHT));
			scroll.setPadding(SCROLL_VIEW_PADDING_LEFT, SCROLL_VIEW_PADDING_TOP,
					SCROLL_VIEW_PADDING_RIGHT, SCROLL_VIEW_PADDING_BOTTOM);
		}

		// 방명록 테이블 설정
		Middle_GuestbookList_Table = (TableLayout) findViewById(R.id.guestbook_text);

		// Starts empty, so the first row always gets the false flag unless its date slice is
		// itself empty.
		String PreDate = "";

		if (isMiniHompy) {
			int total_count = m_GuestBookData.getP_vi_num();
			MessageView visitStr = null;
			String date = null;
			Vector<MessageView> vec = new Vector<MessageView>();
			for (int count = 0; count < total_count; count++) {
				// Takes characters 6 and 7 of the write date as the grouping key compared with the
				// previous row's key.
				date = m_GuestBookData.getVi(count).getWrite_dt()
						.substring(6, 8);// 날짜 파싱
				// The fourth constructor argument is true when this row's key matches the previous
				// row's key and false when it starts a new key.
				if (PreDate.equals(date)) {
					visitStr = new MessageView(this, count, 1, m_Current_PageNum,
							true, false);
					Middle_GuestbookList_Table.addView(visitStr);
					vec.add(visitStr);
				} else {
					visitStr = new MessageView(this, count, 1, m_Current_PageNum,
							false, false);
					Middle_GuestbookList_Table.addView(visitStr);
					vec.add(visitStr);
				}
				PreDate = date;
			}
		} else {
			Vector<BlogMessageView> blog_vec = new Vector<BlogMessageView>();

			int count = 0;

			try {
				String date = null;
				BlogMessageView visitStr = null;
				// The loop has no bound of its own; it stops when getVisitbookList or substring
				// throws IndexOutOfBoundsException, caught below.
				while (true) {
					date = m_Blog_Guestbook_DataSet.getVisitbookList(count)
							.getWriter_dt().substring(8, 10);// 날짜 파싱
					if (PreDate.equals(date)) {
						visitStr = new BlogMessageView(this, count, 1,
								m_Current_PageNum, true, false);
						Middle_GuestbookList_Table.addView(visitStr);
						blog_vec.add(visitStr);
					} else {
						visitStr = new BlogMessageView(this, count, 1,
								m_Current_PageNum, false, false);
						Middle_GuestbookList_Table.addView(visitStr);
						blog_vec.add(visitStr);
					}
					PreDate = date;
					count++;
				}
			} catch (IndexOutOfBoundsException e) {
				// 더이상 데이터 가져올수 없을때...
			}
		}
		// 하단 페이지 컨트롤
		PageControl = (PageControl) findViewById(R.id.btn_photofolder_page);
		// Total pages come from the last successful fetch; with zero the control gets zero pages.
		PageControl.SetPageControlInfo(m_Total_Year_PageNum);
		PageControl
				.setPadding(
						(int) getResources().getDimension(
								R.dimen.pageControl_Main_Left_Margin),
						(int) getResources().getDimension(
								R.dimen.pageControl_Main_Top_Margin),
						(int) getResources().getDimension(
								R.dimen.pageControl_Main_Right_Margin),
						(int) getResources().getDimension(
								R.dimen.pageControl_Main_Bottom_Margin));
		// Page choices come back through EventListener below.
		PageControl.SetEventListener(this);

	}

	/* 방명록정보를 파싱해오는 함수 */
	private int setMiniHompyConnection(int page, String YearNum) {
		// A fresh connection object is made for every fetch and kept in the field.
		GuestBook_Data_Connection = new DisplayGuestBook();

		int connection = GuestBook_Data_Connection.connect(this,
				m_LoginUser_authKey, page, m_LoginUser_Cmn, YearNum);
		// Page, new count and total pages change only on success; on failure the previous values
		// and data set stay in place.
		if (connection == m_ConnectionCode_Success) {
			m_GuestBookData = (DisplayGuestBookDataSet) GuestBook_Data_Connection
					.parsedData();
			m_Current_PageNum = m_GuestBookData.getP_page();
			m_New_Cnt = m_GuestBookData.getNew_cnt();
			m_Total_Year_PageNum = m_GuestBookData.getTot_page();

		}
		return connection;
	}

	/* 블로그정보를 파싱해오는 함수 */
	private int setBlogConnection(String bolgId, int page, String YearNum) {

		DisplayBlogGuestBook blogGuestBook = new DisplayBlogGuestBook();
		int connection = blogGuestBook.connect(this, m_LoginUser_authKey,
				bolgId, YearNum, Integer.toString(page));
		if (connection == m_ConnectionCode_Success) {
			m_Blog_Guestbook_DataSet = blogGuestBook.parsedData();
			// Page fields arrive as strings; parseInt throws NumberFormatException if any of them
			// is not a plain integer.
			m_Current_PageNum = Integer.parseInt(m_Blog_Guestbook_DataSet
					.getPageNo());
			m_Total_Year_PageNum = Integer.parseInt(m_Blog_Guestbook_DataSet
					.getTotalPage());
			m_Page_Message_Num = Integer.parseInt(m_Blog_Guestbook_DataSet
					.getPerPage());
		}
		return connection;
	}

	/* 로그인한 유저가 블로그도 가지고 있는지 체크 */
	private String isMiniHompy(String id) {

		UserDefine user = new UserDefine();
		user.connect(this, m_LoginUser_authKey, id);
		String main_id = user.parsedData().getMain_id();
		String flag = null;
		// For example login id "abc" with main id "abc" returns null, while main id "xyz" returns
		// "xyz".
		if (!main_id.equals(id)) {
			flag = main_id;
		}

		return flag;
	}

	/* 로그인한 유저의 정보를 가져오는 함수 */
	private void getLoginUserInfo() {

		m_LoginUserInfo = getSharedPreferences("cylogindata",
				Context.MODE_PRIVATE);
		// Missing keys become empty strings, and these are sent as-is in every connect call.
		m_LoginUser_authKey = m_LoginUserInfo.getString("authkey", "");
		m_LoginUser_Cmn = m_LoginUserInfo.getString("cmn", "");

	}

	private static final int POPUP_YES_BUTTON_ID = 200;
	private static final int POPUP_NO_BUTTON_ID = 201;

	private DialMsgBox m_DialBox = null;
	private final int POPUP_TYPE_LOGOUT = 2;
	private int m_PopupType = 0;

	/*
	 * 클릭이벤트 리스너
	 * 
	 */
	@Override
	public void onClick(View view) {

		// The button is matched by reference first; popup buttons are then matched by the ids set
		// when the popup was built.
		if (GoIlchon_Image_View == view) {
			Intent m_intent = new Intent(this, IlchonForm.class);
			startActivity(m_intent); // 일촌하러가기로 이동
		}
		else if(view.getId() == POPUP_YES_BUTTON_ID)
		{
			m_DialBox.dismiss();

			boolean autoLoginValue = m_LoginUserInfo.getBoolean("autologin",
					false);

			// Auto-login is switched off before leaving, so the next start asks for login again;
			// both branches then go to the same screen.
			if (autoLoginValue == true) {

				SharedPreferences settings = getSharedPreferences("cylogindata",
						Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("autologin", false);

				editor.commit();
				Intent m_intent = new Intent(this, Minihompy.class);
				// CLEAR_TOP removes activities above an existing Minihompy instance, and finish()
				// also closes this one.
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(m_intent);

				finish();
			} else {

				Intent m_intent = new Intent(this, Minihompy.class);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(m_intent);

				finish();
			}
		}
		else if(view.getId() == POPUP_NO_BUTTON_ID)
		{
			m_DialBox.dismiss();

		}
	}

	/* 페이지컨트롤이벤트 리스너 */
	@Override
	public void EventListener(String yearNum, String pageNum) {

		// Rows are removed before the fetch, so a failed fetch leaves the list empty.
		Middle_GuestbookList_Table.removeAllViews();// 테이블 리스트 삭제

		// The page control reports the text "NULL" when it has no page number; this is mapped to
		// page 0 instead of being parsed.
		if ("NULL".equals(pageNum))
			m_Current_PageNum = 0;
		else
			m_Current_PageNum = Integer.parseInt(pageNum);// 현재 페이지 정보 변경
		int connection;
		if (isMiniHompy)
			connection = setMiniHompyConnection(m_Current_PageNum, m_YearNum);

		else
			connection = setBlogConnection(m_LoginUser_MainHompy,
					m_Current_PageNum, m_YearNum);

		// setContentView replaces every view, so the list, tabs and soft keys are all rebuilt;
		// displayMiddleComponentView also reassigns PageControl, so MoveToPage acts on the new
		// control.
		if (connection == m_ConnectionCode_Success) {// 파싱성공
			setContentView(R.layout.guestbooktabform);
			displayMiddleComponentView();
			displayTitleTabView();
			displayBottomSoftkey();
			PageControl.MoveToPage(pageNum);
		} else {
			// On failure the current layout stays in place and only the error styling is applied
			// to it.
			displayMiddleErrorView(connection);// 파싱 실패시 에러화면 처리해주는 함수
		}

	}

	/* 터치 리스너 */
	@Override
	public boolean onTouch(View view, MotionEvent motion) {

		// Any action other than a press restores the normal image, including move, release and
		// cancel.
		if (motion.getAction() == MotionEvent.ACTION_DOWN) {
			if (GoIlchon_Image_View == view) {
				GoIlchon_Image_View
						.setBackgroundResource(R.drawable.minihompy_bt_non_tap);
			}
		} else {
			if (GoIlchon_Image_View == view) {
				GoIlchon_Image_View
						.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
			}
		}

		// Returns false so the touch is not consumed and onClick still fires.
		return false;
	}

	/* 탭 클릭 리스너 */
	@Override
	public void tabEvent(CharSequence arg1) {

		// Every tab, whichever is tapped, just closes this screen.
		finish();
	}

	/* 소프트키 클릭 리스너 */
	@Override
	public void SoftKeyEvent(int resid) {
		// Soft keys are told apart by the drawable id they were built with; the same id arrives
		// whether the owner layout or the other one was used.
		if (resid == R.drawable.bt_softkey_logout) {// 로그아웃
			displayLogoutPopUp();
		} else if (resid == R.drawable.bt_softkey_myhomepy) {// 내미니홈피
			Intent m_intent = new Intent(this, MyMinihompyForm.class);
			m_intent.putExtra("MainId", m_LoginUser_Cmn);
			startActivity(m_intent);
		} else if (resid == R.drawable.bt_softkey_myblog) {// 내 블로그
			Intent m_intent = new Intent(this, MiniBlogForm.class);
			m_intent.putExtra("MainId", m_LoginUser_MainHompy);
			startActivity(m_intent);
		} else if (resid == R.drawable.bt_softkey_mycyworld) {// 내 싸이월드
			Intent m_intent = new Intent(this, MycyworldMainForm.class);
			startActivity(m_intent);
			// Only the my-weldedex key finishes this screen; the others open their screen on top of
			// it.
			finish();
		} else if (resid == R.drawable.bt_softkey_neighborhood) {// 일촌하러가기
			Intent m_intent = new Intent(this, IlchonForm.class);
			startActivity(m_intent);
		}

	}
}
