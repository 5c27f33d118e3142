/*
 * Builds a popup that shows a title, one message TextView and bottom buttons on top of PopUpGroup.
 * setMssageText creates the message view, and setMssageTextPadding may follow. displayPopup then
 * adds the title, the message and the buttons in that order. Touches pass through PopUpGroup's
 * button-state check before an optional external listener.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

///////////////////////////////////////////////////////////////////////
// 		중간에 보일 메세지창을 만들수 있는 클래스
///////////////////////////////////////////////////////////////////////

public class MiddleText extends PopUpGroup implements View.OnTouchListener,PopupWindow.OnDismissListener{
	private String Title;
	private String[] ButtonText;
	private TextView Maintext;
	private Context m_context;
	private View.OnClickListener m_ClickListener;
	private View.OnTouchListener m_TounchListener;
	private int m_ViewIndex;
	
	/**
	 * Extra line spacing of 15 px with a multiplier of 1, passed to setLineSpacing.
	 */
	private int Maintext_add = 15, Maintext_multi=1;

	public MiddleText(Context context) {
		super(context);
		m_context = context;
	}
	
	public void setTitleText(String title){
			this.Title=title;
			super.setTitleText(this.Title);
	}
	
	//-- 메세지 셋팅
	public void setMssageText(String text, int text_size, int width, int text_color, int text_gravity, int backgroundResourceId) {
		// Creates a new TextView on each call. This must run before setMssageTextPadding and
		// displayPopup, which use Maintext without a null check. The size is scaled by 0.666, so
		// 30 becomes about 20 sp.
		Maintext = new TextView(m_context);
		Maintext.setTextColor(text_color);
		Maintext.setTextSize(text_size * 0.666F);
		Maintext.setText(text);
		Maintext.setWidth(width); 
		Maintext.setGravity(text_gravity);
		Maintext.setLineSpacing(Maintext_add, Maintext_multi);
		Maintext.setBackgroundResource(backgroundResourceId);
	}
	
	//-- 패딩 셋팅
	public void setMssageTextPadding( int left, int top, int right, int bottom){
		Maintext.setPadding(left, top, right, bottom);
	}
	
	public void setButtonText(String[] list) {
		ButtonText = list;
	}

	public void setButtontype(int type) {
		super.setBottonButtonType(type);
	}

	public void setCompTouchLitener(View.OnTouchListener listener) {
		this.m_TounchListener = listener;
	}

	public void setCompClickListener(View.OnClickListener click) {
		this.m_ClickListener = click;
	}
	
	public void setCompId(int viewIndex){
		this.m_ViewIndex=viewIndex;	
	}
	
	
	/**
	 * The message is added after the title call and before the button call, which places it
	 * between them.
	 */
	public void displayPopup(){
		super.setPopUpGroupTouchListener(this);
		super.setTitleView(this.Title);
		addView(Maintext, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		super.setButtonView(this.ButtonText, this.m_ClickListener, this.m_ViewIndex);
	}
	
	public void onDismiss() {}

	/**
	 * PopUpGroup updates its button state first. The external listener's result, if one is set,
	 * decides whether the event is consumed; otherwise it is left unconsumed.
	 */
	public boolean onTouch(View view, MotionEvent motion) {
		super.checkButtonState(view,motion);
		if (m_TounchListener != null) {
			return m_TounchListener.onTouch(view, motion);
		}
		return false;
	}

}
