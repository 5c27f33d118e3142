/*
 * Binds the description row of a compose post. The auth text, the date text and the visibility of
 * the whole layout each start from an item subject's current value. Each then follows that
 * subject's stream through a small consumer that writes the second element of every emitted pair.
 * Throttled taps on the auth or date text are passed to the callback's onAuthModify or
 * onDateModify. The row writes nothing back to the item, so new text appears only when the item's
 * streams emit.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.compose_description_item.*

class ComposeDescriptionViewHolder private constructor(itemView: View, private val callback: ComposePostAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {
    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback) : this(parent.inflate(R.layout.compose_description_item, false), callback)

    // The results of the subscribe calls below are not kept, and the lint warning about that is
    // suppressed.
    @SuppressLint("CheckResult")
    override fun onDataBind(b: Any?) {
        // Only Description items are bound; any other type leaves the row as it was.
        if (b !is ComposePostItem.Description) return

        // 공개 범위
        compose_description_auth.run {
            // Setting the text from the current value first keeps the view correct before the
            // stream emits; later pairs replace it.
            text = b.auth.value
            bind(b.auth)
                    .subscribe(DescriptionAuthConsumer(this))

            // A tap only notifies the callback; the new auth text must come back through b.auth.
            bindThrottling(RxView.clicks(this).map(VoidToUnit))
                    .subscribe { callback.onAuthModify() }
        }

        // 날짜
        compose_description_date.run {
            // Same pattern as auth: show the current date first, then let DescriptionDateConsumer
            // apply later values.
            text = b.date.value
            bind(b.date)
                    .subscribe(DescriptionDateConsumer(this))

            bindThrottling(RxView.clicks(this).map(VoidToUnit))
                    .subscribe { callback.onDateModify() }
        }

        // 표시 여부
        compose_description_layout.run {
            // Hides or shows the whole layout, both views included, from the current flag and then
            // from each later pair.
            isVisible = b.visible.value
            bind(b.visible)
                    .subscribe(DescriptionVisibleConsumer(this))
        }
    }

    // Shows the second String of each auth pair and ignores the first.
    private class DescriptionAuthConsumer(private val view: AppCompatTextView) : Consumer<Pair<String, String>> {
        override fun accept(t: Pair<String, String>) {
            showAuth(t)
        }

        fun showAuth(pair: Pair<String, String>) {
            view.text = pair.second
        }
    }

    // Shows the second String of each date pair and ignores the first.
    private class DescriptionDateConsumer(private val view: AppCompatTextView) : Consumer<Pair<String, String>> {
        override fun accept(t: Pair<String, String>) {
            showDate(t)
        }

        fun showDate(pair: Pair<String, String>) {
            view.text = pair.second
        }
    }

    // Applies the second Boolean of each pair to the layout's visibility; false hides the entire
    // description row.
    private class DescriptionVisibleConsumer(private val view: ConstraintLayout) : Consumer<Pair<Boolean, Boolean>> {
        override fun accept(t: Pair<Boolean, Boolean>) {
            applyVisibility(t)
        }

        fun applyVisibility(pair: Pair<Boolean, Boolean>) {
            view.isVisible = pair.second
        }
    }
}
