/*
 * Click handler that dismisses the SSL error dialog, then cancels the blocked page load through
 * the handler if one was given.
 */
package com.allerio.apps.popcorn.widget

import android.view.View
import android.webkit.SslErrorHandler
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

internal class CancelSslClickListener(
    private val builder: CustomDialogBuilder,
    private val handler: SslErrorHandler?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        builder.dismiss()
        handler?.cancel()
    }
}
