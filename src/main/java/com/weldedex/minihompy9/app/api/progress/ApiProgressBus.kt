/*
 * Contract for routing request and response progress, each as a progress and total pair, to
 * listeners grouped under a key.
 */
package com.weldedex.minihompy9.app.api.progress

interface ApiProgressBus {

  fun register(key: Any, listener: ApiProgressListener)

  fun unregister(key: Any, listener: ApiProgressListener)

  fun listenersAt(key: Any): List<ApiProgressListener>

  fun notifyRequest(key: Any, progress: Long, total: Long)

  fun notifyResponse(key: Any, progress: Long, total: Long)

}
