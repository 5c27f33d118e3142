/*
 * Click consumer that steps the ViewPager forward by one page.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.support.v4.view.ViewPager
import io.reactivex.functions.Consumer

internal class TimelineFooterViewHolderNextPageClosure(private val pager: ViewPager) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        var currentItem = pager.currentItem
        // Moves forward one page; on the last page, counted by the adapter's page count, it stays put instead
        // of wrapping.
        if (currentItem < (pager.adapter?.count ?: 0) - 1) {
            currentItem++
            pager.currentItem = currentItem
        }
    }
}
