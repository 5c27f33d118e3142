/*
 * Feeds a timeline RecyclerView whose rows are laid out by position: in grid mode there is a
 * header, a banner, the items and a trailing refresh-or-footer row; in list mode the header is
 * dropped and everything shifts up one. layoutMode selects the layout manager, span sizes,
 * position offsets and view types, and every position helper reads it at call time. clearData,
 * addData and editData change items, then notify the adapter and push a fresh State snapshot to
 * visible holders as a payload. Scrolling near the end calls requestMoreData while
 * isMoreDataAvailable is true and isMoreDataLoading is false.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.allerio.apps.popcorn.model.timeline.TimeLineEditData
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.remote.allerio.vo.AirelineWeldedexItem
import com.weldedex.minihompy9.remote.weldedex.vo.TimelineCommonResult
import com.weldedex.minihompy9.ui.common.AdvertisementView
import com.weldedex.minihompy9.ui.common.ExtraGridLayoutManager
import com.weldedex.minihompy9.ui.common.GridDecoration
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

import timber.log.Timber

class TimelineAdapter(
        private val context: Context,
        private val callback: Callback
) : BaseRecyclerViewAdapter<TimelineViewHolder>() {
    /**
     * Returns the grid or list argument for the current mode; the caller evaluates both arguments,
     * unlike pickByLayoutFunction, which invokes only the chosen lambda.
     */
    private fun <T> pickByLayoutMode(grid: T, list: T): T {
        return when (layoutMode) {
            LayoutMode.LAYOUT_GRID -> grid
            LayoutMode.LAYOUT_LIST -> list
        }
    }

    private fun <T> pickByLayoutFunction(grid: () -> T, list: () -> T): T {
        return when (layoutMode) {
            LayoutMode.LAYOUT_GRID -> grid()
            LayoutMode.LAYOUT_LIST -> list()
        }
    }

    /**
     * Grid/list positions: header 0/-1, banner 1/0, first item 2/1. List mode has no header, and
     * -1 never matches an adapter position.
     */
    private fun getHeaderPosition() : Int = pickByLayoutMode(0, -1)
    private fun getBannerPosition() : Int = pickByLayoutMode(1, 0)
    private fun getItemStartPosition() : Int = pickByLayoutMode(2, 1)
    /**
     * One past the last item; this position is the refresh or footer row, which is why
     * getItemCount adds one. Example: grid with 10 items gives end 12 and 13 rows.
     */
    private fun getItemEndPosition() : Int = getItemStartPosition() + items.size
    private fun getItemRange() : IntRange = getItemStartPosition() until getItemEndPosition()

    enum class LayoutMode {
        LAYOUT_GRID, LAYOUT_LIST
    }

    /**
     * Snapshot pushed to every visible holder through updateState; non-item holders also receive
     * it in onBindViewHolder, so rows bound later still see the latest values.
     */
    data class State(
            val layoutMode: LayoutMode,
            val itemSize: Int,
            val itemMore: Boolean,
            val isLoading: Boolean,
            val showPopup: Boolean,
            val footerData: TimelineCommonResult.Data?,
            val filter: TimelineFragment.Filter?
    )

    private val contentCallback = ContentCallbackImpl()

    interface ContentCallback {
        fun gotoMyHompy()
        fun gotoDetailPost(homeId: String?, postId: String?)
        fun gotoDetailAire(contentNo: Int, contentType: String?)
        fun gotoLiveDetail(contentNo: Int)
    }

    interface Callback {
        fun onMoveToMyHompy()
        fun onGotoDetailPost(homeId: String?, postId: String?)
        fun onGotoDetailAire(contentNo: Int, contentType: String?)
        fun onGotoLiveDetail(contentNo: Int)
        fun requestMoreData()
    }

    /**
     * Forwards holder actions one-to-one to the outer Callback, so holders can trigger navigation
     * but never requestMoreData.
     */
    inner class ContentCallbackImpl : ContentCallback {
        override fun gotoMyHompy() = callback.onMoveToMyHompy()
        override fun gotoDetailPost(homeId: String?, postId: String?) = callback.onGotoDetailPost(homeId, postId)
        override fun gotoDetailAire(contentNo: Int, contentType: String?) = callback.onGotoDetailAire(contentNo, contentType)
        override fun gotoLiveDetail(contentNo: Int) = callback.onGotoLiveDetail(contentNo)
    }

    /**
     * Pairs a timeline item with the ad view built for it in addData, or null when that row
     * carries no ad.
     */
    data class TimelineData(val actual: AirelineWeldedexItem, val adView : AdvertisementView?)

    var layoutMode = LayoutMode.LAYOUT_GRID
        set(value) {
            // Returning early avoids swapping the layout manager and forcing a full rebind when
            // the mode is unchanged.
            if (field == value) return
            field = value
            recyclerView.let {
                // Only the closure for the new mode runs: the grid one when switching to grid, the
                // list one when switching to list.
                pickByLayoutFunction(
                        TimelineAdapterLayoutModeAddGridDecorationClosure(it, this),
                        TimelineAdapterLayoutModeRemoveGridDecorationClosure(it, this)
                )
                it.layoutManager = pickByLayoutMode(gridLayoutManager, listLayoutManager)
                // A full rebind is needed because every position offset and view type depends on
                // the mode.
                notifyDataSetChanged()
                updateState(state.copy(layoutMode = value))
            }
        }

    private val items = mutableListOf<TimelineData>()

    var isMoreDataAvailable = true
        set(value) {
            field = value
            updateState(state.copy(itemMore = value))
            // The end row's view type flips between 5 and 6 with this flag, so rebinding that
            // position recreates it with the other holder.
            notifyItemChanged(getItemEndPosition())
        }

    var isMoreDataLoading = false
        set(value) {
            field = value
            updateState(state.copy(isLoading = value))
        }

    /**
     * The initializer reads items and both flags, so those properties must stay declared above it.
     */
    var state = State(
            layoutMode = layoutMode,
            itemSize = items.size,
            itemMore = isMoreDataAvailable,
            isLoading = isMoreDataLoading,
            showPopup = false,
            footerData = null,
            filter = null
    )

    private val gridLayoutManager = ExtraGridLayoutManager(context, 3).apply {
        extra = 0.5f
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Item rows take one of three columns, while header, banner and end row span the
                // full width; for example, grid position 1 (the banner) gets span 3.
                return if (position in getItemRange()) 1 else 3
            }
        }
    }

    private val listLayoutManager = ExtraGridLayoutManager(context, 1).apply {
        extra = 0.5f
    }

    /**
     * The range lambda reads the item start and item count when invoked instead of capturing them
     * now, so it follows mode changes and additions.
     */
    internal val gridDecoration = GridDecoration.Builder(context)
            .spanCount(3)
            .innerSpaceDp(1f)
            .outerTopDp(1f)
            .range { getItemStartPosition() to items.size }
            .build()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.layoutManager = pickByLayoutMode(gridLayoutManager, listLayoutManager)
        // List mode passes an empty lambda, so only grid mode adds anything on attach.
        pickByLayoutFunction(
                TimelineAdapterOnAttachedToRecyclerViewAddGridDecorationClosure(recyclerView, this, recyclerView),
                {}
        )
        recyclerView.isDrawingCacheEnabled = true
        // Pool limits are keyed by the view types from getItemViewType: 30 grid items and 8 list
        // items, and one each for the single rows.
        recyclerView.recycledViewPool.run {
            setMaxRecycledViews(0, 1)
            setMaxRecycledViews(1, 1)
            setMaxRecycledViews(2, 1)
            setMaxRecycledViews(3, 30)
            setMaxRecycledViews(4, 8)
            setMaxRecycledViews(5, 1)
            setMaxRecycledViews(6, 1)
        }

        RxRecyclerView.scrollEvents(recyclerView)
                .subscribe { event ->
                    if (isMoreDataAvailable && !isMoreDataLoading && event.dy() > 0) {
                        val layoutManager = recyclerView.layoutManager
                        val lastVisibleItemPosition = when (layoutManager) {
                            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                            else -> RecyclerView.NO_POSITION
                        }

                        val visibleThreshold = pickByLayoutMode(60, 8)

                        // Example: grid with 100 items has end 102 and threshold 60, so a request
                        // fires once position 41 or later is visible; list with 20 items fires
                        // from position 12. A layout manager that isn't a LinearLayoutManager
                        // yields NO_POSITION and never triggers.
                        if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition >= getItemEndPosition() - visibleThreshold - 1) {
                            // isMoreDataLoading is not set here, so each further downward scroll
                            // event calls again until the callback side sets it.
                            callback.requestMoreData()
                        }
                    }
                }
                .bind()
    }


    /**
     * Ids equal positions, so an id stays with a row position rather than following the item.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = getItemEndPosition() + 1

    companion object {

        const val PAYLOAD_STATE = 0
        private fun createPayload(event: Int, data: Any?) = TimelinePayload(event, data)
    }

    // View types: 0 recommend header, 1/2 grid/list banner, 3/4 grid/list item, 5 refresh, 6 footer
    override fun getItemViewType(position: Int): Int {
        // The header is checked first; in list mode its -1 never matches, and the end row is
        // checked before the item fallback.
        return when(position) {
            getHeaderPosition() -> 0
            getBannerPosition() -> pickByLayoutMode(1, 2)
            getItemEndPosition() -> if (isMoreDataAvailable) 5 else 6
            else -> pickByLayoutMode(3, 4)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineViewHolder {
        // Any unrecognised type falls back to a grid item holder.
        return when (viewType) {
            0 -> TimelineRecommendViewHolder(parent)
            1 -> TimelineGridBannerViewHolder(parent)
            2 -> TimelineListBannerViewHolder(parent)
            3 -> TimelineGridItemViewHolder(parent, contentCallback)
            4 -> TimelineListItemViewHolder(parent, contentCallback)
            5 -> TimelineRefreshViewHolder(parent)
            6 -> TimelineFooterViewHolder(parent, contentCallback)
            else -> TimelineGridItemViewHolder(parent, contentCallback)
        }

    }

    override fun onBindViewHolder(holder: TimelineViewHolder, position: Int) {
        // Item holders index items by position minus the start offset; every other holder binds
        // the current State.
        when (holder) {
            is TimelineGridItemViewHolder -> holder.bindData(items[position - getItemStartPosition()])
            is TimelineListItemViewHolder -> holder.bindData(items[position - getItemStartPosition()])
            is TimelineFooterViewHolder -> holder.bindData(state)
            else -> holder.bindData(state)
        }
    }

    fun clearData(filter: TimelineFragment.Filter) {
        items.clear()
        updateState(state.copy(itemSize = items.size, filter = filter))
        // Event 102 reaches only attached holders, and it is sent before the full rebind.
        notifyPayload(102)
        notifyDataSetChanged()
    }

    fun addData(newData: List<AirelineWeldedexItem>) {
        items.addAll(newData.asSequence().withIndex().map {
            // idx is the index within this batch minus one, restarting at each call. idx % 7 == 0
            // at indices 1, 8, 15, 22…, and idx % 3 + 12 cycles 12, 13, 14. Index 0 gives -1 % 7 =
            // -1 in Kotlin, so no ad.
            val idx = it.index - 1
            val adZone = when (idx % 7) {
                0 -> (idx % 3) + 12
                else -> null
            }

            val adData = when (adZone) {
                null -> null
                else -> AdvertisementView(context).apply {
                    this.adZone = adZone
                }
            }

            TimelineData(it.value, adData)
        }.toList())
        Timber.d("addData() : size = ${items.size}")
        val itemSize = items.size
        val newItemSize = newData.size
        updateState(state.copy(itemSize = items.size))
        // The insert starts after the previous items; for example, grid with 10 items plus 5 new
        // inserts 5 rows at position 12, moving the end row to 17.
        notifyItemRangeInserted(getItemStartPosition() + (itemSize - newItemSize), newItemSize)
    }

    fun editData(data: TimeLineEditData) {
        // Matches on contentNo and on contentID, with null ids compared as "0". Only the first
        // match is edited, and no match does nothing.
        items.withIndex().firstOrNull { (idx, it) ->
            data.contentNo == it.actual.contentNo && (data.contentID ?: "0") == (it.actual.contentID ?: "0")
        }?.let { (idx, it) ->
            val position = getItemStartPosition() + idx
            if (data.isDelete) {
                items.removeAt(idx)
                updateState(state.copy(itemSize = items.size))
                notifyItemRemoved(position)
            } else {
                val newData = it.copy(
                        actual = it.actual.copy(
                                likeCount = data.goodCount,
                                postCount = data.replyCount,
                                likeYn = when (data.isLiked) {
                                    true -> "Y"
                                    false -> "N"
                                }
                        )
                )
                // Data class equality skips the rebind when the counts and like flag already
                // match.
                if (it != newData) {
                    items[idx] = newData
                    notifyItemChanged(position)
                }
            }
        }
    }

    fun destroyRecommend() {
        // Sends event 103 to attached holders only, with no State change.
        notifyPayload(103)
    }

    fun showFooterPopup() {
        updateState(state.copy(showPopup = true))
    }

    fun setFooterData(data: TimelineCommonResult.Data?) {
        updateState(state.copy(footerData = data))
    }

    /**
     * Assigns before dispatching so that holders bound later from this.state see the same
     * snapshot.
     */
    private fun updateState(state: State) {
        this.state = state
        dispatchPayload(createPayload(PAYLOAD_STATE, state))
    }

    private fun notifyPayload(event: Int) {
        dispatchPayload(createPayload(event, null))
    }

    private fun dispatchPayload(payload: TimelinePayload) {
        // Only attached child views receive payloads; detached or recycled holders catch up
        // through onBindViewHolder. The set drops duplicate views.
        val set = mutableSetOf<View>()
        apply {
            recyclerView.run {
                for (i in 0 until childCount) {
                    getChildAt(i)?.let {
                        set.add(it)
                    }
                }
            }

            // filterIsInstance skips any holder that isn't a TimelineViewHolder.
            val holders = set.map { recyclerView.getChildViewHolder(it) }
                    .filterIsInstance<TimelineViewHolder>()

            holders.forEach { it.onPayload(payload) }
        }
    }
}
