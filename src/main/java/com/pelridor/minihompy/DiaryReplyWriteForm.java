/*
 * Lets the user type a reply to a diary entry and post it in the background. onCreate reads the
 * login auth key and the entry's identifiers from the launching intent. The save button runs
 * DiaryReplyWriteTask, whose background step calls diaryReplyWrite to check the text and send it
 * through DiaryReplyWrite. The returned status goes back to the UI thread, which picks an alert
 * popup, and that popup's id is matched again in onClick when the user confirms; after a
 * successful post this screen closes and DiaryReplyForm is reopened with the same entry data.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.pm.DiaryReplyWrite;
import com.pelridor.minihompy.util.Utils;

public class DiaryReplyWriteForm extends Activity implements View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	private ImageButton		m_Undo;
	private TextView 		m_Title;
	private ImageButton		m_Save;
	private EditText		m_Message;	
	
	/**
	 * Copied from the launching intent's extras in onCreate; they are sent with the reply and
	 * passed on to DiaryReplyForm after success.
	 */
	private String			m_IntentCmn;
	private String			m_IntentTitleName;
	private String			m_IntentFolderNumber;
	private String			m_IntentFolderName;
	private String			m_IntentItem;
	private String			m_IntentParentSeq;
	private String 			m_IntentShortMessage;
	private String			m_IntentDate;
	private int				m_IntentWeather;
	private int				m_IntentFeel;
	private String			m_IntentClassName;
	
	private DiaryReplyWrite m_DiaryReplyWrite;
	private String 			m_AuthKey;
	private DialMsgBox 		m_DialBox;
	
	/**
	 * Ids handed to Utils.alertPopup so that onClick can tell which popup's button was pressed.
	 */
	private final int		POPUP_CONFIRM					= 400;
	private final int		POPUP_NOMESSAGE_CONFIRM			= 500;	
	private final int		POPUP_NONETWORK_CONFIRM			= 600;
	
	/**
	 * Last status returned by DiaryReplyWrite.connect: 200 leads to the success popup and 0 to the
	 * popup that closes the form.
	 */
	private int				m_NetStatus;
	
	public DiaryReplyWriteForm()
	{
		m_Undo				= null;
		m_Title				= null;
		m_Save				= null;
		m_Message			= null;
		m_IntentCmn				= null;
		m_IntentTitleName 		= null;	
		m_IntentFolderNumber	= null;
		m_IntentFolderName		= null;
		m_IntentItem			= null;
		m_IntentParentSeq		= null;
		m_IntentShortMessage	= null;
		m_IntentDate			= null;
		m_IntentWeather			= 0;
		m_IntentFeel			= 0;
		m_IntentClassName		= null;
		m_DiaryReplyWrite 	= null;
		m_AuthKey 			= null;
		m_DialBox 			= null;
		m_NetStatus 		= 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryreplywrite);
		m_DiaryReplyWrite 			= new DiaryReplyWrite();
		m_Undo 						= (ImageButton)findViewById(R.id.diary_reply_write_undobt);
		m_Title 					= (TextView)findViewById(R.id.diary_reply_write_title);
		m_Save 						= (ImageButton)findViewById(R.id.diary_reply_write_save);
		m_Message 					= (EditText)findViewById(R.id.diary_reply_write_message);
		m_Message.setTextColor (getResources().getColor(R.color.color_skt_text_color));
		// The auth key saved at login is read from private preferences and is sent with every
		// reply request.
		SharedPreferences kv 		= DiaryReplyWriteForm.this.getSharedPreferences("cylogindata", MODE_PRIVATE);
		m_AuthKey 					= kv.getString("authkey", "");			
		Intent intent 				= getIntent();
		// The extras are read without a null check, so the form must be launched with them.
		Bundle b 					= intent.getExtras();
		m_IntentCmn 				= b.getString("Cmn");
		m_IntentTitleName 			= b.getString("Title");
		m_IntentFolderNumber 		= b.getString("FolderNumber");
		m_IntentFolderName 			= b.getString("FolderName");
		m_IntentItem 				= b.getString("Item");
		m_IntentParentSeq 			= b.getString("ParentSeq");
		m_IntentShortMessage 		= b.getString("Message");
		m_IntentDate 				= b.getString("Date");
		m_IntentWeather 			= b.getInt("Weather");
		m_IntentFeel 				= b.getInt("Feel");
		m_IntentClassName 			= b.getString("ClassName");
		m_Undo.setOnClickListener(this);
		m_Save.setOnClickListener(this);	
		m_Title.setText(m_IntentTitleName);		
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.diary_reply_write_undobt:
				finish();
				break;
			case R.id.diary_reply_write_save:
				new DiaryReplyWriteTask().execute();
				break;
			// Success popup: this form closes and DiaryReplyForm is brought forward with
			// CLEAR_TOP, receiving the entry data again.
			case POPUP_CONFIRM:
				m_DialBox.cancel();
				finish();
				Intent 				ddIntent = new Intent(getApplicationContext(), DiaryReplyForm.class);
                ddIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ddIntent.putExtra("Cmn", m_IntentCmn);
                ddIntent.putExtra("FolderNumber", m_IntentFolderNumber);
                ddIntent.putExtra("FolderName", m_IntentFolderName);
                ddIntent.putExtra("Item", m_IntentItem);
                ddIntent.putExtra("Message", m_IntentShortMessage);
                ddIntent.putExtra("Date", m_IntentDate);
                ddIntent.putExtra("Weather", m_IntentWeather);
                ddIntent.putExtra("Feel", m_IntentFeel);
                ddIntent.putExtra("ClassName", m_IntentClassName);
                startActivity(ddIntent);
				break;
			// This popup only closes itself, leaving the form open for another try.
			case POPUP_NOMESSAGE_CONFIRM:
				m_DialBox.cancel();
			break;			
			case POPUP_NONETWORK_CONFIRM:
                m_DialBox.cancel();
                finish();
            break;			
			default:
				break;
		}
	}

	/**
	 * Returns -1 without any network call when the text is empty or only space characters;
	 * otherwise it returns the status from connect. Only ' ' is stripped, so "  a " counts as text
	 * and is sent unchanged, and a message that is just a newline is also sent.
	 */
	private int diaryReplyWrite()
	{
		int 	result;
		
		boolean flag = false;
		// flag ends true only when every character is a space. For "  a" it is set true twice,
		// then false at 'a', and the loop stops.
		for (int i=0;i < m_Message.getText().toString().length ();i++ )
		{
			if (m_Message.getText().toString().charAt (i)== ' ')
			{
				flag = true;
			}else
			{
				flag = false;
				break;
			}
		}
		
		String temp =	m_Message.getText().toString().replace(" ","");
		if (temp.equals("") || flag == true)
		{
			result = -1;
		}else
		{
			m_NetStatus = m_DiaryReplyWrite.connect(m_AuthKey, m_IntentCmn, m_IntentFolderNumber, m_IntentItem, m_IntentParentSeq, m_Message.getText().toString());
			result = m_NetStatus;
		}	
		return result;
	}

	/**
	 * Any network popup event closes this form, whatever the event code.
	 */
	@Override
	public void netPopupEvent(int netEvent) 
	{
        //현 페이지에서 finish() 호출해 해당 페이지 닫아준다
        finish();
	}
	
	private class DiaryReplyWriteTask extends AsyncTask<Void, Integer, Void> 
	{
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, so it covers the whole request.
		 */
		private ProgressDialog Dialog = new ProgressDialog(DiaryReplyWriteForm.this);

		@Override
		protected void onPreExecute() 
		{
			Dialog.setMessage("Loading...");
			Dialog.show();
		}

		@Override
		protected void onPostExecute(Void unused) 
		{
			Dialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Runs on the worker thread, so the blocking connect call stays off the UI thread. The
			// status goes through publishProgress because the popups are built in onProgressUpdate
			// on the UI thread.
			int listIndex = diaryReplyWrite();
			publishProgress(listIndex);
			return null;
		}

		@Override
		public void onProgressUpdate(final Integer... listIndex)
		{
			// Statuses other than 200, -1 and 0 show nothing, and the form stays open.
			switch (listIndex[0])
			{
				case 200:
					m_DialBox = Utils.alertPopup(DiaryReplyWriteForm.this, DiaryReplyWriteForm.this, m_DialBox, getResources().getString(R.string.diary_reply_popup_title),
								getResources().getString(R.string.diary_reply_popup_text),
								getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_CONFIRM);
					break;
				case -1:
					m_DialBox = Utils.alertPopup(DiaryReplyWriteForm.this, DiaryReplyWriteForm.this, m_DialBox, getResources().getString(R.string.alrim),
								getResources().getString(R.string.diary_write_popup_nomessage),
								getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NOMESSAGE_CONFIRM);
                	// Clears the blank text that was rejected.
                	m_Message.setText("");
					break;				
				case 0:
					// Confirming this popup closes the form.
					m_DialBox = Utils.alertPopup(DiaryReplyWriteForm.this, DiaryReplyWriteForm.this, m_DialBox, getResources().getString(R.string.alrim),
								"\ub124\ud2b8\uc6cd\uc774 \uc5f0\uacb0\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.\n\uc811\uc18d \uc0c1\ud0dc\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694.",
								getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NONETWORK_CONFIRM);
					break;
                default:
                	break;
            }
        }
    }	
}
