/*
 * Drives a RecyclerView list of relation entries split into sections, each with an optional
 * heading row or empty-state row. Subclasses create sections through sectionWith, and every
 * section joins one shared content object that supplies positions, view types and stable ids to
 * the adapter. Each section update reports a count to the Callback, and body rows forward modify
 * requests to it. Relation removal and bookmark updates run on new background threads, lock each
 * section list while changing it, and leave the rest of the work to subclass hooks.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.allerio.apps.popcorn.db.address.DBTblFollowApi
import com.allerio.apps.popcorn.db.address.DBTblIlchonNewApi
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.common.section.SectionVisual
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

abstract class RelationAdapter(
    private val context: Context,
    private val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    /**
     * Holds every section made by sectionWith, so breakRelation can reach all of them without
     * knowing how subclasses keep them.
     */
    private val bodyGroups = mutableListOf<MutableList<Item.Body>>()

    /**
     * Built lazily on first use, in sectionWith or a list query. Rows count as the same when their
     * ids match, so a Head and a Fill, both with id -1, are treated as the same row.
     */
    private val content by lazy {
        bind(object : SectionContent<Item>(this) {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
                oldItem.id == newItem.id
        })
    }

    /**
     * One shared instance goes to every body view holder, so all body rows forward modify requests
     * to the same adapter Callback.
     */
    private val bodyCallback = object : RelationBodyItem.Callback {
        override fun modifyRelation(data: Item.Body) {
            callback.onRelationModify(data)
        }
    }

    /**
     * Sent to Callback.onCountUpdate each time any section updates; the subclass decides what it
     * counts.
     */
    protected abstract val titleItemCount: Int

    protected fun sectionWith(@StringRes headRes: Int, @StringRes fillRes: Int) =
        content.makeSection<Item.Body>().apply {
            // Every section is one of the body groups that breakRelation purges.
            bodyGroups.add(this)
            // A non-empty section gets a Head carrying its item count, and an empty one gets a
            // Fill message; a zero resource id suppresses that row. With three items and a nonzero
            // headRes, the result is Head(headRes, 3) followed by the three bodies.
            visual { items ->
                SectionVisual(
                    items.takeIf { it.isNotEmpty() && headRes != 0 }?.let { Item.Head(headRes, it.size) },
                    items.takeIf { it.isEmpty() && fillRes != 0 }?.let { Item.Fill(fillRes) },
                    null)
            }
            // Any change in any section triggers a count report, whichever section changed.
            onUpdated { _, _ -> notifyCountUpdate() }
        }

    sealed class Item {
        abstract val id: Long

        data class Head(@StringRes val name: Int, val count: Int) : Item() {
            override val id = -1L
        }

        data class Fill(@StringRes val message: Int) : Item() {
            override val id = -1L
        }

        data class Body(
            val userNo: String?,
            val homeId: String?,
            val relationId: String?,
            val bookmarkId: String?,
            val relationText: String?,
            val isHighlighted: Boolean,
            val thumbnail: String?,
            val name: String,
            val isProfileEmpty: Boolean,
            val isWeldedexOnly: Boolean,
            val isAllerioOnly: Boolean,
            val isFriend: Boolean,
            val nickname: String?,
            val isBookmarked: Boolean,
            val allowModify: Boolean
        ) : Item() {
            /**
             * The key is the first non-null of homeId, userNo, relationId and bookmarkId; with
             * homeId null and userNo "u1", the key is "u1".
             */
            private val key: String? = homeId ?: userNo ?: relationId ?: bookmarkId
            /**
             * The id comes from the key's String hash, so bodies with equal keys get equal ids; a
             * body with no key gets -1, like Head and Fill.
             */
            override val id: Long = key?.hashCode()?.toLong() ?: -1L
        }
    }

    interface Callback {
        fun onCountUpdate(count: Int)
        fun onRelationModify(data: Item.Body)
        fun onMergePageShow()
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)

        // Replaces any layout manager already set on the view with a linear one.
        val layoutManager = LinearLayoutManager(view.context)
        view.layoutManager = layoutManager

        val divider = AppCompatResources.getDrawable(view.context, R.drawable.relation_list_item_divider)

        // The divider is added only when the drawable resolves; otherwise the list shows no
        // dividers.
        if (divider != null) {
            view.addItemDecoration(DividerItemDecoration(view.context, layoutManager.orientation).apply {
                setDrawable(divider)
            })
        }
    }

    /**
     * These view type numbers must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (content[position]) {
        is Item.Head -> 0
        is Item.Fill -> 1
        is Item.Body -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder = when (viewType) {
        0 -> RelationHeadItem(parent)
        1 -> RelationFillItem(parent, object : RelationFillItem.Callback {
            override fun onMergePage() = callback.onMergePageShow()
            })
        2 -> RelationBodyItem(parent, bodyCallback)
        else -> error("Unknown viewType=$viewType")
    }

    final override fun getItemCount(): Int = content.size
    /**
     * Stable ids come from Item.id, so Head and Fill rows share -1.
     */
    final override fun getItemId(position: Int): Long = content[position].id

    final override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) = holder.bindData(content[position])

    private fun notifyCountUpdate() {
        callback.onCountUpdate(titleItemCount)
    }

    /**
     * Runs off the calling thread. Each section is locked in turn while bodies with this
     * relationId are removed, and then onRelationBreak runs on the same background thread; the
     * caller gets no completion signal.
     */
    fun breakRelation(relationId: String) {
        Completable.fromAction {
            bodyGroups.forEach {
                synchronized(it) {
                    it.removeAll { body -> body.relationId == relationId }
                }
            }

            onRelationBreak(relationId)
        }.subscribeOn(Schedulers.newThread())
            .subscribe()
    }

    protected abstract fun onRelationBreak(relationId: String)

    /**
     * Only hands the work to onBookmarkUpdate on a new thread; no row is changed here.
     */
    fun updateBookmark(bookmarkId: String, status: Boolean) {
        Completable.fromAction {
            onBookmarkUpdate(bookmarkId, status)
        }.subscribeOn(Schedulers.newThread())
            .subscribe()
    }

    protected abstract fun onBookmarkUpdate(bookmarkId: String, status: Boolean)

    // Call forms f(section, ...) of the section extensions below, for callers that write them that way.
    @JvmName("updateDataOf")
    protected fun updateData(section: Section<Item, Item.Body>, newData: List<Item.Body>) = section.updateData(newData)
    @JvmName("updateBookmarkOf")
    protected fun updateBookmark(section: Section<Item, Item.Body>, bookmarkId: String, status: Boolean, bookmarkList: MutableList<String?>?) = section.updateBookmark(bookmarkId, status, bookmarkList)
    @JvmName("updateBookmarkedOf")
    protected fun updateBookmarked(section: Section<Item, Item.Body>, bookmarkId: String, status: Boolean, bookmarkList: List<String?>, bookmarked: Item.Body) = section.updateBookmarked(bookmarkId, status, bookmarkList, bookmarked)

    /**
     * Opens the API with the adapter's context, runs the action on it, and closes it once the
     * action returns, passing the action's result back.
     */
    fun <R> withIlchonDB(action: DBTblIlchonNewApi.() -> R) =
        DBTblIlchonNewApi(context).run {
            action().also { closeDB() }
        }

    /**
     * Works the same way as withIlchonDB, but opens the follow table API with "following".
     */
    protected fun <R> withFollowDB(action: DBTblFollowApi.() -> R) =
        DBTblFollowApi(context, "following").run {
            action().also { closeDB() }
        }

    /**
     * Clears the section under its lock, then adds the new data in chunks of 1000, locking each
     * chunk separately. For example, 2500 items give three addAll calls of 1000, 1000 and 500, and
     * other locked work may run between them.
     */
    fun Section<RelationAdapter.Item, RelationAdapter.Item.Body>.updateData(newData: List<RelationAdapter.Item.Body>) {
        synchronized(this) { clear() }

        newData.chunked(1000).forEach { chunkData ->
            synchronized(this) { addAll(chunkData) }
        }
    }

    /**
     * 遍历内容更新指定 [bookmarkId] 的北签信息
     *
     * 若找不到指定数据，或收藏状态没有改变，就直接取消更新
     *
     * @param bookmarkId 指定的北签 id
     * @param status 收藏的情况
     * @param bookmarkList 若不为 null，就加入内容中所有的北签 id
     *
     * @return 若有更新就返回含有新数据的 copy 便于汇报，否则返回 null
     */
    protected fun Section<RelationAdapter.Item, RelationAdapter.Item.Body>.updateBookmark(bookmarkId: String,
                                                                                          status: Boolean,
                                                                                          bookmarkList: MutableList<String?>?): RelationAdapter.Item.Body? = synchronized(this) {
        // The list is filled before the lookup, so the caller receives every bookmark id even when
        // null is returned.
        bookmarkList?.addAll(this@updateBookmark.map { it.bookmarkId })
        // Only the first body with this bookmarkId is replaced.
        val index = indexOfFirst { it.bookmarkId == bookmarkId }
        if (index < 0) return null

        val old = this[index]
        if (old.isBookmarked == status) return null

        return old.copy(isBookmarked = status).also {
            this[index] = it
        }
    }

    /**
     * 依状态新增或删除一个北签
     *
     * 新增时若在 [bookmarkList] 中找不到 [bookmarkId]，就不新增
     *
     * @param bookmarkId 正在处理的北签 id
     * @param status 收藏的状态
     * @param bookmarkList 用于比较用的北签 id 列表
     * @param bookmarked 已被收藏的内容
     */
    protected fun Section<RelationAdapter.Item, RelationAdapter.Item.Body>.updateBookmarked(bookmarkId: String,
                                                                                            status: Boolean,
                                                                                            bookmarkList: List<String?>,
                                                                                            bookmarked: RelationAdapter.Item.Body) {
        synchronized(this) {
            if (status) {
                // Finds the new bookmark's position in the reference order; if the id is absent,
                // nothing is added.
                val bookmarkIndex = bookmarkList.indexOfFirst { it == bookmarkId }

                if (bookmarkIndex < 0) {
                    return
                }

                // Each section item is mapped to its position in bookmarkList, unmatched items are
                // dropped, and the new item goes before the first one at or after bookmarkIndex.
                // With list [a, b, c, d], section [a, d] and bookmarkId c, bookmarkIndex is 2, the
                // positions are [0, 3] and insertIndex is 1, giving [a, c, d].
                val insertIndex = map { bookmarkList.indexOfFirst { id -> id == it.bookmarkId } }
                    .filter { it != -1 }
                    .indexOfFirst { it >= bookmarkIndex }

                // When no existing item comes later in bookmarkList, the copy is appended at the
                // end.
                if (insertIndex < 0) {
                    add(bookmarked.copy())
                } else {
                    add(insertIndex, bookmarked.copy())
                }
            } else {
                // Removes whatever items this predicate object matches; it is built from all four
                // arguments.
                removeAll(RelationAdapterUpdateBookmarkedMatchBookmarkClosure(status, bookmarkId, bookmarkList, bookmarked))
            }
        }
    }

    companion object
}
