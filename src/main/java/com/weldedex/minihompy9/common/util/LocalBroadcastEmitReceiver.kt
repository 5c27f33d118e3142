/*
 * Feeds intents from a LocalBroadcastManager registration into an RxJava emitter, and drops them
 * once the subscription is disposed.
 */
package com.weldedex.minihompy9.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.ObservableEmitter

class LocalBroadcastEmitReceiver internal constructor(
        private val emitter: ObservableEmitter<Intent>
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (!emitter.isDisposed) {
            emitter.onNext(intent)
        }
    }
}
