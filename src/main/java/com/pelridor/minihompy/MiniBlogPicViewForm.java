/*
 * Shows one folder of a blog as a paged set of image thumbnails, with a page control, a folder
 * picker, a soft key bar and a popup menu for moving to other screens. onCreate first calls
 * getLoginData, which reads the auth key and the intent extras and then fetches the main id, the
 * first page of posts and the menu list in sequence; the screen is built only when the main id and
 * page fetches both return 200. Thumbnails go into ImageView slots that the layout already holds.
 * MiniBlogPicViewTask fills those slots and renumbers each to IMAGE_GRID_ID plus its index, so a
 * click id maps back to an entry of m_MiniBlogPicViewPostSeq. A page change refetches the data,
 * hides the old slots and restarts the task, and that task shares the image count, dataset,
 * drawable and view arrays with the activity.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MiniBlogLmenuDataSet;
import com.pelridor.minihompy.parser.MiniBlogPicViewDataSet;
import com.pelridor.minihompy.parser.MiniBlogProfileDataSet;
import com.pelridor.minihompy.parser.MiniBlogSmenuDataSet;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.pm.MiniBlogLmenu;
import com.pelridor.minihompy.pm.MiniBlogPicView;
import com.pelridor.minihompy.pm.MiniBlogProfile;
import com.pelridor.minihompy.pm.MiniBlogSmenu;
import com.pelridor.minihompy.util.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MiniBlogPicViewForm extends Activity implements View.OnClickListener, SoftKeyControl.SoftkeyEventListener, View.OnTouchListener
																,PageControlEventListener, PopupMenuWindow.PopupMenuEventListener, MiniHompyNetPopupManager.NetPopupEventListener
																{

	/**
	 * Preferences file "cylogindata": the auth key and cmn are read from it at start, and the
	 * autologin flag is read and cleared by the logout confirmation.
	 */
	private SharedPreferences m_loginInfo = null;
	private String m_authKey = null;
	private Intent m_intent = null;	
	/**
	 * First main id returned by the MainId lookup, unlike m_Blog_Id, which comes from the intent's
	 * "MainId" extra; the soft keys pass this one on.
	 */
	private String m_mainId = null;
	private String m_Blog_Id = null;
	private String m_menuId = null;
	private String m_menuName = null;
	private String m_smenuSeq = null;
	private String m_smenuName = null;
	private String m_cmn = null;
	private String m_MyblogId = null;
	
	
	private MiniBlogPicView m_MiniBlogPicView = null;
	private MainId m_MainId = null;
	private MainIdDataSet m_MainIdDataSet = null;
	private MiniBlogPicViewDataSet miniBlogPicViewDataSet = null;
	private MiniBlogLmenu m_MiniBlogLmenu = null;
	private MiniBlogLmenuDataSet m_MiniBlogLmenuDataSet = null;
	private MiniBlogSmenu m_MiniBlogSmenu = null;
	private MiniBlogSmenuDataSet m_MiniBlogSmenuDataSet = null;
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
	
	
	/**
	 * Status of the most recent connect in getLoginData; each call overwrites it, so it is 200
	 * only when the main id and first page fetches both succeeded.
	 */
	private int netResult = 0;
	/**
	 * Thumbnail views get ids 100 + index, and onClick treats ids from 100 up to but not including
	 * POPUP_YES_BUTTON_ID (200) as thumbnail clicks.
	 */
	private static final int IMAGE_GRID_ID = 0x64;
	private static final int MAX_IMG_COUNT = 15;
	/**
	 * onClick treats this id as the logout confirmation and the next id, 201, as its cancel
	 * button.
	 */
	private static final int POPUP_YES_BUTTON_ID = 0xc8;
	private ProgressDialog m_Hourglass = null;
	
	private ImageAdapter m_imageAdapter = null;
	private MiniBlogPicViewTask m_MiniBlogPicViewTask = null;
	
	private LinearLayout m_MiniBlogPicViewLayout = null;
	private ImageView	m_MiniBlogPicTopBackImg = null;
	private TextView	m_MiniBlogPicTitleName = null;
	private ImageButton m_MiniBlogPicBack = null;
	private TextView	m_MiniBlogPicViewFolderTitle = null;
	private ImageButton	m_MiniBlogPicViewInputBox = null;
	private TextView	m_MiniBlogPicViewFolderName = null;
	private RelativeLayout m_MiniBlogPicViewScroll = null;
	private TextView	m_MiniBlogPicViewNoContent = null;
	/**
	 * Sized from the first page's image count in onCreate and reused for every later page.
	 */
	private ImageView[]	m_MiniBlogPicViewImg = null;
	/**
	 * Written by the background task one index at a time; onProgressUpdate sets each entry on its
	 * view and then nulls it.
	 */
	private Drawable[] m_Draw = null;
	int m_Count = 0;
	private int m_position = 0;
	private int m_PageNum = 0;
	/**
	 * Starts at 1 to match the page that getLoginData fetches.
	 */
	private int m_Current_PageNum = 1; 
	private int m_imgCount = 0;
	/**
	 * Number of slots made visible for the page on screen, so a page change hides exactly those
	 * before it shows the new ones.
	 */
	private int m_prevImgCount = 0;
		
	private PopupWindow m_PopupMenu = null;
	private PopupMenuWindow m_popwindow = null;
	private String []m_PopupString = null;
	
	
	private int m_LmenuCount = 0;
	/**
	 * Seq and Name hold one entry per kept menu, read at popup row minus 1, while SeqType holds
	 * one entry per popup row.
	 */
	private ArrayList<String> m_PopupMenu_Lmenu_Seq = null;
	private ArrayList<String> m_PopupMenu_Lmenu_Name = null;
	private ArrayList<String> m_PopupMenu_Lmenu_SeqType = null; 
	
	private PageControl m_MiniBlogPicViewPageControl = null;
	private TextView m_MiniBlogPicViewEmptyText = null;
	/**
	 * Post seqs in the order the thumbnails were processed, so view id minus IMAGE_GRID_ID indexes
	 * into this list.
	 */
	private ArrayList<String> m_MiniBlogPicViewPostSeq = null;
	
	private RelativeLayout softkey = null;
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox DialBox = null;
	private Context m_Context = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miniblogpicview);
		System.gc();
		m_Context = this;
		getLoginData();
		// If this is not 200, nothing below runs and the bare layout stays up with no listeners,
		// page control or soft keys.
		if(netResult==200)
		{
			// totalPages is parsed as an int; zero pages selects the no-content text, and any
			// other value selects the thumbnail slots.
			m_PageNum = Integer.parseInt(miniBlogPicViewDataSet.get_totalPages());
			m_imgCount = miniBlogPicViewDataSet.get_Image_Post().size();
			m_prevImgCount = m_imgCount;

			m_MiniBlogPicViewLayout	= (LinearLayout)findViewById(R.id.MiniBlogPicViewLayout);
			m_MiniBlogPicTopBackImg	= (ImageView)findViewById(R.id.MiniBlogPicViewTopBackImg);
			m_MiniBlogPicTitleName = (TextView)findViewById(R.id.MiniBlogPicViewTitleName);
			m_MiniBlogPicBack = (ImageButton)findViewById(R.id.MiniBlogPicViewBack);
			m_MiniBlogPicViewEmptyText = (TextView)findViewById(R.id.MiniBlogPicViewEmptyText);
			m_MiniBlogPicViewFolderTitle = (TextView)findViewById(R.id.MiniBlogPicViewFolderTitle);
			m_MiniBlogPicViewInputBox = (ImageButton)findViewById(R.id.MiniBlogPicViewInputBox);
			m_MiniBlogPicViewFolderName = (TextView)findViewById(R.id.MiniBlogPicViewFolderName);

			m_MiniBlogPicViewScroll = (RelativeLayout)findViewById(R.id.MiniBlogPicViewScroll);
			if(m_PageNum==0)
			{
				m_MiniBlogPicViewNoContent = (TextView)findViewById(R.id.MiniBlogPicViewNoContent);
			}
			else
			{
				m_MiniBlogPicViewImg = new ImageView[m_imgCount];
				m_Draw = new Drawable[m_imgCount];
				for(int i = 0;i<m_imgCount;i++)
				{
					// Looks up the layout's ImageViews by the names MiniBlogPicViewImg_0, _1 and
					// so on, so the layout must define one per image on the first page; each stays
					// hidden until the task publishes it.
					int tmpId = getResources().getIdentifier("MiniBlogPicViewImg_"+i, "id", "com.pelridor.minihompy");
					m_MiniBlogPicViewImg[i] = (ImageView)findViewById(tmpId);
					m_MiniBlogPicViewImg[i].setVisibility(View.GONE);
					m_MiniBlogPicViewImg[i].setBackgroundResource(R.drawable.doorimg);
				}
			}
			
			m_MiniBlogPicBack.setOnClickListener(this);
			// getDimension returns pixels while setTextSize(float) reads scaled pixels; the same
			// 0.666 factor is applied to every font size on this form.
			m_MiniBlogPicTitleName.setTextSize(getResources().getDimension(R.dimen.miniBlogPicView_Main_Title_Font_Size) * 0.666F);
			m_MiniBlogPicTitleName.setWidth((int)getResources().getDimension(R.dimen.miniBlogPicView_Main_Title_Width));
			m_MiniBlogPicTitleName.setGravity(Gravity.CENTER);
			m_MiniBlogPicTitleName.setTextColor(Color.rgb(248, 245, 245));
			
			m_MiniBlogPicViewFolderTitle.setText(R.string.folderselect);
			m_MiniBlogPicViewFolderTitle.setTextSize(getResources().getDimension(R.dimen.miniBlogPicView_Folder_Title_Font_Size) * 0.666F);
			m_MiniBlogPicViewFolderTitle.setTextColor(Color.rgb(0x1a, 0x1b, 0x1c));
			
			m_MiniBlogPicViewInputBox.setBackgroundResource(R.drawable.minihompy_directory_add_inputbox01_button);
			m_MiniBlogPicViewInputBox.setOnClickListener(this);
			
			m_MiniBlogPicViewFolderName.setText(m_menuName);
			m_MiniBlogPicViewFolderName.setTextSize(getResources().getDimension(R.dimen.miniBlogPicView_Folder_Name_Font_Size) * 0.666F);
			m_MiniBlogPicViewFolderName.setTextColor(Color.rgb(156, 156, 156));
			
			m_MiniBlogPicViewPostSeq = new ArrayList<String>();
			if(m_PageNum==0)
			{
				m_MiniBlogPicViewNoContent.setText(R.string.miniblogpicview_no_Content);
				m_MiniBlogPicViewNoContent.setTextSize(getResources().getDimension(R.dimen.miniBlogPicView_Main_No_Content_Font_Size) * 0.666F);
				m_MiniBlogPicViewNoContent.setTextColor(Color.rgb(0x88, 0x89, 0x89));
				m_MiniBlogPicViewNoContent.setGravity(Gravity.CENTER);
			}
			else
			{
				// The task starts before the page control is set up; it only touches the image
				// slots and the post seq list, which already exist at this point.
				m_MiniBlogPicViewTask = (MiniBlogPicViewTask) new MiniBlogPicViewTask().execute();
				m_MiniBlogPicViewPageControl = (PageControl)findViewById(R.id.MiniBlogPicViewPageControl);
				m_MiniBlogPicViewPageControl.SetPageControlInfo(m_PageNum); // Page Control Init Total Page Count
				m_MiniBlogPicViewPageControl.setPadding((int)getResources().getDimension(R.dimen.pageControl_Main_Left_Margin), (int)getResources().getDimension(R.dimen.pageControl_Main_Top_Margin),
						  (int)getResources().getDimension(R.dimen.pageControl_Main_Right_Margin), (int)getResources().getDimension(R.dimen.pageControl_Main_Bottom_Margin));
				m_MiniBlogPicViewPageControl.SetEventListener(this); // Set Page Control Event Listener
				m_MiniBlogPicViewPageControl.InitPageStepIndex();
				m_MiniBlogPicViewEmptyText.setText("");
				m_MiniBlogPicViewEmptyText.setHeight((int)getResources().getDimension(R.dimen.miniBlogPicView_Empty_Text_Top_Margin));
			}			
			
			//popupmenu Init	
			m_LmenuCount = m_MiniBlogLmenuDataSet.get_Lmenu().size();
			if(Utils.IsBlogMainId(this,m_Blog_Id))
			{
				m_PopupString = new String[m_LmenuCount+1];
			}
			else
			{
				m_PopupString = new String[m_LmenuCount+2];
			}
			m_PopupMenu_Lmenu_Seq = new ArrayList<String>();
			m_PopupMenu_Lmenu_Name = new ArrayList<String>();
			m_PopupMenu_Lmenu_SeqType = new ArrayList<String>();
			
			ArrayList<String> lmenu_Temp_Name = new ArrayList<String>();
			ArrayList<String> lmenu_Temp_Seq = new ArrayList<String>();
			ArrayList<String> lmenu_Temp_RequireType = new ArrayList<String>();
			
			// The profile name labels the menus and the home row when the blog shown is not the
			// user's own.
			MiniBlogProfile m_MiniBlogProfile = new MiniBlogProfile();
			m_MiniBlogProfile.connect(this, m_authKey, m_Blog_Id);
			MiniBlogProfileDataSet m_MiniBlogProfileData = m_MiniBlogProfile.parsedData();
			String name = m_MiniBlogProfileData.get_name();
			
			for(int i =0;i<m_LmenuCount;i++)
			{
				// Menus with require_type "1" are left out of the popup; every other menu keeps
				// its seq, name and require type in the same order across the temp lists.
				if(!m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type().equals("1"))
				{
					lmenu_Temp_Seq.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_lmenu_seq());		
					m_PopupMenu_Lmenu_Name.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());			
					if(Utils.IsBlogMainId(this,m_Blog_Id))
					{
						lmenu_Temp_Name.add("내"+m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());	
					}
					else
					{
						lmenu_Temp_Name.add(name+"님"+ m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_menu_nm());	
					}
					lmenu_Temp_RequireType.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(i).get_require_type());
				}
			}	
			
			m_popwindow = new PopupMenuWindow(this);
			m_popwindow.SetPopupMenuEventListener(this);
			// Now the kept-menu count plus 1, which is the row index of the version info entry.
			m_LmenuCount = lmenu_Temp_Name.size()+1;
			// Example: with 3 kept menus, m_LmenuCount is 4, so the own-blog array has 5 rows
			// (home, 3 menus, version) and any other blog gets 6, with a contact row at index 5.
			m_PopupString = new String[Utils.IsBlogMainId(this,m_Blog_Id) ? m_LmenuCount+1 : m_LmenuCount+2];
			if(Utils.IsBlogMainId(this,m_Blog_Id))
			{
				// Slot 0 is the blog home, slots 1 to m_LmenuCount-1 take the kept menus (temp
				// entries 0 to m_LmenuCount-2), and the last slot is version info.
				for(int index=0;index<m_LmenuCount+1; index++)
				{
					if(index==0)
					{
						m_PopupString[index] = getResources().getString(R.string.bloh_home);
						m_PopupMenu_Lmenu_SeqType.add("bloghome");
					}
					else if(index>0&&index<m_LmenuCount)
					{
						m_PopupString[index] = lmenu_Temp_Name.get(index-1).toString();
						m_PopupMenu_Lmenu_Seq.add(lmenu_Temp_Seq.get(index-1).toString());
						m_PopupMenu_Lmenu_SeqType.add(lmenu_Temp_RequireType.get(index-1).toString());
					}
					else if(index==m_LmenuCount)
					{
						m_PopupString[index] = getResources().getString(R.string.versioninfo);						
						m_PopupMenu_Lmenu_SeqType.add("verinfo");
					}
				}
			}
			else
			{
				// The same layout as the own-blog case, with the owner's name on the home row and
				// a contact row added last.
				for(int index=0;index<m_LmenuCount+2; index++)
				{
					if(index==0)
					{
						m_PopupString[index] = name+"님 "+getResources().getString(R.string.bloh_home);
						m_PopupMenu_Lmenu_SeqType.add("bloghome");
					}
					else if(index>0&&index<m_LmenuCount)
					{
						m_PopupString[index] = lmenu_Temp_Name.get(index-1).toString();
						m_PopupMenu_Lmenu_Seq.add(lmenu_Temp_Seq.get(index-1).toString());
						m_PopupMenu_Lmenu_SeqType.add(lmenu_Temp_RequireType.get(index-1).toString());
					}
					else if(index==m_LmenuCount)
					{
						m_PopupString[index] = getResources().getString(R.string.versioninfo);						
						m_PopupMenu_Lmenu_SeqType.add("verinfo");
					}
					else if(index==m_LmenuCount+1)
					{
						m_PopupString[index] = name+getResources().getString(R.string.blog_option_view_call_other);
						m_PopupMenu_Lmenu_SeqType.add("contact");
					}
				}
			}
			// Builds the PopupWindow that the list-more soft key shows.
			m_PopupMenu = m_popwindow.MakePopupMenu(m_PopupString);	
			//softkey Init
			softkey = (RelativeLayout)findViewById(R.id.MiniBlogPicViewSoftkey);
			// For your own blog the blog key is selected, and for other blogs the neighborhood key
			// is selected. When the lookup's main id does not pass Utils.IsBlogId, the homepage
			// button replaces the blog button.
			if(Utils.IsBlogMainId(this,m_Blog_Id))
			{
				SoftKeyControl softKeyControl = new SoftKeyControl(this,R.drawable.bt_softkey_mycyworld,R.drawable.bt_softkey_myblog,R.drawable.bt_softkey_neighborhood,R.drawable.common_softkey_bt_list_more);
				softKeyControl.selcet(2,R.drawable.common_softkey_bt_myblog_sel);
				softKeyControl.SetSoftkeyEventListener(this);
				softkey.addView(softKeyControl);
			}
			else if(Utils.IsBlogId(this, m_mainId))
			{
				SoftKeyControl softKeyControl = new SoftKeyControl(this,R.drawable.bt_softkey_mycyworld,R.drawable.bt_softkey_myblog,R.drawable.bt_softkey_neighborhood,R.drawable.common_softkey_bt_list_more);
				softKeyControl.selcet(3,R.drawable.common_softkey_bt_neighborhood_sel);
				softKeyControl.SetSoftkeyEventListener(this);
				softkey.addView(softKeyControl);
			}
			else
			{
				SoftKeyControl softKeyControl = new SoftKeyControl(this,R.drawable.bt_softkey_mycyworld,R.drawable.bt_softkey_myhomepy,R.drawable.bt_softkey_neighborhood,R.drawable.common_softkey_bt_list_more);
				softKeyControl.selcet(3,R.drawable.common_softkey_bt_neighborhood_sel);
				softKeyControl.SetSoftkeyEventListener(this);
				softkey.addView(softKeyControl);
			}
		}// if(netResult==200)
	}
	
	/**
	 * Runs synchronously from onCreate. The launching intent must carry extras, because MainId,
	 * MenuId and MenuName are read from them without a check. Each fetch runs only when the one
	 * before it returned 200.
	 */
	private void getLoginData()
	{
		m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_authKey = m_loginInfo.getString("authkey", "");
		m_cmn = m_loginInfo.getString("cmn", "");		
		m_intent = getIntent();
		Bundle extras = m_intent.getExtras();
		m_Blog_Id = extras.getString("MainId");
		m_menuId = extras.getString("MenuId");
		m_menuName = extras.getString("MenuName");

		
		m_MainId = new MainId();
		netResult = m_MainId.connect(this, m_authKey);
		if(netResult==200)
		{
			m_MainIdDataSet = m_MainId.parsedData();
			// Takes the first entry of the main id list.
			m_mainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();
			m_MiniBlogPicView = new MiniBlogPicView();
			// Always fetches page 1 here, since m_Current_PageNum has not changed yet.
			netResult = m_MiniBlogPicView.connect(this,m_authKey,m_Blog_Id,m_menuId, m_Current_PageNum);
			if(netResult==200)
			{
				miniBlogPicViewDataSet = new MiniBlogPicViewDataSet();
				miniBlogPicViewDataSet = m_MiniBlogPicView.parsedData();
				
				// Load the menu list used by the popup menu
				m_MiniBlogLmenu = new MiniBlogLmenu();
				// The menu list feeds the popup menu that onCreate builds.
				m_MiniBlogLmenu.connect(this,m_authKey,m_Blog_Id);
				m_MiniBlogLmenuDataSet = m_MiniBlogLmenu.parsedData();				
			}
		}
	}
	
	/*
	 * Load Image Drawable
	 */
	private Drawable loadDrawable(String urlStr){
		// Returns null when the URL is malformed or the stream cannot be read, because both
		// exceptions are caught and dropped.
		Drawable d = null;
	    try {
			URL url = new URL(urlStr);
			d = Drawable.createFromStream(url.openStream(), "none");
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
	    return d;
	  }
	
	/**
	 * Creates the dialog only when none exists, then shows it; CloseHourGlass nulls the field, so
	 * the next call builds a fresh one.
	 */
	private void ShowHourGlass()
	{
		if(m_Hourglass==null)
		{
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);				
			m_Hourglass.setMessage("Loading...");		
		}
		m_Hourglass.show();
	}
	private void CloseHourGlass()
	{
		if(m_Hourglass!=null)
		{
			m_Hourglass.dismiss();	
			m_Hourglass = null;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Handles the back button, the folder picker, the logout popup's two buttons and thumbnail
		// clicks, in that order of checks.
		int valueID = v.getId();
		if(valueID == R.id.MiniBlogPicViewBack)
		{
			finish();
		}
		else if(valueID == R.id.MiniBlogPicViewInputBox)
		{
			// Opens the folder picker for the same blog and passes this class name to it.
			m_intent = new Intent(this, MiniBlogPicViewFolderSelect.class);	
			m_intent.putExtra("MainId", m_Blog_Id);	
			m_intent.putExtra("Class_name", "MiniBlogPicViewForm" );	
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);			
		}
		else if(valueID == POPUP_YES_BUTTON_ID)
		{
			// Both branches go to Minihompy with CLEAR_TOP and finish this screen; the autologin
			// branch first writes false back, so autologin is off from then on.
			boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);	
			DialBox.dismiss();
			if(autoLoginValue)
			{
				SharedPreferences settings = getSharedPreferences("cylogindata",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("autologin",false);
				editor.commit();	
				
				m_intent = new Intent(this, Minihompy.class);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
				finish();
			}
			else
			{				
				m_intent = new Intent(this, Minihompy.class);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
				finish();
				
			}
		}
		else if(valueID == POPUP_YES_BUTTON_ID+1)
		{
			DialBox.dismiss();
		}
		else if(valueID >= IMAGE_GRID_ID && valueID < POPUP_YES_BUTTON_ID)
		{			
			m_intent = new Intent(getApplicationContext(), BlogDetailViewForm.class);
			m_intent.putExtra("Cmn", m_Blog_Id);
			m_intent.putExtra("Post_Seq", m_MiniBlogPicViewPostSeq.get(valueID-IMAGE_GRID_ID));
			startActivity(m_intent);
		}
	}
	
	@Override
	public void SoftKeyEvent(int resid) {
		if(resid==R.drawable.common_softkey_bt_list_more)
		{
			m_PopupMenu.showAtLocation(m_MiniBlogPicViewLayout, Gravity.NO_GRAVITY, 0, 0);
		}
		else if(resid==R.drawable.bt_softkey_mycyworld)
		{						
			m_intent = new Intent(this,MycyworldMainForm.class);
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
			finish();
		}
		else if(resid==R.drawable.bt_softkey_neighborhood)
		{
			m_intent = new Intent(this,IlchonForm.class);
			startActivity(m_intent);				
		}
		else if(resid==R.drawable.bt_softkey_myblog)
		{
			// finish only marks this activity to close, so the startActivity call below still
			// runs.
			finish();
			m_intent = new Intent(this,MiniBlogForm.class);
			m_intent.putExtra("MainId", m_mainId);
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
		}
		else if(resid==R.drawable.bt_softkey_myhomepy)
		{
			m_intent = new Intent(this,MyMinihompyForm.class);
			m_intent.putExtra("MainId", m_mainId);
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
		}
	}
	
	/**
	 * Loads the thumbnails for the current page off the UI thread. Each image is pushed to its
	 * view through publishProgress, one index at a time. A page change cancels the previous task
	 * before it starts a new one, and a cancelled task stops before it touches the new page's list
	 * and views.
	 */
	private class MiniBlogPicViewTask extends AsyncTask <Void, Integer, Void> implements View.OnClickListener
	{

		/**
		 * Created with the task and shown in onPreExecute; both onPostExecute and onCancelled
		 * dismiss it.
		 */
		private ProgressDialog Dialog = new ProgressDialog(MiniBlogPicViewForm.this);
			
		@Override
		protected void onPreExecute() {
		    this.Dialog.setMessage("Loading...");
		    this.Dialog.show();
		}
		
		@Override
		protected void onPostExecute(Void unused) {
			this.Dialog.dismiss();	
			// CloseHourGlass does nothing when no hourglass is showing.
			CloseHourGlass();
		}

		@Override
		protected void onCancelled() {
			this.Dialog.dismiss();
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			// Reads m_imgCount and the dataset from the activity, so it covers whatever page was
			// loaded before execute was called.
			for(int index = 0; index < m_imgCount && !isCancelled(); index++)
			{
				// A null drawable is allowed here; onProgressUpdate shows the loading icon in its
				// place.
				m_Draw[index] = Utils.loadDrawable(m_Context, miniBlogPicViewDataSet.get_Image_Post_up(index).get_thumbnail_url());
				// A page change during the download has cancelled this task and set up the new page.
				if(isCancelled())
					break;
				// Entries are appended in index order, so position i in the list matches the view
				// whose id is IMAGE_GRID_ID + i.
				m_MiniBlogPicViewPostSeq.add(miniBlogPicViewDataSet.get_Image_Post_up(index).get_post_seq());
				m_MiniBlogPicViewImg[index].setSelected(true);
				m_MiniBlogPicViewImg[index].setOnClickListener(this);
				// Example: index 2 gets id 102, which onClick decodes back to post seq index 2.
				m_MiniBlogPicViewImg[index].setId(IMAGE_GRID_ID+index);						
				
				publishProgress(index);
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... listIndex)
		{
			// Sets the downloaded drawable on its slot, or the loading icon when the download gave
			// null.
			if(m_Draw[listIndex[0]] != null)
				m_MiniBlogPicViewImg[listIndex[0]].setImageDrawable(m_Draw[listIndex[0]]);
			else 
				m_MiniBlogPicViewImg[listIndex[0]].setImageResource(R.drawable.common_loading_big_icon);
			
			// Drops the array's reference once the view holds the drawable.
			m_Draw[listIndex[0]] = null;
			System.gc();
			m_MiniBlogPicViewImg[listIndex[0]].setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onClick(View v) {
			int valueID = v.getId();
			if(valueID >= IMAGE_GRID_ID && valueID < POPUP_YES_BUTTON_ID)
			{			
				m_intent = new Intent(m_Context, BlogDetailViewForm.class);
				m_intent.putExtra("Cmn", m_Blog_Id);
				m_intent.putExtra("Post_Seq", m_MiniBlogPicViewPostSeq.get(valueID-IMAGE_GRID_ID));
				startActivity(m_intent);
			}
		}
	}
	

	
	/**
	 * Grid adapter over the current page's posts; it makes 140 x 105 ImageViews and loads each
	 * thumbnail inside getView, on the thread that calls it.
	 */
	public class ImageAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener
	{
		private Context m_Context = null;
		private String photos[] = null;

		public ImageAdapter(Context context)
		{
			m_Context = context;
			// Sized to the number of posts when the adapter is built; addPhoto stores a string at
			// an index within that size.
			photos = new String[miniBlogPicViewDataSet.get_Image_Post().size()];
		}

		public void addPhoto(String params, int index)
		{
			photos[index] = params;
		}

		@Override
		public int getCount()
		{
			// Also stores the count in m_position on every call.
			m_position = miniBlogPicViewDataSet.get_Image_Post().size();
			return m_position;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView imageView = null;
			if (convertView == null)
			{
				imageView = new ImageView(m_Context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(140, 105));	
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);			
				// Id, listener and post seq are set up only when a new view is made; a recycled
				// view keeps the id it was given first.
				imageView.setId(IMAGE_GRID_ID + position);
				

				m_MiniBlogPicViewPostSeq.add(miniBlogPicViewDataSet.get_Image_Post_up(position).get_post_seq());
				imageView.setOnClickListener(this);
			}
			else
			{
				imageView = (ImageView) convertView;
			}

			System.gc();
			// Loads the thumbnail on every call, for recycled views as well as new ones.
			Drawable draw = Utils.loadDrawable(getApplicationContext(), miniBlogPicViewDataSet.get_Image_Post_up(position).get_thumbnail_url());
			
			if(draw != null)
				imageView.setImageDrawable(draw);
			else
				imageView.setImageResource(R.drawable.common_loading_big_icon);
			
			return imageView;
		}

		@Override
		public void onClick(View v) {
			int valueID = v.getId();
			if(valueID >= IMAGE_GRID_ID && valueID < POPUP_YES_BUTTON_ID)
			{			
				m_intent = new Intent(getApplicationContext(), BlogDetailViewForm.class);
				m_intent.putExtra("Cmn", m_Blog_Id);
				m_intent.putExtra("Post_Seq", m_MiniBlogPicViewPostSeq.get(valueID-IMAGE_GRID_ID));
				startActivity(m_intent);
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so click listeners still fire.
			return false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int valueID = v.getId();
		return false;
	}

	@Override
	public void EventListener(String yearNum, String pageNum) {
		// pageNum must be numeric. Choosing the current page does nothing. Otherwise the running
		// thumbnail task is cancelled, and both branches reload the chosen page the same way: fetch
		// it, hide every slot shown for the previous page, then restart the thumbnail task.
		int temp_pageNum = Integer.parseInt(pageNum);
		if(temp_pageNum!=m_Current_PageNum)
		{
			// cancel(true) also interrupts the download; the task checks isCancelled after each
			// image and before the next one.
			m_MiniBlogPicViewTask.cancel(true);
			if(temp_pageNum < m_Current_PageNum)
			{
				m_Current_PageNum = temp_pageNum;
				m_MiniBlogPicView = new MiniBlogPicView();
				m_MiniBlogPicView.connect(this,m_authKey,m_Blog_Id,m_menuId, m_Current_PageNum);
				miniBlogPicViewDataSet = new MiniBlogPicViewDataSet();
				miniBlogPicViewDataSet = m_MiniBlogPicView.parsedData();
				m_imgCount = miniBlogPicViewDataSet.get_Image_Post().size();
				m_MiniBlogPicViewPostSeq = new ArrayList<String>();
				// Example: when the previous page showed 12 images and the new one has 5, all 12
				// slots are hidden, and the restarted task reveals 5 as they arrive.
				for(int i = 0; i<m_prevImgCount;i++)
				{
					m_MiniBlogPicViewImg[i].setVisibility(View.GONE);
				}
				m_prevImgCount = m_imgCount;
				m_MiniBlogPicViewTask = (MiniBlogPicViewTask) new MiniBlogPicViewTask().execute();
			}
			else
			{
				m_Current_PageNum = temp_pageNum;
				m_MiniBlogPicView = new MiniBlogPicView();
				m_MiniBlogPicView.connect(this,m_authKey,m_Blog_Id,m_menuId, m_Current_PageNum);
				miniBlogPicViewDataSet = new MiniBlogPicViewDataSet();
				miniBlogPicViewDataSet = m_MiniBlogPicView.parsedData();
				m_imgCount = miniBlogPicViewDataSet.get_Image_Post().size();
				m_MiniBlogPicViewPostSeq = new ArrayList<String>();
				
				for(int i = 0; i<m_prevImgCount;i++)
				{
					m_MiniBlogPicViewImg[i].setVisibility(View.GONE);
				}
				m_prevImgCount = m_imgCount;
				m_MiniBlogPicViewTask = (MiniBlogPicViewTask) new MiniBlogPicViewTask().execute();
			}
		}
	}

	@Override
	public void PopupMenuEvent(View view, int itemIndex) {
		// A kept menu with require type "2" opens the guest book for the blog shown instead of a
		// contents list.
		if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("2"))	
		{									
			m_intent = new Intent(this,GuestBookForm.class);
			m_intent.putExtra("visitbook_Cmn", m_Blog_Id);
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);						
		}
		else if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("logout"))
		{
			// Builds a two-button confirmation popup whose component id is POPUP_YES_BUTTON_ID, so
			// its clicks come back to this activity's onClick.
			m_QuestionPopup = new MiddleText(this);
			String []file = {"예","아니요"};
			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));						
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext), (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);						
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			
			// Stored in a field so that onClick can dismiss it from either button.
			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();
		}
		else if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("verinfo"))
		{
			m_intent	= new Intent(this,VersionInfoForm.class);
			startActivity(m_intent);
		}
		else if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("contact"))
		{
		
		}
		else if(m_PopupMenu_Lmenu_SeqType.get(itemIndex).equals("bloghome"))
		{
			// Opens the home of the blog shown, with no CLEAR_TOP flag.
			m_intent = new Intent(this, MiniBlogForm.class);
			m_intent.putExtra("MainId", m_Blog_Id);
			startActivity(m_intent);
		}
		else	
		{
			m_intent = new Intent(this,MiniblogContentsViewForm.class);
			m_intent.putExtra("MainId", m_Blog_Id);
			// Row 0 is the blog home, so row n reads kept menu n - 1; for example, row 2 opens the
			// second kept menu.
			m_intent.putExtra("MenuId", m_PopupMenu_Lmenu_Seq.get(itemIndex-1).toString());
			m_intent.putExtra("MenuName", m_PopupMenu_Lmenu_Name.get(itemIndex-1).toString());
			m_intent.putExtra("contnetType", "All");
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);			
		}
		
	}

	@Override
	public void netPopupEvent(int netEvent) {
		// Any network popup event closes this screen.
		finish();		
	}
}
