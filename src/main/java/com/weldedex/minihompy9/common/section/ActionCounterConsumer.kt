/*
 * Counts each incoming section action on a shared counter and starts a processing round through
 * the refresh subject when none is running.
 */
package com.weldedex.minihompy9.common.section

import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class ActionCounterConsumer<T>(
        private val count: AtomicInteger,
        private val available: AtomicBoolean,
        private val refresh: PublishSubject<Unit>
) : Consumer<T> {
    override fun accept(action: T) {
        @Suppress("UNCHECKED_CAST")
        action as (PendingSectionItems) -> Unit

        count.incrementAndGet()
        // Only the flip from false to true emits, so concurrent actions start one round.
        if (available.compareAndSet(false, true)) {
            refresh.onNext(Unit)
        }
    }
}
