/*
 * Base class for one-off server requests built from a lambda over the API interface, with load and
 * save fixed as no-ops. apiType reads the API class from the subclass's generic superclass at run
 * time. A subclass must therefore bind the first type argument to a concrete type.
 */
package com.weldedex.minihompy9.app.api.request

import android.content.Context
import com.google.gson.Gson
import com.weldedex.minihompy9.app.api.ApiManager
import com.weldedex.minihompy9.app.api.repository.ApiKey
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A request answered only by the server: nothing is kept locally. The API interface is the first
 * type argument the subclass gives, e.g. Request<R> : ApiRemoteRequest<CyUpload, R>, and the
 * request goes through the repository ApiManager holds for it.
 */
open class ApiRemoteRequest<API, R>(private val fetcher: (API) -> Observable<R>) : ApiKey<API, R> {

    /**
     * final, so subclasses cannot change the fetch, load and save contract, only supply the
     * lambda.
     */
    final override fun fetch(api: API): Observable<R> = fetcher(api)

    final override fun load(context: Context): Maybe<R> = Maybe.empty()

    final override fun save(context: Context, value: R): Completable = Completable.complete()

    /**
     * The last item the server call emits (for a progress call, its Result).
     */
    fun fetch(): Single<R> = ApiManager.get<API>(apiType()).fetch(this).lastOrError()

    /**
     * Every item of the server call: for a progress call the Send and Receive events, then the Result.
     */
    fun progress(): Observable<R> = ApiManager.get<API>(apiType()).fetch(this)

    private fun apiType(): Type {
        var type: Type? = javaClass.genericSuperclass
        while (type != null) {
            // Walks up the class chain to the ApiRemoteRequest step. With A : B and B :
            // ApiRemoteRequest<Foo<X>, R>, B is a plain Class and is skipped. The next step is
            // ApiRemoteRequest<Foo<X>, R>, and Foo<X> reduces to Foo.
            if (type is ParameterizedType && type.rawType == ApiRemoteRequest::class.java) {
                val api = type.actualTypeArguments[0]
                // A parameterized API type is reduced to its raw class, which is what
                // ApiManager.get receives.
                return if (api is ParameterizedType) api.rawType else api
            }
            // Moves to the next superclass through the raw class; null after Object ends the loop.
            type = ((if (type is ParameterizedType) type.rawType else type) as? Class<*>)?.genericSuperclass
        }
        // Reached by an instance created directly as ApiRemoteRequest(...), whose generic
        // superclass is Object.
        throw IllegalStateException("${javaClass.name} does not name its API type")
    }

    companion object {
        /**
         * One Gson instance is shared by every toJson call; Gson can be used from several threads.
         */
        private val gson = Gson()

        /**
         * JSON text of a value sent as one form field.
         */
        @JvmStatic
        fun toJson(value: Any): String = gson.toJson(value)
    }
}
