/*
 * Wraps a multi-list positive listener with the dialog's minimum-count check. The dialog's state
 * is read at tap time, not when the wrapper is created: hasMinimumSelection decides, and the array
 * handed on is the dialog's own checkedItems. When the check fails, the toast text is built by
 * formatting the str_select_minimum_count string with the dialog's minimumCount.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.view.View;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

/**
 * Positive-button handler that passes the checked items on only once the dialog's minimum
 * selection is met.
 */
class LiveEndDialogSetMultiListPositiveButtonMinimumSelectionClosure extends LiveEndDialog.OnMultiListPositiveListener
{

	final LiveEndDialog liveEndDialog;
	final LiveEndDialog.OnMultiListPositiveListener positiveListener;

	LiveEndDialogSetMultiListPositiveButtonMinimumSelectionClosure(LiveEndDialog dialog, LiveEndDialog.OnMultiListPositiveListener listener)
	{
		dialog.super();
		this.liveEndDialog = dialog;
		this.positiveListener = listener;
	}

	@Override
	public void onClick(View view)
	{
		// With no wrapped listener nothing happens, not even the minimum-count toast.
		if(positiveListener != null)
			if(liveEndDialog.hasMinimumSelection())
				positiveListener.onClick(view, liveEndDialog.checkedItems);
			else
				ToastManager.showCardToast(liveEndDialog.context, String.format(liveEndDialog.context.getString(R.string.str_select_minimum_count), new Object[] {
					Integer.valueOf(liveEndDialog.minimumCount)
				}));
	}

	/**
	 * The two-argument form is left empty; only the single-argument click does work here.
	 */
	@Override
	public void onClick(View view, boolean[] checked)
	{
	}
}
