/*
 * Turns an activity result into a Single of the State the popup returned, failing with
 * IllegalStateException when no State came back.
 */
package com.weldedex.minihompy9.ui.common

import android.app.Activity

import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.ui.common.ContentActivity.State

import io.reactivex.Single
import io.reactivex.functions.Function

object ResultStateMapper : Function<ResultEvent, Single<State>> {
    override fun apply(t: ResultEvent): Single<State> {
        return resultToState(t)
    }

    private fun resultToState(resultEvent: ResultEvent): Single<State> {
        val resultCode = resultEvent.component1()
        val resultData = resultEvent.component2()
        // A State is read only for RESULT_OK with non-null data; RESULT_CANCELED, or RESULT_OK
        // without an EXTRA_STATE extra, both yield null and therefore the error.
        val state = if (resultCode == Activity.RESULT_OK && resultData != null)
            resultData.getParcelableExtra<State>("EXTRA_STATE")
        else
            null

        return when (state) {
            null -> Single.error(IllegalStateException("Popup finished not well"))
            else -> Single.just(state)
        }
    }
}
