/*
 * Lists the sub-folders of one upper blog folder so the user can pick one, carrying the subject,
 * message and image from the launching intent. Unlike MiniBlogPicViewFolderSelect, onCreate calls
 * getLoginData directly on the UI thread, so the views are bound only after both requests finish.
 * getLoginData reads the saved auth key and intent extras, then requests the main id and, only if
 * that returns 200, the sub-menu list for the given main id and menu id. When netResult is 200,
 * onCreate sets the heading from the caller name and adds one row per sub-folder, led by an extra
 * whole-folder row unless the caller is BlogWriteForm. Row events, the back button and network
 * popups each close the activity.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.MiniBlogSmenuFolderList;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MiniBlogSmenuDataSet;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.pm.MiniBlogSmenu;

/**
 * <b>Class description</b>
 * <p>
 * Class enroll to sub folder list of mini blog
 * <p>
 *
 */
public class MiniBlogSmenuFolderSelect extends Activity implements
	MiniBlogSmenuFolderList.MiniBlogSmenuFolderEventListener,
	View.OnClickListener,
	MiniHompyNetPopupManager.NetPopupEventListener {
    /* Variable object define */
    private SharedPreferences m_loginInfo = null;

    /**
     * Read from the "cylogindata" preferences and sent with both requests.
     */
    private String m_authKey = null;
    private Intent m_intent = null;

    private String m_mainId = null;
    /**
     * Taken from the "Name" extra and passed unchanged to every row.
     */
    private String m_mainName = null;
    private String m_menuId = null;
    private String m_suject = null;
    private String m_message = null;
    private Uri m_imagePath = null;
    private String m_cmn = null;

    private String m_MyblogId = null;
    private MainId m_MainId = null;
    private String m_ExecutApp = null;
    private MainIdDataSet m_MainIdDataSet = null;

    private MiniBlogSmenu m_MiniBlogSmenu = null;
    private MiniBlogSmenuDataSet m_MiniBlogSmenuDataSet = null;

    private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;

    /**
     * Holds the status of the last request made; 200 only when both requests succeed.
     */
    private int netResult = 0;

    private TableLayout m_MiniBlogSmenuFolderList = null;
    private ImageButton m_MiniBlogSmenuFolderBack = null;
    private TextView m_MiniBlogSmenu_folder_String = null;

    /**
     * Create a new View of Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.miniblogsmenufolderselect);
	System.gc();
	// Both requests run here on the UI thread, so onCreate returns only after they answer or fail.
	getLoginData();
	// On any other status nothing below runs and the layout shows with no rows.
	if (netResult == 200) {
	    m_MiniBlogSmenuFolderList = (TableLayout) findViewById(R.id.MiniSmenu_folder_list);
	    m_MiniBlogSmenuFolderBack = (ImageButton) findViewById(R.id.MiniBlogSmenu_folder_btn_undo);
	    m_MiniBlogSmenu_folder_String = (TextView) findViewById(R.id.MiniBlogSmenu_folder_String);

	    if (m_ExecutApp.equals("MiniBlogPicViewForm")) {
		m_MiniBlogSmenu_folder_String.setText(R.string.miniblogpicview_folder_select_middle_text);
	    }
	    else if (m_ExecutApp.equals("MiniblogContentsViewForm")) {
		m_MiniBlogSmenu_folder_String.setText(R.string.miniblogcontentview_folder_select_middle_text);
	    }
	    else if (m_ExecutApp.equals("BlogWriteForm")) {
		m_MiniBlogSmenu_folder_String.setText(R.string.miniblogcontentview_folder_select_middle_text);
	    }

	    m_MiniBlogSmenuFolderBack.setOnClickListener(this);

	    int folderSize = m_MiniBlogSmenuDataSet.get_Smenu().size();
	    // BlogWriteForm callers get no whole-folder row; every other caller gets it first.
	    if (!m_ExecutApp.equals("BlogWriteForm")) {
		// First entry is a "view all" item for the whole upper menu
		for (int index = 0; index < folderSize + 1; index++) {
		    MiniBlogSmenuFolderList MiniBlogSmenuFolerList = new MiniBlogSmenuFolderList(MiniBlogSmenuFolderSelect.this);
		    // Example: with three sub-folders the loop runs index 0 to 3; index 0 builds the
		    // whole-folder row and indexes 1 to 3 read sub-folders 0 to 2 through index - 1.
		    if (index == 0) {
			// The whole-folder row uses the upper menu id as its own sequence, and its label is
			// the fixed prefix joined to the upper folder name.
			MiniBlogSmenuFolerList.MiniBlogSmenuListInit("전체보기" + m_MiniBlogSmenuDataSet.get_lmenu_nm(), m_menuId, m_mainId, m_ExecutApp, m_menuId, m_MiniBlogSmenuDataSet.get_lmenu_nm(), m_mainName,
			m_suject, m_message, m_imagePath);
		    }
		    else {
			// Each sub-folder row gets its own name and sequence plus the upper menu id and name,
			// the main id and name, and the draft's subject, message and image.
			MiniBlogSmenuFolerList.MiniBlogSmenuListInit(m_MiniBlogSmenuDataSet.get_Smenu_up(index - 1).get_menu_nm(), m_MiniBlogSmenuDataSet.get_Smenu_up(index - 1).get_smenu_seq(), m_mainId,
			m_ExecutApp, m_menuId, m_MiniBlogSmenuDataSet.get_lmenu_nm(), m_mainName, m_suject, m_message, m_imagePath);
		    }
		    // Registering this activity sends a row's event to miniBlogSmenuFolderEvent.
		    MiniBlogSmenuFolerList.SetFolderEventListener(MiniBlogSmenuFolderSelect.this);
		    m_MiniBlogSmenuFolderList.addView(MiniBlogSmenuFolerList);
		}
	    }
	    else {
		// Here there is one row per sub-folder, so an empty sub-menu list shows no rows at all.
		for (int index = 0; index < folderSize; index++) {
		    MiniBlogSmenuFolderList MiniBlogSmenuFolerList = new MiniBlogSmenuFolderList(MiniBlogSmenuFolderSelect.this);
		    MiniBlogSmenuFolerList.MiniBlogSmenuListInit(m_MiniBlogSmenuDataSet.get_Smenu_up(index).get_menu_nm(), m_MiniBlogSmenuDataSet.get_Smenu_up(index).get_smenu_seq(), m_mainId, m_ExecutApp, m_menuId,
		    m_MiniBlogSmenuDataSet.get_lmenu_nm(), m_mainName, m_suject, m_message, m_imagePath);
		    MiniBlogSmenuFolerList.SetFolderEventListener(MiniBlogSmenuFolderSelect.this);
		    m_MiniBlogSmenuFolderList.addView(MiniBlogSmenuFolerList);
		}
	    }
	}
    }

    /**
     * get a preferences information of enrolled account
     */
    private void getLoginData() {
	m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
	m_authKey = m_loginInfo.getString("authkey", "");
	/* Cylfer number */
	m_cmn = m_loginInfo.getString("cmn", "");
	/* get a intent data */
	m_intent = getIntent();
	Bundle extras = m_intent.getExtras();
	// The extras are set by the starting activity; MenuId names the upper folder whose sub-folders
	// are listed.
	m_mainId = extras.getString("MainId");
	m_mainName = extras.getString("Name");
	m_menuId = extras.getString("MenuId");
	m_ExecutApp = extras.getString("Class_name");
	m_suject = extras.getString("Subject");
	m_message = extras.getString("Message");
	m_imagePath = extras.getParcelable("ImagePath");

	m_MainId = new MainId();
	netResult = m_MainId.connect(MiniBlogSmenuFolderSelect.this, m_authKey);
	if (netResult == 200) {
	    m_MainIdDataSet = m_MainId.parsedData();

	    m_MiniBlogSmenu = new MiniBlogSmenu();
	    // This request is scoped by the upper menu id as well as the main id, both from the
	    // intent.
	    netResult = m_MiniBlogSmenu.connect(MiniBlogSmenuFolderSelect.this, m_authKey, m_mainId, m_menuId);
	    if (netResult == 200) {
		m_MiniBlogSmenuDataSet = m_MiniBlogSmenu.parsedData();
	    }
	}
    }

    /**
     * Override function and will has Event handler at select action
     */
    @Override
    public void onClick(View v) {
	// Only the back button is matched; clicks from other views do nothing.
	switch (v.getId()) {
	    case R.id.MiniBlogSmenu_folder_btn_undo:
		finish();
		break;
	}
    }

    /**
     * Override function and will has Event handler at list folder
     */
    @Override
    public void miniBlogSmenuFolderEvent() {
	// Any sub-folder row event closes the selector; nothing is read from the row here.
	finish();
    }

    /**
     * if connect error, are a popup and to go to back.
     */
    @Override
    public void netPopupEvent(int netEvent) {
	// netEvent is not checked, so every network popup event closes the activity.
	finish();
    }
}
