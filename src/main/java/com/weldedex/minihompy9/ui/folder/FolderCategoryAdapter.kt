/*
 * Shows the category rows of one platform at a time. setData turns the folder tree into dataMap,
 * which maps each platform identity to its Folder rows plus one trailing Append row. updateParent
 * points dataList at one of those lists, so edits to a map list reach the screen only when that
 * list is the one shown. Every row takes its edit, selection and shrink flags from the shared
 * editMode and selectedId subjects, so one setValue updates all rows. Row callbacks create, delete
 * and reorder entries in the map and notify only for the shown list.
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

/**
 * The middle column of [FolderActivity]: the categories of the selected platform, each list ending
 * with an Append row. Works like [FolderAdapter] one level up.
 */
class FolderCategoryAdapter(
    val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

    /**
     * Created in onAttachedToRecyclerView; select with scrolling needs it, so it must not run
     * before the adapter is attached.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * One instance serves both row types, so each holder reaches this adapter's map and host
     * callback through it.
     */
    private val viewHolderCallbacks = CategoryViewCallbacks()

    /**
     * Identity of the platform shown, set by updateParent and cleared by setData; a finished drag
     * is reported only while it is set.
     */
    private var parentId: String? = null
    /**
     * Insertion ordered. Each value is the very list that dataList points to once that platform is
     * shown, and the identity checks below rely on that.
     */
    private var dataMap: MutableMap<String, MutableList<Item>> = linkedMapOf()
    /**
     * The shown rows. After setData this is an emptied list until updateParent picks a platform.
     */
    private var dataList: MutableList<Item> = mutableListOf()

    /**
     * Read directly by the drag checks and mapped into every row's edit and append flags.
     */
    private val editMode = WatchSubject(FolderEditMode.DISABLE)
    /**
     * An empty string means nothing is selected; each row compares its own identity with this
     * value.
     */
    private val selectedId = WatchSubject("")

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        layoutManager = LinearLayoutManager(recyclerView.context).also {
            recyclerView.layoutManager = it
        }

        // Drag to reorder; ItemDragCallback decides which rows may move and when.
        ItemDragCallback().let(::ItemTouchHelper).attachToRecyclerView(recyclerView)

        // Each list holds a single Append row, so the pool keeps at most one spare of that type.
        recyclerView.recycledViewPool.setMaxRecycledViews(Item.Append.VIEW_TYPE, 1)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Ids are identity hash codes, built in createFolderItem and createAppendItem.
     */
    override fun getItemId(position: Int): Long = dataList[position].id

    override fun getItemViewType(position: Int): Int = dataList[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // Any view type other than the two allocated in Item throws.
        return when (viewType) {
            Item.Folder.VIEW_TYPE -> FolderCategoryViewHolder(parent, viewHolderCallbacks)
            Item.Append.VIEW_TYPE -> FolderAppendViewHolder(parent, viewHolderCallbacks)

            else -> throw IllegalStateException("Unknown viewType=$viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    /**
     * Null data gives an empty map. Example: a root with platforms A (categories c1, c2) and B
     * (none) yields A → [c1, c2, Append A] and B → [Append B].
     */
    fun setData(data: GetFolderResult?) {
        // Clears the list currently shown in place and forgets the shown platform, so nothing is
        // shown until updateParent runs again.
        parentId = null
        dataList.clear()

        // Each platform (child of the root) maps to its categories plus one trailing Append item.
        dataMap = (data?.childFolderList ?: emptyList())
            .associateBy { it.identity }
            .mapValues { entry ->
                entry.value.childFolderList.map { it.createFolderItem() }.toMutableList()
                    .apply { add(entry.value.createAppendItem()) }
            }
            .toMutableMap()

        notifyDataSetChanged()
    }

    fun updateParent(parentId: String?) {
        this.parentId = parentId

        // A null or unknown id yields a fresh empty list that never matches the shown one, so it
        // always notifies; picking the platform already shown returns without notifying.
        val target = parentId?.let { dataMap[parentId] } ?: mutableListOf()
        if (dataList === target) return

        dataList = target
        notifyDataSetChanged()
    }

    fun updateEditMode(editMode: FolderEditMode) {
        this.editMode.setValue(editMode)
    }

    /**
     * selectedId changes even when the id is not in the shown list, so the selection can point at
     * another platform's row.
     */
    fun select(folderId: String?, scroll: Boolean) {
        // An empty string stands for no selection.
        selectedId.setValue(folderId.orEmpty())

        if (scroll && folderId != null) {
            val position = dataList.indexOfFirst { it is Item.Folder && it.folderId == folderId }
            // Scrolling is skipped silently when the folder is not among the shown rows.
            if (position < 0) return

            // Places the row below the top edge, offset by 33f converted with px.
            layoutManager.scrollToPositionWithOffset(position, 33f.px)
        }
    }

    /**
     * Each row gets its own name and icon subjects, but its flags are views of the shared editMode
     * and selectedId, so they follow every later setValue.
     */
    private fun GetFolderResult.createFolderItem(): Item {
        return Item.Folder(
            identity.hashCode().toLong(),
            homeId,
            identity,
            WatchSubject(name), WatchSubject(icon),
            editMode.convert { mode -> mode == FolderEditMode.ENABLE },
            selectedId.convert { selectedId -> identity == selectedId },
            // A selected category narrows the column, so every row shows its shrunk spacing.
            selectedId.convert { selectedId -> selectedId.isNotEmpty() }
        )
    }

    /**
     * parentId is the platform's identity, which the append row sends with its create prompt;
     * onCreated later looks up dataMap by the parentId that the prompt returns.
     */
    private fun GetFolderResult.createAppendItem(): Item {
        return Item.Append(
            identity.hashCode().toLong(),
            homeId,
            identity,
            // APPEND_ONLY lets new categories be added without the other edit controls.
            editMode.convert { mode -> mode != FolderEditMode.DISABLE }
        )
    }

    /**
     * onCreated, onSorted and onDeleted are called only after the adapter's own lists already
     * reflect the change.
     */
    interface Callback {

        fun onSelect(data: FolderData)

        fun onCreated(data: GetFolderResult)

        fun onSorted(parentId: String, order: List<String>)

        fun onDeleted(folderId: String)

        fun canDelete(folderId: String): Boolean

        val fragmentManager: FragmentManager

        fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S>
    }

    /**
     * Adapts row callbacks to the host. Select, the delete check and prompts pass straight
     * through, while create and delete also edit dataMap.
     */
    private inner class CategoryViewCallbacks : FolderCategoryViewHolder.Callback, FolderAppendViewHolder.Callback {

        override fun onSelect(folderId: String, folderName: String) {
            callback.onSelect(FolderData(folderId, folderName))
        }

        override fun canDelete(folderId: String): Boolean = callback.canDelete(folderId)

        override fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S> {
            return callback.dialogPrompts(dialog, param, requestCode)
        }

        override fun onCreated(parentId: String, data: GetFolderResult) {
            // If the parent is not in dataMap, the new folder is dropped and the host is not told.
            val list = dataMap[parentId] ?: return
            // The new category goes just before the trailing Append item.
            val position = list.count() - 1
            // Example: [c1, c2, Append] has count 3, so position 2 gives [c1, c2, new, Append].
            list.add(position, data.createFolderItem())

            // The folder column learns the new category as an (empty) parent.
            callback.onCreated(data)

            // The list of a platform that is not shown changes silently and appears once
            // updateParent selects it.
            if (list !== dataList) return

            notifyItemInserted(position)
            layoutManager.scrollToPosition(position)
        }

        /**
         * Searches every platform, since the id alone does not say which list holds it. Only the
         * first match is removed and the host is told once; if no list holds the id, nothing
         * happens.
         */
        override fun onDeleted(folderId: String) {
            for (item in dataMap.values.asSequence()) {
                val position = item.indexOfFirst { it is Item.Folder && it.folderId == folderId }
                if (position < 0) continue

                item.removeAt(position)

                // Only the shown list gets a removal notice; other lists change silently.
                if (item === dataList) {
                    notifyItemRemoved(position)
                }

                callback.onDeleted(folderId)
                break
            }
        }
    }

    private inner class ItemDragCallback : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled(): Boolean {
            // Read at each long press, so switching edit mode takes effect without reattaching the
            // helper.
            return editMode.value == FolderEditMode.ENABLE
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only Folder rows can be picked up; the Append row stays fixed.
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
            // Dropping onto the Append row is refused too, so it always stays last.
            if (dataList[fromPosition] is Item.Append || dataList[toPosition] is Item.Append) return false

            // Example: moving index 0 to 2 turns [a, b, c, Append] into [b, c, a, Append].
            dataList.add(toPosition, dataList.removeAt(fromPosition))
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        /**
         * Swipe is disabled and swipe flags are zero, so there is nothing to handle here.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) { /* Nothing */ }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // The idle state also follows a pick-up that is released without moving, so the order
            // can be reported unchanged.
            super.onSelectedChanged(viewHolder, actionState)
            // The order is reported once the drag ends.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) return

            // With no platform shown, no order is reported.
            val parentId = parentId ?: return
            // Only folder ids go out, in shown order, without the Append row.
            val folderIds = dataList.filterIsInstance<Item.Folder>().map { it.folderId }
            callback.onSorted(parentId, folderIds)
        }
    }

    /**
     * Row kinds; each subclass has a fixed viewType that onCreateViewHolder switches on.
     */
    sealed class Item private constructor(val viewType: Int) {

        abstract val id: Long

        data class Folder(
            override val id: Long,
            val homeId: String,
            val folderId: String,
            val folderName: WatchSubject<String>,
            val icon: WatchSubject<Int>,
            val isEditable: ValueSubject<Boolean>,
            val isSelected: ValueSubject<Boolean>,
            val isShrank: ValueSubject<Boolean>
        ) : Item(VIEW_TYPE) {
            companion object {
                /**
                 * Drawn from the shared counter, so it never equals Append's; which type gets 1
                 * depends on which companion loads first, so compare with VIEW_TYPE, never a
                 * literal.
                 */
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
                /**
                 * Drawn from the same counter as Folder's VIEW_TYPE, so the two always differ.
                 */
                val VIEW_TYPE = allocateViewType()
            }
        }

        companion object {
            private var incrementalViewType = 1

            private fun allocateViewType(): Int {
                // Returns the current value and then increments it, so the numbers go 1, 2, and so
                // on.
                return incrementalViewType.also { incrementalViewType++ }
            }
        }
    }
}
