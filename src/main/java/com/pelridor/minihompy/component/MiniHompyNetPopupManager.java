/*
 * Turns a network result code into feedback for the user. Codes 0, 500, 401 and 503 show a
 * one-button dialog built from a MiddleText inside a DialMsgBox. Codes 306, 410 and 411 finish the
 * current Activity and open a notice screen. The 503 message is parsed from an HTTP response that
 * setResponseValue must store before setNetPopupView is called. Pressing the dialog button closes
 * it, finishes the Activity on network errors, and reports the code to the listener. The context
 * must be an Activity, because several paths cast it in order to finish it.
 */
package com.pelridor.minihompy.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelridor.minihompy.NotifiyBlockServiceConfirmationForm;
import com.pelridor.minihompy.NotifiyBlockServiceForm;
import com.pelridor.minihompy.NotifyForm;
import com.pelridor.minihompy.R;
import com.pelridor.minihompy.parser.NotifyFormDataHandler;
import com.pelridor.minihompy.parser.ParserUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class MiniHompyNetPopupManager extends RelativeLayout implements View.OnClickListener{

	private NetPopupEventListener m_EventCallback = null;
	private SharedPreferences m_loginInfo = null;
	public Context m_Context = null;
	private int m_NetEvent = 0;
	
	/**
	 * This field is static, so every instance reads the response that was stored last.
	 */
	public static HttpResponse m_response = null;
	
	Intent m_intent = null;
	
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox DialBox = null;
	
	public MiniHompyNetPopupManager(Context context) {
		super(context);
		
		m_Context = context;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.minihompynetpopupmanager, this, true);
	
		// One popup and one dialog are created per manager and reused by each setNetPopupView
		// call.
		m_QuestionPopup = new MiddleText(m_Context);
		DialBox = new DialMsgBox(m_Context);
	}

	
	public void setNetPopupView(int NetEvent) {

        m_NetEvent = NetEvent;
        
        String[] ButtonText = new String[] { "취 소" };
        
        // Code 0 is handled exactly like 500.
        if (m_NetEvent == 500 || m_NetEvent == 0) {
            m_QuestionPopup.setTitleText("네트웍오류");
            m_QuestionPopup.setCompClickListener(this);
            m_QuestionPopup.setMssageText("네트웍이 연결되지 않았습니다.\n접속 상태를 확인해 주세요.", (int) getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int) getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
            m_QuestionPopup.setButtonText(ButtonText);
            m_QuestionPopup.setButtontype(0);
            m_QuestionPopup.displayPopup();
            DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
            DialBox.show();
            
        }else if (m_NetEvent == 401) {
            m_QuestionPopup.setTitleText("로그인 실패");
            m_QuestionPopup.setCompClickListener(this);
            m_QuestionPopup.setMssageText("로그인하지 못했습니다.\n없는 이메일 아이디이거나, 잘못된 비밀번호입니다.확인 후 다시 로그인해 주십시요.", (int) getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int) getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
            m_QuestionPopup.setButtonText(ButtonText);
            m_QuestionPopup.setButtontype(0);
            m_QuestionPopup.displayPopup();
            
            // A failed login clears the stored password and auth key and turns off auto-login.
            // These are the same preferences the folder row reads its auth key from. commit writes
            // them synchronously before the dialog shows.
            SharedPreferences settings = m_Context.getSharedPreferences("cylogindata", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("pw", "");
            editor.putString("authkey", "");
            editor.putBoolean("autologin", false);
            editor.commit();
            
            DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
            DialBox.show();

		}else if(m_NetEvent == 503){
			m_QuestionPopup.setTitleText("알 림");
			m_QuestionPopup.setCompClickListener(this);
			// The message body is the description parsed from the stored response, so
			// setResponseValue must come first.
			m_QuestionPopup.setMssageText(parseSpamdData(), (int) getResources().getDimension(R.dimen.ilchonrequest_Font_24), (int) getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
			m_QuestionPopup.setButtonText(ButtonText);
            m_QuestionPopup.setButtontype(0);
            m_QuestionPopup.displayPopup();
			DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
			DialBox.show();

		}else if(m_NetEvent == 306) {
			// This branch starts the notice before it finishes the Activity. Codes 410 and 411
			// finish first and then start their screen.
			m_intent = new Intent(m_Context.getApplicationContext(), NotifyForm.class);
			m_Context.startActivity(m_intent);
			((Activity)m_Context).finish();
			
		}else if(m_NetEvent == 410) {
			((Activity)m_Context).finish();
			m_intent = new Intent(m_Context.getApplicationContext(), NotifiyBlockServiceForm.class);
			m_Context.startActivity(m_intent);
			
		}else if(m_NetEvent == 411) {
			((Activity)m_Context).finish();
			m_intent = new Intent(m_Context.getApplicationContext(), NotifiyBlockServiceConfirmationForm.class);
			m_Context.startActivity(m_intent);
			
		}
	}
	
	public void SetNetPopupEventListener(NetPopupEventListener call) {
		m_EventCallback = call;
	}

    public interface NetPopupEventListener
    {
        void netPopupEvent(int netEvent);
    }

    public void setResponseValue(HttpResponse res) {
    	m_response = res;
	}
    
	public HttpResponse getResponseValue() {
		return m_response;
	}

	public String parseSpamdData() {
			
			HttpEntity entity = m_response.getEntity();
			NotifyFormDataHandler NotifyHandler = new NotifyFormDataHandler();
					
			// The handler fills its data while parsing, and getParsedData is read only after parse
			// returns.
			ParserUtil parser = new ParserUtil(NotifyHandler, entity);
			parser.parse();
			
			String spamed = NotifyHandler.getParsedData().getDescreption();
			return spamed;		
	}
	@Override
	public void onClick(View v) {
		
		DialBox.dismiss();
		// Only the network-error codes close the Activity. For 401 and 503 the dialog closes and
		// the screen stays.
		if (m_NetEvent == 500 || m_NetEvent == 0) {
        	((Activity)m_Context).finish();
		}
		// Throws if no listener is set. Codes 306, 410 and 411 never reach here, because they show
		// no dialog.
		m_EventCallback.netPopupEvent(m_NetEvent);        
	}

}
