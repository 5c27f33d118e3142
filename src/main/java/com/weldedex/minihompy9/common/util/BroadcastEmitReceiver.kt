/*
 * Forwards each intent this receiver gets into an RxJava emitter, and stops forwarding once the
 * subscriber has disposed.
 */
package com.weldedex.minihompy9.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.ObservableEmitter

class BroadcastEmitReceiver internal constructor(
        private val emitter: ObservableEmitter<Intent>
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (!emitter.isDisposed) {
            emitter.onNext(intent)
        }
    }
}
