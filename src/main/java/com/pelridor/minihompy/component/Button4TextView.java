/*
 * A LinearLayout holds a single TextView and acts as a button. Its own touch handler swaps the
 * background between a normal and a pressed drawable and forwards down, move and up events to an
 * optional listener. The Set methods adjust either the inner TextView or the layout itself, and
 * SetButtonImg supplies the two drawables, where 0 means none.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Button4TextView extends LinearLayout implements View.OnTouchListener  {

	public static interface Button4TextViewEvent {
		public void ButtonEventListener(View v, MotionEvent event);
	}

	private TextView m_Text = null;
	private View m_View = null;

	private int m_imgNorResId = 0;
	private int m_imgFocResId = 0;

	private Button4TextViewEvent m_Listener = null;

	public Button4TextView(Context context) {
		super(context);

		InitButton4TextView(context);
	}

	public Button4TextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		InitButton4TextView(context);
	}

	public void InitButton4TextView(Context context) {
		this.setOnTouchListener(this);
		// GetView returns this layout itself, not the inner TextView.
		m_View = this;

		// Text
		m_Text = new TextView(context);
		addView(m_Text);
	}

	public TextView GetTextView() {
		return m_Text;
	}

	public View GetView() {
		return m_View;
	}
	
	/**
	 * The values become padding on the layout, which insets the inner TextView by that amount.
	 */
	public void SetTextMargin(int left, int top, int right,int bottom) {
		this.setPadding(left, top, right, bottom);
	}

	public void SetText(String text) {
		m_Text.setText(text);
	}

	public void SetTextColor(int color) {
		m_Text.setTextColor(color);
	}

	public void SetTextSize(int size) {
		m_Text.setTextSize(size);
	}

	public void SetTextGravity(int gravity) {
		m_Text.setGravity(gravity);
	}

	public void SetButtonColor(int color) {
		this.setBackgroundColor(color);
	}

	public void SetButtonImg(int imgNorResId, int imgFocResId) {

		m_imgNorResId = imgNorResId;
		m_imgFocResId = imgFocResId;

		// Only the normal image is applied now; the pressed one waits for ACTION_DOWN in onTouch.
		if (m_imgNorResId != 0) {
			this.setBackgroundResource(m_imgNorResId);
		}
	}

	public void SetTextLayout(int width, int height) {
		// LayoutParams here resolves to LinearLayout.LayoutParams, because this class extends
		// LinearLayout.
		m_Text.setLayoutParams(new LayoutParams(width, height));
	}

	public void SetTextEllipsize() {
		m_Text.setEllipsize(TextUtils.TruncateAt.END);
	}

	public void SetTextMarquee() {
		m_Text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	public void SetTextMaxLine(int maxlines) {
		m_Text.setMaxLines(maxlines);
	}

	public void SetTextSingleLine(boolean singleLine) {
		m_Text.setSingleLine(singleLine);
	}

	public void SetEventListener(Button4TextViewEvent listener) {
		m_Listener = listener;
	}

	/**
	 * Returning true on ACTION_DOWN lets the view receive the rest of the gesture. Other actions,
	 * such as ACTION_CANCEL, return false and leave the background as it is.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean bResult = false;
		
        if (event.getAction() == MotionEvent.ACTION_DOWN) {				
			if( m_imgFocResId != 0) {
				this.setBackgroundResource(m_imgFocResId);
			}
			if( m_Listener != null) {
				m_Listener.ButtonEventListener(v, event);
			}
			bResult = true;
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			if( m_imgNorResId != 0) {
				this.setBackgroundResource(m_imgNorResId);
			}
			if( m_Listener != null) {
				m_Listener.ButtonEventListener(v, event);
			}
			bResult = true;
		} 
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Event area contain this
			Rect rect = new Rect();
			// The rect and the event coordinates are both relative to this view. A finger dragged
			// past the left edge, for example to x = -5, fails contains, and the normal background
			// comes back.
			v.getDrawingRect( rect );
			if (rect.contains((int)event.getX(), (int)event.getY()) == false) {
				if( m_imgFocResId != 0) {
				this.setBackgroundResource(m_imgNorResId);
				}
			}
			if( m_Listener != null) {
				m_Listener.ButtonEventListener(v, event);
			}
			bResult = true;
		}
		
		return bResult;
	}
}
