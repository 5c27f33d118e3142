/*
 * Shows the posts of one home that carry a given tag, loaded page by page. onCreate reads the
 * Param from the intent, wires the adapter callbacks, the summary and the back button, then starts
 * a first-page Search query. executeQuery fetches a page, stores a Paging query built from that
 * page's last post in nextQuery, and disposes any request it replaces. The adapter's load-more
 * callback consumes nextQuery, so each stored cursor is requested at most once. Opening a post or
 * aire item waits for the detail screen's result and updates or removes that item, keeping the
 * shown count in step.
 */
package com.weldedex.minihompy9.ui.search

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.Group
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import com.weldedex.minihompy9.ui.detail.DetailPostActivity
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

class SearchByTagActivity : BaseActivity() {

    /** --------------
     * Data and types.
     */

    @Parcelize
    data class Param(val homeId: String, val tag: String?) : Parcelable

    /**
     * Search asks for the first page with no cursor, while Paging carries the id and date of the
     * last post of the previous page; fetch sends either one with the fixed LIST_SIZE.
     */
    sealed class Query {
        abstract val homeId: String
        abstract val tag: String?
        abstract val lastId: String?
        abstract val lastDate: Long?
        fun fetch(): Single<GetPostListResult> =
            WeldedexOpen.GetPostList(
                homeId = homeId,
                listSize = LIST_SIZE,
                filterTag = tag,
                pagingLastId = lastId,
                pagingLastDate = lastDate
            ).fetch()

        data class Search(override val homeId: String, override val tag: String?) : Query() {
            // A null cursor makes fetch request the list from its start.
            override val lastId: String? = null
            override val lastDate: Long? = null
        }
        /**
         * lastId and lastDate are both null when the page they came from was empty.
         */
        data class Paging(override val homeId: String, override val tag: String?, override val lastId: String?, override val lastDate: Long?) : Query()
        companion object {
            /**
             * The page size sent as listSize on every fetch.
             */
            protected const val LIST_SIZE = 60
        }
    }


    /** -------------------
     * Controlling methods.
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_by_tag_activity)

        // Without a Param extra the activity finishes at once and none of the setup below runs.
        intent.extraParam?.also { param ->
            this.param = param

            // Setup data.
            searchAdapter = SearchByAnyAdapter(object: SearchByAnyAdapter.Callback {
                override fun onLoadMore() = resultHelper()
                override fun onPostEnter(homeId: String, postId: String) = openPost(homeId, postId)
                override fun onAireEnter(contentNo: String, contentType: String) = openAire(contentNo, contentType)
                // Selection is ignored on this screen.
                override fun onSelect(homeId: String, postId: String) {}
            })

            findViewById<RecyclerView>(R.id.search_by_tag_list).apply {
                adapter = searchAdapter
            }.also { bind(searchAdapter) }

            // Setup top summary.
            findViewById<AppCompatTextView>(R.id.search_by_tag_summary).apply {
                // The summary text is the tag in bold followed by a space and the string resource.
                // For tag "cat" the bold span covers 0..3. A null tag gives an empty bold run, so
                // only the suffix shows.
                text = SpannableStringBuilder().apply {
                    val tag = param.tag
                    val prefix = getString(R.string.search_by_tag_summary_postifx)
                    val start = length
                    append(tag ?: "")
                    setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(" $prefix")
                }.let { SpannedString(it) }

            }

            // Setup back button.
            findViewById<AppCompatButton>(R.id.search_by_tag_back_btn)
                .let { RxView.clicks(it).map(VoidToUnit) }
                .let { bindThrottling(it) }
                .subscribe { finish() }


            // Execute query.
            permissionHelper()

        } ?: finish()
    }


    /** -------
     * Helpers.
     */

    private lateinit var param: Param
    private lateinit var searchAdapter: SearchByAnyAdapter
    /**
     * The total shown in the summary; it is reset by a new search, replaced by each result, and
     * reduced by one per removed item.
     */
    private var count = 0
    /**
     * The subscription of the latest fetch; replacing it disposes the older one so a stale page is
     * not shown.
     */
    private val pendingRequest = AtomicReference<Disposable?>(null)
    /**
     * The next page to load, or null when none is ready.
     */
    private val nextQuery = AtomicReference<Query?>(null)

    private fun permissionHelper() {
        Query.Search(homeId = param.homeId, tag = param.tag)
            .also(::executeQuery)
    }

    /**
     * getAndSet(null) takes the cursor and clears it in one step, so repeated load-more calls
     * before the response arrive fetch only once. nextQuery is filled only on success, so after a
     * failed fetch load-more does nothing until a new search.
     */
    private fun resultHelper() {
        ((nextQuery.getAndSet(null)) ?: return)
            .also(::executeQuery)
    }

    private fun executeQuery(query: Query) {
        val isSearch = query is Query.Search

        // A new search resets the screen: it shows the progress, hides the empty view, drops any
        // old cursor and zeroes the count.
        if(isSearch) {
            // Show progress and list, hide empty view.
            findViewById<Group>(R.id.search_by_tag_progress).visible()
            findViewById<RecyclerView>(R.id.search_by_tag_list).visible()
            findViewById<Group>(R.id.search_by_tag_empty).gone()

            nextQuery.set(null)
            setCount(0)
        }

        query.fetch()
            .let { bind(it) }
            .subscribe({
                timber.d("search(): onSuccess")
                // The cursor is set after every success, even for an empty page, in which case
                // both cursor values are null.
                nextQuery.set(Query.Paging(homeId = query.homeId, tag = query.tag,
                    lastId = it.postList.lastOrNull()?.identity,
                    lastDate = it.postList.lastOrNull()?.publishedDate))
                showResults(isSearch, it.totalCount, it.postList)
            }, {
                timber.w("search(): onFailed, $it")
                // On failure the current count is kept with no posts. For a first page this leads
                // to the empty view; for a later page nothing is appended.
                showResults(isSearch, count, emptyList())
            })
            // Replace the previous request and dispose it.
            .let { pendingRequest.getAndSet(it) }
            ?.dispose()
    }

    private fun showResults(isSearch: Boolean, totalCount: Int, postList: List<GetPostListResult.Post>) {
        findViewById<Group>(R.id.search_by_tag_progress).gone()

        // Update UI.
        totalCount.also(::setCount)
        // The empty view is only for a first page; an empty later page still goes to the adapter
        // with isSearch false.
        if(isSearch && postList.isEmpty()) {
            // Show empty UI.
            findViewById<RecyclerView>(R.id.search_by_tag_list).gone()
            findViewById<Group>(R.id.search_by_tag_empty).visible()

        } else {
            // Show list.
            findViewById<RecyclerView>(R.id.search_by_tag_list).visible()
            findViewById<Group>(R.id.search_by_tag_empty).gone()
            searchAdapter.appendPostData(isSearch, postList, totalCount)
        }
    }

    private fun setCount(c: Int) {
        count = c
        updateSummaryCount(c)
    }

    private fun updateSummaryCount(count: Int) {
        findViewById<AppCompatTextView>(R.id.search_by_tag_summary_count).apply {
            // A zero or negative count shows a blank label rather than "0".
            text = if (count > 0) NumberUtils.getFormatString(count) else ""
        }
    }

    /**
     * Opens the post with request code 1000. A RESULT_OK reply without a state becomes an error,
     * and any other result code completes with no value. Changed updates the item's auth, like and
     * reply counts; Removed lowers the count by one and removes the item.
     */
    private fun openPost(homeId: String, postId: String) {
        timber.v("enterPost()")
        DetailPostActivity.makeIntent(this, homeId, postId)
            .let { resultRequests(it, 1000) }
            .flatMapMaybe { result ->
                if(result.code == RESULT_OK) result.data?.getPostState()
                    .let { if (it == null) Maybe.error<DetailPostActivity.State>(IllegalStateException("Empty result")) else Maybe.just(it) }
                else Maybe.empty<DetailPostActivity.State>()
            }
            .let { bind(it) }
            .subscribe({
                timber.d("enterPost(): onSuccess")
                searchAdapter.apply {
                    when (it) {
                        is DetailPostActivity.State.Changed -> updatePost(homeId, postId, it.auth, it.likeCount, it.replyCount)
                        is DetailPostActivity.State.Removed -> setCount(count-1).also { removePost(homeId, postId) }
                        else -> {}
                    }
                }
            }, {
                timber.w("enterPost(): onFailed, $it")
            }, {
                timber.v("enterPost(): onComplete")
            })
    }

    /**
     * Reads the state the detail screen returns under "EXTRA_STATE".
     */
    private fun Intent.getPostState() = getParcelableExtra<DetailPostActivity.State>("EXTRA_STATE")

    /**
     * Works the same way as openPost, with request code 1001 and the aire's content number and
     * type as its key.
     */
    private fun openAire(contentNo: String, contentType: String) {
        timber.v("enterAire()")
        DetailAireActivity.makeIntent(this, contentNo, contentType)
            .let { resultRequests(it, 1001) }
            .flatMapMaybe { result ->
                if(result.code == RESULT_OK) result.data?.getAireState()
                    .let { if (it == null) Maybe.error<DetailAireActivity.State>(IllegalStateException("Empty result")) else Maybe.just(it) }
                else Maybe.empty<DetailAireActivity.State>()
            }
            .let { bind(it) }
            .subscribe({
                timber.d("enterAire(): onSuccess")
                searchAdapter.apply {
                    when (it) {
                        is DetailAireActivity.State.Changed -> updateAire(contentNo, contentType, it.auth, it.likeCount, it.replyCount)
                        is DetailAireActivity.State.Removed -> setCount(count-1).also { removeAire(contentNo, contentType) }
                        else -> {}
                    }
                }
            }, {
                timber.w("enterAire(): onFailed, $it")
            }, {
                timber.v("enterAire(): onComplete")
            })
    }

    /**
     * Reads the same "EXTRA_STATE" key, typed as the aire state.
     */
    private fun Intent.getAireState() = getParcelableExtra<DetailAireActivity.State>("EXTRA_STATE")


    companion object {
        const val EXTRA_PARAM = "EXTRA_PARAM"
        // Reads and writes the Param on an intent under EXTRA_PARAM. onCreate depends on it being
        // present.
        var Intent.extraParam by ParcelableExtra<Param>(EXTRA_PARAM)


        @JvmStatic
        fun start(context: Context, homeId: String?, tag: String?) {
            makeIntent(context, homeId, tag)
                .also(context::startActivity)
        }

        @JvmStatic
        fun makeIntent(context: Context, homeId: String?, tag: String?): Intent =
            Intent(context, SearchByTagActivity::class.java).apply {
                // A null homeId is stored as an empty string; a null tag is kept as null.
                extraParam = Param(homeId = homeId ?: "", tag = tag)
            }
    }
}
