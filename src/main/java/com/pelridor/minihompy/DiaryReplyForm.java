/*
 * Shows the replies to one diary entry of a minihompy. onCreate reads the login key and id from
 * shared preferences and the entry's fields from the intent extras, fills the header, and builds
 * the options popup menu. It then loads page "1" through DiaryReplyListTask, which fetches and
 * parses the page on a background thread and adds one row view per reply on the UI thread. Each
 * page change from the page control cancels a running task and starts a new one. Soft keys,
 * buttons and popup entries open other screens and pass the entry's fields on as extras, and the
 * logout entry asks for confirmation first.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.DiaryReplyList;
import com.pelridor.minihompy.component.DiaryTotalList;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.DiaryReplyDataSet;
import com.pelridor.minihompy.parser.IlchonContactDataSet;
import com.pelridor.minihompy.pm.DiaryReply;
import com.pelridor.minihompy.pm.IlchonContact;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * The activity is its own listener for page-control, soft-key, click, popup-menu and net-popup
 * events, and its fields hold the state these handlers share with the background task.
 */
public class DiaryReplyForm extends Activity implements PageControlEventListener, SoftKeyControl.SoftkeyEventListener, View.OnClickListener, PopupMenuWindow.PopupMenuEventListener, MiniHompyNetPopupManager.NetPopupEventListener {
	private PageControl 				m_PageCtrl								= null;
	private RelativeLayout 				m_SoftkeyArea 							= null;
	private SoftKeyControl 				m_SoftKeyCtrl 							= null;
	private TableLayout					m_ReplyList								= null;
	private	ImageButton					m_Undo									= null;
	private	ImageButton					m_Write									= null;
	private	TextView					m_Date									= null;
	private	ImageView					m_WeatherIcon							= null;
	private	ImageView					m_FeelIcon								= null;
	private	TextView					m_Message								= null;
	/**
	 * Filled once in onCreate from the launching intent and passed on unchanged to the write,
	 * delete and detail screens.
	 */
	private String						m_IntentCmn								= null;
	private	String						m_IntentFolderNumber					= null;
	private	String						m_IntentFolderName						= null;
	private	String						m_IntentItem							= null;
	private	String						m_IntentShortMessage					= null;
	private	String						m_IntentDate							= null;
	/**
	 * Bundle.getInt gives 0 when the extra is absent, so a missing weather or feel value arrives
	 * as 0.
	 */
	private int							m_IntentWeather							= 0;
	private int							m_IntentFeel							= 0;
	private String						m_IntentClassName						= null;
	private	DiaryReply					m_DiaryReply							= null;
	private DiaryReplyDataSet			m_DiaryReplyDataSet						= null;
	private IlchonContactDataSet		m_IlchonContactDataSet					= null;
	private String 						m_AuthKey								= null;
	private String 						m_Id									= null;
	private PopupWindow 				m_PopupMenu 							= null;
	private PopupMenuWindow  			m_popwindow 							= null;
	private String[] 					m_PopupString 							= null;
	private LinearLayout				m_Main_Layout							= null;
	private boolean 					m_bIsMyHompy 							= false;
	/**
	 * Page requested by the last diaryListUpdate call, read by doInBackground for the request and
	 * by onPostExecute to move the page control.
	 */
	private String						m_PageNum								= null;
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute, where 200
	 * means the page was loaded.
	 */
	private int                   		m_NetStatus                          	= 0;
	private DiaryReplyListTask			m_Task									= null;
	/**
	 * Created in PopupMenuEvent for logout and dismissed from onClick when either of its buttons
	 * is pressed.
	 */
	private MiddleText 					m_QuestionPopup 						= null;
	private DialMsgBox					m_DialBox								= null;
	private SharedPreferences 			m_LoginInfo 							= null;
	
	/**
	 * Component id given to the logout popup; onClick treats this id as the confirming answer and
	 * 101 as the one that only closes the dialog.
	 */
	private static final int 			POPUP_YES_BUTTON_ID 					= 100;
//------------------------------------------------------------------------------------------------------------------------------------------------
// Call back of overrided function
//------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryreply);
		
		m_ReplyList		= (TableLayout)findViewById(R.id.diary_reply_list);
		m_PageCtrl 		= (PageControl)findViewById(R.id.diary_reply_pagecontrol);
		m_SoftkeyArea 	= (RelativeLayout)findViewById(R.id.diary_reply_softkey);
		m_Main_Layout	= (LinearLayout)findViewById(R.id.diary_reply_layout);
		m_Undo			= (ImageButton)findViewById(R.id.diary_reply_undo);
		m_Write			= (ImageButton)findViewById(R.id.diary_reply_write);
		m_Date			= (TextView)findViewById(R.id.diary_reply_date);
		m_WeatherIcon	= (ImageView)findViewById(R.id.diary_reply_weather);
		m_FeelIcon		= (ImageView)findViewById(R.id.diary_reply_feel);
		m_Message		= (TextView)findViewById(R.id.diary_reply_message);
		
		m_Undo.setOnClickListener(this);
		m_Write.setOnClickListener(this);
		m_Message.setOnClickListener(this);
		
		// Missing values default to an empty string.
		m_LoginInfo  	= getSharedPreferences("cylogindata",Context.MODE_PRIVATE);
		m_AuthKey		= m_LoginInfo.getString("authkey","");
		m_Id			= m_LoginInfo.getString("mainid", "");

		Intent intent 				= getIntent();
		Bundle extras 				= intent.getExtras();
		m_IntentCmn					= extras.getString("Cmn");
		m_IntentFolderNumber		= extras.getString("FolderNumber");
		m_IntentFolderName 			= extras.getString("FolderName");
		m_IntentItem				= extras.getString("Item");
		String temp 				= extras.getString("Message");
		// Keeps at most the first 50 characters: an 80-character message becomes its first 50, a
		// 30-character one stays whole, and null stays null so the default text below applies.
		if( null != temp ) {
			if( 50 > temp.length() ) {
				m_IntentShortMessage 	= temp;
			}
			else {
				m_IntentShortMessage 	= temp.substring(0, 50);	
			}
		}
		m_IntentDate				= extras.getString("Date");
		m_IntentWeather				= extras.getInt("Weather");
		m_IntentFeel				= extras.getInt("Feel");
		m_IntentClassName			= extras.getString("ClassName");
		
		m_DiaryReply				= new DiaryReply();
		m_Date.setText(m_IntentDate);
		
		DiaryTotalList.weatherIcon(m_WeatherIcon, m_IntentWeather);
		DiaryTotalList.feelIcon(m_FeelIcon, m_IntentFeel);

		// A missing or empty message is replaced by the resource placeholder text, and that text
		// is what gets forwarded to the other screens.
		if(null == m_IntentShortMessage || m_IntentShortMessage.equals("")) {	
			m_IntentShortMessage = (String) this.getResources().getText(R.string.diary_reply_message);
		}
		m_Message.setText(m_IntentShortMessage);
		m_Message.setLineSpacing(0, 1.5f);
		
		m_bIsMyHompy = Utils.IsMyHompy(this, m_IntentCmn);

		// Created before either branch so the UI-thread callback below can build the menu from the
		// same window object.
		m_popwindow = new PopupMenuWindow(this);
		m_popwindow.SetPopupMenuEventListener(this);

		if (m_bIsMyHompy)
		{
			//자신의 미니홈피인 경우..
			m_PopupString	= this.getResources().getStringArray(R.array.diary_reply_option_view);
		
			m_PopupMenu 	= m_popwindow.MakePopupMenu(m_PopupString);
		}
		else
		{
		    final IlchonContact ilchonContact = new IlchonContact();
		    // For another user's minihompy, the menu is built only after the contact lookup
		    // returns 200. The lookup runs on a worker thread, so the screen does not wait for the
		    // server, and the menu is built back on the UI thread. Until then, and on any other
		    // status, m_PopupMenu stays null, and the "more" soft key does nothing.
		    new Thread(new Runnable() {
		    	public void run() {
		    		final int status = ilchonContact.connect(DiaryReplyForm.this, m_AuthKey, m_IntentCmn);
		    		runOnUiThread(new Runnable() {
		    			public void run() {
							if (200 == status)
							{
								m_IlchonContactDataSet = ilchonContact.parsedData();
								
								String name = m_IlchonContactDataSet.getProfile_name();
								
								//자신의 미니홈피가 아닌 경우..				
								m_PopupString	= DiaryReplyForm.this.getResources().getStringArray(R.array.diary_reply_option_view_other);
								
								
								// Prefixes the profile name to every entry except the first and
								// the last two: with 7 entries, indices 1 to 4 get the name and 0,
								// 5 and 6 keep their text.
								for(int i = 1 ; i < m_PopupString.length - 2 ; ++i)
								{
									m_PopupString[i] = name + m_PopupString[i];
								}
								
								m_PopupMenu 	= m_popwindow.MakePopupMenu(m_PopupString);
							}
		    			}
		    		});
		    	}
		    }).start();
		}

		m_PageCtrl.SetEventListener(this);

		m_SoftKeyCtrl = Utils.softKey(this, m_IntentCmn);
		m_SoftkeyArea.addView(m_SoftKeyCtrl);
		// The page number is carried as a string, matching what the page control reports back.
		diaryListUpdate("1");
	}

	/**
	 * Records the page before starting the task, because the task reads m_PageNum instead of
	 * taking a parameter. A new task instance is built each time since an AsyncTask can execute
	 * only once.
	 */
	private void diaryListUpdate(String pageNum) {
		m_PageNum = pageNum;
		// Only a task in the RUNNING state is cancelled; cancel(true) also means AsyncTask calls
		// onCancelled rather than onPostExecute for it.
		if(m_Task != null && m_Task.getStatus() == AsyncTask.Status.RUNNING) { 
			m_Task.cancel(true);
			m_Task = null;
		}
		m_Task = new DiaryReplyListTask();
		m_Task.execute();
	}

	@Override
	public void EventListener(String yearNum, String pageNum) {
		// Hidden while the new page loads; onPostExecute makes it visible again only when the load
		// returns 200.
		m_PageCtrl.setVisibility(View.GONE);
		diaryListUpdate(pageNum);
	}

	@Override
	public void SoftKeyEvent(int resid) {
		switch(resid) {
			case R.drawable.bt_softkey_myhomepy:
				finish();
				Intent MyHompyintent = new Intent(DiaryReplyForm.this, MyMinihompyForm.class);
				MyHompyintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyHompyintent.putExtra("MainId", m_Id);
				startActivity(MyHompyintent);
			break;
				
			case R.drawable.bt_softkey_mycyworld:
				finish();
				Intent MyCyWorldintent = new Intent(DiaryReplyForm.this, MycyworldMainForm.class);
				MyCyWorldintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(MyCyWorldintent);
			break;
				
			case R.drawable.bt_softkey_neighborhood:
				finish();
				Intent NeighborHoodintent = new Intent(DiaryReplyForm.this, IlchonForm.class);
				startActivity(NeighborHoodintent);
			break;
				
			case R.drawable.common_softkey_bt_list_more:
				// For another user's minihompy the menu may still be null here, so the key is
				// ignored until the contact lookup has built it.
				if(m_PopupMenu != null) m_PopupMenu.showAtLocation(m_Main_Layout, Gravity.NO_GRAVITY, 0, 0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.diary_reply_undo:
				finish();
			break;
			
			// Passes the entry's item number twice, as Item and as ParentSeq, along with the
			// header fields so the write screen can show the same entry.
			case R.id.diary_reply_write:
			{
				Intent intent = new Intent(this, DiaryReplyWriteForm.class);
				intent.putExtra("Cmn", m_IntentCmn);
				intent.putExtra("Title", getResources().getText(R.string.diary_reply_write));
				intent.putExtra("FolderNumber", m_IntentFolderNumber);
				intent.putExtra("FolderName", m_IntentFolderName);
				intent.putExtra("Item", m_IntentItem);
				intent.putExtra("ParentSeq", m_IntentItem);
				intent.putExtra("Message", m_IntentShortMessage);
				intent.putExtra("Date", m_IntentDate);
				intent.putExtra("Weather", m_IntentWeather);
				intent.putExtra("Feel", m_IntentFeel);
				intent.putExtra("ClassName", m_IntentClassName);
				startActivity(intent);
			}
			break;
			
			// Opens the detail view of the same entry, identified by cmn, folder number and item.
			case R.id.diary_reply_message:
			{
				//일기의 데일리 뷰어로 가야 함..
				Intent intent = new Intent(this, DiaryDetailViewForm.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Cmn", 				m_IntentCmn);
				intent.putExtra("FolderNumber",		m_IntentFolderNumber);
				intent.putExtra("Item",				m_IntentItem);
				startActivity(intent);
			}
			break;
			
			// Both branches dismiss the dialog, go back to the Minihompy screen with CLEAR_TOP and
			// finish; the only difference is that auto-login is switched off first when it was on.
			case POPUP_YES_BUTTON_ID:
			{
			    boolean bIsAutoLogin = m_LoginInfo.getBoolean("autologin",false);
			    m_DialBox.dismiss();
			        
			    if(bIsAutoLogin)
			    {
			        // Same preference file as m_LoginInfo; commit writes the change synchronously
			        // before the next screen starts.
			        SharedPreferences settings  = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("autologin", false);
					editor.commit();
					
					Intent intent = new Intent(this, Minihompy.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
			    }
			    else
			    {
			        Intent intent = new Intent(this, Minihompy.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
			    }
			}
		    break;
		    
			// The other answer of the logout popup only closes the dialog.
			case 101:
			{
				m_DialBox.dismiss();
			}
			break;
		}
	}	
	
	@Override
	public void PopupMenuEvent(View view, int PopupIndex) {
		Intent intent = null;

		switch( PopupIndex ) {
			case 0: { // 삭제
				// The delete screen gets the same entry fields as the write screen so it can
				// rebuild the header.
				intent = new Intent(this, DiaryReplyDeleteForm.class);
				intent.putExtra("Cmn", m_IntentCmn);
				intent.putExtra("FolderNumber",    m_IntentFolderNumber);
				intent.putExtra("FolderName",      m_IntentFolderName);
				intent.putExtra("Item",            m_IntentItem);
				intent.putExtra("Message",		   m_IntentShortMessage );
				intent.putExtra("Date",			   m_IntentDate );
				intent.putExtra("Weather",		   m_IntentWeather );
				intent.putExtra("Feel",			   m_IntentFeel );
				intent.putExtra("ClassName",	   m_IntentClassName );
			}
			break;

			case 1: { // 미니홈피
				// Cases 1 to 4 open parts of the viewed minihompy, each keyed by m_IntentCmn under
				// the extra name that screen reads.
				intent = new Intent(this, MyMinihompyForm.class);
				intent.putExtra("MainId", m_IntentCmn);
			}
			break;

			case 2: { // 사진첩
				intent = new Intent(this, PhotoFolderFolderView.class);
				intent.putExtra("OtherCMN", m_IntentCmn);
			}
			break;

			case 3: { // 방명록
				intent = new Intent(this, GuestBookForm.class);
				intent.putExtra("visitbook_Cmn", m_IntentCmn );
			}
			break;

			case 4: { // 다이어리
				intent = new Intent(this, DiaryTotalForm.class);
				intent.putExtra("Cmn", m_IntentCmn);
			}
			break;

			case 5: { // 버전정보
				intent = new Intent(this, VersionInfoForm.class);

			}
			break;
				// 로그아웃
			case 6 : 
			{
				// The logout question is a MiddleText component shown inside a DialMsgBox; its
				// click listener is this activity, so the answers arrive in onClick.
				m_QuestionPopup 	= new MiddleText(this);
				
				String[]	buttonTexts 								= {"예","아니요"};

				m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));                                                                                              
				m_QuestionPopup.setCompClickListener(this);                                                            
				m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext),                                              
						                       (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24),
						                       (int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
											                 Color.BLACK,                                 
												             Gravity.CENTER,                              
													         R.drawable.popup_background_middle);  
				m_QuestionPopup.setButtonText(buttonTexts); 
				m_QuestionPopup.setButtontype(1);
				m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
				m_QuestionPopup.displayPopup();
			        
			    m_DialBox 	= new DialMsgBox(this);                                                                                          
				m_DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);                                                                
				m_DialBox.show();
				// Returns before the shared tail because this case builds no intent.
				return;
			}
		}

		// Shared tail for cases 0 to 5.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}	

//------------------------------------------------------------------------------------------------------------------------------------------------
// AsyncTask class
//------------------------------------------------------------------------------------------------------------------------------------------------
	private class DiaryReplyListTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Each task owns its own dialog and list of row views; rows are built in doInBackground
		 * and attached one by one in onProgressUpdate.
		 */
		private ProgressDialog 			Dialog = new ProgressDialog(DiaryReplyForm.this);
		private ArrayList<DiaryReplyList> 	diaryReplyList = new ArrayList<DiaryReplyList>();

		@Override
		protected void onPreExecute() {
			// The request and the parsing of its result run in doInBackground. The loading dialog
			// shows meanwhile, and onPostExecute dismisses it whatever the status.
			m_ReplyList.removeAllViews();
			Dialog.setMessage("Loading...");
			Dialog.show();
		}

		@Override
		protected void onPostExecute(Void unused) {
			// On any other status only the dialog is dismissed, so the list stays empty and the
			// page control stays hidden.
			if (200 == m_NetStatus) {
				m_PageCtrl.SetPageControlInfo(m_DiaryReplyDataSet.getTot_page());
				m_PageCtrl.setVisibility(View.VISIBLE);
				m_PageCtrl.MoveToPage(m_PageNum);
			}
			Dialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// Blocking network request for the current page; the page number comes from m_PageNum
			// set by diaryListUpdate.
			m_NetStatus = m_DiaryReply.connect(DiaryReplyForm.this, m_AuthKey, m_IntentCmn, m_IntentFolderNumber, m_IntentItem, m_PageNum);
			if (200 == m_NetStatus) {
				m_DiaryReplyDataSet = m_DiaryReply.parsedData();
				// The reply count is read once and also serves as the end index for isEndLine.
				final int replySize = m_DiaryReplyDataSet.getDiaryComment().size();
				for(int i = 0 ; i < replySize ; ++i) {
					DiaryReplyList diaryReplyListNew = new DiaryReplyList(DiaryReplyForm.this);
					// Each row is marked as a title when the reply is its own parent and as an end
					// line when the next reply has a different parent or it is the last one.
					// Example with parents [5,5,8] and seqs [5,6,8]: row 0 is a title but not an
					// end, row 1 is an end only, and row 2 is both.
					diaryReplyListNew.diaryReplyListInit(i, 
							             m_IntentFolderNumber, 
							             m_IntentFolderName, 
							             m_IntentItem, 
							             m_DiaryReplyDataSet.getDiaryComment().get(i), 
							             m_IntentShortMessage, 
							             m_IntentDate, 
							             m_IntentWeather, 
							             m_IntentFeel, 
							             isTitle(i), 
							             isEndLine(i, i + 1, replySize), 
							             m_IntentCmn, 
							             m_IntentClassName);
					diaryReplyList.add(diaryReplyListNew);
					// Publishing the index lets the UI thread attach the row just built, so rows
					// appear in the order the server sent them.
					publishProgress(i);
				}
			}
			return null;
		}
		
		@Override
		public void onProgressUpdate(Integer... listIndex) {
			// Attaches the row at the published index, which always exists because it is added to
			// the list before being published.
			m_ReplyList.addView(diaryReplyList.get(listIndex[0]));
		}
	}

	/**
	 * A reply is a thread head when its parent sequence equals its own sequence; both are compared
	 * as strings.
	 */
	private boolean isTitle(int index) {
		String 	parent = m_DiaryReplyDataSet.getDiaryComment().get(index).getDiary_parent_reply_seq();
		String	seq    = m_DiaryReplyDataSet.getDiaryComment().get(index).getDiary_reply_seq();

		return parent.equals(seq);
	}

	/**
	 * The caller always passes comparFirst + 1 as compareSecond, so reaching endIndex means
	 * comparFirst is the last reply and closes its group.
	 */
	private boolean isEndLine(int comparFirst, int compareSecond, int endIndex) {
		String parent = m_DiaryReplyDataSet.getDiaryComment().get(comparFirst).getDiary_parent_reply_seq();
		
		if( compareSecond == endIndex) {
			return true;
		}
		else {
			String parent1 = m_DiaryReplyDataSet.getDiaryComment().get(compareSecond).getDiary_parent_reply_seq();
			
			return !parent.equals(parent1);
		}
	}
	
	@Override
	public void netPopupEvent(int netEvent) {
		finish();
	}
}
