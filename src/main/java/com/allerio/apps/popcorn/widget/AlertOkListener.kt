/*
 * Confirms the page's JsResult when the alert's OK button is clicked; a null result is skipped.
 */
package com.allerio.apps.popcorn.widget

import android.content.DialogInterface
import android.webkit.JsResult

internal class AlertOkListener(private val result: JsResult?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (result != null)
            result!!.confirm()
    }
}
