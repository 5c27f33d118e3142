/*
 * Singleton callback for places that require an update function but need no reaction to it.
 */
package com.weldedex.minihompy9.common.section

/**
 * No-op callback that ignores both the notice list and the id.
 */
internal object SectionContentNoOpUpdateClosure : (List<Any>, Long?) -> Unit {
    override fun invoke(notices: List<Any>, uuid: Long?) {
        // Intentionally does nothing.
    }
}
