/*
 * Builds one guestbook entry as a vertical table of views from the data set held statically by
 * DisplayBlogGuestBook. It shows a title row with the writer name, a go-home icon and the time,
 * then the joined message, an optional reply-comment button and, in visit-book mode, a nested
 * ReplyCompontsView for each following reply entry. The constructor copies the entry at the given
 * index into writer fields, then decides from the secret flag and the viewer whether to build
 * anything. Clicks on the name, icons or replies open guest book, home or reply-write activities,
 * or show a notice dialog whose button click comes back to the same onClick to dismiss it.
 */
package com.pelridor.minihompy.component;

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
import com.pelridor.minihompy.GuestBookWriteReplyForm;
import com.pelridor.minihompy.MiniBlogForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.BlogGuestBookDataSet;
import com.pelridor.minihompy.pm.DisplayBlogGuestBook;
import com.pelridor.minihompy.pm.UserDefine;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

public class BlogMessageView extends TableLayout implements View.OnTouchListener, View.OnClickListener{
	private Context m_Context = null;
	private SharedPreferences m_LoginInfo = null;
	/**
	 * Index of this entry in the data set's visit-book list; replies are read from the indices
	 * right after it.
	 */
	private int Rocation = 0;
	/**
	 * Page number, passed on unchanged as a string extra when the reply-write form is opened.
	 */
	private int Rocation_Page = 0;
	private String m_User_authKey = null;	
	/**
	 * Read from DisplayBlogGuestBook's static field when the view is constructed, so it must be
	 * set before any instance is made.
	 */
	private String m_User_Cmn = DisplayBlogGuestBook.m_Cmn;
	
	/**
	 * Captured at construction like the field above, so the data set must already be filled; every
	 * later read in this view uses this captured reference.
	 */
	private BlogGuestBookDataSet m_BolgGuestBookDataSet = DisplayBlogGuestBook.m_Blog_DataSet;
	private String m_Reply_Writer_id = null;
	private ArrayList<String> m_Writer_Content = null;
	private int m_Writer_Year_No = 0;
	
	private String m_Writer_Name = null;
	private String m_Writer_writer_nm = null;
	private String m_Writer_List_no = null;
	private String m_Writer_Item_seq = null;
	
	private String m_Writer_Main_Id = null;
	private String m_Writer_Reply_cnt = null;

	private int m_Writer_search_year = 0;
	private int m_Writer_Writer_Id = 0;
	private String m_Writer_Write_dt = null;
	/**
	 * Parsed from the entry's secret flag; 1 marks a secret entry, which the constructor shows
	 * only to the owner or the writer.
	 */
	private int m_Writer_Is_Secret = 0;
	
	private ImageView m_Content_Title_GoHompyImage = null;
	private ImageView m_Content_Bottom_ReplyWriteCommentImage = null;
	private ImageView reply_Title_GoHompy = null;
	
	/**
	 * Logged-in member id from preferences; compared as text with the writer id for secret
	 * entries, and used to pick the target id when writing a reply.
	 */
	private String m_Login_Cmn = null;
	/**
	 * Holds the reply views built in displayComponent, in the order they are added; it stays null
	 * when the entry is not built.
	 */
	private ArrayList<ReplyCompontsView> m_Reply_view_Array = null;
	
	/**
	 * Component ids given to the notice popups; onClick compares a clicked view's id with these to
	 * know which dialog to dismiss.
	 */
	private static final int POPUP_NO_BUTTON_ID = 201;
	private static final int POPUP_OK_BUTTON_ID = 202;

	private int Left_Padding = 10;
	private int Top_Padding = 10;
	private int Right_Padding = 10;
	private int Bottom_Padding = 10;

	private int content_Title_Name_Padding_Left = 50;
	
	private int content_Title_Name_Padding_Top = 10;
	private int content_Title_Name_Padding_Right = 0;
	private int content_Title_Name_Padding_Bottom = 0;
	
	private int content_Title_Name_TextSize = 24;
	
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
	private int content_Reply_Write_Comment_Padding_Bottom = 0;
	
	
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
	/**
	 * Room left for the secret icon: when the entry is not secret the name padding drops by this
	 * amount so the text moves into the unused spot, e.g. 50 - 35 = 15.
	 */
	private int m_Secret_Gap = 35;
	/**
	 * Set from the constructor's isLoginUser; 1 makes the reply-comment button appear and lets
	 * secret entries be built.
	 */
	private int m_MasterUser = 0;
	
	
	private TextView content_Title_NameText = null;
	
	private boolean m_IsVisitBook = false;
	/**
	 * When true the gray separator line above the title is neither created nor added.
	 */
	private boolean m_IsSameDate = false;
	private MiddleText m_Popup_Textview= null;
	private DialMsgBox m_DialBox = null;
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox DialBox = null;
	
	/**
	 * Loads only the login fields; no entry data is read and no child views are added.
	 */
	public BlogMessageView(Context context) {
		super(context);		
		m_Context = context;	
		getLoginUserInfo();
	}

	/**
	 * Order matters: the login id must be loaded before the secret check, the entry fields must be
	 * copied before the secret flag and reply count are tested, and m_MasterUser must be set
	 * before defineContentType because displayComponent reads it. A secret entry that fails both
	 * checks leaves the view with no children.
	 */
	public BlogMessageView(Context context, int index, int isLoginUser, int page, boolean isSameDate, boolean IsVisitBook) {
		super(context);		
		m_Context = context;	
		Rocation = index;
		m_IsVisitBook = IsVisitBook;
		m_IsSameDate = isSameDate;
		Rocation_Page = page;
		getLoginUserInfo();	
		setContentWriterInfo(Rocation);
		m_MasterUser = isLoginUser;
		if(m_Writer_Is_Secret != 1)
		{
			defineContentType();
		}
		else if(m_Writer_Is_Secret == 1)
		{
			if(isLoginUser == 1)
			{
				defineContentType();
			}
			else
			{
				// The writer id is compared as its decimal text, e.g. 1234 matches a stored id
				// "1234"; an empty stored id never matches.
				if(Integer.toString(m_Writer_Writer_Id).equals(m_Login_Cmn))
				{
					defineContentType();
				}
			}
		}
	}
	
	/**
	 * Only entries whose reply number is "0" are drawn; the code treats those as top-level posts.
	 * Entries with any other number are drawn by the post before them as replies, so a view built
	 * at a reply index stays empty.
	 */
	private void defineContentType(){
		m_Reply_view_Array = new ArrayList<ReplyCompontsView>();
		if(m_Writer_Reply_cnt.equals("0")){
			displayComponent();
		}
	}
	
	private void getLoginUserInfo()
	{
		// Reads the auth key and member id from the private "cylogindata" preferences, defaulting
		// each to the empty string.
		m_LoginInfo = m_Context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_User_authKey = m_LoginInfo.getString("authkey", "");
		m_Login_Cmn = m_LoginInfo.getString("cmn", "");
	}
	
	/**
	 * Builds the children in a fixed order: separator, title row, message, optional reply button,
	 * reply views, bottom division line. Widgets are created first and attached at the end, so one
	 * created only under a condition, such as the secret icon or the separator, is also attached
	 * only under that same condition.
	 */
	private void displayComponent()
	{
		int leftpadding =0;
		//Set Background
		this.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		
		//Component Variable
		ImageView content_Title_LineImage = null;
		RelativeLayout content_Title_Rel = null;
		ImageView content_Title_SecretImage = null;
		
		RelativeLayout content_Title_GoHompyImage_Rel = null;
		
		TextView content_Title_TimeText = null;
		ImageView content_Bottom_LineImage = null;
		
		TextView content_Middle_MessageText = null;
		RelativeLayout content_Bottom_ReplyWriteComment_Rel = null;
		
		//Set Component	
		if(m_IsSameDate == false)
		{
			//Catetory Line
			content_Title_LineImage = new ImageView(m_Context);
			content_Title_LineImage.setBackgroundColor(Color.rgb(243, 243, 243));
		}
		

		//Set Board Title
		content_Title_Rel = new RelativeLayout(m_Context);	
		
		//Secret Image
		if(m_Writer_Is_Secret == 1)//IsSecret
		{
			content_Title_SecretImage = new ImageView(m_Context);
			content_Title_SecretImage.setImageResource(R.drawable.minihompy_icon_secret);
			content_Title_SecretImage.setPadding(Left_Padding, Top_Padding, Right_Padding, Bottom_Padding);
		}
		
		//Name Text	
		content_Title_NameText = new TextView(m_Context);
		if(m_Writer_Is_Secret == 0)//IsNotSecret
		{
			// Not secret: no icon is shown, so the name starts m_Secret_Gap earlier, at 15 instead
			// of 50.
			leftpadding = content_Title_Name_Padding_Left - m_Secret_Gap;
			content_Title_NameText.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg);	
			content_Title_NameText.setPadding(leftpadding, content_Title_Name_Padding_Top, content_Title_Name_Padding_Right, content_Title_Name_Padding_Bottom);
		}
		else//IsSecret
		{
			leftpadding = content_Title_Name_Padding_Left;
			content_Title_NameText.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg_secret);
			content_Title_NameText.setPadding(leftpadding, content_Title_Name_Padding_Top, content_Title_Name_Padding_Right, content_Title_Name_Padding_Bottom);
		}
		
		content_Title_NameText.setText(m_Writer_Name);
		content_Title_NameText.setTextColor(Color.rgb(115, 153, 178));
		// Text sizes here are scaled by 0.666, e.g. 24 becomes about 16 scaled pixels.
		content_Title_NameText.setTextSize(0.666F * content_Title_Name_TextSize);
		// The name is clickable and is handled like the go-home icon in onClick.
		content_Title_NameText.setOnClickListener(this);
		
		//GoHompyImage
		content_Title_GoHompyImage_Rel = new RelativeLayout(m_Context);
		
		// Both branches compute the same offset to put the icon after the name: name start plus 24
		// per character plus 10. A non-secret three-character name gives 15 + 72 + 10 = 97, a
		// secret one 50 + 72 + 10 = 132. The estimate uses the unscaled size 24.
		if(m_Writer_Is_Secret == 1)
		{
			content_Title_GoHompyImage_Rel.setPadding(leftpadding + m_Writer_Name.length() * content_Title_Name_TextSize + 10, content_Title_GoHompy_Padding_Top, content_Title_GoHompy_Padding_Right, content_Title_GoHompy_Padding_Bottom);
		}
		else
		{
			content_Title_GoHompyImage_Rel.setPadding(leftpadding + m_Writer_Name.length() * content_Title_Name_TextSize + 10, content_Title_GoHompy_Padding_Top, content_Title_GoHompy_Padding_Right, content_Title_GoHompy_Padding_Bottom);
		}
		
		m_Content_Title_GoHompyImage = new ImageView(m_Context);
		m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
		// Both listeners are needed: onTouch swaps the pressed image and returns false, so the
		// click still reaches onClick.
		m_Content_Title_GoHompyImage.setOnTouchListener(this);
		m_Content_Title_GoHompyImage.setOnClickListener(this);
		content_Title_GoHompyImage_Rel.addView(m_Content_Title_GoHompyImage);

		//Time Text	
		content_Title_TimeText = new TextView(m_Context);
		content_Title_TimeText.setTextColor(Color.rgb(109, 112, 113));
		content_Title_TimeText.setPadding(content_Title_Time_Padding_Left, content_Title_Time_Padding_Top, content_Title_Time_Padding_Right, content_Title_Time_Padding_Bottom);
		content_Title_TimeText.setTextSize(0.666F * content_Title_Time_TextSize);
		// Shows the write time without its last three characters.
		content_Title_TimeText.setText(splitText(m_Writer_Write_dt));

		content_Bottom_LineImage = new ImageView(m_Context);
		content_Bottom_LineImage.setBackgroundResource(R.drawable.minihompy_diary_division_line);
		
		content_Middle_MessageText = new TextView(m_Context);
	
		String text = "";
		// Joins the content pieces with no separator; an empty list leaves the text view empty
		// because setText is never called.
		for(int i=0; i<m_Writer_Content.size(); i++){
			text = text.concat(m_Writer_Content.get(i));
			content_Middle_MessageText.setText(text);
		}
		
		content_Middle_MessageText.setTextColor(Color.rgb(26, 27, 28));
		content_Middle_MessageText.setTextSize(0.666F * content_Message_TextSize);
		
		content_Middle_MessageText.setPadding(Left_Padding, Top_Padding, Right_Padding, Bottom_Padding);

		//Reply
		content_Bottom_ReplyWriteComment_Rel = new RelativeLayout(m_Context);
		content_Bottom_ReplyWriteComment_Rel.setPadding(content_Reply_Write_Comment_Padding_Left, content_Reply_Write_Comment_Padding_Top, content_Reply_Write_Comment_Padding_Right, content_Reply_Write_Comment_Padding_Bottom);
		
		// Only the owner gets the reply-comment button; otherwise
		// m_Content_Bottom_ReplyWriteCommentImage stays null and onClick never matches it.
		if(m_MasterUser == 1)
		{
			m_Content_Bottom_ReplyWriteCommentImage = new ImageView(m_Context);
			m_Content_Bottom_ReplyWriteCommentImage.setImageResource(R.drawable.minihompy_bt_comment_nor);
			m_Content_Bottom_ReplyWriteCommentImage.setOnTouchListener(this);
			m_Content_Bottom_ReplyWriteCommentImage.setOnClickListener(this);
			content_Bottom_ReplyWriteComment_Rel.addView(m_Content_Bottom_ReplyWriteCommentImage, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		//addView
		
 		content_Title_Rel.addView(content_Title_NameText, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(m_Writer_Is_Secret == 1)
		{
			content_Title_Rel.addView(content_Title_SecretImage, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
			content_Title_Rel.addView(content_Title_GoHompyImage_Rel, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		content_Title_Rel.addView(content_Title_TimeText, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The separator line exists only when dates differ, so adding it is guarded by the same
		// test.
		if(m_IsSameDate == false)
		{
			addView(content_Title_LineImage, LayoutParams.FILL_PARENT, 20);
		}
 		addView(content_Title_Rel, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(content_Middle_MessageText, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		if(m_MasterUser == 1)
		{
			addView(content_Bottom_ReplyWriteComment_Rel, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		
		// Peeks at the next entry's reply number to see whether this post has replies. When there
		// is no next entry, the lookup throws and the post's own number is used, which is "0"
		// whenever this method runs, so no replies are read.
		String reply_Count = null;
		try
		{
			reply_Count = m_BolgGuestBookDataSet.getVisitbookList(Rocation + 1).getReply_no();
		}catch(IndexOutOfBoundsException e)
		{
			reply_Count = m_Writer_Reply_cnt;
		}

		// Replies are built only in visit-book mode.
		if(m_IsVisitBook)
		{
			int cnt = Rocation + 1;
			if(!reply_Count.equals("0"))
			{
				try
				{
					// Walks the entries after this post, one view per entry, until it meets an
					// entry with reply number "0" (the next post) or runs past the end, which
					// throws and ends the loop. Example: numbers "0", "1", "2", "0" at indices 0
					// to 3 with Rocation 0 add views for indices 1 and 2 at positions 0 and 1,
					// then stop at index 3.
					do
					{
						ReplyCompontsView replyCompontsView = null;
						String reply_Name = m_BolgGuestBookDataSet.getVisitbookList(cnt).getWriter_nm();
						ArrayList<String> reply_Content = m_BolgGuestBookDataSet.getVisitbookList(cnt).getContent();
						String reply_Date = m_BolgGuestBookDataSet.getVisitbookList(cnt).getWriter_dt();
						replyCompontsView = new ReplyCompontsView(m_Context, reply_Name, reply_Content, splitText(reply_Date), cnt);
							
						// cnt - Rocation - 1 equals the list's current size, so each view is
						// appended at the end.
						m_Reply_view_Array.add(cnt-Rocation-1, replyCompontsView);
						addView(m_Reply_view_Array.get(cnt-Rocation-1));
						cnt++;
						
					}while(!m_BolgGuestBookDataSet.getVisitbookList(cnt).getReply_no().equals("0"));
				}catch(IndexOutOfBoundsException e)
				{//finish
	
				}
			}
		}
		// The division line is always added last, after any replies.
		addView(content_Bottom_LineImage, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Copies the fields of the entry at the given index. The secret flag, season number and writer
	 * id are parsed as integers, so a non-numeric value throws NumberFormatException out of the
	 * constructor. The last five getter calls discard their results.
	 */
	private void setContentWriterInfo(int Rocation)
	{
		this.m_Writer_Reply_cnt = m_BolgGuestBookDataSet.getVisitbookList(Rocation).getReply_no();
		this.m_Writer_Name = m_BolgGuestBookDataSet.getVisitbookList(Rocation).getWriter_nm();
		this.m_Writer_Content = m_BolgGuestBookDataSet.getVisitbookList(Rocation).getContent();
		this.m_Writer_Write_dt = m_BolgGuestBookDataSet.getVisitbookList(Rocation).getWriter_dt();
		this.m_Writer_List_no = m_BolgGuestBookDataSet.getVisitbookList(Rocation).getList_no();
		this.m_Writer_Item_seq = m_BolgGuestBookDataSet.getVisitbookList(Rocation).getItem_seq();
		this.m_Writer_Main_Id = m_BolgGuestBookDataSet.getVisitbookList(Rocation).getWriter_main();
		this.m_Writer_Is_Secret = Integer.parseInt(m_BolgGuestBookDataSet.getVisitbookList(Rocation).getIs_secret());
		this.m_Writer_Year_No = Integer.parseInt(m_BolgGuestBookDataSet.getVisitbookList(Rocation).getSeason_no());
		this.m_Writer_Writer_Id = Integer.parseInt(m_BolgGuestBookDataSet.getVisitbookList(Rocation).getWriter_id());
		m_BolgGuestBookDataSet.getVisitbookList(Rocation).getDeco_src();
		m_BolgGuestBookDataSet.getVisitbookList(Rocation).getIp_addr();
		m_BolgGuestBookDataSet.getVisitbookList(Rocation).getLink_code();
		m_BolgGuestBookDataSet.getVisitbookList(Rocation).getCarrier();
		m_BolgGuestBookDataSet.getVisitbookList(Rocation).getDeco_type();
	}
	
	/**
	 * Returns the text without its last three characters, e.g. a 19-character time becomes its
	 * first 16; text shorter than three characters throws StringIndexOutOfBoundsException.
	 */
	private String splitText(String text)
	{
		String time_Message = text.substring(0, text.length()-3);
		return time_Message;
	}
	
	/**
	 * Shows a one-button notice that town homes are not offered. The popup gets this view as its
	 * listener and POPUP_NO_BUTTON_ID as its id, so its button click reaches onClick, whose id
	 * check dismisses m_DialBox.
	 */
	private void displayPopupNotTownService()
	{
		String[] file = {"확인"};
		
		m_Popup_Textview = new MiddleText(m_Context);
		
		//Dial의 타이틀
		m_Popup_Textview.setTitleText("알림");
		m_Popup_Textview.setCompClickListener(this);
		//Dial의 내용
		m_Popup_Textview.setMssageText("현재 버전에서는 타운 홈피는 제공하지 않습니다 ", 28, 345, Color.rgb(0x55, 0x56, 0x57) , 17, R.drawable.common_popup_background_middle);
		//Dial의 버튼타입
		m_Popup_Textview.setButtontype(1);
		//Dial의 버튼 텍스트
		m_Popup_Textview.setButtonText(file);
		
		m_Popup_Textview.setCompId(POPUP_NO_BUTTON_ID);
		m_Popup_Textview.displayPopup();
		

		m_DialBox = new DialMsgBox(m_Context);
		//Dial의 표시할 View...
		m_DialBox.setView(m_Popup_Textview, -10, -10, -10, -10);
		m_DialBox.show();
	}

	/**
	 * Shows the pressed image on ACTION_DOWN and the normal one on every other action, such as
	 * move, up or cancel; returning false lets the event go on to the click listener.
	 */
	public boolean onTouch(View view, MotionEvent motion) {
		switch(motion.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			{
				//Normal
				if(m_Content_Title_GoHompyImage == view)
				{
					
					m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_tap);
				}
				else if(m_Content_Bottom_ReplyWriteCommentImage == view)
				{
					m_Content_Bottom_ReplyWriteCommentImage.setImageResource(R.drawable.minihompy_bt_comment_tap);
				}
				break;
			}

		default:
			{
				//Normal
				if(m_Content_Title_GoHompyImage == view)
				{
					m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
				}
				else if(m_Content_Bottom_ReplyWriteCommentImage == view)
				{
					m_Content_Bottom_ReplyWriteCommentImage.setImageResource(R.drawable.minihompy_bt_comment_nor);
				}
				break;
			
				
			}
		}
		return false;
	}

	/**
	 * Handles three kinds of source: the name or go-home icon, the reply button, and popup buttons
	 * found by view id. The id checks follow the first two branches instead of sitting in an else,
	 * so every click passes through them.
	 */
	public void onClick(View view) {
		if(m_Content_Title_GoHompyImage == view || content_Title_NameText == view)
		{
			// Writer id 1 gets a notice with one cancel button instead of navigation; that popup
			// carries POPUP_OK_BUTTON_ID, so clicking its button dismisses DialBox.
			if(m_Writer_Writer_Id == 1)
			{
				int alphcolor = Color.rgb(0x0, 0x0, 0x0);					
				String[] file = {"취소"};
				
				m_QuestionPopup = new MiddleText(m_Context);
				
				//Dial의 타이틀
				m_QuestionPopup.setTitleText("알 림");
				m_QuestionPopup.setCompClickListener(this);
				//Dial의 내용
				m_QuestionPopup.setMssageText("싸이월드 회원이 아닙니다.", (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24) , (int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width) , alphcolor , 17, R.drawable.popup_background_middle);
				//Dial의 버튼 텍스트
				m_QuestionPopup.setButtonText(file);
				//Dial의 버튼타입
				m_QuestionPopup.setButtontype(0);
				
				m_QuestionPopup.setCompId(POPUP_OK_BUTTON_ID);
				m_QuestionPopup.displayPopup();

				DialBox = new DialMsgBox(m_Context);
				//Dial의 표시할 View...
				DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				DialBox.show();			
				return;
			}
			
			// Non-town writers open their guest book by member id outside visit-book mode, and
			// inside it their main home, looked up from the writer's main id.
			if(Utils.IsTownId(Integer.toString(m_Writer_Writer_Id)) == false)
			{
				if(m_IsVisitBook == false)
				{
					
					String data = Integer.toString(m_Writer_Writer_Id);
					Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), GuestBookForm.class);
					intent_DisplayGuestBook.putExtra("visitbook_Cmn", data);
					m_Context.startActivity(intent_DisplayGuestBook);	

				}else{
					String data = getMainMinihompy(this.m_Writer_Main_Id);
					goMainHompy(data);
				}
			}
			else
			{
				displayPopupNotTownService();
			}
		}
		else if(m_Content_Bottom_ReplyWriteCommentImage == view)
		{
			// The year is the first four characters of the raw write time.
			String year = m_Writer_Write_dt.substring(0, 4);
			Intent intent_Reply_Write = new Intent(m_Context.getApplicationContext(), GuestBookWriteReplyForm.class);
			// If the logged-in member's main id contains "a", that main id is sent; otherwise the
			// plain login id is. Each getMainMinihompy call connects again, so the first branch
			// looks the id up twice.
			if(this.getMainMinihompy(this.m_Login_Cmn).contains("a"))
			{
				intent_Reply_Write.putExtra("visitbook_Reply_Write_Cmn", this.getMainMinihompy(this.m_Login_Cmn));
			}
			else
			{
				intent_Reply_Write.putExtra("visitbook_Reply_Write_Cmn", this.m_Login_Cmn);
			}
			intent_Reply_Write.putExtra("visitbook_Reply_Write_Year", year);
			intent_Reply_Write.putExtra("visitbook_Reply_Write_Item_seq", this.m_Writer_Item_seq);
			intent_Reply_Write.putExtra("visitbook_Reply_Write_ListNo", this.m_Writer_List_no);
			intent_Reply_Write.putExtra("visitbook_Reply_Main_Id", m_Writer_Main_Id);
			intent_Reply_Write.putExtra("visitbook_Reply_Write_Page", Integer.toString(Rocation_Page));
			m_Context.startActivity(intent_Reply_Write);
		}
		
		if(view.getId() == POPUP_NO_BUTTON_ID)
		{
			m_DialBox.dismiss();				
		}
		else if(view.getId() == POPUP_OK_BUTTON_ID)
		{
			DialBox.dismiss();	
		}
	
	}

	
	/**
	 * Chooses the target screen from the id: ids containing "a" open MiniBlogForm, all others
	 * MyMinihompyForm, and both receive the id as "MainId".
	 */
	private void goMainHompy(String cmn){
		if(cmn.contains("a") == false)
		{
			Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), MyMinihompyForm.class);
			intent_DisplayGuestBook.putExtra("MainId", cmn);
			m_Context.startActivity(intent_DisplayGuestBook);
		}
		else
		{
			Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), MiniBlogForm.class);
			intent_DisplayGuestBook.putExtra("MainId", cmn);
			m_Context.startActivity(intent_DisplayGuestBook);
		}
	}
	
	/**
	 * Looks up the main id of the given member through UserDefine with the stored auth key; the
	 * parsed result is read as soon as connect returns.
	 */
	private String getMainMinihompy(String id)
	{
		UserDefine user = new UserDefine();
		user.connect(m_Context, m_User_authKey, id);
		String main_id = user.parsedData().getMain_id();
		return main_id;
	}
	//댓글
	public class ReplyCompontsView extends TableLayout implements View.OnClickListener, View.OnTouchListener{
		/**
		 * Child views of one reply. They use the outer view's context and layout constants and the
		 * parent entry's secret flag, not a flag of the reply.
		 */
		private RelativeLayout reply_Title_Rel = null;
		private ImageView reply_Title_LineImage = null;
		private ImageView reply_Title_LeftImage = null;
		private ImageView reply_Title_SecretImage= null;
		private TextView reply_Title_WriterNameText = null;
		
		private ImageView reply_Title_GoHompy = null;
		private TextView reply_Middle_MessageText = null;
		private TextView reply_Bottom_TimeText = null;
		
		
		private int reply_Title_Writer_NameTextSize = 24;
		
		/**
		 * Index of this reply in the shared data set; onClick reads the writer ids at this index
		 * each time it runs.
		 */
		private int m_Reply_Index;
		
		public ReplyCompontsView(Context context)
		{
			super(context);
		}
		
		/**
		 * Built by displayComponent for each reply entry. The name, message pieces and trimmed
		 * time come from that entry, while the secret icon and the name offset (80 with the icon,
		 * 45 without) follow the parent entry's flag.
		 */
		public ReplyCompontsView(Context context, String Name, ArrayList<String> messageData, String timeData, int index)
		{
			super(context);
			m_Reply_Index = index;			
			this.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
			reply_Title_Rel = new RelativeLayout(m_Context);
			
			reply_Title_LineImage = new ImageView(m_Context);
			reply_Title_LineImage.setImageResource(R.drawable.minihompy_guestbook_contents_line_bg);
			
			reply_Title_LeftImage = new ImageView(m_Context);
			reply_Title_LeftImage.setImageResource(R.drawable.minihompy_guestbook_reply_icon);
			reply_Title_LeftImage.setPadding(reply_Title_Left_Image_Padding_Left, reply_Title_Left_Image_Padding_Top, 
					reply_Title_Left_Image_Padding_Right, reply_Title_Left_Image_Padding_Bottom);
			
			if(m_Writer_Is_Secret == 1)
			{
				reply_Title_SecretImage= new ImageView(m_Context);
				reply_Title_SecretImage.setImageResource(R.drawable.minihompy_icon_secret_normal);
				reply_Title_SecretImage.setPadding(reply_Title_Secret_Image_Padding_Left, reply_Title_Secret_Image_Padding_Top, 
						reply_Title_Secret_Image_Padding_Right, reply_Title_Secret_Image_Padding_Bottom);
			}

			reply_Title_WriterNameText = new TextView(m_Context);
			reply_Title_WriterNameText.setTextColor(Color.rgb(115, 153, 178)); 
			if(m_Writer_Is_Secret == 1)
			{
				reply_Title_WriterNameText.setPadding(reply_Title_Writer_Name_Padding_Left, reply_Title_Writer_Name_Padding_Top, 
						reply_Title_Writer_Name_Padding_Right, reply_Title_Writer_Name_Padding_Bottom);
				reply_Title_WriterNameText.setText(Name);
			}
			else
			{
				reply_Title_WriterNameText.setPadding(reply_Title_Writer_Name_Padding_Left - m_Secret_Gap, reply_Title_Writer_Name_Padding_Top, 
						reply_Title_Writer_Name_Padding_Right, reply_Title_Writer_Name_Padding_Bottom);
				reply_Title_WriterNameText.setText(Name);
			}
			reply_Title_WriterNameText.setGravity(Gravity.CENTER);	
			reply_Title_WriterNameText.setTextSize(0.666F * reply_Title_Writer_NameTextSize);
	
			reply_Middle_MessageText = new TextView(m_Context);
			reply_Middle_MessageText.setTextColor(Color.rgb(26, 27, 28));			
			reply_Middle_MessageText.setPadding(reply_Message_Padding_Left, reply_Message_Padding_Top, 
					reply_Message_Padding_Right, reply_Message_Padding_Bottom);
			
			reply_Middle_MessageText.setWidth(reply_Message_Padding_Width);
			reply_Middle_MessageText.setTextSize(0.666F * reply_Message_Padding_TextSize);
			String mess = "";
			// Pieces are joined without separators, as in the main message.
			for(int i=0; i<messageData.size(); i++){
				mess = mess.concat(messageData.get(i));
			}
			// Adds 10 pixels of extra space between lines, with multiplier 1.
			reply_Middle_MessageText.setLineSpacing(reply_Message_Padding_LineSpace_add, reply_Message_Padding_LineSpace_mult);
			reply_Middle_MessageText.setText(mess);
			reply_Middle_MessageText.setOnClickListener(this);
	
			reply_Bottom_TimeText = new TextView(m_Context);
			reply_Bottom_TimeText.setText(timeData);
			reply_Bottom_TimeText.setPadding(reply_Time_Padding_Left, reply_Time_Padding_Top, reply_Time_Padding_Right, reply_Time_Padding_Bottom);
			reply_Bottom_TimeText.setTextColor(Color.rgb(109, 112, 113));		
			reply_Bottom_TimeText.setTextSize(0.666F * reply_Time_TextSize);
			
			// The addView order sets the rows: line, title row (icon, optional secret icon, name),
			// message, then time.
			this.addView(reply_Title_LineImage);
			reply_Title_Rel.addView(reply_Title_LeftImage);
			if(m_Writer_Is_Secret == 1)
			{
				reply_Title_Rel.addView(reply_Title_SecretImage);
			}
			reply_Title_Rel.addView(reply_Title_WriterNameText);
			
			this.addView(reply_Title_Rel);
			this.addView(reply_Middle_MessageText);
			this.addView(reply_Bottom_TimeText);
		}

		/**
		 * Clicking the message opens the writer's main home in either mode, or shows the town
		 * notice for town ids. A view whose id is POPUP_NO_BUTTON_ID dismisses m_DialBox.
		 */
		public void onClick(View view) {
			
			String writer_main_cmn = m_BolgGuestBookDataSet.getVisitbookList(m_Reply_Index).getWriter_main();

			String writer_ID = m_BolgGuestBookDataSet.getVisitbookList(m_Reply_Index).getWriter_id();
			if(reply_Title_GoHompy == view)
			{
				if(Utils.IsTownId(writer_ID) == false)
				{
					if(m_IsVisitBook == false)
					{
						String data = writer_ID;
						Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), GuestBookForm.class);
						intent_DisplayGuestBook.putExtra("visitbook_Cmn", data);
						m_Context.startActivity(intent_DisplayGuestBook);	
					}
					else
					{
						String data = getMainMinihompy(writer_main_cmn);
						goMainHompy(data);
					}
				}
				else
				{
					displayPopupNotTownService();
				}
			}
			else if(reply_Middle_MessageText == view)
			{
				if(Utils.IsTownId(writer_ID) == false)
				{
					String data = getMainMinihompy(writer_main_cmn);
					goMainHompy(data);
				}
				else
				{
					displayPopupNotTownService();
				}
			}
			
			if(view.getId() == POPUP_NO_BUTTON_ID)
			{
				m_DialBox.dismiss();				
			}
		}

		/**
		 * Same pressed and normal image swap as the outer onTouch; returning false lets clicks go
		 * on.
		 */
		public boolean onTouch(View view, MotionEvent motion) {
			switch(motion.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				{
					//Normal
					if(reply_Title_GoHompy == view)
					{
						reply_Title_GoHompy.setImageResource(R.drawable.minihompy_bt_gohompy_tap);
					}
					break;
				}

			default:
				{
					//Normal
					if(reply_Title_GoHompy == view)
					{
						reply_Title_GoHompy.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
					}
					break;
				}
			}
			return false;
		}
	}	
}
