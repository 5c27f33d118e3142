/*
 * Completes the emitter when RequestIlchonTask reports that its popup opened, and skips the signal
 * if the subscriber has already disposed.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy.detail.RequestIlchonTask

import io.reactivex.CompletableEmitter

internal class PopupOpenListener(private val emitter: CompletableEmitter) : RequestIlchonTask.OnPopupListener {
    override fun openPopup() {
        if (!emitter.isDisposed) emitter.onComplete()
    }
}
