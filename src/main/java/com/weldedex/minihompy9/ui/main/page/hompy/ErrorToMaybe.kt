/*
 * Maps any Throwable to a Maybe<GetHomeDecoViewResult> that fails with that same Throwable, which
 * fits an error-handling step that must return a Maybe.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal object ErrorToMaybe : Function<Throwable, Maybe<GetHomeDecoViewResult>> {
    override fun apply(input: Throwable): Maybe<GetHomeDecoViewResult> = toMaybe(input)

    fun toMaybe(it: Throwable): Maybe<GetHomeDecoViewResult> = Maybe.error<GetHomeDecoViewResult>(it)
}
