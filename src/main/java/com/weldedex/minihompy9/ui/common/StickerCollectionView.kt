/*
 * Shows a horizontal strip of sticker categories above a wrapping grid of that category's
 * stickers, and reports a tapped sticker through Callback. Attaching to a window builds both
 * adapters and, outside the layout editor, requests the category list. Each category code is
 * paired with a cache()-wrapped observable of its sticker list, so a category opened a second time
 * replays its first result instead of subscribing to a fresh request. Selecting a category records
 * it, grays out the others and loads its stickers. A result that arrives after another category
 * has been chosen is dropped.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.bind
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetMinimeCategoryListResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetMinimeListResult
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.common_sticker_collection_category_item.*
import kotlinx.android.synthetic.main.common_sticker_collection_sticker_item.*
import kotlinx.android.synthetic.main.common_sticker_collection_view.*
import timber.log.Timber

class StickerCollectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), LayoutContainer {

    interface Callback {
        fun onStickerSelect(identity: String, filename: String, category: String)
    }

    /**
     * Inflating with attachToRoot set to true returns the root, so this is the view itself; the
     * synthetic view ids below are looked up from it.
     */
    override val containerView: View = LayoutInflater.from(context).inflate(R.layout.common_sticker_collection_view, this, true)!!

    /**
     * Null until a host sets it; sticker taps are then ignored because of the safe call.
     */
    var callback: Callback? = null

    // Setter-call form of the cover composer; the JVM name keeps clear of the property setter.
    @JvmName("applyCallback")
    fun setCallback(value: Callback?) {
        callback = value
    }

    /**
     * Both adapters are assigned in setUpAdapters, which must run before loadCategories,
     * showCategories or selectCategory touch them.
     */
    private lateinit var categoryAdapter: StickerCategoryAdapter
    private lateinit var stickerAdapter: StickerAdapter

    /**
     * Holds the category whose stickers should be shown; showStickers compares against it to
     * discard late results.
     */
    private var selectedCategoryId: String? = null
    /**
     * Replaced as a whole by showCategories, keyed by ctgrCd; with duplicate codes the last entry
     * wins.
     */
    private var stickerMap: Map<String, Observable<List<GetMinimeListResult>>> = mapOf()

    /**
     * Runs on every attach, so a detached and reattached view gets new adapters and repeats the
     * category request.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setUpAdapters()
    }

    private fun setUpAdapters() {
        StickerCategoryAdapter(object : StickerCategoryAdapter.Callback {
            override fun onSelect(identity: String) {
                selectCategory(identity)
            }
        }).also { adapter ->
            categoryAdapter = adapter
            sticker_collection_category.also {
                it.adapter = adapter
                adapter.bind(this)
            }
        }

        // Sticker taps go straight to the outer callback with the sticker's identity, filename and
        // category code.
        StickerAdapter(object : StickerAdapter.Callback {
            override fun onSelect(identity: String, filename: String, category: String) {
                callback?.onStickerSelect(identity, filename, category)
            }
        }).also { adapter ->
            stickerAdapter = adapter
            sticker_collection_sticker.also {
                it.adapter = adapter
                adapter.bind(this)
            }
        }

        // isInEditMode is true in the layout preview, where no network request should be made.
        if (!isInEditMode) {
            loadCategories()
        }
    }

    private fun loadCategories() {
        Timber.v("loadCategories()")

        // The spinner is shown here and hidden in both the success and the failure branch.
        sticker_collection_category_progress.visible()
        WeldedexOpen.GetMinimeCategoryList.fetch()
                .bind(this)
                .subscribe({ categories ->
                    Timber.d("loadCategories(): onSuccess")
                    sticker_collection_category_progress.gone()
                    showCategories(categories)
                }, { ex ->
                    Timber.w("loadCategories(): onFailed, $ex")
                    sticker_collection_category_progress.gone()
                    // On failure the strip is emptied, and showCategories then selects null, which
                    // ends with an empty sticker grid.
                    showCategories(listOf())
                })
    }

    private fun showCategories(categories: List<GetMinimeCategoryListResult>) {
        categoryAdapter.setData(categories)
        stickerMap = categories.map { it.ctgrCd to WeldedexOpen.GetMinimeList(it.ctgrCd).fetch().toObservable().cache() }.toMap()
        // An empty list gives null here; stickerMap has no null key, so the empty-observable path
        // in selectCategory is taken.
        selectCategory(categories.firstOrNull()?.ctgrCd)
    }

    private fun selectCategory(categoryId: String?) {
        Timber.v("selectCategory()")

        selectedCategoryId = categoryId
        categoryAdapter.select(categoryId)

        // An unknown or null id falls back to Observable.empty(); firstOrError then signals an
        // error, and the error branch calls showStickers with an empty list, which still hides the
        // spinner.
        sticker_collection_progress.visible()
        (stickerMap[categoryId] ?: Observable.empty())
                .firstOrError()
                .bind(this)
                .subscribe({ stickers ->
                    Timber.d("selectCategory(): onSuccess")
                    showStickers(categoryId, stickers)
                }, { ex ->
                    Timber.w("selectCategory(): onFailed, $ex")
                    showStickers(categoryId, listOf())
                })
    }

    /**
     * For example, if category A is tapped and then B before A's list arrives, A's result has
     * categoryId A while selectedCategoryId is B, so it returns early and leaves the grid and
     * spinner for B.
     */
    private fun showStickers(categoryId: String?, stickers: List<GetMinimeListResult>) {
        if (selectedCategoryId != categoryId) {
            return
        }
        sticker_collection_progress.gone()
        stickerAdapter.setData(stickers)
    }

    /**
     * Builds the category strip; selection state lives in one WatchSubject from which each item
     * derives its own flag.
     */
    class StickerCategoryAdapter(val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

        interface Callback {
            fun onSelect(identity: String)
        }

        interface ContentCallback {
            fun onSelect(identity: String)
        }

        data class CategoryItem(
                val id: Long,
                val identity: String,
                val thumbnail: String,
                val selected: ValueSubject<Boolean>) {

            override fun toString(): String {
                return "Item(id=$id, identity=$identity, thumbnail=$thumbnail, selected=$selected)"
            }
        }

        class ViewHolder private constructor(itemView: View, callback: ContentCallback) : BaseRecyclerViewHolder(itemView) {

            companion object {
                /**
                 * A saturation of 0 drops all colour; one filter instance is shared by every
                 * holder.
                 */
                private val grayscaleFilter = ColorMatrix().also { it.setSaturation(0F) }.let(::ColorMatrixColorFilter)
            }

            constructor(parent: ViewGroup, callback: ContentCallback) : this(parent.inflate(R.layout.common_sticker_collection_category_item, false), callback)

            internal val callback = callback

            /**
             * Any other data type is ignored. The current selection is applied at once, so a
             * recycled view never keeps the previous item's tint while waiting for the
             * subscription.
             */
            override fun onDataBind(data: Any?) {
                if (data !is CategoryItem) {
                    return
                }

                val bodyView = sticker_collection_category_item_body

                applySelection(bodyView, data.selected.value)
                data.selected.bind().subscribe(ImageSelectionConsumer(bodyView, this, data))

                bodyView.loadImage(data.thumbnail, StickerCollectionViewStickerCategoryAdapterViewHolderOnDataBindProgressPlaceholderClosure(bodyView))

                // Taps are throttled and report only the category code; the actual highlight
                // change comes back through select.
                itemView.clicks().bindThrottling()
                        .subscribe {
                            callback.onSelect(data.identity)
                        }
            }

            /**
             * The selected category keeps full colour by clearing the filter, and every other one
             * is drawn in grayscale.
             */
            internal fun applySelection(view: ImageView, selected: Boolean) {
                view.colorFilter = if (selected) { null } else { grayscaleFilter }
            }
        }

        /**
         * Holders receive this relay rather than the adapter's Callback; it forwards each tap to
         * that callback.
         */
        private val categorySelectRelay = CategorySelectRelay()

        internal var dataList: List<CategoryItem> = emptyList()

        private val content = object : BaseRecyclerViewContent<CategoryItem>(this) {
            override val nextList: List<CategoryItem>
                get() = dataList

            // Items are matched by id, which setData derives from the hash of the category code.
            override fun areItemsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
                return oldItem.id == newItem.id
            }
        }

        /**
         * Starts as an empty string; select stores "" for null, so no category shows as selected.
         */
        private val selected: WatchSubject<String> by lazy { WatchSubject("") }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Categories scroll in a single horizontal row.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.isDrawingCacheEnabled = true
        }

        override fun getItemCount(): Int {
            return content.size
        }

        override fun getItemId(position: Int): Long {
            return content[position].id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            return ViewHolder(parent, categorySelectRelay)
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
            holder.bindData(content[position])
        }

        /**
         * Each item's selected flag is derived from the shared subject through convert with that
         * item's ctgrCd. The update is requested only after dataList is replaced, because nextList
         * reads that field.
         */
        fun setData(categories: List<GetMinimeCategoryListResult>) {
            dataList = categories.map {
                CategoryItem(
                        id = it.ctgrCd.hashCode().toLong(),
                        identity = it.ctgrCd,
                        thumbnail = it.imgPth,
                        selected = selected.convert(StickerCollectionViewStickerCategoryAdapterSetDataMatchCategoryClosure(it.ctgrCd)))
            }
            content.requestUpdate()
        }

        fun select(categoryId: String?) {
            selected.setValue(categoryId.orEmpty())
        }

        private inner class CategorySelectRelay : ContentCallback {
            override fun onSelect(identity: String) {
                callback.onSelect(identity)
            }
        }
    }

    /**
     * Lays out stickers four to a row on a wrapping flexbox, using space and empty items to keep
     * every row the same shape.
     */
    class StickerAdapter(private val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
        interface Callback {
            fun onSelect(identity: String, filename: String, category: String)
        }

        interface ContentCallback {
            fun onSelect(identity: String, filename: String, category: String)
        }

        /**
         * Each subclass takes a view type from one counter. The three values are distinct, but
         * which number each gets depends on which companion is initialised first.
         */
        sealed class Item(val viewType: Int) {
            abstract val id: Long

            data class Sticker(override val id: Long, val identity: String, val filename: String, val categoryId: String) : Item(VIEW_TYPE) {
                companion object {
                    val VIEW_TYPE = allocateViewType()
                }
            }

            data class Empty(override val id: Long) : Item(VIEW_TYPE) {
                companion object {
                    val VIEW_TYPE = allocateViewType()
                }
            }

            data class Space(override val id: Long, val isWrap: Boolean) : Item(VIEW_TYPE) {
                companion object {
                    val VIEW_TYPE = allocateViewType()
                }
            }

            companion object {
                internal var incrementalViewType = 1
                private fun allocateViewType() = incrementalViewType++
            }
        }

        class StickerViewHolder private constructor(itemView: View, callback: ContentCallback) : BaseRecyclerViewHolder(itemView) {

            constructor(parent: ViewGroup, callback: ContentCallback) : this(parent.inflate(R.layout.common_sticker_collection_sticker_item, false), callback)

            internal val callback = callback

            /**
             * The image address is built from the sticker's category code and file name, with a 24
             * dp progress placeholder while it loads. Taps report identity, filename and category.
             */
            override fun onDataBind(data: Any?) {
                if (data !is Item.Sticker) {
                    return
                }
                val absImageFilename = String.format("http://stickers.example/img/minime/%s/%s", data.categoryId, data.filename)
                sticker_collection_sticker_item_body.loadImage(absImageFilename) { placeholder(context.progressHolder(24F)) }
                itemView.clicks().bind()
                        .subscribe {
                            callback.onSelect(data.identity, data.filename, data.categoryId)
                        }
            }
        }

        /**
         * Reuses the sticker cell layout with its image hidden, filling the slots that pad a short
         * row.
         */
        class EmptyViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

            constructor(parent: ViewGroup) : this(parent.inflate(R.layout.common_sticker_collection_sticker_item, false))

            override fun onDataBind(data: Any?) {
                if (data !is Item.Empty) {
                    return
                }
                sticker_collection_sticker_item_body.gone()
            }
        }

        class SpaceViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

            constructor(parent: ViewGroup) : this(parent.inflate(R.layout.common_sticker_collection_space_item, false))

            /**
             * Replaces the view's layout params with zero-size flexbox params, configured from the
             * Space item.
             */
            override fun onDataBind(data: Any?) {
                if (data !is Item.Space) {
                    return
                }
                itemView.layoutParams = flexLayoutParams(FlexItemLayoutSetter(data))
            }

            private fun flexLayoutParams(init: (FlexboxLayoutManager.LayoutParams) -> Unit): FlexboxLayoutManager.LayoutParams {
                val params = FlexboxLayoutManager.LayoutParams(0, 0)
                init(params)
                return params
            }
        }

        private val selectRelay = StickerSelectRelay()

        internal var dataList: List<Item> = emptyList()

        private val content = object : BaseRecyclerViewContent<Item>(this) {
            override val nextList: List<Item>
                get() = dataList

            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.id == newItem.id
            }

            // Each new list, such as after a category switch, scrolls back to the top.
            override fun onUpdated() {
                layoutManager.scrollToPosition(0)
            }
        }

        /**
         * Assigned in onAttachedToRecyclerView, so the adapter must be attached before the first
         * update reaches onUpdated.
         */
        internal lateinit var layoutManager: FlexboxLayoutManager

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)

            recyclerView.layoutManager = FlexboxLayoutManager(recyclerView.context, FlexDirection.ROW, FlexWrap.WRAP)
                    .also { layoutManager = it }
            // With the animator removed, swapping categories redraws at once without item
            // animations.
            recyclerView.itemAnimator = null

            // Eight spans match one row: four space items plus four cells. The range lambda reads
            // content.size, so it follows the current list.
            recyclerView.addGridDecoration {
                spanCount(8)
                innerVerticalDp(7F)
                outerLeftDp(19F)
                outerRightDp(19F)
                outerTopDp(10F)
                outerBottomDp(10F)
                range {
                    0 to content.size
                }
            }
        }

        override fun getItemCount(): Int {
            return content.size
        }

        override fun getItemId(position: Int): Long {
            return content[position].id
        }

        override fun getItemViewType(position: Int): Int {
            return content[position].viewType
        }

        /**
         * Only the three Item view types are ever produced; any other value is a programming
         * error.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            return if (viewType == Item.Sticker.VIEW_TYPE) {
                StickerViewHolder(parent, selectRelay)
            } else if (viewType == Item.Empty.VIEW_TYPE) {
                EmptyViewHolder(parent)
            } else if (viewType == Item.Space.VIEW_TYPE) {
                SpaceViewHolder(parent)
            } else {
                throw IllegalArgumentException("Unknown viewType=$viewType")
            }
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
            holder.bindData(content[position])
        }

        /**
         * A sticker whose imgPth has no last path segment is dropped, and a sticker's id is the
         * hash of its file name. For example, 6 stickers chunk into rows of 4 and 2. The second
         * row is padded with 2 Empty items, and each row becomes Space(wrap=true), cell,
         * Space(false), cell, and so on, giving 8 items per row and 16 in all.
         */
        fun setData(stickers: List<GetMinimeListResult>) {
            val stickerList = stickers.mapNotNull {
                Uri.parse(it.imgPth).lastPathSegment?.let { filename ->
                    Item.Sticker(filename.hashCode().toLong(), it.minimeNo, filename, it.ctgrCd)
                }
            }.chunked(4)

            // Each row is padded to four cells, and every cell is preceded by a space item
            // that wraps to a new line when it starts the row.
            dataList = stickerList
                    .map { block ->
                        (0 until 4).map { i ->
                            if (i < block.size) {
                                block[i]
                            } else {
                                // Padding and space ids come from the counter, so they are new on
                                // every call and never match items from the previous list.
                                Item.Empty(allocateId())
                            }
                        }.fold(mutableListOf<Item>()) { row, item ->
                            row.add(Item.Space(allocateId(), row.isEmpty()))
                            row.add(item)
                            row
                        }
                    }
                    .flatten()
            content.requestUpdate()
        }

        private inner class StickerSelectRelay : ContentCallback {
            override fun onSelect(identity: String, filename: String, category: String) {
                callback.onSelect(identity, filename, category)
            }
        }

        /**
         * Shared by every StickerAdapter instance and never reset, starting from 0.
         */
        companion object {
            internal var incrementalId = 0L
            private fun allocateId() = incrementalId++
        }
    }
}
