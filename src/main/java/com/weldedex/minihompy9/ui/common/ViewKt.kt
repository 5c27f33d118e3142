package com.weldedex.minihompy9.ui.common

import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.util.buildSpannableFactory

fun TextView.setHtml(rawHtml: String = this.text.toString()) {
    // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices fall back to the deprecated
    // single-argument overload.
    this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(rawHtml, Html.FROM_HTML_MODE_COMPACT)
    else
        @Suppress("DEPRECATION") Html.fromHtml(rawHtml)
}

/**
 * Returns null when the tab has no custom view or its text1 child is not a TextView.
 */
fun TabLayout.Tab.textView(): TextView? = customView?.findViewById<View>(android.R.id.text1) as? TextView

fun SwipeRefreshLayout.loadSchemeColors() {
    val colors = this.resources.getIntArray(R.array.swiperefresh_colors)
    // The colour array must hold at least four entries; fewer throws an index error, and any
    // beyond the fourth are ignored.
    this.setColorSchemeColors(colors[0], colors[1], colors[2], colors[3])
}

/** Call form of screens that pass the layout instead of calling on it. */
@JvmName("loadSchemeColorsOf")
fun loadSchemeColors(view: SwipeRefreshLayout) = view.loadSchemeColors()

fun RecyclerView.addGridDecoration(action: GridDecoration.Builder.() -> Unit) {
    val builder = GridDecoration.Builder(context)
    builder.action()
    this.addItemDecoration(builder.build())
}

fun TextView.buildSpannable(builderAction: (builder: SpannableStringBuilder, text: CharSequence) -> Unit) {
    this.setSpannableFactory(buildSpannableFactory { builderAction(this, it ?: "") })
}

/**
 * Every text set on this view from now on is shown as transform's result. The current text (a
 * layout label, which callers read beforehand) stays as it is; it is set again as a spannable
 * first, so later plain setText calls go through the factory.
 */
fun TextView.setSpannable(transform: (CharSequence) -> CharSequence) {
    setText(text, TextView.BufferType.SPANNABLE)
    setSpannableFactory(object : Spannable.Factory() {
        override fun newSpannable(source: CharSequence?): Spannable =
            transform(source ?: "").let { it as? Spannable ?: SpannableString(it) }
    })
}
