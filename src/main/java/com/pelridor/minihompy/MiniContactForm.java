/*
 * Shows one profile's contact card. A worker thread reads the saved login, fetches MainId data,
 * turns a blog id into a homepage id when needed, then loads the contact data and the caller's own
 * homepage data, storing each status code in netResult. Only when the last status is 200 does the
 * UI-thread step look up the views, enable the email, SMS, call and request buttons from the
 * contact fields, start MiniContactTask for the door image, and build the soft keys and the
 * more-menu. One onClick handler routes screen buttons and popup buttons by view id, so popup ids
 * such as 100, 101, 200, 300 and 301 must not collide with resource ids. The soft keys and the
 * more-menu open the same logout confirmation.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager.NetPopupEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.PopupMenuWindow.PopupMenuEventListener;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.component.SoftKeyControl.SoftkeyEventListener;
import com.pelridor.minihompy.parser.IlchonContactDataSet;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MiniBlogProfileDataSet;
import com.pelridor.minihompy.parser.MyMiniHomepyDataSet;
import com.pelridor.minihompy.pm.IlchonContact;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.pm.MiniBlogProfile;
import com.pelridor.minihompy.pm.MyMiniHomepy;
import com.pelridor.minihompy.util.Utils;

import java.util.List;

public class MiniContactForm extends Activity implements  OnClickListener, SoftkeyEventListener,NetPopupEventListener,PopupMenuEventListener {
	
	private SharedPreferences m_loginInfo = null;
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
	/**
	 * Status of the most recent connect call in getLogin; each later request overwrites it, so the
	 * check in onCreate sees the last request made.
	 */
	private int netResult = 0;
	
	private IlchonContact m_IlchonContact = null;
	private IlchonContactDataSet m_IlchonContactDataSet = null;
	
	/**
	 * Read from the "cylogindata" preferences; empty string when nothing is stored.
	 */
	private String m_authKey = null;
	private String m_cnmValue = null;
	/**
	 * Id of the profile being viewed, taken from the MainId extra; for a blog id, getLogin
	 * replaces it with the homepage id from the blog profile.
	 */
	private String m_mainId = null;
	
	private MainId m_MainId = null;
	private MainIdDataSet m_MainIdDataSet = null;
	
	/**
	 * First entry of the MainIdDataSet; the soft-key choice tests it with IsBlogId, and the
	 * homepage and blog keys pass it on as MainId.
	 */
	private String m_CyMainId = null;
	
	private MyMiniHomepy m_myMiniHomepy = null;
	private MyMiniHomepyDataSet m_myMiniHomepyData = null;
	
	private MiniBlogProfile m_MiniBlogProfile = null;
	private MiniBlogProfileDataSet m_MiniBlogProfileDataSet = null;
	
	/**
	 * Name from the caller's homepage data, sent as MyName in the request intent; stays null when
	 * that request did not return 200.
	 */
	private String m_Name = null;
	
	private LinearLayout m_MiniContactFormLayout = null;
	
	private RelativeLayout m_MiniContactArea = null;
	private ImageView m_MiniContactTopBackImg = null;
	private ImageButton m_MiniContactBack = null;
	private TextView m_MiniContactTitleName = null;
	
	private ImageView m_MiniContactTitleBackImg = null;
	private ImageView m_MiniContactDoorImg = null;
	
	private TextView m_MiniContactName = null;
	private TextView m_MiniContactRelName = null;
	
	private ImageButton m_MiniContactRequestButton = null;
	
	private ImageButton m_MiniContactEmailButton = null;
	private ImageView m_MiniContactEmailIcon = null;
	private TextView m_MiniContactEmail = null;
	
	private ImageButton m_MiniContactSMSButton = null;
	private ImageView m_MiniContactSMSIcon = null;
	private TextView m_MiniContactSMS = null;
	
	private ImageButton m_MiniContactPhoneButton = null;
	private ImageView m_MiniContactPhoneIcon = null;
	private TextView m_MiniContactPhone = null;
	
	private ImageButton m_MiniContactNateContactsButton = null;
	private ImageView m_MiniContactNateContactsIcon = null;
	private TextView m_MiniContactNateContacts = null;
	
	/**
	 * Written by MiniContactTask on its background thread and read in onProgressUpdate on the UI
	 * thread; null until a drawable is loaded.
	 */
	private Drawable draw = null;
	
	private Context m_Context = null;
	
	private MiniContactTask m_MiniContactTask = null;
	
	private RelativeLayout softkey = null;
	private PopupWindow m_PopupMenu = null;
	private PopupMenuWindow m_popwindow = null;
	
	/**
	 * Reused for every intent built here; getLogin reads the launching intent through it before
	 * any click replaces it.
	 */
	private Intent m_intent = null;
	
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox DialBox =null;
	/**
	 * Component id of the logout confirmation; onClick handles 100 as its yes button and 101 as
	 * its other button.
	 */
	private final int POPUP_YES_BUTTON_ID = 100;
	/**
	 * Id passed to Utils.alertPopup; onClick handles 200, 300 and 301 as buttons of those alerts.
	 */
	private final int POPUP_CONFIRM = 200;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is set before the thread starts, so findViewById in the UI-thread step finds
        // the views.
        setContentView(R.layout.minicontactform);
        
        m_Context = this;
        
        // Runs every request on a worker thread before any view is looked up, so the screen
        // stays blank until they finish while the UI thread stays free. The views are then set
        // up back on the UI thread.
        new Thread()
        {
        	public void run()
        	{
        		// getLogin makes blocking network calls and fills every dataset that the UI step
        		// below reads.
        		getLogin();
        		
        		// Views may only be touched on the UI thread, so all lookup and setup is posted
        		// here after getLogin returns.
        		runOnUiThread(new Runnable()
        		{
        			public void run()
        			{
        				// On any status other than 200, no view is looked up or wired, and the
        				// layout shows without data or listeners.
        				if(netResult == 200){
        					m_MiniContactFormLayout = (LinearLayout)findViewById(R.id.MiniContactFormLayout);
        	
        					m_MiniContactArea = (RelativeLayout)findViewById(R.id.MiniContactArea);
        					m_MiniContactTopBackImg = (ImageView)findViewById(R.id.MiniContactTopBackImg);
        					m_MiniContactBack = (ImageButton)findViewById(R.id.MiniContactBack);
        					m_MiniContactTitleName = (TextView)findViewById(R.id.MiniContactTitleName);
        	
        					m_MiniContactTitleBackImg = (ImageView)findViewById(R.id.MiniContactTitleBackImg);
        					m_MiniContactDoorImg = (ImageView)findViewById(R.id.MiniContactDoorImg);
        	
        					m_MiniContactName = (TextView)findViewById(R.id.MiniContactName);
        					m_MiniContactRelName = (TextView)findViewById(R.id.MiniContactRelName);
        	
        					// With no relation name the request button gets the click listener;
        					// with one it is set to GONE and never reaches onClick.
        					if(m_IlchonContactDataSet.getRelation_name() == null){
        						m_MiniContactRequestButton = (ImageButton)findViewById(R.id.MiniContactRequestButton);
        						m_MiniContactRequestButton.setOnClickListener(MiniContactForm.this);
        				    	}else{
        				    	m_MiniContactRequestButton = (ImageButton)findViewById(R.id.MiniContactRequestButton);
        				    	m_MiniContactRequestButton.setVisibility(View.GONE);
        					}
        					m_MiniContactEmailButton = (ImageButton)findViewById(R.id.MiniContactEmailButton);
        					m_MiniContactEmailIcon = (ImageView)findViewById(R.id.MiniContactEmailIcon);
        					m_MiniContactEmail = (TextView)findViewById(R.id.MiniContactEmail);
        	
        					m_MiniContactSMSButton = (ImageButton)findViewById(R.id.MiniContactSMSButton);
        					m_MiniContactSMSIcon = (ImageView)findViewById(R.id.MiniContactSMSIcon);
        					m_MiniContactSMS = (TextView)findViewById(R.id.MiniContactSMS);
        	
        					m_MiniContactPhoneButton = (ImageButton)findViewById(R.id.MiniContactPhoneButton);
        					m_MiniContactPhoneIcon = (ImageView)findViewById(R.id.MiniContactPhoneIcon);
        					m_MiniContactPhone = (TextView)findViewById(R.id.MiniContactPhone);
        	
        					m_MiniContactNateContactsButton = (ImageButton)findViewById(R.id.MiniContactNateContactsButton);
        					m_MiniContactNateContactsIcon = (ImageView)findViewById(R.id.MiniContactNateContactsIcon);
        					m_MiniContactNateContacts = (TextView)findViewById(R.id.MiniContactNateContacts);
        	
        					m_MiniContactTitleName.setTextSize(21.312F);
        					m_MiniContactTitleName.setTextColor(Color.rgb(248, 245, 245));
        					m_MiniContactTitleName.setGravity(Gravity.CENTER);
        					// With a relation, the title is built by appending the profile name,
        					// the middle-title string, a space string and the connect label; only
        					// the middle string carries the smaller size span.
        					if(m_IlchonContactDataSet.getRelation_name() != null){
        						SpannableStringBuilder sp1 = new SpannableStringBuilder(getResources().getString(R.string.contacts_middle_title));
        						// The span runs from 0 to the full length, so the whole middle
        						// string uses the size dimension, truncated to whole pixels by the
        						// int cast.
        						sp1.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.miniBlog_Font_20)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        						m_MiniContactTitleName.append(m_IlchonContactDataSet.getProfile_name());
        						m_MiniContactTitleName.append(sp1);
        						m_MiniContactTitleName.append(getResources().getString(R.string.contacts_space_title)); 
        						m_MiniContactTitleName.append(getResources().getString(R.string.contact_connect)); 
        					}else{
        						m_MiniContactTitleName.setText(R.string.contact_connect);
        					}
        	
        					m_MiniContactBack.setOnClickListener(MiniContactForm.this);
        	
        					m_MiniContactDoorImg.setScaleType(ImageView.ScaleType.FIT_XY);
        	
        					// The task reads m_IlchonContactDataSet and writes to
        					// m_MiniContactDoorImg, so it can only start once getLogin has filled
        					// the first and the view has been looked up.
        					m_MiniContactTask = (MiniContactTask)new MiniContactTask().execute();
        	
        					m_MiniContactName.setTextColor(Color.rgb(26, 27, 28));
        					m_MiniContactName.setTextSize(18.648F);
        					m_MiniContactName.setText(m_IlchonContactDataSet.getProfile_name());
        	
        					if(m_IlchonContactDataSet.getRelation_name() != null){
        						m_MiniContactRelName.setTextColor(Color.rgb(98, 98, 98));
        						m_MiniContactRelName.setTextSize(13.32F);
        						m_MiniContactRelName.setText(m_IlchonContactDataSet.getRelation_name());
        					}
        	
        					// The null test comes first so equals is never called on null; the
        					// email button stays dimmed with no listener when the flag is null,
        					// equals the given literal, or equals "0".
        					if(m_IlchonContactDataSet.getprofile_Emailopen() == null || m_IlchonContactDataSet.getprofile_Emailopen().equals("\uBE44\uACF5\uAC1C") || m_IlchonContactDataSet.getprofile_Emailopen().equals("0")){
        						m_MiniContactEmailButton.setBackgroundResource(R.drawable.minihompy_contact_friend_bar_bt_dimm);
        					}else{
        						m_MiniContactEmailButton.setOnClickListener(MiniContactForm.this);
        					}
        	
        					// SMS and call share one test on the cellphone value, so both are
        					// enabled together or both are dimmed without a listener.
        					if(m_IlchonContactDataSet.getProfile_cellphone() == null || m_IlchonContactDataSet.getProfile_cellphone().equals("\uBE44\uACF5\uAC1C")){
        						m_MiniContactSMSButton.setBackgroundResource(R.drawable.minihompy_contact_friend_bar_bt_dimm);
        						m_MiniContactPhoneButton.setBackgroundResource(R.drawable.minihompy_contact_friend_bar_bt_dimm);
        					}else{
        						m_MiniContactSMSButton.setOnClickListener(MiniContactForm.this);
        						m_MiniContactPhoneButton.setOnClickListener(MiniContactForm.this);
        					}
        	
        					// The contacts button always gets a listener; onClick checks for the
        					// helper package only when it is pressed.
        					m_MiniContactNateContactsButton.setOnClickListener(MiniContactForm.this);
        	
        					softkey = (RelativeLayout)findViewById(R.id.MiniContactSoftkey);
        	
        					// On the viewer's own homepage, slot 2 is marked selected; otherwise
        					// slot 3 is. A blog main id swaps the second key's icon to the blog
        					// icon, which SoftKeyEvent routes to MiniBlogForm.
        					if(Utils.IsMyHompy(MiniContactForm.this, m_mainId)){
    							SoftKeyControl softKeyControl = new SoftKeyControl(MiniContactForm.this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
    							softKeyControl.selcet(2, R.drawable.common_softkey_bt_myhomepy_sel);
    							softKeyControl.SetSoftkeyEventListener(MiniContactForm.this);
    							softkey.addView(softKeyControl);
        					}else if(!Utils.IsBlogId(MiniContactForm.this, m_CyMainId)){
        						SoftKeyControl softKeyControl = new SoftKeyControl(MiniContactForm.this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
    							softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
    							softKeyControl.SetSoftkeyEventListener(MiniContactForm.this);
    							softkey.addView(softKeyControl);
        					}else{
        						SoftKeyControl softKeyControl = new SoftKeyControl(MiniContactForm.this, R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myblog, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
    							softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
    							softKeyControl.SetSoftkeyEventListener(MiniContactForm.this);
    							softkey.addView(softKeyControl);
        					}
        					m_popwindow = new PopupMenuWindow(MiniContactForm.this);
					        m_popwindow.SetPopupMenuEventListener(MiniContactForm.this);
					        // PopupMenuEvent handles item 0 (version info) and item 1 (logout) of
					        // the main_more array.
					        m_PopupMenu = m_popwindow.MakePopupMenu(MiniContactForm.this.getResources().getStringArray(R.array.main_more));
        				}
        			}
        		});
        	}
        }.start();
    }
    
    /**
     * Runs on the worker thread and makes its requests in order; a status other than 200 from
     * MainId or the contact request stops the calls after it.
     */
    private void getLogin(){
    	
    	m_loginInfo = getSharedPreferences("cylogindata", MODE_PRIVATE);
    	m_authKey = m_loginInfo.getString("authkey", "");
    	m_cnmValue = m_loginInfo.getString("cmn", "");
    	
    	m_intent = getIntent();
    	// The launching intent must carry extras with MainId; getExtras is read without a null
    	// check.
    	m_mainId = m_intent.getExtras().getString("MainId");
    	
    	
    	// 네트워크
    	m_MainId = new MainId();
    	netResult = m_MainId.connect(this, m_authKey);
    	if(netResult == 200){
			m_MainIdDataSet = m_MainId.parsedData();
			// Takes index 0, so the MainId data must hold at least one entry.
			m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();
			// For a blog id, the blog profile's homepage id replaces m_mainId, so the contact
			// request, IsMyHompy and later intents all use that homepage id.
			if (Utils.IsBlogId(this, m_mainId)) {
				m_MiniBlogProfile = new MiniBlogProfile();
				netResult = m_MiniBlogProfile.connect(this, m_authKey, m_mainId);
				m_MiniBlogProfileDataSet = m_MiniBlogProfile.parsedData();
				m_mainId = m_MiniBlogProfileDataSet.get_minihp_id();
			}
    		m_IlchonContact = new IlchonContact();
    		netResult = m_IlchonContact.connect(this, m_authKey, m_mainId);
    		// parsedData is read whatever the status; onCreate uses this dataset only when the
    		// final status is 200.
    		m_IlchonContactDataSet = m_IlchonContact.parsedData();
    		
    		if(netResult == 200){
    			
    			m_myMiniHomepy = new MyMiniHomepy();
    			// The caller's own homepage is fetched with the cmn value from preferences, not
    			// with the viewed id.
    			netResult = m_myMiniHomepy.connect(this, m_authKey, m_cnmValue);
    			
    			if(netResult == 200){
    				m_myMiniHomepyData = m_myMiniHomepy.parsedData();
    				m_Name = m_myMiniHomepyData.get_ma_name();
    				
    				if(netResult != 200){
        	    	}
    			}
    			
    		}
    	}
    }
    
    /**
     * Shows a progress dialog while the door image loads off the UI thread. The loop runs once
     * with index 0, loads the drawable, then publishes 0 so that onProgressUpdate places the image
     * on the UI thread.
     */
    private class MiniContactTask extends AsyncTask<Void, Integer, Void>{
		  /**
		   * Built when the task is constructed; that happens in the UI-thread step of onCreate, so
		   * the dialog is created on the UI thread.
		   */
		  private ProgressDialog Dialog = new ProgressDialog(MiniContactForm.this);
		  public MiniContactTask(){}
		  protected void onPreExecute() {
		   Dialog.setMessage("Loading...");
		   Dialog.show();
		  }
		  protected void onPostExecute(Void unused) {
		  Dialog.dismiss();
		  }
		  protected Void doInBackground(Void... unused) {
		   for(int index =0;index < 1;index++)
		   {
			   switch (index) {
			   case 0:
					draw = Utils.loadDrawable(m_Context, m_IlchonContactDataSet.getDoor_img());
					break;
				}
			   publishProgress(index);
		   }
		   return null;
		  }
		  public void onProgressUpdate(Integer... listIndex) {
			  switch (listIndex[0]) {
				case 0:
					
					// Three outcomes: no image address gives the default image, a loaded drawable
					// is shown as is, and an address that yielded no drawable gives the loading
					// icon.
					if(m_IlchonContactDataSet.getDoor_img() != null){
						if(draw != null){
							m_MiniContactDoorImg.setImageDrawable(draw);
						}else{
							m_MiniContactDoorImg.setImageResource(R.drawable.common_loading_medium_icon);
						}
					}else{
						m_MiniContactDoorImg.setImageResource(R.drawable.minihompy_default_image_a);
					}
						
					break;
				}
		  }
		 }

	/**
	 * Handles both the screen's buttons and the popup buttons by view id; popups pass this
	 * activity as their click listener.
	 */
	public void onClick(View v) {
		
		int valueID = v.getId();
		if(valueID == POPUP_YES_BUTTON_ID){
			// Both branches return to Minihompy with CLEAR_TOP and finish; autologin is cleared
			// first only when it is set.
			boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
			DialBox.dismiss();
			if(autoLoginValue == true){
				SharedPreferences settings = getSharedPreferences("cylogindata", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
           	 	editor.putBoolean("autologin", false);
           	 	// commit writes synchronously, so the flag is stored before Minihompy starts.
           	 	editor.commit();
           	 	
           	 	m_intent = new Intent(this, Minihompy.class);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
				finish();
			}else{
				m_intent = new Intent(this, Minihompy.class);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(m_intent);
				finish();
			}
		}else if(valueID == POPUP_YES_BUTTON_ID + 1){
			DialBox.dismiss();
		}else if(valueID == R.id.MiniContactBack){
			finish();
		}else if(valueID == R.id.MiniContactNateContactsButton){
			PackageManager pm = getPackageManager();
			boolean packageCheck = false;
			// Scans every installed package for one exact name; when found, IlchonContactForm
			// opens with the viewed id as Cmn, otherwise a yes/no alert is shown.
			List<PackageInfo> app_list = pm.getInstalledPackages( 0 );
			for ( int i = 0; i < app_list.size(); i++ )
			{
				if(app_list.get(i).packageName.equals("skt.contact")){
					packageCheck = true;
					break;
				}
			}
			
			if(packageCheck == true){
				m_intent = new Intent(this, IlchonContactForm.class);
				m_intent.putExtra("Cmn", m_mainId);
				startActivity(m_intent);
			}else{
				DialBox =Utils.alertPopup(m_Context, this, DialBox, getResources().getString(R.string.ilchon_contact_add_popup_title), getResources().getString(R.string.ilchon_contact_no_app_text), getResources().getStringArray(R.array.photofolder_messagebox_yesno), POPUP_CONFIRM);
			}
		}else if(valueID == POPUP_CONFIRM +100){
			DialBox.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://m.nate.com/download.html"));
			startActivity(intent);
		}else if(valueID == POPUP_CONFIRM + 101){
			DialBox.dismiss();
		}else if(valueID == POPUP_CONFIRM){
			DialBox.dismiss();
		}else if(valueID == R.id.MiniContactEmailButton){
			// The address comes from getProfile_Email, while the enable check in onCreate used the
			// email-open flag.
			Uri uri = Uri.parse("mailto:" + m_IlchonContactDataSet.getProfile_Email());
			m_intent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(m_intent);
		}else if(valueID == R.id.MiniContactSMSButton){
			Uri uri = Uri.parse("smsto:" + m_IlchonContactDataSet.getProfile_cellphone());
			// startActivity throws ActivityNotFoundException when no app handles smsto, and the
			// catch turns that into the no-phone alert.
			try{
				m_intent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(m_intent);
			}catch (Exception e) {
				DialBox =Utils.alertPopup(m_Context, this, DialBox, getResources().getString(R.string.alrim), getResources().getString(R.string.no_phone_device), getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_CONFIRM);
			}
		}else if(valueID == R.id.MiniContactPhoneButton){
			Uri uri = Uri.parse("tel:" + m_IlchonContactDataSet.getProfile_cellphone());
			try{
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission; a
				// SecurityException from a missing permission is caught here as well.
				m_intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(m_intent);
			}catch (Exception e) {
				DialBox =Utils.alertPopup(m_Context, this, DialBox, getResources().getString(R.string.alrim), getResources().getString(R.string.no_phone_device), getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_CONFIRM);
			}
		}else if(valueID == R.id.MiniContactRequestButton){
			m_intent = new Intent(this, MiniIlchonRequestForm.class);
			// MainId carries the caller's cmn value and IlchonId the viewed id, so the request
			// goes from the caller to the shown profile.
			m_intent.putExtra("MainId", m_cnmValue);
			m_intent.putExtra("MyName", m_Name);
			m_intent.putExtra("IlchonId", m_mainId);
			m_intent.putExtra("IlchonName", m_IlchonContactDataSet.getProfile_name());
			m_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			m_Context.startActivity(m_intent);
		}
	}
	public void SoftKeyEvent(int resid) {
		
		if(resid == R.drawable.common_softkey_bt_list_more){
			// The more-menu built in onCreate is shown at the top-left, anchored on the form
			// layout.
			m_PopupMenu.showAtLocation(m_MiniContactFormLayout, Gravity.NO_GRAVITY, 0, 0);
		}else if(resid == R.drawable.bt_softkey_logout){
			m_QuestionPopup = new MiddleText(this);
	        String[] file = {"예","아니요"};
	        m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
	        m_QuestionPopup.setCompClickListener(this);
	        m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext),(int)(getResources().getDimension(R.dimen.ilchonrequest_Font_24)),(int)(getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width)),Color.BLACK,Gravity.CENTER,R.drawable.popup_background_middle);
	        m_QuestionPopup.setButtonText(file);
	        m_QuestionPopup.setButtontype(1);
	        // Id 100 makes the confirmation's buttons arrive in onClick as 100 and 101, where
	        // DialBox is dismissed.
	        m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
	        m_QuestionPopup.displayPopup();
	        
	        DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();
		}else if(resid == R.drawable.bt_softkey_mycyworld){
			m_intent = new Intent(this, MycyworldMainForm.class);
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
			// My-cyworld, homepage and blog keys finish this screen; the neighborhood key leaves
			// it on the back stack.
			finish();
		}else if(resid == R.drawable.bt_softkey_neighborhood){
			m_intent = new Intent(this, IlchonForm.class);
			startActivity(m_intent);
		}else if(resid == R.drawable.bt_softkey_myhomepy){
			m_intent = new Intent(this, MyMinihompyForm.class);
			m_intent.putExtra("MainId", m_CyMainId);
			startActivity(m_intent);
			finish();
		}else if(resid == R.drawable.bt_softkey_myblog){
			m_intent = new Intent(this, MiniBlogForm.class);
			m_intent.putExtra("MainId", m_CyMainId);
			startActivity(m_intent);
			finish();
		}
	}
	public void netPopupEvent(int netEvent) {
		// Closes the screen for any network popup event, whatever its value.
		finish();
	}
	
	public void PopupMenuEvent(View view, int itemIndex) {
		if(itemIndex == 0){
			m_intent = new Intent(this, VersionInfoForm.class);
			startActivity(m_intent);
		}else if(itemIndex == 1){
			// Builds the same logout confirmation as the soft-key logout branch, so both paths end
			// in onClick with ids 100 and 101.
			m_QuestionPopup = new MiddleText(this);
	        String[] file = {"예","아니요"};
	        m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
	        m_QuestionPopup.setCompClickListener(this);
	        m_QuestionPopup.setMssageText(getResources().getString(R.string.logoutcontext),(int)(getResources().getDimension(R.dimen.ilchonrequest_Font_24)),(int)(getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width)),Color.BLACK,Gravity.CENTER,R.drawable.popup_background_middle);
	        m_QuestionPopup.setButtonText(file);
	        m_QuestionPopup.setButtontype(1);
	        m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
	        m_QuestionPopup.displayPopup();
	        
	        DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();
		}
	}
}
