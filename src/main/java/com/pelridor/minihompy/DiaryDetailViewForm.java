/*
 * Shows one diary entry from the mini-homepage identified by the Cmn extra. Each onResume first
 * fetches the owner's contact profile on the calling thread and builds the option popup with the
 * owner's name prefixed. It then adds the soft key bar and starts DiaryTotalListTask. That task
 * fetches the entry in the background, builds one TextView or ImageView per message part and
 * publishes each index, so onProgressUpdate adds the views on the UI thread and fills the header
 * once. Both requests write m_NetStatus, and 200 is the only status that continues. Taps on
 * images, the reply button, the soft keys and the popup menu open other forms or the logout
 * prompt.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.Button4TextView;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.DiaryTotalList;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.DiaryDetailDataSet;
import com.pelridor.minihompy.parser.IlchonContactDataSet;
import com.pelridor.minihompy.pm.DiaryDetail;
import com.pelridor.minihompy.pm.IlchonContact;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * The five listener interfaces all route back into this activity: image and logout-prompt clicks
 * to onClick, menu picks to PopupMenuEvent, reply touches to ButtonEventListener, soft keys to
 * SoftKeyEvent and network popups to netPopupEvent.
 */
public class DiaryDetailViewForm extends Activity implements SoftKeyControl.SoftkeyEventListener, View.OnClickListener, PopupMenuWindow.PopupMenuEventListener, Button4TextView.Button4TextViewEvent, MiniHompyNetPopupManager.NetPopupEventListener{
	private RelativeLayout m_SoftkeyArea				= null;
	private SoftKeyControl m_SoftKeyCtrl				= null;
	private Button4TextView m_ReplayBt					= null; 
	private TableLayout m_ContentsLayout				= null;
	private TextView m_Title							= null;
	private ImageButton m_Undo							= null;
	private ImageButton m_List							= null;
	private TextView m_Date								= null;
	private TextView m_Time								= null;
	private ImageView m_WeatherIcon						= null;
	private ImageView m_FeelIcon						= null;
	private TextView m_Feel								= null;
	/**
	 * Cmn, FolderNumber and Item come from the launching intent; they are reused on every resume
	 * to reload the entry and are forwarded to the reply forms.
	 */
	private String m_IntentCmn							= null;
	private String m_IntentFolderNumber					= null;
	private String m_IntentItem							= null;
	private DiaryDetail m_DiaryDetail					= null;
	private DiaryDetailDataSet m_DiaryDetailDataSet		= null;
	private IlchonContact m_IlchonContact				= null;
	private IlchonContactDataSet m_IlchonContactDataSet	= null;
	
	private String m_AuthKey							= null;
	private String m_Id									= null;
	
	private PopupWindow m_PopupMenu						= null;
	private PopupMenuWindow m_popwindow					= null;
	/**
	 * Menu labels, built anew on each successful resume; index positions must match the cases in
	 * PopupMenuEvent.
	 */
	private String[] m_PopupString						= null;
	
	private LinearLayout m_Main_Layout					= null;
	private LinearLayout m_ContentLayout				= null;
	
	/**
	 * True until the first progress update fills the header; onResume sets it back so a reload
	 * fills the header again.
	 */
	private boolean m_DefaultMenuFlag					= true;
	
	/**
	 * Status of the most recent request, written by the contact request in onResume and by the
	 * detail request in doInBackground.
	 */
	private int m_NetStatus								= 0;
	/**
	 * Copies of the arguments to DiaryDetailViewUpdate, read by doInBackground for the detail
	 * request.
	 */
	private String m_Item								= null;
	private String m_FolerNumber						= null;
	private DiaryTotalListTask m_Task					= null;
	
	private MiddleText m_QuestionPopup					= null;
	private DialMsgBox DialBox							= null;
	
	// id of the "yes" button in the logout popup
	private static final int POPUP_YES_BUTTON_ID = 100;
	
	private SharedPreferences m_loginInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diarydetailview);
		
		m_loginInfo = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
		m_SoftkeyArea			= (RelativeLayout)findViewById(R.id.diary_detail_softkey);
		m_ReplayBt 				= (Button4TextView)findViewById(R.id.diary_detail_list_reply_button);
		m_ContentsLayout		= (TableLayout)findViewById(R.id.diary_detail_list_contents);
		m_Main_Layout			= (LinearLayout)findViewById(R.id.diary_detail_layout);
		m_ContentLayout			= (LinearLayout)findViewById(R.id.diary_detail_contents_list);
		m_Title					= (TextView)findViewById(R.id.diary_detail_title);
		m_Undo					= (ImageButton)findViewById(R.id.diary_detail_undo);
		m_List					= (ImageButton)findViewById(R.id.diary_detail_list);
		m_Date					= (TextView)findViewById(R.id.diary_detail_date);
		m_Time					= (TextView)findViewById(R.id.diary_detail_time);
		m_WeatherIcon			= (ImageView)findViewById(R.id.diary_detail_weathericon);
		m_Feel					= (TextView)findViewById(R.id.diary_detail_feel);
		m_FeelIcon				= (ImageView)findViewById(R.id.diary_detail_feelicon);

		m_Undo.setOnClickListener(this);
		m_List.setOnClickListener(this);

		SharedPreferences loginInfo = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
		m_AuthKey = loginInfo.getString("authkey", "");
		m_Id = loginInfo.getString("mainid", "");

		Intent intent = getIntent();	
		Bundle extras = intent.getExtras();
		// getExtras is dereferenced directly, so every launcher must attach the three extras.
		m_IntentCmn = extras.getString("Cmn");
		m_IntentFolderNumber = extras.getString("FolderNumber");
		m_IntentItem = extras.getString("Item");

		m_DiaryDetail = new DiaryDetail();
		m_IlchonContact = new IlchonContact();

		Utils.replyBtInit(m_ReplayBt, this);
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Everything is rebuilt on every resume, so old entry views are cleared first; returning
		// from a reply form therefore shows a fresh reply count.
		m_ContentsLayout.removeAllViews();
		m_DefaultMenuFlag = true;
		// Runs on the UI thread; any status other than 200 returns before the soft keys, popup
		// menu and entry are set up.
		m_NetStatus = m_IlchonContact.connect(this, m_AuthKey, m_IntentCmn);
		if(200 == m_NetStatus)
		{
			m_IlchonContactDataSet = m_IlchonContact.parsedData();
			/***************************************
			 * Prefix the owner's name to the option menu items
			 ***************************************/
			String name = m_IlchonContactDataSet.getProfile_name();
			m_PopupString = getResources().getStringArray(R.array.diary_total_option_view_other);
			
			// Only the last two labels are left without the owner's name; with six labels, indices
			// 0 to 3 get the prefix and 4 and 5 (version info and logout) stay as they are.
			for(int i = 0; i < m_PopupString.length - 2; i++)
			{
				m_PopupString[i] = name + m_PopupString[i];
			}
			m_popwindow = new PopupMenuWindow(this);
			m_popwindow.SetPopupMenuEventListener(this);
			m_PopupMenu = m_popwindow.MakePopupMenu(m_PopupString);
		}
		else
		{
			return;
		}
		
		m_SoftKeyCtrl = Utils.softKey(this, m_IntentCmn);
		m_SoftkeyArea.addView(m_SoftKeyCtrl);
		m_ContentLayout.setVisibility(View.GONE);
		DiaryDetailViewUpdate(m_IntentFolderNumber, m_IntentItem);
	}

	/**
	 * Stores the folder number and item in fields for doInBackground, cancels a task that is still
	 * running and starts a new one, because an AsyncTask instance can be executed only once.
	 */
	private void DiaryDetailViewUpdate(String folerNumber, String Item) {
		m_FolerNumber = folerNumber;
		m_Item = Item;
		
		if(m_Task != null && m_Task.getStatus() == AsyncTask.Status.RUNNING) {
			m_Task.cancel(true);
			m_Task = null;
		}
		m_Task = new DiaryTotalListTask();
		m_Task.execute();
	}

	/********************************
	 * Image Button Click Event
	 ********************************/
	public void onClick(View arg0) {
		// Besides the two header buttons and the logout prompt ids, any other id belongs to an
		// entry image.
		switch(arg0.getId())
		{
		case R.id.diary_detail_undo: 	
			finish();
			break;
		case R.id.diary_detail_list:
			Intent Intent_DiaryTotalForm = new Intent(this, DiaryTotalForm.class);
			Intent_DiaryTotalForm.putExtra("Cmn", m_IntentCmn);
			startActivity(Intent_DiaryTotalForm);
			break;
		// Clears the autologin flag if it was set; both branches then return to the login activity
		// with CLEAR_TOP and close this one.
		case 100 : 
			boolean result_value = m_loginInfo.getBoolean("autologin", false);
				DialBox.dismiss();
				if(result_value)
				{
					SharedPreferences Settings = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
					SharedPreferences.Editor ed = Settings.edit();
					ed.putBoolean("autologin", false);
					ed.commit();
					
					Intent login = new Intent(this, com.pelridor.minihompy.Minihompy.class);
					login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(login);
					finish();

				}
				else
				{
					Intent login = new Intent(this, com.pelridor.minihompy.Minihompy.class);
					login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(login);
					finish();
				}
			
			break;
		case 101 : 
			DialBox.dismiss();
			break;
		default:
			// Image views get their message index as id in doInBackground, so get(id) returns the
			// image part whose content is the image path passed to the viewer.
			String ImagePath = ((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(arg0.getId())).getContent();
			Intent ImageView = new Intent(this,DiaryImageViewForm.class);
			ImageView.putExtra("Image", ImagePath);
			startActivity(ImageView);
		}
	}

	/********************************
	 * Option Menu Controller
	 ********************************/
	public void PopupMenuEvent(View v, int index) {
		// The index is the position in m_PopupString; the first four targets receive the owner's
		// Cmn under the extra key each form reads.
		Intent Intent_ForumActivity = null;
		switch(index)
		{
		case 0:
			Intent_ForumActivity = new Intent(this, MyMinihompyForm.class);
			Intent_ForumActivity.putExtra("MainId", m_IntentCmn);
			Intent_ForumActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Intent_ForumActivity);
			break;
		case 1:
			Intent_ForumActivity = new Intent(this, PhotoFolderFolderView.class);
			Intent_ForumActivity.putExtra("OtherCMN", m_IntentCmn);
			startActivity(Intent_ForumActivity);
			break;
		case 2:
			Intent_ForumActivity = new Intent(this, GuestBookForm.class);
			Intent_ForumActivity.putExtra("visitbook_Cmn", m_IntentCmn);
			Intent_ForumActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Intent_ForumActivity);
			break;
		case 3:
			Intent_ForumActivity = new Intent(this, DiaryTotalForm.class);
			Intent_ForumActivity.putExtra("Cmn", m_IntentCmn);
			Intent_ForumActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Intent_ForumActivity);
			break;
		case 4:
			Intent_ForumActivity = new Intent(this, VersionInfoForm.class);;
			Intent_ForumActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Intent_ForumActivity);
			break;
		// The prompt's buttons report to onClick through setCompClickListener, and that handler
		// dismisses DialBox, so DialBox must be assigned before any button can be pressed.
		case 5:
			/*********************************
			 * logout
			 *********************************/
			m_QuestionPopup = new MiddleText(this);
			// The two button labels of the prompt.
			String file1[] = { "\uc608", "\uc544\ub2c8\uc694"};
			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText
			(
					getResources().getString(R.string.logoutcontext), 
					(int)getResources().getDimension(R.dimen.ilchonrequest_Font_24),
					(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), 
					Color.BLACK,
					Gravity.CENTER, 
					R.drawable.popup_background_middle
			);
			m_QuestionPopup.setButtonText(file1);
			m_QuestionPopup.setButtontype(1);
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			
			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0 ,0, 0, 0);
			DialBox.show();
			break;
		}
	}
	
	 /********************************
	 * Reply Button Touch Event
	 ********************************/
	public void ButtonEventListener(View v, MotionEvent event) {
		// Acts only on ACTION_UP. With zero replies it opens the write form with the entry's
		// sequence as parent; otherwise it opens the reply list. Both forms get the date, weather
		// and face codes and a text excerpt.
		switch(event.getAction())
		{
		case MotionEvent.ACTION_UP :
			if(m_DiaryDetailDataSet.getReply_cnt() == 0)
			{
				Intent Intent_DiaryReplyWriteForm = new Intent(this, DiaryReplyWriteForm.class);
				Intent_DiaryReplyWriteForm.putExtra("Title", getResources().getText(R.string.diary_reply_write));
				Intent_DiaryReplyWriteForm.putExtra("ParentSeq", m_DiaryDetailDataSet.getDiary_seq());
				Intent_DiaryReplyWriteForm.putExtra("Cmn", m_IntentCmn);
				Intent_DiaryReplyWriteForm.putExtra("FolderNumber", m_IntentFolderNumber);
				Intent_DiaryReplyWriteForm.putExtra("Item", m_IntentItem);
				// Only the first ten characters of the write date are passed; the header likewise
				// treats them as the date and takes the time from index 11.
				Intent_DiaryReplyWriteForm.putExtra("Date", m_DiaryDetailDataSet.getDiary_write_date().substring(0, 10));
				Intent_DiaryReplyWriteForm.putExtra("Weather", m_DiaryDetailDataSet.getDiary_weather_cd());
				Intent_DiaryReplyWriteForm.putExtra("Feel", m_DiaryDetailDataSet.getDiary_face_cd());
				
				// Picks the first text part (type 1) that is still non-empty after newlines are
				// removed; e.g. parts [image, "\n", "hi\nyou"] give "hiyou". If no text part
				// exists, Message stays null; if all are blank, it ends as "".
				int arraySize = m_DiaryDetailDataSet.getDiary_message().size();
				String Message = null;
				for(int i = 0; i < arraySize; i++)
				{
					if(1 == ((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContentType())
					{
						Message = ((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContent().replaceAll("\n", "");
						if(!Message.equals(""))
						{	
							break;
						}
					}
				}
				
				Intent_DiaryReplyWriteForm.putExtra("Message", Message);
				Intent_DiaryReplyWriteForm.putExtra("ClassName", "DiaryDetailViewForm");
				startActivity(Intent_DiaryReplyWriteForm);
			} 
			else
			{
				Intent Intent_DiaryReplyForm = new Intent(this, DiaryReplyForm.class);
				Intent_DiaryReplyForm.putExtra("Cmn", m_IntentCmn);
				Intent_DiaryReplyForm.putExtra("FolderNumber", m_IntentFolderNumber);
				Intent_DiaryReplyForm.putExtra("Item", m_IntentItem);
				Intent_DiaryReplyForm.putExtra("Date", m_DiaryDetailDataSet.getDiary_write_date().substring(0, 10));
				Intent_DiaryReplyForm.putExtra("Weather", m_DiaryDetailDataSet.getDiary_weather_cd());
				Intent_DiaryReplyForm.putExtra("Feel", m_DiaryDetailDataSet.getDiary_face_cd());
				int arraySize = m_DiaryDetailDataSet.getDiary_message().size();
				String Message = null;
				for(int i = 0; i < arraySize; i++)
				{
					if(1 == ((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContentType())
					{
						Message = ((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContent().replaceAll("\n", "");
						if(!Message.equals(""))
						{
							break;
						}
					}
				}
				Intent_DiaryReplyForm.putExtra("Message", Message);
				Intent_DiaryReplyForm.putExtra("ClassName", "DiaryDetailViewForm");
				startActivity(Intent_DiaryReplyForm);
			}
			break;
		}
	}
	
	/**
	 * The index is the drawable id of the pressed key. The first four keys close this screen and
	 * open a section; they pass m_Id, the logged-in user's id, rather than the owner's Cmn.
	 */
	public void SoftKeyEvent(int index)
	{
		switch(index)
		{
		case R.drawable.bt_softkey_myhomepy:
			finish();
			Intent Intent_Main = new Intent(this, MyMinihompyForm.class);
			Intent_Main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Intent_Main.putExtra("MainId", m_Id);
			startActivity(Intent_Main);
			break;
		case R.drawable.bt_softkey_neighborhood :	
			finish();
			Intent Intent_IlchonForm = new Intent(this, IlchonForm.class);
			startActivity(Intent_IlchonForm);
			break;
		case R.drawable.bt_softkey_mycyworld :
			
			finish();
			Intent Intent_MycyworldMainForm = new Intent(this, MycyworldMainForm.class);
			Intent_MycyworldMainForm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Intent_MycyworldMainForm);
			break;
		case R.drawable.bt_softkey_myblog :
			finish();
			Intent Intent_MiniBlogForm = new Intent(this, MiniBlogForm.class);
			Intent_MiniBlogForm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Intent_MiniBlogForm.putExtra("MainId", m_Id);
			startActivity(Intent_MiniBlogForm);
			break;
		case R.drawable.common_softkey_bt_list_more :
			// Shows the popup built in onResume over the main layout.
			m_PopupMenu.showAtLocation(m_Main_Layout, Gravity.NO_GRAVITY, 0, 0);
			break;		
		}	
	} 
	
	/**
	 * Loads the entry off the UI thread and feeds the finished views to the UI one part at a time
	 * through publishProgress.
	 */
	private class DiaryTotalListTask extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog Dialog = new ProgressDialog(DiaryDetailViewForm.this);
		/**
		 * Views built in doInBackground, appended in order; onProgressUpdate looks them up by the
		 * first published value.
		 */
		private ArrayList<View> diaryContents = new ArrayList<View>();
		protected void onPreExecute() {
			// The loading dialog is shown while the detail request runs in doInBackground, and
			// onPostExecute dismisses it whatever the status.
			Dialog.setMessage("Loading...");
			Dialog.show();
		}

		protected void onPostExecute(Void result) {
			// The reply button shows the "no comment" images and no text at zero replies,
			// otherwise the count as text.
			if(200 == m_NetStatus)
			{
				if(m_DiaryDetailDataSet.getReply_cnt() == 0)
				{
					m_ReplayBt.SetButtonImg(R.drawable.minihompy_bt_comment_no_nor, R.drawable.minihompy_bt_comment_no_tap);
					m_ReplayBt.SetText("");
				}
				else
				{
					m_ReplayBt.SetButtonImg(R.drawable.minihompy_bt_comment_2_nor, R.drawable.minihompy_bt_comment_2_tap);
					m_ReplayBt.SetText(String.valueOf(m_DiaryDetailDataSet.getReply_cnt()));
				}
			}
			Dialog.dismiss();
		}

		protected Void doInBackground(Void... Params) {
			// Uses the folder and item stored by DiaryDetailViewUpdate; any status other than 200
			// leaves the data set unchanged and builds no views.
			m_NetStatus = m_DiaryDetail.connect(DiaryDetailViewForm.this, m_AuthKey, m_IntentCmn, m_FolerNumber, m_Item);
			if(200 == m_NetStatus)
			{
				m_DiaryDetailDataSet = m_DiaryDetail.parsedData();
				int arraySize = m_DiaryDetailDataSet.getDiary_message().size();
				int ArrayNumber = 0;
				for(int i = 0; i < arraySize; i++)
				{
					if(((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContentType() == 0) {
						ArrayNumber++;
					}
				}
				
				// content type 1 is text, 0 is an image
				for(int i = 0; i < arraySize; i++)
				{
					if(1 == ((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContentType())
					{
						TextView diaryTitle = new TextView(DiaryDetailViewForm.this);
						diaryTitle.setText((CharSequence)((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContent());
						diaryTitle.setTextSize(15.984f);
						diaryTitle.setTextColor(Color.rgb(26, 27, 28));
						diaryTitle.setLineSpacing(0, (float) 1.5);
						
						diaryContents.add(diaryTitle);
						publishProgress(i, 1);
					} 
					else if (((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContentType() == 0)
					{
						ImageView contentsImage = new ImageView(DiaryDetailViewForm.this);
						// When no bitmap comes back, the loading icon is shown instead.
						Bitmap bitCon = Utils.getResizedImageData(
								getApplicationContext(), 
								((DiaryDetailDataSet.DiaryMessage)m_DiaryDetailDataSet.getDiary_message().get(i)).getContent(), 
								620,
								450, 
								0
						);
						
						if(bitCon != null)
						{
							contentsImage.setImageBitmap(bitCon);
						}
						else
						{
							contentsImage.setImageResource( R.drawable.common_loading_big_icon);
						}
						
						contentsImage.setPadding(0, 0, 0, 18);
						// This id lets onClick map a tap back to the message part.
						contentsImage.setId(i);
						contentsImage.setOnClickListener(DiaryDetailViewForm.this);
						diaryContents.add(contentsImage);
						// The second value marks the view kind: 0 for an image, 1 for text.
						publishProgress(i, 0);
					}
					
					System.gc();
				}
				
			} 
			else
			{
				return null;
			}
			return null;
		}
		
		/**
		 * The first update of each load fills the header: writer name at 32 px absolute size
		 * followed by the title suffix at 20 px, date from the first ten characters, time from
		 * index 11 on. A face code of 0 clears the feel text and sets no icon.
		 */
		public void onProgressUpdate(Integer... listIndex) { 
			if(m_DefaultMenuFlag){
				m_ContentLayout.setVisibility(View.VISIBLE);
				m_Title.setText("");
				SpannableStringBuilder sp1 = new SpannableStringBuilder(m_DiaryDetailDataSet.getDiary_writer_nm());
				SpannableStringBuilder sp2 = new SpannableStringBuilder(getResources().getString(R.string.diary_detail_title));
				sp1.setSpan(new AbsoluteSizeSpan(32), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp2.setSpan(new AbsoluteSizeSpan(20), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_Title.append(sp1);
				m_Title.append(sp2);
				m_Date.setText(m_DiaryDetailDataSet.getDiary_write_date().substring(0, 10));
				m_Time.setText(m_DiaryDetailDataSet.getDiary_write_date().substring(11));
				DiaryTotalList.weatherIcon(m_WeatherIcon, m_DiaryDetailDataSet.getDiary_weather_cd());
				if(m_DiaryDetailDataSet.getDiary_face_cd() == 0) {
					m_Feel.setText("");
				} else {
					DiaryTotalList.feelIcon(m_FeelIcon, m_DiaryDetailDataSet.getDiary_face_cd());
				}
				m_DefaultMenuFlag = false;
			}
			// Images are centred at wrap-content size; text views use the table's default layout
			// parameters.
			if(listIndex[1] == 0)
			{
				m_ContentsLayout.setGravity(Gravity.CENTER);
				m_ContentsLayout.addView(diaryContents.get(listIndex[0]), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			} 
			else
			{
				m_ContentsLayout.addView(diaryContents.get(listIndex[0]));
			}
		}
	}

	/**
	 * Closes the screen whatever popup type is reported.
	 */
	public void netPopupEvent(int type) {
		finish();
	}
}
