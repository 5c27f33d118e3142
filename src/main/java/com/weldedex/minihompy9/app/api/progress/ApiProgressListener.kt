/*
 * Receives byte counts while a call runs. ProgressObservable turns each call into a Progress
 * event.
 */
package com.weldedex.minihompy9.app.api.progress

/**
 * Told how many bytes of a call's request and response have gone through.
 */
interface ApiProgressListener {

    fun onSend(progress: Long, total: Long)

    fun onReceive(progress: Long, total: Long)
}
