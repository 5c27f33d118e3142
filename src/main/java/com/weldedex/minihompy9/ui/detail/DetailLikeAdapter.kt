/*
 * Shows a horizontal strip of profile thumbnails for a detail item's likes and opens a user's home
 * when a thumbnail is tapped. setData replaces the section's bodies in one atomic update, and the
 * section's visual adds a Head item ahead of them. Each update then scrolls back to position 0.
 * Rows are built by view type: a Head becomes a zero-sized spacer, and each Body becomes a
 * thumbnail holder that passes throttled clicks to the Callback. The layout manager is only
 * created in onAttachedToRecyclerView, so the adapter must be attached before any update.
 */
package com.weldedex.minihompy9.ui.detail

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.detail.vm.DetailLikeModel
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.detail_reaction_like_item.*

class DetailLikeAdapter(
    private val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    interface Callback {
        fun onHomeEnter(context: Context, data: DetailLikeModel)
    }

    // Items match by id alone, so the diff treats a body with the same derived id as the same row
    // even if other fields change.
    private val content = bind(
        object : SectionContent<Item>(this) {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.id == newItem.id
            }
        }
    )

    private val section: Section<Item, Item.Body> = content.makeSection<Item.Body>().apply {
        visual { SectionVisual(Item.Head(), null, null) }
        // Reads the lateinit layoutManager, so an update that arrives before attachment throws
        // UninitializedPropertyAccessException.
        onUpdated { _, _ -> layoutManager.scrollToPosition(0) }
    }

    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)

        // Horizontal list whose canScrollHorizontally returns false, so the user cannot drag the
        // strip.
        layoutManager = object : LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally() = false
        }
        view.layoutManager = layoutManager

        // Keeps one spare spacer and up to ten spare thumbnail holders in the pool.
        view.recycledViewPool.apply {
            setMaxRecycledViews(Item.Head.VIEW_TYPE, 1)
            setMaxRecycledViews(Item.Body.VIEW_TYPE, 10)
        }
    }

    override fun getItemCount() = content.size

    override fun getItemId(position: Int) = content[position].id

    override fun getItemViewType(position: Int) = content[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
        = when (viewType) {
            Item.Head.VIEW_TYPE -> SpacerViewHolder(parent)
            Item.Body.VIEW_TYPE -> BodyViewHolder(parent, callback)
            else -> throw IllegalStateException("Unknown viewType $viewType")
        }


    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) = holder.bindData(content[position])

    // Clearing and adding inside one atomic block produces a single update, and so a single scroll
    // to the start, rather than one for each change.
    fun setData(newData: List<DetailLikeModel>) {
        section.atomic {
            clear()
            addAll(newData.map { item -> Item.Body(item) })
        }
    }

    // Empty zero-sized view used as the section's head
    private class SpacerViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
        constructor(parent: ViewGroup) : this(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(0, 0)
        })
    }

    private class BodyViewHolder private constructor(itemView: View, private val callback: Callback) : BaseRecyclerViewHolder(itemView) {
        constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.detail_reaction_like_item, false), callback)

        override fun onDataBind(data: Any?) {
            // Any data that is not a Body is ignored, and the holder keeps its previous image.
            val body = data as? Item.Body ?: return
            val item = body.data
            val thumbUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(item.thumb)
            detail_reaction_like_thumb.loadProfileImage(thumbUrl, R.drawable.thumb_basic)
            detail_reaction_like_thumb.clicks()
                .bindThrottling()
                .subscribe {
                    callback.onHomeEnter(context, item)
                }
        }

        /**
         * Clears the thumbnail so a reused holder does not show the previous user's image.
         */
        override fun onRecycle() {
            detail_reaction_like_thumb.clear()
        }
    }

    // Each subclass takes the next counter value when its companion is first initialised, so Head
    // and Body get distinct view types, for example 1 for whichever is touched first and 2 for the
    // other.
    sealed class Item private constructor(val viewType: Int, open val id: Long) {
        companion object {
            private var incrementalViewType = 1
            private fun nextViewType() = incrementalViewType.also { incrementalViewType += 1 }
        }

        class Head : Item(VIEW_TYPE, 0) {
            companion object {
                private val viewType = nextViewType()

                val VIEW_TYPE get() = viewType
            }
        }

        /**
         * The id is the model id's hash code widened to Long, and a null model id becomes -1.
         */
        data class Body(val data: DetailLikeModel) : Item(VIEW_TYPE, data.id?.hashCode()?.toLong() ?: -1L) {
            companion object {
                private val viewType = nextViewType()

                val VIEW_TYPE get() = viewType
            }
        }
    }
}
