/*
 * Shows a post's tags as a wrapping list of chips and reports a tapped tag to the Callback.
 * setData replaces the backing list and asks the shared content object to update. getItemCount,
 * getItemId and onBindViewHolder all read through that content object, not the raw list. Attaching
 * the adapter to a RecyclerView also replaces that view's layout manager and adds a divider
 * decoration.
 */
package com.weldedex.minihompy9.ui.detail.common

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.setSpannable
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.detail_description_tag_item.*

class DetailTagAdapter(private val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

    private val items = mutableListOf<String>()
    // Item identity is plain string equality, so a tag present in both the old and new lists
    // counts as the same item.
    private val content = object : BaseRecyclerViewContent<String>(this) {
        override val nextList get() = items

        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    interface Callback {
        fun goToPostList(context: Context, tag: String)
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        // FlexboxLayoutManager wraps tags onto a new line as each row fills; FLEX_START aligns
        // each item to the top of its line.
        view.layoutManager = FlexboxLayoutManager(view.context).apply {
            alignItems = AlignItems.FLEX_START
        }
        view.addItemDecoration(
            FlexboxItemDecoration(view.context).apply {
                setDrawable(ContextCompat.getDrawable(view.context, R.drawable.detail_info_tag_divider))
                // BOTH draws the divider drawable between items in a row and between wrapped
                // lines.
                setOrientation(FlexboxItemDecoration.BOTH)
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return TagViewHolder(parent, callback)
    }

    override fun getItemCount() = content.size
    // Ids come from the tag's hashCode, so equal tags get equal ids.
    override fun getItemId(position: Int) = content[position].hashCode().toLong()
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) = holder.bindData(content[position])

    // The list is cleared and refilled in place, because content reads items through nextList when
    // the update runs.
    fun setData(newData: List<String>) {
        items.clear()
        items.addAll(newData)
        content.requestUpdate()
    }

    private class TagViewHolder private constructor(itemView: View, private val callback: Callback) : BaseRecyclerViewHolder(itemView) {
        constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.detail_description_tag_item, false), callback)

        init {
            // Installs the '#' prefix once per holder, while onDataBind sets the bare tag:
            // "kotlin" is shown as "#kotlin", but the callback still gets "kotlin".
            detail_description_tag_text.setSpannable { SpannableString("#$it") }
        }

        override fun onDataBind(data: Any?) {
            // Data that is not a String is ignored, leaving the holder's previous text.
            val tag = data as? String ?: return
            detail_description_tag_text.text = tag
            // Clicks pass through bindThrottling before calling back with the holder's context and
            // the unprefixed tag.
            itemView.clicks()
                .bindThrottling()
                .subscribe { callback.goToPostList(context, tag) }
        }
    }
}
