/*
 * Holds the home cover's quote in an edit text, and one flag switches it between typing and plain
 * display. Reading the quote gives the field's current text, so it includes anything typed since
 * the last assignment.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * The quote written on the home cover. It can be typed into only while editable (the quote
 * composer); elsewhere it just shows the quote.
 */
class HomeCoverQuoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {

    /**
     * Focus, touch focus and the cursor all follow the flag together. Turning editing off also
     * drops any focus the field holds, so a display-only quote never keeps keyboard input.
     */
    var editable: Boolean = false
        set(value) {
            field = value
            isFocusable = value
            isFocusableInTouchMode = value
            isCursorVisible = value
            if (!value) clearFocus()
        }

    var quote: String?
        get() = text?.toString()
        set(value) = setText(value)

    /**
     * A property's initial value does not run its setter, so this assignment is what actually
     * turns focus and the cursor off at creation.
     */
    init {
        // Not editable until HomeCoverView applies its edit mode.
        editable = false
    }

    fun clearFocused() {
        clearFocus()
    }
}
