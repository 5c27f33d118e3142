/*
 * Draws one sub-menu row. On tap it opens either the contents screen or the write screen, using
 * the parent menu data stored at init plus this row's own id. The row's view id, parsed from the
 * id string, serves as the sub-menu id. Touch recoloring works the same way as in the picture-view
 * folder row. A name containing the marker 전체보기 is treated as a view-all entry: the row displays
 * only its first four characters, and the contents intent marks the type All and sends the rest of
 * the name. A click notifies the registered listener before it builds the intent.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.content.Intent;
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
import com.pelridor.minihompy.MiniblogContentsViewForm;
import com.pelridor.minihompy.R;

public class MiniBlogSmenuFolderList extends RelativeLayout 
			   implements View.OnTouchListener, View.OnClickListener{

	private RelativeLayout m_FolderListLayout = null;
	private TextView m_FolerListName = null;
	private SpannableStringBuilder sp1 = null;
	
	private boolean m_TotalView = false;
	
	private String m_FolderName = null;
	private String m_mainId = null;
	private String m_mainName = null;
	private String m_ExecutApp = null;
	/**
	 * This is the parent large-menu id. The row's own sub-menu id lives in the layout's view id.
	 */
	private String m_menuId = null;
	private String m_lmenuName = null;
	private String m_suject = null;
	private String m_message = null;
	private Uri m_imagePath = null;
	
	private MiniBlogSmenuFolderEventListener m_EventCallbakc = null;
	private Context m_Context = null;
	
	Intent m_intent = null;
	
	public MiniBlogSmenuFolderList(Context context) {
		super(context);
	
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.miniblogsmenufolderlist, this, true);
		System.gc();
		m_Context = context;
		
		m_FolderListLayout = (RelativeLayout) findViewById(R.id.MiniBlogSmenu_folder_list_layout);

		m_FolerListName = (TextView) findViewById(R.id.MiniBlogSmenu_folder_list_name);
		
		sp1 = new SpannableStringBuilder();
		
		m_FolderListLayout.setOnClickListener(this);
		m_FolderListLayout.setOnTouchListener(this);
	}
	
	public void MiniBlogSmenuListInit() {
		m_TotalView = true;
		folderName(getResources().getString(R.string.diaryinput), "#626262");
	}

	public void MiniBlogSmenuListInit(String name, String id, String mainId, String ExecutApp,
								     String menuId, String lmenuName, String mainName,
					                 String suject, String message, Uri imagePath) {
		m_FolderName = name;
		// Throws NumberFormatException for a non-numeric id. onClick reads this id back as the
		// SMenuId or SmenuSeq extra.
		m_FolderListLayout.setId(Integer.parseInt(id));
		m_mainId = mainId;
		m_mainName = mainName;
		m_menuId = menuId;
		m_lmenuName = lmenuName;
		m_suject = suject;
		m_message = message;
		m_imagePath = imagePath;
		
		folderName(m_FolderName, "#1A1B1C");
		
		m_ExecutApp = ExecutApp;
	}

	private void folderName(String name, String color) {

		m_FolerListName.setText("");
		sp1.clear();
		
		if(!m_TotalView) {
			// A name that contains the marker is at least four characters long, so the cut below
			// cannot go out of range. The cut always keeps the first four characters, so
			// 전체보기Travel displays as 전체보기.
			if((name.indexOf("전체보기")) < 0) {
				sp1.append(name);
			}else {
				sp1.append(name.substring(0, 4));
			}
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
		
		return false;
	}

	@Override
	public void onClick(View v) {
		// Throws if SetFolderEventListener was never called, and runs before any screen is chosen.
		m_EventCallbakc.miniBlogSmenuFolderEvent();
		
		if("MiniblogContentsViewForm".equals(m_ExecutApp)) {
			
			m_intent = new Intent(m_Context, MiniblogContentsViewForm.class);
            m_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            m_intent.putExtra("MenuId", m_menuId);
            // Two ids go out: MenuId carries the parent menu id from init, and SMenuId carries
            // this row's view id.
            m_intent.putExtra("SMenuId", String.valueOf(v.getId()));
            m_intent.putExtra("SMenuName", m_FolderName);
            m_intent.putExtra("MainId", m_mainId);
            m_intent.putExtra("Name", m_mainName);
            
            // Uses the same marker test as the display. For 전체보기Travel, substring(4) sends
            // MenuName "Travel" with type All. Any other name goes whole, with type Each.
            if((m_FolderName.indexOf("전체보기")) < 0) {
                m_intent.putExtra("contnetType", "Each");
                m_intent.putExtra("MenuName", m_FolderName);
            }else {
                m_intent.putExtra("contnetType", "All");
                m_intent.putExtra("MenuName", m_FolderName.substring(4));
            }
            
            m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		m_Context.startActivity(m_intent);
			
		}else if("BlogWriteForm".equals(m_ExecutApp)) {
			
			m_intent = new Intent(m_Context, BlogWriteForm.class);

			m_intent.putExtra("MainId", m_mainId);
			m_intent.putExtra("LmenuSeq", m_menuId);
			m_intent.putExtra("lmenu", m_lmenuName);
			
			// The sub-menu comes from this row itself, so no network fetch is needed, unlike in
			// the picture-view folder row.
			m_intent.putExtra("SmenuSeq", String.valueOf(v.getId()));
			m_intent.putExtra("smenu", m_FolderName);
			
			m_intent.putExtra("Subject", m_suject);
			m_intent.putExtra("Message", m_message);		
			m_intent.putExtra("ImagePath", m_imagePath);
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			m_Context.startActivity(m_intent);
		}
	}
	
	public void SetFolderEventListener(MiniBlogSmenuFolderEventListener call) {
		m_EventCallbakc= call;
	}

	public interface MiniBlogSmenuFolderEventListener {
		public void miniBlogSmenuFolderEvent();
	}

}
