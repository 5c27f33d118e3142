/*
 * Takes the final value out of a Progress item: a Progress.Result yields its value, and every
 * other Progress kind becomes an error Single with "Result not found".
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.app.api.progress.Progress

import io.reactivex.Single
import io.reactivex.functions.Function

internal object ProgressResultUnwrapper : Function<Progress<Any>, Single<Any>> {
    override fun apply(o: Progress<Any>): Single<Any> = unwrapResult(o)
    internal fun unwrapResult(it: Progress<Any>): Single<Any> = when (it) {
        is Progress.Result -> Single.just(it.value)
        else -> Single.error(Exception("Result not found"))
    }
}
