/*
 * Used as the Cancel button of the confirm dialog in CustomWebChromeClient; cancels the page's
 * JsResult on click and skips a null result.
 */
package com.allerio.apps.popcorn.widget

import android.content.DialogInterface
import android.webkit.JsResult

internal class ConfirmCancelListener(private val result: JsResult?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (result != null)
            result!!.cancel()
    }
}
