/*
 * A repository combines these three steps. fetch turns an API object into the server result, load
 * yields no item when nothing is kept, and save reports only completion.
 */
package com.weldedex.minihompy9.app.api.repository

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * One API result: how to fetch it from the API, and how to load and save a locally kept copy.
 * A key that keeps nothing loads empty and saves nothing.
 */
interface ApiKey<API, R> {

    fun fetch(api: API): Observable<R>

    fun load(context: Context): Maybe<R>

    fun save(context: Context, value: R): Completable
}
