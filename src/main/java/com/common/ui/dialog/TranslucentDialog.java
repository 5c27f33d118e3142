/*
 * Shows a dialog with no title bar that uses the platform translucent theme and the
 * translucent_dialog layout.
 */
package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.pelridor.minihompy.R;

public class TranslucentDialog extends Dialog {

	int themeId = -1;
	Context context;

	public TranslucentDialog(Context context) {
		super(context, android.R.style.Theme_Translucent);
		this.context = context;
	}

	public TranslucentDialog(Context context, int themeId) {
		super(context, android.R.style.Theme_Translucent);
		this.themeId = themeId;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before content is set, so it comes before both
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translucent_dialog);
	}

};
