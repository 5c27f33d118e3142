/*
 * Shows the child folders of one selected parent folder in a RecyclerView. Rows come from a map of
 * parent id to item list, filled by setData and appendParent, and updateParent picks which list is
 * displayed. Folder rows carry flags converted from the shared editMode and highlightId subjects.
 * The view holders create and delete folders by editing those lists in place, and a drag in edit
 * mode reorders the visible list and reports the order through onSorted. The adapter must be
 * attached before highlight or onCreated scrolls, since attaching sets layoutManager.
 */
package com.weldedex.minihompy9.ui.folder

import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.ViewGroup

import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.px
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult

import io.reactivex.Maybe

class FolderAdapter(
    val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

    /**
     * Assigned only in onAttachedToRecyclerView, so highlight and onCreated throw
     * UninitializedPropertyAccessException if they run before the adapter is attached.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private val viewHolderCallbacks = FolderViewCallbacks()

    private var parentId: String? = null
    /**
     * Keyed by parent folder identity. Each list holds that parent's folder items followed by
     * exactly one Append item, which onCreated and the drag rules rely on staying last.
     */
    private var dataMap: MutableMap<String, MutableList<Item>> = linkedMapOf()
    /**
     * When a parent is shown, this is the same object as its dataMap value, so reference checks
     * against it decide whether an edit needs a notify call.
     */
    private var dataList: MutableList<Item> = mutableListOf()

    private val editMode = WatchSubject(FolderEditMode.DISABLE)
    private val highlightId = WatchSubject("")

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        layoutManager = LinearLayoutManager(recyclerView.context).also {
            recyclerView.layoutManager = it
        }

        ItemDragCallback().let(::ItemTouchHelper).attachToRecyclerView(recyclerView)

        // Each list has a single Append row, so one spare holder of that type is enough.
        recyclerView.recycledViewPool.setMaxRecycledViews(Item.Append.VIEW_TYPE, 1)
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemId(position: Int): Long = dataList[position].id

    override fun getItemViewType(position: Int): Int = dataList[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return when (viewType) {
            Item.Folder.VIEW_TYPE -> FolderViewHolder(parent, viewHolderCallbacks)
            Item.Append.VIEW_TYPE -> FolderAppendViewHolder(parent, viewHolderCallbacks)

            else -> throw IllegalStateException("Unknown viewType=$viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    /**
     * Flattens two levels: for every child of data, each of its own children becomes a key whose
     * list holds that key's children plus an Append item. Nothing is shown until updateParent
     * selects a parent.
     */
    fun setData(data: GetFolderResult?) {
        parentId = null
        dataList.clear()

        dataMap = (data?.childFolderList ?: emptyList())
            .flatMap { it.childFolderList }.associateBy { it.identity }
            .mapValues { entry ->
                entry.value.childFolderList.map { it.createFolderItem() }.toMutableList()
                    .apply { add(entry.value.createAppendItem()) }
            }
            .toMutableMap()

        notifyDataSetChanged()
    }

    fun appendParent(data: GetFolderResult) {
        val parentId = data.identity

        // Replaces any earlier list for this parent with a fresh one.
        dataMap[parentId] = data.childFolderList
            .map { it.createFolderItem() }
            .toMutableList()
            .apply { add(data.createAppendItem()) }

        // The new list is only swapped in when this parent is the one on screen.
        if (this.parentId != parentId) return

        dataList = dataMap[parentId]!!
        notifyDataSetChanged()
    }

    fun updateParent(parentId: String?) {
        this.parentId = parentId

        // A null or unknown parent shows a new empty list.
        val target = parentId?.let { dataMap[parentId] } ?: mutableListOf()
        // Skipping an identical list avoids a needless full refresh.
        if (dataList === target) return

        dataList = target
        notifyDataSetChanged()
    }

    fun updateEditMode(editMode: FolderEditMode) {
        this.editMode.value = editMode
    }

    fun highlight(folderId: String?, scroll: Boolean) {
        highlightId.value = folderId.orEmpty()

        if (scroll && folderId != null) {
            // Only Folder rows match. If the folder isn't in the visible list, the highlight is
            // still set but nothing scrolls.
            val position = dataList.indexOfFirst { it is Item.Folder && it.folderId == folderId }
            if (position < 0) return

            val offset = 33f.px
            layoutManager.scrollToPositionWithOffset(position, offset)
        }
    }

    fun canParentDelete(parentId: String): Boolean {
        // True when the parent is unknown or only its Append item remains.
        return dataMap[parentId]?.none { it is Item.Folder } ?: true
    }

    fun deleteParent(parentId: String) {
        // Neither dataList nor the view changes, so a removed parent that is on screen stays
        // displayed until updateParent runs.
        dataMap.remove(parentId)
    }

    private fun GetFolderResult.createFolderItem(): Item {
        // Editable only in ENABLE mode, and selected while highlightId equals this folder's
        // identity.
        return Item.Folder(
            identity.hashCode().toLong(),
            homeId,
            identity,
            WatchSubject(name), WatchSubject(icon),
            editMode.convert { mode -> mode == FolderEditMode.ENABLE },
            highlightId.convert { highlightId -> identity == highlightId }
        )
    }

    private fun GetFolderResult.createAppendItem(): Item {
        return Item.Append(
            identity.hashCode().toLong(),
            homeId,
            identity,
            editMode.convert { mode -> mode != FolderEditMode.DISABLE }
        )
    }

    interface Callback {

        fun onSelect(data: FolderData)

        fun onSorted(parentId: String, order: List<String>)

        fun onDeleted(folderId: String)

        val fragmentManager: FragmentManager

        fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S>
    }

    /**
     * A single instance is shared by every view holder and routes their events to the adapter's
     * lists or to the outer callback.
     */
    private inner class FolderViewCallbacks : FolderViewHolder.Callback, FolderAppendViewHolder.Callback {

        override fun onSelect(folderId: String, folderName: String) {
            callback.onSelect(FolderData(folderId, folderName))
        }

        override fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S> {
            return callback.dialogPrompts(dialog, param, requestCode)
        }

        override fun onCreated(parentId: String, data: GetFolderResult) {
            val list = dataMap[parentId] ?: return
            // Inserts just before the trailing Append item. For three folders plus Append, the
            // count is 4, so the new folder goes to index 3 and Append moves to 4.
            val position = list.count() - 1
            list.add(position, data.createFolderItem())

            if (list !== dataList) return

            notifyItemInserted(position)
            layoutManager.scrollToPosition(position)
        }

        override fun onDeleted(folderId: String) {
            // Scans every parent's list, removes the first matching folder and stops.
            // callback.onDeleted fires only when a match was found.
            for (item in dataMap.values.asSequence()) {
                val position = item.indexOfFirst { it is Item.Folder && it.folderId == folderId }
                if (position < 0) continue

                item.removeAt(position)

                if (item == dataList) {
                    notifyItemRemoved(position)
                }

                callback.onDeleted(folderId)
                break
            }
        }
    }

    private inner class ItemDragCallback : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled(): Boolean {
            // Long-press dragging is allowed only in ENABLE mode.
            return editMode.value == FolderEditMode.ENABLE
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only Folder rows can be dragged, and only vertically. The Append row gets no flags.
            return if (dataList[viewHolder.adapterPosition] is Item.Folder) {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            } else {
                makeMovementFlags(0, 0)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Refusing moves onto the Append row keeps it last.
            if (dataList[fromPosition] is Item.Append || dataList[toPosition] is Item.Append) return false

            // For example, moving from 0 to 2 in [a, b, c, Append] removes a and reinserts it at
            // 2, giving [b, c, a, Append].
            dataList.add(toPosition, dataList.removeAt(fromPosition))
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) { /* Nothing */ }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Reports only on the return to idle, which happens when a drag ends. It sends the ids
            // of every folder in the visible list in their current order, and nothing is sent when
            // no parent is selected.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) return

            val parentId = parentId ?: return
            val folderIds = dataList.filterIsInstance<Item.Folder>().map { it.folderId }
            callback.onSorted(parentId, folderIds)
        }
    }

    sealed class Item private constructor(val viewType: Int) {

        abstract val id: Long

        data class Folder(
            override val id: Long,
            val homeId: String,
            val folderId: String,
            val folderName: WatchSubject<String>,
            val icon: WatchSubject<Int>,
            val isEditable: ValueSubject<Boolean>,
            val isSelected: ValueSubject<Boolean>
        ) : Item(VIEW_TYPE) {
            companion object {
                val VIEW_TYPE = allocateViewType()
            }
        }

        data class Append(
            override val id: Long,
            override val homeId: String,
            override val parentId: String,
            override val isVisible: ValueSubject<Boolean>
        ) : Item(VIEW_TYPE), FolderAppendViewHolder.Data {
            companion object {
                val VIEW_TYPE = allocateViewType()
            }
        }

        companion object {
            /**
             * Each subclass companion takes the next number from this counter, so Folder and
             * Append get distinct view types.
             */
            private var incrementalViewType = 1

            private fun allocateViewType(): Int {
                return incrementalViewType.also { incrementalViewType++ }
            }
        }
    }
}
