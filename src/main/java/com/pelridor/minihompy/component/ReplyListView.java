/*
 * Builds one row of a reply-notification list as a TableLayout, and turns a tap on that row into a
 * jump to the post the reply belongs to. The two-argument constructor reads login data from shared
 * preferences and copies the reply at index Rocation out of the static
 * UpdateReplyList.m_parsedReplyList. It then classifies that reply by its svc code into an icon
 * type and lays out the date, writer, time, message and link views. A tap on the icon, the middle
 * strip or the link button goes through onClick to goMainHompy, which either starts GuestBookForm
 * at once or calls goContentBoard. goContentBoard fetches photo, diary or blog details on a worker
 * thread into shared fields, then opens the matching form back on the UI thread.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.BlogReplyForm;
import com.pelridor.minihompy.DiaryReplyForm;
import com.pelridor.minihompy.GuestBookForm;
import com.pelridor.minihompy.PhotoFolderReplyViewForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.BlogDetailViewDataSet;
import com.pelridor.minihompy.parser.DiaryDetailDataSet;
import com.pelridor.minihompy.parser.PhotoFolderDetailViewDataSet;
import com.pelridor.minihompy.parser.UpdateReplyListDataSet;
import com.pelridor.minihompy.pm.BlogDetailView;
import com.pelridor.minihompy.pm.DiaryDetail;
import com.pelridor.minihompy.pm.DisplayGuestBook;
import com.pelridor.minihompy.pm.PhotoFolderDetailView;
import com.pelridor.minihompy.pm.UpdateReplyList;
import com.pelridor.minihompy.pm.UserDefine;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * The view is its own click listener for all three tap targets and for the popup button, so every
 * click lands in onClick and is sorted there by view reference or by id.
 */
public class ReplyListView extends TableLayout implements View.OnTouchListener,View.OnClickListener{

	/****************************************************
	 * 컴포넌트를 사용하기 위한 멤버 변수들...
	 ****************************************************/
	private Context m_Context = null;
	/**
	 * These are ids handed to the popup component, and onClick compares the clicked view's id with
	 * them. Views built in displayComponent get no id (View.NO_ID), so they never match either
	 * value.
	 */
	private final static int POPUP_NO_BUTTON_ID = 201;
	private final static int POPUP_OK_BUTTON_ID = 202;
	
	private SharedPreferences m_LoginUserInfo = null;
	/**
	 * This takes its value once, when the instance is created: the field holds the reference the
	 * static had at that moment, so a later reassignment of UpdateReplyList.m_parsedReplyList is
	 * not seen by an existing row.
	 */
	private UpdateReplyListDataSet m_ReplyListDataSet = UpdateReplyList.m_parsedReplyList;
	
	/**
	 * These are kept as fields, unlike the other child views, because onClick matches taps against
	 * these exact references.
	 */
	private ImageView m_Content_Middle_ReplyTypeImage = null;
	private ImageButton m_Content_Bottom_GoLinkImage = null;

	/**
	 * The connect methods fill these on a worker thread, and the runnable posted to the UI thread
	 * after the fetch returns reads them. Each one holds the result of the latest fetch that
	 * returned 200.
	 */
	private PhotoFolderDetailViewDataSet m_DetailViewData = null;
	private DiaryDetailDataSet m_MinihompyDiaryDataSet = null;
	private BlogDetailViewDataSet m_BlogDetailViewDataSet = null;

	private RelativeLayout m_content_Middle_MessageInfo_Rel = null;
	
	/**
	 * m_DialBox wraps this popup view and shows it, and onClick dismisses m_DialBox when the
	 * popup's button is pressed.
	 */
	private MiddleText m_Popup_Textview = null;
	private DialMsgBox m_DialBox = null; 

	/**
	 * Like m_ReplyListDataSet, this copies DisplayGuestBook.m_Cmn once, at construction.
	 */
	private String m_User_Cmn = DisplayGuestBook.m_Cmn;
	/**
	 * getLoginUserInfo fills the login values. The auth key is passed to every server fetch in
	 * this class.
	 */
	private String m_LoginUser_Cmn =  null;
	private String m_LoginUser_authKey = null;
	/**
	 * defineContentIconType sets this as a side effect, to the second character of the svc code.
	 */
	private String m_userType = null;
	
	/**
	 * setReplyWriterInfo copies these from the reply entry before displayComponent reads them.
	 * m_Writer_Gsvc later chooses between the blog path and the minihompy path, and m_Writer_ID is
	 * the guest book owner and the town-id check input.
	 */
	private String m_Writer_ID = null;
	private String m_Writer_Name = null;
	private String m_Writer_Gsvc = null;
	private String m_Writer_Svc = null;
	private String m_Writer_Cvc_Text = null;
	private ArrayList<String> m_Writer_Content = null;
	private String m_Writer_Date = null;
	private String m_Message_text = "";
	
	/**
	 * This is the index of this row's entry in the reply data set. Every getVi call uses it, so it
	 * must be a valid position there.
	 */
	private int Rocation = 0;
	
	/**
	 * These are pixel paddings and unscaled text sizes. Text sizes are multiplied by 0.666 before
	 * use, so 20 becomes 13.32 and 17 becomes 11.322 in setTextSize's default sp unit. The fixed
	 * left paddings of 110 and 390 place the name and the time inside the middle RelativeLayout,
	 * whose children carry no layout rules.
	 */
	private int Middle_Writer_Name_Padding_Left = 110;
	private int Middle_Writer_Name_Padding_Top = 10;
	private int Middle_Writer_Name_Padding_Right = 0;
	private int Middle_Writer_Name_Padding_Bottom = 0;
	private int Middle_Writer_Name_TextSize = 20;
	
	private int Middle_Writer_Time_Second_Padding_Left = 390;
	private int Middle_Writer_Time_Second_Padding_Top  = 10;
	private int Middle_Writer_Time_Second_Padding_Right = 10;
	private int Middle_Writer_Time_Second_Padding_Bottom = 0;
	private int Middle_Writer_Time_Second_TextSize = 17;
	
	private int content_Title_Time_Padding_Left = 10;
	private int content_Title_Time_Padding_Top = 10;
	private int content_Title_Time_Padding_Right = 0;
	private int content_Title_Time_Padding_Bottom = 0;
	private int content_Title_Time_TextSize = 17;
	
	private int Bottom_Reply_Message_Padding_Left = 10;
	private int Bottom_Reply_Message_Padding_Top  = 0;
	private int Bottom_Reply_Message_Padding_Right = 0;
	private int Bottom_Reply_Message_Padding_Bottom = 0;
	private int Bottom_Reply_Message_TextSize = 20;
	
	private int Bottom_GoGuestBook_Padding_Left = 384;
	private int Bottom_GoGuestBook_Padding_Top  = 0;
	private int Bottom_GoGuestBook_Padding_Right = 0;
	private int Bottom_GoGuestBook_Padding_Bottom = 0;
	private int Bottom_GoGuestBook_TextSize = 20; 
	
	private int Middle_Reply_Type_Padding_Left = 10;
	private int Middle_Reply_Type_Padding_Top  = 5;
	private int Middle_Reply_Type_Padding_Right = 0;
	private int Middle_Reply_Type_Padding_Bottom = 0;
	private int Middle_Reply_Type_TextSize = 20; 
	
	/**
	 * defineContentIconType returns these values and displayComponent stores them in m_Hompy_Type.
	 * The icon choice in displayComponent and the routing in goMainHompy and goContentBoard all
	 * branch on them.
	 */
	private int MY_BLOG_TYPE_ICON = 0;
	private int BLOG_TYPE_ICON  = 1;
	private int GUESTBOOK_TYPE_ICON  = 2;
	private int PHOTO_TYPE_ICON = 3;
	private int DIARY_TYPE_ICON = 4;
	private int PHOTO_TYPE_ICON_MY = 5;
	private int DIARY_TYPE_ICON_MY = 6;
	
	/**
	 * goMainHompy compares GUESTBOOK_TYPE (4) with the parsed gsvc. A blog-typed reply whose gsvc
	 * is 4 opens the guest book instead of the blog post.
	 */
	private int MINIHOMPY_TYPE  = 0;
	private int BLOG_TYPE  = 1;
	private int CLUB_TYPE  = 2;
	private int GUESTBOOK_TYPE  = 4;
	
	/**
	 * Of these codes, only m_ConnectionCode_Success (200) is compared here. A fetch result is
	 * stored, and a diary or photo screen opened, only when the connect call returns exactly this
	 * value.
	 */
	private int m_ConnectionCode = 0;
	private int m_ConnectionCode_NoGuestBook = 503;
	private int m_ConnectionCode_NoMoreContent = 204;
	private int m_ConnectionCode_ServerError = 500;
	private int m_ConnectionCode_Success = 200;
	/**
	 * This is the fixed pixel height of the top separator line. That line has only a background
	 * color, so it gets its height from this value and not from any content.
	 */
	private int TITLE_LINE_VIEW_HEIGHT = 30;	
	/*********************************************************************************
	 * 갱신된  "m_Hompy_Type" 값은 bottom 화살표를 누를 경우에 타게되는 조건문으로 사용
	 *********************************************************************************/
	private int m_Hompy_Type = 0;
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox DialBox = null;
	
	/**
	 * This constructor loads login data only. It builds no child views and leaves Rocation at 0,
	 * so the row stays empty until displayComponent is called, and that call then reads entry 0.
	 */
	public ReplyListView(Context context) {
		super(context);
		m_Context = context;
		getLoginUserInfo();
	}
	
	/**
	 * location must be stored before displayComponent runs, because setReplyWriterInfo and the
	 * icon logic read the data set at that index.
	 */
	public ReplyListView(Context context,int location) {
		super(context);
		m_Context = context;
		Rocation = location;
		/******************************************
		 * 조회한 사용자 정보에 대한 정보들...
		 *****************************************/
		getLoginUserInfo();
		/**********************************************************
		 * 초기화면의 컴포넌트를 구성하기 위한 Method Call..
		 **********************************************************/
		displayComponent();
	}
	/******************************************
	 * 조회한 사용자 정보에 대한 정보들...
	 *****************************************/
	public void getLoginUserInfo(){
		// This reads the app's private preferences file. Missing keys become empty strings, and
		// those are sent as they are with later fetches.
		m_LoginUserInfo = m_Context.getSharedPreferences("cylogindata",Context.MODE_PRIVATE);
	    m_LoginUser_authKey = m_LoginUserInfo.getString("authkey","");
		m_LoginUser_Cmn = m_LoginUserInfo.getString("cmn","");
	}
	/**
	 * Children are added in a fixed order that is also their vertical order in the table: top
	 * line, date, middle strip, message text, link button, bottom line. setReplyWriterInfo must
	 * run first, because every later step reads the m_Writer_ fields.
	 */
	public void displayComponent(){
		/**************************************
		 * 배경화면 설정..
		 **************************************/
		this.setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		/***********************************************************
		 * 댓글 작성자 정보 설정..
		 ***********************************************************/
		setReplyWriterInfo();
		/*************************************************************
		 * 작성일시에서 시간과 날짜 분리..
		 *************************************************************/
	    String Title_Time_Minites = m_Writer_Date.substring(m_Writer_Date.length()-5, m_Writer_Date.length());
	    String Title_Time_day = m_Writer_Date.substring(0,10);
		/**************************************
		 * 상단 LineImageView 구성..
		 *************************************/
		ImageView content_Title_LineImage = new ImageView(m_Context);
		content_Title_LineImage.setBackgroundColor(Color.rgb(243, 243, 243));
		/*************************************************************
		 * 상단 날짜 텍스트뷰 구성..
		 *************************************************************/
		TextView content_Title_TimeText = new TextView(m_Context);
		content_Title_TimeText.setBackgroundResource(R.drawable.minihompy_myhome_diary_day_bg);
		content_Title_TimeText.setTextColor(Color.rgb(255, 255, 255));
		content_Title_TimeText.setGravity(Gravity.LEFT);
		content_Title_TimeText.setText(Title_Time_day);
		content_Title_TimeText.setPadding( content_Title_Time_Padding_Left, content_Title_Time_Padding_Top, content_Title_Time_Padding_Right, content_Title_Time_Padding_Bottom); 
		/******************************************
		 * 중단 미니홈피 컨텐츠 View 구성..
		 ******************************************/
		m_content_Middle_MessageInfo_Rel = new RelativeLayout(m_Context);
		m_content_Middle_MessageInfo_Rel.setBackgroundResource(R.drawable.minihompy_myhome_diary_weather_bg);
		m_content_Middle_MessageInfo_Rel.setOnClickListener(this);
		/**********************************************
		 * 중단 미니홈피 컨텐츠 타입 아이콘  구성..
		 *********************************************/
		m_Content_Middle_ReplyTypeImage = new ImageView(m_Context);
		// The icon type is kept in m_Hompy_Type, not in a local, because goMainHompy later routes
		// the tap by it.
		m_Hompy_Type = defineContentIconType(m_Writer_Svc);
        // comment_Upper holds the parent comment's sequence, and "0" means a top-level reply. Blog
        // types read it only when the blog list is non-empty, so an empty list leaves "0". Photo
        // and diary types read getHompy().get(0) with no check and so require at least one entry.
        String  comment_Upper= "0";
        if(m_Hompy_Type == BLOG_TYPE_ICON){
        	m_Content_Middle_ReplyTypeImage.setImageResource(R.drawable.minihompy_img_blog);
        	if(m_ReplyListDataSet.getVi(Rocation).getBlog().size() > 0){
        		comment_Upper = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_upper_comment_seq();
        	}
		}else if(m_Hompy_Type == MY_BLOG_TYPE_ICON){
			m_Content_Middle_ReplyTypeImage.setImageResource(R.drawable.minihompy_img_myblog);
			if(m_ReplyListDataSet.getVi(Rocation).getBlog().size() > 0){
        		comment_Upper = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_upper_comment_seq();
        	}
		}else if(m_Hompy_Type == GUESTBOOK_TYPE_ICON){
			m_Content_Middle_ReplyTypeImage.setImageResource(R.drawable.minihompy_img_guestbook);
			comment_Upper = "0";
		}else if(m_Hompy_Type == PHOTO_TYPE_ICON){
			m_Content_Middle_ReplyTypeImage.setImageResource(R.drawable.minihompy_img_photobook);
			 comment_Upper = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_parent_reply_seq();
		}else if(m_Hompy_Type == PHOTO_TYPE_ICON_MY){
			m_Content_Middle_ReplyTypeImage.setImageResource(R.drawable.minihompy_img_my_photobook);
			comment_Upper = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_parent_reply_seq();
		}else if(m_Hompy_Type == DIARY_TYPE_ICON){
			m_Content_Middle_ReplyTypeImage.setImageResource(R.drawable.minihompy_img_diary);
			 comment_Upper = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_parent_reply_seq();
		}else if(m_Hompy_Type == DIARY_TYPE_ICON_MY){
			m_Content_Middle_ReplyTypeImage.setImageResource(R.drawable.minihompy_img_my_diary);
			comment_Upper = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_parent_reply_seq();
		}
        // Any value other than "0" marks a reply to a reply, which selects the longer suffix text
        // below.
        boolean isReplyOfReply = comment_Upper.equals("0") ? false : true;
        m_Content_Middle_ReplyTypeImage.setPadding(Middle_Reply_Type_Padding_Left, Middle_Reply_Type_Padding_Top,Middle_Reply_Type_Padding_Right,Middle_Reply_Type_Padding_Bottom);
        m_Content_Middle_ReplyTypeImage.setOnClickListener(this);
		/*********************************************
		* Middle Message 
		*********************************************/
		SpannableStringBuilder sp1 = isReplyOfReply == false ? new SpannableStringBuilder("  님 댓글") : new SpannableStringBuilder("  님 댓글의 댓글"); // Spannable object
		// The gray span runs from 0 to the suffix's length, so only the appended suffix is gray
		// and the name keeps the blue set on the TextView.
		sp1.setSpan(new ForegroundColorSpan(Color.rgb(109, 112, 113)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to color the whole text
		/*********************************************
		* Middle Writer Name 
		*********************************************/
		TextView content_Middle_WriterNameText = new TextView(m_Context);
		content_Middle_WriterNameText.setTextColor(Color.rgb(75, 123, 155));
		content_Middle_WriterNameText.setText(m_Writer_Name);
		content_Middle_WriterNameText.setTextSize(Middle_Writer_Name_TextSize * 0.666f);
		content_Middle_WriterNameText.setPadding(Middle_Writer_Name_Padding_Left, Middle_Writer_Name_Padding_Top,Middle_Writer_Name_Padding_Right,Middle_Writer_Name_Padding_Bottom);
		// append puts the suffix after the name in the same TextView, so name and suffix share one
		// padding and one text size.
		content_Middle_WriterNameText.append(sp1);
		/*********************************************
		* Middle Time Minite
		*********************************************/
		TextView content_Middle_TimeSecondText = new TextView(m_Context);
		content_Middle_TimeSecondText.setTextColor(Color.rgb(109, 122, 133));
		content_Middle_TimeSecondText.setText(Title_Time_Minites);
		content_Middle_TimeSecondText.setTextSize(Middle_Writer_Time_Second_TextSize * 0.666f);
		content_Middle_TimeSecondText.setGravity(Gravity.RIGHT);
		content_Middle_TimeSecondText.setPadding(Middle_Writer_Time_Second_Padding_Left, Middle_Writer_Time_Second_Padding_Top,Middle_Writer_Time_Second_Padding_Right,Middle_Writer_Time_Second_Padding_Bottom);
		/*****************************************
		 * 메시지 본문 구성...
		 *****************************************/
		TextView content_Bottom_MessageText = new TextView(m_Context);
		content_Bottom_MessageText.setTextColor(Color.rgb(26, 27, 28));
		
		// The text is reset before the loop so that a repeated call does not keep old text. The
		// pieces are joined with no separator: ["ab", "cd"] gives "abcd", and an empty list gives
		// "".
		m_Message_text = "";
		for(int count=0; count < m_Writer_Content.size(); count++){
			m_Message_text = m_Message_text.concat(m_Writer_Content.get(count));
		}
		content_Bottom_MessageText.setText(m_Message_text);
		content_Bottom_MessageText.setTextSize(Bottom_Reply_Message_TextSize * 0.666f);
		content_Bottom_MessageText.setPadding(Bottom_Reply_Message_Padding_Left, Bottom_Reply_Message_Padding_Top,Bottom_Reply_Message_Padding_Right,Bottom_Reply_Message_Padding_Bottom);
		/*************************************************************
		 * 하단 미니홈피 이동 버튼 ImageView 구성..
		 *************************************************************/
		
		RelativeLayout content_Bottom_GoLinkImage_Rel = new RelativeLayout(m_Context);
		// The 384-pixel left padding on the wrapper layout pushes the link button toward the right
		// edge.
		content_Bottom_GoLinkImage_Rel.setPadding(Bottom_GoGuestBook_Padding_Left, Bottom_GoGuestBook_Padding_Top,Bottom_GoGuestBook_Padding_Right,Bottom_GoGuestBook_Padding_Bottom);
		m_Content_Bottom_GoLinkImage = new ImageButton(m_Context);
		m_Content_Bottom_GoLinkImage.setBackgroundResource(R.drawable.replygohompyicon);
		// All three tap targets share this listener, and onClick handles them the same way.
		m_Content_Bottom_GoLinkImage.setOnClickListener(this);
		content_Bottom_GoLinkImage_Rel.addView(m_Content_Bottom_GoLinkImage);
		
		
		/******************************************
		 * 하단 LineImageview 구성..
		 ******************************************/
		ImageView content_Bottom_LineImage = new ImageView(m_Context);
		content_Bottom_LineImage.setBackgroundResource(R.drawable.minihompy_myhome_diary_photo_bg_bottom);
		/**********************************************************************************************************
		 * 컴포넌트를 화면에 추가하기 위한 작업...
		 **********************************************************************************************************/
		m_content_Middle_MessageInfo_Rel.addView(m_Content_Middle_ReplyTypeImage,RadioGroup.LayoutParams.WRAP_CONTENT, 	RadioGroup.LayoutParams.WRAP_CONTENT);
		m_content_Middle_MessageInfo_Rel.addView(content_Middle_WriterNameText,RadioGroup.LayoutParams.WRAP_CONTENT, 	RadioGroup.LayoutParams.WRAP_CONTENT);
		m_content_Middle_MessageInfo_Rel.addView(content_Middle_TimeSecondText,RadioGroup.LayoutParams.WRAP_CONTENT, 	RadioGroup.LayoutParams.WRAP_CONTENT);
		/*************************************************
		 * 전체 미니홈피 본문 컨테이너 구성(Top,bottom)..
		 *************************************************/
		this.addView(content_Title_LineImage , RadioGroup.LayoutParams.FILL_PARENT, 	TITLE_LINE_VIEW_HEIGHT);
		this.addView(content_Title_TimeText , RadioGroup.LayoutParams.FILL_PARENT, 	RadioGroup.LayoutParams.WRAP_CONTENT);
		this.addView(m_content_Middle_MessageInfo_Rel , RadioGroup.LayoutParams.FILL_PARENT, 	RadioGroup.LayoutParams.WRAP_CONTENT);
		this.addView(content_Bottom_MessageText, RadioGroup.LayoutParams.WRAP_CONTENT, 	RadioGroup.LayoutParams.WRAP_CONTENT);
		this.addView(content_Bottom_GoLinkImage_Rel, RadioGroup.LayoutParams.WRAP_CONTENT, 	RadioGroup.LayoutParams.WRAP_CONTENT);
		this.addView(content_Bottom_LineImage,  RadioGroup.LayoutParams.FILL_PARENT, 	RadioGroup.LayoutParams.WRAP_CONTENT);
	}
/**
 * 댓글의 댓글 -->미니홈피 메인으로 이동하기 위한 메소드..
 */
	public void goMainHompy(){
		/******************************************	 ********************
		 * 댓글에 대한 댓글을 누른경우에 해당 글의  "m_Hompy_Type"에 대한 정보가 전해진다.... 
		 ******************************************	 *****************/
 		if(m_Hompy_Type == BLOG_TYPE_ICON){
			// gsvc must be a decimal integer string. parseInt throws NumberFormatException for
			// anything else, null included.
			if(Integer.parseInt(m_Writer_Gsvc) == GUESTBOOK_TYPE){
	 			// The guest book form receives type 1, the writer id as the owner, and the item
	 			// seq, reply seq and year of the first hompyReply entry, so that list must be
	 			// non-empty here.
	 			Intent minihompy_GuestBook = new Intent(m_Context.getApplicationContext(),GuestBookForm.class);
	 			minihompy_GuestBook.putExtra("visitbook_type", 1);
	 			minihompy_GuestBook.putExtra("visitbook_Cmn", m_Writer_ID);
	 			minihompy_GuestBook.putExtra("visitbook_Item_seq", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_item_seq());
	 			minihompy_GuestBook.putExtra("visitbook_Item_reply", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_item_reply_seq());
	 			minihompy_GuestBook.putExtra("visitbook_Item_year", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_year());
		  		m_Context.startActivity(minihompy_GuestBook);
			}else{
				goContentBoard(BLOG_TYPE_ICON);
			}
 		}else if(m_Hompy_Type == MY_BLOG_TYPE_ICON){
			if(Integer.parseInt(m_Writer_Gsvc) == GUESTBOOK_TYPE){
	  			Intent minihompy_GuestBook = new Intent(m_Context.getApplicationContext(),GuestBookForm.class);
	 			minihompy_GuestBook.putExtra("visitbook_type", 1);
	 			minihompy_GuestBook.putExtra("visitbook_Cmn", m_Writer_ID);
	 			minihompy_GuestBook.putExtra("visitbook_Item_seq", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_item_seq());
	 			minihompy_GuestBook.putExtra("visitbook_Item_reply", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_item_reply_seq());
	 			minihompy_GuestBook.putExtra("visitbook_Item_year", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_year());
		  		m_Context.startActivity(minihompy_GuestBook);
			}else{
				goContentBoard(MY_BLOG_TYPE_ICON);
			}
  		}else if(m_Hompy_Type == GUESTBOOK_TYPE_ICON){
			// Guest book replies skip the gsvc check entirely and always open at the first
			// hompyReply entry.
			Intent blog_GuestBook = new Intent(m_Context.getApplicationContext(),GuestBookForm.class);
  			blog_GuestBook.putExtra("visitbook_type", 1);
 			blog_GuestBook.putExtra("visitbook_Cmn", m_Writer_ID);
 			blog_GuestBook.putExtra("visitbook_Item_seq", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_item_seq());
 			blog_GuestBook.putExtra("visitbook_Item_reply", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_item_reply_seq());
 			blog_GuestBook.putExtra("visitbook_Item_year", m_ReplyListDataSet.getVi(Rocation).getHompyReply().get(0).getComment_year());
  		
  			m_Context.startActivity(blog_GuestBook);
		}else if((m_Hompy_Type == PHOTO_TYPE_ICON) || (m_Hompy_Type == PHOTO_TYPE_ICON_MY)){
			// The icon type is passed through unchanged; goContentBoard treats the own and
			// other-user photo variants alike.
			goContentBoard(m_Hompy_Type);
  		}else if((m_Hompy_Type == DIARY_TYPE_ICON) || ( m_Hompy_Type == DIARY_TYPE_ICON_MY)){
  			goContentBoard(m_Hompy_Type);
  		}
	}	
	/**
	 * 네트워크 통신을 통해 사진앨범 상세 정보를 받아옴
	 */
	public void connectPhotoFolder(String conCmn,String itemNo){
		// This blocks the calling thread until the fetch returns, which is why goContentBoard
		// calls it from a worker thread. The parsed data is stored only on 200. On any other code
		// m_DetailViewData is left unchanged, and because nothing is returned, callers test the
		// field.
		PhotoFolderDetailView m_DetailViewPM = new PhotoFolderDetailView();
		int nRet = m_DetailViewPM.connect(m_LoginUser_authKey,conCmn,itemNo);
		if(nRet == m_ConnectionCode_Success){
			m_DetailViewData = m_DetailViewPM.parsedData();
		}
	}
	/**
	 * 일기장 클릭시 리스트에서 해당 일기를 클릭시 상세보기 
	 */
	public int connectMinihompyDiaryReply(String cmn,String folder,String item,String page){
		// This returns the raw connect code so the caller can decide what to open. The parsed
		// diary is stored only when the code is 200.
		DiaryDetail m_DiaryFoler = new DiaryDetail();
		int con=m_DiaryFoler.connect(m_Context,m_LoginUser_authKey,cmn,folder,item);
		if(con == m_ConnectionCode_Success){
  			 m_MinihompyDiaryDataSet = m_DiaryFoler.parsedData();
		}
		return con;
	}
	/**
	 * 블로그 일기 상세보기..
	 */
	public int connectBlogDiaryReply(String blog_id,String post_no){
		// This has the same shape as the diary fetch, but targets a blog post and stores into
		// m_BlogDetailViewDataSet on 200.
		BlogDetailView m_DiaryFoler = new BlogDetailView();
		int con = m_DiaryFoler.connect(m_Context,m_LoginUser_authKey, blog_id, post_no);
		if(con == m_ConnectionCode_Success){
			m_BlogDetailViewDataSet = m_DiaryFoler.parsedData();
		}
		return con;
	}
	/**
	 * This opens the detail screen for a photo, diary or blog reply. A gsvc of "1" means the
	 * parent lives in the blog list; any other value means it lives in the minihompy list. A
	 * detail fetch runs on a worker thread, and its screen opens back on the UI thread.
	 */
	public void goContentBoard(int type){
		/**************************************************************
		 * 타입별로 클릭에 대한 이동 처리를 구분..
		 *************************************************************/
		/*******************************************
		 * Photo
		 ******************************************/
		if((type == PHOTO_TYPE_ICON) || (type == PHOTO_TYPE_ICON_MY)){
			// gsvc is compared as the string "1" with equals, so a null gsvc throws
			// NullPointerException here.
			if(m_Writer_Gsvc.equals("1")){   /*gsvc값이 1인 경우*/
				// Blog-side photos open directly with the home id and post seq, without any fetch.
				// An empty blog list means the tap does nothing.
				if(m_ReplyListDataSet.getVi(Rocation).getBlog().size() != 0){
					String Cmn = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_home_id();
		  		    Intent blog_PhotoFolderReply= new Intent(m_Context.getApplicationContext(),PhotoFolderReplyViewForm.class);
					blog_PhotoFolderReply.putExtra("Cmn", Cmn);
					blog_PhotoFolderReply.putExtra("Post_Seq", m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_post_seq());
					m_Context.startActivity(blog_PhotoFolderReply);
				}
			}else{ //gsvc값이 1이 아닌 경우
				// These values are final so the anonymous runnables can capture them. getHompy()
				// must hold at least one entry.
				final String Cmn = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_tid();
				final String PhotoBoardNo = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_item_seq();
				// The fetch runs on a worker thread, so the list does not wait for the server. The
				// screen opens back on the UI thread only when the fetch succeeded and filled
				// m_DetailViewData.
				new Thread(new Runnable() {
					public void run() {
						connectPhotoFolder(Cmn,PhotoBoardNo);
						((Activity) m_Context).runOnUiThread(new Runnable() {
							public void run() {
								if(m_DetailViewData != null){
									// FolderNo and RealFolderNo both carry the board number from
									// the reply list. The page, image URL, title and message come
									// from the fetched detail.
									String FolderPage = m_DetailViewData.GetPageNum();
									String RealFolderNo = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_board_no();
									String FolderNo = RealFolderNo;
									String ImageUrl = m_DetailViewData.GetImageUrl();
									String Title = m_DetailViewData.GetBoardTitle();
									String BoardMessage = m_DetailViewData.GetBoardMsg();
									Intent minihompy_PhotoFolderReply = new Intent(m_Context.getApplicationContext(),PhotoFolderReplyViewForm.class);
			
								    minihompy_PhotoFolderReply.putExtra("OtherCMN", Cmn);
						            minihompy_PhotoFolderReply.putExtra("FolderNo", FolderNo);
						            minihompy_PhotoFolderReply.putExtra("FolderPage", FolderPage);
						            minihompy_PhotoFolderReply.putExtra("RealFolderNo", RealFolderNo);
						            minihompy_PhotoFolderReply.putExtra("PhotoBoardNo", PhotoBoardNo);
						            minihompy_PhotoFolderReply.putExtra("ImageUrl", ImageUrl);
						            minihompy_PhotoFolderReply.putExtra("Title", Title);
						            minihompy_PhotoFolderReply.putExtra("BoardMessage", BoardMessage);
									m_Context.startActivity(minihompy_PhotoFolderReply);
								}
							}
						});
					}
				}).start();
			}
		/*******************************************
		 * 나의 일기장 , 아이디 일기장의 경우
		 ******************************************/
		}else if((type == DIARY_TYPE_ICON) || (m_Hompy_Type == DIARY_TYPE_ICON_MY)){
			if(m_Writer_Gsvc.equals("1")){   /*gsvc값이 1인 경우*/
				if(m_ReplyListDataSet.getVi(Rocation).getBlog().size() != 0){
					final String Cmn = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_home_id();
					final String postNum = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_post_seq();
					String upper_comment_seq = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_upper_comment_seq();
					new Thread(new Runnable() {
						public void run() {
							// connect returns before runOnUiThread posts the runnable, so the
							// UI-side read of m_BlogDetailViewDataSet comes after the worker's
							// write.
							final int connection = connectBlogDiaryReply(Cmn,postNum);
							((Activity) m_Context).runOnUiThread(new Runnable() {
								public void run() {
									String message = null;
									if(connection == m_ConnectionCode_Success){
										int contentSize = m_BlogDetailViewDataSet.getContent().size();
										// The message is the first content entry of type 1 whose
										// text, after removing newlines, is non-empty. For [type 1
										// "\n", type 2, type 1 "hi\n"], the first entry gives ""
										// and the loop continues, and the third gives "hi" and
										// breaks. With no type-1 entry the message stays null.
										for(int i=0;i < contentSize;i++){
											if(1 == m_BlogDetailViewDataSet.getContent().get(i).getContentType()){
												message = m_BlogDetailViewDataSet.getContent().get(i).getContent();
												message = message.replaceAll("\n", "");
												if(!message.equals("")){
													break;
												}
											}
										}
									}
									// The title is read only when the fetch returned 200; otherwise it is sent
									// as null.
									String title = (connection == m_ConnectionCode_Success) ? m_BlogDetailViewDataSet.getTitle() : null;
					 					// BlogReplyForm is started even when the fetch did not
					 					// return 200; in that case Title and Message are both
					 					// null.
					 					Intent minihompy_DiaryReply_Intent = new Intent(m_Context.getApplicationContext(),BlogReplyForm.class);
										minihompy_DiaryReply_Intent.putExtra("Cmn", Cmn);
										minihompy_DiaryReply_Intent.putExtra("PostNumber", postNum);
										minihompy_DiaryReply_Intent.putExtra("Title", title);
										minihompy_DiaryReply_Intent.putExtra("Message", message);
						 			    m_Context.startActivity(minihompy_DiaryReply_Intent);
								}
							});
						}
					}).start();
			  			
				}
			}else{ //gsvc값이 1이 아닌 경우
 				// Minihompy diaries need a non-empty hompy list; otherwise the tap does nothing.
 				if(m_ReplyListDataSet.getVi(Rocation).getHompy().size() != 0){
 					final String Cmn = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_tid();
					final String Folder = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_board_no();
					final String Item = m_ReplyListDataSet.getVi(Rocation).getHompy().get(0).getComment_item_seq();
					new Thread(new Runnable() {
						public void run() {
							// null is passed for the page, which connectMinihompyDiaryReply does
							// not forward to DiaryDetail.
							final int connection = connectMinihompyDiaryReply(Cmn,Folder,Item,null);
							((Activity) m_Context).runOnUiThread(new Runnable() {
								public void run() {
									String message = null;
									// Unlike the blog path, the diary form opens only on 200. Any
									// other code ends with no screen and no message.
									if(connection == m_ConnectionCode_Success){
				 						// The date sent is the reply's write date from
				 						// setReplyWriterInfo, not a value read from the fetched
				 						// diary.
				 						String Date = m_Writer_Date;
				 						// The weather and face codes are passed on as ints,
				 						// exactly as the diary data set holds them.
				 						int Weather = m_MinihompyDiaryDataSet.getDiary_weather_cd();
										int Feel    = m_MinihompyDiaryDataSet.getDiary_face_cd();
										int contentSize = m_MinihompyDiaryDataSet.getDiary_message().size();
										for(int i=0;i < contentSize;i++){
											if(1 == m_MinihompyDiaryDataSet.getDiary_message().get(i).getContentType()){
												message = m_MinihompyDiaryDataSet.getDiary_message().get(i).getContent();
												message = message.replaceAll("\n", "");
												if(!message.equals("")){
													break;
												}
											}
										}
										/***************************************
										 * Diary 데이터를 넘기기 위한 코드..
										 ***************************************/
										Intent minihompy_DiaryReply_Intent = new Intent(m_Context.getApplicationContext(),DiaryReplyForm.class);
										minihompy_DiaryReply_Intent.putExtra("Cmn", Cmn);
										minihompy_DiaryReply_Intent.putExtra("FolderNumber", Folder);
										minihompy_DiaryReply_Intent.putExtra("Item", Item);
										minihompy_DiaryReply_Intent.putExtra("Message", message);
										minihompy_DiaryReply_Intent.putExtra("Date", Date);
										minihompy_DiaryReply_Intent.putExtra("Weather", Weather);
										minihompy_DiaryReply_Intent.putExtra("Feel", Feel);
						 			    m_Context.startActivity(minihompy_DiaryReply_Intent);
						 			}
								}
							});
						}
					}).start();
				}
			}
		/*******************************************
		 * 블로그의 경우
		 ******************************************/
		}else if((type == BLOG_TYPE_ICON) || (m_Hompy_Type == MY_BLOG_TYPE_ICON)){
			// This branch reads getBlog().get(0) without a size check, so the blog list must be
			// non-empty.
			final String Cmn = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_home_id();
			final String postNum = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_post_seq();
			String upper_comment_seq = m_ReplyListDataSet.getVi(Rocation).getBlog().get(0).getComment_upper_comment_seq();
			new Thread(new Runnable() {
				public void run() {
					final int connection = connectBlogDiaryReply(Cmn,postNum);
					((Activity) m_Context).runOnUiThread(new Runnable() {
						public void run() {
							String message = null;
							if(connection == m_ConnectionCode_Success){
								int contentSize = m_BlogDetailViewDataSet.getContent().size();
								for(int i=0;i < contentSize;i++){
									if(1 == m_BlogDetailViewDataSet.getContent().get(i).getContentType()){
										message = m_BlogDetailViewDataSet.getContent().get(i).getContent();
										message = message.replaceAll("\n", "");
										if(!message.equals("")){
											break;
										}
									}
								}
							}
							String title = (connection == m_ConnectionCode_Success) ? m_BlogDetailViewDataSet.getTitle() : null;
							Intent minihompy_DiaryReply_Intent = new Intent(m_Context.getApplicationContext(),BlogReplyForm.class);
							minihompy_DiaryReply_Intent.putExtra("Cmn", Cmn);
							minihompy_DiaryReply_Intent.putExtra("PostNumber", postNum);
							minihompy_DiaryReply_Intent.putExtra("Title", title);
							minihompy_DiaryReply_Intent.putExtra("Message", message);
							// Only this branch adds the ClassName extra. BlogReplyForm opened from
							// the diary blog path receives no such extra.
							minihompy_DiaryReply_Intent.putExtra("ClassName", "TabReplyListForm");
							m_Context.startActivity(minihompy_DiaryReply_Intent);
						}
					});
				}
			}).start();
		}
	}
	/*******************************************************************************************
	 * 글 Icon 별로 구분하기 위한 메소드... 
	 * 리턴하는 int type값에 따라서 글에 해당 작성 타입이라는 것을 구별하기 위함
	 * Svc 코드를 통해 어떤 글인지에 대한 정보를 받는다.
	 *******************************************************************************************/
	public int defineContentIconType(String fileName){
		// The svc code is classified by its second character, then by its last one. A second
		// character of '5' or '7' gives BLOG_TYPE_ICON (1), '1' gives MY_BLOG_TYPE_ICON (0), and
		// '4' gives GUESTBOOK_TYPE_ICON (2). Otherwise a last character of '1' means photo and '3'
		// means diary, each becoming the _MY variant only when the second character is '0'. For
		// example, a second character '0' with a last character '3' returns DIARY_TYPE_ICON_MY
		// (6). The code must have at least two characters, and the characters it parses must be
		// digits, or substring or parseInt throws.
		m_userType = fileName.substring(1,2);
		// Every branch below assigns this variable before the return.
		int content_Icon_type = 5;
		/**************************************************************************************************
		 * 2번째 문자가 '5' 또는 '7' 일경우  - 반환값 BLOG_TYPE_ICON
		 * 여기서, fileName의 2번째 문자는 m_userType 값임 
		 **************************************************************************************************/
		if(Integer.parseInt(m_userType) == 5 || Integer.parseInt(m_userType) == 7){
			content_Icon_type = BLOG_TYPE_ICON;
		/**************************************************************************************************
		 * 2번째 문자가 '1' 일경우  - 반환값 MY_BLOG_TYPE_ICON
		 **************************************************************************************************/
		}else if(Integer.parseInt(m_userType) == 1){
			content_Icon_type = MY_BLOG_TYPE_ICON;
		/**************************************************************************************************
		 * 2번째 문자가 '4' 일경우  - 반환값 GUESTBOOK_TYPE_ICON
		 **************************************************************************************************/
		}else if(Integer.parseInt(m_userType) == 4){
			content_Icon_type = GUESTBOOK_TYPE_ICON;
		}else{
			/**************************************************************************************************
			 * 그 외에는 마지막 문자로 구분
			 **************************************************************************************************/
			int Cvc_Check = Integer.parseInt(fileName.substring(fileName.length()-1, fileName.length()));
			/**************************************************************************************************
			 * 마지막 문자가 '1' 일경우  - 반환값 PHOTO_TYPE_ICON & PHOTO_TYPE_ICON_MY
			 **************************************************************************************************/
			if(Cvc_Check == 1){
				// A second character of '0' selects the user's own variant; any other digit
				// selects the plain one.
				if(Integer.parseInt(m_userType) == 0){
					content_Icon_type = PHOTO_TYPE_ICON_MY;
				}else{
					content_Icon_type = PHOTO_TYPE_ICON;
				}
			/**************************************************************************************************
			 * 마지막 문자가 '3' 일경우  - 반환값 DIARY_TYPE_ICON & DIARY_TYPE_ICON_MY
			 **************************************************************************************************/
			}else if(Cvc_Check == 3){
				if(Integer.parseInt(m_userType) == 0){
					content_Icon_type = DIARY_TYPE_ICON_MY;
				}else{
					content_Icon_type = DIARY_TYPE_ICON;
				}
			/*************************************************************************
			 * 그 외 값일경우에는 구분없이 리턴..
			 *************************************************************************/
			}else{
				// A last digit other than 1 or 3 ends with 5.
				content_Icon_type = 5;
			}
		}
		return content_Icon_type;
	}
	/**********************************************
	* 미니홈피 주인 ID내용  받아오는 메소드...(메인 ID)
	*********************************************/
	public String getMainMinihompy(String id){
		// This call is synchronous: the caller waits for connect to return before the main id is
		// read from the parsed data.
		UserDefine user = new UserDefine();
		user.connect(m_Context,m_LoginUser_authKey, id);
		String main_id = user.parsedData().getMain_id();
		return main_id;
	}
	/**
	 * 댓글 작성자에 대한 정보를 넘겨주기 위한 메소드 호출..
	 */
	public void setReplyWriterInfo(){
		String recode_count = m_ReplyListDataSet.getTot_count();
		String recount = m_ReplyListDataSet.getCount();
		String page_recode = m_ReplyListDataSet.getTot_page();
		String page = m_ReplyListDataSet.getPage();
		// Rocation must be a valid index into the vi list, because each getVi call reads the same
		// entry.
		m_Writer_ID = m_ReplyListDataSet.getVi(Rocation).getComment_id();
		m_Writer_Name = m_ReplyListDataSet.getVi(Rocation).getComment_name();
		m_Writer_Gsvc = m_ReplyListDataSet.getVi(Rocation).getComment_gsvc();
		m_Writer_Svc = m_ReplyListDataSet.getVi(Rocation).getComment_svc();
		m_Writer_Cvc_Text = m_ReplyListDataSet.getVi(Rocation).getComment_svc_text();
		m_Writer_Content = m_ReplyListDataSet.getVi(Rocation).getComment_content();
		m_Writer_Date = m_ReplyListDataSet.getVi(Rocation).getComment_write_dt();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
							
		// Returning false leaves the touch event unconsumed, so other handling still runs.
		return false;
	}
	
	// Not Town Service... 
	private void displayPopupNotTownService(){
		// This builds a one-button popup. The button gets POPUP_NO_BUTTON_ID through setCompId and
		// this view as its listener, so pressing it comes back to onClick, which dismisses
		// m_DialBox. A new popup and dialog are created on every call.
		String file[] = {"확인"};
		m_Popup_Textview = new MiddleText(m_Context);
 		m_Popup_Textview.setTitleText("알림");
 		m_Popup_Textview.setCompClickListener(this);
 		m_Popup_Textview.setMssageText("현재 버전에서는 타운 홈피는 제공하지 않습니다 ", 28, 345, Color.rgb(85, 86, 87),17, R.drawable.common_popup_background_middle);
  		m_Popup_Textview.setButtontype(1);
  		m_Popup_Textview.setButtonText(file);
  		m_Popup_Textview.setCompId(POPUP_NO_BUTTON_ID);
		m_Popup_Textview.displayPopup();
		m_DialBox = new DialMsgBox(m_Context); 
		m_DialBox.setView(m_Popup_Textview,-10,-10,-10,-10);
        m_DialBox.show();
	}
	@Override
	public void onClick(View view) {
	    /**************************************************************
		 * Here, Click Event Select 
		 **************************************************************/
		if((m_Content_Middle_ReplyTypeImage == view) || (m_Content_Bottom_GoLinkImage == view) || (m_content_Middle_MessageInfo_Rel == view)){
			/******************************************************************************
			 * 타운멤버 처리..(타운 회원의 경우 '현재버전에서는 타운 서비스를 지원하지 않습니다.' 를 띄워줌)
			 *******************************************************************************/
			if(!Utils.IsTownId(m_Writer_ID)){
				goMainHompy();
			}else{
				displayPopupNotTownService();
			}
			  
		}
		// This check is separate from the one above, not an else, because the popup button is not
		// one of the three tap targets. The row's own views have no id, so they never reach the
		// dismiss calls.
		if(view.getId() == POPUP_NO_BUTTON_ID){
			m_DialBox.dismiss();
		}else if(view.getId() == POPUP_OK_BUTTON_ID){
			DialBox.dismiss();
		}
	}
}
