/*
 * Implements RxJava's Consumer of Throwable with an empty accept body.
 */
package com.weldedex.minihompy9.ui.gallery

import io.reactivex.functions.Consumer

// Errors are intentionally ignored.
internal class IgnoreErrorConsumer: Consumer<Throwable> {
    override fun accept(ignored: Throwable) {}
}
