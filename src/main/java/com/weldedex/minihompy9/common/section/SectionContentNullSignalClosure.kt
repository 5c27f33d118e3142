/*
 * Singleton function whose return type Nothing? admits only null, so it fits any nullable result
 * slot.
 */
package com.weldedex.minihompy9.common.section

/**
 * Callback that ignores its list and always returns null.
 */
internal object SectionContentNullSignalClosure : (List<Any>) -> Nothing? {
    override fun invoke(uuids: List<Any>): Nothing? {
        return null
    }
}
