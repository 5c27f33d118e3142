/*
 * Adapts a lambda whose receiver is a list to a plain one-argument function.
 */
package com.weldedex.minihompy9.common.section

class SectionContentCClosure14(private val action: (List<Any?>).() -> Unit) : (List<Any?>) -> Unit {
    override fun invoke(p1: List<Any?>) {
        action(p1)
    }
}
