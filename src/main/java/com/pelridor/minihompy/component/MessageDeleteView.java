/*
 * Builds one guestbook entry row for the delete screen. The constructor reads the entry at the
 * given index from the parsed data set in DisplayGuestBook. Unless the entry is secret and the
 * viewer is neither the master user nor its writer, it lays out a title bar, the message, an
 * optional delete check button and one ReplyCompontsView per reply. Check state is kept as view
 * ids (CHECK/UNCHECK) on the entry's button, on this row and on each reply's button, and toggles
 * are reported to the listener given to setCompClickListener. The owner reads getItem_seq,
 * getClickedIndex or getClickedAllIndex to learn which entry and reply seqs are selected.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.GuestBookForm;
import com.pelridor.minihompy.MiniBlogForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.pm.DisplayGuestBook;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * A TableLayout, so each child added in displayComponent becomes one stacked row, in the order it
 * is added.
 */
public class MessageDeleteView extends TableLayout implements View.OnTouchListener, View.OnClickListener {
	
	/**
	 * Both buttons are matched by reference in onTouch and onClick, so they must be the exact
	 * instances that were added to the layout.
	 */
	private ImageView m_Content_Title_GoHompyImage;
	private ImageView m_Content_Bottom_DeleteCheckButtonImage;
	
	private Context m_Context;
	
	/**
	 * Opened by getLoginUserInfo; m_User_authKey and m_Login_Cmn are both read from it.
	 */
	private SharedPreferences m_LoginInfo;
	
	private int m_Writer_Is_secret = 0;
	private int m_Writer_Search_year = 0;
	private int m_Writer_Year_no = 0;
	private int m_Writer_List_no = 0;
	private int m_Writer_Item_seq = 0;
	private int m_Writer_Writer_id = 0;
	private String m_User_authKey = null;
	/**
	 * Copied from DisplayGuestBook's static field when this view is created, so later changes to
	 * that field are not seen here.
	 */
	private String m_User_Cmn = DisplayGuestBook.m_Cmn;
	private String m_Login_Cmn = null;
	private String m_Writer_Write_dt = null;
	private String m_Writer_Reply_cnt = null;
	private String m_Writer_Name = null;
	private String m_Writer_Writer_nm = null;
	
	
	private String m_Reply_Writer_id = null;
	
	private ArrayList<String> m_Writer_Content = null;
	
	/**
	 * Also captured at creation; every entry and reply read in this class goes through this
	 * reference, so DisplayGuestBook must already hold parsed data before a row is built.
	 */
	private DisplayGuestBookDataSet m_GuestBookDataSet = DisplayGuestBook.m_parsedUpdateIlchonData;
	
	private TextView m_Content_Title_NameText;
	
	
	
	/**
	 * The paddings below are raw pixel values passed straight to setPadding; text sizes are
	 * multiplied by 0.666 before setTextSize, so 24 becomes 15.984 and 17 becomes 11.322.
	 */
	private int Left_Padding = 10;
	private int Top_Padding = 10;
	private int Right_Padding = 10;
	private int Bottom_Padding = 10;
	
	private int content_Title_Name_Padding_Left = 50;
	private int content_Title_Name_Padding_Top = 10;
	private int content_Title_Name_Padding_Right = 0;
	private int content_Title_Name_Padding_Bottom = 0;
	private int content_Title_Name_TextSize = 24;
	
	/**
	 * Subtracted from the name's left padding when there is no lock icon, so a plain entry's name
	 * starts at 50 - 35 = 15 px instead of 50.
	 */
	private int content_Secret_Icon_Gap = 35;
	private int content_Title_GoHompy_Padding_Left = 128;
	private int content_Title_GoHompy_Padding_Top = 10;
	private int content_Title_GoHompy_Padding_Right = 0;
	private int content_Title_GoHompy_Padding_Bottom = 0;
	
	private int content_Title_GoContact_Padding_Left = 280;
	private int content_Title_GoContact_Padding_Top = 10;
	private int content_Title_GoContact_Padding_Right = 0;
	private int content_Title_GoContact_Padding_Bottom = 0;
	
	private int content_Title_Time_Padding_Left = 320;
	private int content_Title_Time_Padding_Top = 15;
	private int content_Title_Time_Padding_Right = 10;
	private int content_Title_Time_Padding_Bottom = 0;
	private int content_Title_Time_TextSize = 17;
	
	private int content_Message_TextSize = 24;
	
	private int content_Reply_Write_Comment_Padding_Left = 400;
	private int content_Reply_Write_Comment_Padding_Top = 10;
	private int content_Reply_Write_Comment_Padding_Right = 0;
	private int content_Reply_Write_Comment_Padding_Bottom = 20;
	
	private int reply_Title_Left_Image_Padding_Left = 15;
	private int reply_Title_Left_Image_Padding_Top = 15;
	private int reply_Title_Left_Image_Padding_Right = 0;
	private int reply_Title_Left_Image_Padding_Bottom = 0;
	
	private int reply_Title_Secret_Image_Padding_Left = 45;
	private int reply_Title_Secret_Image_Padding_Top = 10;
	private int reply_Title_Secret_Image_Padding_Right = 0;
	private int reply_Title_Secret_Image_Padding_Bottom = 0;
	
	private int reply_Title_Writer_Name_Padding_Left = 80;
	private int reply_Title_Writer_Name_Padding_Top = 10;
	private int reply_Title_Writer_Name_Padding_Right = 0;
	private int reply_Title_Writer_Name_Padding_Bottom = 0;
	
	private int rel_Reply_Title_GoHompy_Padding_Left = 163;
	private int rel_Reply_Title_GoHompy_Padding_Top = 10;
	private int rel_Reply_Title_GoHompy_Padding_Right = 0;
	private int rel_Reply_Title_GoHompy_Padding_Bottom = 0;
	
	private int reply_Message_Padding_Left = 10;
	private int reply_Message_Padding_Top = 10;
	private int reply_Message_Padding_Right = 10;
	private int reply_Message_Padding_Bottom = 10;
	private int reply_Message_Padding_Width = 470;
	private int reply_Message_Padding_TextSize = 24;
	private int reply_Message_Padding_LineSpace_add = 10;
	private int reply_Message_Padding_LineSpace_mult = 1;
	
	private int reply_Time_Padding_Left = 320;
	private int reply_Time_Padding_Top = 0;
	private int reply_Time_Padding_Right = 0;
	private int reply_Time_Padding_Bottom = 5;
	private int reply_Time_TextSize = 17;
	
	// 체크 상태는 체크 버튼 뷰의 id 로 보관
	private final int CHECK = 1;
	private final int UNCHECK = 0;
	
	/**
	 * Here "login user" means a viewer allowed to check items: either the master user passed to
	 * the constructor or the writer of the entry or reply.
	 */
	private final int IS_LOGIN_USER = 1;
	private final int UN_LOGIN_USER = 0;
	
	private final int IS_SECRET = 1;
	private final int UN_SECRET = 0;
	
	/**
	 * Set from the constructor's isLoginUser; 1 lets this viewer see secret entries and check
	 * every entry and reply regardless of who wrote them.
	 */
	private int m_isMasterUser = 0;
	
	private View.OnClickListener m_Click_Listener;
	
	/**
	 * Given to the popup through setCompId; a click on a view carrying this id dismisses m_DialBox
	 * in onClick.
	 */
	private static final int POPUP_NO_BUTTON_ID = 201;
	private MiddleText m_Popup_Textview = null;
	private DialMsgBox m_DialBox = null;
	
	
	
	
	/**
	 * Only loads login data and a white background; no child views are built and Rocation stays 0.
	 */
	public MessageDeleteView(Context context) {
		super(context);
		m_Context = context;
		
		getLoginUserInfo();
		
		this.setBackgroundColor(Color.WHITE);
		
	}
	
	
	/**
	 * Index of this row's entry in the data set; setIndex changes it but nothing is rebuilt, so
	 * later reads by setWriterInfo or displayReplyContentComoponent would use the new index.
	 */
	private int Rocation;
	/**
	 * When false, a grey 20 px band is added above the title to separate this entry from the
	 * previous date's entries.
	 */
	private boolean m_isSameDate;
	
	public MessageDeleteView( Context context, int index, int isLoginUser, boolean isSameDate) 
	{
		super(context);
		m_Context = context;
		Rocation = index;
		m_isSameDate = isSameDate;
		getLoginUserInfo();

		m_isMasterUser = isLoginUser;
		
		
		// Must run before the secret check below, because m_Writer_Is_secret and
		// m_Writer_Writer_id are only filled in here.
		setWriterInfo();
		
		// For anyone but the master user and the post's writer, a secret post builds no child
		// views, so this row stays empty.
		if(m_Writer_Is_secret != IS_SECRET)
		{
			displayComponent();
		}
		else if(m_Writer_Is_secret == IS_SECRET && (isLoginUser == IS_LOGIN_USER || Integer.toString(m_Writer_Writer_id).equals(m_Login_Cmn)))
		{
			// The writer test compares the writer id's decimal string with the stored login cmn,
			// so "" from missing preferences never matches.
			displayComponent();
		}
		
	}
	
	
	
	public void setIndex(int index)
	{
		this.Rocation = index;
	}
	
	public int getIndex()
	{
		return Rocation;
	}

	/**
	 * The listener receives the entry's check button after every toggle and the reply button after
	 * every reply click, letting the owner refresh its delete state.
	 */
	public void setCompClickListener(View.OnClickListener click)
	{
		m_Click_Listener = click;
	}
	
	/**
	 * Missing keys come back as "". Both constructors call this first because displayComponent and
	 * ReplyCompontsView parse m_Login_Cmn.
	 */
	public void getLoginUserInfo()
	{
		m_LoginInfo = m_Context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		
		m_User_authKey = m_LoginInfo.getString("authkey", "");
		m_Login_Cmn = m_LoginInfo.getString("cmn", "");
	}
	
	
	/**
	 * Child order sets the vertical order: optional separator, title, message, optional check
	 * button, replies, bottom line. It re-reads the entry through setWriterInfo, so the
	 * constructor's call and this one both hit the data set.
	 */
	public void displayComponent()
	{
		
		this.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		
		
		/*Content 카테고리*/
		
		setWriterInfo();
		
		int isLoginUser = UN_LOGIN_USER;
		
		// Decides whether the viewer wrote this entry, which together with m_isMasterUser controls
		// whether a check button is built.
		if (Integer.parseInt(m_Login_Cmn) == m_Writer_Writer_id)
		{
			isLoginUser = IS_LOGIN_USER;
		}
		
		ImageView content_Title_LineImage = null;
		
		if(!m_isSameDate)
		{
			content_Title_LineImage = new ImageView(m_Context);
			content_Title_LineImage.setBackgroundColor(Color.rgb(243, 243, 243));
		}
		
		
		
		//Content : Title 작성자이름 , 작성자 비밀글
		RelativeLayout content_Title_Rel = new RelativeLayout(m_Context);
		
		ImageView content_Title_SecretImage = new ImageView(m_Context); 	// 자물쇠 아이콘
		// The lock icon view is always added, but only gets an image and padding for secret
		// entries, so a plain entry adds an empty view.
		if(m_Writer_Is_secret == IS_SECRET)
		{
			content_Title_SecretImage.setImageResource(R.drawable.minihompy_icon_secret);
			content_Title_SecretImage.setPadding(Left_Padding, Top_Padding, Right_Padding, Bottom_Padding);
		}
		
		m_Content_Title_NameText = new TextView(m_Context);				// 작성자 이름
		
		int content_Title_Name_LeftPadding = 0;
		
		// A plain entry uses the normal title background with 15 px left padding; a secret one
		// uses the secret background and keeps 50 px so the text clears the lock icon.
		if(m_Writer_Is_secret != IS_SECRET)
		{
			content_Title_Name_LeftPadding = content_Title_Name_Padding_Left - content_Secret_Icon_Gap;
			
			m_Content_Title_NameText.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg);		// 이름 배경
			m_Content_Title_NameText.setPadding(content_Title_Name_LeftPadding, content_Title_Name_Padding_Top
					, content_Title_Name_Padding_Right, content_Title_Name_Padding_Bottom);
		}
		else
		{
			m_Content_Title_NameText.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg_secret);		// 이름/비밀글 배경
			m_Content_Title_NameText.setPadding(content_Title_Name_Padding_Left, content_Title_Name_Padding_Top
					, content_Title_Name_Padding_Right, content_Title_Name_Padding_Bottom);
		}
		
		m_Content_Title_NameText.setText(m_Writer_Name);
		m_Content_Title_NameText.setTextColor( Color.rgb(115, 153, 178));				//Title 색상은 하늘색 고정
		m_Content_Title_NameText.setTextSize(0.666f * content_Title_Name_TextSize);
		m_Content_Title_NameText.setOnClickListener(this);
		
	
		
		// Content :  gohompy 아이콘, 작성자 이름 길이만큼 띄워서 배치
		RelativeLayout content_Title_GoHompy_Rel = new RelativeLayout(m_Context);
		
		// The home icon is pushed right by an estimate of the name's width, 24 px per character
		// plus 10. A 3-character secret name gives 50 + 72 + 10 = 132; the same plain name gives
		// 15 + 72 + 10 = 97.
		if (m_Writer_Is_secret == IS_SECRET)
		{
			int padding_left = content_Title_Name_Padding_Left + (m_Writer_Name.length()*content_Title_Name_TextSize) + 10;
			content_Title_GoHompy_Rel.setPadding(padding_left, content_Title_GoHompy_Padding_Top
					, content_Title_GoHompy_Padding_Right, content_Title_GoHompy_Padding_Bottom);
		}
		else
		{
			int padding_left = content_Title_Name_LeftPadding + (m_Writer_Name.length()*content_Title_Name_TextSize) + 10;
			content_Title_GoHompy_Rel.setPadding(padding_left, content_Title_GoHompy_Padding_Top
					, content_Title_GoHompy_Padding_Right, content_Title_GoHompy_Padding_Bottom);
		}
		
		
		m_Content_Title_GoHompyImage = new ImageView(m_Context); 
		m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
		// The touch listener only swaps the pressed/normal image; the click itself is handled in
		// onClick.
		m_Content_Title_GoHompyImage.setOnTouchListener(this);
		m_Content_Title_GoHompyImage.setOnClickListener(this);
		
		content_Title_GoHompy_Rel.addView(m_Content_Title_GoHompyImage);
		
        
		//Content : Title 작성 시간
        TextView content_Title_TimeText = new TextView(m_Context);
        content_Title_TimeText.setTextColor(Color.rgb(109, 112, 113));
        content_Title_TimeText.setPadding(content_Title_Time_Padding_Left, content_Title_Time_Padding_Top
        		, content_Title_Time_Padding_Right, content_Title_Time_Padding_Bottom);
        
        content_Title_TimeText.setTextSize( 0.666f * content_Title_Time_TextSize);
        content_Title_TimeText.setText("" + m_Writer_Write_dt);
		
/*====================================================================================================*/        
		//Content : Middle 글 내용
		TextView content_Middle_MessageText = new TextView(m_Context);

		String str = "";
		// The content pieces are joined with no separator; the text is reset on every pass, so the
		// final text is the whole message. An empty list leaves the view blank.
		for(int i = 0 ; i<m_Writer_Content.size(); i++)
		{
			 str = str.concat(m_Writer_Content.get(i));
			 content_Middle_MessageText.setText(str);
		}
		
		content_Middle_MessageText.setTextColor( Color.rgb(26, 27, 28));
		content_Middle_MessageText.setTextSize( 0.666f * content_Message_TextSize);
		content_Middle_MessageText.setPadding(Left_Padding, Top_Padding, Right_Padding, Bottom_Padding);
		
		
/*=====================================================================================================*/	
		
		//Content : Bottom 삭제용 Check 버튼
		RelativeLayout content_Bottom_DeleteCheckButton_Rel = new RelativeLayout(m_Context);
		content_Bottom_DeleteCheckButton_Rel.setPadding(content_Reply_Write_Comment_Padding_Left
				, content_Reply_Write_Comment_Padding_Top,content_Reply_Write_Comment_Padding_Right
				, content_Reply_Write_Comment_Padding_Bottom);
		
		// The button is only created for the master user or the entry's writer; otherwise the
		// field stays null and no view matches it in onClick or onTouch.
		if(m_isMasterUser == IS_LOGIN_USER || isLoginUser == IS_LOGIN_USER)
		{
			m_Content_Bottom_DeleteCheckButtonImage = new ImageView(m_Context); 
			m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
			m_Content_Bottom_DeleteCheckButtonImage.setOnClickListener(this);
			// The view id doubles as the check state, which ChageDeleteButtonState flips and the
			// owner reads back.
			m_Content_Bottom_DeleteCheckButtonImage.setId(UNCHECK);
			// -2 is WRAP_CONTENT and -1 MATCH_PARENT for the width and height arguments.
			content_Bottom_DeleteCheckButton_Rel.addView(m_Content_Bottom_DeleteCheckButtonImage, -2, -2);
		}
		
		
		ImageView content_BottomLineImage = new ImageView(m_Context);
		content_BottomLineImage.setImageResource(R.drawable.minihompy_diary_division_line);
    	
    	
/*==================================================================================================*/		

		content_Title_Rel.addView(m_Content_Title_NameText, -1, -2);
		// Added after the name text so it is drawn on top of the name's background inside the
		// RelativeLayout.
		content_Title_Rel.addView(content_Title_SecretImage, -2, -2);
		content_Title_Rel.addView(content_Title_GoHompy_Rel, -2, -2);
		content_Title_Rel.addView(content_Title_TimeText, -2, -2);
		
		if(!m_isSameDate)
		{
			// Full width and 20 px tall, only when this entry starts a new date.
			this.addView(content_Title_LineImage,-1,20);
		}
		this.addView(content_Title_Rel, -2, -2);
		this.addView(content_Middle_MessageText, -2, -2);

		if(m_isMasterUser == IS_LOGIN_USER || isLoginUser == IS_LOGIN_USER)
		{
			// The same condition as the button's creation, so the wrapper is only added when it
			// holds a button.
			this.addView(content_Bottom_DeleteCheckButton_Rel, -2, -2);
		}

		// reply_Array and reply_view are only assigned inside displayReplyContentComoponent, which
		// runs only when the reply count is not null.
		if(m_Writer_Reply_cnt != null)
		{
			displayReplyContentComoponent();
		}
		
		// Added after the replies so the division line closes the whole entry, replies included.
		this.addView(content_BottomLineImage, -1, -2);
		
	}
	
	/**
	 * Copies the entry at Rocation into the m_Writer_ fields; the write date goes through
	 * splitText, so a stored date of 10 characters or fewer becomes "".
	 */
	public void setWriterInfo()
	{
		m_GuestBookDataSet.getVi().size();
		
		
			m_Writer_Is_secret = m_GuestBookDataSet.getVi(Rocation).getIs_secret();
			m_Writer_Search_year = m_GuestBookDataSet.getVi(Rocation).getSearch_year();
			m_Writer_Year_no = m_GuestBookDataSet.getVi(Rocation).getYear_no();
			m_Writer_List_no = m_GuestBookDataSet.getVi(Rocation).getList_no();
			m_Writer_Item_seq = m_GuestBookDataSet.getVi(Rocation).getItem_seq();
			m_Writer_Write_dt = splitText(m_GuestBookDataSet.getVi(Rocation).getWrite_dt());
			m_Writer_Reply_cnt = m_GuestBookDataSet.getVi(Rocation).getVi_reply_cnt();
			// Name and writer_nm are filled from the same getter, so both fields always hold the
			// same value.
			m_Writer_Name = m_GuestBookDataSet.getVi(Rocation).getWriter_nm();
			m_Writer_Writer_id = m_GuestBookDataSet.getVi(Rocation).getWriter_id();
			m_Writer_Writer_nm = m_GuestBookDataSet.getVi(Rocation).getWriter_nm();
			m_Writer_Content= m_GuestBookDataSet.getVi(Rocation).getContent();
			
		
	}
	
	public int getItem_seq()
	{
		return m_Writer_Item_seq;
	}
	
	
	public String getNewReplyCount()
	{
		
		return m_Writer_Reply_cnt;
	}
	
	/**
	 * Kept index-aligned: reply_view.get(i) is the view built for reply_Array.get(i), which
	 * getClickedIndex relies on to map a checked button back to its item seq.
	 */
	private ArrayList<DisplayGuestBookDataSet.Vi.Vi_reply> reply_Array;
	private ArrayList<ReplyCompontsView> reply_view;
	
	
	
	public void displayReplyContentComoponent()
	{

		// Reads the replies of the entry at the current Rocation, not a copy taken at
		// construction.
		reply_Array = m_GuestBookDataSet.getVi(Rocation).getVi_reply();
		reply_view = new ArrayList<ReplyCompontsView>();
		for(int count = 0; count < reply_Array.size() ; count++)
		{
			String reply_Name = reply_Array.get(count).getReply_writer_nm();
			ArrayList<String> reply_Message = reply_Array.get(count).getReply_content();
			String reply_Time = reply_Array.get(count).getReply_write_dt();
			
			 // Must be set before the reply view is constructed, since ReplyCompontsView's
			 // constructor reads this shared field to learn its writer; the next pass overwrites
			 // it.
			 m_Reply_Writer_id = reply_Array.get(count).getReply_writer_id();
			
			ReplyCompontsView reply = new ReplyCompontsView(m_Context,reply_Name,reply_Message,splitText(reply_Time));
			// Each reply is added to this row as its own child, after the entry's message and
			// check button.
			this.addView(reply);
			reply_view.add(reply);
		}
		
	}
	
	
	private ArrayList<String> reply_writerArray;
	
	/**
	 * Walks the reply views in order and returns the item seq of each reply whose button id is
	 * CHECK; an unchecked or empty set gives an empty list.
	 */
	public ArrayList<String> getClickedIndex()
	{
		reply_writerArray = new ArrayList<String>();
		for(int count = 0; count < reply_view.size() ; count++)
		{
			int isSelect = reply_view.get(count).getButtonState();
			
			if((CHECK == isSelect))
			{
				reply_writerArray.add(reply_Array.get(count).getReply_item_seq());
			}
		}
		
		return reply_writerArray;
	}
	
	private ArrayList<String> reply_AllwriterArray;
	
	/**
	 * Returns the item seq of every reply, checked or not, skipping only null seqs.
	 */
	public ArrayList<String> getClickedAllIndex()
	{
		reply_AllwriterArray = new ArrayList<String>();
		
		for(int count = 0; count < reply_view.size() ; count++)
		{
			
			String item = reply_Array.get(count).getReply_item_seq();
			
			if( null != item )
			{				
				reply_AllwriterArray.add(item);
			}
		}
		
		return reply_AllwriterArray;
	}
	
	/**
	 * Marks every reply's button as checked, including buttons that were never added to the layout
	 * because the viewer may not delete that reply, so getClickedIndex then returns every reply's
	 * seq.
	 */
	public void changeAllchcking()
	{
		for(int i = 0 ; i < reply_view.size(); i++)
		{
			if(reply_view.get(i).getDeleteButton() != null)
			{
				reply_view.get(i).getDeleteButton().setId(CHECK);
				reply_view.get(i).getDeleteButton().setImageResource(R.drawable.minihompy_diary_bt_check_sel);
				reply_view.get(i).getDeleteButton().invalidate();
			}
		}
	}
	

	// 마지막 두 자리를 버린 날짜/시간 문자열을 "yyyy-MM-dd mm:ss" 형태로 변환
	public String splitText(String text)
	{
		String time_Message = "";
		
		// Only strings longer than 10 characters are reformatted; anything shorter, including "",
		// returns "".
		if(text.length() > 10 )
		{
			// For example "12345678901234" loses its last two characters to give "123456789012".
			// The pieces are then taken from fixed positions: 1234, 56, 78, and the last four as
			// 90 and 12, giving "1234-56-78 90:12".
			time_Message = text.substring(0,text.length()-2);
			
			int total_length = time_Message.length();
			
			String sub_time_second = time_Message.substring(total_length-2,total_length);
			String sub_time_minute = time_Message.substring(total_length-4,total_length-2);
			String sub_time_year =time_Message.substring(0,4);
			String sub_time_month =time_Message.substring(4,6);
			String sub_time_day =time_Message.substring(6,8);
			
			
			                                                       
			time_Message = sub_time_year + "-" + sub_time_month + "-" + sub_time_day + " " + 
                           sub_time_minute + ":" + sub_time_second;
			
			return time_Message;
		}
		
		return time_Message;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		
		// Shows the pressed image on ACTION_DOWN and restores the normal image on any other
		// action, such as move, up or cancel.
		if (motion.getAction() == MotionEvent.ACTION_DOWN) {
			
			if (m_Content_Title_GoHompyImage == view) {
				m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_tap);
			}else if(m_Content_Bottom_DeleteCheckButtonImage == view) {
				m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
			}
		}else {
			if (m_Content_Title_GoHompyImage == view) {
				m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
			}else if(m_Content_Bottom_DeleteCheckButtonImage == view) {
				m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
			}
		}
		// Returning false leaves the event unconsumed so the view's click listener still fires.
		return false;
	}
	
	
	/**
	 * Shown when the tapped writer id is a town id. The popup's button uses this view as its click
	 * listener and carries POPUP_NO_BUTTON_ID, so onClick dismisses it.
	 */
	private void displayPopupNotTownService()
	{
	
		String[] file = {"확인"};
		
		m_Popup_Textview = new MiddleText(m_Context);

		m_Popup_Textview.setTitleText("알림");
		m_Popup_Textview.setCompClickListener(this);
		m_Popup_Textview.setMssageText("현재 버전에서는 타운 홈피는 제공하지 않습니다 ", 28, 345
				, Color.rgb(85, 86, 87), 17, R.drawable.common_popup_background_middle);
		
		m_Popup_Textview.setButtontype(1);
		m_Popup_Textview.setButtonText(file);
		m_Popup_Textview.setCompId(POPUP_NO_BUTTON_ID);
		m_Popup_Textview.displayPopup();
		
		// A new dialog is created for each call, and m_DialBox always refers to the latest one,
		// which is what onClick dismisses.
		m_DialBox = new DialMsgBox(m_Context);
		m_DialBox.setView(m_Popup_Textview, -10, -10, -10, -10);
		m_DialBox.show();
		
	}
	
	
	
	/**
	 * Shown when a viewer who is not the master user tries to check an entry that already has
	 * replies.
	 */
	private void displayPopupNoAuthrity()
	{
		String[] file = {"확인"};
		
		m_Popup_Textview = new MiddleText(m_Context);

		m_Popup_Textview.setTitleText("방명록  글  삭제");
		m_Popup_Textview.setCompClickListener(this);
		m_Popup_Textview.setMssageText("댓글이 달린 글은 삭제하실 수 없습니다", 28, 345
				, Color.rgb(85, 86, 87), 17, R.drawable.common_popup_background_middle);
		
		m_Popup_Textview.setButtontype(1);
		m_Popup_Textview.setButtonText(file);
		m_Popup_Textview.setCompId(POPUP_NO_BUTTON_ID);
		m_Popup_Textview.displayPopup();
		
		m_DialBox = new DialMsgBox(m_Context);
		m_DialBox.setView(m_Popup_Textview, -10, -10, -10, -10);
		m_DialBox.show();
	}
	

	
	/**
	 * Flips the check state held in the button's id and also copies it to this row's id, so the
	 * owner can read the row's state directly. Checking an entry also checks all its replies;
	 * unchecking leaves the replies as they are.
	 */
	public void ChageDeleteButtonState(View view)
	{
		if ( m_Content_Bottom_DeleteCheckButtonImage == view)
		{
			if ( m_Content_Bottom_DeleteCheckButtonImage.getId() == UNCHECK)
			{
				
				m_Content_Bottom_DeleteCheckButtonImage.setId(CHECK);
				setId(CHECK);
				m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
				// Reads reply_view, which exists only after displayReplyContentComoponent has run.
				if(reply_view.size() > 0)
				{
					changeAllchcking();
				}
			}
			else
			{
				m_Content_Bottom_DeleteCheckButtonImage.setId(UNCHECK);
				setId(UNCHECK);
				m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
				
			}
			m_Content_Bottom_DeleteCheckButtonImage.invalidate();	
			
		}
		
		// Runs whether or not the view matched, so the owner is told about every call.
		m_Click_Listener.onClick(m_Content_Bottom_DeleteCheckButtonImage);
		
	}
	

	
	@Override
	public void onClick(View view) { 
		Intent intent_DisplayGuestBook;
		if(m_Content_Title_GoHompyImage == view || m_Content_Title_NameText == view)
		{
			
			// Town ids get a popup instead of navigation; other ids open the writer's page.
			if( !Utils.IsTownId(Integer.toString(m_Writer_Writer_id)))
			{
				String data =  Integer.toString(m_Writer_Writer_id);
	        	
				// 아이디에 'a' 가 포함되면 미니블로그로 이동
	            if (!data.contains("a")) {
	            	// The writer id is passed as the decimal string of the int, under the key
	            	// "MainId".
	            	intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), MyMinihompyForm.class);
	            	intent_DisplayGuestBook.putExtra("MainId", data);
	            	m_Context.startActivity(intent_DisplayGuestBook);
	        	} else {
	        		intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), MiniBlogForm.class);
	        		intent_DisplayGuestBook.putExtra("MainId", data);
	        		m_Context.startActivity(intent_DisplayGuestBook);
	        	}
			}
			else
			{
				displayPopupNotTownService();
			}
			
		}else if(m_Content_Bottom_DeleteCheckButtonImage == view)
		{
			// The reply count is compared as a string, so only the exact text "0" counts as no
			// replies; the master user may check entries even when they have replies.
			if(!m_Writer_Reply_cnt.equals("0") && m_isMasterUser != IS_LOGIN_USER) // 리플이 있고 masterUser 가 아닌 경우
			{
				displayPopupNoAuthrity();
			}
			else
			{
				ChageDeleteButtonState(m_Content_Bottom_DeleteCheckButtonImage);	
			}
		}

		
		// Runs after the branches above, so a click from the popup's button dismisses the current
		// dialog.
		if (view.getId() == POPUP_NO_BUTTON_ID)
		{
			m_DialBox.dismiss();
		}
	
	}
	
	/**
	 * Inner (non-static) class, so each reply view reads the outer row's paddings, login cmn,
	 * master flag, listener and dialog.
	 */
	public class ReplyCompontsView extends TableLayout implements View.OnClickListener, View.OnTouchListener {
		
		private ImageView m_Reply_Title_GoHompyImage;
		private RelativeLayout m_Reply_Bottom_DeleteCheckButton_Rel;
		private ImageView m_reply_Bottom_DeleteCheckButtonImage ;
		
		// 이 댓글의 작성자 아이디
		private String m_This_Reply_Writer_id;
		
		/**
		 * Same 1/0 encoding as the outer CHECK/UNCHECK, so getClickedIndex can compare a reply
		 * button's id with CHECK.
		 */
		private final int REPLY_CHECK = 1;
		private final int REPLY_UNCHECK = 0;
		
		/**
		 * Shadows the outer constant with the same value.
		 */
		private final int IS_LOGIN_USER = 1;
		
		
		
		/**
		 * Builds an empty reply view; no buttons are created, so getButtonState and onClick need
		 * the other constructor.
		 */
		public ReplyCompontsView(Context context) {
			super(context);
			
		}
		
		
		/**
		 * reply_Time arrives already formatted by splitText; reply_Message holds the reply's
		 * content pieces in order.
		 */
		public ReplyCompontsView( Context context,String reply_Name , ArrayList<String> reply_Message , String reply_Time) 
		{
			super(context);
			// Copied because the outer field changes on each loop pass; this copy is what the home
			// icon click uses later.
			m_This_Reply_Writer_id = m_Reply_Writer_id;
			
			int isReplyLoginUser = UN_LOGIN_USER;
			
			// Both the stored login cmn and the reply writer id are compared as int.
			// A value that does not parse leaves this reply treated as another user's.
			try
			{
				if (Integer.parseInt(m_Login_Cmn) == Integer.parseInt(m_Reply_Writer_id))
				{
					isReplyLoginUser = IS_LOGIN_USER;
				}
			}
			catch (NumberFormatException e)
			{
				isReplyLoginUser = UN_LOGIN_USER;
			}
			
			RelativeLayout reply_Title_Rel = new RelativeLayout(m_Context);
			
			
			ImageView reply_Title_LineImage = new ImageView(m_Context); // 구분 선 이미지
			reply_Title_LineImage.setImageResource(R.drawable.minihompy_guestbook_contents_line_bg);
			
			ImageView reply_Title_LeftImage = new ImageView(m_Context); // 댓글 화살표 이미지
			reply_Title_LeftImage.setImageResource(R.drawable.minihompy_guestbook_reply_icon);
			reply_Title_LeftImage.setPadding(reply_Title_Left_Image_Padding_Left,reply_Title_Left_Image_Padding_Top
					,reply_Title_Left_Image_Padding_Right,reply_Title_Left_Image_Padding_Bottom);
			
			ImageView reply_Title_SecretImage = new ImageView(m_Context); // 비밀글 표시
			reply_Title_SecretImage.setImageResource(R.drawable.minihompy_icon_secret_normal);
			reply_Title_SecretImage.setPadding(reply_Title_Secret_Image_Padding_Left, reply_Title_Secret_Image_Padding_Top
					,reply_Title_Secret_Image_Padding_Right,reply_Title_Secret_Image_Padding_Bottom);
			
			/* 작성자 이름 */
			TextView reply_Title_WriterNameText = new TextView(m_Context);
			// The name plus trailing spaces and a colon, followed by the message text that shares
			// the same area.
			reply_Title_WriterNameText.setText(reply_Name + "         : ");
			reply_Title_WriterNameText.setTextColor(Color.rgb(115, 153, 178));				//Title 색상은 하늘색 고정
			reply_Title_WriterNameText.setPadding(reply_Title_Writer_Name_Padding_Left 
					,reply_Title_Writer_Name_Padding_Top
					,reply_Title_Writer_Name_Padding_Right
					,reply_Title_Writer_Name_Padding_Bottom);
			reply_Title_WriterNameText.setGravity(Gravity.CENTER);
			// Equal to 0.666 * 24, the same size the entry name uses.
			reply_Title_WriterNameText.setTextSize(15.984f);
			
			
			
			
			// Reply :  gohompy 아이콘
			RelativeLayout reply_Title_GoHompy_Rel = new RelativeLayout(m_Context);
			reply_Title_GoHompy_Rel.setPadding(rel_Reply_Title_GoHompy_Padding_Left,rel_Reply_Title_GoHompy_Padding_Top
					,rel_Reply_Title_GoHompy_Padding_Right,rel_Reply_Title_GoHompy_Padding_Bottom);
			
			// Uses the constructor's context while the other views use the outer m_Context; both
			// come from the same row's context in displayReplyContentComoponent.
			m_Reply_Title_GoHompyImage = new ImageView(context);
			m_Reply_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
			m_Reply_Title_GoHompyImage.setOnTouchListener(this);
			m_Reply_Title_GoHompyImage.setOnClickListener(this);
			
			reply_Title_GoHompy_Rel.addView(m_Reply_Title_GoHompyImage);
			
			/* 댓글 내용 */
			TextView reply_Middle_MessageText = new TextView(m_Context);
			reply_Middle_MessageText.setTextColor( Color.rgb(26, 27, 28));
			reply_Middle_MessageText.setPadding(reply_Message_Padding_Left
					,reply_Message_Padding_Top
					,reply_Message_Padding_Right
					,reply_Message_Padding_Bottom);
			reply_Middle_MessageText.setWidth(reply_Message_Padding_Width);
			reply_Middle_MessageText.setTextSize( 0.666f * reply_Message_Padding_TextSize);
			
		    
			// 첫 줄은 작성자 이름 뒤에서 시작하도록 앞을 공백으로 채움
			String str = "";
			int location = 0;
			// Joins the pieces with no separator; only the first piece gets the leading padding,
			// so an empty list gives "".
			for(location = 0; location<reply_Message.size(); location++)
			{
				if (location == 0)
				{
					str = str.concat("           \t\t\t\t            " + reply_Message.get(location));
				}
				else
				{
					str = str.concat(reply_Message.get(location));
				}
			 	
			}
			
			// Adds 10 px between lines with a multiplier of 1, keeping the normal line height.
			reply_Middle_MessageText.setLineSpacing(reply_Message_Padding_LineSpace_add,reply_Message_Padding_LineSpace_mult);
			
			reply_Middle_MessageText.setText(str);
			
			
			/* 날짜/시간 */
			TextView reply_Middle_TimeText = new TextView(m_Context);
			reply_Middle_TimeText.setText(reply_Time);
			reply_Middle_TimeText.setPadding(reply_Time_Padding_Left, reply_Time_Padding_Top
					, reply_Time_Padding_Right, reply_Time_Padding_Bottom);
			reply_Middle_TimeText.setTextColor(Color.rgb(109, 112, 113));
			reply_Middle_TimeText.setTextSize( 0.666f * reply_Time_TextSize);
			
			
			
			
			
			
			//Reply : Middle 삭제용 Check 버튼
			
			m_Reply_Bottom_DeleteCheckButton_Rel = new RelativeLayout(m_Context);
			m_Reply_Bottom_DeleteCheckButton_Rel.setPadding(content_Reply_Write_Comment_Padding_Left
					, content_Reply_Write_Comment_Padding_Top,content_Reply_Write_Comment_Padding_Right
					, content_Reply_Write_Comment_Padding_Bottom);
			
			// The button is always created so getButtonState and getDeleteButton work for every
			// reply, but it is only added to the layout when the viewer may delete this reply.
			m_reply_Bottom_DeleteCheckButtonImage = new ImageView(context);
			m_reply_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
			m_reply_Bottom_DeleteCheckButtonImage.setId(REPLY_UNCHECK);
			m_reply_Bottom_DeleteCheckButtonImage.setOnClickListener(this);
			
			
				
			// Master users may check every reply; other viewers only their own replies.
			if(m_isMasterUser == IS_LOGIN_USER || isReplyLoginUser == IS_LOGIN_USER)
			{
				m_Reply_Bottom_DeleteCheckButton_Rel.addView(m_reply_Bottom_DeleteCheckButtonImage);
			}
			
			// The separator line goes above the title, and the message is placed inside the
			// title's RelativeLayout, so both start at its top-left and overlap; that is why the
			// first line is padded.
			this.addView(reply_Title_LineImage);
			reply_Title_Rel.addView(reply_Title_LeftImage);
			reply_Title_Rel.addView(reply_Title_SecretImage);
			reply_Title_Rel.addView(reply_Title_WriterNameText);
			reply_Title_Rel.addView(reply_Title_GoHompy_Rel);
			reply_Title_Rel.addView(reply_Middle_MessageText, -1, -2);
			this.addView(reply_Title_Rel);
			// The time row sits below the overlapping name and message block.
			this.addView(reply_Middle_TimeText);
			
			if(m_isMasterUser == IS_LOGIN_USER || isReplyLoginUser == IS_LOGIN_USER)
			{
				this.addView(m_Reply_Bottom_DeleteCheckButton_Rel);
			}
		}
		
		
		/**
		 * Returns REPLY_CHECK (1) or REPLY_UNCHECK (0), read from the button's view id.
		 */
		public int getButtonState() {
			return m_reply_Bottom_DeleteCheckButtonImage.getId();
		}
			
		
		
		/**
		 * Lets the outer row set the check state of every reply in changeAllchcking.
		 */
		public ImageView getDeleteButton() {
			return m_reply_Bottom_DeleteCheckButtonImage;
		}

		
		/**
		 * Flips the check state held in the button's id and swaps its image to match; a click on
		 * any other view leaves the state as it is.
		 */
		private void ChageDeleteReplyButtonState(View view)
		{
			if ( m_reply_Bottom_DeleteCheckButtonImage == view)
			{
				if ( m_reply_Bottom_DeleteCheckButtonImage.getId() == REPLY_UNCHECK)
				{
					
					m_reply_Bottom_DeleteCheckButtonImage.setId(REPLY_CHECK);
					m_reply_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
				}
				else
				{
					m_reply_Bottom_DeleteCheckButtonImage.setId(REPLY_UNCHECK);
					m_reply_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
				}
				
			}
			m_reply_Bottom_DeleteCheckButtonImage.invalidate();
			
		}
		
		@Override
		public void onClick(View view) {
			
			if(m_Reply_Title_GoHompyImage == view )
			{
				if( !Utils.IsTownId( m_This_Reply_Writer_id ) )
				{
					String data = m_This_Reply_Writer_id;
					((Activity)m_Context).finish();
					Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext()
							, GuestBookForm.class);
					// The writer id is passed as the string copied at construction, under the key
					// "visitbook_Cmn".
					intent_DisplayGuestBook.putExtra("visitbook_Cmn", data);
					m_Context.startActivity(intent_DisplayGuestBook);
				}
				else
				{
					displayPopupNotTownService();
				}
			}
			else if (m_reply_Bottom_DeleteCheckButtonImage == view)
			{
				ChageDeleteReplyButtonState(m_reply_Bottom_DeleteCheckButtonImage);	
			}
			

			// Dismisses the shared outer dialog when the click came from a popup button with
			// POPUP_NO_BUTTON_ID.
			if (view.getId() == POPUP_NO_BUTTON_ID)
			{
				m_DialBox.dismiss();
			}
			
			// Called after every click on this reply, including the home icon, with the reply's
			// check button as the view.
			m_Click_Listener.onClick(m_reply_Bottom_DeleteCheckButtonImage);
		
		}
		
		
		/**
		 * Only the home icon changes image on touch; the check button has no touch listener and
		 * changes image in ChageDeleteReplyButtonState.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent motion) {
			
			if (motion.getAction() == MotionEvent.ACTION_DOWN) {
				
				if (m_Reply_Title_GoHompyImage == view) {
					m_Reply_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_tap);
				}
			}else {
				if (m_Reply_Title_GoHompyImage == view) {
					m_Reply_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
				}
			}
			// Returning false lets the click listener still receive the tap.
			return false;
		}
		
	}
	

}
