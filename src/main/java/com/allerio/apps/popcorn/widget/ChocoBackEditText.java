/*
 * An EditText that reports two events to optional listeners: the release of the back key before
 * the input method handles it, and every change of the text selection. Each listener is held in a
 * single field set by its setter, so setting a new one replaces the old and passing null turns
 * that callback off.
 */
package com.allerio.apps.popcorn.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ChocoBackEditText extends AppCompatEditText
{
	private ImeBackListener 				imeBackListener;
	private onSelectionChangedListener 		selectionChangedListener;

	public static final String 				TAG = "ChocoBackEditText";

	public ChocoBackEditText(Context context)
	{
		super(context);
	}

	public ChocoBackEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChocoBackEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// Only the key-up half of the back press triggers the callback, so one press notifies the
		// listener once rather than twice.
		if ( (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP ))
		{
			if (imeBackListener != null)
			{
				imeBackListener.onImeBackListener();
			}
		}
		// The event is still passed to the superclass, so the default back handling runs after the
		// listener.
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd)
	{
		if ( selectionChangedListener == null )
			return;

		selectionChangedListener.onSelectionChanged(selStart, selEnd);
	}

	public void setOnSelectionChangedListener(onSelectionChangedListener selectionChangedListener)
	{
		this.selectionChangedListener = selectionChangedListener;
	}

	public void setOnImeBackListener(ImeBackListener listener)
	{
		this.imeBackListener = listener;
	}

	public interface onSelectionChangedListener
	{
		public void onSelectionChanged(int selStart, int selEnd);
	}

	public interface ImeBackListener
	{
		public abstract void onImeBackListener();
	}
}
