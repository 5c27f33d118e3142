/*
 * Builds spannable text from the stored label, a space, and the source text, with the source
 * coloured by a fixed ARGB value.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

// Prefixes the label and colours the appended text.
class ReplyCountSpannableFactory : Spannable.Factory {
    private val label: String

    constructor(label: String) {
        this.label = label
    }

    override fun newSpannable(source: CharSequence?): Spannable {
        val builder = SpannableStringBuilder()
        builder.append("$label ")

        val labelColor = 0xFFFC7507
        // The start is taken after the label and its space. For the label "Replies" and the source
        // "5", only index 8 to 9 is coloured.
        val start = builder.length
        builder.append(source)
        // toInt keeps the ARGB bits of the Long literal. INCLUSIVE_EXCLUSIVE extends the colour to
        // text inserted at the span's start.
        builder.setSpan(ForegroundColorSpan(labelColor.toInt()), start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return SpannableString(builder)
    }
}
