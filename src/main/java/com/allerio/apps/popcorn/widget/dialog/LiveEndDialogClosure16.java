package com.allerio.apps.popcorn.widget.dialog;

import android.view.View;

/**
 * Single-choice positive listener that ignores the chosen position.
 */
class LiveEndDialogClosure16 extends LiveEndDialog.OnSingleListPositiveListener
{

	final LiveEndDialog liveEndDialog;

	LiveEndDialogClosure16(LiveEndDialog dialog)
	{
		dialog.super();
		this.liveEndDialog = dialog;
	}

	@Override
	public void onClick(View view, int i)
	{
	}
}
