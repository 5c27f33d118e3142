/*
 * Strips leading and trailing whitespace, so "  hi " becomes "hi".
 */
package com.weldedex.minihompy9.ui.detail.aire


internal object AireDetailAdapterBuildDescriptionClosure : Function1<String, String> {
    override fun invoke(it: String): String {
        return it.trim()
    }
}
