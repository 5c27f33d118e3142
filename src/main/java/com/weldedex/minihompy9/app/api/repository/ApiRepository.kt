/*
 * Each implementation pairs a base URL with an API object. The in-projection on ApiKey lets a key
 * written for a supertype of API be used with it.
 */
package com.weldedex.minihompy9.app.api.repository

import io.reactivex.Observable

/**
 * The API of one base URL: [get] answers from the local copy when there is one and fetches
 * otherwise; [fetch] always goes to the server and refreshes the local copy.
 */
interface ApiRepository<out API> {

    val baseUrl: String

    fun <R> get(key: ApiKey<in API, R>): Observable<R>

    fun <R> fetch(key: ApiKey<in API, R>): Observable<R>
}
