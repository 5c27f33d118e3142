/*
 * Pushes each received broadcast Intent into an RxJava emitter, and drops it once the downstream
 * subscription has been disposed.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

class IntentForwardReceiver(private val emitter: ObservableEmitter<Intent>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!emitter.isDisposed) {
            emitter.onNext(intent)
        }
    }
    
}
