/*
 * A one-shot layout listener. Once the text view has been laid out and its last line is
 * ellipsized, it cuts the text back and appends " ..." plus the localized "more" string, with that
 * suffix coloured black. If there is no ellipsis it only unregisters itself.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.pelridor.minihompy.R

class TimelineListItemViewHolderSpecialInlinedDoOnLayoutClosure(private val textView: AppCompatTextView): View.OnLayoutChangeListener {
    override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
    ) {
        // Unregistering first stops the text change below, which causes another layout, from
        // running this again.
        v.removeOnLayoutChangeListener(this)
        val layout = textView.layout

        // Replace the ellipsized tail of the last line with a "more" suffix
        if(layout.getEllipsisCount(textView.layout.lineCount - 1) != 0) {
            // Its length includes the four leading characters, e.g. a two-letter word gives a
            // suffix of 6.
            val suffix = " ..." + textView.context.resources.getString(R.string.str_common_more)
            // Keeps the text up to the last line's end minus the suffix length, then trims and
            // appends the suffix; e.g. line end 100 and suffix 6 keep 94 characters.
            val displayText = textView.text.subSequence(0, textView.layout.getLineEnd(textView.lineCount - 1) - suffix.length).toString().trim() + suffix
            val spannable = SpannableStringBuilder(displayText).apply {
                // The span covers only the appended suffix, so the body text keeps its own colour.
                setSpan(ForegroundColorSpan(Color.BLACK), displayText.length - suffix.length, displayText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            textView.text = spannable
        }
    }
}
