/*
 * When invoked, applies the gone() helper from the util package to the held view.
 */
package com.weldedex.minihompy9.ui.common

import android.view.View

import com.weldedex.minihompy9.common.util.gone

class ViewGoneAction(
    private val view: View
) : Function0<Unit> {
    override fun invoke() {
        hideView()
    }

    private fun hideView() {
        view.gone()
    }
}
