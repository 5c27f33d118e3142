/*
 * Shows people-search results as a paged list in which result rows are followed by an optional
 * loading row. onDataLoad maps each result page to Data items, appends them to one section and
 * works out whether more pages remain. The section's visual passes loadItem to SectionVisual.
 * After the adapter is attached, ScrollListener watches downward scrolls. When the user nears the
 * end, it turns off hasMore, shows a busy loading row and asks the callback for the next page,
 * which onDataLoad then handles. layoutManager is only set in onAttachedToRecyclerView.
 */
package com.weldedex.minihompy9.ui.findpeople

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.allerio.apps.popcorn.utils.TerminalInfo
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.remote.weldedex.vo.GetCymemberQueryResult
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

import io.reactivex.functions.Consumer

/**
 * 사람 찾기 결과 리스트 Adapter
 */
class FindResultAdapter(
    private val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_LOAD = 1
    }

    interface Callback {
        fun requestMoreData()

        fun awakeWithKakao()
        fun awakeWithSms()
    }

    /**
     * Assigned in onAttachedToRecyclerView, so an onUpdated scroll before attachment would hit an
     * uninitialized lateinit.
     */
    internal lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * Also works as a one-shot guard: ScrollListener clears it when it requests a page, so further
     * scrolls request nothing until onDataLoad recomputes it.
     */
    internal var hasMore = false
    private var loadItem: Item.Load? = null

    /**
     * Items match by id alone, so a rebuilt Data row for the same member is treated as the same
     * item.
     */
    private val content = bind(object : SectionContent<Item>(this) {
        override fun areItemsTheSame(oldItem: Item, newItem: Item) =
            oldItem.id == newItem.id
    })

    /**
     * The visual lambda reads loadItem when it runs, so the value that setLoad stores shows up
     * after its requestUpdate.
     */
    private val section = content.makeSection<Item.Data>().apply {
        visual {
            SectionVisual(
                null, null,
                loadItem
            )
        }

        // onDataLoad signals a key only when clearing, so a fresh search jumps to the top while
        // appended pages keep the scroll position.
        onUpdated { _, key ->
            if (key != null) {
                layoutManager.scrollToPosition(0)
            }
        }
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)

        val manager = LinearLayoutManager(view.context).also {
            layoutManager = it
            view.layoutManager = it
        }

        // Many result rows may be pooled, but only one loading view, since at most one Load item
        // is ever present.
        view.recycledViewPool.run {
            setMaxRecycledViews(
                TYPE_ITEM,
                60
            )
            setMaxRecycledViews(
                TYPE_LOAD,
                1
            )
        }

        bind(
            RxRecyclerView.scrollEvents(view).subscribe(
                ScrollListener(
                    manager = manager,
                    adapter = this
                )
            )
        )
    }

    override fun getItemViewType(
        position: Int
    ) = when (content[position]) {
        is Item.Data -> TYPE_ITEM
        is Item.Load -> TYPE_LOAD
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder = when (viewType) {
        TYPE_ITEM -> {
            FindResultItemViewHolder(
                parent,
                object : FindResultItemViewHolder.Callback {
                    override fun awakeWithKakao() {
                        callback.awakeWithKakao()
                    }

                    override fun awakeWithSms() {
                        callback.awakeWithSms()
                    }
                })
        }

        TYPE_LOAD -> {
            LoadingViewHolder(parent)
        }

        else -> throw IllegalStateException("Unknown viewType $viewType")
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int
    ) {
        holder.bindData(content[position])
    }

    override fun getItemCount() = content.size

    override fun getItemId(
        position: Int
    ) = content[position].id

    /**
     * hasMore is computed before appending. For example, with 30 rows kept, 15 new ones and a
     * totalCount of 50, 45 < 50 gives an idle loading row, while a totalCount of 45 gives none.
     */
    fun onDataLoad(
        clear: Boolean,
        newData: List<GetCymemberQueryResult.Data>,
        totalCount: Int
    ) {
        if (clear) {
            section.clear()
        }

        hasMore = (section.size + newData.size < totalCount)
        setLoad(loadItem = if (hasMore) Item.Load(isLoading = false) else null)

        // Appending runs after setLoad, so the load row state is already decided when the new rows
        // arrive.
        section += newData.map { it.toDataItem() }
        if (clear) {
            section.signal(KeyOf)
        }
    }

    private fun setLoad(
        loadItem: Item.Load?
    ) {
        this.loadItem = loadItem
        content.requestUpdate()
    }

    /**
     * The id is the hash of svc_inst_no, so the same member keeps the same id across reloads for
     * diffing.
     */
    private fun GetCymemberQueryResult.Data.toDataItem() = Item.Data(
        id = svc_inst_no.hashCode().toLong(),
        homeId = svc_inst_no,
        thumb = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(
            thumb
        ),
        isSleep = svc_stat_cd == "S1",
        name = buildDisplayName(
            name = cust_nm,
            nick = cust_nick_nm
        ),
        awoken = WatchSubject(false),
        relation = relation
    )

    /**
     * Truncates nicks longer than four characters. For example, "Kim" with "abcdef" gives
     * "Kim(abcd...)", with "abcd" gives "Kim(abcd)", and two nulls give "".
     */
    private fun buildDisplayName(
        name: String?,
        nick: String?
    ): String = when {
        name == null -> nick ?: ""
        nick == null -> name
        nick.length < 5 -> "$name($nick)"
        else -> "$name(${nick.substring(0, 4)}...)"
    }

    sealed class Item(
        open val id: Long
    ) {
        data class Data(
            override val id: Long,
            val homeId: String,
            val thumb: String?,
            val isSleep: Boolean,
            val name: String,
            val relation: Int,
            val awoken: WatchSubject<Boolean>
        ) : Item(id = id)

        /**
         * Every Load shares id -1, so swapping an idle load item for a busy one counts as the same
         * item.
         */
        data class Load(
            override val isLoading: Boolean
        ) : Item(id = -1), LoadingViewHolder.Data
    }

    /**
     * The returned value is always 0; onUpdated only checks whether a key is present.
     */
    private object KeyOf : (List<Item.Data>) -> Long {
        override fun invoke(
            content: List<Item.Data>
        ) = 0L
    }

    private class ScrollListener(
        private val manager: LinearLayoutManager,
        private val adapter: FindResultAdapter
    ) : Consumer<RecyclerViewScrollEvent> {
        companion object {
            private const val LOAD_COUNT = 15
        }

        override fun accept(
            t: RecyclerViewScrollEvent
        ) {
            this.handleScroll(t)
        }

        private fun handleScroll(
            event: RecyclerViewScrollEvent
        ) {
            // Only downward scrolls while more pages remain can trigger a request.
            if (!adapter.hasMore ||
                event.dy() <= 0
            ) {
                return
            }

            val lastVisibleItemPosition =
                manager.findLastVisibleItemPosition()
            // The count includes the loading row when one is shown.
            val lastIndex = adapter.content.size - 1

            if (lastVisibleItemPosition == RecyclerView.NO_POSITION) return

            // For example, 40 items give lastIndex 39 and thresholdIndex 24, so a last visible
            // position of 24 or more starts a load.
            val thresholdIndex = lastIndex - LOAD_COUNT

            if (lastVisibleItemPosition >= thresholdIndex) {
                adapter.run {
                    hasMore = false

                    setLoad(
                        loadItem = Item.Load(
                            isLoading = true
                        )
                    )
                }

                // Called after the busy loading row is set, so the row shows while the callback
                // fetches.
                adapter.callback.requestMoreData()
            }
        }
    }
}
