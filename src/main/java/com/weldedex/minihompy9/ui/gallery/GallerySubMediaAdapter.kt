/*
 * Feeds a three-column grid of gallery media items to a RecyclerView and forwards item clicks to a
 * Callback. replaceAdapterDataList swaps in a new list and asks content to update. content
 * compares copies of dataList by item id, and its size and entries back getItemCount, getItemId
 * and getItem. Attaching installs the grid layout and spacing, and detaching drops the list and
 * callback.
 */
package com.weldedex.minihompy9.ui.gallery

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.remote.common.vo.GalleryMediaItem
import com.weldedex.minihompy9.ui.common.GridDecoration

class GallerySubMediaAdapter(private var callback: Callback?) : BaseRecyclerViewAdapter<GalleryMediaViewHolder>() {
    private var dataList: ArrayList<GalleryMediaItem>? = ArrayList()

    private val content = bind(object : BaseRecyclerViewContent<GalleryMediaItem>(this) {
        // Copies dataList, so content works from a snapshot rather than the caller's list.
        override val nextList get() = ArrayList(dataList!!)
        // Items with the same id count as the same entry; ids are also the stable ids, so each
        // must be unique.
        override fun areItemsTheSame(oldItem: GalleryMediaItem, newItem: GalleryMediaItem) = oldItem.id == newItem.id
    })

    init {
        setHasStableIds(true)
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        view.let {
            it.layoutManager = GridLayoutManager(it.context, 3)
            it.addItemDecoration(GridDecoration.Builder(it.context)
                    .spanCount(3)
                    .innerSpaceDp(12f)
                    .outerHorizontalDp(12f)
                    .outerTopDp(12f)
                    .build())
        }
    }

    override fun onDetachedFromRecyclerView(view: RecyclerView) {
        super.onDetachedFromRecyclerView(view)
        dataList = null
        // With callback null, later clicks from existing holders do nothing.
        callback = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryMediaViewHolder {
        return GalleryMediaViewHolder(parent, object : ViewHolderClickListener<GalleryMediaItem> {
            override fun onItemClick(item: GalleryMediaItem?) {
                if (item == null) return
                callback?.onMediaItemClick(item)
            }
        })
    }

    override fun onBindViewHolder(holder: GalleryMediaViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bindData(it)
        }
    }

    override fun getItemCount() = content.size

    override fun getItemId(position: Int) = content[position].id

    fun replaceAdapterDataList(dataList: ArrayList<GalleryMediaItem>?) {
        // A null list becomes an empty one, so content shows zero items.
        this.dataList = dataList ?: ArrayList()
        content.requestUpdate()
    }

    fun getItem(position: Int): GalleryMediaItem? {
        // Positions at or past the end give null; for example, size 3 and position 3 give null.
        return if (content.size > position) content[position]
        else null
    }

    fun requestUpdate() {
        content.requestUpdate()
    }
}
