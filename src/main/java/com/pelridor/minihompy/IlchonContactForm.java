/*
 * Shows a confirmation form that offers to save another member's profile into the phone's address
 * book. onCreate reads the stored auth key and the "Cmn" extra, fetches the profile through
 * IlchonContact, and fills the form only when the fetch returns 200. Four checkboxes keep toggle
 * flags that onClick reads when Save is pressed. It then builds ContentValues from the checked
 * fields and inserts them into an external contact provider. The popup ids 400 and 401 are handled
 * by the same onClick switch that handles the form's buttons.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.IlchonContactDataSet;
import com.pelridor.minihompy.pm.IlchonContact;
import com.pelridor.minihompy.util.Utils;

import java.util.Calendar;
import java.util.Locale;

public class IlchonContactForm extends Activity implements View.OnClickListener,MiniHompyNetPopupManager.NetPopupEventListener {

	private ImageButton m_Undo = null;
	private ImageButton m_Save = null;
	private TextView m_Title = null;
	private TextView m_Name = null;
	private TextView m_Phonenumber = null;
	private TextView m_email = null;
	private TextView m_homepy = null;
	private TextView m_birthday = null;
	private TextView m_savedate = null;
	private ImageView m_CheckBox2 = null;
	private ImageView m_CheckBox3 = null;
	private ImageView m_CheckBox4 = null;
	private ImageView m_CheckBox5 = null;
	/**
	 * The toggles start false, so every optional field is left out until its checkbox is tapped
	 * once; each tap flips the flag and swaps the checkbox image to match.
	 */
	private boolean m_Toggle2 = false;
	private boolean m_Toggle3 = false;
	private boolean m_Toggle4 = false;
	private boolean m_Toggle5 = false;
	private IlchonContact m_IlchonContact = null;
	private IlchonContactDataSet m_IlchonContactDataSet = null;
	private String m_IntentCmn = null;
	private String m_AuthKey = null;
	/**
	 * Holds the status returned by IlchonContact.connect; only 200 counts as success.
	 */
	private	int m_NetStatus = 0;
	private DialMsgBox m_DialBox = null;
	/**
	 * Used as the button code of the success popup and as a case label in onClick, so both must
	 * stay equal.
	 */
	private final int POPUP_CONFIRM = 400;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 

	{
		super.onCreate( savedInstanceState );
		setContentView(R.layout.ilchoncontact);
		
		m_Undo = (ImageButton) findViewById(R.id.ilchon_contact_undo);
		m_Save = (ImageButton) findViewById(R.id.ilchon_contact_save);
		m_Title = (TextView) findViewById(R.id.ilchon_contact_title);
		m_Name = (TextView) findViewById(R.id.ilchon_contact_name);
		m_Phonenumber = (TextView) findViewById(R.id.ilchon_contact_phonenumber);
		m_email = (TextView) findViewById(R.id.ilchon_contact_email);
		m_homepy = (TextView) findViewById(R.id.ilchon_contact_homepy);
		m_birthday = (TextView) findViewById(R.id.ilchon_contact_birthday);
		m_savedate = (TextView) findViewById(R.id.ilchon_contact_savedate);
		m_CheckBox2 = (ImageView) findViewById(R.id.ilchon_contact_checkbox2);
		m_CheckBox3 = (ImageView) findViewById(R.id.ilchon_contact_checkbox3);
		m_CheckBox4 = (ImageView) findViewById(R.id.ilchon_contact_checkbox4);
		m_CheckBox5 = (ImageView) findViewById(R.id.ilchon_contact_checkbox5);
		
		SharedPreferences prefs = getSharedPreferences( "cylogindata", Context.MODE_PRIVATE );
		// Falls back to an empty key when no login data has been stored.
		m_AuthKey = prefs.getString("authkey", "");
				

    	Intent intent = getIntent();
    	m_IntentCmn = intent.getExtras().getString("Cmn");
    	
    	m_IlchonContact = new IlchonContact();
    	// Runs synchronously in onCreate, so the form waits for this call to finish before it can
    	// be filled in.
    	m_NetStatus = m_IlchonContact.connect(this, m_AuthKey, m_IntentCmn);
    	
    	// On any other status no listeners are attached and the fields stay empty, so Undo and
    	// Save do nothing on that screen.
    	if(200 == m_NetStatus)
    	{
    		m_IlchonContactDataSet = m_IlchonContact.parsedData();
    		
    		m_Undo.setOnClickListener(this);
    		m_Save.setOnClickListener(this);
    		m_CheckBox2.setOnClickListener(this);
    		m_CheckBox3.setOnClickListener(this);
    		m_CheckBox4.setOnClickListener(this);
    		m_CheckBox5.setOnClickListener(this);
    		
    		SpannableStringBuilder sp1 = new SpannableStringBuilder(m_IlchonContactDataSet.getProfile_name());
    		SpannableStringBuilder sp2 = new SpannableStringBuilder(getResources().getString(R.string.ilchon_contact_savetitle));
    		// The title is the profile name in orange followed by the save caption in gray, built
    		// as two spans appended in that order.
    		sp1.setSpan(new ForegroundColorSpan(Color.rgb(220, 114, 52)),0,sp1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );    		
    		sp2.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)),0,sp2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
    		m_Title.append(sp1);
    		m_Title.append(sp2);
    		m_Name.setText(m_IlchonContactDataSet.getProfile_name());
    		m_Phonenumber.setText(m_IlchonContactDataSet.getProfile_cellphone());
    		m_email.setText(m_IlchonContactDataSet.getProfile_Email());
    		m_homepy.setText(m_IlchonContactDataSet.getProfile_minihp_address());
    		m_birthday.setText(m_IlchonContactDataSet.getProfile_Birthday());
    		
    		Calendar calendar = Calendar.getInstance(Locale.KOREA);
			// Calendar.MONTH counts from 0, so 1 is added and March gives "3". No part is
			// zero-padded, so the fifth of March 2011 shows as "2011-3-5".
			m_savedate.setText(String.valueOf(calendar.get(Calendar.YEAR)) + "-" 
					+ String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" 
					+String.valueOf(calendar.get(Calendar.DATE)) 
					+ getResources().getString(R.string.ilchon_contact_adddate));
    	}
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.ilchon_contact_undo:
			finish();
			break;
		case R.id.ilchon_contact_save:
			Uri myProvider = Uri.parse("content://com.skt.provider.SKT_Contact.Contact/");
			ContentValues values = new ContentValues();
			
			// The name is always sent. Each optional field below is sent as an empty string when
			// unchecked, so the provider always receives the same set of keys.
			values.put("name", m_Name.getText().toString());
			if(m_Toggle2)
			{
				values.put("cellphone", m_Phonenumber.getText().toString());
			}
			else
			{
				values.put("cellphone", "");
			}
			
			if(m_Toggle3)
			{
				values.put("email", m_email.getText().toString());
			}
			else
			{
				values.put("email", "");
			}
			
			if(m_Toggle4)
			{
				// Stores the profile's hp id rather than the address text shown in m_homepy.
				values.put("mini_hompy", m_IlchonContactDataSet.getHp_id());
			}
			else
			{
				values.put("mini_hompy", "");
			}
			if(m_Toggle5)
			{
				// A birthday other than this literal is sliced as a fixed "yyyy?mm?dd" layout,
				// e.g. "1985-07-23" gives 1985, 07 and 23. A text not in that layout is stored
				// as "0" like a hidden one.
				if(!m_birthday.getText().toString().equals("비공개")
						&& m_birthday.getText().toString().matches("\\d{4}.\\d{2}.\\d{2}.*"))
				{
					values.put("birth_year", m_birthday.getText().subSequence(0, 4).toString());
					values.put("birth_month", m_birthday.getText().subSequence(5, 7).toString());
					values.put("birth_day", m_birthday.getText().subSequence(8, 10).toString());
					// The solar flag is set to true on every birthday path, including the "0"
					// placeholders.
					values.put("solar_calender", true);
				}	
				else
				{
					values.put("birth_year", "0");
					values.put("birth_month", "0");
					values.put("birth_day", "0");
					values.put("solar_calender", true);
				}
			}
			else
			{
				values.put("birth_year", "0");
				values.put("birth_month", "0");
				values.put("birth_day", "0");
				values.put("solar_calender", true);
			}
			
			// Saving needs at least one of phone or email checked. Without either, nothing is
			// inserted and an OK-only popup with code 401 is shown.
			if(!m_Toggle2 && !m_Toggle3)
			{
				m_DialBox = Utils.alertPopup(this, this, m_DialBox, 
						getResources().getString(R.string.alrim), getResources().getString(R.string.ilchon_contact_add_info_popup_text), 
						getResources().getStringArray(R.array.photofolder_messagebox_ok),401);
			}
			else
			{	
				// A null Uri from insert is treated as failure and gets the OK-only 401 popup. A
				// non-null Uri gets the yes/no popup with POPUP_CONFIRM.
				Uri uri = getContentResolver().insert(myProvider, values);
				if(uri!=null)
				{
					m_DialBox = Utils.alertPopup(this, this, m_DialBox, 
							getResources().getString(R.string.ilchon_contact_add_popup_title), getResources().getString(R.string.ilchon_contact_add_popup_text), 
							getResources().getStringArray(R.array.photofolder_messagebox_yesno), POPUP_CONFIRM);
				}
				else
				{
					m_DialBox = Utils.alertPopup(this, this, m_DialBox, 
							getResources().getString(R.string.ilchon_contact_add_popup_title), getResources().getString(R.string.ilchon_contact_add_fail_popup_text), 
							getResources().getStringArray(R.array.photofolder_messagebox_ok), 401);
				}
			}	
			break;
		
		// The four checkbox cases share one pattern: the flag and the check image are always
		// changed together, so the image shows what Save will send.
		case R.id.ilchon_contact_checkbox2:
			if(!m_Toggle2)
			{
				m_Toggle2 = true;
				m_CheckBox2.setImageResource(R.drawable.common_bt_check_sel);
			}
			else
			{
				m_Toggle2 = false;
				m_CheckBox2.setImageResource(R.drawable.common_bt_check_nor);
			}
			break;
		
		case R.id.ilchon_contact_checkbox3:
			if(!m_Toggle3)
			{
				m_Toggle3 = true;
				m_CheckBox3.setImageResource(R.drawable.common_bt_check_sel);
			}
			else
			{
				m_Toggle3 = false;
				m_CheckBox3.setImageResource(R.drawable.common_bt_check_nor);
			}
			break;
			
		case R.id.ilchon_contact_checkbox4:
			if(!m_Toggle4)
			{
				m_Toggle4 = true;
				m_CheckBox4.setImageResource(R.drawable.common_bt_check_sel);
			}
			else
			{
				m_Toggle4 = false;
				m_CheckBox4.setImageResource(R.drawable.common_bt_check_nor);
			}
			break;
		
		case R.id.ilchon_contact_checkbox5:
			if(!m_Toggle5)
			{
				m_Toggle5 = true;
				m_CheckBox5.setImageResource(R.drawable.common_bt_check_sel);
			}
			else
			{
				m_Toggle5 = false;
				m_CheckBox5.setImageResource(R.drawable.common_bt_check_nor);
			}
			break;
			
		case POPUP_CONFIRM:		// 연락처 등록이 성공 되었을때 연락처 목록 재전송	
			// Dismisses the success popup before launching the external contacts app. The launch
			// carries the "update_address_book" extra, and this form stays open behind it.
			m_DialBox.cancel();	
			ComponentName compName = new ComponentName("skt.contact","skt.contact.SKT_Contact");
			Intent actIntent = new Intent(Intent.ACTION_MAIN);
			actIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			actIntent.setComponent(compName);
			actIntent.putExtra("update_address_book", true);
			startActivity(actIntent);
			break;
		// Shared by the validation popup and the insert-failure popup. It only dismisses the popup
		// and leaves the form open so the checkboxes can be changed.
		case 401:
			m_DialBox.cancel();
			break;
		} 

	}

	@Override
	public void netPopupEvent(int event) {		
		// Closes the form for any event code.
		finish();
	}
}
