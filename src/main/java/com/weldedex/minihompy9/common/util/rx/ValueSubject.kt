package com.weldedex.minihompy9.common.util.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicReference

/**
 * Emits (previous, new) pairs, only when the value actually changes.
 */
open class ValueSubject<T>(initialValue: T) : Observable<Pair<T, T>>() {
    protected val latest: AtomicReference<T> = AtomicReference<T>(initialValue)
    protected val source: PublishSubject<T> = PublishSubject.create<T>()
    private val changes: Observable<Pair<T, T>>

    open val value: T
        get() = latest.get()

    /**
     * A subject holding mapper(value) that follows this one's changes, e.g. a selected flag
     * derived from a selected id.
     */
    fun <R> convert(mapper: (T) -> R): ValueSubject<R> = ConvertedSubject(this, mapper)

    private class ConvertedSubject<T, R>(private val parent: ValueSubject<T>, private val mapper: (T) -> R)
        : ValueSubject<R>(mapper(parent.value)) {
        override val value: R
            get() = mapper(parent.value)

        init {
            // Lives as long as the parent; each parent change pushes the mapped value, and an
            // unchanged mapped value is dropped by the pipeline.
            parent.subscribe { source.onNext(mapper(it.second)) }
        }
    }

    init {
        // The shared pipeline runs the map once per value whatever the subscriber count, so
        // getAndSet swaps once, and it is connected from the start, so latest moves with no
        // subscriber too. From 1: pushing 1 gives (1,1), dropped; pushing 2 gives (1,2).
        changes = source
            .map { Pair(latest.getAndSet(it), it) }
            .filter(NotEqualFilter)
            .publish()
            .autoConnect(0)
    }

    final override fun subscribeActual(o: Observer<in Pair<T, T>>) {
        changes.subscribe(o)
    }

    /**
     * Hash and equality follow the current value, so both can change over time.
     */
    final override fun hashCode(): Int {
        val o = latest.get()
        return o?.hashCode() ?: super.hashCode()
    }

    final override fun toString(): String {
        return latest.get().toString()
    }

    final override fun equals(other: Any?): Boolean {
        return if (other is ValueSubject<*>) latest.get() == other.latest.get() else super.equals(other)
    }
}
