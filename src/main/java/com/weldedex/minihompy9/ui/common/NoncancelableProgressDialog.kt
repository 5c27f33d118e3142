/*
 * Shows the progress layout in a frameless, translucent dialog fragment.
 */
package com.weldedex.minihompy9.ui.common

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseDialogFragment

class NoncancelableProgressDialog : BaseDialogFragment() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The style must be set in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
		// Back presses and outside touches leave it open, so code must dismiss it.
		isCancelable = false
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.progress_dialog, container, false)!!
}
