/*
 * Shows a form where the user types a short message and sends it to the server, then closes. On
 * creation it takes the parsed data set from the static field, parsing the network response held
 * by MiniHompyNetPopupManager only when that field is empty, and reads an image path and a code
 * from it. The number image loads in the background, and the enter button is built in code and
 * wired to onClick. onClick opens a one-button popup for empty input; otherwise it sends the text
 * on a worker thread, cut to ten characters, with the stored auth key and code through
 * SpamConnection, and then finishes.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.NotifiyBlockServiceFormDataSet;
import com.pelridor.minihompy.parser.NotifiyBlockServiceFormHandler;
import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.pm.SpamConnection;
import com.pelridor.minihompy.util.Utils;

public class NotifiyBlockServiceWriteForm extends Activity implements View.OnClickListener,MiniHompyNetPopupManager.NetPopupEventListener{

	private ImageButton Bottom_Right_EnterButton = null;
	private Drawable m_NumberImage = null;
	/**
	 * Static, so it outlives this activity: a value stored by an earlier instance or another
	 * caller is used by the next onCreate without parsing again.
	 */
	public static NotifiyBlockServiceFormDataSet parsedSpamData = null;
	/**
	 * Code read from the parsed data in onCreate and sent with every message; it stays null until
	 * onCreate has run.
	 */
	private String m_Code = null;
	private  EditText  middle_Bottom_MiddleEdit = null;
	private int CONNETION_CODE = 0;
	private final int CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK = 503;
	private final int CONNETION_ERROR_CODE_NO_MORE_CONTENT = 204;
	private final int CONNETION_ERROR_CODE_SERVER_ERROR = 500;
	private final int CONNETION_CODE_SUCCESS = 200;
	private DialMsgBox m_DialBox = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifiyblockserviceform_write);
		
		// Because of this check, the stored response is parsed only while the field is null;
		// parsedSpamData must be non-null after this point, since the next lines dereference it.
		if(parsedSpamData== null){
			parseSpamdData();
		}
		
		final String imagePath = parsedSpamData.getImagePath();
		m_Code = parsedSpamData.getCode();
		
		// The image is downloaded on a worker thread, so the screen does not wait for it, and is
		// shown back on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				// The drawable is assigned before the UI runnable is posted, so the UI thread sees
				// the loaded value rather than the initial null.
				m_NumberImage = Utils.loadDrawable(imagePath);
				runOnUiThread(new Runnable() {
					public void run() {
						ImageView middle_Bottom_BottomNumberImage = (ImageView)findViewById(R.id.block_notyform_middle_middle_numberimage);
						middle_Bottom_BottomNumberImage.setImageDrawable(m_NumberImage);
					}
				});
			}
		}).start();
		 
		TextView middle_top_textView = (TextView)findViewById(R.id.block_notyform_title_text);
		middle_top_textView.setBackgroundResource(R.drawable.common_tapmenu_back);
		
		ImageView middle_Bottom_TopImage = (ImageView)findViewById(R.id.block_notyform_middle_middle_lin_topimage);
		middle_Bottom_TopImage.setBackgroundResource(R.drawable.minihompy_text_box_top);
		
		TextView middle_Bottom_TopText = (TextView)findViewById(R.id.block_notyform_middle_middle_toptext);
		middle_Bottom_TopText.setTextColor( Color.rgb(85, 86, 87));
		
		ImageView middle_Bottom_BottomImage = (ImageView)findViewById(R.id.block_notyform_middle_middle_lin_bottomimage);
		middle_Bottom_BottomImage.setBackgroundResource(R.drawable.minihompy_text_box_bottom);
		
		TextView middle_Bottom_LeftText = (TextView)findViewById(R.id.block_notyform_middle_middle_toptext);
		middle_Bottom_LeftText.setTextColor( Color.rgb(26, 27, 28));
		
		middle_Bottom_MiddleEdit = (EditText)findViewById(R.id.blog_reply_write_message);	
		middle_Bottom_MiddleEdit.setTextColor( Color.rgb(85, 86, 87));
		middle_Bottom_MiddleEdit.setSingleLine();
		
		RelativeLayout Bottom_RightRel = (RelativeLayout)findViewById(R.id.block_notyform_bottom_right_rel);		
		// Kept in a field because onClick identifies this button by reference, comparing the
		// clicked view with this instance.
		Bottom_Right_EnterButton = new ImageButton(this);
		Bottom_Right_EnterButton.setBackgroundResource(R.drawable.notifiyblockservicewriteform_bottom_right_bt);
		Bottom_Right_EnterButton.setOnClickListener(this);
		Bottom_RightRel.addView(Bottom_Right_EnterButton);
	}
	
	/**
	 * Parses the block response that MiniHompyNetPopupManager last stored (the one that opened the
	 * block screens), and stores the handler's result in the static field as well as returning it.
	 */
	public NotifiyBlockServiceFormDataSet parseSpamdData(){
		
		NotifiyBlockServiceFormHandler spamHandler = new NotifiyBlockServiceFormHandler();
		new ParserUtil(spamHandler, MiniHompyNetPopupManager.m_response.getEntity()).parse();
		parsedSpamData = spamHandler.getParsedData();
		return parsedSpamData;
	}
	
	
	/**
	 * Reads the auth key saved under "cylogindata"; when none is stored, the default empty string
	 * is returned and passed on unchanged.
	 */
	private String getLoginUserInfo(){
		SharedPreferences m_Pref = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		String m_User_authKey = m_Pref.getString("authkey", "");
		
		return m_User_authKey;
	}
	
	/**
	 * Creates a new SpamConnection on each call and returns its result directly; the network call
	 * runs on the calling thread, which is why onClick calls this from a worker thread. onClick
	 * ignores the returned string.
	 */
	public String setConnection( String MessageData ){
		 String authKey = getLoginUserInfo();
		 
		 SpamConnection connection = new SpamConnection();
		return connection.connect( this, authKey,m_Code, MessageData );	
	}
	
	/**
	 * Shows a one-button popup. Component id 200 lets onClick recognise that button, and the
	 * dialog is kept in m_DialBox so onClick can dismiss it.
	 */
	private void displayPopupNoDeleteAuthority(){
		String[] file = {"확인"};
		MiddleText m_Popup_Textview = new MiddleText(this);
		m_Popup_Textview.setTitleText("확 인 ");
		m_Popup_Textview.setCompClickListener(this);
		m_Popup_Textview.setMssageText("내용을 입력하세요 ", 28, 345, Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle );
		m_Popup_Textview.setButtontype(1);
		m_Popup_Textview.setButtonText(file);
		m_Popup_Textview.setCompId(200);
		m_Popup_Textview.displayPopup();
		m_DialBox = new DialMsgBox(this);
		m_DialBox.setView(m_Popup_Textview, -10, -10, -10, -10);
		m_DialBox.show();
	}
	
	public void onClick(View V) {
		if( Bottom_Right_EnterButton == V ){
			final String editStr = middle_Bottom_MiddleEdit.getText().toString();
			// Empty text never reaches the server: the popup opens instead and the screen stays
			// open.
			if( editStr.length() > 0 ){
				// The send runs on a worker thread, so the screen does not wait for the server.
				new Thread(new Runnable() {
					public void run() {
						// Input is limited to 10 characters
						if( editStr.length() > 10 ){
							// The length counts UTF-16 chars, so a 12-character text
							// "abcdefghijkl" is sent as "abcdefghij", while a text of exactly 10
							// goes through whole.
							setConnection( editStr.substring(0,10) );
						} else {
							setConnection( editStr );
						}
						// Runs back on the UI thread right after the send call returns, so the
						// screen closes in both the full and the shortened case.
						runOnUiThread(new Runnable() {
							public void run() {
								finish();
							}
						});
					}
				}).start();
			} else {
				displayPopupNoDeleteAuthority();
			}
		}
		// This is a separate check, not an else branch: the enter button is tested first, then the
		// popup button with id 200. m_DialBox is set only once the popup has been shown.
		if( V.getId() == 200 ){
			m_DialBox.dismiss();
		}
	}
	public void netPopupEvent(int compId) {
		
	}

}
