/*
 * Shows one pending ilchon request and lets the user accept, defer or reject it. On creation it
 * reads the saved auth key, fetches the main id and then the request list, picks the record whose
 * id matches the IlchonId extra, and builds the request card inside the layout's table. Every
 * later tap comes to onClick, which routes by view id: the answer buttons open MiddleText popups
 * inside a DialMsgBox, and each popup button reports back to onClick with its own id, so
 * accepting, rejecting and logging out each run as a chain of popup steps. The record index, auth
 * key, last network status and current dialog are fields that these steps share.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.IlchonRequestDataSet;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.pm.IlchonRequest;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.util.Utils;

public class IlchonRequestForm extends Activity implements View.OnClickListener, SoftKeyControl.SoftkeyEventListener, View.OnTouchListener, MiniHompyNetPopupManager.NetPopupEventListener {

	/**
	 * Ids handed to popups through setCompId; onClick treats a popup's first button as this id and
	 * its second button as id + 1, so 200/201, 400/401 and 600/601 must stay apart from each other
	 * and from 100 to 102.
	 */
	private static final int POPUP_YES_BUTTON_ID = 200;
	private static final int POPUP_NO_BUTTON_ID = 400;
	private static final int POPUP_ACCEPT_BUTTON_ID = 300;
	private static final int POPUP_REJECT_BUTTON_ID = 500;
	private static final int POPUP_LOGOUT_YES_BUTTON_ID = 600;
	private static final int POPUP_TOWN_YES_BUTTON_ID = 700;
	/**
	 * Base id for the three answer buttons: yes is 100, later is 101, no is 102.
	 */
	private static final int BUTTON_ID = 100;

	// 변수 선언
	private MainId m_MainId = null;
	private MainIdDataSet m_MainIdDataSet = null;
	private IlchonRequest m_IlchonRequest = null;
	private IlchonRequestDataSet m_IlchonRequestDataSet = null;
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
	/**
	 * Status of the most recent network call; 200 is the only value treated as success anywhere in
	 * this class.
	 */
	private int netResult = 0;
	private String m_authKey = null;
	private String m_cnmValue = null;
	private SharedPreferences m_loginInfo = null;
	private String m_CyMainId = null;
	/**
	 * Position in the request list of the record on screen; set by setIlchonName and read by every
	 * later lookup, so it must be set before setIlchonRequestContent or onClick use it.
	 */
	private int m_IlchonIndex = 0;
	private Intent m_intent = null;
	/**
	 * Request id from the starting Intent; matched against each record's id and also passed as
	 * MainId when opening a homepy.
	 */
	private String m_IlchonId = null;
	private String m_IlchonName = null;
	/**
	 * Styled-text builders; sp1 is rebuilt for each name line, so it only holds the most recent
	 * one.
	 */
	SpannableStringBuilder sp1 = null;
	SpannableStringBuilder sp2 = null;
	// 이미지뷰
	private ImageView m_IlchonRequestTopBackImg = null;
	private ImageButton m_IlchonRequestBack = null;
	private TextView m_IlchonRequestTitleName = null;
	private TextView m_IlchonRequestName = null;
	private ImageView m_IlchonRequestTitleBackImg = null;
	private ImageButton m_IlchonRequestHomeButton = null;
	private TableLayout m_IlchonRequestContentLayout = null;
	private TextView m_IlchonRequestComment = null;
	private ImageView m_IlchonRequestFromNameBackImg = null;
	private TextView m_IlchonRequestFromName = null;
	private ImageView m_IlchonRequestRelationImg = null;
	private ImageView m_IlchonRequestToNameBackImg = null;
	private TextView m_IlchonRequestToName = null;
	private ImageView m_IlchonRequestLine = null;
	private TextView m_IlchonRequestQuestion = null;
	private ImageButton m_IlchonRequestYes = null;
	private ImageButton m_IlchonRequestLater = null;
	private ImageButton m_IlchonRequestNo = null;
	private MiddleText m_QuestionPopup = null;
	/**
	 * Dialog hosting the current popup; onClick replaces it whenever it builds a new popup, and
	 * the logout soft key reuses whichever instance is current.
	 */
	private DialMsgBox DialBox = null;
	private RelativeLayout softkey = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilchonrequestform);
		System.gc();

		// 초기 데이타 setting ( authkey, 등등)
		getLoginData();
		// View setup runs only when both the main-id call and the request-list call returned 200;
		// otherwise the inflated layout is left with no listeners.
		if(netResult == 200){
	
			m_IlchonRequestTopBackImg = (ImageView)this.findViewById(R.id.IlchonRequestTopBackImg);m_IlchonRequestBack = (ImageButton)this.findViewById(R.id.IlchonRequestBack);
			m_IlchonRequestTitleName = (TextView)this.findViewById(R.id.IlchonRequestTitleName);m_IlchonRequestName = (TextView)this.findViewById(R.id.IlchonRequestName);
			m_IlchonRequestTitleBackImg = (ImageView)this.findViewById(R.id.IlchonRequestTitleBackImg);m_IlchonRequestHomeButton = (ImageButton)this.findViewById(R.id.IlchonRequestHomeButton);
			m_IlchonRequestContentLayout = (TableLayout)this.findViewById(R.id.IlchonRequestContentLayout);m_IlchonRequestBack.setOnClickListener(this);
			// getDimension returns pixels while setTextSize(float) takes sp, hence the 0.666
			// scaling; a dimension of 30 px, for instance, becomes a text size of 19.98 sp.
			m_IlchonRequestTitleName.setTextSize(this.getResources().getDimension(R.dimen.miniBlogPicView_Main_Title_Font_Size)*0.666F);
			m_IlchonRequestTitleName.setWidth((int)this.getResources().getDimension(R.dimen.miniBlogPicView_Main_Title_Width));
			m_IlchonRequestTitleName.setGravity(Gravity.CENTER);m_IlchonRequestTitleName.setTextColor(Color.rgb(248, 245, 245));
			m_IlchonRequestName.setTextColor(Color.rgb(98, 98, 98));m_IlchonRequestName.setTextSize(this.getResources().getDimension(R.dimen.ilchonrequest_Font_28)*0.666F);
			m_IlchonRequestName.setMaxHeight((int)this.getResources().getDimension(R.dimen.miniBlog_Title_Max_Height));
			// Must run before setIlchonRequestContent, because it sets the index that the card
			// content reads.
			String ilchonName = setIlchonName();
			if(ilchonName == null)
			{
				// The request is gone (answered already, or the list is empty): nothing to answer.
				finish();
				return;
			}
			sp1 = new SpannableStringBuilder(ilchonName);
			sp1.setSpan(new ForegroundColorSpan(Color.rgb(26, 27, 28)),0,sp1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// append keeps any text the layout already gave this view and adds the dark-colored
			// name after it.
			m_IlchonRequestName.append(sp1);
			sp2 = new SpannableStringBuilder(this.getResources().getString(R.string.ilchonrequest_title_tail));
			// AbsoluteSizeSpan(int) sizes in pixels, so unlike the setTextSize calls this
			// dimension is used without the 0.666 scaling.
			sp2.setSpan(new AbsoluteSizeSpan((int)this.getResources().getDimension(R.dimen.ilchonrequest_Font_24)),0, sp2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_IlchonRequestName.append(sp2);
			m_IlchonRequestHomeButton.setOnClickListener(this);
			this.setIlchonRequestContent();
			softkey = (RelativeLayout)this.findViewById(R.id.IlchonRequestSoftkey);
			// SoftKeyEvent later tells the keys apart by these same drawable ids.
			SoftKeyControl softKeyControl = new SoftKeyControl(this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy,
					R.drawable.bt_softkey_neighborhood, R.drawable.bt_softkey_logout);
			softKeyControl.selcet(2, R.drawable.common_softkey_bt_myhomepy_sel);
			softKeyControl.SetSoftkeyEventListener(this);
			softkey.addView(softKeyControl);
			// 팝업 생성
			m_QuestionPopup = new MiddleText(this);
			DialBox = new DialMsgBox(this);
		}
	}

	/**
	 * authkey, cmn 값과 일촌 요청 데이터 가져와서 세팅
	 *
	 */
	private void getLoginData()
	{
		m_loginInfo = getSharedPreferences("cylogindata",Minihompy.MODE_PRIVATE);
		// Both keys fall back to an empty string when no login data was saved.
		m_authKey = m_loginInfo.getString("authkey", "");	// authkey 값
		m_cnmValue = m_loginInfo.getString("cmn", "");
		m_intent = this.getIntent();
		// Precondition: the starting Intent must carry extras holding an IlchonId string.
		m_IlchonId = m_intent.getExtras().getString("IlchonId");
		m_MainId = new MainId();
		// The request list is fetched only if this call succeeds; netResult ends as the main-id
		// status when that fails, otherwise as the list call's status.
		netResult = m_MainId.connect(this, m_authKey);
		if(netResult == 200){
			m_MainIdDataSet = m_MainId.parsedData();
			// The first entry of the main-id result supplies the user's main id.
			m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();
			m_IlchonRequest = new IlchonRequest();
			netResult = m_IlchonRequest.connect(this, m_authKey);
				if(netResult == 200){
					m_IlchonRequestDataSet = m_IlchonRequest.parsedData();
				}
		}
	}

	/**
	 * 일혼요청 내용 setting
	 *
	 */
	private void setIlchonRequestContent()
	{
		// Each card row is wrapped in its own RelativeLayout so padding on the wrapper positions
		// it; rows go into the table in order: comment, requester, relation image, target,
		// divider, question, button row, spacer.
		RelativeLayout temp_From_Name = new RelativeLayout(this);
		RelativeLayout temp_Friend_Img = new RelativeLayout(this);
		RelativeLayout temp_To_Name = new RelativeLayout(this);
		RelativeLayout temp_Line = new RelativeLayout(this);
		RelativeLayout temp_Button_Yes = new RelativeLayout(this);
		RelativeLayout temp_Button_Later = new RelativeLayout(this);
		RelativeLayout temp_Button_No = new RelativeLayout(this);
		RelativeLayout temp_Button = new RelativeLayout(this);
		RelativeLayout EmptyLayout = new RelativeLayout(this);
		// 이미지버 선언 및 설정
		m_IlchonRequestComment = new TextView(this);
		m_IlchonRequestFromNameBackImg = new ImageView(this);
		m_IlchonRequestFromName = new TextView(this);
		m_IlchonRequestRelationImg = new ImageView(this);
		m_IlchonRequestToNameBackImg = new ImageView(this);
		m_IlchonRequestToName = new TextView(this);
		m_IlchonRequestLine = new ImageView(this);
		m_IlchonRequestQuestion = new TextView(this);
		m_IlchonRequestYes = new ImageButton(this);
		m_IlchonRequestLater = new ImageButton(this);
		m_IlchonRequestNo = new ImageButton(this);
		TextView EmptyText = new TextView(this);

		// 댓글 관련 세세한 설정
		m_IlchonRequestComment.setText(m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_comment());
		m_IlchonRequestComment.setTextSize(this.getResources().getDimension(R.dimen.ilchonrequest_Font_24)*0.666F);
		m_IlchonRequestComment.setPadding((int)this.getResources().getDimension(R.dimen.ilchonrequest_Comment_Left_Margin), 0, 0, 0);
		m_IlchonRequestComment.setGravity(Gravity.CENTER);m_IlchonRequestComment.setTextColor(Color.rgb(26, 27, 28));
		m_IlchonRequestComment.setWidth((int)this.getResources().getDimension(R.dimen.ilchonrequest_Comment_Width));
		m_IlchonRequestComment.setMaxHeight((int)this.getResources().getDimension(R.dimen.ilchonrequest_Comment_Max_Height));
		m_IlchonRequestContentLayout.addView(m_IlchonRequestComment);

		// 신청한 사람 이름 뒤에 나오는 이미지 이름 세세한 설정
		m_IlchonRequestFromNameBackImg.setBackgroundResource(R.drawable.minihompy_img_1chon_bg);
		// Every value on the card comes from the record at m_IlchonIndex.
		m_IlchonRequestFromName.setText(m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_name());
		m_IlchonRequestFromName.setTextColor(Color.rgb(98, 98, 98));
		m_IlchonRequestFromName.setTextSize(this.getResources().getDimension(R.dimen.ilchonrequest_Font_28)*0.666F);
		m_IlchonRequestFromName.setWidth((int)this.getResources().getDimension(R.dimen.ilchonrequest_Name_Width));
		// The relation name follows the plain name in parentheses and in a blue-grey color.
		sp1 = new SpannableStringBuilder("("+m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_relationname() + ")") ;
		sp1.setSpan(new ForegroundColorSpan(Color.rgb(115, 153, 178)),0,sp1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_IlchonRequestFromName.append(sp1);
		m_IlchonRequestFromName.setPadding((int)this.getResources().getDimension(R.dimen.ilchonrequest_Name_Left_Margin), (int)this.getResources().getDimension(R.dimen.ilchonrequest_Name_Top_Margin), 0, 0);
		m_IlchonRequestFromName.setGravity(Gravity.CENTER);
		// The background image is added first so the name TextView draws on top of it inside the
		// RelativeLayout.
		temp_From_Name.addView(m_IlchonRequestFromNameBackImg);
		temp_From_Name.addView(m_IlchonRequestFromName);
		temp_From_Name.setPadding((int)this.getResources().getDimension(R.dimen.ilchonrequest_NameIMG_Left_Margin),
				(int)this.getResources().getDimension(R.dimen.ilchonrequest_NameIMG_Top_Margin),0,0);
		m_IlchonRequestContentLayout.addView(temp_From_Name);

		// 신청한 사람 이미지 (친구가 손잡은 이미지)
		m_IlchonRequestRelationImg.setBackgroundResource(R.drawable.minihompy_img_friends2);
		temp_Friend_Img.setPadding((int)this.getResources().getDimension(R.dimen.ilchonrequest_Friend_Left_Margin), 0, 0, 0);
		temp_Friend_Img.addView(m_IlchonRequestRelationImg);
		m_IlchonRequestContentLayout.addView(temp_Friend_Img);

		// 신청한 대상 즉 나의 이름 뒤에 나오는 이미지 이름 설정
		m_IlchonRequestToNameBackImg.setBackgroundResource(R.drawable.minihompy_img_1chon_bg);
		m_IlchonRequestToName.setText(m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_didname());
		m_IlchonRequestToName.setTextColor(Color.rgb(98, 98, 98));
		m_IlchonRequestToName.setTextSize(this.getResources().getDimension(R.dimen.ilchonrequest_Font_28)*0.666F);
		m_IlchonRequestToName.setWidth((int)this.getResources().getDimension(R.dimen.ilchonrequest_Name_Width));
		sp1 = new SpannableStringBuilder("("+m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_relationtoname() + ")") ;
		sp1.setSpan(new ForegroundColorSpan(Color.rgb(115, 153, 178)),0,sp1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_IlchonRequestToName.append(sp1);
		m_IlchonRequestToName.setPadding((int)this.getResources().getDimension(R.dimen.ilchonrequest_Name_Left_Margin), (int)this.getResources().getDimension(R.dimen.ilchonrequest_Name_Top_Margin), 0, 0);
		m_IlchonRequestToName.setGravity(Gravity.CENTER);
		temp_To_Name.addView(m_IlchonRequestToNameBackImg);
		temp_To_Name.addView(m_IlchonRequestToName);
		temp_To_Name.setPadding((int)this.getResources().getDimension(R.dimen.ilchonrequest_NameIMG_Left_Margin), 0, 0, 0);
		m_IlchonRequestContentLayout.addView(temp_To_Name);

		// 밑줄 이미지 추가
		m_IlchonRequestLine.setBackgroundResource(R.drawable.ilchonline);
		// Raw pixel padding here and on the buttons below, not dimension resources, so this
		// spacing does not scale with screen density.
		temp_Line.setPadding(0, 19, 0, 0);
		temp_Line.addView(m_IlchonRequestLine);
		m_IlchonRequestContentLayout.addView(temp_Line);

		// 질문 text 설정
		m_IlchonRequestQuestion.setText(R.string.ilchonrequest_question);
		m_IlchonRequestQuestion.setTextSize(this.getResources().getDimension(R.dimen.ilchonrequest_Font_24)*0.666F);
		m_IlchonRequestQuestion.setPadding((int)this.getResources().getDimension(R.dimen.ilchonrequest_Question_Left_Margin),
				(int)this.getResources().getDimension(R.dimen.ilchonrequest_Question_Top_Margin),0,0);
		m_IlchonRequestQuestion.setWidth((int)this.getResources().getDimension(R.dimen.ilchonrequest_Question_Width));
		m_IlchonRequestQuestion.setGravity(Gravity.CENTER);
		m_IlchonRequestQuestion.setTextColor(Color.rgb(98, 98, 98));
		m_IlchonRequestContentLayout.addView(m_IlchonRequestQuestion);

		// 3개의 버튼 설정
		m_IlchonRequestYes.setBackgroundResource(R.drawable.minihompy_bt_1chon_yes);
		// These ids are how onClick recognises the three answer buttons.
		m_IlchonRequestYes.setId(BUTTON_ID);m_IlchonRequestYes.setOnClickListener(this);
		// All three wrappers sit at the top-left of temp_Button, so only their left padding of 18,
		// 169 and 320 px spreads the buttons across one row.
		temp_Button_Yes.setPadding(18, 26, 0, 0);
		temp_Button_Yes.addView(m_IlchonRequestYes);
		m_IlchonRequestLater.setBackgroundResource(R.drawable.minihompy_bt_1chon_later);
		m_IlchonRequestLater.setId(BUTTON_ID+1);m_IlchonRequestLater.setOnClickListener(this);
		temp_Button_Later.setPadding(169, 26, 0, 0);
		temp_Button_Later.addView(m_IlchonRequestLater);
		m_IlchonRequestNo.setBackgroundResource(R.drawable.minihompy_bt_1chon_no);
		m_IlchonRequestNo.setId(BUTTON_ID+2);m_IlchonRequestNo.setOnClickListener(this);
		temp_Button_No.setPadding(320, 26, 0, 0);
		temp_Button_No.addView(m_IlchonRequestNo);
		temp_Button.addView(temp_Button_Yes);
		temp_Button.addView(temp_Button_Later);
		temp_Button.addView(temp_Button_No);
		m_IlchonRequestContentLayout.addView(temp_Button);
		// A 100-pixel blank row at the end of the table leaves space below the buttons.
		EmptyText.setHeight(100);
		EmptyLayout.addView(EmptyText);
		m_IlchonRequestContentLayout.addView(EmptyLayout);
	}

	/**
	 * Finds the record whose id equals the IlchonId extra and stores its name and index. If
	 * several match, the last one wins; if none match, it returns null.
	 */
	private String setIlchonName()
	{
		// With a count of 0 the loop does not run and null is returned, which makes onCreate
		// finish.
		int count = m_IlchonRequestDataSet.get_IlchonRequestItem().size();
		String tempId;
		String found = null;
		for(int i=0; i<count; i++){
			tempId = m_IlchonRequestDataSet.get_IlchonRequestItem_up(i).get_id();
			// Calling equals on m_IlchonId lets a record whose id is null simply fail to match.
			if(m_IlchonId.equals(tempId))
			{
				m_IlchonName = m_IlchonRequestDataSet.get_IlchonRequestItem_up(i).get_name();
				m_IlchonIndex = i;
				// A null name becomes an empty string, so a match is never mistaken for a miss.
				found = m_IlchonName == null ? "" : m_IlchonName;
			}
		}
		return found;
	}

	@Override
	public void onClick(View v) {
		// Layout views, the three answer buttons and popup buttons all arrive here and are told
		// apart by id value alone.
		int eventID = v.getId();

		if (eventID == R.id.IlchonRequestBack) {
			finish();
		} else if (eventID == R.id.IlchonRequestHomeButton) {
			// 상대가 타운인 경우
			if (Utils.IsTownId(m_IlchonId)) {

				// For a town id the homepy is not opened; a one-button notice appears whose button
				// reports 700 and only closes the dialog.
				m_QuestionPopup = new MiddleText(this);
				String file[] = { "확인" };

				m_QuestionPopup.setTitleText(this.getResources().getString(
						R.string.alrim));
				m_QuestionPopup.setCompClickListener(this);
				m_QuestionPopup
						.setMssageText(
								this.getResources().getString(
										R.string.town_ID_error_message),
								(int) this
										.getResources()
										.getDimension(
												R.dimen.ilchonrequest_Font_24),
								(int) this
										.getResources()
										.getDimension(
												R.dimen.ilchonrequest_Question_Popup_Width),
								Color.BLACK, Gravity.CENTER,
								R.drawable.popup_background_middle);
				m_QuestionPopup.setButtonText(file);
				m_QuestionPopup.setButtontype(1);
				// 버튼마다 고유한 아이디 설정.
				m_QuestionPopup.setCompId(POPUP_TOWN_YES_BUTTON_ID);
				m_QuestionPopup.displayPopup();
				DialBox = new DialMsgBox(this);
				DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				DialBox.show();

			} else {

				// Otherwise the request id is passed as MainId and this screen stays on the back
				// stack.
				m_intent = new Intent(IlchonRequestForm.this,
						MyMinihompyForm.class);
				m_intent.putExtra("MainId", m_IlchonId);
				startActivity(m_intent);
			}

		} else if (eventID == BUTTON_ID) // yes 버튼 눌렸을때
		{
			// Accept flow: the follow-up popup is shown first, then the accept call runs; on a
			// non-200 status the popup is dismissed, so the visit choice only remains after the
			// server accepted.
			m_QuestionPopup = new MiddleText(this);
			String file[]={"예","아니요"}; //"네" & "아니요".
			String temp_main_text = this.getResources().getString(R.string.ilchonrequest_accept_congratulation);
			String temp_main_text1 = temp_main_text + m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_name();
			String temp_main_text2 = temp_main_text1 + this.getResources().getString(R.string.ilchonrequest_accept_visitminihome);
			m_QuestionPopup.setTitleText(this.getResources().getString(R.string.ilchonrequest_accept));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(temp_main_text2,(int)this.getResources().getDimension(R.dimen.ilchonrequest_Font_24),
					(int)this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),Color.BLACK,
					 Gravity.CENTER,R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			//버튼마다 고유한 아이디 설정.
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();
			m_IlchonRequest = new IlchonRequest();
			
			// flag 가 "1" 또는 "3" 이면 accept_change, 그 외에는 accept
			if( m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_flag().equals("1")
					|| m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_flag().equals("3") ) {
				netResult = m_IlchonRequest.accept_change(this, m_authKey,m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_id());
				if (netResult != 200){
					DialBox.dismiss();
					return;
				}			
			} else {
				netResult = m_IlchonRequest.accept(this, m_authKey,m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_id());
				if (netResult != 200){
					DialBox.dismiss();
					return;
				}	
			}			

		} else if (eventID == BUTTON_ID + 1) // later 버튼 눌렸을때
		{
			// Later leaves without any server call, so the request stays pending.
			finish();
		} else if (eventID == BUTTON_ID + 2) // no 버튼 눌렸을 때
		{
			// Reject flow, step one: a yes/no confirmation whose buttons report 400 and 401.
			m_QuestionPopup = new MiddleText(this);
			String file[]={"예","아니요"}; //"네" & "아니요".
			m_QuestionPopup.setTitleText(this.getResources().getString(R.string.ilchonrequest_reject));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(this.getResources().getString(R.string.ilchonrequest_reject_content),
					(int)this.getResources().getDimension(R.dimen.ilchonrequest_Font_24),
							(int)this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
							Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			//버튼마다 고유한 아이디 설정.
			m_QuestionPopup.setCompId(POPUP_NO_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();

		}else if (eventID == POPUP_YES_BUTTON_ID) // 수락 후 띄워지는 팝업 "네" 클릭시
		{
			// Visiting after accepting opens the requester's homepy with CLEAR_TOP, which closes
			// activities above an existing instance of that screen in the task.
			DialBox.dismiss();
			m_intent = new Intent(IlchonRequestForm.this,MyMinihompyForm.class);
			m_intent.putExtra("MainId",  m_IlchonId);
			m_intent.setFlags(m_intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
			finish();


		} else if (eventID == POPUP_YES_BUTTON_ID + 1) // 수락 후 띄워지는 팝업 "아니요" 클릭시
		{
			// Declining the visit goes to the main page instead, also with CLEAR_TOP.
			DialBox.dismiss();
			m_intent = new Intent(IlchonRequestForm.this, MycyworldMainForm.class);
			m_intent.setFlags(m_intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
			finish();
		} else if (eventID == POPUP_NO_BUTTON_ID +1) // 거절 요청 팝업 "아니요" 클릭시
		{
			// Cancelling the rejection still leaves this screen for the main page, here without
			// CLEAR_TOP.
			DialBox.dismiss();
			m_intent = new Intent(IlchonRequestForm.this, MycyworldMainForm.class);
			startActivity(m_intent);
			finish();
		} else if (eventID == POPUP_NO_BUTTON_ID) // 거절 요청시 "네" 버튼 클릭시
		{
			// Step two: the confirmation closes and a one-button result notice replaces it; the
			// rejection itself is sent only when that notice's button, id 500, is pressed.
			DialBox.dismiss();
			m_QuestionPopup = new MiddleText(this);
			DialBox = new DialMsgBox(this);
			String file[]={"확인"};
			m_QuestionPopup.setTitleText(this.getResources().getString(R.string.ilchonrequest_reject));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(this.getResources().getString(R.string.ilchonrequest_reject_result),
					(int)this.getResources().getDimension(R.dimen.ilchonrequest_Font_24),
					(int)this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
					Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			//버튼마다 고유한 아이디 설정.
			m_QuestionPopup.setCompId(POPUP_REJECT_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();


		} else if (eventID == POPUP_REJECT_BUTTON_ID) // 거절하기시 "확인" 버튼 클릭시
		{
			m_IlchonRequest = new IlchonRequest();
			// Same flag rule as accepting: "1" or "3" uses delete_change, any other flag uses
			// delete.
			if(m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_flag().equals("1") || m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_flag().equals("3")){
				netResult = m_IlchonRequest.delete_change(this, m_authKey,m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_id());
				if (netResult != 200){
					// On a non-200 status it returns before dismissing, so the result notice stays
					// open and pressing it again repeats the call.
					return;
				}
			}
			else{
				netResult = m_IlchonRequest.delete(this, m_authKey,m_IlchonRequestDataSet.get_IlchonRequestItem_up(m_IlchonIndex).get_id());
				if (netResult != 200){
					return;
				}

			}
			DialBox.dismiss();
			m_intent = new Intent(IlchonRequestForm.this, MycyworldMainForm.class);
			startActivity(m_intent);
			finish();

		}else if(eventID == POPUP_LOGOUT_YES_BUTTON_ID){
			// 자동로그인 체크되어 있는 경우
			boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
			DialBox.dismiss();

			if(autoLoginValue){
				SharedPreferences settings = getSharedPreferences("cylogindata", Minihompy.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("autologin", false);
				// commit writes synchronously, so the cleared flag is stored before the login
				// screen starts.
				editor.commit();
				m_intent = new Intent(IlchonRequestForm.this, Minihompy.class);
				m_intent.setFlags(m_intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
				finish();
			}else{
				m_intent = new Intent(IlchonRequestForm.this, Minihompy.class);
				m_intent.setFlags(m_intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
				finish();
			}

		}else if(eventID == POPUP_LOGOUT_YES_BUTTON_ID+1||eventID == POPUP_TOWN_YES_BUTTON_ID){
			// Logout "no" (601) and the town notice button (700) only close the dialog.
			DialBox.dismiss();
		}

	}

	@Override
	public void SoftKeyEvent(int resid) {
		// Logout builds a new popup but reuses the current DialBox, so it depends on onCreate
		// having created one.
		if(resid==R.drawable.bt_softkey_logout)//로그아웃이미지 클릭
		{
			m_QuestionPopup = new MiddleText(this);
			String file[]={"예","아니요"}; //"네" & "아니요".
			m_QuestionPopup.setTitleText(this.getResources().getString(R.string.logout));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(this.getResources().getString(R.string.logoutcontext),
					(int)this.getResources().getDimension(R.dimen.ilchonrequest_Font_24),
					(int)this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),Color.BLACK,
					 Gravity.CENTER,R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			//버튼마다 고유한 아이디 설정.
			m_QuestionPopup.setCompId(POPUP_LOGOUT_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();


			}
			else if(resid==R.drawable.bt_softkey_mycyworld)//나의씨이월드 클릭
			{
				// Opens the main page and closes this screen.
				m_intent = new Intent(IlchonRequestForm.this, MycyworldMainForm.class);
				startActivity(m_intent);
				finish();
		}else if(resid==R.drawable.bt_softkey_neighborhood)//이웃홈피 클릭
		{
			// The neighborhood key opens IlchonForm without finishing, so back returns here; any
			// other resid, including the homepy key, does nothing.
			m_intent = new Intent(IlchonRequestForm.this, IlchonForm.class);
			startActivity(m_intent);

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false never consumes the touch, so normal click handling still runs.
		return false;
	}

	@Override
	public void netPopupEvent(int netEvent) {
		// Any network popup event, whatever its code, closes this screen.
		finish();
	}


}
