/*
 * Builds a popup with a title, a vertical list of tappable text rows and bottom buttons on top of
 * PopUpGroup. setColum wraps each label in a SingleButton row inside its own TableLayout and keeps
 * the rows in m_Img. displayPopup then adds the title, the rows and the buttons in that order. Row
 * clicks and the bottom buttons share one click listener, and touches first go through
 * PopUpGroup's button-state check.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.util.Vector;

///////////////////////////////////////////////////////////////////////
//      중간에 보일 선택창을 만들수 있는 클래스
///////////////////////////////////////////////////////////////////////
public class MiddleButtonList extends PopUpGroup implements View.OnTouchListener,
		PopupWindow.OnDismissListener {
	private String Title;
	private String[] ButtonText;

	private Context m_context;
	private View.OnClickListener m_ClickListener;
	private View.OnTouchListener m_TounchListener;
	private int m_ViewIndex;

	private Vector<TableLayout> m_Img;

	/**
	 * Row height in pixels given to each row's TableLayout; the separator drawn at y = 90 falls
	 * just inside it.
	 */
	private int HEIGHT = 92;

	private String[] textList;

	public MiddleButtonList(Context context) {
		super(context);
		m_context = context;
	}

	@Override
	public void setTitleText(String title) {
		this.Title = title;
		super.setTitleText(this.Title);
	}

	/**
	 * Must run before displayPopup, which walks m_Img and would hit null otherwise; each call
	 * starts a new row list.
	 */
	public void setColum(String[] list) {
		m_Img = new Vector<TableLayout>();
		textList = list;
		for (int count = 0; count < list.length; count++) {
			setSingleTabPositon(count, textList[count]);
		}
	}

	private void setSingleTabPositon(int count, String text) {

		TableLayout table = new TableLayout(m_context);

		SingleButton picView = new SingleButton(m_context);
		picView.setTextName(text);
		// setIndex also makes the index the row's view id, so the shared click listener can tell
		// rows apart by v.getId(); e.g. the third label gets id 2.
		picView.setIndex(count);
		
		table.addView(picView, LayoutParams.FILL_PARENT, HEIGHT);
		
		m_Img.add(table);

		return;
	}

	@Override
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

	public void setCompId(int viewIndex) {
		this.m_ViewIndex = viewIndex;
	}

	public void DisPlayComopnets() {
		for (int location = 0; location < m_Img.size(); location++) {
			addView((TableLayout) m_Img.get(location),
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * The rows are added after the title call and before the button call, which sets their place
	 * in the popup.
	 */
	public void displayPopup() {
		super.setPopUpGroupTouchListener(this);
		super.setTitleView(this.Title);
		DisPlayComopnets();
		super.setButtonView(this.ButtonText, this.m_ClickListener,
				this.m_ViewIndex);
	}

	public void onDismiss() {	}

	/**
	 * PopUpGroup updates its button state first. An optional external listener then decides
	 * whether the event is consumed; without one the event is left unconsumed.
	 */
	public boolean onTouch(View view, MotionEvent motion) {
		super.checkButtonState(view, motion);
		if (m_TounchListener != null) {
			return m_TounchListener.onTouch(view, motion);
		}
		return false;
	}

	public class SingleButton extends TextView implements View.OnTouchListener,View.OnClickListener {
		private String m_Str;
		private Paint mPaint;
		private Rect mRect;
		private int m_Index;
		private int text_size = 28;

		public SingleButton(Context context) {
			super(context);
			this.setOnTouchListener(this);
			this.setOnClickListener(this);
			this.setBackgroundResource(R.drawable.common_popup_background_middle);
		}

		public void setTextName(String text) {
			m_Str = text;
			this.setText(m_Str);
			// 28 × 0.666 gives a text size of about 18.6 sp.
			this.setTextSize(text_size * 0.666F);
			this.setGravity(Gravity.CENTER);
			this.setTextColor(Color.rgb(85, 86, 87));
		}

		public void setIndex(int i) {
			m_Index = i;
			this.setId(m_Index);
		}

		public int getIndex() {
			return m_Index;
		}

		/**
		 * Forwards the row click to the listener from setCompClickListener, which must be set
		 * before any row is clicked.
		 */
		public void onClick(View v) {
			this.invalidate();
			m_ClickListener.onClick(v);
		}

		/**
		 * DOWN shows the tap background with white text, and every other action, moves included,
		 * restores the normal look. Returning false lets the click still fire.
		 */
		public boolean onTouch(View view, MotionEvent motion) {
			if (motion.getAction() == MotionEvent.ACTION_DOWN) {
				this.setBackgroundResource(R.drawable.common_popup_list_tap);
				this.setTextColor(Color.rgb(255, 255, 255));
			} else {
				this.setBackgroundResource(R.drawable.common_popup_background_middle);
				this.setTextColor(Color.rgb(85, 86, 87));
			}
			this.invalidate();
			return false;
		}

		protected void onDraw(Canvas c) {

			// The last row gets no separator. For count text lines it draws count lines when count
			// < 2 and count − 1 otherwise; e.g. 1 line draws 1 and 3 lines draw 2. All of them are
			// drawn at y = 90, so they overlap and differ only in horizontal extent.
			if (m_Index != textList.length - 1) {
				mRect = new Rect();
				mPaint = new Paint();
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(Color.rgb(179, 179, 179));

				int count = this.getLineCount();

				Rect r = mRect;
				Paint paint = mPaint;

				int index = (count < 2) ? (count) : (count - 1);

				for (int i = 0; i < index; i++) {
					this.getLineBounds(i, r);
					c.drawLine(r.left, 90.0f, r.right, 90.0f, paint);
				}

			}
			super.onDraw(c);
		}
	}

}
