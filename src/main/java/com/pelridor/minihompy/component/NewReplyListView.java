/*
 * Shows the logged-in user's new replies as a paged table inside a TableLayout. The constructor
 * reads the auth key and user id from the "cylogindata" preferences, fetches page 1 through
 * setReplyListConnection and looks up the main homepage id. It then inflates either the list
 * layout or the empty layout, depending on the total count that came back. Page changes arrive
 * through EventListener, which clears the rows, fetches again and rebuilds them with
 * displayComponentView. Network failures go to a MiniHompyNetPopupManager whose callback finishes
 * the host Activity, and the logout popup's buttons are handled in onClick.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.GuestBookWriteForm;
import com.pelridor.minihompy.IlchonForm;
import com.pelridor.minihompy.Minihompy;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.UpdateReplyListDataSet;
import com.pelridor.minihompy.pm.UpdateReplyList;
import com.pelridor.minihompy.pm.UserDefine;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class NewReplyListView extends TableLayout implements View.OnClickListener, PageControlEventListener, View.OnTouchListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	/**
	 * Ids of the logout popup's yes and no buttons; onClick matches them against view.getId().
	 */
	private static final int POPUP_NO_BUTTON_ID			= 201;
	private static final int POPUP_YES_BUTTON_ID		= 200;
	
	private UpdateReplyList Update_ReplyList_Connection = null;
	/**
	 * Last parsed page of replies, held in a static field so other classes can reach it; only a
	 * fetch that returns 200 replaces it.
	 */
	public static UpdateReplyListDataSet Update_ReplyList_DataSet	= null ;
	private SharedPreferences m_LoginUserInfo          = null;
	private PageControl m_middle_PageControl_View = null;
    private TextView Middle_EmptyText_View        = null; 
	private TextView Middle_TapText_View          = null;
	private TableLayout Middle_ReplyList_Table_View = null;
	private ImageButton		Middle_GoIlchon_Image_View			= null;
	private DialMsgBox m_DialBox                  = null;
	/**
	 * Total reply count text from the server; it stays null until a fetch returns 200, and the
	 * constructor treats that null as a failed fetch.
	 */
	private String m_ReplyList_New_Count          = null;
	private String m_Page_Content_Num =null;
	private String m_Total_Page_Num =null;
	private String m_LoginUserHompyCmn = null;
	private String m_YearNum = null;
	private String m_LoginUser_Cmn   = null;
	private String m_LoginUser_AuthKey     = null;
	/**
	 * One-based page number sent with each fetch; EventListener resets it to 1 when the page
	 * string is "NULL".
	 */
	private int m_Current_PageNum = 1;
	private int m_PopupType = 0;
	
	private final int MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT     =10;
	private final int MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP      =50;
	private final int MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT    =10;
	private final int MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM   =0;
	private final int MIDDLE_EMPTY_TEXT_VIEW_TEXT_SIZE_ = 26;
	private final int MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR = Color.rgb(136,137,137);
	private int TITLE_TEXT_VIEW_TEXT_SIZE       = 26;
	private int TITLE_TEXT_VIEW_TEXT_COLOR      = Color.rgb(219,114,52);
	
	private final int POPUP_TYPE_LOGOUT = 2;

	private int CONNETION_CODE = 0;
	private final int CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK = 503;
	private final int CONNETION_ERROR_CODE_NO_MORE_CONTENT = 204;
	private final int CONNETION_ERROR_CODE_SERVER_ERROR = 500;
	private final int CONNETION_CODE_SUCCESS = 200;
	
	private final int DIAL_BOX_LINE_SPACE_LEFT = 0;
	private final int DIAL_BOX_LINE_SPACE_RIGHT = 0;
	private final int DIAL_BOX_LINE_SPACE_TOP = 0;
	private final int DIAL_BOX_LINE_SPACE_BOTTOM = 0;
	
	private final int XML_TYPE_NOMAL = 0;
	private final int XML_TYPE_EMPTY = 1;

	/**
	 * Static result code of the last main-homepage lookup; the constructor also hands it to the
	 * network popup.
	 */
	public static int netResult = 0;
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
	private Context m_Context = null;
	
	public NewReplyListView(Context context) 
	{
		super(context);
	
		
		m_Context = context;
		m_YearNum = getCurrentYear();
		getLoginUserInfo();
		
		setReplyListConnection();		
		m_LoginUserHompyCmn = getMainMinihompy(m_LoginUser_Cmn);
		// Three cases: with no count the fetch failed, so the empty layout is shown when there is
		// no alert comment count and a network popup built from netResult otherwise; a count other
		// than "0" shows the list; "0" shows the empty layout.
		if(m_ReplyList_New_Count==null)
		{
			if(MiniAlrimView.m_comment_cnt==null)
			{
				setXmlLayout(XML_TYPE_EMPTY);
				displayEmptyView();
			}
			else
			{
				m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(m_Context);
				m_MiniHompyNetPopupManager.setNetPopupView(netResult);
				m_MiniHompyNetPopupManager.SetNetPopupEventListener(this);
			}
		}
		else if(!m_ReplyList_New_Count.equals("0"))
		{
			setXmlLayout(XML_TYPE_NOMAL);
			displayComponentView();
		}
		else
		{
			setXmlLayout(XML_TYPE_EMPTY);
			displayEmptyView();
		}
	}

	/**
	 * Inflates the chosen layout into this view with attachToRoot true, so each call adds
	 * children; any type other than the two constants adds nothing.
	 */
	public void setXmlLayout(int XmlType)
	{
		if(XmlType == XML_TYPE_NOMAL)
		{
			  String inflateService = Context.LAYOUT_INFLATER_SERVICE;
	          LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflateService);
	          li.inflate(R.layout.guestbooktabform, this, true);
		}
		else if(XmlType == XML_TYPE_EMPTY)
		{
			  String inflateService = Context.LAYOUT_INFLATER_SERVICE;
	          LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflateService);
	          li.inflate(R.layout.replyviewformempty, this, true);
		}
	}

	/**
	 * Builds a yes/no question popup inside a DialMsgBox and shows it; the answer arrives in
	 * onClick, which dismisses m_DialBox.
	 */
	private void displayLogoutPopUp()
	{
		MiddleText m_QuestionPopup = new MiddleText(m_Context);
        String[] file = {"예","아니요"};
        
        m_PopupType = POPUP_TYPE_LOGOUT;
        
        m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
        m_QuestionPopup.setCompClickListener(this);
        m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext), (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
   
        m_QuestionPopup.setButtonText(file);
        m_QuestionPopup.setButtontype(1);
        m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
        m_QuestionPopup.displayPopup();        
        
        m_DialBox = new DialMsgBox(this);
        m_DialBox.setView(m_QuestionPopup,DIAL_BOX_LINE_SPACE_LEFT,DIAL_BOX_LINE_SPACE_RIGHT,DIAL_BOX_LINE_SPACE_TOP,DIAL_BOX_LINE_SPACE_BOTTOM);
        m_DialBox.show();
	}

	/**
	 * Returns the current calendar year, in the default time zone, as a decimal string.
	 */
	private String getCurrentYear()
	{
    	Date date       = new Date(System.currentTimeMillis());
    	Calendar cal    = Calendar.getInstance();
    	cal.setTime(date);
    	int time_year   = cal.get(Calendar.YEAR);
    	
		String StrYear      = Integer.toString(time_year);
		
		return StrYear;
	}
	/**
	 * Looks up the main homepage id for the given user id with the stored auth key. The result
	 * code is stored in netResult; on anything but 200 a network popup is raised and null is
	 * returned.
	 */
	private String getMainMinihompy(String id)
	{
		UserDefine user = new UserDefine();
		String main_id;
		int connect = user.connect(m_Context, m_LoginUser_AuthKey, id);
		netResult = connect;
		if (netResult == 200)
		{
			main_id = user.parsedData().getMain_id();
			return main_id;
		}
		else
		{
			m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(
					m_Context);
			m_MiniHompyNetPopupManager.setNetPopupView(netResult);
			m_MiniHompyNetPopupManager.SetNetPopupEventListener(this);
			return null;
		}
	}	
	
	/**
	 * Fills the empty layout: styles the message text and adds an image button that onClick turns
	 * into a jump to IlchonForm.
	 */
	private void displayEmptyView()
	{
		TextView middle_EmptyText_view = (TextView)findViewById(R.id.guestbookform_empty_text);
		middle_EmptyText_view.setPadding(MIDDLE_EMPTY_TEXT_VIEW_PADDING_LEFT,MIDDLE_EMPTY_TEXT_VIEW_PADDING_TOP,MIDDLE_EMPTY_TEXT_VIEW_PADDING_RIGHT,MIDDLE_EMPTY_TEXT_VIEW_PADDING_BOTTOM);
		middle_EmptyText_view.setTextSize(17.316f);
		middle_EmptyText_view.setText("새로 등록된 댓글이 없습니다 \n일촌 타기 후 사진 또는\n 다이어리에 댓글을 남겨 보세요 ");
		middle_EmptyText_view.setTextColor(MIDDLE_EMPTY_TEXT_VIEW_TEXT_COLOR);
		
		RelativeLayout EmptyImage_rel = (RelativeLayout)findViewById (R.id.guestbookform_empty_image);
		
		Middle_GoIlchon_Image_View = new ImageButton(m_Context);
		Middle_GoIlchon_Image_View.setBackgroundResource(R.drawable.tabguestbookgoilchon);
		Middle_GoIlchon_Image_View.setOnClickListener(this);
		EmptyImage_rel.addView(Middle_GoIlchon_Image_View);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.minihomealrimsoftkey);
		
	}
	/**
	 * Rebuilds the list layout from the current data set: the title count, one ReplyListView row
	 * per reply, the page control and the scroll position.
	 */
	private void displayComponentView()
	{
		// Grey suffix appended after the count, so the title reads as the count followed by this
		// text.
		SpannableStringBuilder sp1 = new SpannableStringBuilder("  건의 반가운 댓글");
		sp1.setSpan(new ForegroundColorSpan(Color.rgb(109,112,113)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		Middle_TapText_View = (TextView)findViewById(R.id.tabguestbookform_title);
		Middle_TapText_View.setBackgroundResource(R.drawable.contacts_directory_search_back);
		if(MiniAlrimView.m_comment_cnt!=null)
		{
			Middle_TapText_View.setText(MiniAlrimView.m_comment_cnt);
		}
		else
		{
			Middle_TapText_View.setText("0");		
		}
		// 26 × 0.666 gives 17.316, the same size the empty view's message uses.
		Middle_TapText_View.setTextSize(TITLE_TEXT_VIEW_TEXT_SIZE*0.666f);
		Middle_TapText_View.setTextColor(TITLE_TEXT_VIEW_TEXT_COLOR);
        Middle_TapText_View.setGravity(Gravity.CENTER);
		Middle_TapText_View.append(sp1);
		
		Middle_ReplyList_Table_View = (TableLayout)findViewById(R.id.guestbook_text);
		ReplyListView visitStr;
	
		Vector <ReplyListView> vec = new Vector<ReplyListView>();
		try
		{
			int count = 0;
			// ReplyListView throws once count passes the last reply, which ends the loop
			while(true)
           {
        	   visitStr = new ReplyListView(m_Context, count);
        	   Middle_ReplyList_Table_View.addView(visitStr);
        	   vec.add(visitStr);
        	   count++;
           }
		}
		catch(IndexOutOfBoundsException e)
		{
			
		}
    	 // A missing or empty page total becomes "0" so Integer.parseInt below does not throw.
    	 if(m_Total_Page_Num==null||m_Total_Page_Num.length()==0)
    	 {
    		 m_Total_Page_Num="0";
    	 }
      	m_middle_PageControl_View = (PageControl)findViewById(R.id.btn_photofolder_page);
      	
      	// Sizes the control to the total page count, selects the current page and routes later
      	// page picks to EventListener.
      	m_middle_PageControl_View.SetPageControlInfo(Integer.parseInt(m_Total_Page_Num));
		m_middle_PageControl_View.MoveToPage(Integer.toString(m_Current_PageNum));
		m_middle_PageControl_View.SetEventListener(this);
      	
      	ScrollView scroll = (ScrollView)findViewById(R.id.guestbookform_scroll);
		// Scrolls back to the top so a newly loaded page starts at its first row.
		scroll.scrollTo(0, 0);
		
	}

	/**
	 * Fetches page m_Current_PageNum with the auth key and returns the raw result code. Only on
	 * 200 are the data set, total count, page count and page total replaced, so a failure leaves
	 * the previous values, which are null on the first call.
	 */
	private int setReplyListConnection()
	{
		int connection = 0;
		
		Update_ReplyList_Connection = new UpdateReplyList();
		connection = Update_ReplyList_Connection.connect(m_LoginUser_AuthKey, Integer.toString(m_Current_PageNum));
	    if(connection==200)
	    {
	    	Update_ReplyList_DataSet =  Update_ReplyList_Connection.parsedData();	
	        m_ReplyList_New_Count = Update_ReplyList_DataSet.getTot_count();
	        m_Page_Content_Num = Update_ReplyList_DataSet.getCount();
	        m_Total_Page_Num = Update_ReplyList_DataSet.getTot_page();
	    }
	    
	    return connection;
	}
	private void getLoginUserInfo()
	{
		// Casts the context to Activity, so this view must be created with an Activity; missing
		// keys read as empty strings.
		m_LoginUserInfo = ((Activity)m_Context).getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_LoginUser_AuthKey = m_LoginUserInfo.getString("authkey", "");
		m_LoginUser_Cmn =m_LoginUserInfo.getString("cmn", "");

	}
	/**
	 * Dispatches taps: the go-ilchon button opens IlchonForm, the popup's yes button logs out, and
	 * its no button just closes the dialog.
	 */
	public void onClick(View view)
	{
		if(Middle_EmptyText_View==view)
		{
			Intent intent_bell = new Intent(m_Context, GuestBookWriteForm.class);
			((Activity)m_Context).startActivity(intent_bell);
		}
        if(Middle_GoIlchon_Image_View==view)
        {
        	Intent m_Intent = new Intent(m_Context, IlchonForm.class);
            ((Activity)m_Context).startActivity(m_Intent);
        }
        else if(view.getId() == POPUP_YES_BUTTON_ID)
        {
        	// Yes: the dialog closes, auto-login is switched off if it was on, and Minihompy is
        	// started with FLAG_ACTIVITY_CLEAR_TOP before this Activity finishes.
        	m_DialBox.dismiss();
        	boolean autoLoginValue = m_LoginUserInfo.getBoolean("autologin", false);
        	if(autoLoginValue)
        	{
         	   SharedPreferences settings = ((Activity)m_Context).getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
                  SharedPreferences.Editor editor = settings.edit();
                  editor.putBoolean("autologin", false);
                  // commit writes synchronously, so the flag is saved before the next Activity
                  // starts.
                  editor.commit();
                  Intent m_Intent = new Intent(m_Context, Minihompy.class);
                  m_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  ((Activity)m_Context).startActivity(m_Intent);
                  ((Activity)m_Context).finish();    
        	}
        	else
        	{
                Intent m_Intent = new Intent(m_Context, Minihompy.class);
                m_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity)m_Context).startActivity(m_Intent);
                ((Activity)m_Context).finish();    
        	}
        }
        else if(view.getId() == POPUP_NO_BUTTON_ID)
        {
        	m_DialBox.dismiss();
        }
		
	}
	//연 월 페이지 읽어옴
	public void EventListener(String YearNum, String PageNum) {
		// Called by the page control with a year and a page string; "NULL" maps to page 1, and any
		// other value must parse as an int.
		m_YearNum = YearNum;
		if("NULL".equals(PageNum))
		{m_Current_PageNum = 1;}
		else
		{m_Current_PageNum = Integer.parseInt(PageNum);}
		// Rows are cleared before the fetch, so if it fails the table stays empty while the
		// network popup is shown.
		Middle_ReplyList_Table_View.removeAllViews();
		int connection = setReplyListConnection();
		if(connection != CONNETION_CODE_SUCCESS)
		{
			m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(m_Context);
			m_MiniHompyNetPopupManager.setNetPopupView(connection);
			m_MiniHompyNetPopupManager.SetNetPopupEventListener(this);
			return;
		}
        displayComponentView();
		
	}

	/**
	 * Swaps the empty text's background between pressed and normal on a down action versus any
	 * other action; returning false lets the click still be delivered.
	 */
	public boolean onTouch(View view, MotionEvent motion) 
	{
		if(motion.getAction()==MotionEvent.ACTION_DOWN)
		{
			if(Middle_EmptyText_View==view)
			{
				Middle_EmptyText_View.setBackgroundResource(R.drawable.minihompy_bt_non_tap);
			}
			
		}
		else
		{
			if(Middle_EmptyText_View==view)
			{
				Middle_EmptyText_View.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
			}
		}
		return false;
	}
	/**
	 * Any network-popup event finishes the host Activity and leaves this screen.
	 */
	@Override
	public void netPopupEvent(int netEvent) {
		((Activity) m_Context).finish();
	}
}
