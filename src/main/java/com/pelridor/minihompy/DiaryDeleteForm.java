/*
 * Shows one page of diary entries as checkable rows, deletes the checked ones and then returns to
 * the diary list screen. onCreate reads the stored auth key and the intent extras, then
 * diaryDeleteListUpdate starts a background task that fetches a page through Diary and adds one
 * DiaryDeleteList row per entry. The page control calls back into EventListener to fetch other
 * pages. Popup button presses come back through onClick with popup codes as view ids, and
 * confirming a delete runs the requests on a worker thread. Page, folder and status fields are
 * shared between the UI thread and this background work.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.DiaryDeleteList;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.parser.DiaryTotalDataSet;
import com.pelridor.minihompy.pm.Diary;
import com.pelridor.minihompy.pm.DiaryDelete;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

public class DiaryDeleteForm extends Activity implements View.OnClickListener, PageControlEventListener, View.OnTouchListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	private PageControl m_PageCtrl						= null;
	private TableLayout m_List							= null;
	private ImageButton m_Undo							= null;
	private ImageButton m_Delete						= null;
	private ImageView m_FolderSelect					= null;
	private TextView m_FolderName						= null;

	private Diary m_Diary									= null;
	private DiaryTotalDataSet m_DiaryTotalDataSet			= null;
	private DiaryDelete	m_DiaryDelete						= null;

	private String m_IntentFolderNumber					= null;
	private String m_IntentSelectFolderName				= null;

	/**
	 * Rows of the page on screen. It is cleared in onPreExecute, filled in doInBackground, and
	 * read by the Delete button and the delete thread.
	 */
	private ArrayList<DiaryDeleteList> diaryDeleteArrayList = new ArrayList<DiaryDeleteList>();

	private String m_AuthKey							= null;
	private String m_IntentCmn							= null;


	private DialMsgBox m_DialBox						= null;

	/**
	 * Row count taken when Delete is pressed. The delete thread loops over this many rows.
	 */
	private int m_ListTotalSize							= 0;
	private int m_DeleteCount							= 0;

	/**
	 * Codes handed to Utils.alertPopup; popup buttons come back to onClick with these values, or
	 * with POPUP_SELECT + 1 for the question's second button.
	 */
	private final int POPUP_NO_SELECT					= 200;
	private final int POPUP_SELECT						= 300;
	private final int POPUP_DELETE_CONFIRM				= 400;
	private final int POPUP_VIEW_CONFIRM				= 500;

	/**
	 * Page to fetch, kept as text. It starts at "1" and each diaryDeleteListUpdate call replaces
	 * it.
	 */
	private String m_PageNum							= "1";
	/**
	 * Folder for the current fetch; null makes the request go without a folder number.
	 */
	private String m_FolerNumber						= null;

	/**
	 * Status of the last list fetch; only 200 counts as success.
	 */
	private int m_NetStatus								= 0;
	/**
	 * Status of the last delete request, written by the worker thread and read on the UI thread.
	 */
	private int m_DeleteNetStatus						= 0;

	private DiaryDeleteListTask m_Task							= null;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diarydelete);

        m_PageCtrl = (PageControl)findViewById(R.id.diary_delete_pagecontrol);
		m_Undo = (ImageButton)findViewById(R.id.diary_delete_undo);
		m_Delete = (ImageButton)findViewById(R.id.diary_delete);
		m_FolderSelect = (ImageView)findViewById(R.id.diary_delete_folderselect);
		m_FolderName = (TextView)findViewById(R.id.diary_delete_foldername);
		m_List = (TableLayout)findViewById(R.id.diary_delete_list);

		m_Undo.setOnClickListener(this);
		m_Delete.setOnClickListener(this);
		m_FolderSelect.setOnClickListener(this);
		m_FolderSelect.setOnTouchListener(this);

		m_Diary = new Diary();
		m_DiaryDelete = new DiaryDelete();

		// The auth key comes from the "cylogindata" preferences and is empty when none is stored.
		SharedPreferences appPrefs = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_AuthKey = appPrefs.getString("authkey", "");

		// Read intent extras
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// Extras are read without a null check, so the starting intent must carry them.
		m_IntentCmn = extras.getString("Cmn");
		m_IntentFolderNumber = extras.getString("FolderNumber");
		m_IntentSelectFolderName = extras.getString("FolderName");

		m_PageCtrl.SetEventListener(this);

		// A folder name in the intent means that folder is fetched; without one the default label
		// is shown and the fetch uses no folder number.
		if(null != m_IntentSelectFolderName)
		{
			m_FolderName.setText(m_IntentSelectFolderName);
			diaryDeleteListUpdate(m_IntentFolderNumber, m_PageNum);
		}
		else
		{
			m_FolderName.setText(R.string.diaryinput);
			diaryDeleteListUpdate(null, m_PageNum);
		}
    }

    private void diaryDeleteListUpdate(String folderNumber, String pageNum)
    {
    	// The fields are set before execute because doInBackground reads them rather than its
    	// params.
    	m_PageNum = pageNum;
    	m_FolerNumber = folderNumber;

		// A still-running fetch is cancelled so two tasks do not both add rows to the same list.
		if((null != m_Task) && (AsyncTask.Status.RUNNING == m_Task.getStatus()))
		{
			m_Task.cancel(true);
			m_Task = null;
		}
		m_Task = new DiaryDeleteListTask();
		m_Task.execute();
    }

	/**
	 * Fetches one page off the UI thread and adds rows one by one as they are built.
	 */
	private class DiaryDeleteListTask extends AsyncTask<String, Integer, Void>
	{
		/**
		 * Per-task list, so onProgressUpdate indexes only rows built by this task.
		 */
		private ArrayList<DiaryDeleteList> diaryDeleteList = new ArrayList<DiaryDeleteList>();
		
		@Override
		protected void onPreExecute()
		{
			// Clearing first keeps rows from the previous page off the screen.
			m_List.removeAllViews();
			diaryDeleteArrayList.clear();
		}

		@Override
		protected void onPostExecute(Void unused)
		{	
			if(200 == m_NetStatus)
			{
				// On success the page count is set and the control, hidden by EventListener, is
				// shown again on the current page.
				m_PageCtrl.SetPageControlInfo(m_DiaryTotalDataSet.getTot_page());
				m_PageCtrl.setVisibility(View.VISIBLE);
				m_PageCtrl.MoveToPage(m_PageNum);
			}
		}

		@Override
		protected Void doInBackground(String... params)
		{
			DiaryDeleteList diaryDeleteListNew;
			int diaryListSize;

			// With no folder number, the overload without a folder argument is used.
			if(null == m_FolerNumber)
			{
				m_NetStatus = m_Diary.connect(DiaryDeleteForm.this, m_AuthKey, m_IntentCmn, m_PageNum);
			}
			else
			{
				m_NetStatus = m_Diary.connect(DiaryDeleteForm.this, m_AuthKey, m_IntentCmn, m_FolerNumber, m_PageNum);
			}

			if(200 == m_NetStatus)
			{
				m_DiaryTotalDataSet = m_Diary.parsedData();
				diaryListSize = m_DiaryTotalDataSet.getDiaryContent().size();

				for(int i = 0; i < diaryListSize; i++)
				{
					diaryDeleteListNew = new DiaryDeleteList(DiaryDeleteForm.this, m_DiaryTotalDataSet.getDiaryContent().get(i));
					// Each row goes into two lists. The activity-wide list is cleared before each
					// page is fetched, so only this page's checks are counted and deleted.
					diaryDeleteArrayList.add(diaryDeleteListNew);
					diaryDeleteList.add(diaryDeleteListNew);
					// Row i is added on the UI thread; with three entries, rows 0, 1 and 2 appear
					// in that order.
					publishProgress(i);
				}

			}

			return null;
		}

		public void onProgressUpdate(Integer ... listIndex)
		{
			m_List.addView(diaryDeleteList.get(listIndex[0]));
		}
	}

	@Override
	public void EventListener(String yearNum, String pageNum)
	{
		// The control stays hidden until the new page loads, and the fetch keeps the folder choice
		// made in onCreate.
		m_PageCtrl.setVisibility(View.GONE);
		if(null == m_IntentSelectFolderName)
		{
			diaryDeleteListUpdate(null, pageNum);
		}
		else
		{
			diaryDeleteListUpdate(m_IntentFolderNumber, pageNum);
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;

		switch(v.getId())
		{
		case R.id.diary_delete_undo:
			finish();
			break;
		case R.id.diary_delete:
			// Counts checked rows; for example 5 rows with 2 checked give m_DeleteCount 2 and the
			// question popup, while 0 checked gives the info popup.
			m_ListTotalSize = diaryDeleteArrayList.size();
			m_DeleteCount = 0;
			for(int i = 0; i < m_ListTotalSize; i++)
			{
				if(diaryDeleteArrayList.get(i).getDeleteDiaryCheck())
				{
					m_DeleteCount = m_DeleteCount + 1;
				}
			}

			if(m_DeleteCount == 0)
			{
				m_DialBox = Utils.alertPopup(this, this, m_DialBox, getResources().getString(R.string.alrim), getResources().getString(R.string.diary_delete_popup_noselect), getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NO_SELECT);
			}
			else
			{
				m_DialBox = Utils.alertPopup(this, this, m_DialBox, getResources().getString(R.string.diary_delete_popup_title), getResources().getString(R.string.diary_delete_popup_question), getResources().getStringArray(R.array.photofolder_messagebox_okcancel), POPUP_SELECT);
			}
			break;

		case R.id.diary_delete_folderselect:
			// The folder picker gets the Cmn value, the current folder text and this class name.
			intent = new Intent(this, DiaryFolderSelectForm.class);
			intent.putExtra("Cmn", m_IntentCmn);
			intent.putExtra("FolderName", m_FolderName.getText());
			intent.putExtra("ClassName", "DiaryDeleteForm");
			startActivity(intent);
			break;
		case POPUP_NO_SELECT:
		case POPUP_VIEW_CONFIRM:
		// second button of the delete question popup
		case POPUP_SELECT + 1:
			m_DialBox.cancel();
			break;
		case POPUP_SELECT:
			m_DialBox.cancel();
			// Rows are deleted in list order, one request each, on a worker thread, so the screen
			// does not wait for the server. The loop stops at the first non-200 status, and later
			// checked rows are not attempted.
			new Thread(new Runnable() {
				public void run() {
					for(int i = 0; i < m_ListTotalSize; i++)
					{
						if(diaryDeleteArrayList.get(i).getDeleteDiaryCheck())
						{
							// Each request sends the row's folder number and sequence along with
							// the auth key and Cmn.
							m_DeleteNetStatus = m_DiaryDelete.connect(DiaryDeleteForm.this, m_AuthKey, m_IntentCmn, diaryDeleteArrayList.get(i).get_DiarFolderNumber(), diaryDeleteArrayList.get(i).get_DiarySeq());
							if(200 != m_DeleteNetStatus)
							{
								break;
							}
						}
					}

					// The confirm popup depends on the status of the last request made and is shown
					// back on the UI thread. After a failure, no popup is shown.
					runOnUiThread(new Runnable() {
						public void run() {
							if(200 == m_DeleteNetStatus)
							{
								m_DialBox = Utils.alertPopup(DiaryDeleteForm.this, DiaryDeleteForm.this, m_DialBox, getResources().getString(R.string.diary_delete_popup_title), getResources().getString(R.string.diary_reply_delete_popup_confirm), getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_DELETE_CONFIRM);
							}
						}
					});
				}
			}).start();
			break;
		case POPUP_DELETE_CONFIRM:
			// After a successful delete this screen closes and the diary list screen is started
			// with CLEAR_TOP, carrying the same Cmn and folder.
			m_DialBox.cancel();
			finish();

			intent = new Intent(getApplicationContext(), DiaryTotalForm.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(m_FolderName.equals(getResources().getString(R.string.diaryinput)))
			{
				m_FolderName = null;
			}

			intent.putExtra("Cmn", m_IntentCmn);
			intent.putExtra("FolderNumber", m_IntentFolderNumber);
			intent.putExtra("FolderName", m_FolderName.getText());
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Pressing shows the tapped image and white text; lifting or moving restores the normal
		// image and grey text.
		switch(v.getId())
		{
		case R.id.diary_delete_folderselect:
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt_tap);
				m_FolderName.setTextColor(Color.rgb(255, 255, 255));
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
				m_FolderName.setTextColor(Color.rgb(156, 156, 156));
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
				m_FolderName.setTextColor(Color.rgb(156, 156, 156));
			}
			break;
		}

		// Returning false leaves the touch unconsumed, so the click listener on the same view
		// still fires.
		return false;
	}

	@Override
	public void netPopupEvent(int netEvent)
	{
		// Any network popup event closes this screen.
		finish();
	}
}
