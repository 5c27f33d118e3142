/*
 * Unwraps a list of composed post parts into their detail post parts when called, throwing if any
 * element is not a Detail.
 */
package com.weldedex.minihompy9.noti.register

import com.weldedex.minihompy9.ui.compose.vm.ComposePostPart
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart
import java.util.concurrent.Callable

class CollectDetailsCallable(private val parts: List<*>) : Callable<List<DetailPostPart>> {

    override fun call(): List<DetailPostPart> {
        val details = parts.filterIsInstance<ComposePostPart.Detail>()
        // For example, 5 parts of which 3 are Details gives 2, and the call throws.
        val problemCount = parts.size - details.size
        if (problemCount > 0) throw IllegalStateException("$problemCount parts have problems")
        return details.map { it.actual }
    }
}
