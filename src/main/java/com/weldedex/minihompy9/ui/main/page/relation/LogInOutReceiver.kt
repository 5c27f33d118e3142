/*
 * Bridges broadcasts into an Observable emitter. It only emits; registering and unregistering it
 * is left to whoever created it.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Forwards each log-in/log-out broadcast to the emitter, dropping those that arrive after it was
 * disposed.
 */
internal class LogInOutReceiver(private val emitter: ObservableEmitter<Intent>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!emitter.isDisposed) {
            emitter.onNext(intent)
        }
    }
}
