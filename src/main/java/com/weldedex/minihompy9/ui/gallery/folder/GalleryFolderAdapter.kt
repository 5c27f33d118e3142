/*
 * Shows the gallery folders as a three-column grid, using the list read once from the callback
 * when the adapter is built. A later notifyDataSetChanged redraws from that same list reference. A
 * click on a cell goes back to the callback's onFolderItemClick. Each cell's stable id is its
 * folder's bucketId. Detaching from a RecyclerView drops both the list and the callback. After
 * that the count is zero and clicks do nothing.
 */
package com.weldedex.minihompy9.ui.gallery.folder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.remote.common.vo.GalleryFolderItem
import com.weldedex.minihompy9.ui.common.GridDecoration
import com.weldedex.minihompy9.ui.gallery.Callback
import com.weldedex.minihompy9.ui.gallery.ViewHolderClickListener

class GalleryFolderAdapter(callback: Callback?) : BaseRecyclerViewAdapter<GalleryFolderViewHolder>() {
    private var callback = callback

    private var folderItems: ArrayList<GalleryFolderItem>? = null

    init {
        folderItems = callback?.getFolderList()

        // Stable ids let the RecyclerView keep cells matched to folders across
        // notifyDataSetChanged; getItemId supplies them from bucketId.
        setHasStableIds(true)
    }
    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        view.layoutManager = (GridLayoutManager(view.context, 3))
        view.addItemDecoration(
            GridDecoration.Builder(view.context)
                .spanCount(3)
                .innerSpaceDp(12F)
                .outerHorizontalDp(12F)
                .outerTopDp(12F)
                .build()
        )
    }

    override fun onDetachedFromRecyclerView(view: RecyclerView) {
        super.onDetachedFromRecyclerView(view)
        folderItems = null
        callback = null
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryFolderViewHolder {
        return GalleryFolderViewHolder(parent, object: ViewHolderClickListener<GalleryFolderItem?> {
            override fun onItemClick(item: GalleryFolderItem?) {
                // A holder clicked before any bind reports null, which is ignored here.
                item?.let {
                    callback?.onFolderItemClick(it)
                }
            }
        })
    }
    override fun onBindViewHolder(holder: GalleryFolderViewHolder, position: Int) {
        getItem(position)?.let { holder.bindData(it) }
    }


    override fun getItemCount(): Int {
        return (folderItems?.size ?: 0)
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // A position with no item, such as 5 when only 3 folders exist, throws instead of
        // returning an id.
        item?.run {
            return item.bucketId.toLong()
        } ?: throw NullPointerException()
    }

    fun getItem(position: Int): GalleryFolderItem? {
        // After detach the count is 0, so any position from 0 up returns null before the list
        // would be touched.
        return if (itemCount > position) folderItems!![position] else null
    }
}
