/*
 * Shows one contact entry inflated from a layout: a door image, the name with a nickname, and four
 * buttons, and acts on taps. After construction, ilchonlistInit must be called to look up the
 * child views, store the id and phone number, read the stored auth key and wire click handlers;
 * setDoorImage can then fill the image. Tapping the image or the home button looks up the target's
 * main id on a worker thread and opens one of two screens. SMS and call launch system intents, and
 * contact checks for a helper app first. The context is cast to Activity for runOnUiThread and
 * finish, so it must be one.
 */
package com.pelridor.minihompy.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.IlchonContactForm;
import com.pelridor.minihompy.MiniBlogForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.MainIdPersonDataSet;
import com.pelridor.minihompy.pm.MainIdPerson;
import com.pelridor.minihompy.util.Utils;

import java.util.List;

public class IlchonInfoList extends RelativeLayout implements View.OnClickListener,MiniHompyNetPopupManager.NetPopupEventListener{
	
	private MainIdPerson           m_MainIdPerson        = null;
	private MainIdPersonDataSet    m_MainIdPersonDataSet = null;
	private String                 m_AuthKey             = null;
	
	private ImageView           m_DoorImg            = null;
	private TextView            m_Name               = null;
	private ImageButton         m_Hp                 = null;
	private ImageButton         m_Sms                = null;
	private ImageButton         m_Call               = null;
	private ImageButton         m_Contact            = null;
	private String              m_OnedegreeId        = null;
	private String            	m_PhoneNumber        = null; 
	private Context  			m_context            = null;
	private DialMsgBox         	m_DialBox            = null;
	/**
	 * Command id given to the alert popups; its case in onClick only dismisses the dialog.
	 */
	private final int			POPUP_CONFIRM		 = 400;
	
	/**
	 * Written by the worker thread and read in the runnable posted to the UI thread.
	 */
	private int netResult = 0;
	private MiniHompyNetPopupManager  m_MiniHompyNetPopupManager = null;
	
	/**
	 * Command id given to the contact-app prompt; onClick switches on it alongside view ids.
	 */
	private static  final int 		MOVE_FLIPPER = 310;	
	
	public IlchonInfoList(Context context) {
		super(context);
		String    inflateSvc        = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater   li         = (LayoutInflater) getContext().getSystemService(inflateSvc);
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById in ilchonlistInit can find them.
        li.inflate(R.layout.ilchoninfolist, this, true);
        
        m_context   = context;
	}
	public void ilchonlistInit(String strIlNm,String strIlNkNm,String telno,String cmn) {
		m_DoorImg   = (ImageView)this.findViewById(R.id.ilchondoorimg);
		m_Name      = (TextView)this.findViewById(R.id.ilchonname);
		m_Hp        = (ImageButton)this.findViewById(R.id.ilchonhp);
		m_Sms       = (ImageButton)this.findViewById(R.id.ilchonsms);
		m_Call      = (ImageButton)this.findViewById(R.id.ilchoncall);
		m_Contact   = (ImageButton)this.findViewById(R.id.ilchoncontact);
		m_OnedegreeId = cmn;
		m_PhoneNumber = telno;
		m_MainIdPerson = new MainIdPerson();
		SharedPreferences pref = m_context.getSharedPreferences("cylogindata", Activity.MODE_PRIVATE); 
		// The auth key comes from private preferences and is an empty string if none is stored.
		m_AuthKey      = pref.getString("authkey", "");
		
		SpannableStringBuilder sp1 = new SpannableStringBuilder(strIlNm);
		// The nickname is wrapped in parentheses and colored gray after the dark name; for
		// example, name "Kim" and nickname "kk" show as "Kim(kk)". append adds to any text already
		// there.
		SpannableStringBuilder sp2 = new SpannableStringBuilder("(" + strIlNkNm + ")");
		                                                                                                        
	    sp1.setSpan(new ForegroundColorSpan(Color.rgb(26, 27, 28)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    sp2.setSpan(new ForegroundColorSpan(Color.rgb(147, 149, 150)), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
	    m_Name.append(sp1);
	    m_Name.append(sp2);
	    
	    m_DoorImg.setOnClickListener(this);
	    m_Hp.setOnClickListener(this);
	    m_Contact.setOnClickListener(this);

		// SMS and call are wired only for a non-null number other than the fixed hidden-number
		// marker; otherwise they get dimmed backgrounds and no listener, so tapping them does
		// nothing.
		if((telno != null) && (!telno.equals("비공개"))){
		    m_Sms.setOnClickListener(this);
		    m_Call.setOnClickListener(this);
		}else{
	        m_Sms.setBackgroundResource(R.drawable.contacts_directory_bt_sms_dim);
    		m_Call.setBackgroundResource(R.drawable.contacts_directory_bt_call_dim);
		}
	}
	public void setDoorImage(boolean bBig,Drawable DoorImage){
		// With no drawable, bBig chooses the placeholder: false gives the small photo background,
		// true gives the big loading icon.
		if(DoorImage != null) { 
			m_DoorImg.setImageDrawable(DoorImage);
		} else {
			if(!bBig){
				m_DoorImg.setImageResource(R.drawable.minihompy_img_1chon_photo_bg);
			}else{
				m_DoorImg.setImageResource(R.drawable.common_loading_big_icon);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ilchondoorimg:
		case R.id.ilchonhp:
			// The connect call runs on a worker thread, so the screen does not wait for the server,
			// and its result is handled back on the UI thread. Only status 200 is treated as
			// success. Any other status shows the network popup instead.
			new Thread(new Runnable() {
				public void run() {
					netResult = m_MainIdPerson.connect(m_AuthKey, m_OnedegreeId);
					((Activity) m_context).runOnUiThread(new Runnable() {
						public void run() {
							if(netResult == 200){
								m_MainIdPersonDataSet = m_MainIdPerson.parsedData();
								String mainID_toGo = null;
								// Only the first main id in the parsed result is used.
								mainID_toGo = m_MainIdPersonDataSet.get_mainID_up(0).get_main_id();
								Intent intent;
								// An id whose first character is "a" opens the blog screen, any
								// other id opens the minihompy screen, and the id goes along as
								// the MainId extra.
								if (! mainID_toGo.substring(0, 1).equals("a")) {
									intent = new Intent(m_context, MyMinihompyForm.class);
								} else {
									intent = new Intent(m_context, MiniBlogForm.class);
								}
								intent.putExtra("MainId", mainID_toGo);
								m_context.startActivity(intent);
							}else{
								m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(m_context);
								m_MiniHompyNetPopupManager.setNetPopupView(netResult);
								// Registering this view means any command from the network popup
								// reaches netPopupEvent, which closes the activity.
								m_MiniHompyNetPopupManager.SetNetPopupEventListener(IlchonInfoList.this);
							}
						}
					});
				}
			}).start();
			break;
		case R.id.ilchonsms:
			Uri uri = Uri.parse("smsto:" + m_PhoneNumber);
			// If startActivity throws, for example when no app handles the intent, the no-phone
			// alert is shown instead.
			try {
				Intent sms = new Intent(Intent.ACTION_SENDTO, uri);
				m_context.startActivity(sms);
			} catch (Exception e) {
				m_DialBox = Utils.alertPopup(m_context, this, m_DialBox, 
						  getResources().getString(R.string.alrim), 
						  getResources().getString(R.string.no_phone_device), 
						  getResources().getStringArray(R.array.photofolder_messagebox_ok),
						  POPUP_CONFIRM);
			}
			break;
		case R.id.ilchoncall:
			Uri callUri = Uri.parse("tel:" + m_PhoneNumber);
			try{
				Intent call = new Intent(Intent.ACTION_CALL, callUri);
				m_context.startActivity(call);
			}catch (Exception e) {
				m_DialBox = Utils.alertPopup(m_context, this, m_DialBox, 
						  getResources().getString(R.string.alrim), 
						  getResources().getString(R.string.no_phone_device), 
						  getResources().getStringArray(R.array.photofolder_messagebox_ok),
						  POPUP_CONFIRM);
			}
			break;
		case R.id.ilchoncontact:
			boolean contact_check = false;
			// Scans every installed package for one fixed package name; if it is found, the
			// contact form opens with the id as the Cmn extra, and if not, a yes/no prompt carries
			// MOVE_FLIPPER.
			List<PackageInfo> app_list = m_context.getPackageManager().getInstalledPackages(0);
			for(int i=0; i<app_list.size(); i++){
				if(app_list.get(i).packageName.equals("skt.contact")){
					contact_check = true;
					break;
				}
			}
			
			if(contact_check){
				Intent contact_intent = new Intent(m_context, IlchonContactForm.class);
				contact_intent.putExtra("Cmn",m_OnedegreeId);
		    	m_context.startActivity(contact_intent);
			}else{
				m_DialBox = Utils.alertPopup(m_context, this, m_DialBox, 
						  getResources().getString(R.string.ilchon_contact_add_popup_title), 
						  getResources().getString(R.string.ilchon_contact_no_app_text), 
						  getResources().getStringArray(R.array.photofolder_messagebox_yesno),
						  MOVE_FLIPPER);
			}
			
			break;
		
		case MOVE_FLIPPER:
			// Closes the prompt and opens the helper app's download page in a browser.
			m_DialBox.dismiss();
        	Uri ilchon_link_uri = Uri.parse("http://m.nate.com/download.html");
			Intent showLink = new Intent(Intent.ACTION_VIEW, ilchon_link_uri);
			m_context.startActivity(showLink);
		case 311:
			m_DialBox.dismiss();
			break;
		case POPUP_CONFIRM:
			m_DialBox.dismiss();
			break;
		default:	
			break;
		}
	}
	@Override
	public void netPopupEvent(int command) {
		((Activity) m_context).finish();
	}
	
}
