/*
 * Shows recommended contacts as a vertical, divided list. The list is built from two sections of
 * one shared SectionContent: one for synced entries and one for unsynced ones. setData empties
 * both sections and refills them from RecomData.Recommendlist entries, converting each entry to an
 * Item. Item count, binding and stable ids all read from the combined content.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.RecomData
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.section.SectionContent

class RelationMergeAdapter : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    /**
     * Items count as the same when their ids match, and the id comes from the phone number, so
     * entries with equal phones match.
     */
    private val content: SectionContent<Item> by lazy {
        bind(object : SectionContent<Item>(this@RelationMergeAdapter) {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.id == newItem.id
        })
    }

    /**
     * Property initializers run in order, so creating the sections here forces the lazy content to
     * initialize first.
     */
    private val syncedSection: Section<Item, Item> = content.makeSection()
    private val unsyncedSection: Section<Item, Item> = content.makeSection()

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        LinearLayoutManager(view.context).apply {
            view.layoutManager = this
            // The divider is added only if the drawable resolves. Its orientation comes from the
            // new LinearLayoutManager, which is vertical by default.
            AppCompatResources.getDrawable(view.context, R.drawable.relation_list_item_divider)?.let {
                view.addItemDecoration(
                        DividerItemDecoration(view.context, orientation).apply {
                            setDrawable(it)
                        }
                )
            }
        }
    }

    override fun getItemCount(): Int = content.size

    override fun getItemId(position: Int): Long = content[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelationMergeViewHolder = RelationMergeViewHolder.create(parent)

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) = holder.bindData(content[position])

    /**
     * Clearing both sections before adding means each call replaces the whole list rather than
     * appending to it.
     */
    fun setData(newData: List<RecomData.Recommendlist>) {
        syncedSection.clear()
        unsyncedSection.clear()

        // Entries without a phone number are skipped
        newData.asSequence().filterNot { it.hpno.isNullOrEmpty() }.map { it.toItem() }.forEach {
            if (it.isSynced) syncedSection.add(it) else unsyncedSection.add(it)
        }
    }

    /**
     * The id is the hash of hpno, with -1 only when hpno is null, which setData filters out.
     * isSynced is true only for exactly "1", so "0" or null give false.
     */
    private fun RecomData.Recommendlist.toItem() = Item(
            id = hpno?.hashCode()?.toLong() ?: -1L,
            isSynced = syncYesNo == "1",

            homeId = profile?.identity,
            thumbnail = profile?.image,
            name = profile?.name,
            nickname = profile?.nickname,
            phone = hpno ?: ""
    )

    data class Item(val id: Long, val isSynced: Boolean,
                    val homeId: String?, val thumbnail: String?, val name: String?, val nickname: String?, val phone: String)
}
