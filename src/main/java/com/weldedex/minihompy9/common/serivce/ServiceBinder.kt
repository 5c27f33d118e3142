/*
 * Binds an Android service and republishes the typed interface from its binder through a replay
 * subject holding the latest value. onServiceConnected converts the binder via asInterface and
 * emits it; subclasses read it synchronously with doService, falling back to a default, or
 * asynchronously with onService, which waits for the first value. dispose completes the subject
 * and unbinds, and a service disconnect disposes too.
 */
package com.weldedex.minihompy9.common.serivce

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.ReplaySubject
import timber.log.Timber
import java.util.concurrent.atomic.AtomicReference

abstract class ServiceBinder<T>(context: Context, clazz: Class<out Service>) : Disposable {

    private val context: Context = context
    private val serviceClass = clazz

    private val connection = AtomicReference<ServiceConnection?>()
    /**
     * First access runs bindService, so any use of the subject starts binding; size 1 replays only
     * the newest interface to late subscribers.
     */
    private val serviceBinds by lazy {
        bindService()
        ReplaySubject.createWithSize<T>(1)
    }

    fun initialize() {
        bindService()
    }

    private fun bindService() {
        if (connection.get() == null) {
            val serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    serviceBinds.onNext(asInterface(service))
                }
                override fun onServiceDisconnected(name: ComponentName) {
                    dispose()
                }
            }
            // Only the caller whose compareAndSet succeeds binds; a concurrent loser's connection
            // object is discarded unused.
            if (connection.compareAndSet(null, serviceConnection)) {
                val intent = Intent(context, serviceClass)
                context.bindService(intent, serviceConnection,
                        Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
            }
        }
    }

    private fun unbindService() {
        // unbind service
        val serviceConnection = connection.get()
        if (serviceConnection != null) {
            // Clearing the reference first means repeated dispose calls unbind only once.
            if (connection.compareAndSet(serviceConnection, null)) {
                context.unbindService(serviceConnection)
            }
        }
    }

    final override fun isDisposed(): Boolean
            = serviceBinds.hasComplete()
    final override fun dispose() {
        serviceBinds.onComplete()
        unbindService()
    }


    protected abstract fun asInterface(service: IBinder): T


    private fun getCurrentService()
            = serviceBinds.value

    /**
     * If the subject completes without ever receiving an interface, this errors with
     * NoSuchElementException instead of emitting.
     */
    private fun getFirstService()
            = serviceBinds.take(1).singleOrError()

    protected fun <R> doService(defaultValue: R, action: (T) -> R): R
            = doService(defaultValue, Function<T, R> { action(it) })
    /**
     * Returns defaultValue if no interface has arrived or the call throws RemoteException; any
     * other exception reaches the caller.
     */
    protected fun <R> doService(defaultValue: R, action: Function<T, R>): R {
        var result = defaultValue
        try {
            val localConnector = getCurrentService()
            if (localConnector != null) {
                result = action.apply(localConnector)
            }
        } catch (e: RemoteException) {
            Timber.w("doService(): $e")
        }
        return result
    }

    protected fun onService(action: (T) -> Unit): Completable
            = getFirstService().flatMapCompletable { Completable.fromAction { action.invoke(it) } }
    protected fun onService(action: Consumer<T>): Completable
            = getFirstService().flatMapCompletable { Completable.fromAction { action.accept(it) } }
}
