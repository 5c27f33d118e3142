/*
 * Shows one page of a user's guestbook for a chosen year as selectable rows, then sends delete
 * requests for the rows and replies the user has checked. onCreate reads the target user, page and
 * year from the launching intent and loads the login from shared preferences. It then fetches and
 * parses the page through DisplayGuestBook and builds either the row view or the empty view,
 * depending on that year's page count. Page-control events and the jump to the previous year rerun
 * the fetch and redraw on the same fields. The delete button sends requests for the rows last
 * drawn.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.MCTabControl;
import com.pelridor.minihompy.component.MessageDeleteView;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.pm.DisplayGuestBook;
import com.pelridor.minihompy.pm.GuestBookDelete;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class GuestBookDeleteForm extends Activity implements View.OnClickListener, PageControlEventListener,
		View.OnTouchListener, MCTabControl.MCTabEventListener, SoftKeyControl.SoftkeyEventListener
{	
	private DisplayGuestBook GuestBook;
	private TextView TitleText;
	private TextView TitlePageNum;
	private TextView Title_Tap;
	private ImageButton Title_CancelButton;
	
	private TextView Last_Year_text;
	
	private ImageButton Title_DeleteButton;
	
	private TextView Empty_Image;
	
	private int m_Current_PageNum=0;
	private int m_Total_PageNum;
	private int m_Total_Year_PageNum;
	
	private int m_last_Year;
	
	/**
	 * Public and static, so the last parsed page outlives this instance and can be reached by
	 * class name; every setConnection call replaces it.
	 */
	public static DisplayGuestBookDataSet m_GuestBookData;
	
	/**
	 * Kept as a string because it goes straight into the request calls; it is parsed with
	 * Integer.parseInt only to work out the previous year.
	 */
	private String m_YearNum;
	
	private int m_New_Cnt;
	
	private String m_User_Cmn;

	private String m_Login_Cmn;

	private String m_User_authKey;

	private SharedPreferences m_loginInfo;

	private TableLayout m_MessageTable;
	
	private int TitleText_TextSize = 22;
	
	private int Empty_Message_Padding_Left = 10;
	private int Empty_Message_Padding_Top = 100;
	private int Empty_Message_Padding_Right = 10;
	private int Empty_Message_Padding_Bottom = 0;
	private int Empty_Message_TextSize = 24;
	private int Empty_Message_TextColor = Color.rgb(136, 137, 137);
	
	private int Last_Year_text_TextSize = 22;
	
	
	
	private int TitlePageNum_TotalPage_Color = Color.rgb(98, 98, 98);
	private int TitlePageNum_Total_CurrentPage_Color = Color.rgb(219, 114, 52);
	private int TitlePageNum_Color = Color.rgb(98, 98, 98);
	private int TitlePageNum_TextSize = 15;
	private int TitlePageNum_BackgroundColor = Color.WHITE;
	
	private int m_MessageTable_BackgroundColor = Color.WHITE;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The extras bundle must be present: getExtras() returns null when the launching intent
		// carries none, and these calls would then throw.
		m_User_Cmn = getIntent().getExtras().getString("visitbook_Delete_Cmn");
		
		m_Current_PageNum = getIntent().getExtras().getInt("visitbook_Delete_Page");
		
		m_YearNum = getIntent().getExtras().getString("visitbook_Delete_Year");

		// Must run before setConnection, which sends m_User_authKey with the request.
		getUserInfo();

		// Fills the page counts before any layout exists, because the layout choice below depends
		// on m_Total_Year_PageNum.
		setConnection(m_Current_PageNum,m_YearNum);

		// A year with zero pages gets the empty layout, which offers writing an entry or moving to
		// the previous year instead of a list.
		if(m_Total_Year_PageNum!=0)
		{
			setContentView(R.layout.guestbookdelete);
			displayComoponentView();
		}
		else
		{
			setContentView(R.layout.guestbookempty);
			displayEmpty();
		}
		
	}
	
	/**
	 * Reads the system clock through a Calendar in the default time zone and returns the year as a
	 * decimal string.
	 */
	public String getCurrentYear()
	{
		Date date = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int time_year = cal.get(Calendar.YEAR);
		String StrYear = Integer.toString(time_year);
		return StrYear;   		
	}
	
	/**
	 * Wires the empty layout: title, cancel and delete buttons, a write-entry image, and a button
	 * that opens the previous year.
	 */
	public void displayEmpty()
	{
		/* Window Title Image */
		TitleText = (TextView)findViewById(R.id.guestbookform_title);
		TitleText.setBackgroundResource(R.drawable.common_top_background01);
		TitleText.setTextSize(TitleText_TextSize);
		TitleText.setText("방명록 삭제");
		
		/* Window Title Image Cancel button */
		Title_CancelButton = (ImageButton)findViewById(R.id.guestbookform_back_button);
    	Title_CancelButton.setBackgroundResource(R.drawable.guestbook_delete_form_cancel);
    	Title_CancelButton.setOnClickListener(this);
    	
    	/* Window Title Image Delete button */
    	Title_DeleteButton = (ImageButton)findViewById(R.id.guestbookform_write_button);
		Title_DeleteButton.setBackgroundResource(R.drawable.guestbook_delete_form_delete);
		Title_DeleteButton.setOnClickListener(this);

	    TextView Empty_Message = (TextView)findViewById(R.id.guestbookform_empty_text);
	    Empty_Message.setTextColor(Empty_Message_TextColor);
	    Empty_Message.setPadding(Empty_Message_Padding_Left,Empty_Message_Padding_Top,Empty_Message_Padding_Right,Empty_Message_Padding_Bottom);
	    Empty_Message.setTextSize(Empty_Message_TextSize);
	    
	    Empty_Image = (TextView)findViewById(R.id.guestbookform_empty_image);
	    Empty_Image.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
	    Empty_Image.setOnTouchListener(this);
	    Empty_Image.setOnClickListener(this);
	    
	    RelativeLayout moveNextYear = (RelativeLayout)findViewById(R.id.move_next_year);
	    
	    Last_Year_text = new TextView(this);
	    Last_Year_text.setBackgroundResource(R.drawable.minihompy_guestbook_yaer_bt);
	    Last_Year_text.setTextSize(Last_Year_text_TextSize);
	    Last_Year_text.setOnTouchListener(this);
	    Last_Year_text.setOnClickListener(this);
	    // The previous year is the year string minus one; a non-numeric m_YearNum makes parseInt
	    // throw NumberFormatException.
	    m_last_Year = Integer.parseInt(m_YearNum)-1;
	    Last_Year_text.setText(new StringBuilder().append(m_last_Year).toString());
	    
	    moveNextYear.addView(Last_Year_text);
	    
	    /* SoftKey */
		RelativeLayout softkey = (RelativeLayout)findViewById(R.id.minihomealrimsoftkey);
		SoftKeyControl softKeyControl = new SoftKeyControl(this,R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood, R.drawable.bt_softkey_logout);	
		softKeyControl.SetSoftkeyEventListener(this);
		softKeyControl.selcet(1, R.drawable.common_softkey_bt_mycyworld_sel);
		softkey.addView(softKeyControl);		
	}
	
	/**
	 * Redraws the list layout from the fields set by setConnection and runs after every fetch; it
	 * finds views by id on the current layout, so callers clear the rows it added last time.
	 */
	public void displayComoponentView()
	{
		int isMaster;
		// The viewer counts as owner when the logged-in number equals the viewed user's number; an
		// empty stored login (the preference default) makes parseInt throw.
		if(Integer.parseInt(m_Login_Cmn) == Integer.parseInt(m_User_Cmn))
	    {
				isMaster = 1;
	    }
		else
			isMaster = 0;
		
		/* Window Title Image */
		TitleText = (TextView)findViewById(R.id.guestbookform_title);
		TitleText.setBackgroundResource(R.drawable.common_top_background01);
		TitleText.setTextSize(TitleText_TextSize);
		TitleText.setText("방명록 삭제 ");
		
		/* Window Title Image Cancel button */
		Title_CancelButton = (ImageButton)findViewById(R.id.guestbookform_cancel_button);
    	Title_CancelButton.setBackgroundResource(R.drawable.guestbook_delete_form_cancel);
    	Title_CancelButton.setOnClickListener(this);
    	
    	/* Window Title Image Delete button */
    	Title_DeleteButton = (ImageButton)findViewById(R.id.guestbookform_delete_button);
	    Title_DeleteButton.setBackgroundResource(R.drawable.guestbook_delete_form_delete);
	    Title_DeleteButton.setOnClickListener (this);
		
	    /* Total Title Button */
	    if(isMaster != 1)
	        {
	            TableLayout table = (TableLayout)findViewById(R.id.guestform_taplist);
	            if (Title_Tap != null) table.removeView(Title_Tap);
                Title_Tap = new TextView(this);
                Title_Tap.setText("전체보기");
                Title_Tap.setBackgroundResource(R.drawable.minihompy_guestbook_list_bg);
                Title_Tap.setOnTouchListener(this);
                Title_Tap.setOnClickListener(this);
                table.addView(Title_Tap);
	        }

	      /*Page Num TestView*/
        SpannableStringBuilder TitlePageNum_TotalPage = new SpannableStringBuilder("/"+m_Total_Year_PageNum+" )");
        TitlePageNum_TotalPage.setSpan(new ForegroundColorSpan(TitlePageNum_TotalPage_Color), 0, TitlePageNum_TotalPage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        SpannableStringBuilder TitlePageNum_Total_CurrentPage = new SpannableStringBuilder(new StringBuilder().append(m_Current_PageNum).toString());
        TitlePageNum_Total_CurrentPage.setSpan(new ForegroundColorSpan(TitlePageNum_Total_CurrentPage_Color), 0, TitlePageNum_Total_CurrentPage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TitlePageNum = (TextView)findViewById(R.id.guestbookform_page);
        TitlePageNum.setBackgroundResource(R.drawable.minihompy_img_news_bg_top);
	    TitlePageNum.setTextColor(TitlePageNum_Color);
	    TitlePageNum.setTextSize(TitlePageNum_TextSize);
	    TitlePageNum.setText("( ");
	    TitlePageNum.setBackgroundColor(TitlePageNum_BackgroundColor);
	    TitlePageNum.append(TitlePageNum_Total_CurrentPage);
	    TitlePageNum.append(TitlePageNum_TotalPage);
	      
	    /* New Icon */
	    if(m_New_Cnt!=0)
	    {
	       	ImageView newImage = (ImageView)findViewById(R.id.guestbookform_new);
	    	newImage.setImageResource(R.drawable.contact_nateon_new);
	    }
	     
	    /* guestbook Show */
	    int totalCount = m_GuestBookData.getP_vi_num();
	    
	    m_MessageTable = (TableLayout)findViewById(R.id.guestbook_text);
	    m_MessageTable.setBackgroundColor(m_MessageTable_BackgroundColor);
	 
	    // A new vector on each redraw means deleteConnecttion only sees the rows of the page now
	    // shown; each row gets its index, the owner flag and this activity as click listener.
	    Messagevec = new Vector<MessageDeleteView>();
        for(int count =0; count < totalCount ; count++)
        {
        	MessageDeleteView visitStr = new MessageDeleteView(this,count,isMaster,false);
        	visitStr.setCompClickListener(this);
        	Messagevec.add(visitStr);
        }
        for (int i = 0; i < totalCount; i++)
        	m_MessageTable.addView(Messagevec.elementAt(i));
        
        
        /* This is Page Control */
	    PageControl pc = (PageControl)findViewById(R.id.btn_photofolder_page);
	    // Hands over the total pages, the current page and the year, so the control can call
	    // EventListener with the year and page the user picks.
	    pc.SetPageControlInfo(m_Total_Year_PageNum, m_Current_PageNum, m_YearNum, "2006");
	    pc.setBackgroundColor(Color.WHITE);
	    pc.setPadding((int) getResources().getDimension(R.dimen.pageControl_Main_Left_Margin), (int) getResources().getDimension(R.dimen.pageControl_Main_Top_Margin) ,
				(int) getResources().getDimension(R.dimen.pageControl_Main_Right_Margin) , (int)getResources().getDimension(R.dimen.pageControl_Main_Bottom_Margin) );
	    pc.SetEventListener(this);
	    
	    /* SoftKey */
		RelativeLayout softkey = (RelativeLayout)findViewById(R.id.minihomealrimsoftkey);
		SoftKeyControl softKeyControl = new SoftKeyControl(this,R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood, R.drawable.bt_softkey_logout);	
		softKeyControl.SetSoftkeyEventListener(this);
		softKeyControl.selcet(1, R.drawable.common_softkey_bt_mycyworld_sel);
		// The soft-key container is cleared so that redraws do not stack controls.
		softkey.removeAllViews();
		softkey.addView(softKeyControl);		
	 }
	
	Vector<MessageDeleteView> Messagevec = new Vector<MessageDeleteView>();
	
	ArrayList<String> message_writerArray;
	
	
	/**
	 * Walks the rows of the current page and sends one request per reply or message to delete, all
	 * with the same auth key, user number and year.
	 */
	public void deleteConnecttion()
	{
		message_writerArray = new ArrayList<String>();
		
		GuestBookDelete GuestBook_Delete = new GuestBookDelete();
		
		
		// 만약 Messagevec.get(i).getId == 1 이면 실행 전체삭제
		// 아니면 각 클릭 되어 있는넘만 실행한다.
		for(int location = 0 ;location < Messagevec.size();location++)
		{
			// A row whose getId() is 1 is fully selected: each index in getClickedAllIndex is
			// deleted as a reply, and then the message itself is deleted.
			if(Messagevec.get(location).getId() == 1)
			{	//전체 선택이면..
				// Reply requests are only sent when getNewReplyCount() is non-null; when it is
				// null, only the message request below runs.
				if(Messagevec.get(location).getNewReplyCount() == null)
				{
					
				}
				else
				{
					
					for(int i = 0; i < Messagevec.get(location).getClickedAllIndex().size();i++)
					{				
						String item = Integer.toString(Messagevec.get(location).getItem_seq());
						String reply = (String) Messagevec.get(location).getClickedAllIndex().get(i);
						GuestBook_Delete.connectMinihompyReplyMessageDelete(GuestBookDeleteForm.this,m_User_authKey,m_User_Cmn,m_YearNum,item,reply);
					}
				}
				String item = Integer.toString(Messagevec.get(location).getItem_seq());
				GuestBook_Delete.connectMinihompyMessageDelete(GuestBookDeleteForm.this,m_User_authKey,m_User_Cmn,m_YearNum,item);
			}
			else
			{	//직접 선택..
				// Any other row deletes only the replies listed in getClickedIndex and keeps the
				// message.
				if(Messagevec.get(location).getNewReplyCount() == null)
				{
					
				}
				else
				{
					for(int i = 0; i < Messagevec.get(location).getClickedIndex().size();i++)
					{
						String item = Integer.toString(Messagevec.get(location).getItem_seq());
						String reply = (String) Messagevec.get(location).getClickedIndex().get(i);
						GuestBook_Delete.connectMinihompyReplyMessageDelete(GuestBookDeleteForm.this,m_User_authKey,m_User_Cmn,m_YearNum,item,reply);
					}
				}
							
			}
		}
	}
	
	
	/**
	 * Runs the DisplayGuestBook request and then copies the parsed counts into fields; the current
	 * page comes from the response, not from the page argument.
	 */
	public void setConnection(int page,String YearNum)
	{
		// 링크에 있는 GuestBook을 요청하는 Network부분
		 GuestBook = new DisplayGuestBook();
		 
		 GuestBook.connect(GuestBookDeleteForm.this,m_User_authKey,page,m_User_Cmn,YearNum);
		 	   
		 m_GuestBookData = GuestBook.parsedData();
		 
		 m_Total_PageNum = m_GuestBookData.getTot_num();
		 // Overwrites the requested page number with the one the response reports.
		 m_Current_PageNum = m_GuestBookData.getP_page();
		 m_New_Cnt =m_GuestBookData.getNew_cnt();
		 
		 m_Total_Year_PageNum = m_GuestBookData.getTot_page();
	}//setConnection 끝
	
	public void getUserInfo()
	{
		// The same preference file that the logout branch of SoftKeyEvent edits; missing keys
		// become empty strings.
		m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_User_authKey = m_loginInfo.getString("authkey", "");
		m_Login_Cmn = m_loginInfo.getString("cmn","");
	}//getUserInfo끝
	
	public void onClick(View v)
	{
		if(Title_CancelButton == v)
		{
			finish();
			
		}
		else if(Title_DeleteButton == v)
		{
			// finish() only marks the activity to close, so the deletions still run in this call.
			finish();
			deleteConnecttion();
		}
		else if(Title_Tap == v)
		{
			
		}
		else if(Empty_Image == v)
		{
			// The empty view's image opens the write form for the same user and year.
			Intent intent_WriteForm = new Intent(this, GuestBookWriteForm.class);
			intent_WriteForm.putExtra("visitbook_write_Cmn", m_User_Cmn);
			intent_WriteForm.putExtra("visitbook_write_Year",m_YearNum);
			startActivity(intent_WriteForm);
		}
		else if(Last_Year_text == v)
		{
			
			// Moves to the previous year, switches to the list layout, refetches at the current
			// page and redraws; displayComoponentView needs that layout's views to exist first.
			m_YearNum = Integer.toString(m_last_Year);
			setContentView(R.layout.guestbookform);
			setConnection(m_Current_PageNum,m_YearNum);
			displayComoponentView();
		}
	}
	
	/**
	 * Page-control callback: the string "NULL" maps to page 0, and any other page value must parse
	 * as an integer.
	 */
	public void EventListener(String YearNum,String current_page)
	{
		m_YearNum = YearNum;
		if("NULL".equals(current_page))
		{
			m_Current_PageNum = 0;
		}
		else
		{
			m_Current_PageNum = Integer.parseInt(current_page);
		}
		
		
		// Existing rows are removed because displayComoponentView adds its rows to this same
		// table.
		m_MessageTable.removeAllViews();
		setConnection(m_Current_PageNum,m_YearNum);
	    displayComoponentView();
	}//EventListener끝
	
	public boolean onTouch(View v, MotionEvent event)
	{
		// 0 is MotionEvent.ACTION_DOWN: the press swaps one background in, and every other action
		// swaps the other in.
		if(0 == event.getAction())
		{
			if(Title_Tap == v)
			{
				Title_Tap.setBackgroundResource(R.drawable.minihompy_guestbook_list_tap_bg);
			}
			else if(Empty_Image == v)
			{
				Empty_Image.setBackgroundResource(R.drawable.minihompy_bt_non_tap);
			}
			else if(Last_Year_text == v)
			{
				Last_Year_text.setBackgroundResource(R.drawable.minihompy_guestbook_yaer_bt);
			}
		}
		else
		{
			if(Title_Tap == v)
			{
				Title_Tap.setBackgroundResource(R.drawable.minihompy_guestbook_list_bg);
			}
			else if(Empty_Image == v)
			{
				Empty_Image.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
			}
			else if(Last_Year_text == v)
			{
				Last_Year_text.setBackgroundResource(R.drawable.minihompy_guestbook_yaer_tap_bt);
			}
		}
		// Returning false leaves the event unconsumed, so the click listeners on the same views
		// still fire.
		return false;
	}//onTouch 끝

	public void tabEvent(CharSequence pageType)
	{
	}
	
	public void SoftKeyEvent(int resid)
	{
		/* 로그아웃버튼이미지 */
		if(resid == R.drawable.bt_softkey_logout)
		{
			// Both branches return to Minihompy with FLAG_ACTIVITY_CLEAR_TOP, which drops the
			// activities above it on the stack; the first branch also stores autologin as false.
			boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
			
			if(autoLoginValue) 
			{
				SharedPreferences settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = settings.edit();

				editor.putBoolean("autologin", false);

				editor.commit();
				
				Intent m_intent = new Intent(this, Minihompy.class);
			    m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(m_intent);
			    finish();
			}  			
			else
			{
				Intent m_intent = new Intent(this, Minihompy.class);
			    m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(m_intent);
			    finish();
			}
		}

		/* 미니홈피 */
		else if(resid == R.drawable.bt_softkey_myhomepy)
		{
			Intent m_intent = new Intent(this, MyMinihompyForm.class);
			startActivity(m_intent);
		}
		else if( resid == R.drawable.bt_softkey_myblog)
		{
			Intent m_intent = new Intent(this, MiniBlogForm.class);
			startActivity(m_intent);
		}
	}
	
}//GuestBookDeleteForm 끝
