/*
 * Shows one page at a time of diary entries for the minihompy named by the Cmn extra, either for
 * one folder or for all folders. onCreate reads the stored login values and intent extras, decides
 * through Utils.IsMyHompy whether the hompy is the user's own, and builds the title and popup
 * menu; for another user's hompy this waits on a profile request. onResume chooses which folder to
 * show and calls diaryListUpdate. diaryListUpdate replaces any running DiaryTotalListTask, which
 * fetches the page off the UI thread, builds a row view per entry and adds the rows through
 * progress updates. PageControl page changes, softkeys, menu items and the logout confirmation
 * then lead back into a reload or into other activities.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.DiaryNoMessage;
import com.pelridor.minihompy.component.DiaryTotalList;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.DiaryFolderDataSet;
import com.pelridor.minihompy.parser.DiaryTotalDataSet;
import com.pelridor.minihompy.parser.IlchonContactDataSet;
import com.pelridor.minihompy.pm.Diary;
import com.pelridor.minihompy.pm.DiaryFoler;
import com.pelridor.minihompy.pm.IlchonContact;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

public class DiaryTotalForm extends Activity implements PageControlEventListener, SoftKeyControl.SoftkeyEventListener, View.OnClickListener,
	PopupMenuWindow.PopupMenuEventListener, android.view.View.OnTouchListener, MiniHompyNetPopupManager.NetPopupEventListener {	
	
	/**
	 * Component ids handled in onClick for the logout confirmation popup; only the yes id is
	 * passed to setCompId in this class.
	 */
	private final static int POPUP_YES_BUTTON_ID = 100;
	private final static int POPUP_NO_BUTTON_ID = 101;
	
	private PageControl m_PageCtrl = null;
	private RelativeLayout m_SoftkeyArea = null;
	private SoftKeyControl m_SoftKeyCtrl = null;
	private PopupWindow m_PopupMenu = null;
	private PopupMenuWindow m_popwindow = null;
	private String[] m_PopupString = null;
	private LinearLayout m_Main_Layout = null;
	
	private Diary m_Diary = null;
	private DiaryTotalDataSet m_DiaryTotalDataSet = null;
	private DiaryFoler m_DiaryFoler = null;
	private DiaryFolderDataSet m_DiaryFolderDataSet = null;
	private IlchonContactDataSet m_IlchonContactDataSet = null;
	
	private TableLayout m_List = null;
	private ImageButton m_Undo = null;
	private TextView m_Title = null;
	private ImageButton m_Write = null;
	private ImageView m_FolderSelcet = null;
	private TextView m_FolderName = null;
	
	/**
	 * Starts as the folder number from the intent; onResume overwrites it with the folder it
	 * chose, or null for the all-diaries view. Paging and the delete menu item read it as the
	 * current folder.
	 */
	private String m_IntentFolderNumber = null;
	/**
	 * onCreate replaces this with the FolderName extra, which may be null; null means no folder
	 * was passed in, so onResume picks one itself.
	 */
	private String m_IntentFolderName = "";
	
	private String m_AuthKey = null;
	private String m_Cmn = null;
	private String m_Id = null;
	private boolean m_bIsMyHompy = false;
	/**
	 * Current page as a string, starting at the first page; diaryListUpdate rewrites it before
	 * each load.
	 */
	private String m_PageNum = "1";
	/**
	 * Folder read by DiaryTotalListTask; null makes it request the all-diaries list instead of one
	 * folder.
	 */
	private String m_FolerNumber = null;
	/**
	 * Status of the most recent request. onCreate, onResume and the background task all write it,
	 * and onPostExecute reads it.
	 */
	private int m_NetStatus = 0;	
	
	private DiaryTotalListTask m_Task = null;
	
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox m_DialBox = null;
	private SharedPreferences m_LoginInfo = null;
	
	/**
	 * Returns true when the entries at the two indexes have different diary dates, or at an edge:
	 * compareSecond equals endIndex or comparFirst is negative. With dates A, A, B and endIndex 3:
	 * dateFlag(1, 2, 3) compares A with B and gives true; dateFlag(0, 1, 3) compares A with A and
	 * gives false; dateFlag(-1, 0, 3) is true without reading any entry.
	 */
	private boolean dateFlag(int comparFirst, int compareSecond, int endIndex){
		boolean dateFlag = false;
		
		if( (compareSecond != endIndex) && (comparFirst >= 0) ){
			
			String date = m_DiaryTotalDataSet.getDiaryContent().get(comparFirst).getDiary_date();
			
			if(!date.equals(m_DiaryTotalDataSet.getDiaryContent().get(compareSecond).getDiary_date())){			
				dateFlag = true;
			}
			
		}
		else{
			dateFlag = true;
		}
		
		return dateFlag;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		/* INIT */
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.diarytotal);
        
		/* FIND */
        m_PageCtrl = (PageControl) this.findViewById(R.id.diary_total_pagecontrol);
        m_SoftkeyArea = (RelativeLayout) this.findViewById(R.id.diary_total_softkey);
        m_Main_Layout = (LinearLayout)findViewById(R.id.diary_total_layout);
        m_List = (TableLayout)findViewById(R.id.diary_total_list);
        m_Undo = (ImageButton)findViewById(R.id.diary_total_undo);
        m_Title = (TextView)findViewById(R.id.diary_total_title);
        m_Write = (ImageButton)findViewById(R.id.diary_total_write);
        m_FolderSelcet = (ImageView)findViewById(R.id.diary_total_folderselect);
        m_FolderName = (TextView)findViewById(R.id.diary_total_foldername);
        
		/* EVENT */
        m_Undo.setOnClickListener(this);
        m_Write.setOnClickListener(this);
        m_FolderSelcet.setOnClickListener(this);
        m_FolderSelcet.setOnTouchListener(this);
        
        /* LOCAL VALUE */
		m_LoginInfo = getSharedPreferences("cylogindata", MODE_PRIVATE);
        // Both values default to empty strings when no login has been stored.
        m_AuthKey = m_LoginInfo.getString("authkey", "");
        m_Id = m_LoginInfo.getString("mainid", "");
               
        m_Diary = new Diary();
        m_DiaryFoler = new DiaryFoler();
        
		/* INTENT */
        Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// getExtras must return a bundle, so this activity must be started with at least one
		// extra.
		m_Cmn = extras.getString("Cmn");
		m_IntentFolderNumber = extras.getString("FolderNumber");
		m_IntentFolderName = extras.getString("FolderName");        
		        
		/* UI */
        m_bIsMyHompy = Utils.IsMyHompy(this, m_Cmn);
        m_popwindow = new PopupMenuWindow(this);
        m_popwindow.SetPopupMenuEventListener(this);
        
        if(m_bIsMyHompy){		
			m_PopupString = getResources().getStringArray(R.array.diary_total_option_view);
	        m_PopupMenu = m_popwindow.MakePopupMenu(m_PopupString);
	        
	        m_Title.setText(getResources().getText(R.string.diarybook));
	        
	        m_Title.setTextSize(21.312f);
        }
        else{
        	
        	m_Write.setVisibility(View.GONE);
        	
    		IlchonContact ilchonContact = new IlchonContact();
    		// The profile request runs synchronously on the UI thread before the screen is shown.
    		m_NetStatus = ilchonContact.connect(this,  m_AuthKey, m_Cmn);
    		
			// The title and popup menu are built only on a 200 response. On any other status
			// m_PopupMenu stays null, so the more softkey does nothing.
			if( 200 == m_NetStatus ){
				m_IlchonContactDataSet = ilchonContact.parsedData();
				String name = m_IlchonContactDataSet.getProfile_name();				
				m_Title.setText("");				
				SpannableStringBuilder sp1 = new SpannableStringBuilder(name);
				SpannableStringBuilder sp2 = new SpannableStringBuilder(getResources().getString(R.string.diary_detail_title));
				sp1.setSpan(new AbsoluteSizeSpan(32), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp2.setSpan(new AbsoluteSizeSpan(20), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_Title.append(sp1);
				m_Title.append(sp2);
				
				m_PopupString = getResources().getStringArray(R.array.diary_total_option_view_other);
		    	
		    	// Prefixes the profile name to every option except the last two; with five strings
		    	// only indices 0 to 2 get the name.
		    	for(int m_Loop=0; m_Loop<m_PopupString.length -2; m_Loop++){
		    		m_PopupString[m_Loop] = name + m_PopupString[m_Loop];
		    	}
												
		        m_PopupMenu = m_popwindow.MakePopupMenu(m_PopupString);
        	}      	       
        }
        
		// Page selections come back through EventListener.
		m_PageCtrl.SetEventListener(this);
		
		/* SOFT KEY */
        m_SoftKeyCtrl = Utils.softKey(this, m_Cmn);
        m_SoftkeyArea.addView(m_SoftKeyCtrl);
    }
    
    @Override
    protected void onResume(){
		// Hidden until onPostExecute has a page count to show.
		m_PageCtrl.setVisibility(View.GONE);
    	super.onResume();
    	
    	// 인텐트로 폴더가 넘어온 경우에는 그 폴더를 보여준다
    	if(m_IntentFolderName != null){
    		this.diaryListUpdate(m_IntentFolderNumber, m_PageNum);
    		m_FolderName.setText(m_IntentFolderName);
    	}
    	else{    		

	    	// Folder list request, also synchronous; on any status other than 200 no diary load is
	    	// started.
	    	m_NetStatus = m_DiaryFoler.connect(this,  m_AuthKey, m_Cmn);
			if( 200 == m_NetStatus ){
				m_DiaryFolderDataSet = m_DiaryFoler.parsedData();
		   	    // 전체보기 설정이면 전체일기장을, 아니면 첫번째 폴더를 보여준다
	    	    if(m_DiaryFolderDataSet.getTotal_view().equals("1")){
	    	    	this.diaryListUpdate(null, m_PageNum);
	    	    	m_FolderName.setText(R.string.diaryinput);
	    	    	// Null records the all-diaries view, so paging reloads all diaries.
	    	    	m_IntentFolderNumber = null;    	    	
	    	    }
	    	    else{
	    	    	// Takes the first folder, so the folder list must not be empty here.
	    	    	this.diaryListUpdate(m_DiaryFolderDataSet.getFolder().get(0).getFolder_no(), m_PageNum);
	    	    	m_FolderName.setText(m_DiaryFolderDataSet.getFolder().get(0).getFolder_nm());
	    	    	m_IntentFolderNumber = m_DiaryFolderDataSet.getFolder().get(0).getFolder_no();
	    	    }
	    	    
	    	}
    	}
    }
    
    /**
     * Stores folder and page in the fields the task reads in doInBackground, so they must be set
     * before execute.
     */
    private void diaryListUpdate(String folderNumber, String pageNum){
    	
    	m_FolerNumber = folderNumber;
    	m_PageNum = pageNum;
    	    	
		// A still running task is cancelled with interruption so two loads do not add rows to the
		// same table.
		if(m_Task != null && m_Task.getStatus() == AsyncTask.Status.RUNNING)
		{
			m_Task.cancel(true);
			m_Task = null;
		}
		
		m_Task = new DiaryTotalListTask();
		m_Task.execute();
    }
       
	/**
	 * Reloads the current folder at the page PageControl reports, hiding the control until the new
	 * page arrives.
	 */
	@Override public void EventListener(String yearNum, String pageNum) {
		m_PageCtrl.setVisibility(View.GONE);
		this.diaryListUpdate(m_IntentFolderNumber, pageNum);
	}

	@Override
	public void SoftKeyEvent(int resid) {
		// resid is the drawable id of the pressed softkey.
		switch(resid){
			// 탭 이벤트에 따른 화면 전환
			case R.drawable.bt_softkey_mycyworld:
				// The activity finishes before the next screen starts, so this screen is not kept
				// underneath.
				finish();
				Intent intent = new Intent(this, MycyworldMainForm.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
				break;
				
			case R.drawable.bt_softkey_myhomepy:
				finish();
				Intent intent1 = new Intent(this, MyMinihompyForm.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				intent1.putExtra("MainId", m_Id);
				startActivity(intent1);
				break;
				
			case R.drawable.bt_softkey_neighborhood:
				finish();
				Intent intent3 = new Intent(this, IlchonForm.class);
				startActivity(intent3);
				break;
				
			case R.drawable.common_softkey_bt_list_more:
				if(m_PopupMenu != null) m_PopupMenu.showAtLocation(m_Main_Layout, Gravity.NO_GRAVITY, 0, 0);
				break;
				
			default:
				break;
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
			// 등록버튼
			case R.id.diary_total_write:
				// 등록버튼은 본인 미니홈피일 때만 나타나므로 인텐트로 폴더가 넘어오지 않은 경우에는 첫번째 폴더를 인텐트로 넘겨준다
				Intent intent = new Intent(this, DiaryWriteForm.class);
				intent.putExtra("Cmn", m_Cmn);
				
				// With neither a passed folder nor a loaded folder list there is no folder to give
				// the write screen, so nothing starts.
				if(m_IntentFolderName == null && m_DiaryFolderDataSet == null) break;
				if(m_IntentFolderName == null){
					intent.putExtra("FolderNumber", m_DiaryFolderDataSet.getFolder().get(0).getFolder_no());
					intent.putExtra("FolderName", m_DiaryFolderDataSet.getFolder().get(0).getFolder_nm());
				}
				else{
					intent.putExtra("FolderNumber", m_IntentFolderNumber);
					intent.putExtra("FolderName", m_IntentFolderName);
				}

				startActivity(intent);	
				break;
			
			case R.id.diary_total_undo:
				finish();
				break;
				
			// 폴더 선택으로 이동한다
			case R.id.diary_total_folderselect:
				Intent intent4 = new Intent(this, DiaryFolderSelectForm.class);
				intent4.putExtra("Cmn", m_Cmn);
				// Passes the folder name currently on screen, including the all-diaries label.
				intent4.putExtra("FolderName", m_FolderName.getText());
				intent4.putExtra("ClassName", "DiaryTotalForm");
				startActivity(intent4);
				
				break;
				
			case POPUP_YES_BUTTON_ID:
			{
				// Both branches start Minihompy with CLEAR_TOP and finish; the only difference is
				// that a stored autologin true is turned off and committed first.
				boolean autoLoginValue = m_LoginInfo.getBoolean("autologin", false);
		    	m_DialBox.dismiss();
		    	
		    	if(autoLoginValue){
					SharedPreferences settings = getSharedPreferences("cylogindata", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("autologin", false);
					// 값 변경 확정
					editor.commit();
							
					Intent intent2 = new Intent(this, Minihompy.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
		    	}
		    	else{
					Intent intent2 = new Intent(this, Minihompy.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
		    	}
				

			}
				break;
				
			case POPUP_NO_BUTTON_ID:
				m_DialBox.dismiss();
				break;
				
			default:
				break;
		}
	}

	@Override
	public void PopupMenuEvent(View v, int id) {

		Intent intent = null;
		
		// The other-user menu has no delete item, so its positions are shifted by one to reuse the
		// same cases: tapping its first item runs case 1.
		if(!m_bIsMyHompy){
			id += 1;
		}
		
		switch(id){
			case 0:
				intent = new Intent(this, DiaryDeleteForm.class);
				intent.putExtra("Cmn", m_Cmn );
				intent.putExtra("FolderNumber", m_IntentFolderNumber);
				intent.putExtra("FolderName", m_FolderName.getText());
				break;
				
			case 1:
				// my minihompy
				intent = new Intent(this, MyMinihompyForm.class);
				// The hompy's Cmn is passed as MainId, so the viewed hompy opens rather than the
				// user's own.
				intent.putExtra("MainId", m_Cmn);		
				break;
				
			case 2:
				// 사진첩으로
				intent = new Intent(this, PhotoFolderFolderView.class);
				intent.putExtra("OtherCMN", m_Cmn);
				break;
				
			case 3:
				// 방명록으로
				intent = new Intent(this, GuestBookForm.class);
				intent.putExtra("visitbook_Cmn", m_Cmn);
				break;
				
			case 4:
				// 전체일기장으로
				intent = new Intent(this, DiaryTotalForm.class);
				intent.putExtra("Cmn", m_Cmn);
				break;
				
			case 5:
				// 버전정보로
				intent = new Intent(this, VersionInfoForm.class);	
				break;							
				
			// Logout opens the confirmation popup and returns before the intent code below; the
			// choice arrives in onClick as POPUP_YES_BUTTON_ID or POPUP_NO_BUTTON_ID.
			case 6:
		    	m_QuestionPopup = new MiddleText(this);
		    	String []file = {"예", "아니요"};
		    	m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
		    	m_QuestionPopup.setCompClickListener(this);
		    	m_QuestionPopup.setMssageText(
		    			getResources().getString(R.string.logoutcontext),
		    			(int)(getResources().getDimension(R.dimen.ilchonrequest_Font_24)),
		    			(int)(getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width)),
		    			Color.BLACK,
		    			Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
						R.drawable.popup_background_middle
		    			);
		    	m_QuestionPopup.setButtonText(file);
		    	m_QuestionPopup.setButtontype(1);
		    	m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
		    	m_QuestionPopup.displayPopup();
		    	
		    	m_DialBox = new DialMsgBox(this);
		    	m_DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
	    		m_DialBox.show();	
			return;
			
			default:
				break;
		}
		
		// 로그아웃을 제외한 경우는 인텐트처리를 한다.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swaps the folder button image and text colour on press and restores them on release or
		// move.
		switch(v.getId()){

			case R.id.diary_total_folderselect:
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					m_FolderSelcet.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt_tap);
					m_FolderName.setTextColor(Color.rgb(255, 255, 255));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP ){
					m_FolderSelcet.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
					m_FolderName.setTextColor(Color.rgb(156, 156, 156));
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE){
					m_FolderSelcet.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
					m_FolderName.setTextColor(Color.rgb(156, 156, 156));
				}
				break;
				
			default:
				break;
		}
		
		// Returning false leaves the event unconsumed, so the view still delivers the click to
		// onClick.
		return false;
	}
	
	// 네트웍 오류 발생시에는 화면을 닫는다
	@Override
	public void netPopupEvent(int netEvent) {
		// Any network popup event closes this screen.
		finish();
	}    
    
	
	
	/**
	 * One instance per load: it clears the table, builds rows in the background, adds them through
	 * progress updates, then sets up paging.
	 */
	private class DiaryTotalListTask extends AsyncTask<Void, Integer, Void> {
		
		/**
		 * Rows are stored in entry order so onProgressUpdate can fetch a row by the index it
		 * receives.
		 */
		private ArrayList<DiaryTotalList> diaryTotalList = new ArrayList<DiaryTotalList>();
		
		@Override
		protected void onPreExecute(){
			// Only the list is cleared here on the UI thread. The request, the parsing and the row
			// building run in doInBackground.
			m_List.removeAllViews();
		}				
		
		@Override
		protected void onPostExecute(Void result){
			
			// Paging is shown only after a 200 response, using the total page count from the
			// parsed data and moving to the loaded page.
			if( 200 == m_NetStatus ){			
				m_PageCtrl.SetPageControlInfo(m_DiaryTotalDataSet.getTot_page());				
				m_PageCtrl.setVisibility(View.VISIBLE);
				m_PageCtrl.MoveToPage(m_PageNum);

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Null folder means the all-diaries request; otherwise the folder number is sent as
			// well.
			if(m_FolerNumber == null){
				m_NetStatus = m_Diary.connect(DiaryTotalForm.this, m_AuthKey, m_Cmn, m_PageNum);
			}
			else{
				m_NetStatus = m_Diary.connect(DiaryTotalForm.this, m_AuthKey, m_Cmn, m_FolerNumber, m_PageNum);	
			}		

			if( 200 == m_NetStatus ){
				m_DiaryTotalDataSet = m_Diary.parsedData();
				int diaryTotalListSize = m_DiaryTotalDataSet.getDiaryContent().size();
				
				for(int i=0 ; i<diaryTotalListSize ; i++){					
					
					// endLine is true when the next entry has another date or this is the last
					// row; newDate is true when the previous entry has another date or this is the
					// first row.
					boolean endLine = dateFlag(i, (i+1), diaryTotalListSize);
					boolean newDate = dateFlag((i-1), i, diaryTotalListSize);
				
					// Each row gets its entry, the passed folder name, both date flags and the
					// Cmn.
					DiaryTotalList diaryTotalListNew = new DiaryTotalList(DiaryTotalForm.this, m_DiaryTotalDataSet.getDiaryContent().get(i), m_IntentFolderName, newDate, endLine, m_Cmn);
					diaryTotalList.add(diaryTotalListNew);	
					// Sends the index of the row just built so the UI thread adds rows one at a
					// time in order.
					publishProgress(i);
				}			
			}
			else if(204 == m_NetStatus){			
				// Status 204 means no entries; the value 204 itself is sent as progress to request
				// the empty message.
				publishProgress(204);				
			}
			
			return null;
		}
		
		@Override
		public void onProgressUpdate(Integer... i){
			// The progress value is either a row index or the 204 signal from doInBackground.
			if(204 == i[0]){
				
				m_PageCtrl.setVisibility(View.GONE);				
				
				String folderNumber;
				String folderName;
				
				// 최초에 인텐트를 타고 들어온 경우는 그 값을 넘겨준다
				if(m_IntentFolderName == null){
					// Reached when no folder was passed in, so the folder list loaded in onResume
					// supplies the first folder.
					folderNumber = m_DiaryFolderDataSet.getFolder().get(0).getFolder_no();
					folderName = m_DiaryFolderDataSet.getFolder().get(0).getFolder_nm();
				}
				else{
					folderNumber = m_IntentFolderNumber;
					folderName = m_IntentFolderName;
				}

				// The empty message receives the folder and ownership flag so it can offer options
				// for that folder.
				DiaryNoMessage diaryNoMessage = new DiaryNoMessage(DiaryTotalForm.this, m_Cmn, folderNumber, folderName, m_bIsMyHompy);
				m_List.addView(diaryNoMessage);
			}
			else{
				m_List.addView(diaryTotalList.get(i[0]));	
			}
		}	 	
	}
}
