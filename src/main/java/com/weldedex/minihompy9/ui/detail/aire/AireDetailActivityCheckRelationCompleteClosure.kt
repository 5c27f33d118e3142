/*
 * Turns the popup-open callback of a RequestIlchonTask into completion of the given Completable
 * emitter, so a subscriber waiting on it continues once the popup opens.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy.detail.RequestIlchonTask
import io.reactivex.CompletableEmitter

internal class AireDetailActivityCheckRelationCompleteClosure(private val emitter: CompletableEmitter) : RequestIlchonTask.OnPopupListener {
    override fun openPopup() {
        // Completing only while undisposed keeps a late popup callback from signalling an emitter
        // that has already been torn down.
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }
}
