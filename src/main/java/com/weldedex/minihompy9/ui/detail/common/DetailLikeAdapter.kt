/*
 * Shows a row of profile thumbnails and reports a click on one through Callback.goToHome. setData
 * wraps each Data in Item.Body and swaps the section's contents inside one atomic block, and the
 * section's visual is built around an Item.Head. Views are chosen by item type: Head gets an empty
 * zero-size holder and Body gets an inflated thumbnail holder. The layout manager is created only
 * in onAttachedToRecyclerView, and the ranged callback uses it to scroll back to the start.
 */
package com.weldedex.minihompy9.ui.detail.common

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.detail_reaction_like_item.*

class DetailLikeAdapter(
    private val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

    // Items count as the same when their derived ids match, so two Data with equal id strings are
    // treated as one item.
    private val content = bind(object : SectionContent<Item>(this) {
        override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.id == newItem.id
    })

    private val section = content.makeSection<Item.Body>().apply {
        visual { SectionVisual<Item>(Item.Head(), null, null) }
        // Returns the row to position 0 through the layout manager made on attach.
        ranged { _ -> layoutManager.scrollToPosition(0) }
    }

    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)

        val context = view.context
        // Lays items out horizontally, but canScrollHorizontally returning false stops the user
        // from dragging the row.
        layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            override fun canScrollHorizontally() = false
        }
        view.layoutManager = layoutManager

        // Keeps at most one spare head view and ten spare thumbnail views in the pool.
        view.recycledViewPool.setMaxRecycledViews(VIEW_HEAD, 1)
        view.recycledViewPool.setMaxRecycledViews(VIEW_BODY, 10)
    }

    override fun getItemViewType(position: Int) = when (content[position]) {
        is Item.Head -> VIEW_HEAD
        is Item.Body -> VIEW_BODY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder = when (viewType) {
        VIEW_HEAD -> HeadViewHolder(parent)
        VIEW_BODY -> BodyViewHolder(parent, callback)
        else -> error("Unknown viewType $viewType")
    }

    override fun getItemCount() = content.size

    override fun getItemId(position: Int) = content[position].id

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    // Replaces all current body items, so an empty list leaves the section without bodies.
    fun setData(newData: List<Data>) {
        section.atomic {
            clear()
            addAll(newData.map { Item.Body(it) })
        }
    }

    private class HeadViewHolder private constructor(
        itemView: View
    ) : BaseRecyclerViewHolder(itemView) {

        /**
         * A bare View with 0 by 0 layout params, so the head item takes no space.
         */
        constructor(parent: ViewGroup) : this(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(0, 0)
        })
    }

    private class BodyViewHolder private constructor(
        itemView: View,
        private val callback: Callback
    ) : BaseRecyclerViewHolder(itemView) {

        constructor(parent: ViewGroup, callback: Callback) : this(
            itemView = parent.inflate(R.layout.detail_reaction_like_item, false),
            callback = callback
        )

        override fun onDataBind(data: Any?) {
            // Data of any other type is ignored and leaves the view as it was.
            if (data !is Item.Body) return

            val data = data.data
            val thumb = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(data.thumb)
            detail_reaction_like_thumb.loadProfileImage(thumb, R.drawable.thumb_basic)

            // Each click goes through bindThrottling before calling goToHome with this view's
            // context and the bound Data.
            detail_reaction_like_thumb
                .clicks()
                .bindThrottling()
                .subscribe { callback.goToHome(context, data) }
        }

        /**
         * Clears the thumbnail so a reused view does not show the previous image.
         */
        override fun onRecycle() {
            detail_reaction_like_thumb.clear()
        }
    }

    interface Callback {
        fun goToHome(context: Context, data: Data)
    }

    data class Data(
        val id: String?,
        val thumb: String?
    )

    companion object {
        private const val VIEW_HEAD = 0
        private const val VIEW_BODY = 1
    }

    sealed class Item(open val id: Long) {
        class Head : Item(0L)
        /**
         * The id is the hash of the id string widened to Long, or -1 when it is null, so every
         * Body with a null id gets -1.
         */
        data class Body(val data: Data) : Item(data.id?.hashCode()?.toLong() ?: -1L)
    }
}
