/*
 * Events of one watched call. Send and Receive carry no value, so as Progress<Nothing> they fit
 * any Progress<T>, and only a Result carries data.
 */
package com.weldedex.minihompy9.app.api.progress

/**
 * One event of a call watched for progress: bytes sent, bytes received, and finally the result.
 */
sealed class Progress<out T> {

    /**
     * [current] of [total] request bytes written; total is -1 when unknown.
     */
    data class Send(val current: Long, val total: Long) : Progress<Nothing>()

    /**
     * [current] of [total] response bytes read; total is -1 when unknown.
     */
    data class Receive(val current: Long, val total: Long) : Progress<Nothing>()

    /**
     * The converted response body.
     */
    data class Result<out T>(val value: T) : Progress<T>() {
        /** The same value, for callers that read it as result. */
        val result: T get() = value
    }

    /**
     * Send and Receive pass through unchanged; a Result has its value transformed.
     */
    fun <R> map(transform: (T) -> R): Progress<R> = when (this) {
        is Send -> this
        is Receive -> this
        is Result -> Result(transform(value))
    }

    companion object {
        /**
         * Static factory for Java callers, typed as Progress<T> rather than Result.
         */
        @JvmStatic
        fun <T> result(value: T): Progress<T> = Result(value)
    }
}
