/*
 * Shows a placeholder message in place of the update list, choosing its texts from the status
 * number passed to the constructor, with a button that opens the guest-book write screen for the
 * given Cmn.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.GuestBookWriteForm;
import com.pelridor.minihompy.R;

/**
 * 일촌 업데이트가 없거나 가져오는 과정중 문제 발생하여 해당 사항을 표시하기 위한 커스텀 뷰
 */
public class UpdateIlchonNoMessage extends RelativeLayout implements View.OnClickListener {
	// 변수 선언
	private Context m_Context = null;
	private String m_Cmn = null;
	private TextView m_Message1 = null;
	private TextView m_Message2 = null;
	private ImageButton m_VisitorBt = null;
	private TextView m_VisitorBtText = null;
	
	public UpdateIlchonNoMessage(Context context, String Cmn, int NetStatus) {
		super(context);
		// 선언된 View를 처리할 Inflater
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
		li.inflate(R.layout.updateilchonnomessage, this, true);
		m_Message1 = (TextView)findViewById(R.id.updateilchon_message1);
		m_Message2 = (TextView)findViewById(R.id.updateilchon_message2);
		m_VisitorBt = (ImageButton)findViewById(R.id.updateilchon_visitor_button);
		m_VisitorBtText = (TextView)findViewById(R.id.updateilchon_visitor_buttontext);
		m_VisitorBt.setOnClickListener(this);
		// The value 204 shows the two no-update messages with the button. 503 shows one message
		// and hides the second text, the button and its label, so no click can reach onClick. Any
		// other value leaves the layout's default texts and views unchanged.
		if(204 == NetStatus) {
			m_Message1.setText(getResources().getText(R.string.updateilchon_nomessage1));
			m_Message2.setText(getResources().getText(R.string.updateilchon_nomessage2));
		} else if(503 == NetStatus) {
			m_Message1.setText(getResources().getText(R.string.updateilchon_townmessage));
			m_Message2.setVisibility(View.GONE);
			m_VisitorBt.setVisibility(View.GONE);
			m_VisitorBtText.setVisibility(View.GONE);
		}
		m_Cmn = Cmn;
		m_Context = context;
	}

	@Override
	public void onClick(View v) {
		// 방명록 작성으로 이동
		Intent intent = new Intent(m_Context, GuestBookWriteForm.class);
		// Hands the Cmn given to the constructor to the write screen under this key.
		intent.putExtra("visitbook_write_Cmn", m_Cmn);
		m_Context.startActivity(intent);
	}
}
