/*
 * A one-shot layout listener: when the text view's last line is ellipsized, it rewrites the text
 * to end in " ..." plus a black "more" label.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.pelridor.minihompy.R

class EllipsisSuffixListener(private val textView: AppCompatTextView)
    : View.OnLayoutChangeListener {
    override fun onLayoutChange(
            view: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself first stops the text change below from firing it again.
        view.removeOnLayoutChangeListener(this@EllipsisSuffixListener)

        if (textView.layout.getEllipsisCount(textView.layout.lineCount - 1) != 0) {
            val suffix = " ..." + textView.context.resources.getString(R.string.str_common_more)
            // The text is cut at the last line's end minus the suffix length, so the suffix takes
            // that room.
            textView.text = SpannableStringBuilder(
                    "${textView.text.subSequence(0, textView.layout.getLineEnd(textView.lineCount - 1) - suffix.length).toString().trim()}$suffix").apply {
                setSpan(ForegroundColorSpan(Color.BLACK), this.length - suffix.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
