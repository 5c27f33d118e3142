/*
 * Shows a paged list of tags for one home as chips in a flexbox grid, and tapping a chip opens a
 * tag search. TagActivity reads the home id from its intent and starts a Load query. Each
 * successful response stores a Paging query built from the last tag it returned. The adapter's
 * onLoadMore callback consumes that stored query, so each stored page query is fetched at most
 * once. Results pass through showTags into TagAdapter.updateItems, which replaces or appends items
 * and then asks its content to refresh.
 */
package com.weldedex.minihompy9.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy.home.data.MinihompyTagData
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.search.SearchByTagActivity
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.tag_activity.*
import kotlinx.android.synthetic.main.tag_item.*
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

class TagActivity : BaseActivity() {
    companion object {
        const val EXTRA_PARAM = "EXTRA_PARAM"
        /**
         * The extra is added only for a non-blank id, so null, "" or "  " produce an intent that
         * onCreate treats as having no home id.
         */
        @JvmStatic fun makeIntent(context: Context, homeId: String?): Intent =
                Intent(context, TagActivity::class.java).apply {
                    if (!homeId.isNullOrBlank()) {
                        putExtra(EXTRA_PARAM, homeId)
                    }
                }

        @JvmStatic fun start(context: Context, homeId: String?) =
                context.startActivity(makeIntent(context, homeId))
    }

    private lateinit var homeId: String
    private lateinit var tagAdapter: TagAdapter

    /**
     * A request for one page of tags: Load has no cursor, and Paging carries the name and post
     * count of the last tag already shown.
     */
    sealed class Query {
        companion object {
            protected const val LIST_SIZE = 100
        }

        abstract val homeId: String
        abstract val lastName: String?
        abstract val lastCount: String?

        data class Load(override val homeId: String) : Query() {
            override val lastName: String? = null
            override val lastCount: String? = null
        }

        data class Paging(override val homeId: String,
                          override val lastName: String?,
                          override val lastCount: String?) : Query()

        /**
         * Passes LIST_SIZE (100) as the page size, along with this query's cursor values, which
         * are both null for Load.
         */
        fun fetch(context: Context) =
                LegacyApi.getTagList(context, homeId, LIST_SIZE, lastName, lastCount)
    }

    /**
     * Total reported by the last successful response, reused when a request fails so the count
     * shown does not drop.
     */
    private var lastTotalCount = 0
    /**
     * Holds the subscription of the newest request so that it can be disposed when another load
     * starts.
     */
    private val loadDisposable = AtomicReference<Disposable?>(null)
    // Query for the next page, consumed when more items are requested
    private val pendingQuery = AtomicReference<Query?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.tag_activity)

        // Without a home id there is nothing to load, so the activity finishes before any view is
        // wired.
        homeId = intent.extras?.getString(EXTRA_PARAM) ?: return finish()

        tagAdapter = TagAdapter(object : TagAdapter.Callback {
            override fun onLoadMore() = resultHelper()
        })

        tag_list.adapter = tagAdapter.also {
            bind(it)
        }

        tag_back_btn.clicks().bindThrottling().subscribe {
            onBackPressed()
        }

        permissionHelper()
    }

    private fun permissionHelper() {
        load(Query.Load(homeId))
    }

    private fun resultHelper() {
        // getAndSet clears the query while taking it, so a second onLoadMore before the next
        // response returns does nothing.
        val query = pendingQuery.getAndSet(null) ?: return

        load(query)
    }

    private fun load(query: Query) {
        val newLoad = query is Query.Load
        timber.v("load(): newLoad=$newLoad")

        // A fresh load shows the progress view, hides the empty view and drops any paging cursor
        // left from earlier results.
        if (newLoad) {
            tag_progress.visible()
            tag_list.visible()
            tag_empty.gone()

            pendingQuery.set(null)
            lastTotalCount = 0
        }

        // getAndSet swaps in the new subscription and disposes the one it replaces, so only the
        // latest request can deliver results.
        loadDisposable.getAndSet(query.fetch(this@TagActivity).bind().subscribe({
            timber.d("load(): onSuccess")

            val tags = it.tag ?: emptyList()

            val lastTag = tags.lastOrNull()
            // The next cursor is stored even when the page is empty; in that case both of its
            // fields are null.
            pendingQuery.set(Query.Paging(query.homeId, lastTag?.name, lastTag?.postCount))

            // tags.size is passed to NumberUtils.toIntOr as the alternative to the response's
            // totalCount.
            showTags(newLoad, NumberUtils.toIntOr(it.totalCount, tags.size), query.homeId, tags)
        }, {
            timber.w("load(): onFailed, $it")
            // A failure is shown as an empty page and keeps the previous total.
            showTags(newLoad, lastTotalCount, query.homeId, emptyList())
        }))?.dispose()
    }

    private fun showTags(newLoad: Boolean,
                         totalCount: Int,
                         homeId: String,
                         tags: List<MinihompyTagData.Tag>) {
        tag_progress.gone()

        lastTotalCount = totalCount

        // The empty view replaces the list only when a first load returns nothing; an empty later
        // page leaves the list visible.
        tag_list.visibility = if (newLoad && tags.isEmpty()) View.GONE else View.VISIBLE
        tag_empty.visibility = if (newLoad && tags.isEmpty()) View.VISIBLE else View.GONE

        tagAdapter.updateItems(newLoad, homeId, tags, totalCount)
    }

    internal class TagAdapter(internal val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
        companion object {
        }

        interface Callback {
            fun onLoadMore()
        }

        data class Item(val id: Long,
                        val homeId: String,
                        val value: String)

        class ViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
            init {
                tag_item_body.apply {
                    // The factory builds each Spannable as "#" followed by the source, so the
                    // value cat becomes #cat when this view creates its text through the factory.
                    setSpannableFactory(object : Spannable.Factory() {
                        override fun newSpannable(source: CharSequence?): Spannable =
                                SpannableStringBuilder().apply {
                                    append("#$source")
                                }.let {
                                    SpannableString(it)
                                }
                    })
                }
            }

            constructor(parent: ViewGroup) : this(parent.inflate(R.layout.tag_item, false))

            override fun onDataBind(b: Any?) {
                (b as? Item)?.let { data ->
                    tag_item_body.apply {
                        text = data.value
                    }
                    // The click starts a tag search for the home id and tag value of the item
                    // bound at that time.
                    itemView.clicks().bindThrottling().subscribe {
                        SearchByTagActivity.start(context, data.homeId, data.value)
                    }
                }
            }
        }

        internal val items: MutableList<Item> = ArrayList()

        /**
         * The item count and ids are read from content, not from items, which is why updateItems
         * must call requestUpdate after changing items.
         */
        internal val content = bind(TagActivityTagAdapterContentClosure(this, this))

        internal var hasMore: Boolean? = null
        private var layoutManager: FlexboxLayoutManager? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)
        override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
            holder.bindData(content[position])
        }
        override fun getItemCount() = content.size
        override fun getItemId(position: Int) = content[position].id

        override fun onAttachedToRecyclerView(view: RecyclerView) {
            super.onAttachedToRecyclerView(view)

            val manager = FlexboxLayoutManager(view.context).also {
                it.alignItems = AlignItems.FLEX_START
                layoutManager = it
                view.layoutManager = it
            }

            // Item animations are turned off, and scroll events from the list go to
            // TagScrollLoader together with this adapter and the flexbox manager.
            view.itemAnimator = null
            bind(view.scrollEvents()
                    .subscribe(TagScrollLoader(manager, this)))
        }

        fun updateItems(newLoad: Boolean, homeId: String,
                        tags: List<MinihompyTagData.Tag>, totalCount: Int) {
            // A new load replaces the whole list; a later page is appended after the items already
            // shown.
            if (newLoad) {
                items.clear()
            }

            hasMore = if (items.size + tags.size < totalCount) false else null
            items.addAll(tags.map { it.toItem(homeId) })

            content.requestUpdate()
        }

        private fun MinihompyTagData.Tag.toItem(homeId: String): Item {
            val tag = this

            // The id is the hash of the tag name, so two tags with the same name get the same id.
            return Item(tag.name.hashCode().toLong(), homeId, tag.name)
        }
    }
}
