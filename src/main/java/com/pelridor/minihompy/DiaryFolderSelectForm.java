/*
 * Lists the diary folders of the homepage given by Cmn as selectable rows. onCreate fetches the
 * folders on the calling thread and, on status 200, adds one DiaryFolerSelectList row per folder.
 * An extra leading row comes first when total_view is "1" and the caller is DiaryTotalForm or
 * DiaryDeleteForm. A row is marked selected when its name equals the FolderName extra. Every row
 * gets the caller's class name, message and image Uri, and its callback diaryFolderEvent closes
 * this screen.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.pelridor.minihompy.component.DiaryFolerSelectList;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.DiaryFolderDataSet;
import com.pelridor.minihompy.pm.DiaryFoler;

public class DiaryFolderSelectForm extends Activity implements DiaryFolerSelectList.DiaryFolderEventListener, View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener
{	
	private TableLayout m_DiaryFolderList					= null;
	private ImageButton m_DiaryFolderBack					= null;
	private DiaryFoler m_DiaryFoler							= null;
	private DiaryFolderDataSet m_DiaryFolderDataSet			= null;
	private int m_NetStatus									= 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryfolderselect);
		
		// Set just before a row is built and cleared right after, so it marks only that row.
		boolean selectFolder = false;
		
		m_DiaryFolderList = (TableLayout)findViewById(R.id.diary_folder_list);
		m_DiaryFolderBack = (ImageButton)findViewById(R.id.diary_folder_undo);
		m_DiaryFolderBack.setOnClickListener(this);
		
		SharedPreferences m_LoginInfo = getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
		String authKey = m_LoginInfo.getString("authkey", "");
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		String cmn = extras.getString("Cmn");
		String selectFolderName = extras.getString("FolderName");
		String className = extras.getString("ClassName");
		String message = extras.getString("Message");
		// Image Uri passed on unchanged to every row.
		Uri image = (Uri)extras.getParcelable("ImagePath");
				
		m_DiaryFoler = new DiaryFoler();
		m_NetStatus = m_DiaryFoler.connect(this, authKey, cmn);
		if(200 == m_NetStatus)
		{
			m_DiaryFolderDataSet = m_DiaryFoler.parsedData();
			
			// The leading row takes no folder; it is marked selected when FolderName equals the
			// diaryinput string.
			if(m_DiaryFolderDataSet.getTotal_view().equals("1"))
			{
				if(className.equals("DiaryTotalForm") || className.equals("DiaryDeleteForm"))
				{
					if(selectFolderName.equals(getResources().getString(R.string.diaryinput)))
					{
						selectFolder = true;
					} 
					
				
					DiaryFolerSelectList diaryFolerList = new DiaryFolerSelectList(this);
					diaryFolerList.listInit(selectFolder, cmn, className, message, image);
					diaryFolerList.SetFolderEventListener(this);
					m_DiaryFolderList.addView(diaryFolerList);
					
					selectFolder = false;
				}
			}
			
			
			// Names are compared exactly; if several folders share the selected name, each of them
			// is marked.
			int folderSize = m_DiaryFolderDataSet.getFolder().size();
			
			for(int i = 0; i < folderSize; i++)
			{
				if(selectFolderName.equals(((DiaryFolderDataSet.Folder)m_DiaryFolderDataSet.getFolder().get(i)).getFolder_nm()))
				{
					selectFolder = true;
				}
				DiaryFolerSelectList diaryFolerList = new DiaryFolerSelectList(this);
				diaryFolerList.listInit((DiaryFolderDataSet.Folder)m_DiaryFolderDataSet.getFolder().get(i), selectFolder, cmn, className, message, image);
				diaryFolerList.SetFolderEventListener(this);
				m_DiaryFolderList.addView(diaryFolerList);
				
				selectFolder = false;
			}
		} 
		else
		{
			return; 
		}
	}

	/**
	 * Called by a row after a folder is picked.
	 */
	public void diaryFolderEvent() {
		finish();
		
	}

	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.diary_folder_undo:
			finish();
			break;
		}
		
	}

	public void netPopupEvent(int type) {
		finish();
		
	}

}
