/*
 * Builds the on-screen row for one guestbook entry and turns taps on that row into navigation to
 * other screens. MessageView is a TableLayout. It stacks a date divider, a title bar with the
 * writer name, a go-hompy icon and the time, then the message, an optional reply-comment button,
 * one ReplyCompontsView per reply, and a bottom line. Entry data comes from DisplayGuestBook's
 * static parsed data set at the index Rocation. Login data comes from shared preferences. Taps
 * open the guestbook, reply-writing or main-hompy screens, or show a notice popup. The main-hompy
 * id is first looked up through UserDefine on a worker thread.
 */
package com.pelridor.minihompy.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.GuestBookForm;
import com.pelridor.minihompy.GuestBookWriteReplyForm;
import com.pelridor.minihompy.MiniBlogForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.pm.DisplayGuestBook;
import com.pelridor.minihompy.pm.UserDefine;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * Serves as both touch and click listener for its own icons and for the popups it creates, so both
 * callbacks compare the incoming view against fields to find out which control fired.
 */
public class MessageView extends TableLayout implements OnTouchListener,OnClickListener{
	
	/**
	 * Index passed to m_GuestBookDataSet.getVi for this entry, and to setReplyInfo for its
	 * replies.
	 */
	private int Rocation = 0;
	private int m_Writer_IsSecret = 0;
	private int m_Writer_Search_Year = 0;
	private int m_Writer_Year_No = 0;
	private int m_Writer_List_No = 0;
	private int m_Writer_Item_Seq = 0;
	private int m_Writer_Writer_Id = 0;
	private int m_isMasterUser = 0;
	private int Rocation_Page = 0;
	
	private String m_Reply_Writer_id = null;
	private String m_Writer_Write_Dt = null;
	private String m_Writer_Reply_Cnt = null;
	private String m_Writer_Writer_Nm = null;
	/**
	 * Message body split into pieces that displayComponent joins in order with no separator.
	 */
	private ArrayList<String> m_Writer_Content = null;
	private String m_Writer_Name = null;
	private Context m_Context = null;
	private String m_LoginUser_AuthKey = null;
	private String m_LoginUser_Cmn = null;
	/**
	 * Read from DisplayGuestBook's static field once, when the instance is created, so a later
	 * change to m_Cmn does not reach this view.
	 */
	private String m_User_Cmn = DisplayGuestBook.m_Cmn;
	private SharedPreferences m_LoginUserInfo = null;

	private ImageView m_Content_Title_GoHompyImage = null;
	private ImageView m_Reply_Title_GoHompy = null;
	private ImageView m_Content_Bottom_ReplyWriteCommentImage = null;	

	private TextView m_Content_Title_NameText = null;	
	/**
	 * Also captured at construction from a static field, so DisplayGuestBook must hold parsed data
	 * before any MessageView is built with an index.
	 */
	private DisplayGuestBookDataSet m_GuestBookDataSet = DisplayGuestBook.m_parsedUpdateIlchonData;
	
	/***************************************
	* m_Content_Top...
	***************************************/
	private final int CONTENT_COMMON_PADDING_LEFT = 10;
	private final int CONTENT_COMMON_PADDING_TOP = 10;
	private final int CONTENT_COMMON_PADDING_RIGHT = 10;
	private final int CONTENT_COMMON_PADDING_BOTTOM = 10;

	// content_title_name
	private final int CONTENT_TITLE_NAME_VIEW_PADDING_LEFT = 50;
	private final int CONTENT_TITLE_NAME_VIEW_PADDING_TOP = 10;
	private final int CONTENT_TITLE_NAME_VIEW_PADDING_RIGHT = 0;
	private final int CONTENT_TITLE_NAME_VIEW_PADDING_BOTTOM = 0;
	private final int CONTENT_TITLE_NAME_VIEW_PADDING_TEXT_SIZE = 24;
	private final int CONTENT_TITLE_NAME_VIEW_PADDING_TEXT_COLOR = Color.rgb(115, 153, 178);
	// content_title_gohompy
	private final int CONTENT_TITLE_GOHOMPY_VIEW_PADDING_LEFT = 128;
	private final int CONTENT_TITLE_GOHOMPY_VIEW_PADDING_TOP = 10;
	private final int CONTENT_TITLE_GOHOMPY_VIEW_PADDING_RIGHT = 0;
	private final int CONTENT_TITLE_GOHOMPY_VIEW_PADDING_BOTTOM = 0;
	// content_title_gocontact
	private final int CONTENT_TITLE_GOCONTACT_VIEW_PADDING_LEFT = 280;
	private final int CONTENT_TITLE_GOCONTACT_VIEW_PADDING_TOP = 10;
	private final int CONTENT_TITLE_GOCONTACT_VIEW_PADDING_RIGHT = 0;
	private final int CONTENT_TITLE_GOCONTACT_VIEW_PADDING_BOTTOM = 0;
	// content_top_time
	private final int CONTENT_TITLE_TIME_VIEW_PADDING_LEFT = 320;
	private final int CONTENT_TITLE_TIME_VIEW_PADDING_TOP = 15;
	private final int CONTENT_TITLE_TIME_VIEW_PADDING_RIGHT = 10;
	private final int CONTENT_TITLE_TIME_VIEW_PADDING_BOTTOM = 0;
	private final int CONTENT_TITLE_TIME_VIEW_PADDING_TEXT_SIZE = 17;
	private final int CONTENT_TITLE_TIME_VIEW_PADDING_TEXT_COLOR = Color.rgb(109, 112, 113);
	// content_top_message
	private final int CONTENT_MESSAGE_VIEW_PADDING_TEXT_SIZE = 24;

	// content_bottom_replywritecomment
	private final int CONTENT_REPLY_WRITE_COMMENT_VIEW_PADDING_LEFT = 400;
	private final int CONTENT_REPLY_WRITE_COMMENT_VIEW_PADDING_Top = 10;
	private final int CONTENT_REPLY_WRITE_COMMENT_VIEW_PADDING_Right = 0;
	private final int CONTENT_REPLY_WRITE_COMMENT_VIEW_PADDING_Bottom = 0;

	/*****************************************
	* m_Reply_Title_...
	*****************************************/
	private final int REPLY_TITLE_LEFT_ICON_PADDING_LEFT = 15;
	private final int REPLY_TITLE_LEFT_ICON_PADDING_TOP = 15;
	private final int REPLY_TITLE_LEFT_ICON_PADDING_RIGHT = 0;
	private final int REPLY_TITLE_LEFT_ICON_PADDING_BOTTOM = 0;
	// reply_secret_icon	
	private final int REPLY_TITLE_SECRET_ICON_PADDING_LEFT = 45;
	private final int REPLY_TITLE_SECRET_ICON_PADDING_TOP = 10;
	private final int REPLY_TITLE_SECRET_ICON_PADDING_RIGHT = 0;
	private final int REPLY_TITLE_SECRET_ICON_PADDING_BOTTOM = 0;

	private final int REPLY_TITLE_WRITER_NAME_PADDING_Left = 80;
	private final int REPLY_TITLE_WRITER_NAME_PADDING_TOP = 10;
	private final int REPLY_TITLE_WRITER_NAME_PADDING_RIGHT = 0;
	private final int REPLY_TITLE_WRITER_NAME_PADDING_BOTTOM = 0;
	private final int REPLY_TITLE_WRITER_NAME_TEXT_SIZE = 24;
	// gohompy_icon
	private final int REPLY_TITLE_GOHOMPY_ICON_PADDING_LEFT = 163;
	private final int REPLY_TITLE_GOHOMPY_ICON_PADDING_TOP = 10;
	private final int REPLY_TITLE_GOHOMPY_ICON_PADDING_RIGHT = 0;
	private final int REPLY_TITLE_GOHOMPY_ICON_PADDING_BOTTOM = 0;
	// reply_message
	private final int REPLY_MESSAGE_VIEW_PADDING_LEFT = 10;
	private final int REPLY_MESSAGE_VIEW_PADDING_TOP = 10;
	private final int REPLY_MESSAGE_VIEW_PADDING_RIGHT = 10;
	private final int REPLY_MESSAGE_VIEW_PADDING_BOTTOM = 10;
	private final int REPLY_MESSAGE_VIEW_WIDTH = 470;
	
	private final int REPLY_MESSAGE_VIEW_TEXT_SIZE = 24;
	private final int REPLY_MESSAGE_VIEW_LINE_SPACING_ADD = 10;
	private final int REPLY_MESSAGE_VIEW_LINE_SPACING_MULT = 1;
	private final int REPLY_MESSAGE_VIEW_TEXT_COLOR = Color.rgb(26, 27, 28);
	// reply_time
	private final int REPLY_TIME_VIEW_PADDGING_LEFT = 320;
	private final int REPLY_TIME_VIEW_PADDGING_TOP = 0;
	private final int REPLY_TIME_VIEW_PADDGING_RIGHT = 0;
	private final int REPLY_TIME_VIEW_PADDGING_BOTTOM = 5;
	private final int REPLY_TIME_VIEW_PADDGING_TEXT_SIZE = 17;

	private final int m_Secret_Icon_Gap = 35;
	private boolean m_IsVisitBook = false;
	private boolean m_IsSameDate = false;
	// 0--> public 1--> secret
	private final int IS_SECRET = 1;
	private final int IS_LOGIN_USER = 1;
	/**
	 * Component id given to the notice popup; onClick dismisses m_DialBox when a view with this id
	 * is clicked.
	 */
	private static final int POPUP_NO_BUTTON_ID = 201;
	private MiddleText m_Popup_Textview= null;
	private DialMsgBox m_DialBox = null;

	private  MiddleText m_QuestionPopup = null;
	private  DialMsgBox DialBox = null;
	/**
	 * Component id of the non-member popup; onClick dismisses DialBox when a view with this id is
	 * clicked.
	 */
	private static final int POPUP_OK_BUTTON_ID = 202;
	
	
	
	
	/**
	 * Reads only the login preferences and adds no children, so a view built this way stays empty
	 * and its writer fields keep their defaults.
	 */
	public MessageView(Context context) {
		super(context);
		m_Context = context;
		getLoginUserInfo();		
	}
	
	/**
	 * Loads login info and entry fields first, because the secrecy check compares both. A public
	 * entry is always drawn. A secret entry is drawn only for the owner (isMasterUser == 1) or
	 * when the writer id matches the stored cmn. Otherwise the view is left with no children and
	 * no background.
	 */
	public MessageView(Context context,int Rocation,int isMasterUser,int Rocation_Page,boolean IsSameDate,boolean IsVisitBook){
		super(context);		
		this.m_IsSameDate = IsSameDate;
		this.m_IsVisitBook = IsVisitBook;
		m_Context = context;
		this.Rocation = Rocation;	
		this.Rocation_Page = Rocation_Page;
		getLoginUserInfo();		
		setContentWriterInfo();			
		// Assigned before displayComponent runs, since it decides whether the reply-comment button
		// is built and added.
		m_isMasterUser = isMasterUser;
		if(m_Writer_IsSecret != IS_SECRET){
			displayComponent();
		}else if(m_Writer_IsSecret == IS_SECRET){			
			if(isMasterUser == IS_LOGIN_USER ){// FromMainHompy 
				displayComponent();
			}else if(Integer.toString(m_Writer_Writer_Id).equals(m_LoginUser_Cmn)){ // FromVisitBook
				displayComponent();
			}
		}
	}
	
	/**
	 * Caches the auth key for getMainMinihompy and the cmn for the secrecy check and reply
	 * intents. Both default to an empty string when the keys are absent.
	 */
	private void getLoginUserInfo(){
		m_LoginUserInfo = m_Context.getSharedPreferences("cylogindata",Activity.MODE_PRIVATE);
		m_LoginUser_AuthKey = m_LoginUserInfo.getString("authkey", "");
		m_LoginUser_Cmn = m_LoginUserInfo.getString("cmn", "");		
	}

	/**
	 * Order of addView calls sets the vertical order: date divider, title bar, message, reply
	 * button, replies, bottom line. The title children are placed in a RelativeLayout without
	 * rules, so they overlap at its top-left corner, and only their left padding spreads them
	 * across the bar.
	 */
	private void displayComponent(){
		this.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		
		ImageView content_Title_LineImage = null;
		// The divider is made only when this entry does not share its date with the previous one;
		// it is added under the same condition, so the null reference is never added.
		if(!m_IsSameDate){
			content_Title_LineImage = new ImageView(m_Context);
			content_Title_LineImage.setBackgroundColor(Color.rgb(243, 243, 243));
		}

		
		RelativeLayout content_Title_Rel = new RelativeLayout(m_Context);

		ImageView content_Title_SecretImage = null;
		// Secret entries get a lock icon overlaid at the left of the title bar; the name is pushed
		// further right to make room for it.
		if(m_Writer_IsSecret == IS_SECRET){
			content_Title_SecretImage = new ImageView(m_Context);
			content_Title_SecretImage.setImageResource(R.drawable.minihompy_icon_secret);
			content_Title_SecretImage.setPadding(10, 10, 10, 10);		
		}
		m_Content_Title_NameText = new TextView(m_Context);
		
		// Left padding of the name: 15 for public entries and 50 for secret ones. It feeds the
		// go-hompy offset below.
		int content_Title_Name_LeftPadding = 0;
		if(m_Writer_IsSecret != IS_SECRET){
			content_Title_Name_LeftPadding = 15;
			m_Content_Title_NameText.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg);
			m_Content_Title_NameText.setPadding(content_Title_Name_LeftPadding, 10, 0, 0);
		}else{
			content_Title_Name_LeftPadding = 50;
			m_Content_Title_NameText.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg_secret);
			m_Content_Title_NameText.setPadding(content_Title_Name_LeftPadding, 10, 0, 0);
		}
		m_Content_Title_NameText.setText(m_Writer_Name);		
		m_Content_Title_NameText.setTextColor(CONTENT_TITLE_NAME_VIEW_PADDING_TEXT_COLOR);
		m_Content_Title_NameText.setTextSize(15.984f);
		m_Content_Title_NameText.setOnClickListener(this);
		// gohompy_icon, placed right after the writer name
		int padding_left = 0;
		RelativeLayout content_Title_GoHompy_Rel = new RelativeLayout(m_Context);
		if(m_Writer_IsSecret ==IS_SECRET){
			// Estimates the name's width as 24 per character to place the icon just past it; for a
			// secret entry named "Kim", 50 + 10 + 24*3 = 132. The same formula runs in both
			// branches, so only content_Title_Name_LeftPadding varies.
			padding_left = content_Title_Name_LeftPadding+10+24*(m_Writer_Name.length());
			content_Title_GoHompy_Rel.setPadding(padding_left, 10, 0, 0);
		}else{
			padding_left = content_Title_Name_LeftPadding+10+24*(m_Writer_Name.length());
			content_Title_GoHompy_Rel.setPadding(padding_left, 10, 0, 0);
		}
		
		// The icon has both listeners. onTouch swaps its image while pressed, and onClick
		// navigates like a tap on the name.
		m_Content_Title_GoHompyImage = new ImageView(m_Context);
		m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
		m_Content_Title_GoHompyImage.setOnTouchListener(this);
		m_Content_Title_GoHompyImage.setOnClickListener(this);
		content_Title_GoHompy_Rel.addView(m_Content_Title_GoHompyImage);
		// content_time
		
		TextView content_Title_TimeText = new TextView(m_Context);
		// Time text uses a fixed left padding of 320 to sit on the right of the overlapping title
		// bar.
		content_Title_TimeText.setTextColor(CONTENT_TITLE_TIME_VIEW_PADDING_TEXT_COLOR);
		content_Title_TimeText.setPadding(CONTENT_TITLE_TIME_VIEW_PADDING_LEFT, CONTENT_TITLE_TIME_VIEW_PADDING_TOP, CONTENT_TITLE_TIME_VIEW_PADDING_RIGHT,CONTENT_TITLE_TIME_VIEW_PADDING_BOTTOM);
		content_Title_TimeText.setTextSize(11.322f);
		// m_Writer_Write_Dt comes from splitText, which returns an empty string for short input,
		// so the time can be blank.
		content_Title_TimeText.setText(m_Writer_Write_Dt+"");
		
		// content_message
		TextView content_Middle_MessageText = new TextView(m_Context);
		// Concatenates every piece into one string; an empty content list leaves the TextView with
		// no text.
		String str="";
		for(int i = 0; i < m_Writer_Content.size(); i++){
			str = str.concat(m_Writer_Content.get(i));
			content_Middle_MessageText.setText(str);
		}
		content_Middle_MessageText.setTextColor(Color.rgb(26, 27, 28));		
		content_Middle_MessageText.setTextSize(15.984f);
		content_Middle_MessageText.setPadding(CONTENT_COMMON_PADDING_LEFT, CONTENT_COMMON_PADDING_TOP, CONTENT_COMMON_PADDING_RIGHT, CONTENT_COMMON_PADDING_BOTTOM);
		// reply_writecomment_image
		RelativeLayout content_Bottom_ReplyWriteComment_Rel = new RelativeLayout(m_Context);
		// Left padding of 400 places the reply button toward the right of its row.
		content_Bottom_ReplyWriteComment_Rel.setPadding(CONTENT_REPLY_WRITE_COMMENT_VIEW_PADDING_LEFT, CONTENT_REPLY_WRITE_COMMENT_VIEW_PADDING_Top, CONTENT_REPLY_WRITE_COMMENT_VIEW_PADDING_Right, CONTENT_REPLY_WRITE_COMMENT_VIEW_PADDING_Bottom);
			// Only the owner gets the reply-comment button; for others
			// m_Content_Bottom_ReplyWriteCommentImage stays null, and onTouch and onClick never
			// match it.
			if( m_isMasterUser == IS_LOGIN_USER )	{
				m_Content_Bottom_ReplyWriteCommentImage = new ImageView(m_Context);
				m_Content_Bottom_ReplyWriteCommentImage.setImageResource(R.drawable.minihompy_bt_comment_nor);
				m_Content_Bottom_ReplyWriteCommentImage.setOnTouchListener(this);
				m_Content_Bottom_ReplyWriteCommentImage.setOnClickListener(this);
				content_Bottom_ReplyWriteComment_Rel.addView(m_Content_Bottom_ReplyWriteCommentImage,-2,-2);
			}
		ImageView content_Bottom_LineImage = new ImageView(m_Context);
		content_Bottom_LineImage.setBackgroundResource(R.drawable.minihompy_diary_division_line);
		
		// adding content_Title Views 
		content_Title_Rel.addView(m_Content_Title_NameText,LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Adds the lock icon only when it was created above, matching the same secrecy test.
		if(m_Writer_IsSecret == IS_SECRET)
		content_Title_Rel.addView(content_Title_SecretImage,-2,-2);
		// -2 is WRAP_CONTENT; the wrapper's left padding, not a layout rule, positions the icon.
		content_Title_Rel.addView(content_Title_GoHompy_Rel,-2,-2);
		content_Title_Rel.addView(content_Title_TimeText,-2,-2);
		// adding content_Views
		if(!m_IsSameDate)
			addView(content_Title_LineImage,LinearLayout.LayoutParams.FILL_PARENT,20);
		// The divider is 20 pixels high and spans the full width; title, message and reply rows
		// wrap their content.
		addView(content_Title_Rel,-2,-2);
		addView(content_Middle_MessageText,-2,-2);
		// The wrapper is added only for the owner, the same condition under which it received the
		// button.
		if(m_isMasterUser == IS_LOGIN_USER)
		addView(content_Bottom_ReplyWriteComment_Rel,-2,-2);
		// Set reply Info
		if(m_Writer_Reply_Cnt != null && m_IsVisitBook)
		setReplyInfo();
		// Added last so the bottom line separates this entry, including its replies, from the next
		// entry.
		addView(content_Bottom_LineImage,LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
	}
	
	/**
	 * Copies every field the view needs from the entry at Rocation, so later code works on these
	 * copies. The write time is reformatted once here through splitText.
	 */
	private void setContentWriterInfo(){	
		// getVi is called again for each field, so Rocation must be a valid index into the data
		// set.
		m_Writer_IsSecret = m_GuestBookDataSet.getVi(Rocation).getIs_secret();
		m_Writer_Search_Year = m_GuestBookDataSet.getVi(Rocation).getSearch_year();
		m_Writer_Year_No = m_GuestBookDataSet.getVi(Rocation).getYear_no();
		m_Writer_List_No = m_GuestBookDataSet.getVi(Rocation).getList_no();
		m_Writer_Item_Seq = m_GuestBookDataSet.getVi(Rocation).getItem_seq();
		m_Writer_Write_Dt = splitText(m_GuestBookDataSet.getVi(Rocation).getWrite_dt());
		m_Writer_Reply_Cnt = m_GuestBookDataSet.getVi(Rocation).getVi_reply_cnt();
		m_Writer_Name = m_GuestBookDataSet.getVi(Rocation).getWriter_nm();
		m_Writer_Writer_Id = m_GuestBookDataSet.getVi(Rocation).getWriter_id();
		m_Writer_Writer_Nm = m_GuestBookDataSet.getVi(Rocation).getWriter_nm();
		m_Writer_Content = m_GuestBookDataSet.getVi(Rocation).getContent();
		
	}
	
	/**
	 * Builds one ReplyCompontsView per reply, in list order, and appends each after the entry's
	 * message.
	 */
	@SuppressWarnings("static-access")
	private void setReplyInfo(){
		ArrayList<DisplayGuestBookDataSet.Vi.Vi_reply> reply_Array = m_GuestBookDataSet.getVi(Rocation).getVi_reply();	
		for(int count = 0; count < reply_Array.size(); count++){
			String reply_Name = reply_Array.get(count).getReply_writer_nm();
			ArrayList<String> reply_Message = reply_Array.get(count).getReply_content();
			String reply_Time = reply_Array.get(count).getReply_write_dt();
			// Must be set before the ReplyCompontsView constructor runs, because that view copies
			// m_Reply_Writer_id into its own field during construction; each reply therefore keeps
			// the id of its own writer.
			m_Reply_Writer_id = reply_Array.get(count).getReply_writer_id();
			ReplyCompontsView reply = new ReplyCompontsView(m_Context, reply_Name, reply_Message, splitText(reply_Time));
			addView(reply);
		}
	}

	// Reformats the server timestamp as "yyyy-MM-dd" plus two time fields; input of 10 chars or fewer gives ""
	private String splitText(String a_Time){
		// Worked example: "12345678901234" loses its last two characters to become "123456789012".
		// Year "1234", month "56" and day "78" come from the front, and "90" and "12" from the
		// end, giving "1234-56-78 90:12".
		String sub_time_year = null;
		String sub_time_month = null;
		String sub_time_day = null;
		String sub_time_minute = null;
		String sub_time_second = null;
		
		String totalDateNumber= "";
		// The length check guarantees at least 9 characters after trimming, so every substring
		// below stays in range.
		if(a_Time.length()>10){ 
			a_Time = a_Time.substring(0, a_Time.length()-2);						
			int total_length = a_Time.length();				
			sub_time_second = a_Time.substring(total_length-2, total_length);
			sub_time_minute = a_Time.substring(total_length-4, total_length-2);
			sub_time_year = a_Time.substring(0, 4);
			sub_time_month = a_Time.substring(4,6);
			sub_time_day = a_Time.substring(6,8);
			totalDateNumber = sub_time_year + "-" + sub_time_month +"-"+ sub_time_day +" " + sub_time_minute +":"+ sub_time_second;  
		}		
		// Returns an empty string when the input is 10 characters or shorter.
		return totalDateNumber;	
	}
		
	/**
	 * Shows a one-button notice for town ids. The popup reports clicks to this view with id
	 * POPUP_NO_BUTTON_ID, and onClick then dismisses m_DialBox.
	 */
	private void displayPopupNotTownService(){
		String [] file = {"확인"};
		
		this.m_Popup_Textview = new MiddleText(m_Context);		
		this.m_Popup_Textview.setTitleText("알림");
		this.m_Popup_Textview.setCompClickListener(this);		
		this.m_Popup_Textview.setMssageText("현재 버전에서는 타운 홈피는 제공하지 않습니다 ", 28, 345, Color.rgb(85, 86, 87), 17, R.drawable.common_popup_background_middle);
		this.m_Popup_Textview.setButtontype(1);
		this.m_Popup_Textview.setButtonText(file);
		this.m_Popup_Textview.setCompId(POPUP_NO_BUTTON_ID);
		this.m_Popup_Textview.displayPopup();		
				
		// A new DialMsgBox replaces the previous reference each time, so onClick only dismisses
		// the most recent box.
		m_DialBox = new DialMsgBox(m_Context);
		m_DialBox.setView(this.m_Popup_Textview,-10, -10, -10, -10);
		m_DialBox.show();
	}


	/**
	 * Shows the pressed image on ACTION_DOWN. Any other action, including move, up or cancel,
	 * restores the normal image.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) 
		{	
			if(m_Content_Title_GoHompyImage == v)
				m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_tap);
			else if(m_Content_Bottom_ReplyWriteCommentImage == v)
				m_Content_Bottom_ReplyWriteCommentImage.setImageResource(R.drawable.minihompy_bt_comment_tap);
		}else{
			if(m_Content_Title_GoHompyImage == v)
				m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
			else if(m_Content_Bottom_ReplyWriteCommentImage == v)
				m_Content_Bottom_ReplyWriteCommentImage.setImageResource(R.drawable.minihompy_bt_comment_nor);
		}	
		// Returning false leaves the event unconsumed, so the view still performs its click and
		// onClick runs.
		return false;
	}


	/**
	 * The name text and the go-hompy icon share one path. The reply button opens the reply form.
	 * The id checks at the end close whichever popup was just tapped.
	 */
	@Override
	public void onClick(View v) {
		if((m_Content_Title_GoHompyImage == v) || (m_Content_Title_NameText == v)){
			//checking Town Id or Not
						
			if(!Utils.IsTownId(Integer.toString(m_Writer_Writer_Id))){
					// A writer id of 1 shows a notice popup with one cancel button and returns
					// before any navigation.
					if(m_Writer_Writer_Id == 1)
					{
						String [] file = {"취소"};
						this.m_QuestionPopup = new MiddleText(m_Context);
						this.m_QuestionPopup.setTitleText("알 림");
						this.m_QuestionPopup.setCompClickListener(this);
					this.m_QuestionPopup.setMssageText("싸이월드 회원이 아닙니다.", (int )getResources().getDimension(R.dimen.ilchonrequest_Font_24) , (int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
					this.m_QuestionPopup.setButtonText(file);
						this.m_QuestionPopup.setButtontype(0);
						this.m_QuestionPopup.setCompId(POPUP_OK_BUTTON_ID);
										
					this.m_QuestionPopup.displayPopup();
												
						this.DialBox = new DialMsgBox(m_Context);
					this.DialBox.setView(this.m_QuestionPopup, 0,0,0, 0);
					this.DialBox.show();
					// Returning here also skips the popup-dismiss checks at the end of onClick.
					return;
					}
					
					// Outside the visit book, the writer's guestbook opens directly; inside it,
					// the writer's main hompy is resolved first and opened only if the lookup
					// returns an id.
					if(!m_IsVisitBook){						
						String data = Integer.toString(m_Writer_Writer_Id); //현재 리스트에 해당 방명록을 남긴 사람의 고유 번호를 받은 da 화면을 보여줌 
						// The intent is built from the application context, and the id is passed
						// as a decimal string under "visitbook_Cmn".
						Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(),GuestBookForm.class);
						intent_DisplayGuestBook.putExtra("visitbook_Cmn", data);
						m_Context.startActivity(intent_DisplayGuestBook);
					}else{
						// getMainMinihompy connects through UserDefine on a worker thread, so this
						// click does not wait on that lookup; the hompy opens back on the UI thread.
						new Thread(new Runnable() {
							public void run() {
								final String data = getMainMinihompy(Integer.toString(m_Writer_Writer_Id)); 
								((Activity)m_Context).runOnUiThread(new Runnable() {
									public void run() {
										// A null id means the UserDefine connect did not return
										// 200, so nothing opens and no message is shown.
										if(data != null)
											goMainHompy(data);
									}
								});
							}
						}).start();
					}				
			}else{
				// Town ids never navigate; they only get the notice popup.
				displayPopupNotTownService();
			}
		 }else if(m_Content_Bottom_ReplyWriteCommentImage == v){ 
			
			// Passes the reply target: year, item sequence and page, each as a decimal string, to
			// GuestBookWriteReplyForm.
			Intent intent_Reply_Write = new Intent(m_Context.getApplicationContext(),GuestBookWriteReplyForm.class);
			// The owner replies under the cmn stored at login; otherwise the cmn captured from
			// DisplayGuestBook at construction is used.
			if(m_isMasterUser == IS_LOGIN_USER){
				intent_Reply_Write.putExtra("visitbook_Reply_Write_Cmn",m_LoginUser_Cmn);	
			}else{
				intent_Reply_Write.putExtra("visitbook_Reply_Write_Cmn",m_User_Cmn);
			}
			intent_Reply_Write.putExtra("visitbook_Reply_Write_Year", Integer.toString(m_Writer_Search_Year));
			intent_Reply_Write.putExtra("visitbook_Reply_Write_Item_seq", Integer.toString(m_Writer_Item_Seq));
			intent_Reply_Write.putExtra("visitbook_Reply_Write_Page", Integer.toString(Rocation_Page));
			m_Context.startActivity(intent_Reply_Write);			
		}
		
		// Views without an id report View.NO_ID, so icon and text clicks fall through both checks
		// and dismiss nothing.
		if(v.getId() == POPUP_NO_BUTTON_ID)
		this.m_DialBox.dismiss();
		else if(v.getId() == POPUP_OK_BUTTON_ID)
		this.DialBox.dismiss();	
		
		
	}
	
	/**
	 * Inner class so it can read the enclosing entry's secrecy flag, owner flag, context and
	 * layout constants. Its layout is a line, a title row of overlapping views spaced by left
	 * padding, the message at a fixed width of 470, and the time.
	 */
	public class ReplyCompontsView extends TableLayout implements OnClickListener,OnTouchListener{
		private ImageView reply_Title_GoHompyImage = null;;
		private TextView reply_Middle_MessageText = null;
		// writer id of the reply this view was built for
		private String reply_Writer_id = m_Reply_Writer_id;
				
		/**
		 * Builds no children and leaves reply_Writer_id at whatever m_Reply_Writer_id held when it
		 * was created.
		 */
		public ReplyCompontsView(Context context) {
			super(context);
			
		}
		/**
		 * reply_Time is expected already formatted by splitText; reply_Message pieces are joined
		 * with no separator.
		 */
		@SuppressWarnings({ "static-access", "deprecation" })
		public ReplyCompontsView(Context context,String reply_Name,ArrayList<String> reply_Message,String reply_Time) {
			super(context);
			
			RelativeLayout reply_Title_Rel = new RelativeLayout(m_Context);
			
			ImageView reply_Title_LineImage = new ImageView(m_Context);
			reply_Title_LineImage.setImageResource(R.drawable.minihompy_guestbook_contents_line_bg);
			
			ImageView reply_Title_LeftImage = new ImageView(m_Context);
			reply_Title_LeftImage.setImageResource(R.drawable.minihompy_guestbook_reply_icon);
			reply_Title_LeftImage.setPadding(REPLY_TITLE_LEFT_ICON_PADDING_LEFT, REPLY_TITLE_LEFT_ICON_PADDING_TOP, REPLY_TITLE_LEFT_ICON_PADDING_RIGHT, REPLY_TITLE_LEFT_ICON_PADDING_BOTTOM);
			
			// Replies to a secret entry show the lock icon too, at a left offset of 45 beside the
			// reply arrow.
			ImageView reply_Title_SecretImage = null;
			if(m_Writer_IsSecret == IS_SECRET){
				reply_Title_SecretImage = new ImageView(m_Context);
				reply_Title_SecretImage.setImageResource(R.drawable.minihompy_icon_secret_normal);
				reply_Title_SecretImage.setPadding(45, 10, REPLY_TITLE_SECRET_ICON_PADDING_RIGHT, REPLY_TITLE_SECRET_ICON_PADDING_BOTTOM);
			}

			TextView reply_Title_WriterNameText = new TextView(m_Context);
			reply_Title_WriterNameText.setTextColor(Color.rgb(115, 153, 178));
			
			// The name moves from 45 to 80 when the lock icon takes the space after the arrow.
			if(m_Writer_IsSecret == IS_SECRET){
				reply_Title_WriterNameText.setPadding(80, REPLY_TITLE_WRITER_NAME_PADDING_TOP, REPLY_TITLE_WRITER_NAME_PADDING_RIGHT, REPLY_TITLE_WRITER_NAME_PADDING_BOTTOM);
				reply_Title_WriterNameText.setText(reply_Name);
			}else{
				reply_Title_WriterNameText.setPadding(45, REPLY_TITLE_WRITER_NAME_PADDING_TOP, REPLY_TITLE_WRITER_NAME_PADDING_RIGHT, REPLY_TITLE_WRITER_NAME_PADDING_BOTTOM);
				reply_Title_WriterNameText.setText(reply_Name);
			}			
			reply_Title_WriterNameText.setGravity(Gravity.CENTER);
			reply_Title_WriterNameText.setTextSize(15.984f);
			
			
			RelativeLayout reply_Title_GoHompyImage_Rel = null;
			// The go-hompy icon appears on replies only for a viewer who is not the owner;
			// otherwise reply_Title_GoHompyImage stays null and onClick and onTouch never match
			// it.
			if(m_isMasterUser != IS_LOGIN_USER){
				reply_Title_GoHompyImage_Rel = new RelativeLayout(m_Context);
				if(reply_Title_SecretImage !=null){
					reply_Title_GoHompyImage_Rel.setPadding(REPLY_TITLE_GOHOMPY_ICON_PADDING_LEFT, REPLY_TITLE_GOHOMPY_ICON_PADDING_TOP, REPLY_TITLE_GOHOMPY_ICON_PADDING_RIGHT, REPLY_TITLE_GOHOMPY_ICON_PADDING_BOTTOM);
				}else{
					// Without the lock icon the icon moves 35 left, from 163 to 128, following the
					// name that shifted the same way.
					reply_Title_GoHompyImage_Rel.setPadding(REPLY_TITLE_GOHOMPY_ICON_PADDING_LEFT-35, REPLY_TITLE_GOHOMPY_ICON_PADDING_TOP, REPLY_TITLE_GOHOMPY_ICON_PADDING_RIGHT, REPLY_TITLE_GOHOMPY_ICON_PADDING_BOTTOM);
				}
					
				reply_Title_GoHompyImage = new ImageView(context);
				reply_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
				reply_Title_GoHompyImage.setOnTouchListener(this);
				reply_Title_GoHompyImage.setOnClickListener(this);
				
				reply_Title_GoHompyImage_Rel.addView(reply_Title_GoHompyImage);	
			}
			
			// REPLY MESSAGE TextView			
			this.reply_Middle_MessageText = new TextView(m_Context);
			this.reply_Middle_MessageText.setTextColor(REPLY_MESSAGE_VIEW_TEXT_COLOR);
			this.reply_Middle_MessageText.setPadding(REPLY_MESSAGE_VIEW_PADDING_LEFT, REPLY_MESSAGE_VIEW_PADDING_TOP, REPLY_MESSAGE_VIEW_PADDING_RIGHT, REPLY_MESSAGE_VIEW_PADDING_BOTTOM);
			this.reply_Middle_MessageText.setWidth(REPLY_MESSAGE_VIEW_WIDTH);
			this.reply_Middle_MessageText.setTextSize(15.984f);			
			String str="";
			for(int i = 0; i < reply_Message.size(); i++){
				str = str.concat(reply_Message.get(i));
			}
			// Adds 10 extra pixels between lines at a multiplier of 1.
			reply_Middle_MessageText.setLineSpacing(REPLY_MESSAGE_VIEW_LINE_SPACING_ADD, REPLY_MESSAGE_VIEW_LINE_SPACING_MULT);
			this.reply_Middle_MessageText.setText(str);
			// Tapping the reply text is a separate path in onClick; it opens the main hompy of the
			// reply's writer.
			this.reply_Middle_MessageText.setOnClickListener(this);		
									
			TextView reply_Bottom_TimeText = new TextView(m_Context);
			reply_Bottom_TimeText.setText(reply_Time);
			reply_Bottom_TimeText.setPadding(REPLY_TIME_VIEW_PADDGING_LEFT, REPLY_TIME_VIEW_PADDGING_TOP, REPLY_TIME_VIEW_PADDGING_RIGHT, REPLY_TIME_VIEW_PADDGING_BOTTOM);
			reply_Bottom_TimeText.setTextColor(Color.rgb(109, 112, 113));
			reply_Bottom_TimeText.setTextSize(11.322f);
			
			// adding Reply Compontents
			addView(reply_Title_LineImage);
			// The lock image exists only under the same secrecy test, so the conditional add never
			// adds null.
			reply_Title_Rel.addView(reply_Title_LeftImage);
			if(m_Writer_IsSecret == IS_SECRET){
				reply_Title_Rel.addView(reply_Title_SecretImage);
			}
			reply_Title_Rel.addView(reply_Title_WriterNameText);
			
			// Same owner test that decided whether the wrapper was created above.
			if(m_isMasterUser != IS_LOGIN_USER){
				reply_Title_Rel.addView(reply_Title_GoHompyImage_Rel);
			}			
			addView(reply_Title_Rel);
			addView(this.reply_Middle_MessageText);
			addView(reply_Bottom_TimeText);
		}

		/**
		 * The go-hompy icon opens the reply writer's guestbook unless the id is a town id. Tapping
		 * the message text checks the entry writer's id but looks up the reply writer's main
		 * hompy.
		 */
		@Override
		public void onClick(View v) {
			if(reply_Title_GoHompyImage == v) 
			{				
				// Passes the reply writer id to Utils.IsTownId as text, with no conversion.
				if(!Utils.IsTownId(reply_Writer_id)){
					
					String data = reply_Writer_id;
					Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(),GuestBookForm.class);		
					intent_DisplayGuestBook.putExtra("visitbook_Cmn", data);
					m_Context.startActivity(intent_DisplayGuestBook);
				}else{					
					displayPopupNotTownService();
				}				
			}else if(this.reply_Middle_MessageText == v){
				// This check uses the enclosing entry's writer id, m_Writer_Writer_Id, not
				// reply_Writer_id.
				if(!Utils.IsTownId(Integer.toString(m_Writer_Writer_Id))){
					// m_Context must be an Activity or this cast throws. The current screen is
					// finished before the lookup and start, so it is gone even if goMainHompy
					// fails. The lookup runs on a worker thread and the hompy opens back on the
					// UI thread.
					final Activity activity = (Activity)m_Context;
					activity.finish();
					new Thread(new Runnable() {
						public void run() {
							final String data = getMainMinihompy(reply_Writer_id); 
							activity.runOnUiThread(new Runnable() {
								public void run() {
									if(data != null)
										goMainHompy(data);
								}
							});
						}
					}).start();
				}else
					displayPopupNotTownService();
				}
				
			// Looks at the enclosing view's m_DialBox; only a view whose id equals
			// POPUP_NO_BUTTON_ID triggers the dismiss.
			if(v.getId() == POPUP_NO_BUTTON_ID)
			m_DialBox.dismiss();
		}

		/**
		 * Swaps only the go-hompy icon between its pressed and normal images and returns false, so
		 * the click still reaches onClick.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {			
			if(event.getAction() == MotionEvent.ACTION_DOWN) 
			{	
				if(reply_Title_GoHompyImage == v)
					reply_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_tap);
			}else{
				if(reply_Title_GoHompyImage == v)
					reply_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
			}
			return false;
		}
				
	}
	
	/**
	 * Chooses the screen by whether the id contains the letter "a": "12345" opens MyMinihompyForm
	 * and "a12" opens MiniBlogForm. Either way the id goes under "MainId".
	 */
	private void goMainHompy(String MainHompy)
	{
		// The test is case-sensitive and matches the letter anywhere in the id.
		if(!MainHompy.contains("a"))//Minihompy
		{
			Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(),MyMinihompyForm.class);
			intent_DisplayGuestBook.putExtra("MainId", MainHompy);
			m_Context.startActivity(intent_DisplayGuestBook);			
		}
		else
		{
			Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(),MiniBlogForm.class);
			intent_DisplayGuestBook.putExtra("MainId", MainHompy);
			m_Context.startActivity(intent_DisplayGuestBook);
		}
	}
	
	/**
	 * Returns whatever main id UserDefine parsed for this cmn, using the stored auth key, or null
	 * when the lookup fails.
	 */
	private String getMainMinihompy(String cmn){
		
		// Runs on the worker threads started in the onClick methods, so it must not touch views;
		// callers return to the UI thread before using the result.
		UserDefine user = new UserDefine();
		// Any status other than 200 returns null, and the callers then skip navigation.
		if(user.connect(m_Context, m_LoginUser_AuthKey, cmn) != 200){
			return null;
		}
		// Returns the parsed main id unchanged; callers treat only null as failure, so an empty id
		// still reaches goMainHompy.
		String main_id = user.parsedData().getMain_id();
		return main_id; 
	}
	
}
