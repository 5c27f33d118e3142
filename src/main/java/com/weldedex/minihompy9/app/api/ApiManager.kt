/*
 * Keeps one Retrofit-backed repository per registered API class and hands it out by type. Each
 * repository has its own OkHttp client with progress, timeout, session and header-logging
 * interceptors and no cache, and shares one progress bus between the progress interceptor and the
 * call adapter. get serves a key's stored copy and fetches only when none exists; fetch always
 * hits the network, saves, then reloads. register must run for a type before get or baseUrlOf,
 * which otherwise throw IllegalStateException.
 */
package com.weldedex.minihompy9.app.api

import android.annotation.SuppressLint
import android.content.Context

import com.allerio.apps.popcorn.ChocoApplication
import com.weldedex.minihompy9.app.api.converter.factory.ApiConverterFactory
import com.weldedex.minihompy9.app.api.converter.factory.StringConverterFactory
import com.weldedex.minihompy9.app.api.logging.ApiLoggingInterceptor
import com.weldedex.minihompy9.app.api.progress.ApiProgressBusImpl
import com.weldedex.minihompy9.app.api.progress.ApiProgressCallAdapterFactory
import com.weldedex.minihompy9.app.api.progress.ApiProgressInterceptor
import com.weldedex.minihompy9.app.api.repository.ApiKey
import com.weldedex.minihompy9.app.api.repository.ApiRepository
import com.weldedex.minihompy9.app.api.session.ApiSession
import com.weldedex.minihompy9.app.api.session.ApiSessionInterceptor
import com.weldedex.minihompy9.app.api.timeout.ApiTimeoutInterceptor
import com.weldedex.minihompy9.common.util.io

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.exceptions.CompositeException

import java.lang.reflect.Type

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@SuppressLint("StaticFieldLeak")
object ApiManager {
    /**
     * Read once when the object is first touched, so the application instance must already exist
     * by then.
     */
    private val appContext: Context = ChocoApplication.getInstance().applicationContext

    /**
     * Registering the same class twice replaces the earlier repository.
     */
    private val repositories = HashMap<Type, ApiRepository<Any>>()

    @Suppress("UNCHECKED_CAST")
    fun <API> register(apiClass: Class<out API>, session: ApiSession?, baseUrl: String) {
        repositories[apiClass] = ApiRepositoryImpl(apiClass, session, baseUrl) as ApiRepository<Any>
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    operator fun <API> get(apiType: Type): ApiRepository<API> {
        // The cast is unchecked, so asking for the wrong API type parameter only fails later,
        // where the repository is used.
        return (repositories[apiType] ?: throw IllegalStateException("API($apiType) should register to ApiManager")) as ApiRepository<API>
    }

    @JvmStatic
    fun baseUrlOf(apiType: Type): String {
        return (repositories[apiType] ?: throw IllegalStateException("API($apiType) should register to ApiManager")).baseUrl
    }

    private class ApiRepositoryImpl<out API>(apiClass: Class<API>, session: ApiSession?, override val baseUrl: String) : ApiRepository<API> {
        private val progressBus = ApiProgressBusImpl()
        /**
         * OkHttp runs interceptors in the order added, and Retrofit tries converter factories in
         * order, so Moshi only handles types the first two decline.
         */
        private val api: API = Retrofit.Builder().baseUrl(baseUrl)
                .client(OkHttpClient.Builder()
                        .addInterceptor(ApiProgressInterceptor(progressBus))
                        .addInterceptor(ApiTimeoutInterceptor())
                        .addInterceptor(ApiSessionInterceptor(session))
                        .addInterceptor(ApiLoggingInterceptor(HttpLoggingInterceptor.Level.HEADERS))
                        .cache(null)
                        .build())
                .addConverterFactory(ApiConverterFactory())
                .addConverterFactory(StringConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(ApiProgressCallAdapterFactory.createWithProgress(progressBus))
                .build().create(apiClass)!!

        override fun <R> get(key: ApiKey<in API, R>): Observable<R> {
            val context = appContext
            // save returns a Completable, whose toMaybe emits nothing, so fetchThen falls back to
            // the fetched value itself.
            val observable = key.load(context).toObservable()
                    .switchIfEmpty(fetchThen(key) { k, it ->
                        k.save(context, it).toMaybe()
                    })
            return observable.io()
        }

        override fun <R> fetch(key: ApiKey<in API, R>): Observable<R> {
            val context = appContext
            // If the reload comes back empty, the fetched item is emitted instead.
            val observable = fetchThen(key) { k, it ->
                k.save(context, it).andThen(k.load(context)).defaultIfEmpty(it)
            }
            return observable.io()
        }

        // Emits every fetched item but the last directly; the last one is passed through fetchFn first.
        private fun <R> fetchThen(key: ApiKey<in API, R>, fetchFn: (ApiKey<in API, R>, R) -> Maybe<R>): Observable<R> {
            return Observable.create<R> { emitter ->
                val hotObservable = key.fetch(api).publish().autoConnect(2) { emitter.setDisposable(it) }

                // For a fetch emitting A, B, C, A and B pass straight through here and only C goes
                // through fetchFn.
                val localObservable = hotObservable.skipLast(1)
                // Fails with NoSuchElementException if the fetch completes without emitting
                // anything.
                val remoteObservable = hotObservable.lastOrError()
                        .flatMap { fetchFn(key, it).toSingle(it) }
                        .toObservable()

                Observable.mergeDelayError(localObservable, remoteObservable)
                        .subscribe({
                            if (!emitter.isDisposed) emitter.onNext(it)
                        }, {
                            // mergeDelayError wraps errors from both sources in a
                            // CompositeException; only the first one is passed on.
                            if (it is CompositeException && it.size() > 0) {
                                if (!emitter.isDisposed) emitter.onError(it.exceptions[0])
                            } else {
                                if (!emitter.isDisposed) emitter.onError(it)
                            }
                        }, {
                            if (!emitter.isDisposed) emitter.onComplete()
                        })
            }
        }
    }
}
