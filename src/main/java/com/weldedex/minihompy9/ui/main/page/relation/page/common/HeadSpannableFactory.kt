/*
 * Turns text assigned to a TextView into the fixed label, a space, and then that text coloured
 * with one opaque ARGB colour.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

class HeadSpannableFactory(private val label: String) : Spannable.Factory() {
    override fun newSpannable(source: CharSequence?): Spannable {
        val builder = SpannableStringBuilder()
        builder.append("${this.label} ")
        val span = ForegroundColorSpan(0xFFF1740E.toInt())
        // E.g. label "Friends", source "12": the span covers 8..10, only the digits.
        val spanStart = builder.length
        builder.append(source)
        builder.setSpan(span, spanStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannableString(builder)
    }
}
