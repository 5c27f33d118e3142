/*
 * Used as the OK button of the confirm dialog in CustomWebChromeClient; confirms the page's
 * JsResult on click and skips a null result.
 */
package com.allerio.apps.popcorn.widget

import android.content.DialogInterface
import android.webkit.JsResult

internal class ConfirmOkListener(private val result: JsResult?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (result != null)
            result!!.confirm()
    }
}
