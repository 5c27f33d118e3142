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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MCTabControl;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.ReplyListView;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.UpdateReplyListDataSet;
import com.pelridor.minihompy.pm.UpdateReplyList;
import com.pelridor.minihompy.pm.UserDefine;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Activity that lists the new replies for the logged-in user, or an empty-state screen when there
 * are none, with a top tab bar, a page control and bottom softkeys.
 */
public class TabReplyListForm extends Activity implements View.OnClickListener,
		PageControlEventListener, View.OnTouchListener, MCTabControl.MCTabEventListener,
		SoftKeyControl.SoftkeyEventListener {
	// 리스트에 나오는 댓글의 정보를 가지고 있는 객체
	public static UpdateReplyListDataSet Update_ReplyList_DataSet = null;
	private UpdateReplyList Update_ReplyList_Connection = null;
	// 로그인한 유저의 정보를 저장하고 있는 객체
	private SharedPreferences m_LoginUserInfo = null;

	/*
	 * 그려지는 컴포넌트들의 선언
	 */
	private TextView Middle_EmptyText_View = null;

	private TextView Middle_TapText_View = null;

	private TableLayout Middle_ReplyList_Table_View = null;

	private ImageButton Middle_GoIlchon_Image_View = null;

	// 그려지는 컴포넌트들의 선언 END

	// 다이얼로그
	private DialMsgBox m_DialBox = null;

	// 댓글 리스트의 갯수
	private String m_ReplyList_New_Count = null;
	// 각 페이지당 갯수
	private String m_Page_Content_Num = null;
	// 전체 페이지 갯수
	private String m_Total_Page_Num = null;
	// 로그인한 유저의 미니홈피 코드
	private String m_LoginUserHompyCmn = null;

	// 현재의 년도를 구하기위한 변수
	private String m_YearNum = null;

	// 로긴한 회원의 코드
	private String m_LoginUser_Cmn = null;

	// 회원의 인증코드
	private String m_LoginUser_AuthKey = null;

	// 댓글의 연결을 시도한 페이지의 값
	private int m_Current_PageNum = 1;
	// 팝업의 종류.
	private int m_PopupType = 0;
	/**
	 * 
	 * @value MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT: 그려지는 새로운 댓글이 없다는
	 *        텍스트뷰의 왼쪽 패딩값
	 * @value MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP: 그려지는 새로운 댓글이 없다는
	 *        텍스트뷰의 상위 패딩값
	 * @value MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT: 그려지는 새로운 댓글이 없다는
	 *        텍스트뷰의 오른쪽 패딩값
	 * @value MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM: 그려지는 새로운 댓글이 없다는
	 *        텍스트뷰의 아래 패딩값
	 * @value MIDDLE_EMPTY_TEXT_VIEW_TEXT_SIZE: 그려지는 새로운 댓글이 없다는 텍스트뷰의
	 *        텍스트의 크기
	 * @value MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR: 그려지는 새로운 댓글이 없다는 텍스트뷰의
	 *        글자의 칼라값
	 * 
	 */
	private final int MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT = 10, MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP = 50;
	private final int MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT = 10, MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM = 0;
	private final int MIDDLE_EMPTY_TEXT_VIEW_TEXT_SIZE_ = 26;
	private final int MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR = Color
			.rgb(136, 137, 137);
	/**
	 * 
	 * @value TITLE_TEXT_VIEW_TEXT_SIZE: 그려지는 새로운 댓글 갯수를 나타내는 텍스트뷰의
	 *        텍스트 크기
	 * @value TITLE_TEXT_VIEW_TEXT_COLOR: 그려지는 새로운 댓글 갯수를 나타내는 텍스트뷰의
	 *        칼러값
	 * @value POPUP_TYPE_LOGOUT: 로그아웃 팝업창을 나타내는 변수
	 * 
	 */
	private int TITLE_TEXT_VIEW_TEXT_SIZE = 26;
	private int TITLE_TEXT_VIEW_TEXT_COLOR = Color.rgb(219, 114, 52);

	private final int POPUP_TYPE_LOGOUT = 2;

	private static final int POPUP_YES_BUTTON_ID = 200;
	private static final int POPUP_NO_BUTTON_ID = 201;

	/**
	 * 
	 * @value CONNETION_CODE: 연결의 상태를 나타내는 코드 값
	 * @value CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK: 서버에 방명록이 없을때를 나타내는
	 *        에러코드값
	 * @value CONNETION_ERROR_CODE_NO_MORE_CONTENT: 더이상 리스트가 없을 경우의 에러 코드값
	 * @value CONNETION_ERROR_CODE_SERVER_ERROR: 서버 에러가 날경우의 에러 코드값
	 * @value CONNETION_CODE_SUCCESS: 서버에서 성공적으로 신호를 받았을때의 코드값
	 * 
	 */
	private int CONNETION_CODE = 0;
	/**
	 * Response codes compared against UpdateReplyList.connect(); only CONNETION_CODE_SUCCESS is
	 * acted on in this class.
	 */
	private final int CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK = 503;
	private final int CONNETION_ERROR_CODE_NO_MORE_CONTENT = 204;
	private final int CONNETION_ERROR_CODE_SERVER_ERROR = 500;
	private final int CONNETION_CODE_SUCCESS = 200;

	/**
	 * @value DIAL_BOX_LINE_SPACE_LEFT: 팝업되었을 때의 다이얼로그의
	 *        ContentView(MessageDialogBox)의 왼쪽 패딩값
	 * @value DIAL_BOX_LINE_SPACE_RIGHT: 팝업되었을 때의 다이얼로그의
	 *        ContentView(MessageDialogBox)의 오른쪽 패딩값
	 * @value DIAL_BOX_LINE_SPACE_TOP: 팝업되었을 때의 다이얼로그의 ContentView(MessageDialogBox)의
	 *        윗 패딩값
	 * @value DIAL_BOX_LINE_SPACE_BOTTOM: 팝업되었을 때의 다이얼로그의
	 *        ContentView(MessageDialogBox)의 아래쪽 패딩값
	 */

	private final int DIAL_BOX_LINE_SPACE_LEFT = 0;
	private final int DIAL_BOX_LINE_SPACE_RIGHT = 0;
	private final int DIAL_BOX_LINE_SPACE_TOP = 0;
	private final int DIAL_BOX_LINE_SPACE_BOTTOM = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Order matters: the auth key and cmn must be loaded before the reply request and the
		// homepage lookup, which both send them, and m_LoginUserHompyCmn must be set before either
		// display method calls contains() on it.
		super.onCreate(savedInstanceState);
		m_YearNum = getCurrentYear();
		getLoginUserInfo();
		setReplyListConnection();
		m_LoginUserHompyCmn = getMainMinihompy(m_LoginUser_Cmn);
		// A null count means the request did not return CONNETION_CODE_SUCCESS, so the empty
		// screen is shown exactly as for a count of "0".
		if (m_ReplyList_New_Count == null) {

			setContentView(R.layout.replyviewformempty);
			displayEmptyView();
		} else if (m_ReplyList_New_Count.equals("0")) {

			setContentView(R.layout.replyviewformempty);
			displayEmptyView();
		} else {

			setContentView(R.layout.guestbooktabform);
			displayComponentView();

		}
	}

	/**
	 * Builds and shows the logout confirmation dialog. The Yes button gets POPUP_YES_BUTTON_ID,
	 * and onClick() also accepts POPUP_NO_BUTTON_ID (201) for the second button.
	 */
	private void displayLogoutPopUp() {

		MiddleText m_QuestionPopup = new MiddleText(this);

		String[] file = new String[] { "예", "아니요" };
		m_PopupType = POPUP_TYPE_LOGOUT;

		m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
		m_QuestionPopup.setCompClickListener(this);

		m_QuestionPopup
				.setMssageText(
						getResources().getString(R.string.logoutcontext),
						(int) getResources().getDimension(
								R.dimen.ilchonrequest_Font_24),
						(int) getResources().getDimension(
								R.dimen.ilchonrequest_Question_Popup_Width),
						Color.BLACK, Gravity.CENTER,
						R.drawable.popup_background_middle);
		m_QuestionPopup.setButtonText(file);
		m_QuestionPopup.setButtontype(1);
		m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
		m_QuestionPopup.displayPopup();

		m_DialBox = new DialMsgBox(this);
		m_DialBox.setView(m_QuestionPopup, DIAL_BOX_LINE_SPACE_LEFT,
				DIAL_BOX_LINE_SPACE_RIGHT, DIAL_BOX_LINE_SPACE_TOP,
				DIAL_BOX_LINE_SPACE_BOTTOM);
		m_DialBox.show();
	}

	/*
	 * Method name: getCurrentYear Description: 현재의 년도를 구할수있는 함수
	 */

	private String getCurrentYear() {

		String StrYear;
		Date date = new Date(System.currentTimeMillis());

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int time_year = cal.get(Calendar.YEAR);
		StrYear = Integer.toString(time_year);

		return StrYear;
	}

	/*
	 * Method name: getMainMinihompy Description: 회원 코드를 인수로 넣으면 미니홈피의 메인 ID를
	 * 돌려주는 메소드
	 */

	private String getMainMinihompy(String id) {

		UserDefine user = new UserDefine();
		String flag = null;

		user.connect(this, m_LoginUser_AuthKey, id);

		flag = user.parsedData().getMain_id();

		return flag;
	}

	/*
	 * Method name: displayEmptyView Description: 그려지는 리스트가 없을때의 화면
	 */

	private void displayEmptyView() {

		// Top Tap Setting
		RelativeLayout Top_TapMenu = (RelativeLayout) findViewById(R.id.topTabMenu);
		MCTabControl tap = new MCTabControl(this);
		tap.tabBtInit("알림", "새방명록", "댓글", "업뎃일촌");
		tap.selcet(R.id.tabbt3);
		tap.SetTabEventListener(this);
		Top_TapMenu.addView(tap);
		// Top Tap Setting End

		// Setting the Middle View while the Screen has no component
		TextView middle_EmptyText_view = (TextView) findViewById(R.id.guestbookform_empty_text);
		middle_EmptyText_view.setPadding(MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT,
				MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP,
				MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT,
				MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM);
		// The size constant is scaled by 0.666, so 26 becomes about 17.3 units as passed to
		// setTextSize.
		middle_EmptyText_view.setTextSize(MIDDLE_EMPTY_TEXT_VIEW_TEXT_SIZE_
				* 0.666F);
		middle_EmptyText_view.setText("새로 등록된 댓글이 없습니다 \n일촌 타기 후 사진 또는\n 다이어리에 댓글을 남겨 보세요 ");
		middle_EmptyText_view
				.setTextColor(MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR);

		RelativeLayout EmptyImage_rel = (RelativeLayout) findViewById(R.id.guestbookform_empty_image);
		// Setting Image in that has that png
		Middle_GoIlchon_Image_View = new ImageButton(this);
		Middle_GoIlchon_Image_View
				.setBackgroundResource(R.drawable.tabguestbookgoilchon);
		Middle_GoIlchon_Image_View.setOnClickListener(this);
		EmptyImage_rel.addView(Middle_GoIlchon_Image_View);
		// Setting the Middle View while the Screen has no component
		SoftKeyControl bottom_softKeyControl;
		// Bottom Softkey Setting
		RelativeLayout softkey = (RelativeLayout) findViewById(R.id.minihomealrimsoftkey);
		// A homepage id containing "a" gets the blog softkey, and any other id gets the minihompy
		// softkey. Both variants preselect softkey 1.
		if (m_LoginUserHompyCmn.contains("a")) {// 마이싸이인 경우
			bottom_softKeyControl = new SoftKeyControl(this,
					R.drawable.bt_softkey_mycyworld,
					R.drawable.bt_softkey_myblog,
					R.drawable.bt_softkey_neighborhood,
					R.drawable.bt_softkey_logout);
			bottom_softKeyControl.SetSoftkeyEventListener(this);
			bottom_softKeyControl.selcet(1,
					R.drawable.common_softkey_bt_mycyworld_sel);
		} else {
			bottom_softKeyControl = new SoftKeyControl(this,
					R.drawable.bt_softkey_mycyworld,
					R.drawable.bt_softkey_myhomepy,
					R.drawable.bt_softkey_neighborhood,
					R.drawable.bt_softkey_logout);
			bottom_softKeyControl.SetSoftkeyEventListener(this);
			bottom_softKeyControl.selcet(1,
					R.drawable.common_softkey_bt_mycyworld_sel);
		}
		softkey.addView(bottom_softKeyControl);
	}

	/*
	 * Method name: displayComponentView Description: 그려지는 리스트가 있을때의 화면
	 */

	private void displayComponentView() {

		// Top TapMenu Setting

		RelativeLayout Top_TapMenu_View = (RelativeLayout) findViewById(R.id.topTabMenu);
		MCTabControl tap = new MCTabControl(this);
		tap.tabBtInit("알림", "새방명록", "댓글", "업뎃일촌");
		tap.selcet(R.id.tabbt3);
		tap.SetTabEventListener(this);
		Top_TapMenu_View.addView(tap);

		// Setting the Middle View while the Screen has component
		SpannableStringBuilder sp1 = new SpannableStringBuilder("  건의 반가운 댓글");
		// The grey span is appended after the count, so the title reads as the count followed by
		// the grey suffix.
		sp1.setSpan(new ForegroundColorSpan(Color.rgb(109, 112, 113)), 0,
				sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Setting the count of reply list in that to be had

		Middle_TapText_View = (TextView) findViewById(R.id.tabguestbookform_title);
		Middle_TapText_View
				.setBackgroundResource(R.drawable.contacts_directory_search_back);
		Middle_TapText_View.setText(m_ReplyList_New_Count);
		// The title size is scaled by 0.666, so 26 becomes about 17.3.
		Middle_TapText_View.setTextSize(TITLE_TEXT_VIEW_TEXT_SIZE * 0.666F);
		Middle_TapText_View.setTextColor(TITLE_TEXT_VIEW_TEXT_COLOR);
		Middle_TapText_View.setGravity(Gravity.CENTER);
		Middle_TapText_View.append(sp1);

		// Set the Reply List
		Middle_ReplyList_Table_View = (TableLayout) findViewById(R.id.guestbook_text);
		Vector<ReplyListView> vec = new Vector<ReplyListView>();
		int count = 0;
		try {
			// The loop adds one ReplyListView per index and ends only when the ReplyListView
			// constructor throws IndexOutOfBoundsException. The page control and softkeys are set
			// up inside the catch, so any other exception leaves them unset.
			while (true) {
				ReplyListView visitStr = new ReplyListView(this, count);
				Middle_ReplyList_Table_View.addView(visitStr);
				vec.add(visitStr);
				count++;
			}

		} catch (IndexOutOfBoundsException exception) {
			// A null or empty total falls back to "0", so parseInt does not throw and the page
			// control receives zero pages.
			if (m_Total_Page_Num == null || m_Total_Page_Num.length() == 0) {

				m_Total_Page_Num = "0";

			}
			PageControl middle_PageControl_View = (PageControl) findViewById(R.id.btn_photofolder_page);
			middle_PageControl_View.SetPageControlInfo(Integer
					.parseInt(m_Total_Page_Num));
			middle_PageControl_View.setPadding(
					(int) getResources().getDimension(
							R.dimen.pageControl_Main_Left_Margin),
					(int) getResources().getDimension(
							R.dimen.pageControl_Main_Top_Margin),
					(int) getResources().getDimension(
							R.dimen.pageControl_Main_Right_Margin),
					(int) getResources().getDimension(
							R.dimen.pageControl_Main_Bottom_Margin));
			middle_PageControl_View.SetEventListener(this);
			// Set the Reply List END

			// Setting Bottom SoftKeyControl
			RelativeLayout softkey = (RelativeLayout) findViewById(R.id.minihomealrimsoftkey);
			SoftKeyControl bottom_SoftKeyControl;
			if (m_LoginUserHompyCmn.contains("a")) {// 마이싸이인 경우
				bottom_SoftKeyControl = new SoftKeyControl(this,
						R.drawable.bt_softkey_mycyworld,
						R.drawable.bt_softkey_myblog,
						R.drawable.bt_softkey_neighborhood,
						R.drawable.bt_softkey_logout);
				bottom_SoftKeyControl.SetSoftkeyEventListener(this);
				bottom_SoftKeyControl.selcet(1,
						R.drawable.common_softkey_bt_mycyworld_sel);
			} else {
				bottom_SoftKeyControl = new SoftKeyControl(this,
						R.drawable.bt_softkey_mycyworld,
						R.drawable.bt_softkey_myhomepy,
						R.drawable.bt_softkey_neighborhood,
						R.drawable.bt_softkey_logout);
				bottom_SoftKeyControl.SetSoftkeyEventListener(this);
				bottom_SoftKeyControl.selcet(1,
						R.drawable.common_softkey_bt_mycyworld_sel);
			}
			softkey.addView(bottom_SoftKeyControl);
			// Bottom Softkey Setting END
		}
	}

	/*
	 * Method name: setReplyListConnection Description: 해당 페이지의 댓글을 연결 하는 함수
	 */

	private int setReplyListConnection() {

		Update_ReplyList_Connection = new UpdateReplyList();
		int connection = Update_ReplyList_Connection.connect(
				m_LoginUser_AuthKey, Integer.toString(m_Current_PageNum));
		if (connection == CONNETION_CODE_SUCCESS) {

			Update_ReplyList_DataSet = Update_ReplyList_Connection
					.parsedData();
			m_ReplyList_New_Count = Update_ReplyList_DataSet.getTot_count();
			m_Page_Content_Num = Update_ReplyList_DataSet.getCount();
			m_Total_Page_Num = Update_ReplyList_DataSet.getTot_page();
		}
		return connection;
	}

	/*
	 * Method name: getLoginUserInfo Description: login한 회원의 정보중 cmn과 authkey의 정보를 가지고
	 * 오는 메소드
	 */

	private void getLoginUserInfo() {

		// Missing keys yield "", so the auth key and cmn are never null after this call.
		m_LoginUserInfo = getSharedPreferences("cylogindata", MODE_PRIVATE);
		m_LoginUser_AuthKey = m_LoginUserInfo.getString("authkey", "");
		m_LoginUser_Cmn = m_LoginUserInfo.getString("cmn", "");

	}

	@Override
	public void onClick(View view) {

		// This check is not chained to the ones below, so a view matching it is still tested
		// against the popup button ids.
		if (Middle_EmptyText_View == view) {

			Intent intent_bell = new Intent(this, GuestBookWriteForm.class);
			startActivity(intent_bell);
		}
		/**
		 * 일촌 화면(IlchonForm)으로 이동하는 부분
		 */
		if (Middle_GoIlchon_Image_View == view) {

			Intent m_Intent = new Intent(this, IlchonForm.class);
			startActivity(m_Intent);
		}
		// 로그아웃 팝업을 정하는 부분
		else if (view.getId() == POPUP_YES_BUTTON_ID) {
			m_DialBox.dismiss();
			// Auto-login is switched off before returning, so the next start does not log in
			// again. Both branches then clear the stack down to Minihompy and finish this screen.
			boolean autoLoginValue = m_LoginUserInfo.getBoolean("autologin",
					false);
			if (autoLoginValue) {
				SharedPreferences settings = getSharedPreferences("cylogindata",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("autologin", false);
				editor.commit();
				Intent m_Intent = new Intent(this, Minihompy.class);
				m_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_Intent);
				finish();
			} else {
				Intent m_Intent = new Intent(this, Minihompy.class);
				m_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_Intent);
				finish();
			}
		} else if (view.getId() == POPUP_NO_BUTTON_ID) {
			m_DialBox.dismiss();
		}
		// 로그아웃 팝업을 정하는 부분 END

	}

	@Override
	/*
	 * Method name: EventListener Description: 페이지 컨트롤의 이벤트를 받아주는 곳. 몇번째
	 * 페이지를 클릭했는지 알려준다
	 */

	public void EventListener(String YearNum, String PageNum) {

		if (PageNum == "NULL") {
			m_Current_PageNum = 1;
		} else {

			m_Current_PageNum = Integer.parseInt(PageNum);

		}
		// The old rows are cleared before the new page is fetched and redrawn, so rows from the
		// previous page do not remain in the table.
		Middle_ReplyList_Table_View.removeAllViews();
		((RelativeLayout) findViewById(R.id.topTabMenu)).removeAllViews();
		((RelativeLayout) findViewById(R.id.minihomealrimsoftkey)).removeAllViews();
		setReplyListConnection();
		displayComponentView();

	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {

		int action = motion.getAction();
		if (action == MotionEvent.ACTION_DOWN) {

			if (Middle_EmptyText_View == view) {

				Middle_EmptyText_View
						.setBackgroundResource(R.drawable.minihompy_bt_non_tap);
			}
		} else {

			if (Middle_EmptyText_View == view) {

				Middle_EmptyText_View
						.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
			}

		}

		// Returns false so the touch still reaches the click handling.
		return false;
	}

	@Override
	public void tabEvent(CharSequence resid) {

		// Any tab selection closes this screen.
		finish();

	}

	@Override
	public void SoftKeyEvent(int resid) {
		if (resid == R.drawable.bt_softkey_logout) {
			displayLogoutPopUp();
		} else if (resid == R.drawable.bt_softkey_myhomepy) {
			Intent m_intent = new Intent(this, MyMinihompyForm.class);
			m_intent.putExtra("MainId", m_LoginUser_Cmn);
			startActivity(m_intent);
		} else if (resid == R.drawable.bt_softkey_myblog) {
			Intent m_intent = new Intent(this, MiniBlogForm.class);
			m_intent.putExtra("MainId", m_LoginUserHompyCmn);
			startActivity(m_intent);

		} else if (resid == R.drawable.bt_softkey_mycyworld) {
			// This is the only softkey that also finishes this screen. The others open their
			// screen on top of it.
			Intent m_intent = new Intent(this, MycyworldMainForm.class);
			startActivity(m_intent);
			finish();
		} else if (resid == R.drawable.bt_softkey_neighborhood) {
			Intent m_intent = new Intent(this, IlchonForm.class);
			startActivity(m_intent);
		}
	}
}
