/*
 * Adapts a stored list action to the function type (List<T>) -> Unit; invoking it runs action with
 * the same list.
 */
package com.weldedex.minihompy9.common.section

/**
 * Wraps a list action so it can be passed as a plain function value.
 */
class SectionContentListActionClosure<T>(
        internal val action: (List<T>) -> Unit
) : (List<T>) -> Unit {
    override fun invoke(t: List<T>) {
        action(t)
    }
}
