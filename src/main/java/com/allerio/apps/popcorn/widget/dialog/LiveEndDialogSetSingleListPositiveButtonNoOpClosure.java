/*
 * Provides a LiveEndDialog single-list positive listener that receives the tapped view and the
 * chosen position and does nothing with either, so a tap has no effect.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.view.View;

/**
 * Single-choice positive listener that ignores the chosen position.
 */
class LiveEndDialogSetSingleListPositiveButtonNoOpClosure extends LiveEndDialog.OnSingleListPositiveListener
{

	final LiveEndDialog liveEndDialog;

	LiveEndDialogSetSingleListPositiveButtonNoOpClosure(LiveEndDialog dialog)
	{
		dialog.super();
		this.liveEndDialog = dialog;
	}

	@Override
	public void onClick(View view, int i)
	{
	}
}
