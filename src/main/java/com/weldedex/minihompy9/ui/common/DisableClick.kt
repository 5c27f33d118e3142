/*
 * When invoked, marks the display's image view as not clickable; repeated calls leave it
 * unclickable.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.Display

class DisableClick(
    private val display: Display
) : Function0<Unit> {
    override fun invoke() {
        disableClick()
    }

    private fun disableClick() {
        display.imageView.isClickable = false
    }
}
