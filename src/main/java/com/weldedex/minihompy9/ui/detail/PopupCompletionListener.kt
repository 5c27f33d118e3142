/*
 * Bridges RequestIlchonTask's popup callback into Rx by completing the emitter when the popup
 * opens, skipped once the subscriber has disposed.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy.detail.RequestIlchonTask

import io.reactivex.CompletableEmitter

internal class PopupCompletionListener(private val e: CompletableEmitter) : RequestIlchonTask.OnPopupListener {

    override fun openPopup() {
        if (!e.isDisposed) {
            e.onComplete()
        }
    }
}
