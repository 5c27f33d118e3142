/*
 * Lists the blog's top-level folders so the user can pick one for the subject, message and image
 * passed in the launching intent. onCreate starts a worker thread that runs getLoginData, which
 * reads the saved auth key, copies the intent extras into fields and makes two requests in turn,
 * the second only when the first returns 200. The UI-thread callback then reads netResult and,
 * only when it is 200, sets the heading from the caller name, filters the folders and adds one row
 * per folder left. A row event, the back button or a network popup each close the activity.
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

import com.pelridor.minihompy.component.MiniBlogPicViewFolderList;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MiniBlogLmenuDataSet;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.pm.MiniBlogLmenu;

import java.util.ArrayList;

/**
 * <b>Class description</b>
 * <p>
 * Class enroll to album list of photo
 * <p>
 *
 */
public class MiniBlogPicViewFolderSelect extends Activity implements
	MiniBlogPicViewFolderList.MiniBlogPicViewFolderEventListener,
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
    private String m_menuId = null;
    private String m_suject = null;
    private String m_message = null;
    private Uri m_imagePath = null;
    private String m_cmn = null;

    private String m_MyblogId = null;
    private MainId m_MainId = null;
    private String m_ExecutApp = null;
    private MainIdDataSet m_MainIdDataSet = null;

    private MiniBlogLmenu m_MiniBlogLmenu = null;
    private MiniBlogLmenuDataSet m_MiniBlogLmenuDataSet = null;

    private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;

    /**
     * Ends at 200 only when both requests return 200, because the second request is made only
     * after the first returns 200 and its status overwrites the first one's.
     */
    private int netResult = 0;

    /**
     * Variable Component define
     */
    private TableLayout m_MiniBlogPicViewFolderList = null;
    private ImageButton m_MiniBlogPicViewFolderBack = null;
    private TextView m_MiniBlogPicView_folder_String = null;

    /**
     * Create a new View of Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.miniblogpicviewfolderselect);
	// getLoginData makes both network requests on a worker thread, so the screen does not wait
	// for the server; the views are bound back on the UI thread.
	System.gc();
	new Thread(new Runnable() {
	    public void run() {
		getLoginData();
		runOnUiThread(new Runnable() {
		    public void run() {
			// netResult was written on the worker thread before this callback was posted, so the
			// status read here is the final one; on any other status no view is bound and no row
			// is added.
			if (netResult == 200) {
			    m_MiniBlogPicViewFolderList = (TableLayout) findViewById(R.id.MiniBlogPicView_folder_list);
			    m_MiniBlogPicViewFolderBack = (ImageButton) findViewById(R.id.MiniBlogPicView_folder_btn_undo);
			    m_MiniBlogPicView_folder_String = (TextView) findViewById(R.id.MiniBlogPicView_folder_String);

			    // A caller name not listed here leaves the layout's own heading text; the contents
			    // view and write form callers get the same text.
			    if (m_ExecutApp.equals("MiniBlogPicViewForm")) {
				m_MiniBlogPicView_folder_String.setText(R.string.miniblogpicview_folder_select_middle_text);
			    }
			    else if (m_ExecutApp.equals("MiniblogContentsViewForm")) {
				m_MiniBlogPicView_folder_String.setText(R.string.miniblogcontentview_folder_select_middle_text);
			    }
			    else if (m_ExecutApp.equals("BlogWriteForm")) {
				m_MiniBlogPicView_folder_String.setText(R.string.miniblogcontentview_folder_select_middle_text);
			    }

			    m_MiniBlogPicViewFolderBack.setOnClickListener(MiniBlogPicViewFolderSelect.this);

			    // Example: four folders with require types "0", "1", "2" and "0" copy only the
			    // first and fourth, so two rows are built.
			    int folderSize = m_MiniBlogLmenuDataSet.get_Lmenu().size();
			    // The three lists are appended together, so one index gives the name, sequence and
			    // require type of the same folder.
			    ArrayList<String> lmenu_Temp_Name = new ArrayList<String>();
			    ArrayList<String> lmenu_Temp_Seq = new ArrayList<String>();
			    ArrayList<String> lmenu_Temp_RequireType = new ArrayList<String>();
			    // Folders with require type "1" or "2" are not offered for selection
			    for (int index = 0; index < folderSize; index++) {
				if (m_MiniBlogLmenuDataSet.get_Lmenu_up(index).get_require_type().equals("1")
					|| m_MiniBlogLmenuDataSet.get_Lmenu_up(index).get_require_type().equals("2")) {
				}
				else {
				    lmenu_Temp_Name.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(index).get_menu_nm());
				    lmenu_Temp_Seq.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(index).get_lmenu_seq());
				    lmenu_Temp_RequireType.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(index).get_require_type());
				}
			    }

			    for (int index = 0; index < lmenu_Temp_Name.size(); index++) {
				// Every row gets its own folder name and sequence, plus the same main id, subject,
				// message, image URI and caller name taken from the intent.
				MiniBlogPicViewFolderList MiniBlogPicViewFolerList = new MiniBlogPicViewFolderList(MiniBlogPicViewFolderSelect.this);
				MiniBlogPicViewFolerList.MiniBlogPicViewListInit(lmenu_Temp_Name.get(index).toString(),
					lmenu_Temp_Seq.get(index).toString(),
					m_mainId,
					m_suject,
					m_message,
					m_imagePath,
					m_ExecutApp);
				// Registering this activity sends a row's event to miniBlogPicViewFolderEvent.
				MiniBlogPicViewFolerList.SetFolderEventListener(MiniBlogPicViewFolderSelect.this);
				m_MiniBlogPicViewFolderList.addView(MiniBlogPicViewFolerList);
			    }
			}
		    }
		});
	    }
	}).start();
    }

    /**
     * get a preferences information of enrolled account
     */
    private void getLoginData() {
	// Missing keys give an empty string rather than null.
	m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
	m_authKey = m_loginInfo.getString("authkey", "");
	/* Cylfer number */
	m_cmn = m_loginInfo.getString("cmn", "");
	/* get a intent data */
	m_intent = getIntent();
	Bundle extras = m_intent.getExtras();
	// The extras are set by the starting activity; Class_name later picks the heading text.
	m_mainId = extras.getString("MainId");
	m_menuId = extras.getString("MenuId");
	m_ExecutApp = extras.getString("Class_name");
	m_suject = extras.getString("Subject");
	m_message = extras.getString("Message");
	// ImagePath is read as a Parcelable and kept as a Uri.
	m_imagePath = extras.getParcelable("ImagePath");

	m_MainId = new MainId();
	// The second request is scoped by the main id from the intent, not from this response, but
	// runs only after this one returns 200.
	netResult = m_MainId.connect(MiniBlogPicViewFolderSelect.this, m_authKey);
	if (netResult == 200) {
	    m_MainIdDataSet = m_MainId.parsedData();

	    m_MiniBlogLmenu = new MiniBlogLmenu();
	    netResult = m_MiniBlogLmenu.connect(MiniBlogPicViewFolderSelect.this, m_authKey, m_mainId);
	    if (netResult == 200) {
		m_MiniBlogLmenuDataSet = m_MiniBlogLmenu.parsedData();
	    }
	}
    }

    /**
     * Override function and will has Event handler at list folder
     */
    @Override
    public void miniBlogPicViewFolderEvent() {
	// Any folder row event closes the selector; nothing is read from the row here.
	finish();
    }

    /**
     * Override function and will has Event handler at select action
     */
    @Override
    public void onClick(View v) {
	// Only the back button is matched; clicks from other views do nothing.
	switch (v.getId()) {
	    case R.id.MiniBlogPicView_folder_btn_undo:
		finish();
		break;
	}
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
