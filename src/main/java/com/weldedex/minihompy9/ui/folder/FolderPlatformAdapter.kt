/*
 * Shows a folder's child folders as a horizontal row of selectable items and reports taps as
 * FolderData through Callback. setData turns each child folder into an Item, and select drives a
 * single shared selection subject. Each Item holds its own selected flag, derived from that
 * subject, so changing the selection updates every visible row without a rebind. The list is only
 * scrolled after onAttachedToRecyclerView has set up the layout manager.
 */
package com.weldedex.minihompy9.ui.folder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.px
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.folder_platform_item.*

class FolderPlatformAdapter(val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    // region Constructors & View(Holder) Events

    private lateinit var layoutManager: LinearLayoutManager

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)

        // The layout manager is created only here, so select with scroll set to true needs the
        // adapter attached first, or the lateinit property is read before it is set.
        layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        view.layoutManager = layoutManager
    }

    // The holder's own callback gives the id and name, and this wraps them into FolderData for the
    // adapter's Callback.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder = ViewHolder(parent, object : ViewHolder.Callback {
        override fun onSelect(folderId: String, folderName: String) = callback.onSelect(FolderData(folderId, folderName))
    }).bind()

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount() = items.size

    // The id is the hash of the folder identity, computed the same way as in form(), so a folder
    // keeps its id across setData calls.
    override fun getItemId(position: Int) = items[position].id

    // endregion

    // region Properties

    private val items = mutableListOf<Item>()
    // Single source of the current selection; select(null) stores "" here, and every Item compares
    // its identity against this value.
    private val selectedFolderId = WatchSubject("")

    // endregion

    // region Public Methods

    fun setData(data: GetFolderResult?) {
        items.clear()
        // A null result leaves the list empty; only the child folders become items, not the parent
        // folder itself.
        data?.run { items += childFolderList.map { form(it) } }
        notifyDataSetChanged()
    }

    fun select(folderId: String?, scroll: Boolean) {
        // The selection is updated before any scroll check, so highlighting changes even when
        // scroll is false or the id is not in the list.
        selectedFolderId.value = folderId ?: ""

        if (scroll && folderId != null) {
            val position = items.indexOfFirst { it.folderId == folderId }
            // An id that matches no item changes the selection but does not scroll.
            if (position < 0) return
            // Brings the item to the leading edge of the horizontal row, inset by 30 converted
            // through px.
            layoutManager.scrollToPositionWithOffset(position, 30f.px)
        }
    }

    // endregion

    // region Internal Methods

    private fun form(data: GetFolderResult): Item {
        // With items "a" and "b", select("b") makes b's isSelected emit true and a's emit false.
        return Item(data.identity.hashCode().toLong(), data.identity, data.name, selectedFolderId.convert { it == data.identity })
    }

    // endregion

    // region Internal Class

    private data class Item(val id: Long,
                            val folderId: String,
                            val folderName: String,
                            val isSelected: ValueSubject<Boolean>)

    private class ViewHolder(itemView: View, private val callback: Callback) : BaseRecyclerViewHolder(itemView) {
        constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.folder_platform_item, false), callback)

        override fun onDataBind(b: Any?) {
            if (b !is Item) return

            folder_platform_item_name.text = b.folderName

            // The current value is applied right away, and the binding below only handles later
            // changes, using the second element of each emitted pair.
            itemView.isSelected = b.isSelected.value
            bind(b.isSelected)
                    .subscribe { itemView.isSelected = it.second }

            // Taps are throttled through bindThrottling before they reach the callback.
            bindThrottling(itemView.clicks())
                    .subscribe { callback.onSelect(b.folderId, b.folderName) }
        }

        interface Callback {
            fun onSelect(folderId: String, folderName: String)
        }
    }

    // endregion

    interface Callback {
        fun onSelect(data: FolderData)
    }
}
