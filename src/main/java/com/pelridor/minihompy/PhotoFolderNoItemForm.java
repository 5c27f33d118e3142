/*
 * Shows the screen for a photo folder with no items, and hands the user's choice back to the
 * calling activity. onCreate reads the caller's extras and the stored login values, decides
 * whether the viewed homepage belongs to the user, and posts two messages: show the hourglass,
 * then fetch data. m_MsgHandler is the single hub on the main thread. The fetch runs on a worker
 * thread, sets m_OtherName or m_NetworkError, and posts either REFRESH_UI (UpdateUI fills in the
 * title, popup menu and middle text, then posts CLOSE_HOURGLASS) or the error box. The camera, the
 * image picker and the softkeys finish the activity through setResult, putting a RequestMessage
 * code and, for photos, a file path and name in the result.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleButtonList;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.pm.MyMiniHomepy;
import com.pelridor.minihompy.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/*====================================REUSE==================================================*/
public class PhotoFolderNoItemForm extends Activity implements
		SoftKeyControl.SoftkeyEventListener, View.OnTouchListener, PopupMenuWindow.PopupMenuEventListener,
		View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	/*====================================INFO==================================================*/
	private static final int PHOTOFOLDER_NOITEM_GET_SERVER_DATA = 10000000;
	/**
	 * These codes, with GET_SERVER_DATA above, are the only what values handleMessage acts on; the
	 * worker thread and UpdateUI post them instead of touching views directly.
	 */
	private static final int PHOTOFOLDER_NOITEM_REFRESH_UI = 10000001;
	private static final int PHOTOFOLDER_NOITEM_SHOW_HOURGLASS = 10000002;
	private static final int PHOTOFOLDER_NOITEM_CLOSE_HOURGLASS = 10000003;
	private static final int PHOTOFOLDER_NOITEM_SHOW_ERROR_MSG_BOX = 10000004;
	
	private static final int POPUP_YES_BUTTON_ID = 100;
	
	/*====================================VALUE=================================================*/
	// 1. Layout
	private Button m_NoItem_ButtonUndo = null;
	private Button m_NoItem_ButtonWrite = null;
	/**
	 * The middle button starts the camera at once, while the write button opens a list choosing
	 * album or camera; onCreate hides both on other users' homepages.
	 */
	private Button m_NoItem_ButtonMiddle = null;
	private TextView m_NoItem_TextTitle = null;
	private TextView m_NoItem_TextMiddle = null;
	private RelativeLayout m_NoItem_softkey = null;
	private SoftKeyControl m_NoItem_softkeyCtrl = null;
	private LinearLayout m_NoItem_Main_Layout = null;

	// 2. PopupMenu
	private PopupWindow m_NoItem_PopupMenu = null;
	/**
	 * Built fresh in every UpdateUI; until the first refresh both popup fields stay null.
	 */
	private PopupMenuWindow m_NoItem_popwindow = null;
	
	
	// 3. Value
	private int m_NetworkError = 0;
	/**
	 * Filled from the cylogindata preferences in onCreate, as are m_MyCMN and m_MyMainID; each
	 * falls back to the string "FAILE" when the key is absent.
	 */
	private String m_AuthKey = "";
	private String m_MyMainID = "";
	private String m_MyCMN = "";
	/**
	 * Identifies the viewed homepage; it is compared with the login by Utils.IsMyHompy, sent with
	 * the network request, and passed to the screens opened from the other-user popup menu.
	 */
	private String m_OtherCMN = "";
	/**
	 * Starts as the caller's extra, is overwritten by the worker thread after a fetch (cleared on
	 * failure) and is read by UpdateUI on the main thread; the message post orders the write
	 * before the read.
	 */
	private String m_OtherName = "";
	/**
	 * Names the screen that opened this one; only "PhotoFolderFolderView" and
	 * "PhotoFolderReplyView" change UpdateUI, and the undo button returns a code only for the
	 * former.
	 */
	private String m_RequestForm = "";
	/**
	 * Sent as both FolderNo and RealFolderNo when a picker result asks for the folder view to be
	 * reopened.
	 */
	private String m_RealFolderNo = "";
	private String m_FolderName = "";
	/**
	 * Fixed capture path that the camera writes to; it is reported back as FilePath.
	 */
	private String m_SaveFileName = "";
	/**
	 * Timestamp name of the form year-month-day-hour-minute-second plus ".jpg", reported as
	 * FileName so that shots sharing the fixed path still get distinct names.
	 */
	private String m_SaveFileName_temp = "";
	private boolean m_bIsMyHompy = false;
	/**
	 * Chooses which RequestMessage code the undo button returns to the folder view.
	 */
	private boolean m_bHaveImgItem = false;
	/**
	 * Holds only the most recently shown box or list; onClick dismisses whatever this refers to.
	 */
	private DialMsgBox m_MessageBox = null;
	private MiddleText m_textview = null;
	private SharedPreferences m_loginInfo = null;
	private Context m_Context = null;
	/**
	 * Each send obtains a new Message into this slot first, so a message is never sent twice.
	 */
	private Message m_Message = null;
	private Handler m_ThreadHandler = null;
	/**
	 * Created lazily by ShowHourGlass and set back to null on dismissal, so the next show builds a
	 * new dialog.
	 */
	private ProgressDialog m_Hourglass = null;
	private MiddleButtonList m_ListView = null;

	/*====================================HANDLER================================================*/
	private Handler m_MsgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The handler was created on the main thread with the activity, so every case may
			// touch views; only the network call is moved to another thread.
			switch (msg.what)
			{
				// 1.Get Server Info Data
				case PHOTOFOLDER_NOITEM_GET_SERVER_DATA:
					// Each GET_SERVER_DATA message starts a new thread, and the runnable posts
					// REFRESH_UI or SHOW_ERROR_MSG_BOX back here when it ends.
					new Thread(GetServerData).start();
					break;	
					
				// 2.Show UI
				case PHOTOFOLDER_NOITEM_REFRESH_UI:
					UpdateUI();
					break;
				
				// 3.Show HourGlass
				case PHOTOFOLDER_NOITEM_SHOW_HOURGLASS:
					ShowHourGlass();
					break;
					
				// 4.Close HourGlass
				case PHOTOFOLDER_NOITEM_CLOSE_HOURGLASS:
					CloseHourGlass();
					break;
					
				// 5. Show Error Message Box
				case PHOTOFOLDER_NOITEM_SHOW_ERROR_MSG_BOX:
					// The hourglass is closed here because the error path never reaches UpdateUI,
					// which is what posts CLOSE_HOURGLASS otherwise.
					CloseHourGlass();
					ShowMessageBoxForNetError(m_NetworkError);
					break;
			}
			// END - switch (msg.what)
		}
		// END - public void handleMessage(Message msg)
	};

	/*====================================Runnable================================================*/
	// Get Server Homepy Info Data - Runnable
	private Runnable GetServerData = new Runnable()
	{
		// Runs on a worker thread started from the message handler, so the connect call does not
		// block the UI; results are passed back through m_MsgHandler. Only other users' homepages
		// need the owner's name fetched.
		public void run()
		{
			if(m_bIsMyHompy == false)
			{
				MyMiniHomepy HomepyInfo = new MyMiniHomepy();
				// Only status 200 counts as success; any other value is kept in m_NetworkError for
				// ShowMessageBoxForNetError, which shows a box only for 204, 400, 403, 404 and
				// 409.
				int nRet = HomepyInfo.connect(m_Context, m_AuthKey, m_OtherCMN);
				if(nRet != 200)
				{
					// The failure path returns before REFRESH_UI is posted, so the title, popup
					// menu and middle text keep their layout state.
					m_OtherName = "";
					m_NetworkError = nRet;
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOITEM_SHOW_ERROR_MSG_BOX);
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
					return;
				}
				else
				{
					m_OtherName = HomepyInfo.parsedData().get_ma_name();
				}
			}

			// Own homepages skip the fetch and go straight to the refresh.
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOITEM_REFRESH_UI);
			m_MsgHandler.sendMessage(m_Message);
		}
	};

	/*====================================Activity================================================*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photofoldernoitemform);
		System.gc();

		m_Context = this;
		
		// Each string extra becomes an empty string when missing, so the later equals calls and
		// string concatenations need no null checks.
		Intent intent = getIntent();
		m_OtherCMN = intent.getStringExtra("OtherCMN");
		if(m_OtherCMN == null)
		{
			m_OtherCMN = "";
		}

		m_RequestForm = intent.getStringExtra("RequestForm");
		if(m_RequestForm == null)
		{
			m_RequestForm = "";
		}

		m_RealFolderNo = intent.getStringExtra("RealFolderNo");
		if(m_RealFolderNo == null)
		{
			m_RealFolderNo = "";
		}
		
		m_FolderName = intent.getStringExtra("FolderName");
		if(m_FolderName == null)
		{
			m_FolderName = "";
		}
		
		m_OtherName = intent.getStringExtra("OtherName");
		if(m_OtherName == null)
		{
			m_OtherName = "";
		}
		
		m_bHaveImgItem = intent.getBooleanExtra("bHaveImgItem", false);
		
		m_loginInfo = getSharedPreferences("cylogindata", MODE_PRIVATE);
		m_AuthKey = m_loginInfo.getString("authkey", "FAILE");
		m_MyCMN = m_loginInfo.getString("cmn", "FAILE");
		m_MyMainID = m_loginInfo.getString("mainid", "FAILE");

		// This decides which softkey is highlighted and whether the write and middle buttons show;
		// UpdateUI and PopupMenuEvent branch on it again.
		m_bIsMyHompy = Utils.IsMyHompy(this, m_OtherCMN);

		m_NoItem_Main_Layout   = (LinearLayout)findViewById(R.id.photofolder_noitem_main_layout);
		m_NoItem_Main_Layout.setBackgroundColor(Color.rgb(248, 245, 245));
		
		m_NoItem_TextTitle     = (TextView)findViewById(R.id.text_photofolder_noitem_title);
		m_NoItem_TextTitle.setTextColor(Color.rgb(248, 245, 245));
		m_NoItem_TextTitle.setText(getResources().getString(R.string.photobook));

		m_NoItem_ButtonUndo    = (Button)findViewById(R.id.btn_photofolder_noitem_undo);
		m_NoItem_ButtonUndo.setOnTouchListener(this);
		
		m_NoItem_ButtonWrite   = (Button)findViewById(R.id.btn_photofolder_noitem_write);
		m_NoItem_ButtonWrite.setOnTouchListener(this);
		
		m_NoItem_TextMiddle    = (TextView)findViewById(R.id.text_photofolder_noitem_msg);
		m_NoItem_ButtonMiddle  = (Button)findViewById(R.id.btn_photofolder_noitem_do);
		
		m_NoItem_ButtonMiddle.setOnTouchListener(this);
		
		int nSubTopIcon = 0;
		int nSubTopIcon_Select = 0;
		// The second softkey icon and its selected state are chosen as a pair; SoftKeyEvent
		// hands bt_softkey_myhomepy back to the caller and opens the own blog for the blog icon.
		if(Utils.IsBlogId(this, m_MyMainID) == true)
		{
			nSubTopIcon = R.drawable.bt_softkey_myblog;
			nSubTopIcon_Select = R.drawable.common_softkey_bt_myblog_sel;
		}
		else
		{
			nSubTopIcon = R.drawable.bt_softkey_myhomepy;
			nSubTopIcon_Select = R.drawable.common_softkey_bt_myhomepy_sel;
		}
		
		m_NoItem_softkey = (RelativeLayout)findViewById(R.id.photofolderfolderview_softkey);
		// The four icon resource ids also serve as the ids SoftKeyEvent compares against, so a
		// changed icon here must be matched there.
		m_NoItem_softkeyCtrl = new SoftKeyControl(this,
				R.drawable.bt_softkey_mycyworld,
				nSubTopIcon,
				R.drawable.bt_softkey_neighborhood,
				R.drawable.common_softkey_bt_list_more);
		m_NoItem_softkeyCtrl.SetSoftkeyEventListener(this);
		m_NoItem_softkey.addView(m_NoItem_softkeyCtrl);

		if (m_bIsMyHompy == true)
		{
			// Passes the selected drawable paired with nSubTopIcon for position 2; other users'
			// pages instead mark position 3 with the neighborhood selected drawable.
			m_NoItem_softkeyCtrl.selcet(2, nSubTopIcon_Select);
			m_NoItem_ButtonWrite.setVisibility(Button.VISIBLE);
			m_NoItem_ButtonMiddle.setVisibility(Button.VISIBLE);
		}
		else
		{
			m_NoItem_softkeyCtrl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
			m_NoItem_ButtonWrite.setVisibility(Button.INVISIBLE);
			m_NoItem_ButtonMiddle.setVisibility(Button.INVISIBLE);
		}

		m_ThreadHandler = new Handler();
		
		// The hourglass is shown immediately while the server fetch is posted 100 ms later, so the
		// dialog is on screen before the connect call runs.
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOITEM_SHOW_HOURGLASS);
		m_MsgHandler.sendMessage(m_Message);
		
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOITEM_GET_SERVER_DATA);
		m_MsgHandler.sendMessageDelayed(m_Message, 100);
	}
	
	@Override
	protected void onStart()
	{
		// Each lifecycle callback only calls the superclass and then requests a garbage
		// collection.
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

	/*====================================UI================================================*/
	// 1. Show Hourglass
	private void ShowHourGlass()
	{
		// Both checks make a repeated SHOW message harmless: at most one dialog is built, and show
		// is skipped while it is visible.
		if (m_Hourglass == null)
		{
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("Loading...");
		}
		if (m_Hourglass.isShowing() == false)
		{
			m_Hourglass.show();
		}
	}

	// 2. Close Hourglass
	private void CloseHourGlass()
	{
		// Dropping the reference after dismiss lets ShowHourGlass build a new dialog; a dialog
		// that exists but is hidden is left as it is.
		if (m_Hourglass != null && m_Hourglass.isShowing())
		{
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}

	// 3. Start Phone Album
	public void RequestPhoneAlbumView()
	{
		// The picker's answer comes back to onActivityResult under request code 20000005, together
		// with the RequestForm extra set on this intent.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		
		intent.putExtra("RequestForm", "PhotoFolderNoItemView");
		
		startActivityForResult(intent, 20000005);
	}
	
	 
	private static void makeDirectory()
	{
		// Creates the capture folder if it is missing; when it already exists nothing happens.
		final File m_File = new File("/sdcard/temp");
		if(!m_File.exists())
		{
			m_File.mkdir();
		}
	}
	
	// 4. Start Camera
	public  void RequestCameraSequence()
	{
		// Without mounted external storage, a one-button box with component id 40000000 is shown
		// instead, and onClick only dismisses it.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false)
    	{
    		ShowMessageBox(getResources().getString(R.string.photofolder_album_not_mount_sdcard), 0, 40000000);
    		return;
    	}
    	else
        {
			Date nowtime = new Date();
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			{
				makeDirectory();
			}
			// Every capture writes to the same fixed file, so a new shot replaces the last; only
			// the reported FileName differs between shots.
			m_SaveFileName = "/sdcard/temp/image.jpg";
			m_SaveFileName_temp = timeStampFormat.format(new Date()).toString() + ".jpg";

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to that file, which is why
			// onActivityResult reports the stored path instead of reading the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(m_SaveFileName)));

			startActivityForResult(intent, 20000008);
        }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	// 5. UpdateUI
	public void UpdateUI()
	{
		// Runs on the main thread from REFRESH_UI, after the worker has set m_OtherName for other
		// users' pages.
		if (m_bIsMyHompy == true)
		{
			m_NoItem_TextTitle.setText(getResources().getString(R.string.photobook));
		}
		else
		{
			String temp = "님의 " + getResources().getString(R.string.photobook);
			
			// For other users the title is the owner's name followed by a suffix. The size span
			// covers only the suffix, from 0 to its length, so a 3-character name plus a
			// 6-character suffix gives 9 characters, of which the last 6 take the
			// photofolder_text_size_20 size.
			m_NoItem_TextTitle.setText(m_OtherName);
			SpannableStringBuilder spStrBuilder=new SpannableStringBuilder(temp);
			spStrBuilder.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.photofolder_text_size_20)), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_NoItem_TextTitle.append(spStrBuilder);
		}

		if (m_bIsMyHompy == false)
		{
			String[] baseArr = getResources().getStringArray(R.array.photofolder_folderview_popmenu_other);
			// The owner's name is prefixed to every entry except the last two; with seven entries,
			// indexes 0 to 4 get the prefix and 5 and 6 do not.
			for (int index=0; index<baseArr.length-2; index++)
			{
				baseArr[index] = m_OtherName + baseArr[index];
			}
			// A new popup is built on each refresh, and the new one replaces the field so that
			// SoftKeyEvent shows it.
			m_NoItem_popwindow = new PopupMenuWindow(this);
			m_NoItem_popwindow.SetPopupMenuEventListener(this);
			m_NoItem_PopupMenu = m_NoItem_popwindow.MakePopupMenu(baseArr);
		}
		else
		{
			m_NoItem_popwindow = new PopupMenuWindow(this);
			m_NoItem_popwindow.SetPopupMenuEventListener(this);
			m_NoItem_PopupMenu = m_NoItem_popwindow.MakePopupMenu(getResources().getStringArray(R.array.photofolder_folderview_popmenu_my));
		}

		// Request forms other than these two leave the middle text and button with their layout
		// defaults.
		if (m_RequestForm.equals("PhotoFolderFolderView") == true)
		{
			if (m_bIsMyHompy == true)
			{
				m_NoItem_TextMiddle.setText(getResources().getString(R.string.photofolder_board_no_item_msg));
			}
			else
			{
				m_NoItem_TextMiddle.setText(getResources().getString(R.string.photofolder_other_board_no_item_msg));
			}
			m_NoItem_ButtonMiddle.setText(getResources().getString(R.string.photofolder_board_no_item_button));
		}
		else if (m_RequestForm.equals("PhotoFolderReplyView") == true)
		{
			// This hides both buttons even on the user's own homepage, overriding the visibility
			// set in onCreate.
			m_NoItem_ButtonWrite.setVisibility(Button.INVISIBLE);
			m_NoItem_ButtonMiddle.setVisibility(Button.INVISIBLE);
		}

		// The close is posted, not called, so it runs after this refresh has returned.
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_NOITEM_CLOSE_HOURGLASS);
		m_MsgHandler.sendMessage(m_Message);
	}

	
	/***************************************************************************
	 * - Name : Logout
	 * - Comments : shows the logout confirmation box
	 ***************************************************************************/
	public void ShowMessageBoxForLogout()
	{
		// onClick matches id 40000008 to this box, dismisses it and finishes with RequestMessage
		// 30000010 for the caller.
		m_textview = new MiddleText(this);
		String[] file = getResources().getStringArray(R.array.photofolder_messagebox_yesno);
		
		m_textview.setTitleText(getResources().getString(R.string.logout));
		m_textview.setCompClickListener(this);
		m_textview.setMssageText(getResources().getString(R.string.logoutcontext), (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), 
				(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER,R.drawable.popup_background_middle);
		m_textview.setButtonText(file);
		m_textview.setButtontype(1);
		m_textview.setCompId(40000008);
		m_textview.displayPopup();
		
		m_MessageBox = new DialMsgBox(this);
		m_MessageBox.setView(m_textview,0,0,0,0);
		m_MessageBox.show();
		System.gc();
	}
	
	private void ShowMessageBoxForNetError(int nResult)
	{
		// Codes outside these five show nothing; the handler has already closed the hourglass, so
		// the screen stays without a message.
		switch(nResult)
		{
			case 204:
			case 400:
			case 403:
			case 404:
			case 409:
				String[] button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
				String strMsg = "";
				int textsize  = 0;

				textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);
				switch(nResult)
				{
					case 204:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_204);
						break;
					case 403:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_403);
						break;
					case 404:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_404);
						break;
					case 409:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_409);
						break;
					case 400:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_400);
						break;
				}
				
				m_textview = new MiddleText(this);
				m_textview.setTitleText("알 림");
				m_textview.setCompClickListener(this);
				m_textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
				m_textview.setButtontype(0);
				m_textview.setButtonText(button);
				// Id 40000006 makes onClick only dismiss the box.
				m_textview.setCompId(40000006);
				m_textview.displayPopup();
				
				m_MessageBox = new DialMsgBox(this);
				m_MessageBox.setView(m_textview,0,0,0,0);
				m_MessageBox.show();
				System.gc();
				break;
		}
	}
	
	
	/*********************************************************************
	 * -Name : ShowMessageBox
	 * - param(String Msg, int nButtonType, int nComId)
	 * param - nButtonType = 0 : OK button
	 *                       1 : OK / Cancel buttons
	 *         nCompId(Component Id)
	 * - returns(void)
	 ***********************************************************************/
	private void ShowMessageBox(String Msg, int nButtonType, int nComId)
	{
		String strMsg = null;
		int textsize  = 0;
		String[] button = (String[])null;

		// For an nButtonType other than 0 or 1, button stays null and is passed to setButtonText
		// as null.
		if(nButtonType == 1)
		{
			button = getResources().getStringArray(R.array.photofolder_messagebox_okcancel);
		}
		else if(nButtonType == 0)
		{
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
		}

		strMsg = Msg;
		textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);
		
		// Unlike the other boxes, this MiddleText is kept only in a local variable; m_MessageBox
		// holds the dialog so that onClick can dismiss it.
		MiddleText textview = new MiddleText(this);
		textview.setTitleText("확 인");
		textview.setCompId(nComId);
		textview.setCompClickListener(this);
		textview.setMssageText(strMsg, textsize, 275, Color.BLACK, 
				Gravity.CENTER, R.drawable.popup_background_middle);
		textview.setButtontype(nButtonType);
		textview.setButtonText(button);
		textview.displayPopup();

		m_MessageBox = new DialMsgBox(this);
		m_MessageBox.setView(textview,0,0,0,0);
		m_MessageBox.show();
		System.gc();
	}
	
	private void ShowMessageBoxForPhotoWrite()
	{
		String[] button = (String[])null;
		String[] strLilst = (String[])null;
		
		// The list rows come back to onClick by id: 0 opens the image picker and 1 starts the
		// camera.
		button = getResources().getStringArray(R.array.photofolder_messagebox_cancel);
		strLilst = getResources().getStringArray(R.array.photofolder_folderview_write);
		
		m_ListView = new MiddleButtonList(this);
		m_ListView.setTitleText(getResources().getString(R.string.photofolder_albumview_text));
		m_ListView.setCompClickListener(this);
		m_ListView.setButtontype(0);
		m_ListView.setColum(strLilst);
		m_ListView.setButtonText(button);
		m_ListView.displayPopup();


		m_MessageBox = new DialMsgBox(this);
		m_MessageBox.setView(m_ListView,0,0,0,0);
		m_MessageBox.show();
		System.gc();
	}
	
	/*====================================Softkey-Event================================================*/
	@Override
	public void SoftKeyEvent(int resid)
	{
		// resid is the drawable id of the tapped icon. Three icons end this screen with a
		// RequestMessage code for the caller to act on, while the blog icon instead starts
		// MiniBlogForm with the user's own main id.
		if(resid == R.drawable.common_softkey_bt_list_more)
		{
			// The field is null until the first UpdateUI, so the more key does nothing while
			// loading or after a failed fetch.
			if(m_NoItem_PopupMenu != null)
				m_NoItem_PopupMenu.showAtLocation(m_NoItem_Main_Layout, Gravity.NO_GRAVITY, 0, 0);
		}
		else if(resid == R.drawable.bt_softkey_mycyworld)
		{
			Intent intent = new Intent();
			intent.putExtra("RequestMessage", 30000007);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if(resid == R.drawable.bt_softkey_myhomepy)
		{
			Intent intent = new Intent();
			intent.putExtra("RequestMessage", 30000008);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if(resid == R.drawable.bt_softkey_myblog)
		{
			Intent intent = new Intent(this, MiniBlogForm.class);
			intent.putExtra("MainId", m_MyMainID);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if(resid == R.drawable.bt_softkey_neighborhood)
		{
			Intent intent = new Intent();
			intent.putExtra("RequestMessage", 30000009);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/*====================================OnTouch-Event================================================*/
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Acts only on finger-up; returning false leaves the event unconsumed for the view's own
		// handling.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (view.equals(m_NoItem_ButtonMiddle) == true)
			{
				RequestCameraSequence();
			}
			else if(view.equals(m_NoItem_ButtonUndo) == true)
			{
				// Only when opened from the folder view does undo return a code, and which code
				// depends on the bHaveImgItem extra; for other callers it just finishes.
				if (m_RequestForm.equals("PhotoFolderFolderView") == true)
				{
					Intent intent = new Intent();
					if (m_bHaveImgItem == true)
					{
						intent.putExtra("RequestMessage", 30000006);
					}
					else
					{
						intent.putExtra("RequestMessage", 30000002);
					}
					setResult(RESULT_OK, intent);
					finish();
				}
				else
				{
					finish();
				}
			}
			else if(view.equals(m_NoItem_ButtonWrite) == true)
			{
				ShowMessageBoxForPhotoWrite();
			}
			// END - ButtonUndo
		}
		// END - if (event.getAction() == MotionEvent.ACTION_UP)

		return false;
	}

	@Override
	public void PopupMenuEvent(View view, int itemIndex)
	{
		// Menu indexes map to screens in a fixed order, so the string arrays must keep it. In the
		// own menu, 0 to 3 open MyMinihompyForm, PhotoFolderFolderView, GuestBookForm and
		// DiaryTotalForm for the user's own ids, 4 opens version info and 5 asks about logout.
		if (m_bIsMyHompy == true)
		{
			switch (itemIndex)
			{
				case 0:
					Intent intent = new Intent(this, MyMinihompyForm.class);
					intent.putExtra("MainId", m_MyCMN);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
					
				case 1:
					intent = new Intent(this, PhotoFolderFolderView.class);
					intent.putExtra("AuthKey", m_AuthKey);
					intent.putExtra("OtherCMN", m_OtherCMN);
					intent.putExtra("OtherName", m_OtherName);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
					
				case 2:
					intent = new Intent(this, GuestBookForm.class);
					intent.putExtra("visitbook_Cmn", m_MyCMN);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
					
				case 3:
					intent = new Intent(this, DiaryTotalForm.class);
					intent.putExtra("Cmn", m_MyCMN);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
					
				// VERSION INFO
				case 4:
					Intent m_intent = new Intent(this, VersionInfoForm.class);
					m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(m_intent);
					break;
					
				case 5:
					ShowMessageBoxForLogout();
					break;
			}
		}
		else
		{
			switch (itemIndex)
			{
				case 0:
					// Each of the first four other-user entries checks Utils.IsTownId first; when
					// it is true, a dismissable box is shown instead of navigating.
					if(Utils.IsTownId(m_OtherCMN) == true)
					{
						ShowMessageBox(getResources().getString(R.string.town_ID_error_message), 0, 40000000);
						break;
					}
					Intent intent = new Intent(this, MyMinihompyForm.class);
					intent.putExtra("MainId", m_OtherCMN);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
					
				case 1:
					if(Utils.IsTownId(m_OtherCMN) == true)
					{
						ShowMessageBox(getResources().getString(R.string.town_ID_error_message), 0, 40000000);
						break;
					}
					intent = new Intent(this, PhotoFolderFolderView.class);
					intent.putExtra("AuthKey", m_AuthKey);
					intent.putExtra("OtherCMN", m_OtherCMN);
					intent.putExtra("OtherName", m_OtherName);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
					
				case 2:
					if(Utils.IsTownId(m_OtherCMN) == true)
					{
						ShowMessageBox(getResources().getString(R.string.town_ID_error_message), 0, 40000000);
						break;
					}
					intent = new Intent(this, GuestBookForm.class);
					intent.putExtra("visitbook_Cmn", m_OtherCMN);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
					
				case 3:
					if(Utils.IsTownId(m_OtherCMN) == true)
					{
						ShowMessageBox(getResources().getString(R.string.town_ID_error_message), 0, 40000000);
						break;
					}
					intent = new Intent(this, DiaryTotalForm.class);
					intent.putExtra("Cmn", m_OtherCMN);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;

				// VERSION INFO
				case 5:
					// In the other-user menu, version info and logout sit one index later, at 5
					// and 6.
					Intent m_intent = new Intent(this, VersionInfoForm.class);
					m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(m_intent);
					break;
					
				case 6:
					ShowMessageBoxForLogout();
					break;
			}
		}
		System.gc();
	}

	@Override
	public void onClick(View v)
	{
		// Both message boxes and the write list report clicks here, told apart only by view id.
		// The box ids 40000008, 40000006 and 40000000 come from setCompId, while 0 and 1 are
		// handled as album and camera.
		if(v.getId() == 40000008)
		{
			m_MessageBox.dismiss();
			Intent intent = new Intent();
			intent.putExtra("RequestMessage", 30000010);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if(v.getId() == 40000009)
		{
			m_MessageBox.dismiss();
		}
		else if(v.getId() == 40000006 || v.getId() == 40000000)
		{
			m_MessageBox.dismiss();
		}
		// 버튼 앨범
		else if(v.getId() == 0)
		{
			//앨범.
			RequestPhoneAlbumView();
			
		}
		// 버튼 사진촬영
		else if(v.getId() == 1)
		{
			//사진촬영.
			RequestCameraSequence();
		}
	}
	
	private String getRealPathFromURI(Uri contentUri)
	{
		// Reads the DATA column of the first row; the finally block closes the cursor even when
		// the column lookup throws.
		String[] proj = { MediaStore.MediaColumns.DATA };
		Cursor cursor = null;

		try
		{
			cursor = getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(
					MediaStore.MediaColumns.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}
	
	private String getRealFileNameFromURI(Uri contentUri)
	{
		String fileName = null;
		String[] proj = {MediaStore.Images.Media.DISPLAY_NAME};
		// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
		int fileNameIndex = column_index;
		 
		cursor.moveToFirst();

		fileName = cursor.getString(fileNameIndex);
		
		return fileName;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results arrive under 20000005 and camera results under 20000008; a result other
		// than RESULT_OK leaves this screen open.
		if(requestCode == 20000005)
		{
			if(resultCode == RESULT_OK)
			{
				// A RequestMessage of 30000001 reopens the folder view for m_RealFolderNo instead
				// of reporting a file; a missing extra defaults to 30000000 and takes the file
				// branch.
				int nRequestReturnMessage = data.getIntExtra("RequestMessage", 30000000);
				if(nRequestReturnMessage == 30000001)
				{
					Intent intent = new Intent(this, PhotoFolderFolderView.class);
					intent.putExtra("AuthKey", m_AuthKey);
					intent.putExtra("FolderNo", m_RealFolderNo);
					intent.putExtra("RealFolderNo", m_RealFolderNo);
					intent.putExtra("OtherCMN", m_OtherCMN);
					startActivity(intent);
					finish();
				}
				else
				{
					// The picked content URI is turned into a file path and a display name, both
					// handed back with RequestMessage 30000014.
					Uri data_temp = data.getData();
					String FilePath = getRealPathFromURI(data_temp);
					String FileName = getRealFileNameFromURI(data_temp);
					
					Intent intent = new Intent();
					intent.putExtra("FilePath", FilePath);
					intent.putExtra("FileName", FileName);
					intent.putExtra("RequestMessage", 30000014);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
		else if(requestCode == 20000008)
		{
			if(resultCode == RESULT_OK)
			{
				Intent intent = new Intent();
				
				File m_File = new File(m_SaveFileName);

				// For camera results the path and name come from the fields RequestCameraSequence
				// set before launching, not from the returned intent.
				intent.putExtra("FilePath", m_SaveFileName);
				intent.putExtra("FileName", m_SaveFileName_temp);
				intent.putExtra("RequestMessage", 30000014);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override
	public void netPopupEvent(int netEvent)
	{
		// Any network popup event closes this screen, whatever netEvent holds.
		finish();
	}
}
/*====================================REUSE==================================================*/
