/*
 * Activity that lists the photo folders fetched from the server and hands the chosen folder back
 * to the activity that started it. onCreate reads the login preferences and intent extras, then
 * posts messages to m_MsgHandler: first to show a progress dialog, then, 100 ms later, to start
 * doGetServerData. That worker thread fills m_FolderInfoList and posts either UPDATE_UI, which
 * SetUiData turns into FolderSelectListItem rows, or an error code for a popup. Row events arrive
 * in ListEventListener, which writes FolderNo, FolderName, FolderSecurity and FolderPage into the
 * launching intent and finishes. The worker and the handler share m_Message, m_NetworkError and
 * the folder list.
 */
package com.pelridor.minihompy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.FolderSelectListEventListener;
import com.pelridor.minihompy.component.FolderSelectListItem;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.PhotoFolderListDataSet;
import com.pelridor.minihompy.pm.PhotoFolderList;

import java.util.ArrayList;

public class PhotoFolderFolderSelect extends Activity implements View.OnTouchListener, FolderSelectListEventListener, View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener{
	
	private static final int PHOTOFOLDER_SELECT_GET_DATA = 100000;					// 서버하고 데이터를 주고받는 부분
	private static final int PHOTOFOLDER_SELECT_UPDATE_UI = 100001;					// 서버에서 정보를 받고 난 이후에 UI쪽을 뿌리는 부분
	private static final int PHOTOFOLDER_SELECT_SHOW_HOURGLASS = 100002;			//모래시계 보여주는 부분
	private static final int PHOTOFOLDER_SELECT_CLOSE_HOURGLASS = 100003;			//모래시계 닫아주는 부분
	private static final int PHOTOFOLDER_SHOW_ERROR_MESSAGE_BOX = 100004;			//에러가 날 경우 에러에 대한 메세지 박스 보여주는 부분
	
	private TextView m_FolderSelect_Title = null;
	private Button m_FolderSelect_BtnUndo = null;
	private Button m_FolderSelect_BtnOK = null;
	private LinearLayout m_FolderSelect_ListView = null;
	private ProgressDialog m_Hourglass = null;
	
	/**
	 * Index into both m_FolderInfoList and m_ListItemArr, which SetUiData keeps in the same order;
	 * -1 means no row has been picked or preselected yet.
	 */
	private int m_CurrentIndex = -1;
	/**
	 * Non-200 result from connect, written by the worker thread before it posts
	 * PHOTOFOLDER_SHOW_ERROR_MESSAGE_BOX and read on the main thread when that message is handled.
	 */
	private int m_NetworkError = 0;
	
	private Intent m_Intent = null;
	
	private String m_AuthKey = "";
	private String m_MyCMN = "";
	private String m_OtherCMN = "";
	/**
	 * Folder the caller has open now, used to preselect its row and to tell whether the OK path
	 * reports a change.
	 */
	private String m_FolderNo = "";
	/**
	 * Name of the calling screen; "PhotoFolderPhotoWrite" suppresses the total-view entry, both
	 * when building the data and when building rows.
	 */
	private String m_RequestForm = "";
	/**
	 * Reused for every posted message, from both the main and the worker thread.
	 */
	private Message m_Message = null;
	/**
	 * Security labels from a string array resource; doGetServerData uses indexes 0 to 2 only.
	 */
	private String [] m_SecuArr = null;
	private DialMsgBox m_MessageBox = null;
	private MiddleText m_textview = null;
	
	private PhotoFolderList	m_FolderListPM = null;
	private SharedPreferences m_loginInfo = null;
	private PhotoFolderListDataSet m_FolderListData = null;
	private ArrayList<FolderInfoClass> m_FolderInfoList = null;
	private ArrayList<FolderSelectListItem> m_ListItemArr = null;
	private Context m_Context = null;
	private Looper m_Looper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photofolderfolderselect);
		System.gc();
		
		m_Context = this;
		
		m_loginInfo = this.getSharedPreferences("cylogindata",Activity.MODE_PRIVATE); 
		// "FAILE" is the fallback when no login data is stored; it is passed on to the server
		// request as is.
		m_AuthKey = m_loginInfo.getString("authkey", "FAILE"); 
		m_MyCMN = m_loginInfo.getString("cmn", "FAILE");
		
		m_Intent = this.getIntent();
		
		m_OtherCMN = m_Intent.getStringExtra("OtherCMN");
		if(m_OtherCMN == null)
		{
			m_OtherCMN = "";
		}
		
		// Falls back to the "RealFolderNo" extra and then to "", so m_FolderNo is never null when
		// equals is called on it later.
		m_FolderNo = m_Intent.getStringExtra("FolderNo");
		
		if(m_FolderNo == null)
		{
			m_FolderNo = m_Intent.getStringExtra("RealFolderNo");
			
			if(m_FolderNo == null)
			{
				m_FolderNo = "";
			}
		}
		
		m_RequestForm = m_Intent.getStringExtra("RequestForm");
		
		if(m_RequestForm == null)
		{
			m_RequestForm = "";
		}
		
		//데이터 객체 초기화
		m_FolderInfoList = new ArrayList<FolderInfoClass>();
		m_ListItemArr = new ArrayList<FolderSelectListItem>();
		
		m_FolderSelect_Title = (TextView)findViewById(R.id.text_folderselect_title);
		m_FolderSelect_Title.setTextColor(Color.rgb(248, 245, 245));
		
		m_FolderSelect_BtnUndo = (Button)findViewById(R.id.btn_folderselect_undo);
		m_FolderSelect_BtnUndo.setOnTouchListener(this);
		
		m_FolderSelect_BtnOK = (Button)findViewById(R.id.btn_folderselect_ok);
		m_FolderSelect_BtnOK.setVisibility(View.INVISIBLE);
		
		m_FolderSelect_ListView = (LinearLayout)findViewById(R.id.photofolderselect_list);
		
		m_SecuArr = getResources().getStringArray(R.array.photofolder_folder_security);
		
		// The hourglass message is queued first and the fetch 100 ms later, so the dialog is up
		// before the request starts.
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SELECT_SHOW_HOURGLASS);
		m_MsgHandler.sendMessage(m_Message);
		
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SELECT_GET_DATA);
		m_MsgHandler.sendMessageDelayed(m_Message, 100);
		
	}
	
	/**
	 * Only the codes 204, 400, 403, 404 and 409 open a popup; any other code, for example 500,
	 * shows nothing after the hourglass has been closed. The popup's button click is routed to
	 * onClick, which cancels this screen.
	 */
	private void ShowMessageBoxForNetError(int nResult)
	{
		switch(nResult)
		{
		case 204 :
		case 400 :
		case 403 :
		case 404 :
		case 409 :
		{
			String[] button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
			String strMsg = "";
			int textsize = (int)this.getResources().getDimension(R.dimen.photofolder_text_size_24);
			
			switch(nResult)
			{
			case 204 :
				strMsg = getResources().getString(R.string.photofolder_network_error_text_204);
				break;
				
			case 400:
				strMsg = getResources().getString(R.string.photofolder_network_error_text_400);
				break;
				
			case 403 :
				strMsg = getResources().getString(R.string.photofolder_network_error_text_403);
				break;
				
			case 404 :
				strMsg = getResources().getString(R.string.photofolder_network_error_text_404);
				break;
				
			case 409:
				strMsg = getResources().getString(R.string.photofolder_network_error_text_409);
				break;
				
			default:
				break;
			}
			
			m_textview = new MiddleText(this);
			m_textview.setTitleText("알 림");
			m_textview.setCompClickListener(this);
			m_textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
			m_textview.setButtontype(0);
			m_textview.setButtonText(button);
			m_textview.setCompId(40000006);

			m_textview.displayPopup();
			m_MessageBox = new DialMsgBox(this);
			m_MessageBox.setView(m_textview, 0, 0, 0, 0);
			m_MessageBox.show();
			System.gc();
			break;
		}
		}
	}
	
	/**
	 * Builds the dialog lazily and shows it only if it is not already showing, so repeated show
	 * messages never stack dialogs.
	 */
	private void ShowHourGlass()
	{
		if(m_Hourglass == null)
		{
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("Loading...");
		}
		
		if(m_Hourglass.isShowing() == false)
		{
			m_Hourglass.show();
		}
	}
	
	/**
	 * Drops the reference after dismissing, so the next ShowHourGlass builds a fresh dialog; if
	 * the dialog exists but is not showing, it is kept.
	 */
	private void CloseHourGlass()
	{
		if(m_Hourglass != null)
		{
			if(m_Hourglass.isShowing() == true)
			{
				m_Hourglass.dismiss();
				m_Hourglass = null;
			}
		}
	}
	
	/**
	 * Created with the no-argument constructor while the activity is constructed on the main
	 * thread, so handleMessage runs there; worker results are turned into UI changes only through
	 * this handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_MsgHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case PHOTOFOLDER_SELECT_GET_DATA :
				doGetServerData();
				break;
				
			case PHOTOFOLDER_SELECT_UPDATE_UI :
				SetUiData();
				break;
				
			case PHOTOFOLDER_SELECT_SHOW_HOURGLASS :
				ShowHourGlass();
				break;
				
			case PHOTOFOLDER_SELECT_CLOSE_HOURGLASS :
				CloseHourGlass();
				break;
				
			case PHOTOFOLDER_SHOW_ERROR_MESSAGE_BOX :
				CloseHourGlass();
				ShowMessageBoxForNetError(m_NetworkError);
				break;
				
				default:
					break;
			}
		}
	};
	
	
	/**
	 * Each call starts a new thread, whose looper is always null at first, so Looper.prepare
	 * always runs; quit before loop makes loop return at once, ending the thread after it has
	 * posted its result.
	 */
	private void doGetServerData()
	{
		new Thread()
		{
			public void run()
			{
				m_Looper = Looper.myLooper();
				
				if(m_Looper == null)
				{
					Looper.prepare();
				}
				
				m_FolderListPM = new PhotoFolderList();
				
				// 200 means success; any other value is treated as a network error code for
				// ShowMessageBoxForNetError.
				int nresult = m_FolderListPM.connect(m_Context, m_AuthKey, m_OtherCMN);
				
				if(nresult == 200)
				{
					m_FolderListData = m_FolderListPM.parsedData();
					
					// Clearing first keeps a repeated fetch from duplicating entries.
					if(m_FolderInfoList.size() > 0)
					{
						m_FolderInfoList.clear();
					}
					
					// The total-view entry is added first, only when the server reports UseTotView
					// "1" and the caller is not the photo write screen.
					if(m_FolderListData.GetUseTotView().equals("1") && !m_RequestForm.equals("PhotoFolderPhotoWrite"))
					{
						FolderInfoClass temp = new FolderInfoClass();
						
						temp.SetFolderNo(getResources().getString(R.string.photofolder_totalview));
						temp.SetOpen("");
						temp.SetSeperate("");
						temp.SetTitle(getResources().getString(R.string.photofolder_totalview_text));
						
						m_FolderInfoList.add(temp);
					}
					
					// The count arrives as a string; a non-numeric value makes parseInt throw
					// NumberFormatException on the worker thread.
					int nLoopCnt = Integer.parseInt(m_FolderListData.GetTotFolderCnt());
					
					for(int i=0; i<nLoopCnt; i++)
					{
						// Server entries flagged as separators ("1") are left out of the list
						// entirely.
						if(!m_FolderListData.GetFolderInfo(i).GetSeperatorFolder().equals("1"))
						{
							FolderInfoClass temp = new FolderInfoClass();
							
							//폴더 일련번호 설정
							temp.SetFolderNo(m_FolderListData.GetFolderInfo(i).GetFolderNum());
							//폴더 제목 설정
							temp.SetTitle(m_FolderListData.GetFolderInfo(i).GetFolderName());
							
							//폴더 보안여부 설정
							if(m_FolderListData.GetFolderInfo(i).GetFolderSecurity().equals("0"))
							{
								temp.SetOpen(m_SecuArr[0]);
								temp.SetFolderSecurity(m_FolderListData.GetFolderInfo(i).GetFolderSecurity());
							}
							else if(m_FolderListData.GetFolderInfo(i).GetFolderSecurity().equals("1") || m_FolderListData.GetFolderInfo(i).GetFolderSecurity().equals("2"))
							{
								temp.SetOpen(m_SecuArr[1]);
								temp.SetFolderSecurity(m_FolderListData.GetFolderInfo(i).GetFolderSecurity());
							}
							else if(m_FolderListData.GetFolderInfo(i).GetFolderSecurity().equals("3") || m_FolderListData.GetFolderInfo(i).GetFolderSecurity().equals("4"))
							{
								temp.SetOpen(m_SecuArr[2]);
								temp.SetFolderSecurity(m_FolderListData.GetFolderInfo(i).GetFolderSecurity());
							}

							temp.SetGroupFolder(m_FolderListData.GetFolderInfo(i).GetGroupFolder());
							// Keeps the entry's position in the server list, which can differ from
							// its list position: with no total entry and server folder 0 a
							// separator, server folder 1 sits at index 0 with InfoIndex "1".
							temp.SetInfoIndex(new Integer(i).toString());
							
							m_FolderInfoList.add(temp);
						}
					}
					
					// Hands the finished list to the main thread, where SetUiData reads it.
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SELECT_UPDATE_UI);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
					Looper.myLooper().quit();
					Looper.loop();
				}
				else
				{
					m_NetworkError = nresult;
					
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_ERROR_MESSAGE_BOX);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}.start();
	}
	
	/**
	 * Builds one row per FolderInfoClass in order, so a row's index equals its list index, which
	 * ListEventListener relies on. The total entry and ordinary folders get this activity as event
	 * listener; separator and group folder rows do not, so taps on them are never reported. Every
	 * row whose folder number equals m_FolderNo is marked selected, and with duplicates the last
	 * one becomes m_CurrentIndex.
	 */
	private void SetUiData()
	{
		if(m_ListItemArr.size() > 0)
		{
			m_ListItemArr.clear();
		}
		
		for(int index=0; index<m_FolderInfoList.size(); index++)
		{
			FolderSelectListItem nItem = new FolderSelectListItem(m_FolderSelect_ListView.getContext());
			
			if(m_FolderInfoList.get(index).GetFolderNo().equals("TOTAL") && !m_RequestForm.equals("PhotoFolderPhotoWrite"))
			{
				nItem.SetListItemData(m_FolderInfoList.get(index).GetTitle(), "", false, true, index);
				//폴더 리스트에서 전체 폴더를 맨 처음에 붙여 주고
				
				nItem.SetEventListener(this);
			}
			else if(m_FolderInfoList.get(index).GetSeperate().equals("1"))
			{
				//구분자 폴더
				nItem.SetListItemData(m_FolderInfoList.get(index).GetTitle(), "", true, false, index);
			}
			else if(m_FolderInfoList.get(index).GetGroupFolder().equals("1"))
			{
				//그룹 폴더
				nItem.SetListItemData(m_FolderInfoList.get(index).GetTitle(), "", true, false, index);
			}
			else
			{
				nItem.SetListItemData(m_FolderInfoList.get(index).GetTitle(), m_FolderInfoList.get(index).GetOpen(), false, false, index);
				
				nItem.SetEventListener(this);
			}
			
			if(m_FolderInfoList.get(index).GetFolderNo().equals(m_FolderNo))
			{
				nItem.SetSelectedItem(true);
				m_CurrentIndex = index;
			}
			
			m_FolderSelect_ListView.addView(nItem, index);
			
			m_ListItemArr.add(nItem);
		}
		
		// The hourglass is closed only after all rows have been added.
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SELECT_CLOSE_HOURGLASS);
		m_MsgHandler.sendMessageDelayed(m_Message, 100);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		System.gc();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		System.gc();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		System.gc();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		System.gc();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		System.gc();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
	
	/*********************************************************************
	 * 
	 * 		터치 이벤트
	 * 
	 * *******************************************************************/
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(v.equals(m_FolderSelect_BtnUndo))
			{
				this.finish();
			}
			else if(v.equals(m_FolderSelect_BtnOK))
			{
				Intent intent = this.getIntent();
				
				// With no selection, the first entry is used; an empty list makes get(0) throw
				// IndexOutOfBoundsException.
				if(m_CurrentIndex == -1)
				{
					//아무런 터치도 이루어지지 않았으니까 디폴트로 첫 번째 항목을 가지고 있는다.
					m_CurrentIndex = 0;
				}
				
				String data = m_FolderInfoList.get(m_CurrentIndex).strFolderNo;
				
				intent.putExtra("FolderName", m_FolderInfoList.get(m_CurrentIndex).GetTitle());
				intent.putExtra("FolderSecurity", m_FolderInfoList.get(m_CurrentIndex).GetFolderSecurity());
				
				// RESULT_OK is set only when the folder changed; otherwise no result is set and
				// the caller sees RESULT_CANCELED.
				if(!m_FolderNo.equals(data))
				{
					intent.putExtra("FolderNo", data);
					intent.putExtra("FolderPage", "1");
					
					setResult(RESULT_OK, intent);
					//변경되었다는 표시로 RESULT_OK를 날리고, 인텐트 처리
				}
				
				this.finish();
			}
		}
		
		return false;
	}
	
	/**
	 * Strings for one list entry; every field starts as "", so unset values compare safely with
	 * equals.
	 */
	private class FolderInfoClass
	{
		private String strFolderNo = "";
		private String strTitle = "";
		private String strOpen = "";
		private String strSeperate = "";
		private String strGroupFolder = "";
		private String strIndex = "";
		private String strFolderSecurity = "";
		
		public void SetFolderSecurity(String secu)
		{
			strFolderSecurity = secu;
		}
		
		public String GetFolderSecurity()
		{
			return strFolderSecurity;
		}
		
		public void SetFolderNo(String no)
		{
			strFolderNo = no;
		}
		
		public String GetFolderNo()
		{
			return strFolderNo;
		}
		
		public void SetTitle(String title)
		{
			strTitle = title;
		}
		
		public String GetTitle()
		{
			return strTitle;
		}
		
		public void SetOpen(String open)
		{
			strOpen = open;
		}
		
		public String GetOpen()
		{
			return strOpen;
		}
		
		public void SetSeperate(String sep)
		{
			strSeperate = sep;
		}
		
		public String GetSeperate()
		{
			return strSeperate;
		}
		
		public void SetGroupFolder(String group)
		{
			strGroupFolder = group;
		}
		
		public String GetGroupFolder()
		{
			return strGroupFolder;
		}
		
		public void SetInfoIndex(String strIdx)
		{
			strIndex = strIdx;
		}
		
		public String GetInfoIndex()
		{
			return strIndex;
		}
	}

	/**
	 * Event 0 selects the tapped row; event 1 confirms it only if it is already the current row,
	 * and then always returns RESULT_OK, even when the folder is unchanged; any other event
	 * restores the normal color of the current row. Example: event 0 on row 3 sets m_CurrentIndex
	 * to 3, then event 1 on row 3 returns row 3's FolderNo with FolderPage "1".
	 */
	@Override
	public void ListEventListener(View view, int index, int event) {
		// The first event of all adopts the tapped row, so m_CurrentIndex is valid before it is
		// used as an index below.
		if(m_CurrentIndex == -1)
		{
			m_CurrentIndex = index;
		}
		
		m_ListItemArr.get(index).SetFocusedColorItem();
		
		if(event == 0)
		{
			m_CurrentIndex = index;
		}
		else if(event == 1)
		{
			if(m_CurrentIndex == index)
			{
				Intent intent = this.getIntent();
				
				String data = m_FolderInfoList.get(m_CurrentIndex).strFolderNo;
				
				intent.putExtra("FolderName", m_FolderInfoList.get(m_CurrentIndex).GetTitle());
				intent.putExtra("FolderSecurity", m_FolderInfoList.get(m_CurrentIndex).GetFolderSecurity());
				intent.putExtra("FolderNo", data);
				intent.putExtra("FolderPage", "1");
				
				setResult(RESULT_OK, intent);
				
				this.finish();
			}
		}
		else
		{
			m_ListItemArr.get(m_CurrentIndex).SetNormalColorItem();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
	}

	/**
	 * Only the error popup registers this listener; closing it cancels and finishes the screen.
	 */
	@Override
	public void onClick(View v) {
		this.m_MessageBox.dismiss();
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	/**
	 * Any network popup event closes the screen without setting a result.
	 */
	@Override
	public void netPopupEvent(int netEvent) {
		this.finish();
	}
}
