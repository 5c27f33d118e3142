/*
 * Turns a server response into a Completable for an Rx chain. Only a result equal to "1"
 * completes, and any other value, null included, becomes an IllegalStateException that names that
 * value.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import com.weldedex.minihompy.detail.data.CommonResultData

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal object ResultCompletableMapper : Function<CommonResultData, CompletableSource> {

    @Throws(Exception::class)
    override fun apply(it: CommonResultData) = checkResult(it)

    fun checkResult(it: CommonResultData): CompletableSource {
        val result = it.result
        return if (result == "1") Completable.complete()
        else Completable.error(IllegalStateException("result=$result"))
    }

}
