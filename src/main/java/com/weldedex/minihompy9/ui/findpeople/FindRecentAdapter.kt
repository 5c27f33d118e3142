/*
 * Shows a vertical list of strings, each row with a select button and a remove button, and passes
 * taps to the owner's Callback. setData replaces the whole list. A remove tap first deletes every
 * matching entry from the adapter's own list and then calls the owner's onRemove, so the owner
 * need not call setData to update the rows.
 */
package com.weldedex.minihompy9.ui.findpeople

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.find_recent_item.*

class FindRecentAdapter(
        private val context: Context,
        private val callback: Callback
): BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    interface Callback {
        fun onSelect(data: String)
        fun onRemove(data: String)
    }

    // The list is read by position in onBindViewHolder and getItemId; it may hold duplicates.
    private val items = mutableListOf<String>()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaces any layout manager set on the RecyclerView beforehand with a vertical
        // LinearLayoutManager.
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
    ): BaseRecyclerViewHolder {
        // Each holder gets a wrapper callback so that a removal updates this adapter first;
        // selection goes straight to the owner.
        return FindRecentAdapter.ItemViewHolder(
                parent,
                object : Callback {
                    override fun onSelect(data: String) {
                        callback.onSelect(data)
                    }

                    override fun onRemove(data: String) {
                        remove(data)
                        callback.onRemove(data)
                    }
                }
        )
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount(): Int = items.size

    // Equal strings get equal ids, because the id comes from the string's hash code.
    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    fun setData(recents: List<String>) {
        items.clear()
        items.addAll(recents)

        notifyDataSetChanged()
    }

    // Removes every occurrence; for example, with [a, b, a] and recent a, indices [0, 2] are
    // reversed to [2, 0], so removeAt(2) and then removeAt(0) leave [b], with one removal notice
    // each.
    fun remove(recent: String) {
        // Remove from the back so earlier indices stay valid
        items.asSequence().withIndex()
                .filter { it.value == recent }
                .map { it.index }
                .toList().asReversed().forEach {
                    items.removeAt(it)
                    notifyItemRemoved(it)
                }
    }

    private class ItemViewHolder private constructor(
            itemView: View, private val callback: Callback
    ): BaseRecyclerViewHolder(itemView) {
        /**
         * Inflates the row layout from the parent; the private primary constructor takes the
         * finished view.
         */
        constructor(
                parent: ViewGroup, callback: Callback
        ): this(parent.inflate(R.layout.find_recent_item, false), callback)

        override fun onDataBind(data: Any?) {
            // Data that is not a String leaves the row unbound.
            val item = data as? String ?: return

            // Title
            find_recent_item_text.run {
                text = item
            }

            // Main button
            find_recent_item_btn.run {
                clicks()
                        .bindThrottling()
                        .subscribe {
                            callback.onSelect(item)
                        }
            }

            // Remove button
            find_recent_item_remove_btn.run {
                clicks()
                        .bindThrottling()
                        .subscribe {
                            // Goes to the adapter's wrapper callback, which drops the item from
                            // the list before it tells the owner.
                            callback.onRemove(item)
                        }
            }
        }
    }
}
