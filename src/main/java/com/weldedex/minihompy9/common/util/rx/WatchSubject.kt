package com.weldedex.minihompy9.common.util.rx

class WatchSubject<T>(initialValue: T) : ValueSubject<T>(initialValue) {
    override val value: T
        get() = latest.get()

    /**
     * The value is read back only after the change pipeline handles it.
     */
    fun setValue(value: T) {
        source.onNext(value)
    }
}
