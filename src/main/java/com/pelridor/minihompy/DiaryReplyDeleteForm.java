/*
 * Lists the replies of one diary item as checkbox rows and deletes the ones the user selects.
 * onCreate reads the login key and cmn from preferences and the item from the intent extras, then
 * does one fetch to check the status. Only if that returns 200 does it fill the header and call
 * diaryListUpdate, whose AsyncTask refetches the page and builds the rows. The delete button opens
 * one of three popups, and each popup's button comes back to onClick as a POPUP_* code. Confirming
 * sends one delete request per checked row and then leaves for the calling screen or the reply
 * screen.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.DiaryReplyDeleteList;
import com.pelridor.minihompy.component.DiaryTotalList;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.parser.DiaryReplyDataSet;
import com.pelridor.minihompy.pm.DiaryReply;
import com.pelridor.minihompy.pm.DiaryReplyDelete;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

/**
 * @brief 삭제 페이지
 *
 */

public class DiaryReplyDeleteForm extends Activity implements PageControlEventListener, View.OnClickListener, DiaryReplyDeleteList.DeleteCheckEventListener, MiniHompyNetPopupManager.NetPopupEventListener {
	private PageControl m_PageCtrl = null;
	private TableLayout m_List = null;
	private ImageButton m_Undo = null;
	private ImageButton m_Delete = null;
	private TextView m_Date = null;
	private ImageView m_WeatherIcon = null;
	private ImageView m_FeelIcon = null;
	private TextView m_Message = null;

	/**
	 * Extras copied from the launching intent. POPUP_CONFIRM passes them back out to whichever
	 * screen it opens.
	 */
	private String m_IntentCmn = null;
	private String m_IntentFolderNumber = null;
	private String m_IntentFolderName = null;
	private String m_IntentItem = null;
	private String m_IntentShortMessage = null;
	private String m_IntentDate = null;
	private int m_IntentWeather = 0;
	private int m_IntentFeel = 0;
	private String m_IntentClassName = null;

	private DiaryReply m_DiaryReply = null;
	private DiaryReplyDataSet m_DiaryReplyDataSet = null;
	private DiaryReplyDelete diaryReplyDelete = null;
	private String m_AuthKey = null;
	private String m_CMN = null;
	/**
	 * One row per comment on the shown page, in comment order, so index i matches comment i of
	 * m_DiaryReplyDataSet.
	 */
	private ArrayList<DiaryReplyDeleteList> diaryReplyDeleteArrayList = new ArrayList<DiaryReplyDeleteList>();
	private boolean m_bIsMyHompy = false;
	private DialMsgBox m_DialBox = null;
	/**
	 * The delete button's scan sets these counts. POPUP_CONFIRM compares m_ListTotalSize with
	 * m_DeleteCount to tell whether every row was deleted.
	 */
	private int m_ListTotalSize = 0;
	private int m_DeleteCount = 0;
	private int m_CheckBoxCount = 0;
	/**
	 * Codes handed to Utils.alertPopup. onClick receives them back as the clicked view's id, in
	 * the same switch as the layout button ids.
	 */
	private final int POPUP_NO_REPLY = 100;
	private final int POPUP_NO_SELECT = 200;
	private final int POPUP_SELECT = 300;
	private final int POPUP_CONFIRM = 400;
	private final int POPUP_NOT_CONFIRM = 500;

	private String m_PageNum = null;
	/**
	 * m_NetStatus holds the status of the latest list fetch. m_DeleteNetStatus holds the status of
	 * the latest delete request.
	 */
	private int m_NetStatus = 0;
	private int m_DeleteNetStatus = 0;
	private DiaryReplyDeleteListTask m_Task = null;

	/**
	 * A comment heads its thread when its parent sequence equals its own sequence. For example,
	 * seq "12" with parent "12" is a head, while seq "15" with parent "12" is a reply under it.
	 */
	private boolean isTitle( int index )
	{
		String diaryParentReplySeq = ((DiaryReplyDataSet.DiaryComment)m_DiaryReplyDataSet.getDiaryComment().get(index)).getDiary_parent_reply_seq();
		return diaryParentReplySeq.equals(((DiaryReplyDataSet.DiaryComment)m_DiaryReplyDataSet.getDiaryComment().get(index)).getDiary_reply_seq());
	}
	
	/**
	 * Returns true when a row closes its thread: either it is the last row (compareSecond equals
	 * endIndex) or the next row has a different parent. For parents 12, 12, 20 with endIndex 3:
	 * row 0 gives false, row 1 gives true, and row 2 gives true.
	 */
	private boolean isEndLine( int comparFirst, int compareSecond, int endIndex )
	{
		boolean islastindex = false;
		String diaryParentReplySeq = ((DiaryReplyDataSet.DiaryComment)m_DiaryReplyDataSet.getDiaryComment().get(comparFirst)).getDiary_parent_reply_seq();
				
		if( compareSecond == endIndex )
			islastindex = true;
		else
		{
			
			if( diaryParentReplySeq.equals(((DiaryReplyDataSet.DiaryComment)m_DiaryReplyDataSet.getDiaryComment().get(compareSecond)).getDiary_parent_reply_seq()) )
				islastindex = false;
			else
				islastindex = true;				
		}
		
		return islastindex;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryreplydelete);

		m_List = (TableLayout)findViewById(R.id.diary_reply_delete_list);
		m_PageCtrl = (PageControl) findViewById(R.id.diary_reply_delete_pagecontrol);
		m_Undo = (ImageButton)findViewById(R.id.diary_reply_delete_undobt);
		m_Delete = (ImageButton)findViewById(R.id.diary_reply_delete);
		m_Date = (TextView)findViewById(R.id.diary_reply_delete_date);
		m_WeatherIcon = (ImageView)findViewById(R.id.diary_reply_delete_weather);
		m_FeelIcon = (ImageView)findViewById(R.id.diary_reply_delete_feel);
		m_Message = (TextView)findViewById(R.id.diary_reply_delete_message);

		m_Undo.setOnClickListener(this);
		m_Delete.setOnClickListener(this);

		// Both values default to "" when they are not stored. The key is sent with every fetch and
		// delete request.
		SharedPreferences m_LoginInfo = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
		m_AuthKey = m_LoginInfo.getString("authkey", "");
		m_CMN = m_LoginInfo.getString("cmn", "");

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		m_IntentCmn = bundle.getString("Cmn");
		m_IntentFolderNumber = bundle.getString("FolderNumber");
		m_IntentFolderName = bundle.getString("FolderName");
		m_IntentItem = bundle.getString("Item");
		m_IntentShortMessage = bundle.getString("Message");
		m_IntentDate = bundle.getString("Date");
		// getInt yields 0 when the extra is absent.
		m_IntentWeather = bundle.getInt("Weather");
		m_IntentFeel = bundle.getInt("Feel");
		m_IntentClassName = bundle.getString("ClassName");
		
		m_DiaryReply = new DiaryReply();
		// Runs on the UI thread with a null page. If the status is not 200, the header stays unset
		// and no page is loaded.
		m_NetStatus = m_DiaryReply.connect(this, m_AuthKey, m_IntentCmn, m_IntentFolderNumber, m_IntentItem, null);

		if( 200 == m_NetStatus )
		{
			m_DiaryReplyDataSet = m_DiaryReply.parsedData();
			diaryReplyDelete = new DiaryReplyDelete();

			// Computed once here and passed into every row.
			m_bIsMyHompy = Utils.IsMyHompy(this, m_IntentCmn);
			m_Date.setText(m_IntentDate);
			DiaryTotalList.weatherIcon(m_WeatherIcon, m_IntentWeather);
			DiaryTotalList.feelIcon(m_FeelIcon, m_IntentFeel);
			if( m_IntentShortMessage == null)
				m_IntentShortMessage = (String) getResources().getText(R.string.diary_reply_message);
			m_Message.setText(m_IntentShortMessage);
			m_Message.setLineSpacing(0,1.5f);

			m_PageCtrl.SetEventListener(this);

			// The first page is always page "1". Later pages come from the page control through
			// EventListener.
			diaryListUpdate("1");
		}
   	}
    
	/**
	 * Stores the page the task will fetch. A task that is still running is cancelled first,
	 * because the new task's onPreExecute clears the shared table and row list.
	 */
	private void diaryListUpdate(String pageNum)
	{
		m_PageNum = pageNum;

		if(m_Task != null && m_Task.getStatus() == AsyncTask.Status.RUNNING) {
			m_Task.cancel(true);
			m_Task = null;
		}

		m_Task = new DiaryReplyDeleteListTask();
		m_Task.execute();

	}

   // 목록 태스트
   private class DiaryReplyDeleteListTask extends AsyncTask<String, Integer, Void>
   {
		/**
		 * The task's own rows, indexed by the same i that publishProgress sends, so
		 * onProgressUpdate can add them in order.
		 */
		private ArrayList<DiaryReplyDeleteList> diaryReplyDeleteList = new ArrayList<DiaryReplyDeleteList>();

		@Override
		protected void onPreExecute()
		{
			m_List.removeAllViews();
			diaryReplyDeleteArrayList.clear();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Sets the page control to the total page count, moves it to the fetched page, and
			// shows it again after EventListener hid it.
			if( 200 == m_NetStatus )
			{
				m_PageCtrl.SetPageControlInfo(m_DiaryReplyDataSet.getTot_page());
				m_PageCtrl.setVisibility(View.VISIBLE);
				m_PageCtrl.MoveToPage(m_PageNum);
			}
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// The page is fetched here, off the UI thread, and its status is stored so later steps
			// test the status of this fetch.
			m_NetStatus = m_DiaryReply.connect(DiaryReplyDeleteForm.this, m_AuthKey, m_IntentCmn, m_IntentFolderNumber, m_IntentItem, m_PageNum);
			if( 200 == m_NetStatus )
			{
				m_DiaryReplyDataSet = m_DiaryReply.parsedData();
				DiaryReplyDeleteList diaryReplyDeleteListNew;

				final int replySize = m_DiaryReplyDataSet.getDiaryComment().size();
				for(int i=0; i<replySize; i++)
				{
					diaryReplyDeleteListNew = new DiaryReplyDeleteList( DiaryReplyDeleteForm.this );
					// Each row receives its index, the ownership flag, its comment, and whether it
					// heads or closes a thread.
					diaryReplyDeleteListNew.diaryReplyDeleteListInit(i, m_bIsMyHompy, (DiaryReplyDataSet.DiaryComment)m_DiaryReplyDataSet.getDiaryComment().get(i), isTitle(i), isEndLine(i, i+1, replySize));
					diaryReplyDeleteListNew.SetDeleteCheckEventListener(DiaryReplyDeleteForm.this);
					// Rows go into the activity-wide list, which is cleared before each page is
					// fetched, so the delete scan covers only the rows of the current page.
					diaryReplyDeleteArrayList.add(diaryReplyDeleteListNew);
					diaryReplyDeleteList.add(diaryReplyDeleteListNew);
					// Hands row i to the UI thread, where onProgressUpdate adds it to the table,
					// because views may only be attached there.
					publishProgress(i);
				}
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... listIndex) {
			m_List.addView(diaryReplyDeleteList.get(listIndex[0]));
		}
	}


	// PageControlEventListener
	public void EventListener(String yearNum, String pageNum)
	{
		// yearNum is not used. The page control stays hidden until onPostExecute shows it again
		// after the new page is fetched.
		diaryListUpdate(pageNum);
		m_PageCtrl.setVisibility(View.GONE);
	}

	// cance 또는 확인 버튼 클릭시
	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
			case POPUP_NO_REPLY:
			case POPUP_NO_SELECT:
			/**선택 팝업의 취소 버튼*/
			case 301:
			m_DialBox.cancel();
			break;

			case POPUP_SELECT:
			m_DialBox.cancel();
			// Walks the rows from last to first and sends one delete request per checked row. It
			// stops at the first status other than 200. The confirm popup appears only if the last
			// request returned 200.
			for( int i = m_ListTotalSize - 1; i >= 0; i-- )
			{
				if( diaryReplyDeleteArrayList.get(i).getDelectReplyCheck() )
				{
					m_DeleteNetStatus = diaryReplyDelete.connect( this, m_AuthKey, m_IntentCmn, m_IntentFolderNumber, m_IntentItem, diaryReplyDeleteArrayList.get(i).getReplyseq() );
					if( 200 != m_DeleteNetStatus )
						break;
				}
			}

			if( 200 == m_DeleteNetStatus )
				m_DialBox = Utils.alertPopup( this, this, m_DialBox, getResources().getString( R.string.diary_reply_delete_popup_title ), getResources().getString( R.string.diary_reply_delete_popup_confirm ), getResources().getStringArray( R.array.photofolder_messagebox_ok ), POPUP_CONFIRM );

			break;

			// Closes this screen and opens the next one. If every row was checked, for example 5
			// of 5, it opens the screen named by the ClassName extra. Otherwise, for example 3 of
			// 5, it opens DiaryReplyForm with the header extras. FLAG_ACTIVITY_CLEAR_TOP reuses an
			// existing instance and clears the screens above it.
			case POPUP_CONFIRM:
			Intent intent = null;
			m_DialBox.cancel();
			finish();

			/**모두 삭제한 경우 호출한 페이지로 돌아감*/
			if(m_ListTotalSize == m_DeleteCount)
			{
				if(m_IntentClassName.equals("DiaryDetailViewForm"))
					intent = new Intent( getApplicationContext(), DiaryDetailViewForm.class );
				else if(m_IntentClassName.equals("DiaryTotalForm"))
					intent = new Intent( getApplicationContext(), DiaryTotalForm.class );
			}
			else
			{
				intent = new Intent( getApplicationContext(), DiaryReplyForm.class );
				intent.putExtra("Message", m_IntentShortMessage);
				intent.putExtra("Date", m_IntentDate);
				intent.putExtra("Weather", m_IntentWeather);
				intent.putExtra("Feel", m_IntentFeel);
			}

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ClassName", m_IntentClassName);
			intent.putExtra("Cmn", m_IntentCmn);
			intent.putExtra("FolderName", m_IntentFolderName);
			intent.putExtra("FolderNumber", m_IntentFolderNumber);
			intent.putExtra("Item", m_IntentItem);
			startActivity(intent);

			break;


			case POPUP_NOT_CONFIRM:
			m_DialBox.dismiss();
			finish();
			break;
				
			case R.id.diary_reply_delete_undobt:
			finish();
			break;

			case R.id.diary_reply_delete:      
			// Counts checked rows, and rows whose getDelectReplyCheckBox() returns 0, over the
			// current page. Then it picks a popup. With 4 rows, none checked, and 4 returning 0,
			// the no-select popup opens. An empty page leaves both counts at 0 and opens the
			// no-reply popup. Any checked row opens the confirm popup.
			m_DeleteCount = 0;
			m_CheckBoxCount = 0;
			m_ListTotalSize = diaryReplyDeleteArrayList.size();

			for( int i = 0; i < m_ListTotalSize; i++ )
			{
				if( diaryReplyDeleteArrayList.get(i).getDelectReplyCheck() )
					m_DeleteCount++;

				/**아무것도 선택하지 않았을 경우 사용*/
				if( 0 == diaryReplyDeleteArrayList.get(i).getDelectReplyCheckBox() )
					m_CheckBoxCount++;
			}

			if(m_CheckBoxCount != 0 && m_DeleteCount == 0)
				m_DialBox = Utils.alertPopup( this, this, m_DialBox, getResources().getString( R.string.alrim ), getResources().getString( R.string.diary_reply_delete_popup_noselect ), getResources().getStringArray( R.array.photofolder_messagebox_ok ), POPUP_NO_SELECT);
			else if( m_CheckBoxCount == 0 )
				m_DialBox = Utils.alertPopup( this, this, m_DialBox, getResources().getString( R.string.alrim ), getResources().getString( R.string.diary_reply_delete_popup_noreply ), getResources().getStringArray( R.array.photofolder_messagebox_ok ), POPUP_NO_REPLY );
			else
				m_DialBox = Utils.alertPopup( this, this, m_DialBox, getResources().getString( R.string.diary_reply_delete_popup_title ), getResources().getString( R.string.diary_reply_delete_popup_select ), getResources().getStringArray( R.array.photofolder_messagebox_okcancel ), POPUP_SELECT );

			break;

			default:
			break;

		}

	}


	/**대댓글 전체 삭제시 대댓글까지 모두 삭제 또는 일부만 선택 한 상태에서 대댓글 마저 선택*/
	public void deleteCheckEvent( String parentseq, boolean checkFlag )
	{
		// A row calls this with its parent sequence and flag. Every row sharing that parent is
		// unselected when checkFlag is true and selected otherwise. The ownership check runs
		// inside the loop, once per row, whenever the page has more than one row.
		int size = diaryReplyDeleteArrayList.size();
		for( int i = 0; i < size; i++ )
		{
			/**나의 미니홈피가 아닐 경우 오류 팝업*/
			if( size != 1 && !Utils.IsMyHompy( this, m_IntentCmn ) )
				m_DialBox = Utils.alertPopup( this, this, m_DialBox, getResources().getString( R.string.alrim ), getResources().getString( R.string.photofolder_board_reply_del_item_add_error ), getResources().getStringArray( R.array.photofolder_messagebox_ok ), POPUP_NOT_CONFIRM );

			if(  parentseq.equals( diaryReplyDeleteArrayList.get(i).getParentseq() ) )
			{
				if(checkFlag)
					diaryReplyDeleteArrayList.get(i).childCheckBoxUnSelect();
				else
					diaryReplyDeleteArrayList.get(i).childCheckBoxSelect();
			}
		}
	}


	/**
	 * Any network popup event closes this screen.
	 */
	public void netPopupEvent(int nNetEvent)
	{
		finish();
	}
	

}
