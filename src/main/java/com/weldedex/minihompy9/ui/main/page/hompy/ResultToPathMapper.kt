/*
 * Turns an activity result event into a Single of the result of firstNotNull over the
 * extraPathList entries, failing unless the code is RESULT_OK, data is present and extraIsVideo is
 * false.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.app.Activity
import com.weldedex.minihompy9.app.extraIsVideo
import com.weldedex.minihompy9.app.extraPathList
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.firstNotNull
import io.reactivex.Single
import io.reactivex.functions.Function

internal object ResultToPathMapper : Function<ResultEvent, Single<String>> {
    override fun apply(result: ResultEvent): Single<String> =
        resultToPath(result)

    fun resultToPath(result: ResultEvent): Single<String> {
        val (code, resultData) = result
        // The checks run inside fromCallable, so each failure reaches subscribers as onError
        // instead of being thrown from apply.
        return Single.fromCallable {
            if (code != Activity.RESULT_OK) throw IllegalStateException("code == $code")
            val data = resultData ?: throw IllegalStateException("data == null")

            if (data.extraIsVideo) throw IllegalStateException("Images only allowed")

            data.extraPathList.orEmpty().firstNotNull()
        }
    }
}
