/*
 * Applies a transform to a Progress inside Observable.fromCallable, so the mapping runs on
 * subscription and any exception it throws becomes onError.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.weldedex.minihompy9.app.api.progress.Progress
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class ProgressMapper<T, R>(
    private val transform: (T) -> R
) : Function<Progress<T>, Observable<Progress<R>>> {
    override fun apply(progress: Progress<T>): Observable<Progress<R>> =
        Observable.fromCallable {
            progress.map(transform)
        }
}
