/*
 * Shows one page of replies to a blog post named by the launching Intent's extras, and sends the
 * user's taps on to other screens. onCreate reads the stored login values and the extras, then
 * blogListUpdate starts a BlogReplyListTask. That task fetches the menu list and a page of replies
 * in the background and streams each built row into the table. On success it sets up the page
 * control and, the first time only, the overflow popup menu. PageControl calls back into
 * EventListener to load another page; soft keys, buttons and popup choices start other activities,
 * or for logout show a dialog whose yes button returns to the Minihompy activity.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.BlogReplyList;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.BlogReplyDataSet;
import com.pelridor.minihompy.parser.MiniBlogLmenuDataSet;
import com.pelridor.minihompy.parser.MiniBlogProfileDataSet;
import com.pelridor.minihompy.pm.BlogReply;
import com.pelridor.minihompy.pm.MiniBlogLmenu;
import com.pelridor.minihompy.pm.MiniBlogProfile;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

public class BlogReplyForm extends Activity implements PageControlEventListener, SoftKeyControl.SoftkeyEventListener, View.OnClickListener,
						       PopupMenuWindow.PopupMenuEventListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	/**
	 * Given to the logout dialog's yes button through setCompId; onClick matches it as a view id,
	 * beside 101 for the no button.
	 */
	private final static int POPUP_YES_BUTTON_ID = 100;
	private PageControl m_PageCtrl = null;
	private RelativeLayout m_SoftkeyArea = null;
	private SoftKeyControl m_SoftKeyCtrl = null;
	private TableLayout m_ReplyList = null;
	private ImageButton m_Undo = null, m_Write = null;
	private TextView m_Date = null;
	private TextView m_Message = null;

	private String m_IntentCmn = null;
	private String m_IntentPostNumber = null;
	private String m_IntentShortMessage = null;
	private String m_IntentTitle = null;
	private String m_IntentClassName = null;
	private String m_IntentMenuId = null;
	private String m_IntentMenuName = null;
	
	private BlogReply m_BlogReply = null;
	private BlogReplyDataSet m_BlogReplyDataSet = null;
	
	private MiniBlogLmenu m_MiniBlogLmenu = null;
	private MiniBlogLmenuDataSet m_MiniBlogLmenuDataSet = null;
	
	private MiniBlogProfileDataSet m_MiniBlogProfileData = null;
	private String m_Id = null;
	private String m_AuthKey = null;
	
	private PopupWindow m_PopupMenu = null;
	private PopupMenuWindow m_popwindow = null;
	/**
	 * Popup labels; PopupMenuEvent compares the selected index against this array's length and
	 * against m_ProfileIndex to pick an action.
	 */
	private String []m_PopupString = null;
	private LinearLayout m_Main_Layout = null;
	private boolean m_bIsMyBlog = false;
	/**
	 * First popup position whose menu entries are shifted by one because the require_type "1" menu
	 * was left out of the labels. Example: menus A, B(type 1), C, D give 3, with labels A at 2, C
	 * at 3 and D at 4.
	 */
	private int m_ProfileIndex = 0;
	/**
	 * Page of the current request, set before each task starts and read by both doInBackground and
	 * onPostExecute.
	 */
	private String m_PageNum = null;
	/**
	 * Status returned by the last connect call; only 200 counts as success anywhere in this class.
	 */
	private int m_NetStatus = 0;
	/**
	 * Keeps the popup menu from being rebuilt; it is cleared after the first successful load.
	 */
	private boolean m_PopUpFlag = true;
	private BlogReplyListTask m_Task = null;
	
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox DialBox = null;
	private SharedPreferences m_loginInfo = null;


	/**
	 * Gives the lineFlag for the comment at nCompareThisIndex. It returns true for the last
	 * comment, for a negative index, or when this comment and the next have different
	 * upper_comment_seq values. Example: seqs "1","1","2" with idata 3 give false, true, true.
	 */
	private boolean seqFlag(int nCompareThisIndex, int nCompareNextIndex, int idata) {

		String strSourceUpperCommentSeq;
		String strTargetUpperCommentSeq;

		boolean seqFlag = false;
		// Testing nCompareNextIndex == idata first keeps get(nCompareNextIndex) from being called
		// one past the end of the list.
		if (nCompareNextIndex == idata || nCompareThisIndex < 0) {
			seqFlag = true;
		} else {
			strSourceUpperCommentSeq = (m_BlogReplyDataSet.getBlogComment().get(nCompareThisIndex)).getUpper_comment_seq();
			strTargetUpperCommentSeq = (m_BlogReplyDataSet.getBlogComment().get(nCompareNextIndex)).getUpper_comment_seq();
			if (!strSourceUpperCommentSeq.equals(strTargetUpperCommentSeq)) {
				seqFlag = true;
			}
		}
		return seqFlag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.blogreply);
		
		m_Main_Layout = (LinearLayout)findViewById(R.id.blog_reply_layout);

		m_ReplyList = (TableLayout)findViewById(R.id.blog_reply_list);
		m_PageCtrl = (PageControl)findViewById(R.id.blog_reply_pagecontrol);
		m_SoftkeyArea = (RelativeLayout)findViewById(R.id.blog_reply_softkey);
		m_Undo = (ImageButton)findViewById(R.id.blog_reply_undo);
		m_Write = (ImageButton)findViewById(R.id.blog_reply_write);
		m_Date = (TextView)findViewById(R.id.blog_reply_title);
		m_Message = (TextView)findViewById(R.id.blog_reply_message);

		m_Undo.setOnClickListener(this);
		m_Write.setOnClickListener(this);
		m_Message.setOnClickListener(this);
		
		// The logout branch in onClick later writes to this same preferences file.
		m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_AuthKey = m_loginInfo.getString("authkey", "");
		m_Id = m_loginInfo.getString("mainid", "");

		Intent intent = getIntent();
		// The extras read here (Cmn, PostNumber, Title, Message, ClassName, MenuId, MenuName) are
		// the same set that the write and delete screens are given again.
		Bundle bundle = intent.getExtras();
		m_IntentCmn = bundle.getString("Cmn");
		m_IntentPostNumber = bundle.getString("PostNumber");
		m_IntentTitle = bundle.getString("Title");

		// 다른 클래스에서 넘어오는 메시지를 50자로 제한한다.
		String tmpString = bundle.getString("Message");
		if(tmpString != null){
	  		// Keeps at most 50 characters. Example: an 80-character message becomes its first 50,
	  		// and a 30-character message is kept whole.
	  		if(50 > tmpString.length()){
		  		m_IntentShortMessage = tmpString;
	  		}else{
		  		m_IntentShortMessage = tmpString.substring(0, 50);
	  		}
		}else{
	  		m_IntentShortMessage = "";
		}
		
		m_IntentClassName = bundle.getString("ClassName");
		m_IntentMenuId = bundle.getString("MenuId");
		m_IntentMenuName = bundle.getString("MenuName");

		m_BlogReply = new BlogReply();
		m_MiniBlogLmenu = new MiniBlogLmenu();

		m_Date.setText(m_IntentTitle);
		
		// 메시지가 없으면 '기본 메시지'를 보여 준다.
		if(m_IntentShortMessage == null || m_IntentShortMessage.equals("")){
			m_IntentShortMessage = (String)getResources().getText(R.string.diary_reply_message);
		}
		
		m_Message.setText(m_IntentShortMessage);
		m_Message.setLineSpacing(0, (float) 1.5);

		// Decides the wording of the popup labels and which branch PopupMenuEvent uses for menu
		// entries.
		m_bIsMyBlog = Utils.IsMyBlog(this, m_IntentCmn);

		m_PageCtrl.SetEventListener((PageControlEventListener) this);
		m_SoftKeyCtrl = Utils.softKey(this, m_IntentCmn);
		m_SoftkeyArea.addView(m_SoftKeyCtrl);
		// The first page is always requested as "1".
		blogListUpdate("1");
	}
	
	/**
	 * Loads one page of replies. Network work and row building run in doInBackground, while table
	 * changes run in the UI-thread callbacks.
	 */
	private class BlogReplyListTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Holds the rows built off the UI thread so onProgressUpdate can find them; position i
		 * here is comment i of the page.
		 */
		private ArrayList<BlogReplyList> blogReplyList = new ArrayList<BlogReplyList>();

		@Override
		protected void onPreExecute()
		{
			// Empties the table before the new page's rows start to arrive.
			m_ReplyList.removeAllViews();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// With any status other than 200 the table stays empty and the page control is not set
			// up.
			if (200 == m_NetStatus)
			{
				if (m_PopUpFlag)
				{
					// Parses the menu data that doInBackground fetched. This happens only on the
					// first success because the flag is cleared right after.
					m_MiniBlogLmenuDataSet = m_MiniBlogLmenu.parsedData();
					popupMenu();
					m_PopUpFlag = false;
				}

				// Sets the total page count from the parsed reply data before moving the control
				// to the page that was requested.
				m_PageCtrl.SetPageControlInfo(m_BlogReplyDataSet.getTotalPage());					
				m_PageCtrl.setVisibility(View.VISIBLE);
				m_PageCtrl.MoveToPage(m_PageNum);
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Both connect calls run here, off the UI thread. m_NetStatus is overwritten by the
			// second call, so only the reply request's status decides whether the list is shown.
			// The menu request's status is discarded. Rows are built here, but each one is
			// attached to m_ReplyList only in onProgressUpdate on the UI thread.
			m_NetStatus = m_MiniBlogLmenu.connect(BlogReplyForm.this, m_AuthKey, m_IntentCmn);
			m_NetStatus = m_BlogReply.connect(BlogReplyForm.this, m_AuthKey, m_IntentCmn, m_IntentPostNumber, m_PageNum, "9");
			if (200 == m_NetStatus)
			{
				m_BlogReplyDataSet = m_BlogReply.parsedData();

				//각각의 리스트 별로 다음 리스트의 'Line'과 붙여야하는지 여부를 확인하는 부분.
				int nIndex = 0;
				int nDataSetSize = 0;

				nDataSetSize = m_BlogReplyDataSet.getBlogComment().size();
				boolean lineFlag = false;

				for (nIndex = 0; nIndex < nDataSetSize; nIndex++) {
					// Example: for 3 comments with seqs "1","1","2", the rows get false, true,
					// true.
					lineFlag = seqFlag(nIndex, nIndex+1, nDataSetSize);

					BlogReplyList m_BlogReplyList = new BlogReplyList(BlogReplyForm.this,
																	  m_BlogReplyDataSet.getBlogComment().get(nIndex),
																	  m_IntentTitle,
																	  m_IntentShortMessage,
																	  lineFlag,
																	  m_IntentMenuName,
																	  m_IntentClassName,
																	  nIndex);
					blogReplyList.add(m_BlogReplyList);
					// Hands only the index to the UI thread, which adds rows in the same order
					// they were built.
					publishProgress(nIndex);
					System.gc();
				}
			}
			
			return null;
		}
		
		@Override
		public void onProgressUpdate(Integer... index) 
		{
			m_ReplyList.addView(blogReplyList.get(index[0]));
		}
	}
	
	private void popupMenu(){
		
		// Array layout: [0] is delete, [1] is the blog view, then the menu names that are not
		// require_type "1", then version info and logout right after the last menu. With 4 menus, one of
		// which is require_type "1", the array has 7 slots. Menus fill 2..4, version info is 5 and
		// logout is 6.
		int nlmeuSize = m_MiniBlogLmenuDataSet.get_Lmenu().size();
		// Menu labels start at slot 2, after the fixed delete and blog-view slots.
		int nIndex = 2;
		// Value used when no menu has require_type "1"; every menu choice then maps back by
		// Selectindex-2.
		m_ProfileIndex = nlmeuSize + 2;
		m_popwindow = new  PopupMenuWindow(BlogReplyForm.this);
		m_popwindow.SetPopupMenuEventListener(this);
		if(m_bIsMyBlog){
			
			m_PopupString = new String[nlmeuSize + 3];
			m_PopupString[0] = getResources().getString(R.string.diary_reply_delete);
			m_PopupString[1] = getResources().getString(R.string.blog_option_view);
			
			for(int i = 0; i < nlmeuSize; i++){
				
				if (!m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1")){
					m_PopupString[nIndex++] = m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm();
				}else if(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1")){
					// Example: the type "1" menu at i=1 gives 3, so later labels map back by
					// Selectindex-1.
					m_ProfileIndex = i+2;
				}
			}
			
		}else{
			
			// For another user's blog the profile is fetched, so the owner's name can prefix the
			// labels and the profile stays available in m_MiniBlogProfileData.
			MiniBlogProfile m_MiniBlogProfile = new MiniBlogProfile();
			m_MiniBlogProfile.connect(this, m_AuthKey, m_IntentCmn);
			m_MiniBlogProfileData = m_MiniBlogProfile.parsedData();
			String name = m_MiniBlogProfileData.get_name();
			m_PopupString = new String[nlmeuSize + 3];
			m_PopupString[0] = getResources().getString(R.string.diary_reply_delete);
			m_PopupString[1] = name + getResources().getString(R.string.blog_option_view_other);
			
			for(int i = 0; i < nlmeuSize; i++){
				
				if (!m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1")){
					m_PopupString[nIndex++] = name + "님" + m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm();
				}else if(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1")){
					m_ProfileIndex = i+2;
				}
			}
		}
		
		// These two fixed slots are written after the loop, right after the last menu name.
		String []popupString = new String[nIndex + 2];
		// Copies only the slots that were filled, so the final length is menu labels plus four.
		// PopupMenuEvent relies on that length to find the last two slots.
		System.arraycopy(m_PopupString, 0, popupString, 0, nIndex);
		m_PopupString = popupString;
		m_PopupString[nIndex] = getResources().getString(R.string.versioninfo);
		m_PopupString[nIndex + 1] = getResources().getString(R.string.logout);
		
		// m_PopupMenu stays null until this runs, so the list-more soft key does nothing before
		// the first successful load.
		m_PopupMenu = m_popwindow.MakePopupMenu(m_PopupString);
	}
	
	/**
	 * Records the page, then replaces the task. A running task is cancelled with interruption, and
	 * AsyncTask then calls onCancelled instead of its onPostExecute. A task that is not running is
	 * simply replaced.
	 */
	private void blogListUpdate(String pagenum)
	{
		m_PageNum = pagenum;

		if (null != m_Task)
		{
			if (AsyncTask.Status.RUNNING == m_Task.getStatus())
			{
				m_Task.cancel(true);
				m_Task = null;
			}
		}
		
		m_Task = new BlogReplyListTask();
		m_Task.execute();	
	}
	
	@Override
	public void EventListener(String year, String page)
	{
		// Hides the page control until the new page's task calls onPostExecute and shows it again.
		m_PageCtrl.setVisibility(View.GONE);

		blogListUpdate(page);
	}
	
	/**
	 * Each navigation key finishes this screen before starting its target. The blog and minihompy
	 * keys pass the stored mainid, not Cmn; ids not listed here are ignored.
	 */
	@Override
	public void SoftKeyEvent(int ResID)
	{
		switch(ResID)
		{
		case R.drawable.bt_softkey_myblog:
			finish();
			
			Intent intent = new Intent(this, MiniBlogForm.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("MainId", m_Id);
			startActivity(intent);
			
			break;
		case R.drawable.bt_softkey_myhomepy:
			finish();
			intent = new Intent(BlogReplyForm.this, MyMinihompyForm.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("MainId", m_Id);
			startActivity(intent);
			break;
		case R.drawable.bt_softkey_neighborhood:
			finish();
			intent = new Intent(BlogReplyForm.this, IlchonForm.class);
			startActivity(intent);
			break;
		case R.drawable.bt_softkey_mycyworld:
			finish();
			intent = new Intent(BlogReplyForm.this, MycyworldMainForm.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.drawable.common_softkey_bt_list_more:
			if (null != m_PopupMenu)
			{
				// Shows the popup at the top-left corner of the main layout.
				m_PopupMenu.showAtLocation(m_Main_Layout, Gravity.NO_GRAVITY, 0 , 0);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View arg0)
	{
		// The ids switched on here come from the layout buttons and from the dialog's component
		// ids, which all share this one listener.
		switch(arg0.getId())
		{
		case R.id.blog_reply_undo:
			finish();
			break;
		case R.id.blog_reply_write:
			Intent intent = new Intent(this, BlogReplyWriteForm.class);
			intent.putExtra("Cmn", m_IntentCmn);
			intent.putExtra("Title", m_IntentTitle);
			intent.putExtra("ReplyTitle", getResources().getText(R.string.blog_reply_write));
			intent.putExtra("PostNumber", m_IntentPostNumber);
			intent.putExtra("Message", m_IntentShortMessage);
			intent.putExtra("ClassName", m_IntentClassName);
			intent.putExtra("MenuId", m_IntentMenuId);
			intent.putExtra("MenuName", m_IntentMenuName);
			startActivity(intent);

			break;
			
		case R.id.blog_reply_message:
			Intent intent_myhome = new Intent(this, BlogDetailViewForm.class);
			intent_myhome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_myhome.putExtra("Cmn", m_IntentCmn);
			intent_myhome.putExtra("Post_Seq", m_IntentPostNumber);
			startActivity(intent_myhome);
		
			break;

		/**
		 * 다이얼 로그 버튼 이벤트 발생 시 행동하는 이벤트.
		 */
		case POPUP_YES_BUTTON_ID:

			// Both branches go to Minihompy with CLEAR_TOP and finish this screen. The autologin
			// branch first turns the stored flag off.
			boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
			DialBox.dismiss();

			if (autoLoginValue)
			{
				SharedPreferences settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("autologin", false);
				// commit writes the change synchronously, so it is saved before navigation starts.
				editor.commit();

				intent = new Intent(this, com.pelridor.minihompy.Minihompy.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else
			{
				intent = new Intent(this, com.pelridor.minihompy.Minihompy.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		case 101:
			// 로그아웃 확인 팝업의 '아니요' 버튼.
			DialBox.dismiss();

			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void PopupMenuEvent(View view, int Selectindex){
		
		Intent intent;
		
		// Checks run in order: the fixed slots 0 and 1, then the last two slots, then menu
		// entries. Example with length 7: 0 is delete, 1 is the blog, 5 is version info, 6 is
		// logout, and 2 to 4 are menus.
		if(Selectindex == 0){
			
			intent = new Intent(this, BlogReplyDeleteForm.class);
			intent.putExtra("Cmn", m_IntentCmn);
			intent.putExtra("PostNumber", m_IntentPostNumber);
			intent.putExtra("Title", m_IntentTitle);
			intent.putExtra("Message", m_IntentShortMessage);
			intent.putExtra("ClassName", m_IntentClassName);
			intent.putExtra("MenuId", m_IntentMenuId);
			intent.putExtra("MenuName", m_IntentMenuName);
			
		}else if(1 == Selectindex){
			
			intent = new Intent(BlogReplyForm.this, MiniBlogForm.class);
			// Opens the blog being viewed (Cmn), while the blog soft key opens the stored mainid.
			intent.putExtra("MainId", m_IntentCmn);
			
		}else if(m_PopupString.length - 2 == Selectindex){
			intent = new Intent(this, VersionInfoForm.class);
				
		}else if(m_PopupString.length - 1 == Selectindex){
			
			m_QuestionPopup = new MiddleText(this);
			String[] ButtonText = {"예","아니요"};
			
			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext),
										  (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24),
										  (int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width),
										  Color.BLACK,
										  Gravity.CENTER,
										  R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(ButtonText);
			m_QuestionPopup.setButtontype(1);
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();
				
			// Kept in a field so the yes and no cases in onClick can dismiss it.
			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();
			
			// Returns early so the shared startActivity at the end is skipped; the dialog's
			// buttons come back through onClick.
			return;
			
		}else if(!m_bIsMyBlog){
			
			if(m_PopupString.length - 2 == Selectindex){
				
				String phonenumber = m_MiniBlogProfileData.get_hcellphone();
        
				Uri callUri = Uri.parse("tel:"+phonenumber);
				intent = new Intent(Intent.ACTION_CALL, callUri);
				
			}else{
				
				intent = new Intent(this, MiniblogContentsViewForm.class);
				intent.putExtra("MainId", m_IntentCmn);
				
				// Example: with m_ProfileIndex 3, choice 2 maps to menu 0, and choices 3 and 4 map
				// to menus 2 and 3, skipping the type "1" menu at index 1.
				if(Selectindex < m_ProfileIndex){
					
					intent.putExtra("MenuId", m_MiniBlogLmenuDataSet.get_Lmenu_up(Selectindex-2).get_lmenu_seq());
					intent.putExtra("MenuName", m_MiniBlogLmenuDataSet.get_Lmenu_up(Selectindex-2).get_menu_nm());
				}else{
					
					intent.putExtra("MenuId", m_MiniBlogLmenuDataSet.get_Lmenu_up(Selectindex-1).get_lmenu_seq());
					intent.putExtra("MenuName", m_MiniBlogLmenuDataSet.get_Lmenu_up(Selectindex-1).get_menu_nm());
				}
				
				intent.putExtra("contnetType", "All");
			}
		
		}else{
			
			intent = new Intent(this, MiniblogContentsViewForm.class);
			intent.putExtra("MainId", m_IntentCmn);
			
			if(Selectindex < m_ProfileIndex){
				
				intent.putExtra("MenuId", m_MiniBlogLmenuDataSet.get_Lmenu_up(Selectindex-2).get_lmenu_seq());
				intent.putExtra("MenuName", m_MiniBlogLmenuDataSet.get_Lmenu_up(Selectindex-2).get_menu_nm());
			}else{
				
				intent.putExtra("MenuId", m_MiniBlogLmenuDataSet.get_Lmenu_up(Selectindex-1).get_lmenu_seq());
				intent.putExtra("MenuName", m_MiniBlogLmenuDataSet.get_Lmenu_up(Selectindex-1).get_menu_nm());
			}
			
			intent.putExtra("contnetType", "All");
		}
			
		// Every path that reaches this point starts its target with CLEAR_TOP.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void netPopupEvent(int netEvent)
	{
		// Any network popup event closes this screen, whatever the event code.
		finish();
	}
}
