/*
 * Builds the delete-mode view of one blog guestbook entry as a TableLayout, taking the entry by
 * index from the shared static data set held by DisplayBlogGuestBook. The view has a title row,
 * the message, an optional check button and one ReplyCompontsView per following reply entry. The
 * four-argument constructor reads login values from SharedPreferences and copies the entry's
 * fields. It builds rows only when the viewer may see the entry and the entry's reply count is
 * "0". Check state lives in view ids (0 unchecked, 1 checked), and each toggle is forwarded to the
 * listener from setCompClickListener, which must be set before the first click.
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
import com.pelridor.minihompy.parser.BlogGuestBookDataSet;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.pm.DisplayBlogGuestBook;
import com.pelridor.minihompy.pm.DisplayGuestBook;
import com.pelridor.minihompy.pm.UserDefine;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

public class BlogMessageDeleteView extends TableLayout implements View.OnTouchListener,  View.OnClickListener
{
	/***************************************************************************/
	/* 사용자 공통 변수                                                        */
	/***************************************************************************/	
	private Context m_Context;
	/**
	 * Opened from the "cylogindata" preferences in getLoginUserInfo; the login strings below are
	 * read from it.
	 */
	private SharedPreferences m_LoginInfo;

	/**
	 * Index of this entry in m_BolgGuestBookDataSet; reply rows are read starting at Rocation+1.
	 */
	private int Rocation = 0;
	private String m_User_Cmn = DisplayGuestBook.m_Cmn;
	private DisplayGuestBookDataSet m_GuestBookDataSet = DisplayGuestBook.m_parsedUpdateIlchonData;
	/**
	 * Initialized from the static field when the instance is created, so the view keeps the data
	 * set object that static referenced at that moment even if it is reassigned later.
	 */
	private BlogGuestBookDataSet m_BolgGuestBookDataSet = DisplayBlogGuestBook.m_Blog_DataSet;
	
	/***************************************************************************/
	/* 콘텐츠 타이틀 관련 변수                                                 */
	/***************************************************************************/		
	private ImageView m_Content_Title_GoHompyImage;
	/**
	 * Created only when the viewer may delete (master or the entry's writer); otherwise it stays
	 * null and comparisons against it in onTouch and onClick never match a real view.
	 */
	private ImageView m_Content_Bottom_DeleteCheckButtonImage;
	private TextView m_Content_Title_TimeText;
	
	/***************************************************************************/
	/* 콘텐츠 타이틀 좌표 관련 변수                                            */
	/***************************************************************************/		
	private int Left_Padding = 10;
	private int Top_Padding = 10;
	private int Right_Padding = 10;
	private int Bottom_Padding = 10;
	
	/**
	 * Left padding of the name text; reduced by m_Secret_Gap when no secret icon precedes it,
	 * giving 50-35 = 15 px.
	 */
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
	
	/**
	 * Fixed x offset in pixels for the date text, independent of the name width.
	 */
	private int content_Title_Time_Padding_Left = 320;
	private int content_Title_Time_Padding_Top = 15;
	private int content_Title_Time_Padding_Right = 10;
	private int content_Title_Time_Padding_Bottom = 0;
	private int content_Title_Time_TextSize = 17;
	
	private int content_Message_TextSize = 24;
	
	/**
	 * Pushes the check button 400 px to the right; shared by the entry and every reply row.
	 */
	private int reply_Delete_Button_Padding_Left = 400;
	private int reply_Delete_Button_Padding_Top = 10;
	private int reply_Delete_Button_Padding_Right = 0;
	private int reply_Delete_Button_Padding_Bottom = 20;
	
	/***************************************************************************/
	/* 기본 아규먼트  변수                                                     */
	/***************************************************************************/	
	private String m_User_authKey;
	private String m_Login_Cmn;
	
	private String m_Writer_writer_nm;
	private int m_Writer_Writer_id;
	private int m_Writer_search_year;
	private int m_Writer_Year_no;
	private int m_Writer_Is_secret;
	private String m_Writer_Reply_cnt;
	private String m_Writer_Name;
	private ArrayList<String> m_Writer_Content;
	private String m_Writer_Write_dt;
	private String m_Writer_List_no;
	private String m_Writer_Item_seq;
	private String m_Reply_Writer_id;
	
	/***************************************************************************/
	/* 댓글 좌표 변수                                                          */
	/***************************************************************************/	
	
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
	private int reply_Title_Writer_Name_TextSize = 24;
	
	private int rel_Reply_Title_GoHompy_Padding_Left = 163;
	private int rel_Reply_Title_GoHompy_Padding_Top = 10;
	private int rel_Reply_Title_GoHompy_Padding_Right = 0;
	private int rel_Reply_Title_GoHompy_Padding_Bottom = 0;
	
	private int reply_Message_Padding_Left = 10;
	private int reply_Message_Padding_Top = 10;
	private int reply_Message_Padding_Right = 10;
	private int reply_Message_Padding_Bottom = 10;
	
	/**
	 * Fixed pixel width of a reply's message text, so long replies wrap within it.
	 */
	private int reply_Message_Padding_Width = 470;
	private int reply_Message_Padding_TextSize = 24;
	
	/**
	 * Passed to setLineSpacing as extra pixels and multiplier: each line gets 10 px added at 1x
	 * spacing.
	 */
	private int reply_Message_Padding_LineSpace_add = 10;
	private int reply_Message_Padding_LineSpace_mult = 1;
	
	private int reply_Time_Padding_Left = 320;
	private int reply_Time_Padding_Top = 0; 
	private int reply_Time_Padding_Right = 0;
	private int reply_Time_Padding_Bottom = 20;
	private int reply_Time_TextSize = 17;
	
	private final int IS_LOGIN_USER = 1;	
	/***************************************************************************/
	/* 기타 변수                                                               */
	/***************************************************************************/		
	private String m_Writer_Main_Id = null;
	/**
	 * 1 when the caller passes the master flag; only then can entries with replies be checked and
	 * reply check buttons be shown.
	 */
	private int m_isMasterUser;
	private View.OnClickListener m_Click_Listener = null;
	/**
	 * Reply rows in display order; created by defineContentType, so it stays null when the
	 * constructor decides the viewer may not see a secret entry.
	 */
	private ArrayList<ReplyCompontsView> m_Reply_view_Array = null;
	ArrayList<String> m_Reply_WriterArray = null;
	ArrayList<String> m_Reply_AllWriterArray = null;
	/**
	 * Component id given to popup buttons; onClick dismisses m_DialBox when a clicked view carries
	 * it, and it never clashes with the 0 and 1 used for check state.
	 */
	private static final int POPUP_NO_BUTTON_ID = 201; 
	private String id = null;
	private String pw = null;
	private TextView m_Content_Title_NameText = null;
	/**
	 * Horizontal pixels reserved for the secret icon; subtracted from name paddings when the icon
	 * is absent.
	 */
	private int m_Secret_Gap = 35;
	/**
	 * When true, the grey separator above the title is neither created nor added.
	 */
	private boolean m_isSameDate = false;
	private MiddleText m_Popup_Textview = null;
	private DialMsgBox m_DialBox = null;
	/**
	 * Reply count found by displayComponent: the reply_no of the next list entry, or this entry's
	 * own reply_no when that lookup throws; "0" means no replies and decides both the delete rule
	 * and changeAllchcking's loop bound.
	 */
	private String m_ReplyContentNum = "0";

	/**
	 * Only loads login data; builds no rows and leaves m_Reply_view_Array null.
	 */
	public BlogMessageDeleteView(Context context)
	{
		super(context);
		m_Context = context;
		getLoginUserInfo();
	}	
	/**
	 * Order matters: login values and entry fields must be loaded before the visibility check,
	 * because it compares the entry's writer id with the login cmn; user is the master flag and
	 * isSamedate suppresses the top line.
	 */
	public BlogMessageDeleteView(Context context,int nLocation, int user, boolean isSamedate)
	{
		super(context);
		m_Context = context;
		this.Rocation = nLocation;
		this.m_isSameDate= isSamedate;
		getLoginUserInfo();
		setConentWriterInfo(Rocation);
		
		m_isMasterUser = user;
		
		// Public entries are always built; secret entries only for the master or for the entry's
		// own writer, otherwise the view stays empty.
		if(m_Writer_Is_secret != 1)
		{
			defineContentType();
		}
		else
		{
			if(m_Writer_Is_secret == 1)
			{
				if(user==1)
				{
					defineContentType();
				}
				else
				{
					// The writer id is parsed to int and turned back into text, so it equals the
					// cmn only in plain decimal form; for example a stored "0123" would not match
					// 123.
					String Login_Id = Integer.toString(m_Writer_Writer_id);
				
					if (Login_Id.equals(m_Login_Cmn))
					{
						defineContentType();
					}
				}
			}
		}
	}
	/**
	 * Only stores the index; rows already built are not rebuilt and the entry fields are not
	 * reloaded.
	 */
	public void setIndex(int Index)
	{
		this.Rocation = Index;
	}
	public int getIndex()
	{
		return this.Rocation;
	}
	/**
	 * Allocates the reply list first so the getters work even when no rows are built; rows are
	 * built only when the entry's reply count is exactly "0".
	 */
	private void defineContentType()
	{
	
		m_Reply_view_Array = new ArrayList<ReplyCompontsView>();	
		if(m_Writer_Reply_cnt.equals("0"))
		{
			displayComponent();
		}
		
	}
	
	public void setCompClickListener(View.OnClickListener monClick)
	{
		this.m_Click_Listener = monClick;	
	}	

	/**
	 * Reads the stored session; missing keys become empty strings, and the cmn must be numeric
	 * because displayComponent and ReplyCompontsView parse it.
	 */
	public void getLoginUserInfo()
	{
		m_LoginInfo = m_Context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_User_authKey = m_LoginInfo.getString("authkey", "");
		m_Login_Cmn = m_LoginInfo.getString("cmn", "");
		id = m_LoginInfo.getString("id", "");
		pw = m_LoginInfo.getString("pw", "");

	}
	/**
	 * Adds, in order: optional separator, title row (name, optional secret icon, homepage button,
	 * date), message, optional check button, reply rows, then a bottom divider.
	 */
	private void displayComponent()
	{
		setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
		
		int user = 0;
		
		// user marks the viewer as the entry's writer and, with the master flag, decides whether
		// the check button exists; parseInt throws NumberFormatException for the empty default
		// cmn.
		if(Integer.parseInt(m_Login_Cmn)==m_Writer_Writer_id)
		{
			user = 1;
		}
		ImageView content_Title_LineImage = null;
		if (m_isSameDate == false )
		{	
			content_Title_LineImage = new ImageView(m_Context);
			content_Title_LineImage.setBackgroundColor(Color.rgb(243, 243, 243));
		}
		RelativeLayout content_Title_Rel = new RelativeLayout(m_Context);
		
		ImageView content_Title_SecretImage = null;
		if(m_Writer_Is_secret == 1)
		{
			content_Title_SecretImage = new ImageView(m_Context);
			content_Title_SecretImage.setImageResource(R.drawable.minihompy_icon_secret);
			content_Title_SecretImage.setPadding(Left_Padding, Top_Padding, Right_Padding, Bottom_Padding);
		}
		m_Content_Title_NameText = new TextView(m_Context);
		int tempPadding = 0;
		// Without the secret icon the name moves left by m_Secret_Gap (50-35 = 15 px) and uses the
		// non-secret title background.
		if(m_Writer_Is_secret == 0)
		{			
			tempPadding = content_Title_Name_Padding_Left - m_Secret_Gap;
			m_Content_Title_NameText.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg);
			m_Content_Title_NameText.setPadding(tempPadding, content_Title_Name_Padding_Top, content_Title_Name_Padding_Right, content_Title_Name_Padding_Bottom);
		}
		else
		{		
			tempPadding = content_Title_Name_Padding_Left;		
			m_Content_Title_NameText.setBackgroundResource(R.drawable.minihompy_guestbook_title_bg_secret);
			m_Content_Title_NameText.setPadding(tempPadding, content_Title_Name_Padding_Top, content_Title_Name_Padding_Right, content_Title_Name_Padding_Bottom);
		}   
		
		m_Content_Title_NameText.setText(m_Writer_Name);
		m_Content_Title_NameText.setTextColor(Color.rgb(115, 153, 178));
		// Sizes are scaled by 0.666 into sp: 24 becomes about 16 sp and 17 about 11.3 sp.
		m_Content_Title_NameText.setTextSize(0.666f*content_Title_Name_TextSize);
		m_Content_Title_NameText.setOnClickListener(this);
				
		RelativeLayout content_Title_GoHompy_Rel = new RelativeLayout(m_Context);
		if(m_Writer_Is_secret == 1)
		{		
			// The homepage button's x is estimated from the name length at 24 px per character
			// plus 10; for a 3-character name that gives 50+72+10 = 132 when secret and 15+72+10 =
			// 97 otherwise.
			tempPadding = tempPadding + content_Title_Name_TextSize * m_Writer_Name.length() + 10;			
			content_Title_GoHompy_Rel.setPadding(tempPadding, content_Title_GoHompy_Padding_Top, content_Title_GoHompy_Padding_Right, content_Title_GoHompy_Padding_Bottom);
		}
		else
		{
			tempPadding = tempPadding + content_Title_Name_TextSize * m_Writer_Name.length() + 10;
			content_Title_GoHompy_Rel.setPadding(tempPadding, content_Title_GoHompy_Padding_Top, content_Title_GoHompy_Padding_Right, content_Title_GoHompy_Padding_Bottom);
		}		
		m_Content_Title_GoHompyImage = new ImageView(m_Context);	
		m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
		// The touch listener swaps the pressed image, and the click listener handles navigation.
		m_Content_Title_GoHompyImage.setOnTouchListener(this);
		m_Content_Title_GoHompyImage.setOnClickListener(this);
		content_Title_GoHompy_Rel.addView(m_Content_Title_GoHompyImage);
			
		m_Content_Title_TimeText = new TextView(m_Context);
		m_Content_Title_TimeText.setTextColor(Color.rgb(109, 112, 113));
		m_Content_Title_TimeText.setPadding(content_Title_Time_Padding_Left, content_Title_Time_Padding_Top, content_Title_Time_Padding_Right, content_Title_Time_Padding_Bottom);
		
		m_Content_Title_TimeText.setTextSize(0.666f*content_Title_Time_TextSize);
		m_Content_Title_TimeText.setText(splitText(m_Writer_Write_dt));
		
		TextView content_Middle_MessageText = new TextView(m_Context);
		String tempText = "";
		// Paragraphs are joined with no separator; setText runs each pass but only the full final
		// text remains, and an empty list leaves the text unset.
		for (int count_Paragarph = 0; count_Paragarph < m_Writer_Content.size(); count_Paragarph++)
		{
			tempText = tempText.concat(m_Writer_Content.get(count_Paragarph));
			content_Middle_MessageText.setText(tempText);
		}
		content_Middle_MessageText.setTextColor(Color.rgb(26, 27, 28));
		content_Middle_MessageText.setTextSize(0.666f*content_Message_TextSize);
		content_Middle_MessageText.setPadding(Left_Padding, Top_Padding, Right_Padding, Bottom_Padding);
		
		
		RelativeLayout content_Bottom_DeleteCheckButton_Rel = new RelativeLayout(m_Context);
		content_Bottom_DeleteCheckButton_Rel.setPadding(reply_Delete_Button_Padding_Left, reply_Delete_Button_Padding_Top, reply_Delete_Button_Padding_Right, reply_Delete_Button_Padding_Bottom);
		
		if(m_isMasterUser==1 || user == 1)
		{
			m_Content_Bottom_DeleteCheckButtonImage = new ImageView(m_Context);
			m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
			m_Content_Bottom_DeleteCheckButtonImage.setOnClickListener(this);
			// The id doubles as check state: 0 unchecked, 1 checked, toggled by
			// ChageDeleteButtonState.
			m_Content_Bottom_DeleteCheckButtonImage.setId(0);
			// -2 is WRAP_CONTENT for width and height; -1 used elsewhere is MATCH_PARENT.
			content_Bottom_DeleteCheckButton_Rel.addView(m_Content_Bottom_DeleteCheckButtonImage, -2, -2);
		}

		
		ImageView content_Bottom_LineImage = new ImageView(m_Context);
		content_Bottom_LineImage.setImageResource(R.drawable.minihompy_diary_division_line);
		
		content_Title_Rel.addView(m_Content_Title_NameText,-1,-2);
		
		if(m_Writer_Is_secret == 1)
		{
			content_Title_Rel.addView(content_Title_SecretImage,-2,-2);
		}
		
		content_Title_Rel.addView(content_Title_GoHompy_Rel,-2,-2);
		content_Title_Rel.addView(m_Content_Title_TimeText,-2,-2);
		if(m_isSameDate == false)
		{
			// Full-width grey bar, 20 px high.
			addView(content_Title_LineImage,-1,20);
		}
		addView(content_Title_Rel, -2, -2);
		addView(content_Middle_MessageText, -2, -2);
		if(m_isMasterUser==1 || user == 1)
		{
			addView(content_Bottom_DeleteCheckButton_Rel, -2, -2);
		}
		// The next entry's reply_no decides whether replies follow; if looking past this entry
		// throws IndexOutOfBoundsException, this entry's own count is used instead.
		try{
			
			m_ReplyContentNum = m_BolgGuestBookDataSet.getVisitbookList(Rocation+1).getReply_no();			
		}
		catch(IndexOutOfBoundsException e)
		{
			m_ReplyContentNum = m_Writer_Reply_cnt;
		}
		
		if(!m_ReplyContentNum.equals("0"))
		{
			// Replies are the run of entries right after this one: the loop stops before the first
			// later entry whose reply_no is "0", or when a lookup throws, which the empty catch
			// turns into a normal end. For example, entries at +1 and +2 with nonzero reply_no and
			// +3 with "0" give two rows.
			int nCount = Rocation+1;
			
			try{
				
				while(true)
				{
					
					String replyName = m_BolgGuestBookDataSet.getVisitbookList(nCount).getWriter_nm();
					ArrayList<String> replyContent = m_BolgGuestBookDataSet.getVisitbookList(nCount).getContent();
					String replyDate = m_BolgGuestBookDataSet.getVisitbookList(nCount).getWriter_dt();
					
					// Each reply row gets the parent's item_seq rather than its own, plus its list
					// index nCount for later lookups, and its date trimmed by splitText.
					ReplyCompontsView replyComp = new ReplyCompontsView(m_Context,replyName, replyContent,splitText(replyDate),
							m_Writer_Item_seq,nCount);
					m_Reply_view_Array.add(replyComp);
					addView(replyComp);
					
					if(m_BolgGuestBookDataSet.getVisitbookList(nCount+1).getReply_no().equals("0"))
					{
						break;
					}
					
					nCount++;
				}
				
			}
			catch(IndexOutOfBoundsException e)
			{
				
			}

		}
		// Added last so the divider closes the block after all replies.
		addView(content_Bottom_LineImage, -1, -2);
		
	}
	
	/**
	 * Copies one entry's fields from the shared data set and must run before any building, since
	 * all rows read these fields; the three parseInt calls throw NumberFormatException for
	 * non-numeric values.
	 */
	public void setConentWriterInfo(int Location )
	{		
		m_Writer_Reply_cnt = m_BolgGuestBookDataSet.getVisitbookList(Location).getReply_no();			
		m_Writer_Name =  m_BolgGuestBookDataSet.getVisitbookList(Location).getWriter_nm();
		m_Writer_Content = m_BolgGuestBookDataSet.getVisitbookList(Location).getContent();			
		m_Writer_Write_dt = m_BolgGuestBookDataSet.getVisitbookList(Location).getWriter_dt();
		m_Writer_List_no = m_BolgGuestBookDataSet.getVisitbookList(Location).getList_no();
		m_Writer_Item_seq = m_BolgGuestBookDataSet.getVisitbookList(Location).getItem_seq();
		m_Writer_Main_Id = m_BolgGuestBookDataSet.getVisitbookList(Location).getWriter_main();
		
		m_Writer_Is_secret = Integer.parseInt(m_BolgGuestBookDataSet.getVisitbookList(Location).getIs_secret());
		m_Writer_Year_no = Integer.parseInt(m_BolgGuestBookDataSet.getVisitbookList(Location).getSeason_no());
		m_Writer_Writer_id = Integer.parseInt(m_BolgGuestBookDataSet.getVisitbookList(Location).getWriter_id());
	
	}
	/**
	 * Parses the stored item_seq and throws NumberFormatException if it is not numeric.
	 */
	public int getItem_seq()
	{
		return Integer.parseInt(m_Writer_Item_seq);
	}
	/**
	 * Returns this entry's reply_no as read in setConentWriterInfo, not m_ReplyContentNum.
	 */
	public String getNewReplyCount()
	{
		return this.m_Writer_Reply_cnt;
	}
	
	/**
	 * Rebuilds the list on every call from rows whose state is 1; because every row holds the
	 * parent's item_seq, the result repeats that value once per checked reply, or is empty when
	 * none are checked.
	 */
	public ArrayList<String> getClickedIndex()
	{		
		
		m_Reply_WriterArray = new ArrayList<String>();
		
		if(m_Reply_view_Array.size()>0)
		{
			for (int count = 0; count < m_Reply_view_Array.size(); count++)
			{
			
				if(1 == m_Reply_view_Array.get(count).getButtonState())
				{				
					// 체크된 댓글의 아이템 번호를 모은다.
					m_Reply_WriterArray.add(m_Reply_view_Array.get(count).getItemSeq());
				}			
				
			}
		}
		return m_Reply_WriterArray;
	}
	
	/**
	 * Collects the item_seq of every reply row regardless of check state.
	 */
	public ArrayList<String> getClickedAllIndex()
	{
		m_Reply_AllWriterArray = new ArrayList<String>();
		
		for(int count =0; count < m_Reply_view_Array.size(); count++)
		{
			m_Reply_AllWriterArray.add(m_Reply_view_Array.get(count).getItemSeq());
		}
		
		return m_Reply_AllWriterArray;
	}
	/**
	 * Forces each reply row to checked and notifies the listener once per row; it only checks and
	 * never unchecks. The loop bound is the parsed m_ReplyContentNum, so at least that many rows
	 * must exist, and rows without a button are skipped.
	 */
	public void changeAllchcking()
	{
		int replyCount = Integer.parseInt(m_ReplyContentNum);
		for(int count = 0; count < replyCount; count++)
		{
			
			m_BolgGuestBookDataSet.getVisitbookList(Rocation);
			if(m_Reply_view_Array.get(count).getDeleteButton() != null)
			{
				m_Reply_view_Array.get(count).setReplyDeleteButtonState(1);	
				m_Reply_view_Array.get(count).getDeleteButton().setImageResource(R.drawable.minihompy_diary_bt_check_sel);
				m_Reply_view_Array.get(count).getDeleteButton().invalidate();	
				m_Click_Listener.onClick(m_Reply_view_Array.get(count).getDeleteButton());
			}
		}
	}
	
	/**
	 * Shows a one-button modal saying entries with replies cannot be deleted; its button carries
	 * POPUP_NO_BUTTON_ID and reports to this view, so onClick closes m_DialBox, which is replaced
	 * on each call.
	 */
	private void displayPopupNoAuthrity()
	{
		String[] tempPopupText = {"확인"};
		m_Popup_Textview = new MiddleText(m_Context);
		m_Popup_Textview.setTitleText("방명록  글  삭제");
		m_Popup_Textview.setCompClickListener(this);
		m_Popup_Textview.setMssageText("댓글이 달린 글은 삭제하실 수 없습니다", 28, 345, Color.rgb(85, 86, 87), 17, R.drawable.common_popup_background_middle);		
		m_Popup_Textview.setButtontype(1);
		m_Popup_Textview.setButtonText(tempPopupText);
		m_Popup_Textview.setCompId(POPUP_NO_BUTTON_ID);
		m_Popup_Textview.displayPopup();
		m_DialBox = new DialMsgBox(m_Context);
		m_DialBox.setView(m_Popup_Textview, -10, -10, -10, -10);
		m_DialBox.show();
	}
	
	/**
	 * Same popup pattern, shown when the writer id is a town id; the message says town homepages
	 * are not offered.
	 */
	private void displayPopupNotTownService()
	{
		
		String[] tempPopupText = {"확인"};
		m_Popup_Textview = new MiddleText(m_Context);
		m_Popup_Textview.setTitleText("알림");
		m_Popup_Textview.setCompClickListener(this);
		m_Popup_Textview.setMssageText("현재 버전에서는 타운 홈피는 제공하지 않습니다 ", 28, 345, Color.rgb(85, 86, 87), 17, R.drawable.common_popup_background_middle);		
		m_Popup_Textview.setButtontype(1);
		m_Popup_Textview.setButtonText(tempPopupText);
		m_Popup_Textview.setCompId(POPUP_NO_BUTTON_ID);
		m_Popup_Textview.displayPopup();
		m_DialBox = new DialMsgBox(m_Context);
		m_DialBox.setView(m_Popup_Textview, -10, -10, -10, -10);
		m_DialBox.show();
	}
	
	
	/**
	 * Drops the last three characters, so a 19-character timestamp becomes 16 characters; strings
	 * shorter than 3 throw StringIndexOutOfBoundsException.
	 */
	private String splitText(String date)
	{
		String temp_Text = "";
		String temp_TimeMessage ="";
		
		temp_TimeMessage = date;
		
		temp_Text = temp_TimeMessage.substring(0, temp_TimeMessage.length()-3);
		
	
		return temp_Text;
	}

	/**********************************************************************/
	/* 접촉 처리 핸들러                                                   */
	/**********************************************************************/
	public boolean onTouch(View view, MotionEvent motion_event) 
	{
		// Pressed image on ACTION_DOWN, normal image on any other action including moves;
		// returning false lets the click listener still fire.
		if (motion_event.getAction() == MotionEvent.ACTION_DOWN )
		{
			if(m_Content_Title_GoHompyImage==view)
			{
				m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_tap);		
			}
			else if(m_Content_Bottom_DeleteCheckButtonImage==view)
			{
				m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_sel);
			}
	
		}
		else
		{
			if(m_Content_Title_GoHompyImage==view)
			{
				m_Content_Title_GoHompyImage.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
			}
			else if(m_Content_Bottom_DeleteCheckButtonImage==view)
			{
				m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);
			}
		}
		return false;
	}
	/**
	 * Picks the target screen by whether the id contains "a": MyMinihompyForm without it,
	 * MiniBlogForm with it, each receiving the id as "MainId".
	 */
	private void goMainHompy(String main)
	{
		if(main.contains("a") == false)
		{
			Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), MyMinihompyForm.class);
			intent_DisplayGuestBook.putExtra("MainId", main);
			m_Context.startActivity(intent_DisplayGuestBook);
		}
		else if(main.contains("a"))
		{
			Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), MiniBlogForm.class);
			intent_DisplayGuestBook.putExtra("MainId", main);
			m_Context.startActivity(intent_DisplayGuestBook);
		}
	}
	
	/**
	 * Toggles the id between 0 and 1 on both the button and this view so the caller can read
	 * either; checking an entry with replies also checks all replies. The listener is notified
	 * even when view is not the check button.
	 */
	public void ChageDeleteButtonState(View view)
	{
		if(m_Content_Bottom_DeleteCheckButtonImage==view)
		{
			
			if(m_Content_Bottom_DeleteCheckButtonImage.getId()==0)
			{
				m_Content_Bottom_DeleteCheckButtonImage.setId(1);	
				setId(1);
				m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_sel);	
				
				if(!m_ReplyContentNum.equals("0"))
				{
					changeAllchcking();	
				}
				
			}
			else
			{
				m_Content_Bottom_DeleteCheckButtonImage.setId(0);
				setId(0);
				m_Content_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);	
				
			}
			

			m_Content_Bottom_DeleteCheckButtonImage.invalidate();
		}
		m_Click_Listener.onClick(m_Content_Bottom_DeleteCheckButtonImage);
	}
	
	@Override
	public void onClick(View view) 
	{

		// The name text and the homepage button both open the entry writer's homepage, unless
		// Utils.IsTownId reports a town id, in which case a popup is shown.
		if(m_Content_Title_GoHompyImage==view||m_Content_Title_NameText == view)
		{
	
			
			if(Utils.IsTownId(Integer.toString(m_Writer_Writer_id))==false)
			{
				
				String data = Integer.toString(m_Writer_Writer_id);
				if(data.contains("a") == false)
				{
					Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), MyMinihompyForm.class);
					intent_DisplayGuestBook.putExtra("MainId", data);
					m_Context.startActivity(intent_DisplayGuestBook);
				}
				else if(data.contains("a"))
				{
					Intent intent_DisplayGuestBook = new Intent(m_Context.getApplicationContext(), MiniBlogForm.class);
					intent_DisplayGuestBook.putExtra("MainId", data);
					m_Context.startActivity(intent_DisplayGuestBook);
				}
			}
			else
			{
				displayPopupNotTownService();	
			}
			
		
		
		}

		else if(m_Content_Bottom_DeleteCheckButtonImage==view)
		{
			// Entries with replies can be toggled only by the master, and others get the
			// no-authority popup; entries without replies can be toggled by anyone who has the
			// button.
			if(!m_ReplyContentNum.equals("0"))
			{
				if(m_isMasterUser != 1)
				{
				
					displayPopupNoAuthrity();
					
				}
				else
				{
					ChageDeleteButtonState(m_Content_Bottom_DeleteCheckButtonImage);	
				}
				
			}
			else
			{	
			
				ChageDeleteButtonState(m_Content_Bottom_DeleteCheckButtonImage);
			}
		}	
		// Checked on every click, apart from the branches above, so the popup's button (id 201)
		// closes the dialog; m_DialBox exists whenever a popup has been shown.
		if(view.getId() == POPUP_NO_BUTTON_ID)
		{
			m_DialBox.dismiss();
		}
	
	}
	/**
	 * Resolves the main homepage id of the given user through UserDefine.connect with the stored
	 * auth key and returns Main_id from its parsed data.
	 */
	private String getMainMinihompy(String ActuallyMain)
	{
		UserDefine Def = new UserDefine();
		Def.connect(m_Context, m_User_authKey, ActuallyMain);
		String main_id = Def.parsedData().getMain_id();
		return main_id;
	}
	
	/**
	 * Inner class, so each reply row reads the outer entry's secret flag, login values, data set
	 * and listener; its check state is kept in both m_Button_State and the button id.
	 */
	public class ReplyCompontsView extends TableLayout implements View.OnClickListener, View.OnTouchListener
	{		

		
		private ImageView reply_Title_GoHompy;
		private ImageView reply_Bottom_DeleteCheckButtonImage;		
		private TextView reply_Middle_MessageText;
		/**
		 * 1 when the reply is checked; read by getClickedIndex.
		 */
		private int m_Button_State = 0;
		/**
		 * Position of this reply in the shared data set, used by onClick to look up writer ids.
		 */
		private int m_Reply_Index;
		private String m_item_Seq;
		private RelativeLayout reply_Bottom_DeleteCheckButton_Rel;	
		
		public ReplyCompontsView(Context context)
		{
			super(context);
		}

		/**
		 * comp_index becomes the row's item_seq; user compares the login with the parent entry's
		 * writer, and the secret icon follows the parent's secret flag.
		 */
		public ReplyCompontsView(Context context, String name, ArrayList<String> content, String date, String comp_index, int index)
		{
			super(context);
			m_Reply_Index = index;
			setItemSeq(comp_index);
			int user = 0;
			
			if(Integer.parseInt(m_Login_Cmn)==m_Writer_Writer_id)
			{
				user = 1;
			}
			
			// 콘텐츠 배경 설정
			
			setBackgroundResource(R.drawable.minihompy_guestbook_contents_bg);
			
			// 라인 이미지 설정
			
			ImageView reply_Title_LineImage = new ImageView(m_Context);
			reply_Title_LineImage.setImageResource(R.drawable.minihompy_guestbook_contents_line_bg);
			
			// 이름 텍스트 설정
			
			RelativeLayout reply_Title_Rel = new RelativeLayout(m_Context);       		
		
			ImageView reply_Title_LeftImage = new ImageView(m_Context);
			reply_Title_LeftImage.setImageResource(R.drawable.minihompy_guestbook_reply_icon);
			reply_Title_LeftImage.setPadding(reply_Title_Left_Image_Padding_Left, reply_Title_Left_Image_Padding_Top, reply_Title_Left_Image_Padding_Right, reply_Title_Left_Image_Padding_Bottom);
			
			ImageView reply_Title_SecretImage = null;
			if(m_Writer_Is_secret == 1)
			{
				reply_Title_SecretImage = new ImageView(m_Context);
				reply_Title_SecretImage.setImageResource(R.drawable.minihompy_icon_secret_normal);
				reply_Title_SecretImage.setPadding(reply_Title_Secret_Image_Padding_Left, reply_Title_Secret_Image_Padding_Top, reply_Title_Secret_Image_Padding_Right, reply_Title_Secret_Image_Padding_Bottom);
			}
			
			TextView reply_Title_WriterNameText = new TextView(m_Context);
			reply_Title_WriterNameText.setTextColor(Color.rgb(115, 153, 178));
			int tempPadding = 0;
			
			if(m_Writer_Is_secret != 0)
			{				
				tempPadding = reply_Title_Writer_Name_Padding_Left;
				reply_Title_WriterNameText.setPadding(tempPadding, reply_Title_Writer_Name_Padding_Top, reply_Title_Writer_Name_Padding_Right, reply_Title_Writer_Name_Padding_Bottom);
				reply_Title_WriterNameText.setText(name);
			}
			else
			{							
				tempPadding = reply_Title_Writer_Name_Padding_Left - m_Secret_Gap;
				reply_Title_WriterNameText.setPadding(tempPadding, reply_Title_Writer_Name_Padding_Top, reply_Title_Writer_Name_Padding_Right, reply_Title_Writer_Name_Padding_Bottom);
				reply_Title_WriterNameText.setText(name);		
			}
			reply_Title_WriterNameText.setGravity(Gravity.CENTER);
			reply_Title_WriterNameText.setTextSize(0.666f*reply_Title_Writer_Name_TextSize);
			
			
			// 내용 텍스트 설정
			 
			reply_Middle_MessageText = new TextView(m_Context);
			reply_Middle_MessageText.setTextColor(Color.rgb(26, 27, 28));
			reply_Middle_MessageText.setPadding(reply_Message_Padding_Left, reply_Message_Padding_Top, reply_Message_Padding_Right, reply_Message_Padding_Bottom);
			reply_Middle_MessageText.setWidth(reply_Message_Padding_Width);
			
			reply_Middle_MessageText.setTextSize(0.666f*reply_Message_Padding_TextSize);
			
			
			// The button is created for the master or the parent's writer but attached below only
			// for the master, so changeAllchcking can still reach it through getDeleteButton.
			if(m_isMasterUser==1 || user == 1)
			{
				reply_Bottom_DeleteCheckButton_Rel = new RelativeLayout(m_Context);
				reply_Bottom_DeleteCheckButton_Rel.setPadding(reply_Delete_Button_Padding_Left, reply_Delete_Button_Padding_Top, reply_Delete_Button_Padding_Right, reply_Delete_Button_Padding_Bottom);		
		
				reply_Bottom_DeleteCheckButtonImage = new ImageView(context);		
				reply_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);				
				// Needs the button created just above, because setReplyDeleteButtonState writes
				// its id.
				setReplyDeleteButtonState(0);
				reply_Bottom_DeleteCheckButtonImage.setOnClickListener(this);
				reply_Bottom_DeleteCheckButton_Rel.addView(reply_Bottom_DeleteCheckButtonImage);
			}
			
			String tempText = "";
			// Paragraphs are concatenated with no separator before a single setText.
			for (int count_Paragarph = 0; count_Paragarph < content.size(); count_Paragarph++)
			{
				tempText = tempText.concat(content.get(count_Paragarph));			
			}
			reply_Middle_MessageText.setLineSpacing(reply_Message_Padding_LineSpace_add,reply_Message_Padding_LineSpace_mult );
			reply_Middle_MessageText.setText(tempText);		
			
			//리플시간 텍스트 설정
			
			TextView reply_Bottom_TimeText = new TextView(m_Context);		
			reply_Bottom_TimeText.setText(date);
			reply_Bottom_TimeText.setPadding(reply_Time_Padding_Left, reply_Time_Padding_Top, reply_Time_Padding_Right, reply_Time_Padding_Bottom);
			reply_Bottom_TimeText.setTextColor(Color.rgb(109, 112, 113));
			reply_Bottom_TimeText.setTextSize(0.666f*reply_Time_TextSize);
			
			// 콘텐츠 입력
			
			addView(reply_Title_LineImage);
			reply_Title_Rel.addView(reply_Title_LeftImage);
			if(m_Writer_Is_secret == 1)
			{
				reply_Title_Rel.addView(reply_Title_SecretImage);
			}
			reply_Title_Rel.addView(reply_Title_WriterNameText);

			addView(reply_Title_Rel);
			addView(reply_Middle_MessageText);			
			addView(reply_Bottom_TimeText);
			// Only the master sees reply check buttons.
			if(m_isMasterUser==1)
			{
				addView(reply_Bottom_DeleteCheckButton_Rel, -2, -2);
			}
		}
		
		public void setItemSeq(String item_seq)
		{
			m_item_Seq = item_seq;
		}
		public String getItemSeq()
		{
			return m_item_Seq;
		}
		
		public ImageView getDeleteButton()
		{
			return reply_Bottom_DeleteCheckButtonImage;
		}
		
		/**
		 * Keeps the button id and m_Button_State in step; throws NullPointerException when the row
		 * has no button.
		 */
		public void setReplyDeleteButtonState(int state)
		{
			
			reply_Bottom_DeleteCheckButtonImage.setId(state);	
			m_Button_State = state;
		}	
		public int getButtonState()
		{
			return m_Button_State;
		}	

		/**
		 * Both writer ids are looked up first, so an index outside the data set throws before any
		 * branch runs.
		 */
		@Override
		public void onClick(View view)
		{
			
			String writer_id = m_BolgGuestBookDataSet.getVisitbookList(m_Reply_Index).getWriter_main();
			String re_Writer_id = m_BolgGuestBookDataSet.getVisitbookList(m_Reply_Index).getWriter_id();
			if (reply_Title_GoHompy == view)
			{
				if(Utils.IsTownId(re_Writer_id)==false)
				{
					String data = m_Reply_Writer_id;
					// m_Context must be an Activity here; the current screen is finished before
					// GuestBookForm is started with "visitbook_Cmn".
					Activity activity = (Activity)m_Context;
					activity.finish();
					Intent intent_GestBookForm = new Intent(m_Context.getApplicationContext(), GuestBookForm.class);
				
					intent_GestBookForm.putExtra("visitbook_Cmn", data);
					m_Context.startActivity(intent_GestBookForm);	
				}
				else
				{
					displayPopupNotTownService();
				}

			}
			else if(reply_Bottom_DeleteCheckButtonImage ==view)
			{
				
				ChageDeleteReplyButtonState(reply_Bottom_DeleteCheckButtonImage);
			}
			else if(reply_Middle_MessageText == view)
			{
				// Resolves the reply writer's main homepage id and opens it, unless it is a town
				// id.
				if(Utils.IsTownId(re_Writer_id)==false)
				{
					String main = getMainMinihompy(writer_id);
					goMainHompy(main);
				}
				else
				{
					displayPopupNotTownService();
				}
			}
			// Same popup dismissal as in the outer onClick.
			if(view.getId() == POPUP_NO_BUTTON_ID)
			{
				m_DialBox.dismiss();
			}
			
		}

		@Override
		public boolean onTouch(View view, MotionEvent motion_event)
		{		
			// Same press and release image swap as the outer onTouch; returns false so clicks
			// still fire.
			if(motion_event.getAction() == MotionEvent.ACTION_DOWN)
			{			
				 if(reply_Title_GoHompy==view)
				{
					reply_Title_GoHompy.setImageResource(R.drawable.minihompy_bt_gohompy_tap);		
				}
			}
			else
			{
				if(reply_Title_GoHompy==view)
				{
					reply_Title_GoHompy.setImageResource(R.drawable.minihompy_bt_gohompy_nor);
				}
			}
			return false;
		}
		
		
	/**
	 * Toggles this reply between 0 and 1, repaints, and always notifies the outer listener with
	 * the reply's button, whose id then holds the new state.
	 */
	public void  ChageDeleteReplyButtonState(View view)
	{
		     	
		     	
		     	if(reply_Bottom_DeleteCheckButtonImage==view)
				{					
					if(reply_Bottom_DeleteCheckButtonImage.getId()==0)
					{				
						setReplyDeleteButtonState(1);
						reply_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_sel);				
					}
					else
					{
						setReplyDeleteButtonState(0);
						reply_Bottom_DeleteCheckButtonImage.setImageResource(R.drawable.minihompy_diary_bt_check_nor);				
					}
					
					
				}		
				reply_Bottom_DeleteCheckButtonImage.invalidate();	
				
				m_Click_Listener.onClick(reply_Bottom_DeleteCheckButtonImage);
	}
	}
}
