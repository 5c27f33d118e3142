/*
 * Stateless singleton predicate for filtering tag strings.
 */
package com.weldedex.minihompy9.ui.detail.aire


internal object AireDetailAdapterBuildDescriptionEmptyTagClosure : Function1<String, Boolean> {
    override fun invoke(it: String): Boolean {
        // True only for zero length; whitespace counts, so trim beforehand.
        return it.isEmpty()
    }
}
