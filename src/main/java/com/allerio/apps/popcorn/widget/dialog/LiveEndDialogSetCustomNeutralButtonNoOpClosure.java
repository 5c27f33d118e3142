/*
 * Gives LiveEndDialog a custom-click listener that does nothing on any click. The dialog is passed
 * in as the enclosing instance that the base class requires.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.view.View;

/**
 * Click listener that ignores every click.
 */
class LiveEndDialogSetCustomNeutralButtonNoOpClosure extends LiveEndDialog.OnCustomClickListener
{

	final LiveEndDialog liveEndDialog;

	LiveEndDialogSetCustomNeutralButtonNoOpClosure(LiveEndDialog dialog)
	{
		dialog.super();
		this.liveEndDialog = dialog;
	}

	@Override
	public void onCustomClick(View view)
	{
	}
}
