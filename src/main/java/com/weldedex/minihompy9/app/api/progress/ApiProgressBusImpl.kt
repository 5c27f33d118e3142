/*
 * Keeps listeners in a map from key to list, creating a list on first registration and dropping it
 * once its last listener leaves.
 */
package com.weldedex.minihompy9.app.api.progress

import timber.log.Timber

class ApiProgressBusImpl() : ApiProgressBus {

  private val listeners: HashMap<Any, MutableList<ApiProgressListener>> = HashMap()

  override fun register(key: Any, listener: ApiProgressListener) {
    this.listeners.apply {
      if (!containsKey(key)) {
        put(key, mutableListOf())
      }
    }[key]?.run {
      // A listener registered twice under the same key is stored once, so it is notified once per
      // event.
      if (!contains(listener)) {
        add(listener)
        Timber.v("register(${key.hashCode()}): key=$key")
      }
    }
  }

  override fun unregister(key: Any, listener: ApiProgressListener) {
    this.listeners[key]?.apply {
      if (contains(listener)) {
        remove(listener)
        Timber.v("unregister(${key.hashCode()})")
      }
    }?.let { if (it.isEmpty()) listeners.remove(key)  }
  }

  /**
   * Returns a copy, so callers may hold it while the bus changes.
   */
  override fun listenersAt(key: Any): List<ApiProgressListener> =
      listeners[key]?.toList() ?: emptyList()

  /**
   * An unknown key notifies nobody.
   */
  override fun notifyRequest(key: Any, progress: Long, total: Long): Unit =
      listeners[key]?.forEach { it.onSend(progress, total) } ?: Unit

  override fun notifyResponse(key: Any, progress: Long, total: Long): Unit =
      listeners[key]?.forEach { it.onReceive(progress, total) } ?: Unit
}
