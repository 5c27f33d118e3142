package com.weldedex.minihompy9.common.section

import kotlin.ranges.IntRange

/**
 * A section is itself the mutable list of its items; S narrows T so one SectionVisual<T> type can
 * serve sections whose items are subtypes of T.
 */
interface Section<T, S : T> : MutableList<S> {
    /**
     * The latest [SectionVisual] of this section.
     */
    val latestVisual: SectionVisual<T>

    /**
     * The latest [IntRange] of this section.
     */
    val latestRanged: IntRange

    /**
     * Provide the [factory] that builds a [SectionVisual] from the section's items.
     */
    fun visual(factory: (List<S>) -> SectionVisual<T>)

    /**
     * Provide the [factory] that computes a signal value from the section's items.
     */
    fun signal(factory: (List<S>) -> Long?)

    /**
     * Provide [action] to be called with the section's items and the signal value when the section is updated.
     */
    fun onUpdated(action: (List<S>, Long?) -> Unit)

    /**
     * One-argument form of [onUpdated]: [action] gets only the signal value.
     */
    fun onUpdated(action: (Long?) -> Unit) = onUpdated { _, signal -> action(signal) }

    /**
     * Like [onUpdated], with the section's latest range and visual, which are set before the
     * update action runs.
     */
    fun ranged(action: (List<S>, IntRange, SectionVisual<T>, Long?) -> Unit) =
            onUpdated { items, signal -> action(items, latestRanged, latestVisual, signal) }

    fun ranged(action: (IntRange, SectionVisual<T>, Long?) -> Unit) =
            onUpdated { _, signal -> action(latestRanged, latestVisual, signal) }

    fun ranged(action: (IntRange) -> Unit) = onUpdated { _, _ -> action(latestRanged) }

    /**
     * Run [bulkAction] on the underlying list as a single atomic operation.
     */
    fun <R : Any?> atomic(bulkAction: MutableList<S>.() -> R): R
}
