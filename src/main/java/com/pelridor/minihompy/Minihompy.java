/*
 * Builds and runs a login screen. onCreate first checks the shared preferences named cylogindata
 * and the launching intent's extras, and may forward straight to MyMinihompyForm or MiniBlogForm
 * before the login widgets are built. Otherwise it assembles the ID field, password field and
 * buttons in code inside the LoginArea table, restores a remembered ID and honours the autologin
 * flag. A tap on the login button checks both fields, shows a progress dialog and hands off to
 * connectCyLogin, whose worker thread calls Login.connect; on status 200 it stores the auth data
 * in the same preferences and opens MycyworldMainForm. onClick, onTouch, onKey and netPopupEvent
 * all share those preferences and the widget fields set up in onCreate.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.pm.Login;
import com.pelridor.minihompy.util.Hangul;
import com.pelridor.minihompy.util.Utils;

import kr.co.skcomms.android.security.RSAEncryptor;

public class Minihompy extends Activity implements View.OnClickListener, View.OnTouchListener, View.OnKeyListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	/**
	 * View ids given to the code-built widgets and popup buttons so onClick and onTouch can tell
	 * them apart; POPUP_YES_BUTTON_ID + 1 (501) marks the button of the empty-password popup.
	 */
	private static final int ID_TEXT_EDIT = 100;
	private static final int PW_TEXT_EDIT = 200;
	private static final int LOGIN_BUTTON = 300;	
	private static final int CHANGE_LANG_BUTTON = 400;		
	private static final int POPUP_YES_BUTTON_ID = 500;
	/**
	 * m_LoginID and m_LoginPW are filled from the fields on each login tap, and m_LoginAuth,
	 * m_Logincmn and m_LoginName are filled from Login after a 200 result.
	 */
	public String m_LoginID = null;
	public String m_LoginPW = null;
	public String m_LoginAuth = null;
	public String m_Logincmn = null;
	public String m_LoginName = null;
	public String m_LoginData = null;
	/**
	 * Status code from Login.connect, written on the worker thread and then read on the UI thread
	 * inside runOnUiThread; only 200 is treated as success.
	 */
	public int m_LoginConnectResult = 0;
	
	private RelativeLayout m_Cylogin = null;
	private RelativeLayout m_CyloginID = null;
	private RelativeLayout m_CyloginPW = null;
	private RelativeLayout m_CyloginPWInputStyle = null;
	private RelativeLayout m_CyloginButton = null;
	private RelativeLayout m_CyloginImg = null;
	private ImageView m_CyLoginTopBackImg = null;
	private TextView m_CyLoginTitleName = null;
	private EditText m_idEditText = null;
	private EditText m_pwEditText = null;
	private ImageButton m_pwInputStyle = null;
	private ImageButton m_cyLoginButton = null;
	private Login m_CyloginConnect = null;	
	private TableLayout m_editLoginField = null;
	private CheckBox m_idStore = null;
	private CheckBox m_autoLogin = null;
	/**
	 * Checkbox states captured when the login button is tapped; m_pwStoreSet holds the autoLogin
	 * checkbox.
	 */
	private boolean m_idStoreSet = false;
	private boolean m_pwStoreSet = false;
	TransformationMethod method = null;	
	/**
	 * The cylogindata preferences hold the keys id, pw, authkey, cmn, name, idstore and autologin,
	 * which are read and written throughout this class.
	 */
	private SharedPreferences m_loginInfo = null;
	private MiddleText m_QuestionPopup = null; 
	private DialMsgBox DialBox = null;
	private InputMethodManager inputManager = null;
	Intent	m_intent = null;
	private ProgressDialog m_Hourglass = null;
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
	private InputMethodManager m_imm = null;	
	/**
	 * The MainId and PageName extras, read only when a redirect is possible; null values become
	 * empty strings so the equals checks cannot throw.
	 */
	private String m_mainId = null;
	
	private String m_pageNmae = null;
	private Bundle m_extras = null;
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		
        m_intent = getIntent();
        m_extras = m_intent.getExtras();
        
		// The redirect happens only when the launch carried extras and both the saved authkey and
		// pw are non-empty. PageName minihompy or miniblog picks the target form, which receives
		// MainId, and this activity finishes and returns before building its widgets; any other
		// PageName falls through to the normal login screen.
		if(m_extras != null && !m_loginInfo.getString("authkey", "").equals("") && !m_loginInfo.getString("pw", "").equals(""))
		{        
			m_mainId = m_extras.getString("MainId");
			m_pageNmae = m_extras.getString("PageName");
			
			if(m_pageNmae == null)
				m_pageNmae = "";
			
			if(m_mainId == null)
				m_mainId = "";
			
			if(m_pageNmae.equals("minihompy"))
			{
				m_intent = new Intent(Minihompy.this, MyMinihompyForm.class);
				m_intent.putExtra("MainId", m_mainId);
				startActivity(m_intent);
				finish();
				return;
			}
			else if(m_pageNmae.equals("miniblog"))
			{
				m_intent = new Intent(Minihompy.this, MiniBlogForm.class);
				m_intent.putExtra("MainId", m_mainId);
				startActivity(m_intent);
				finish();
				return;
			}			
		}
		
		final DisplayMetrics handset = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(handset);
		
		// Screen size in pixels is published as strings in Utils static fields, e.g. a 480x800
		// display gives m_Width "480" and m_Height "800".
		Utils.m_Width = Integer.toString(handset.widthPixels);
		Utils.m_Height = Integer.toString(handset.heightPixels);
				
/***************************************************************************************************************************************
*
*                               	싸이월드 아이디 입력 화면을 구성
*/
		m_CyLoginTopBackImg = (ImageView) findViewById(R.id.CyLoginTopBackImg);
		
		m_CyLoginTitleName = (TextView) findViewById(R.id.CyLoginTitleName);
		// Title size is the dimension in pixels scaled by 0.666, e.g. 30 pixels becomes 19.98,
		// which setTextSize reads in scaled pixels.
		m_CyLoginTitleName.setTextSize(getResources().getDimension(R.dimen.cylogin_Title_Font_Size) * (0.666f));	
		m_CyLoginTitleName.setGravity(Gravity.CENTER);		
		
		m_editLoginField = (TableLayout)findViewById(R.id.LoginArea);
		// Clearing the table first means the code-built block added below is its only child.
		m_editLoginField.removeAllViews();
			
		m_Cylogin = new RelativeLayout(this);
		m_CyloginID = new RelativeLayout(this);
		m_CyloginPW = new RelativeLayout(this);
		m_CyloginPWInputStyle = new RelativeLayout(this);
		m_CyloginButton = new RelativeLayout(this);
		
		m_idEditText = new EditText(this);
		m_pwEditText = new EditText(this);
		m_pwInputStyle = new ImageButton(this);
		m_cyLoginButton = new ImageButton(this);
			
		m_idEditText.setWidth((int)getResources().getDimension(R.dimen.cylogin_Input_TextArea_Width));
		m_idEditText.setText("");
		m_idEditText.setSingleLine(true);
		// The fixed id lets onTouch recognise this field; this activity is the touch and key
		// listener for both edits.
		m_idEditText.setId(ID_TEXT_EDIT);
		m_idEditText.setBackgroundResource(R.drawable.common_login_input_area_weldedex_nor);
		m_idEditText.setOnTouchListener(this);
		m_idEditText.setOnKeyListener(this);
		m_idEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		m_idEditText.setTextColor(getResources().getColor(R.color.color_skt_text_color));
		
		m_CyloginID.setPadding((int)getResources().getDimension(R.dimen.cylogin_Input_Left_Margin), (int)getResources().getDimension(R.dimen.cylogin_Input_ID_Top_Margin), 0, 0);
		m_CyloginID.addView(m_idEditText);
			
		m_pwEditText.setWidth((int)getResources().getDimension(R.dimen.cylogin_Input_TextArea_Width));
		m_pwEditText.setText("");
		m_pwEditText.setSingleLine(true);
		m_pwEditText.setId(PW_TEXT_EDIT);
		m_pwEditText.setBackgroundResource(R.drawable.common_login_input_area_nor2);
		m_pwEditText.setOnTouchListener(this);
		m_pwEditText.setOnKeyListener(this);
		m_pwEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		m_pwEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// This second call replaces the input type set on the line above, so the field ends with
		// TYPE_TEXT_FLAG_NO_SUGGESTIONS only.
		m_pwEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		m_pwEditText.setTextColor(getResources().getColor(R.color.color_skt_text_color));
	
		m_CyloginPW.setPadding((int)getResources().getDimension(R.dimen.cylogin_Input_Left_Margin), (int)getResources().getDimension(R.dimen.cylogin_Input_PW_Top_Margin), 0, 0);
		m_CyloginPW.addView(m_pwEditText);
			
		// This button sits beside the password field; onClick converts the field's text through
		// Hangul when it is tapped.
		m_pwInputStyle.setBackgroundResource(R.drawable.common_login_change_lang_bt);
		m_pwInputStyle.setId(CHANGE_LANG_BUTTON);
		m_pwInputStyle.setOnClickListener(this);
		
		m_CyloginPWInputStyle.setPadding((int)getResources().getDimension(R.dimen.cylogin_InputStyle_PW_Left_Margin), (int)getResources().getDimension(R.dimen.cylogin_InputStyle_PW_Top_Margin), 0, 0);
		m_CyloginPWInputStyle.addView(m_pwInputStyle);
			
		m_cyLoginButton.setBackgroundResource(R.drawable.contact_login_bt);
		m_cyLoginButton.setId(LOGIN_BUTTON);
		m_cyLoginButton.setOnClickListener(this);
		m_CyloginButton.setPadding((int)getResources().getDimension(R.dimen.cylogin_Button_Left_Margin), (int)getResources().getDimension(R.dimen.cylogin_Button_Top_Margin), 0, 0);
		m_CyloginButton.addView(m_cyLoginButton);
			
		// Each row sits in its own RelativeLayout, placed by padding offsets, and all four are
		// stacked in m_Cylogin.
		m_Cylogin.addView(m_CyloginID);
		m_Cylogin.addView(m_CyloginPW);
		m_Cylogin.addView(m_CyloginPWInputStyle);
		m_Cylogin.addView(m_CyloginButton);
		m_editLoginField.addView(m_Cylogin);	
		
		m_idStore = (CheckBox)findViewById(R.id.idStore); 
		m_autoLogin = (CheckBox)findViewById(R.id.autoLogin);
		m_idStore.setTextColor(Color.rgb(114, 143, 159));
		m_idStore.setOnClickListener(this);
		m_autoLogin.setTextColor(Color.rgb(114, 143, 159));
		m_autoLogin.setOnClickListener(this);	
		
		// A saved ID is restored only when idstore is true; the tap background marks the field as
		// already filled.
		if(m_loginInfo.getBoolean("idstore", false))
		{			
			m_idEditText.setText(m_loginInfo.getString("id", ""));
			m_idStore.setChecked(true);
			m_idEditText.setBackgroundResource(R.drawable.common_login_input_area_tap);
		}
		else
		{
			m_idEditText.setText("");
			m_idStore.setChecked(false);
		}
		
		if(!m_loginInfo.getBoolean("autologin", false))
		{
			m_autoLogin.setChecked(false);
		}		
		
		// With autologin set, the screen forwards to MycyworldMainForm without a new login and
		// finishes, so the widgets built above are discarded with it.
		if(m_loginInfo.getBoolean("autologin", false))
		{
	        m_intent = new Intent(this, MycyworldMainForm.class);
	        startActivity(m_intent);
	        Minihompy.this.finish();
		}
	}
	
	protected void onResume() 
	{
		super.onResume();
	}
	
	/**
	 * The request runs on a worker thread, so the UI thread stays free while it waits. Its result
	 * is handled back on the UI thread, and the progress dialog is closed on both success and
	 * failure.
	 */
	private void connectCyLogin(String Id, final String Passwd, final boolean idStore, final boolean autoLogin)	
	{
		System.gc();		
		
		m_CyloginConnect = new Login();		
		
		// Drops one trailing space only, e.g. "user " becomes "user" but "user  " keeps one space;
		// onClick only calls this with a non-empty ID, so charAt never gets a negative index.
		if(Id.charAt(Id.length() - 1) == ' ')
			Id = Id.substring(0, Id.length() -1);
		// Copied into a final local so the anonymous thread can capture it.
		final String loginId = Id;
		
		new Thread()
		{
			public void run()
			{
				// The password is passed through RSAEncryptor.encryptWithTimestamp before being
				// sent, and the blocking connect call runs here, off the UI thread.
				m_LoginConnectResult = m_CyloginConnect.connect(Minihompy.this, loginId, RSAEncryptor.encryptWithTimestamp(Passwd));
				
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						SharedPreferences settings;
						SharedPreferences.Editor editor;
						
						// On 200 the Login's auth key, cmn and name are kept in fields and saved,
						// pw is stored empty, and idstore and autologin record the checkbox states
						// passed in; any other status skips all saving and only closes the dialog.
						if(m_LoginConnectResult == 200)   	// 200 로그인 성공
						{
							m_LoginAuth = m_CyloginConnect.getAuthKey();
							m_Logincmn = m_CyloginConnect.getCMN();
							m_LoginName = m_CyloginConnect.getName();
									
							settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
							editor = settings.edit();
							editor.putString("id", loginId);
							editor.putString("pw", "");
							editor.putString("authkey", m_LoginAuth);
							editor.putString("cmn", m_Logincmn);
							editor.putString("name", m_LoginName);
							
							if(idStore)
								editor.putBoolean("idstore", true);
							else
								editor.putBoolean("idstore", false);
							
							if(autoLogin)
								editor.putBoolean("autologin", true);
							else
								editor.putBoolean("autologin", false);
							
							// commit writes synchronously, so the values are in place before the
							// main form starts.
							editor.commit();
										
							m_intent = new Intent(Minihompy.this, MycyworldMainForm.class);
							// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
							// MycyworldMainForm in the task; this login activity itself is not
							// finished here.
							m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(m_intent);					
						}
						
						System.gc();
						CloseHourGlass();	
					}
				});
			}
		}.start();
	}
	
	public void onClick(View v) 
	{	
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		// One handler serves every clickable view, and the view id chooses the branch.
		int tempId = v.getId();

		if ( tempId == LOGIN_BUTTON ) 
		{
			m_imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
			m_imm.hideSoftInputFromWindow(m_pwEditText.getWindowToken(), 0);
						
			m_LoginID = m_idEditText.getText().toString();
			m_LoginPW = m_pwEditText.getText().toString();
						
			// An empty ID shows a MiddleText popup inside a DialMsgBox whose single button carries
			// POPUP_YES_BUTTON_ID; clicking it returns here and dismisses DialBox.
			if(m_idEditText.getText().toString().equals(""))
			{
				m_QuestionPopup = new MiddleText(this);
				String[] file = {"확인"};
				m_QuestionPopup.setTitleText(getResources().getString(R.string.alrim));
				m_QuestionPopup.setCompClickListener(Minihompy.this);
				m_QuestionPopup.setMssageText(getResources().getString(R.string.loginmissid), (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER,R.drawable.popup_background_middle);
				m_QuestionPopup.setButtonText(file);
				m_QuestionPopup.setButtontype(1);
				
				m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
				m_QuestionPopup.displayPopup();				
			
				DialBox = new DialMsgBox(Minihompy.this);
				DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				DialBox.show();		
				
			}
			else
			{
				// The same popup is used for an empty password, with the id POPUP_YES_BUTTON_ID +
				// 1.
				if(m_pwEditText.getText().toString().equals(""))
				{
					m_QuestionPopup = new MiddleText(this);
					String[] file = {"확인"};
					m_QuestionPopup.setTitleText(getResources().getString(R.string.alrim));
					m_QuestionPopup.setCompClickListener(Minihompy.this);
					m_QuestionPopup.setMssageText(getResources().getString(R.string.loginmisspw), (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER,R.drawable.popup_background_middle);
					m_QuestionPopup.setButtonText(file);
					m_QuestionPopup.setButtontype(1);
					
					m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID + 1);
					m_QuestionPopup.displayPopup();				
				
					DialBox = new DialMsgBox(Minihompy.this);
					DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
					DialBox.show();						
				}
				else
				{
					// The progress dialog is shown here on the UI thread, before connectCyLogin
					// sends the request from a worker thread, so the close that follows the
					// result always finds it.
					ShowHourGlass();
				
					// Checkbox values are read once here and passed on as finals, so taps on the
					// boxes after this point do not change what this login saves.
					if(m_idStore != null && m_idStore.isChecked())
						m_idStoreSet = true;
					else
						m_idStoreSet = false;
					
					if(m_autoLogin != null && m_autoLogin.isChecked())
						m_pwStoreSet = true;
					else
						m_pwStoreSet = false;
				
					connectCyLogin(m_idEditText.getText().toString(), m_pwEditText.getText().toString(), m_idStoreSet, m_pwStoreSet);
				}
			}
		}
		else if(tempId == CHANGE_LANG_BUTTON)
		{
			m_imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
			m_imm.hideSoftInputFromWindow(m_pwEditText.getWindowToken(), 0);
			
			Hangul hangul = new Hangul();
			String temp = m_pwEditText.getText().toString();			
			
			// The password text is rewritten in place with the result of jasoToAscii applied to
			// hangulToJaso of it.
			String text = hangul.jasoToAscii( hangul.hangulToJaso(temp) );
			m_pwEditText.setText(text);
		}
		else if(tempId == POPUP_YES_BUTTON_ID)
		{
			DialBox.dismiss();			
		}
		else if(tempId == POPUP_YES_BUTTON_ID + 1)
		{
			DialBox.dismiss();
		}
		else if(tempId == R.id.idStore)
		{
			// Unchecking idStore clears the saved id, pw and idstore at once; checking it writes
			// nothing until the next successful login.
			if(!m_idStore.isChecked())
			{
				settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
				editor = settings.edit();
				editor.putString("id", "");
				editor.putString("pw", "");				
				editor.putBoolean("idstore", false);
				editor.commit();
			}
		}
		else if(tempId == R.id.autoLogin)
		{
			// Unchecking autoLogin clears pw and autologin and empties the password field; as with
			// idStore, checking it saves nothing by itself.
			if(!m_autoLogin.isChecked())
			{
				settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
				editor = settings.edit();
				editor.putString("pw", "");	
				editor.putBoolean("autologin", false);
				editor.commit();
				m_pwEditText.setText("");
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) 
	{
		int tempId = v.getId();

		// Only ACTION_DOWN swaps the field background; returning false leaves the event to the
		// EditText so it still gains focus and the cursor.
		if(event.getAction() == MotionEvent.ACTION_DOWN) 
		{   	
			if(tempId == ID_TEXT_EDIT)
				m_idEditText.setBackgroundResource(R.drawable.common_login_input_area_tap);
			
			if(tempId == PW_TEXT_EDIT)
				m_pwEditText.setBackgroundResource(R.drawable.common_login_input_area_tap);
		}
		return false;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		// Back pressed in either field, on key down only, calls restartPackage for this package
		// and finishes; returning false still lets the default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN) 
			{
				ActivityManager manager = (ActivityManager)getSystemService(Activity.ACTIVITY_SERVICE); 
				manager.restartPackage(getPackageName());	
				finish();
			}
		}
		return false;
	}

	public void netPopupEvent(int netEvent) 
	{
		boolean autoLoginValue;
		SharedPreferences settings;
		SharedPreferences.Editor editor;		
		
		m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		// autologin is read here before it is overwritten below.
		autoLoginValue = m_loginInfo.getBoolean("autologin", false);
		
		settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		editor = settings.edit();
		// Clearing authkey and pw makes the onCreate redirect check fail, and clearing autologin
		// stops the automatic forward, so the new instance shows the login form; the saved id and
		// idstore are kept.
		editor.putString("pw", "");
		editor.putString("authkey", "");
		editor.putBoolean("autologin", false);
		editor.commit();
		
		// Either branch starts a fresh Minihompy, and this instance finishes afterwards.
		if(autoLoginValue)
		{
			m_intent = new Intent(this, Minihompy.class);
			startActivity(m_intent);	
		}
		else
		{
			m_intent = new Intent(this, Minihompy.class);
			startActivity(m_intent);
		}
		finish();			
	}

	private void ShowHourGlass()
	{
		// The dialog is created lazily and reused until CloseHourGlass nulls it, so each login
		// after a close builds a new dialog.
		if( m_Hourglass == null)
		{
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("로딩 중입니다");
		}
		
		m_Hourglass.show();			
	}
	
	private void CloseHourGlass()
	{
		// The null check makes a second close a no-op.
		if( m_Hourglass != null)
		{
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}	
}
