/*
 * Draws one folder row whose tap opens one of three screens, chosen by the ExecutApp string given
 * at init. The no-argument init marks the row as a total entry that always shows a fixed string
 * resource in gray. The full init stores the folder data and sets the parsed id as the layout's
 * view id, which onClick later reads back as the menu id. Touches recolor the text and background
 * on press and restore them on release or cancel. A click first notifies the registered listener
 * and then builds the intent. For the write screen, the code fetches sub-menus on a worker thread
 * before it opens that screen.
 */
package com.pelridor.minihompy.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.BlogWriteForm;
import com.pelridor.minihompy.MiniBlogPicViewForm;
import com.pelridor.minihompy.MiniblogContentsViewForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.MiniBlogSmenuDataSet;
import com.pelridor.minihompy.pm.MiniBlogSmenu;

public class MiniBlogPicViewFolderList extends RelativeLayout 
			   implements View.OnTouchListener, View.OnClickListener{

	private RelativeLayout m_FolderListLayout = null;
	private TextView m_FolerListName = null;
	/**
	 * One builder is reused for every redraw and is cleared at the start of each folderName call.
	 */
	private SpannableStringBuilder sp1 = null;
	
	/**
	 * This is true only after the no-argument init. In that mode folderName ignores its name
	 * argument.
	 */
	private boolean m_TotalView = false;
	
	private String m_FolderName = null;
	private String m_mainId = null;
	private String m_suject = null;
	private String m_message = null;
	private Uri m_imagePath = null;
	private String m_ExecutApp = null;
	
	private MiniBlogPicViewFolderEventListener m_EventCallbakc = null;
	private Context m_Context = null;
	
	Intent m_intent = null;
	
	private SharedPreferences m_loginInfo = null;
	private String m_authKey = null;
	private MiniBlogSmenu m_MiniBlogSmenu = null;
	private MiniBlogSmenuDataSet m_MiniBlogSmenuDataSet = null;
	
	public MiniBlogPicViewFolderList(Context context) {
		super(context);
	
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.miniblogpicviewfolderlist, this, true);
		System.gc();
		m_Context = context;
		
		m_FolderListLayout = (RelativeLayout) findViewById(R.id.MiniBlogPicView_folder_list_layout);

		m_FolerListName = (TextView) findViewById(R.id.MiniBlogPicView_folder_list_name);
		
		sp1 = new SpannableStringBuilder();
		
		m_FolderListLayout.setOnClickListener(this);
		m_FolderListLayout.setOnTouchListener(this);
	}
	
	public void MiniBlogPicViewListInit() {
		m_TotalView = true;
		folderName(getResources().getString(R.string.diaryinput), "#626262");
	}

	public void MiniBlogPicViewListInit(String name, String id, String mainId,
			            String suject, String message, Uri imagePath, String ExecutApp) {
		m_FolderName = name;
		// Throws NumberFormatException for a non-numeric id. onClick reads this id back from the
		// clicked layout, so an id of "12" is sent as the extra "12".
		m_FolderListLayout.setId(Integer.parseInt(id));
		m_mainId = mainId;
		m_suject = suject;
		m_message = message;
		m_imagePath = imagePath;
		
		folderName(m_FolderName, "#1A1B1C");
		
		// Set last, so a parse failure above leaves m_ExecutApp null and a later onClick opens nothing.
		m_ExecutApp = ExecutApp;
	}

	private void folderName(String name, String color) {

		m_FolerListName.setText("");
		sp1.clear();
		
		if(!m_TotalView) {
	
			sp1.append(name);
			// The span covers the whole text, from 0 to its length, and the builder holds only
			// this one name.
			sp1.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_FolerListName.append(sp1);
		}else {
			
			sp1.append(getResources().getString(R.string.diaryinput));
			sp1.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_FolerListName.append(sp1);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// On press the name turns white on an orange background. In total mode folderName shows
		// the string resource instead, so a null folder name does no harm.
		if(event.getAction() == event.ACTION_DOWN) {
			folderName(m_FolderName, "#FFFFFF");
			m_FolderListLayout.setBackgroundColor(Color.rgb(234, 120, 52));
		} else if (event.getAction() == event.ACTION_UP) {
			
			if(!m_TotalView){
				folderName(m_FolderName, "#1A1B1C");
			}else {
				folderName(getResources().getString(R.string.diaryinput), "#626262");
			}
			m_FolderListLayout.setBackgroundColor(Color.rgb(243, 243, 243));
		} else if(event.getAction() == event.ACTION_CANCEL) {
			
			if(!m_TotalView){
				folderName(m_FolderName, "#1A1B1C");
			}else {
				folderName(getResources().getString(R.string.diaryinput), "#626262");
			}
			m_FolderListLayout.setBackgroundColor(Color.rgb(243, 243, 243));
		}
		
		// Returning false lets the same gesture still reach onClick.
		return false;
	}

	@Override
	public void onClick(final View v) {
		
		// Runs before any screen is chosen, and throws if SetFolderEventListener was never called.
		m_EventCallbakc.miniBlogPicViewFolderEvent();
		
		// The constant is compared first, so a null m_ExecutApp matches no branch and the click
		// opens nothing.
		if("MiniBlogPicViewForm".equals(m_ExecutApp)) {
			m_intent = new Intent(m_Context, MiniBlogPicViewForm.class);
            m_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            m_intent.putExtra("MenuId", String.valueOf(v.getId()));
            m_intent.putExtra("MenuName", m_FolderName);
            m_intent.putExtra("MainId", m_mainId);
            
            // setFlags replaces the whole flag set, so only CLEAR_TOP remains.
            m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		m_Context.startActivity(m_intent);
		}else if("MiniblogContentsViewForm".equals(m_ExecutApp)) {
			m_intent = new Intent(m_Context, MiniblogContentsViewForm.class);
            m_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            m_intent.putExtra("MenuId", String.valueOf(v.getId()));
            m_intent.putExtra("MenuName", m_FolderName);
            m_intent.putExtra("MainId", m_mainId);
            // This row always sends "All", unlike the sub-menu row, which picks between "Each" and
            // "All".
            m_intent.putExtra("contnetType", "All");
            
            m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		m_Context.startActivity(m_intent);
		}else if("BlogWriteForm".equals(m_ExecutApp)) {
			m_loginInfo = m_Context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
    		// The key defaults to an empty string when no login has been stored.
    		m_authKey = m_loginInfo.getString("authkey", "");
    		
    		m_MiniBlogSmenu = new MiniBlogSmenu();
			// The sub-menu request runs on a worker thread, and the write screen opens back on the
			// UI thread once it has answered with 200.
			new Thread(new Runnable() {
				public void run() {
					// Any status other than 200 returns silently, so the tap has no visible
					// effect.
					if (m_MiniBlogSmenu.connect(m_Context, m_authKey, m_mainId, String.valueOf(v.getId())) != 200) {
						return;
					}
					// This field is written on the worker thread and read only inside the UI
					// runnable that this thread posts next.
					m_MiniBlogSmenuDataSet = m_MiniBlogSmenu.parsedData();
					((Activity) m_Context).runOnUiThread(new Runnable() {
						public void run() {
							m_intent = new Intent(m_Context, BlogWriteForm.class);

							m_intent.putExtra("MainId", m_mainId);
							m_intent.putExtra("LmenuSeq", String.valueOf(v.getId()));
							m_intent.putExtra("lmenu", m_FolderName);
			
							// Takes the first sub-menu entry as the default. A menu with none opens the
							// write screen with no folder, as the contents screen does without a sub-menu.
							boolean noSmenu = m_MiniBlogSmenuDataSet.get_Smenu().isEmpty();
							m_intent.putExtra("SmenuSeq", noSmenu ? null : m_MiniBlogSmenuDataSet.get_Smenu_up(0).get_smenu_seq());
							m_intent.putExtra("smenu", noSmenu ? null : m_MiniBlogSmenuDataSet.get_Smenu_up(0).get_menu_nm());
			
							m_intent.putExtra("Subject", m_suject);
							m_intent.putExtra("Message", m_message);
							m_intent.putExtra("ImagePath", m_imagePath);
							m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							m_Context.startActivity(m_intent);
						}
					});
				}
			}).start();
		}
	}
	
	/**
	 * Must be set before the first click, because onClick calls the listener without a null check.
	 */
	public void SetFolderEventListener(MiniBlogPicViewFolderEventListener call) {
		m_EventCallbakc= call;
	}

	public interface MiniBlogPicViewFolderEventListener {
		public void miniBlogPicViewFolderEvent();
	}

}
