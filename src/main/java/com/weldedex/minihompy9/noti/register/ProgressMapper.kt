/*
 * Maps the value carried by a Progress through the given transform, inside an Observable that runs
 * the mapping only when subscribed.
 */
package com.weldedex.minihompy9.noti.register

import com.weldedex.minihompy9.app.api.progress.Progress
import io.reactivex.Observable
import io.reactivex.functions.Function

class ProgressMapper<T, R>(private val transform: (T) -> R) : Function<Progress<T>, Observable<Progress<R>>> {

    override fun apply(progress: Progress<T>): Observable<Progress<R>> {
        return Observable.fromCallable {
            progress.map(transform)
        }
    }
}
