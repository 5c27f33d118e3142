/*
 * An Android activity that lets the signed-in user send an ilchon request to another user. It
 * reads the auth key from the "cylogindata" preferences and the target's id and name from the
 * intent extras, then fetches the user's own main id through MainId. The form is built only when
 * that fetch returns 200. Pressing OK sends the two relation fields and the comment through
 * IlchonRequest, and a 200 reply opens a one-button dialog that closes the form. Soft keys and a
 * more-menu lead to other screens or to a logout dialog; the fields m_intent, DialBox and
 * m_QuestionPopup are reused by each path.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.pm.IlchonRequest;
import com.pelridor.minihompy.pm.MainId;
import com.pelridor.minihompy.util.Utils;

public class MiniIlchonRequestForm extends Activity implements View.OnClickListener, SoftKeyControl.SoftkeyEventListener, MiniHompyNetPopupManager.NetPopupEventListener, PopupMenuWindow.PopupMenuEventListener
{
	/**
	 * Opened in getLogin; onClick later reads its "autologin" flag when logout is confirmed.
	 */
	private SharedPreferences m_loginInfo = null;
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;
	
	// instance
	private int 				netResult = 0;
	private IlchonRequest 		m_IlchonRequest = null;
	/**
	 * Created and connected once in getLogin; its parsed data supplies m_CyMainId.
	 */
	private MainId				m_MainId = null;
	private MainIdDataSet		m_MainIdDataSet = null;
	
	// 넘어온 값
	private String 				m_authKey = null;
	private String 				m_cnmValue = null;
	/**
	 * Id of the homepage this form was opened from, passed to Utils.IsMyHompy to pick the soft key
	 * set.
	 */
	private String 				m_mainId = null;
	private String 				m_Myname = null;
	/**
	 * Id of the target user, sent as the request's recipient.
	 */
	private String 				m_IlchonID = null;
	/**
	 * Target's display name, used in the header and in both relation labels.
	 */
	private String 				m_IlchoneName = null;
	
	/**
	 * Main id of the first entry parsed from the MainId reply; it is passed as the "MainId" extra
	 * when jumping to the user's own homepage or blog.
	 */
	private String				m_CyMainId = null;
	
	
	// 화면 구성
	private LinearLayout 		m_MiniIlchonRequestFormLayout = null;
	private RelativeLayout 		m_MiniIlchonRequestArea = null;
	private ImageView 			m_MiniIlchonRequestTopBackImg = null;
	private ImageButton 		m_MiniIlchonRequestCancel = null;
	private TextView 			m_MiniIlchonRequestTitleName = null;
	private ImageButton 		m_MiniIlchonRequestOK = null;
	private ImageView 			m_MiniIlchonRequestBackImg = null;
	private TextView 			m_MiniIlchonRequestText = null;
	private TextView 			m_MiniIlchonRequestReltoText = null;
	private EditText 			m_MiniIlchonRequestReltoEdit = null;
	private TextView 			m_MiniIlchonRequestRelfromText = null;
	private EditText 			m_MiniIlchonRequestRelfromEdit = null;
	private TableLayout 		m_MiniIlchonRequestWriteArea = null;
	private RelativeLayout 		m_MiniIlchonRequestCommentEditLayout = null;
	/**
	 * Built in code inside the write area rather than taken from the layout, so it exists only
	 * when onCreate reached the success branch.
	 */
	private EditText 			m_MiniIlchonRequestCommentEdit = null;
	private RelativeLayout 		m_MiniIlchonRequestLineLayout = null;
	private ImageView 			m_MiniIlchonRequestLine = null;
	private RelativeLayout 		m_MiniIlchonRequestNotiTextLayout = null;
	private TextView 			m_MiniIlchonRequestNotiText = null;
	private RelativeLayout 		softkey = null;
	private PopupWindow			m_PopupMenu = null;
	/**
	 * Owns the more-menu; PopupMenuEvent receives its item taps by index.
	 */
	private PopupMenuWindow		m_popwindow = null;
	/**
	 * Holds the launching intent during getLogin, then is overwritten by each navigation intent.
	 */
	private Intent 				m_intent = null;
	private MiddleText			m_QuestionPopup = null;
	/**
	 * Replaced by every new dialog, so a dismiss in onClick always targets the most recently shown
	 * one.
	 */
	private DialMsgBox			DialBox = null;
	
	private Context				m_Context = null;
	
    /**
     * Button id given to the logout dialog through setCompId; onClick matches v.getId() against it
     * and treats 101 as that dialog's other button.
     */
    private final int POPUP_YES_BUTTON_ID 		= 100;
    /**
     * Button id of the success dialog; its click closes the form.
     */
    private final int POPUP_SUCCESS_BUTTON_ID 	= 200;
    
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniilchonrequestform);
        
        m_Context = this;
        
		// Must run before any view setup, because it fills netResult, the names and m_CyMainId
		// that the code below uses.
		getLogin();
        // On any other status the layout stays shown but no listeners, labels, write area or soft
        // keys are set up, so the screen does nothing except respond to the system back key.
        if(netResult == 200)
        {
	        // 화면 생성
	        m_MiniIlchonRequestFormLayout = (LinearLayout) findViewById(R.id.MiniIlchonRequestFormLayout);
	        m_MiniIlchonRequestArea = (RelativeLayout) findViewById(R.id.MiniIlchonRequestArea);
	        m_MiniIlchonRequestTopBackImg = (ImageView) findViewById(R.id.MiniIlchonRequestTopBackImg);
	        m_MiniIlchonRequestCancel = (ImageButton) findViewById(R.id.MiniIlchonRequestCancel);
	        m_MiniIlchonRequestTitleName = (TextView) findViewById(R.id.MiniIlchonRequestTitleName);
	        m_MiniIlchonRequestOK = (ImageButton) findViewById(R.id.MiniIlchonRequestOK);
	        m_MiniIlchonRequestBackImg = (ImageView) findViewById(R.id.MiniIlchonRequestBackImg);
	        m_MiniIlchonRequestText = (TextView) findViewById(R.id.MiniIlchonRequestText);
	        m_MiniIlchonRequestReltoText = (TextView) findViewById(R.id.MiniIlchonRequestReltoText);
	        m_MiniIlchonRequestReltoEdit = (EditText) findViewById(R.id.MiniIlchonRequestReltoEdit);
	        m_MiniIlchonRequestRelfromText = (TextView) findViewById(R.id.MiniIlchonRequestRelfromText);
	        m_MiniIlchonRequestRelfromEdit = (EditText) findViewById(R.id.MiniIlchonRequestRelfromEdit);
	        m_MiniIlchonRequestWriteArea = (TableLayout) findViewById(R.id.MiniIlchonRequestWriteArea);
	        
	        // These two layout buttons are the only views that route to onClick directly; dialog
	        // buttons reach it through setCompClickListener.
	        m_MiniIlchonRequestCancel.setOnClickListener(this);
	        m_MiniIlchonRequestOK.setOnClickListener(this);
	        
	        // Header text is the target name sized by miniBlog_Font_32 followed by the
	        // miniilchon_request string in gray (98,98,98), appended in that order to the existing
	        // text.
	        SpannableStringBuilder sp1 = new SpannableStringBuilder(m_IlchoneName);
            sp1.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.miniBlog_Font_32)),0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder sp2 = new SpannableStringBuilder(getResources().getString(R.string.miniilchon_request));
            sp2.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)),0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        m_MiniIlchonRequestText.append(sp1);
	        m_MiniIlchonRequestText.append(sp2);
	        
	        // Label for the first relation field reads target name, the "from" string, the user's
	        // name, then the "to" string; names use Font_26 size and the joining strings are gray.
	        SpannableStringBuilder sp11 = new SpannableStringBuilder(m_IlchoneName);
	        sp11.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.miniBlog_Font_26)),0, sp11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        SpannableStringBuilder sp21 = new SpannableStringBuilder(getResources().getString(R.string.miniilchon_from));
	        sp21.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)),0, sp21.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        SpannableStringBuilder sp3 = new SpannableStringBuilder(m_Myname);
	        sp3.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.miniBlog_Font_26)),0, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        SpannableStringBuilder sp4 = new SpannableStringBuilder(getResources().getString(R.string.miniilchon_to));
	        sp4.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)),0, sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        m_MiniIlchonRequestReltoText.append(sp11);
	        m_MiniIlchonRequestReltoText.append(sp21);
	        m_MiniIlchonRequestReltoText.append(sp3);
	        m_MiniIlchonRequestReltoText.append(sp4);
	        
	        // Keeps the relation text on one line; its contents are sent unchanged as the first
	        // relation argument of the request.
	        m_MiniIlchonRequestReltoEdit.setSingleLine(true);
	        
	        
	        // Mirror of the label above with the two names swapped, so the second field describes
	        // the relation in the opposite direction.
	        SpannableStringBuilder sp12 = new SpannableStringBuilder(m_Myname);
	        sp12.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.miniBlog_Font_26)),0, sp12.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        SpannableStringBuilder sp22 = new SpannableStringBuilder(getResources().getString(R.string.miniilchon_from));
	        sp22.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)),0, sp22.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        SpannableStringBuilder sp31 = new SpannableStringBuilder(m_IlchoneName);
	        sp31.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.miniBlog_Font_26)),0, sp31.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        SpannableStringBuilder sp41 = new SpannableStringBuilder(getResources().getString(R.string.miniilchon_to));
	        sp41.setSpan(new ForegroundColorSpan(Color.rgb(98, 98, 98)),0, sp41.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        m_MiniIlchonRequestRelfromText.append(sp12);
	        m_MiniIlchonRequestRelfromText.append(sp22);
	        m_MiniIlchonRequestRelfromText.append(sp31);
	        m_MiniIlchonRequestRelfromText.append(sp41);
	        
	        m_MiniIlchonRequestRelfromEdit.setSingleLine(true);
	        
	        // 커맨트 입력창
	        m_MiniIlchonRequestWriteArea.removeAllViews();
	        
	        m_MiniIlchonRequestCommentEditLayout = new RelativeLayout(this);
	        m_MiniIlchonRequestCommentEdit = new EditText(this);
	        // Width and the paddings below are raw pixel values, not scaled by screen density.
	        m_MiniIlchonRequestCommentEdit.setWidth(435);
	        m_MiniIlchonRequestCommentEditLayout.setPadding(24, 10, 0, 0);
	        m_MiniIlchonRequestCommentEditLayout.addView(m_MiniIlchonRequestCommentEdit);
	        m_MiniIlchonRequestWriteArea.addView(m_MiniIlchonRequestCommentEditLayout);
	        
	        m_MiniIlchonRequestLineLayout = new RelativeLayout(this);
	        m_MiniIlchonRequestLine = new ImageView(this);
	        m_MiniIlchonRequestLine.setBackgroundResource(R.drawable.minihompy_dash_line_1px);
	        m_MiniIlchonRequestLineLayout.setPadding(0, 9, 0, 0);
	        m_MiniIlchonRequestLineLayout.addView(m_MiniIlchonRequestLine);
	        m_MiniIlchonRequestWriteArea.addView(m_MiniIlchonRequestLineLayout);
	        
	        
	        m_MiniIlchonRequestNotiTextLayout = new RelativeLayout(this);
	        m_MiniIlchonRequestNotiText = new TextView(this);
	        m_MiniIlchonRequestNotiText.setText(R.string.miniilchon_noti);
	        // TextView.setTextSize(float) reads the value in sp units.
	        m_MiniIlchonRequestNotiText.setTextSize(15.984f);
	        m_MiniIlchonRequestNotiText.setTextColor(Color.rgb(147, 149, 150));
	        m_MiniIlchonRequestNotiTextLayout.setPadding(15, 9, 0, 0);
	        m_MiniIlchonRequestNotiTextLayout.addView(m_MiniIlchonRequestNotiText);
	        m_MiniIlchonRequestWriteArea.addView(m_MiniIlchonRequestNotiTextLayout);
	        
			// make softKey area
			softkey = (RelativeLayout)findViewById(R.id.MiniIlchonRequestSoftkey);
			// add soft key
	        if(Utils.IsMyHompy(this, m_mainId) == true)
			{
	        	SoftKeyControl softKeyControl = new SoftKeyControl(this,  R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
	        	softKeyControl.selcet(2, R.drawable.common_softkey_bt_myhomepy_sel);
	    		softKeyControl.SetSoftkeyEventListener(this);
	            softkey.addView(softKeyControl);
			}
	        else
	        {
	        	// This check uses the logged-in user's m_CyMainId, not the visited id; if it is a
	        	// blog id, the second key becomes the blog key instead of the homepage key.
	        	if(Utils.IsBlogId(this, m_CyMainId) == false)
	        	{
	        		SoftKeyControl softKeyControl = new SoftKeyControl(this,  R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myhomepy, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
	        		softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
	        		softKeyControl.SetSoftkeyEventListener(this);
	                softkey.addView(softKeyControl);
	        	}
	        	else
	        	{
	        		SoftKeyControl softKeyControl = new SoftKeyControl(this,  R.drawable.bt_softkey_mycyworld, R.drawable.bt_softkey_myblog, R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);
	        		softKeyControl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);
	        		softKeyControl.SetSoftkeyEventListener(this);
	                softkey.addView(softKeyControl);
	        	}
	        }
	        
	        m_popwindow = new PopupMenuWindow(this);
			m_popwindow.SetPopupMenuEventListener(this);
			// Menu items come from the main_more string array; PopupMenuEvent handles only indexes
			// 0 and 1.
			m_PopupMenu = m_popwindow.MakePopupMenu(getResources().getStringArray(R.array.main_more));
        }
        
    }
    
    private void getLogin()
    {
	    // Private preferences file shared by name with the other screens that read the login data.
	    m_loginInfo = getSharedPreferences("cylogindata",MODE_PRIVATE);
	    m_authKey = m_loginInfo.getString("authkey", "");
    	m_cnmValue = m_loginInfo.getString("cmn", "");

    	// 일촌 요청 페이지에 필요한 데이터 받아오기.
    	m_intent = getIntent();
    	// Expects the extras "MainId", "MyName", "IlchonId" and "IlchonName" to be set by the
    	// launching screen.
    	Bundle extras = m_intent.getExtras();
    	m_mainId = extras.getString("MainId");
    	m_Myname = extras.getString("MyName");
    	m_IlchonID = extras.getString("IlchonId");
    	m_IlchoneName = extras.getString("IlchonName");
    	
    	
		m_MainId = new MainId();
		// Runs the MainId connection synchronously here, so onCreate does not continue until it
		// returns.
		netResult = m_MainId.connect(this, m_authKey);
		m_MainIdDataSet = m_MainId.parsedData();
		// Takes the first parsed entry (index 0) as the user's own main id.
		m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();
    }

	/**
	 * Single handler for the layout buttons and the dialog buttons, told apart only by view id.
	 */
	public void onClick(View v) {
		int valueID = v.getId();
		if(valueID == POPUP_YES_BUTTON_ID)
		{
			// Both branches below return to Minihompy with FLAG_ACTIVITY_CLEAR_TOP and finish this
			// form; the only difference is that auto-login is first switched off.
			boolean autoLoginValue = m_loginInfo.getBoolean("autologin", false);
			// Closed before navigation so the dialog is not left attached to a finishing activity.
			DialBox.dismiss();
			if(autoLoginValue == true)
			{
		        SharedPreferences settings = getSharedPreferences("cylogindata", MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();
		        editor.putBoolean("autologin", false);
		        // commit writes synchronously, so the flag is stored before Minihompy starts and
		        // reads it.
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
		else if(valueID == POPUP_YES_BUTTON_ID + 1)
		{
			// The logout dialog's second button only closes the dialog and leaves the form as it
			// was.
			DialBox.dismiss();
		}
		else if(valueID == R.id.MiniIlchonRequestCancel)
		{
			finish();
		}
		else if(valueID == R.id.MiniIlchonRequestOK)
		{
			m_IlchonRequest = new IlchonRequest();
			// Sends the first relation field, the second relation field and the comment as typed,
			// with empty text allowed; on any status other than 200 nothing is shown and the form
			// stays open for another try.
			netResult = m_IlchonRequest.request(this, m_authKey, m_IlchonID, m_MiniIlchonRequestReltoEdit.getText().toString(), m_MiniIlchonRequestRelfromEdit.getText().toString(), m_MiniIlchonRequestCommentEdit.getText().toString());
			if(netResult == 200)
			{
				m_QuestionPopup = new MiddleText(this);
				// One button with type 0 and id 200, so its click comes back to the
				// POPUP_SUCCESS_BUTTON_ID branch.
				String file[] = {"확인"};
				m_QuestionPopup.setTitleText(getResources().getString(R.string.miniilchon_success_popup_title));
				m_QuestionPopup.setCompClickListener(this);
				m_QuestionPopup.setMssageText(this.getResources().getString(R.string.miniilchon_noti_success), (int) this.getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int) this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
				m_QuestionPopup.setButtonText(file);
				m_QuestionPopup.setButtontype(0);
				m_QuestionPopup.setCompId(POPUP_SUCCESS_BUTTON_ID);
				m_QuestionPopup.displayPopup();
				DialBox = new DialMsgBox(this);
				DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
				DialBox.show();
			}
		}
		
		else if(valueID == POPUP_SUCCESS_BUTTON_ID)
		{
			// Dismisses the success dialog and then closes the form, returning to the previous
			// screen.
			DialBox.dismiss();
			finish();
		}
		
	}

	/**
	 * Called by SoftKeyControl with the drawable resource id of the tapped key; that id selects
	 * the action.
	 */
	public void SoftKeyEvent(int resid)
	{
		if(resid == R.drawable.common_softkey_bt_list_more)
		{
			// Shows the more-menu anchored to the root layout with gravity 0 and no offset.
			m_PopupMenu.showAtLocation(m_MiniIlchonRequestFormLayout, 0, 0, 0);
		}
		else if(resid == R.drawable.bt_softkey_logout)
		{
			// Builds the logout dialog with type 1 and two buttons, the same way PopupMenuEvent
			// does; id 100 sends "yes" to onClick's logout branch.
			m_QuestionPopup = new MiddleText(this);
			String file[] = {"예", "아니요"};
			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(this.getResources().getString(R.string.logoutcontext), (int) this.getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int) this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(file);
			m_QuestionPopup.setButtontype(1);
			m_QuestionPopup.setCompId(POPUP_YES_BUTTON_ID);
			m_QuestionPopup.displayPopup();
			DialBox = new DialMsgBox(this);
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();
			
		}
		else if(resid == R.drawable.bt_softkey_mycyworld)
		{
			// Clears activities above MycyworldMainForm in the task and finishes this form.
			m_intent = new Intent(this, MycyworldMainForm.class);
			m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m_intent);
			finish();
		}
		else if(resid == R.drawable.bt_softkey_neighborhood)
		{
			// This form is not finished here, so it stays on the back stack beneath IlchonForm.
			m_intent = new Intent(this, IlchonForm.class);
			startActivity(m_intent);
		}
		else if(resid == R.drawable.bt_softkey_myhomepy)
		{
			m_intent = new Intent(this, MyMinihompyForm.class);
			// The user's own main id is passed, not the visited m_mainId.
			m_intent.putExtra("MainId", m_CyMainId);
			startActivity(m_intent);
			finish();
		}
		else if(resid == R.drawable.bt_softkey_myblog) 
		{
			m_intent = new Intent(this, MiniBlogForm.class);
			// Same as the homepage key, but it opens the blog screen.
			m_intent.putExtra("MainId", m_CyMainId);
			startActivity(m_intent);
			finish();
		}
	}

	/**
	 * Finishes the form on any network popup event, whatever its code.
	 */
	public void netPopupEvent(int netEvent)
	{
		finish();
	}

	/**
	 * Index 0 opens version info on top of this form; index 1 shows the same logout dialog as the
	 * soft key.
	 */
	public void PopupMenuEvent(View view, int itemIndex) 
	{
		if(itemIndex == 0)
		{
			m_intent = new Intent(this, VersionInfoForm.class);
			startActivity(m_intent);
		}
		else if(itemIndex == 1)
		{
			m_QuestionPopup = new MiddleText(this);
			String file[] = {"예", "아니요"};
			m_QuestionPopup.setTitleText(getResources().getString(R.string.logout));
			m_QuestionPopup.setCompClickListener(this);
			m_QuestionPopup.setMssageText(this.getResources().getString(R.string.logoutcontext), (int) this.getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int) this.getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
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
