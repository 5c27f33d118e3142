/*
 * Passes OkHttp's asynchronous result to a CompletableEmitter. It shares a flag with
 * CallCanceller, so only the first of response, failure or cancel takes effect.
 */
package com.weldedex.minihompy9.ui.common

import io.reactivex.CompletableEmitter
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ResponseEmitterCallback(val ab: AtomicBoolean, val emitter: CompletableEmitter) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // Closing first releases the connection even when the flag was already set.
        response?.close()
        if (ab.compareAndSet(false, true)) {
            // Any response, including error status codes, counts as completion; the body is not
            // read here.
            emitter.onComplete()
        }
    }

    override fun onFailure(call: Call?, ex: IOException?) {
        if (ab.compareAndSet(false, true)) {
            // A null exception is replaced so the emitter always receives an error object.
            emitter.onError(ex ?: IllegalStateException("Unknown error"))
            ex?.printStackTrace()
        }
    }
}
