package com.weldedex.minihompy9.common.util.rx

class WatchSubject<T>(initialValue: T) : ValueSubject<T>(initialValue) {
    /**
     * Assigning pushes the value; it is read back only after the change pipeline handles it.
     */
    override var value: T
        get() = latest.get()
        set(value) = setValue(value)

    /**
     * The value is read back only after the change pipeline handles it.
     */
    @JvmName("putValue")
    fun setValue(value: T) {
        source.onNext(value)
    }

    /**
     * Pushes update only when the current value equals expect; returns whether it did.
     */
    fun compareAndSet(expect: T, update: T): Boolean = synchronized(this) {
        (latest.get() == expect).also { if (it) setValue(update) }
    }
}
