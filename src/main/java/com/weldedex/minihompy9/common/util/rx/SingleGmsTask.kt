/*
 * Adapts a Google Play services Task into a Single: one listener object attaches for success,
 * cancellation and failure, and an atomic done flag lets only the first outcome reach the
 * observer. Disposing sets the same flag, so later task callbacks are dropped rather than
 * delivered.
 */
package com.weldedex.minihompy9.common.util.rx

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

internal class SingleGmsTask<TResult>(val task: Task<TResult>) : Single<TResult>() {

    override fun subscribeActual(o: SingleObserver<in TResult>) {
        val listener = GmsTaskListener<TResult>(o)
        // The observer gets onSubscribe before the listeners are attached, so a task that is
        // already finished cannot call back ahead of it.
        o.onSubscribe(listener)
        task.isCanceled
        task.run {
            addOnSuccessListener(listener)
            addOnCanceledListener(listener)
            addOnFailureListener(listener)
        }
    }

    private class GmsTaskListener<TResult>(
        private val actual: SingleObserver<in TResult>
    ) : OnCanceledListener, OnFailureListener, OnSuccessListener<TResult>, Disposable {

        /**
         * Set by the first callback or by dispose; compareAndSet makes the three outcomes
         * exclusive even across threads.
         */
        private val done = AtomicBoolean()

        override fun onSuccess(result: TResult) {
            if (done.compareAndSet(false, true)) {
                // A null result becomes an IllegalStateException error, since a Single cannot emit
                // null.
                if (result == null) {
                    actual.onError(IllegalStateException("result == null"))
                } else {
                    actual.onSuccess(result)
                }
            }
        }

        override fun onCanceled() {
            if (done.compareAndSet(false, true)) {
                actual.onError(CancellationException("Task canceled"))
            }
        }

        override fun onFailure(ex: Exception) {
            if (done.compareAndSet(false, true)) {
                actual.onError(ex)
            }
        }

        override fun isDisposed(): Boolean {
            return done.get()
        }

        override fun dispose() {
            // Only marks done; the listeners stay attached to the task, but their callbacks are
            // ignored.
            done.set(true)
        }
    }
}
