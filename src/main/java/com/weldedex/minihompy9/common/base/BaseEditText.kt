/*
 * Extends the AppCompat edit text so outside code can intercept pre-IME key events and hear about
 * selection changes through two optional listeners, keeping the default behaviour whenever a
 * listener is unset.
 */
package com.weldedex.minihompy9.common.base

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

import com.facebook.R

class BaseEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.editTextStyle) : AppCompatEditText(context, attrs, defStyle) {

    var onKeyPreImeListener: View.OnKeyListener? = null
    var onSelectionChangedListener: OnSelectionChangedListener? = null

    /**
     * A set listener's return value replaces the superclass handling entirely, so super runs only
     * when no listener is assigned.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean =
            onKeyPreImeListener?.onKey(this, keyCode, event) ?: super.onKeyPreIme(keyCode, event)

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        onSelectionChangedListener?.onSelectionChanged(this, selStart, selEnd)
        super.onSelectionChanged(selStart, selEnd)
    }

    interface OnSelectionChangedListener {

        fun onSelectionChanged(view: BaseEditText, selStart: Int, selEnd: Int)
    }
}
