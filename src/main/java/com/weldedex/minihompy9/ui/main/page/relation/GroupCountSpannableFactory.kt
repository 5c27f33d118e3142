/*
 * Formats the count into the text and colours the part where the count appears.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

/**
 * Shows the group count inside the format text (e.g. "Groups %s"), the count coloured like the
 * page heads.
 */
internal class GroupCountSpannableFactory(private val textFormat: String) : Spannable.Factory() {
    override fun newSpannable(source: CharSequence?): Spannable {
        // A null source formats as an empty count and gets no colour.
        val count = source?.toString() ?: ""
        val text = String.format(textFormat, count)
        val builder = SpannableStringBuilder(text)
        // Takes the last occurrence of the count. For example, format "Groups %s" with "12" gives
        // "Groups 12", and indices 7 to 9 are coloured.
        val start = text.lastIndexOf(count)
        if (count.isNotEmpty() && start >= 0) {
            builder.setSpan(ForegroundColorSpan(0xFFF1740E.toInt()), start, start + count.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Returns an immutable SpannableString copy of the built text.
        return SpannableString(builder)
    }
}
