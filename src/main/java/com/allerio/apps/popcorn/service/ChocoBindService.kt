/*
 * Runs a bound service behind the IChocoService AIDL interface: clients register
 * IChocoServiceCallback listeners, and a messageSend from any client reaches every registered
 * listener. The callback list lives in the companion object, so all instances of the service share
 * it. onBind hands out one lazily created Stub for each service instance. The nested Binder is the
 * client side: each call goes through onService from ServiceBinder, runs the remote method and
 * only logs success or failure.
 */
package com.allerio.apps.popcorn.service

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException
import com.weldedex.minihompy9.common.base.BaseService
import com.weldedex.minihompy9.common.serivce.ServiceBinder
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

class ChocoBindService : BaseService() {

  companion object {
    /**
     * RemoteCallbackList drops entries whose client process dies and lets a broadcast walk a
     * snapshot of the list.
     */
    private val callbacks = RemoteCallbackList<IChocoServiceCallback>()
  }

  /**
   * lazy makes every bind of this instance return the same Stub.
   */
  private val stubLazy = lazy { Stub() }

  override fun onBind(intent: Intent): IBinder {
    return disposeMaybe()
  }

  private fun disposeMaybe(): Stub = stubLazy.value

  inner class Stub : IChocoService.Stub() {
    override fun registerCallback(cb: IChocoServiceCallback?) {
      cb?.let {
        timber.d("registerCallback(): $cb")
        callbacks.register(it)
      }
    }

    override fun unregisterCallback(cb: IChocoServiceCallback?) {
      cb?.let {
        timber.d("unregisterCallback(): $cb")
        callbacks.unregister(it)
      }
    }

    /**
     * Locking on callbacks keeps broadcasts from overlapping, since RemoteCallbackList allows only
     * one beginBroadcast at a time until finishBroadcast is called.
     */
    override fun messageSend(message: String?) = synchronized(callbacks) {
      val beginBroadcast = callbacks.beginBroadcast()
      timber.d("messageSend(): callbacks=$beginBroadcast")

      // Copies the snapshot into a list first, dropping null items.
      val all = (0 until beginBroadcast)
          .mapNotNull { callbacks.getBroadcastItem(it) }

      all.forEach {
        try {
          // A RemoteException, for example from a dead client, is logged and the loop goes on to
          // the remaining callbacks.
          it.messageReceived(message)
        } catch (ignored: RemoteException) {
          timber.w("messageSend(): failed, $it")
        }
      }

      // Ends the broadcast so the next messageSend can begin one.
      callbacks.finishBroadcast()
    }
  }

  class Binder(context: Context) : ServiceBinder<IChocoService>(context, ChocoBindService::class.java) {

    /**
     * Stateless singletons reused by every subscribe below; each one only logs.
     */
    private object RegisterCallbackSuccessAction : Action {
      override fun run() {
        Timber.v("registerCallback(): onSuccess")
      }
    }

    private object RegisterCallbackFailureConsumer : Consumer<Throwable> {
      override fun accept(t: Throwable) {
        logError(t)
      }

      private fun logError(e: Throwable) {
        Timber.w("registerCallback(): onFailed, $e")
      }
    }

    private object UnregisterCallbackSuccessAction : Action {
      override fun run() {
        Timber.v("unregisterCallback(): onSuccess")
      }
    }

    private object UnregisterCallbackFailureConsumer : Consumer<Throwable> {
      override fun accept(t: Throwable) {
        logError(t)
      }

      private fun logError(e: Throwable) {
        Timber.w("unregisterCallback(): onFailed, $e")
      }
    }

    private object MessageSendSuccessAction : Action {
      override fun run() {
        Timber.v("messageSend(): onSuccess")
      }
    }

    private object MessageSendFailureConsumer : Consumer<Throwable> {
      override fun accept(t: Throwable) {
        logError(t)
      }

      private fun logError(e: Throwable) {
        Timber.w("messageSend(): onFailed, $e")
      }
    }

    /**
     * The !! throws if asInterface returns null.
     */
    override fun asInterface(service: IBinder): IChocoService = IChocoService.Stub.asInterface(service)!!

    /**
     * The returned Disposable lets the caller cancel the pending call, and the outcome is only
     * logged.
     */
    fun registerCallback(cb: IChocoServiceCallback?): Disposable {
      return onService {
        it.registerCallback(cb)
      }.subscribe(RegisterCallbackSuccessAction, RegisterCallbackFailureConsumer)
    }

    fun unregisterCallback(cb: IChocoServiceCallback?): Disposable {
      return onService {
        it.unregisterCallback(cb)
      }.subscribe(UnregisterCallbackSuccessAction, UnregisterCallbackFailureConsumer)
    }

    fun messageSend(message: String?): Disposable {
      return onService {
        it.messageSend(message)
      }.subscribe(MessageSendSuccessAction, MessageSendFailureConsumer)
    }
  }
}
