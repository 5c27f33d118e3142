/*
 * Makes the same check as ResultFailureFilter: true only for code -1, otherwise false.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.weldedex.minihompy9.common.lifecycle.ResultEvent

import io.reactivex.functions.Function

object ResultRejectFilter : Function<ResultEvent, Boolean> {
    // -1 is Activity.RESULT_OK
    override fun apply(it: ResultEvent): Boolean = it.code == -1
    
}
