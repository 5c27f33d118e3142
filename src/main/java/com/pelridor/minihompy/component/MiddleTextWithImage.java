/*
 * Builds a popup body that shows an image beside a message text, on top of the PopUpGroup base.
 * Callers set the title, message, image, buttons and listeners, then call displayPopup, which
 * passes the stored title to the base, adds the image-and-text layout, and builds the buttons with
 * the stored click listener. Call setMssageText before setMessageImage, because the image's top
 * padding reads the text's line height. Touches on the popup go to the base's button-state check
 * first and then to an optional caller listener.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MiddleTextWithImage extends PopUpGroup implements View.OnTouchListener, PopupWindow.OnDismissListener {
	
	private TextView MiddleText = null;
	private ImageView MiddleImage = null;
	private Context m_context = null;
	
	private String Title = null;
	private String[] ButtonText = null;
	
	private View.OnClickListener m_ClickListener = null;
	private View.OnTouchListener m_TouchListener = null;
	
	public MiddleTextWithImage(Context context) {
		super(context);
		m_context = context;
	}
	
	@Override
	public void setTitleText(String message){
		Title = message;
		super.setTitleText(message);
	}
	
	public void setMssageText(String message, int TextSize, int Width, int TextColor, int TextGravity, int Background) {
		setBackgroundResource(Background);
		// A new TextView is created on every call, so later padding calls act on the most recent
		// one only.
		MiddleText = new TextView(m_context);
		MiddleText.setTextColor(TextColor);
		MiddleText.setTextSize(TextSize);
		MiddleText.setText(message);
		MiddleText.setPadding(80, 10, 0, 0);
		MiddleText.setWidth(Width);
		MiddleText.setGravity(TextGravity);
	}
	
	public void setMessageImage(int ImgResId) {
		MiddleImage = new ImageView(m_context);
		MiddleImage.setImageBitmap(super.loadImage(ImgResId));
		// Top padding equals the message's line height, so this throws if setMssageText has not
		// run yet.
		MiddleImage.setPadding(10, MiddleText.getLineHeight(), 0, 0);
	}
	
	public void setMssageTextPadding(int Left, int Top, int Right, int Bottom) {
		MiddleText.setPadding(Left, Top, Right, Bottom);
	}
	
	public void setMssageImagePadding(int Left, int Top, int Right, int Bottom) {
		MiddleImage.setPadding(Left, Top, Right, Bottom);
	}
	
	public void setCompAddView(){
		RelativeLayout relative = new RelativeLayout(m_context);
		relative.addView(MiddleImage, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Neither view gets placement rules, so both sit at the layout's top-left corner, and the
		// text's left padding is what offsets it from the image.
		relative.addView(MiddleText, 350, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.addView(relative);
	}
	
	@Override
	public void setButtonText(String[] ButtonTextList){
		// Only stores the list and does not call the base; the buttons are built later in
		// displayPopup.
		ButtonText = ButtonTextList;
	}
	
	public void setButtontype(int Bottontype){
		super.setBottonButtonType(Bottontype);
	}
	
	public void setCompTouchLitener(View.OnTouchListener listener) {
		m_TouchListener = listener;
	}
	
	public void setCompClickListener(View.OnClickListener listener){
		m_ClickListener = listener;
	}
	
	public void displayPopup() {
		super.setPopUpGroupTouchListener(this);
		super.setTitleView(Title);
		this.setCompAddView();
		super.setButtonView(ButtonText, m_ClickListener);
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false when no caller listener is set, so the touch is not consumed.
		super.checkButtonState(v, event);
		if (m_TouchListener != null) {
			return m_TouchListener.onTouch(v, event);
		}
		return false;
	}

}
