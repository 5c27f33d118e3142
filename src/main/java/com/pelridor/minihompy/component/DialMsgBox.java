/*
 * An AlertDialog subclass takes plain Object arguments in its setters and casts them to Context,
 * Drawable, DialogInterface.OnClickListener or View before calling the AlertDialog method. An
 * argument of any other type throws ClassCastException.
 */
package com.pelridor.minihompy.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class DialMsgBox extends AlertDialog {
	/**
	 * These values equal DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL, so
	 * they can be passed to setButton.
	 */
	public static final int BUTTON_POSITIVE = -1;
	public static final int BUTTON_NEGATIVE = -2;
	public static final int BUTTON_NEUTRAL = -3;
	
	ViewGroup viewGroup;
	private int MiddleTextView = 1;
	private int MiddleType;
	private Thread m_Thread;
	private Context m_Context;
	private int m_Time;

	public DialMsgBox(Object context) {
		super((Context) context);
		m_Context = (Context)context;
	}

	public void setIcon(Object img) {
		super.setIcon((Drawable) img);
	}

	public void setTitle(String title) {
		super.setTitle(title);
	}

	public void setMessage(String msg) {
		super.setMessage(msg);
	}
	
	public void setButton(int ButtonType, String text, Object listener) {
		super.setButton(ButtonType, text, (DialogInterface.OnClickListener) listener);
	}

	public void show() {
		super.show();
	}

	public void setView(Object view) {
		// The view is added with zero spacing on all four sides.
		super.setView((View) view, 0, 0, 0, 0);
	}

	public void setCustomTitle(Object view) {
		super.setCustomTitle((View)view);
	}

	public class Lay extends ViewGroup {

		public Lay(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
		}
	}
}
