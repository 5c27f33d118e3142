/*
 * Builds a tab's text from its fixed label and the text set on the tab.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.text.Spannable
import android.text.SpannableString

/**
 * Keeps a tab's original label and shows each text set on the tab (its count) after it, e.g.
 * "Ilchon 12". An empty text shows the label alone.
 */
internal class TabSpannableFactory(private val label: CharSequence?) : Spannable.Factory() {
    override fun newSpannable(source: CharSequence?): Spannable {
        // A null label becomes empty, so label null with source "12" gives " 12", leading space
        // included.
        val text = if (source.isNullOrEmpty()) "${label ?: ""}" else "${label ?: ""} $source"
        return SpannableString(text)
    }
}
