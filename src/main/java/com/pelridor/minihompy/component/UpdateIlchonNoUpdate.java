/*
 * Inflates a placeholder layout whose single image button opens IlchonForm; the button is the only
 * view wired to onClick.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelridor.minihompy.IlchonForm;
import com.pelridor.minihompy.R;

/**
 * 일촌 업데이트가 없을경우 표시하기 위한 커스텀 뷰
 */
public class UpdateIlchonNoUpdate extends RelativeLayout implements View.OnClickListener {
	// 변수 처리
	private ImageButton m_Ilcon = null;
	private Context m_Context = null;
	
	public UpdateIlchonNoUpdate(Context context) {
		super(context);
		// 선언된 View를 처리할 Inflater
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
		li.inflate(R.layout.updateilchonnoupdate, this, true);
		m_Ilcon = (ImageButton)findViewById(R.id.updateilchon_nopudate_btn);
		m_Ilcon.setOnClickListener(this);
		// Context 저장
		m_Context = context;
	}

	/**
	 * 일촌 화면으로 전환
	 */
	@Override
	public void onClick(View v) {
		// Uses the context the view was built with and passes no extras, so IlchonForm opens in
		// its default state.
		Intent intent = new Intent(m_Context, IlchonForm.class);
		m_Context.startActivity(intent);
	}
}
