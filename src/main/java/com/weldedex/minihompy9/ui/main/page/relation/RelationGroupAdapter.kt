/*
 * Backs a horizontal strip of groups that always starts with a fixed "add group" placeholder,
 * followed by the supplied groups sorted by name. setData rebuilds the shared items list and calls
 * requestUpdate on the bound content object, which reads that list through nextList and matches
 * entries by id. Each Item goes to RelationGroupItemViewHolder, which recognises the placeholder
 * by its Unit thumb and null gid.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.GroupInfoData
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder

class RelationGroupAdapter(context: Context) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    /**
     * thumb is a URL for real groups and Unit for the placeholder; a null gid routes a click to
     * group creation instead of group info.
     */
    data class Item(
        val id: Long,
        val gid: String?,
        val name: String,
        // 썸네일 URL 혹은 Unit
        val thumb: Any?
    )

    /**
     * Source list read by content.nextList; only resetItems and setData change it, and each
     * follows its change with requestUpdate.
     */
    private val items = mutableListOf<Item>()

    /**
     * Placeholder with id 0, null gid and Unit thumb, so the holder shows the add button and opens
     * group creation.
     */
    private val emptyItem = Item(
            id = 0,
            gid = null,
            name = context.getString(R.string.str_address_add_group_list_empty_button),
            thumb = Unit
    )

    /**
     * Entries are matched on id alone, so two items with equal ids count as the same item.
     */
    private val content = bind(object : BaseRecyclerViewContent<Item>(this) {
        override val nextList: MutableList<Item> get() = items

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.id == newItem.id
    })

    init {
        // content is assigned above this block, so requestUpdate inside resetItems can use it; the
        // list starts with only the placeholder.
        resetItems()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Forces a horizontal, non-reversed layout on whichever RecyclerView this adapter is
        // attached to.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelationGroupItemViewHolder = RelationGroupItemViewHolder(parent)

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        holder.bindData(content.get(position))
    }

    override fun getItemId(position: Int): Long = content.get(position).id

    override fun getItemCount(): Int = content.size

    fun setData(newList: List<GroupInfoData>) {
        // Old groups are dropped and the placeholder is re-added first, so input groups "b","a"
        // give [placeholder, a, b].
        resetItems()
        items.addAll(newList.asSequence()
                .map { createItem(it.group) }
                .sortedBy { it.name }
                .asIterable())
        content.requestUpdate()
    }

    private fun createItem(group: GroupInfoData.Group) = Item(
            id = group.gid?.hashCode()?.toLong() ?: 1,
            gid = group.gid,
            name = group.groupName,
            thumb = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(group.gimage)
    )

    private fun resetItems() {
        items.clear()
        items.add(emptyItem)
        content.requestUpdate()
    }
}
