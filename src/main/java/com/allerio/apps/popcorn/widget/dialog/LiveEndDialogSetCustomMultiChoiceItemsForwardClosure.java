/*
 * Adapts the dialog's multi-list item callback to a DialogInterface.OnMultiChoiceClickListener,
 * passing the position and checked state through unchanged. A null listener makes every tap do
 * nothing.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.content.DialogInterface;

/**
 * Forwards multi-list item taps to a standard multi-choice listener.
 */
class LiveEndDialogSetCustomMultiChoiceItemsForwardClosure extends LiveEndDialog.OnMultiListItemClickListener
{

	final LiveEndDialog liveEndDialog;
	final DialogInterface.OnMultiChoiceClickListener choiceListener;

	LiveEndDialogSetCustomMultiChoiceItemsForwardClosure(LiveEndDialog dialog, DialogInterface.OnMultiChoiceClickListener listener)
	{
		// The base listener is an inner class of LiveEndDialog, so its constructor must be given
		// the dialog as its enclosing instance.
		dialog.super();
		this.liveEndDialog = dialog;
		this.choiceListener = listener;
	}

	@Override
	public void onItemClick(int i, boolean flag)
	{
		DialogInterface.OnMultiChoiceClickListener listener = choiceListener;
		// The dialog's own DialogInterface is passed as the source, so the listener sees it and
		// not this wrapper.
		if(listener != null)
			listener.onClick(liveEndDialog.dialog, i, flag);
	}
}
