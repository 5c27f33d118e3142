/*
 * When the fetch is disposed, cancels the OkHttp call, but only if the flag shared with
 * ResponseEmitterCallback is still clear, so a finished request is never cancelled.
 */
package com.weldedex.minihompy9.ui.common

import io.reactivex.functions.Cancellable
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call

class CallCanceller(val ab: AtomicBoolean, val call: Call) : Cancellable {
    override fun cancel() {
        if (ab.compareAndSet(false, true)) {
            call.cancel()
        }
    }
}
