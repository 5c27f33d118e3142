/*
 * Wraps a select listener for one entry of a three-image group. A tap first moves the selected
 * state among ramyunViews to the image at index, and then forwards the view and string unchanged.
 * Each instance is bound to a single index.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.view.View;
import android.widget.ImageView;

/**
 * Selecting entry index marks that image and clears the other two, then forwards the click; index
 * must be 0, 1 or 2 and views must hold at least three images.
 */
class LiveEndDialogSetOpenAllButtonSelectClosure extends LiveEndDialog.OnCustomSelectListener
{

	final LiveEndDialog liveEndDialog;
	final ImageView[] ramyunViews;
	final int index;
	final LiveEndDialog.OnCustomSelectListener selectListener;

	LiveEndDialogSetOpenAllButtonSelectClosure(LiveEndDialog dialog, ImageView[] views, int index, LiveEndDialog.OnCustomSelectListener listener)
	{
		dialog.super();
		this.liveEndDialog = dialog;
		this.ramyunViews = views;
		this.index = index;
		this.selectListener = listener;
	}

	@Override
	public void onClick(View view, String s)
	{
		// All three images are cleared before the chosen one is set, so exactly one stays
		// selected, even when the same entry is tapped twice.
		ramyunViews[0].setSelected(false);
		ramyunViews[1].setSelected(false);
		ramyunViews[2].setSelected(false);
		ramyunViews[index].setSelected(true);
		// The wrapped listener is optional; with null only the selection state changes.
		LiveEndDialog.OnCustomSelectListener listener = selectListener;
		if(listener != null)
			listener.onClick(view, s);
	}
}
