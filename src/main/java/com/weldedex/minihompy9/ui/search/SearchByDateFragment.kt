/*
 * Runs a date-range search over one home's content and shows the pages in a SearchByAnyAdapter
 * list. onCreate derives a working begin/end period from Param, onSaveInstanceState writes it
 * back, and onViewCreated wires the list and buttons and starts the first search. Both startSearch
 * (a fresh Query.Search) and loadMore (a queued Query.Paging) go through runQuery, and every
 * successful response queues the next Paging query in nextQuery. Results returned from the detail
 * screens update or remove rows in the adapter and adjust itemCount, whose setter refreshes the
 * count label.
 */
package com.weldedex.minihompy9.ui.search

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.common.util.year
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetMashListResult
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import com.weldedex.minihompy9.ui.detail.DetailPostActivity
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.search_by_date_fragment.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class SearchByDateFragment
: BaseFragment() {
    //region UI Properties
    private lateinit var searchAdapter: SearchByAnyAdapter
    //endregion

    //region Properties For ViewModel
    private var workingBegin: Long = 0
    // Period in epoch millis. onCreate, modifyBegin and modifyEnd each keep workingBegin <=
    // workingEnd. Editing either date only changes these fields and the labels; the proceed button
    // is what runs a search with them.
    private var workingEnd: Long = 0
    //endregion

    //region Properties For Session
    @Parcelize
    data class Param(
        val homeId: String,
        val begin: Long?,
        val end: Long?
    ): Parcelable
    // Set only in onCreate, from the saved state first and the arguments second. If neither holds
    // a Param, onCreate returns before the period is derived, and later reads such as startSearch
    // and onSaveInstanceState use param without a check.
    private lateinit var param: Param
    //endregion

    //region Properties For RX
    private val searchDisposable = AtomicReference<Disposable?>(null)
    // Holds the Paging query built from the last successful response, or null when there is
    // nothing to load. searchDisposable above holds the current request, so starting a new one
    // disposes the previous subscription.
    private val nextQuery = AtomicReference<Query?>(null)
    //endregion

    //region Member Variables
    private var itemCount = 0
        // Every assignment refreshes the count label, including the reset to 0 and the decrements
        // after removals. The property initializer does not run this setter, but any later
        // assignment touches the view, so it needs the view to exist.
        private set(value) {
            field = value
            updateSummaryCount(itemCount)
        }
    //endregion

    //region Lifecycle Master
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check the param
        (savedInstanceState ?: arguments)?.extraParam
            ?.let { param = it } ?: return

        // Init the model
        val now = Calendar.getInstance()
        // A missing end becomes the current time. A missing begin is taken from the same Calendar
        // with its year property moved back by one, starting from end. end is read before the
        // Calendar is changed, so end itself is not affected.
        val end = param.end ?: now.timeInMillis
        val before = param.begin ?: now.apply {
            timeInMillis = end
            year -= 1
        }.timeInMillis

        // Normalize the period
        workingEnd = end
        // Clamps a begin that comes after end. For example, begin 5000 and end 3000 give a period
        // of 3000..3000.
        workingBegin = before.coerceAtMost(end)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the edited period, not the original arguments, and onCreate prefers this bundle,
        // so a recreated fragment keeps the user's dates.
        param.copy(begin = workingBegin, end = workingEnd)
            .let { outState.extraParam = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.search_by_date_fragment, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init the RecyclerView
        SearchByAnyAdapter(object: SearchByAnyAdapter.Callback {
            // loadMore does nothing unless a Paging query is queued, so extra calls from the
            // adapter are harmless.
            override fun onLoadMore() = loadMore()
            override fun onSelect(homeId: String, postId: String) = Unit // do nothing
            override fun onPostEnter(homeId: String, postId: String) = enterPost(homeId, postId)
            override fun onAireEnter(contentNo: String, contentType: String) = enterAire(contentNo, contentType)
        }).also { searchAdapter = it }
            .also { adapter ->
                search_by_date_list.let { it.adapter = adapter }
            }.also { bind(it) }

        // Init the UI controls
        search_by_date_begin
            .also { it.text = C.UX.DATE_FORMAT_DAY.format(workingBegin) }
            .let { RxView.clicks(it).map(VoidToUnit) }
            .let { bindThrottling(it) }
            .also { it.subscribe { modifyBegin() } }
        search_by_date_end
            .also { it.text = C.UX.DATE_FORMAT_DAY.format(workingEnd) }
            .let { RxView.clicks(it).map(VoidToUnit) }
            .let { bindThrottling(it) }
            .also { it.subscribe { modifyEnd() } }
        // Searches with the period as it is when clicked, because the date buttons only edit it.
        search_by_date_proceed
            .let { RxView.clicks(it).map(VoidToUnit) }
            .let { bindThrottling(it) }
            .also { it.subscribe { startSearch(workingBegin, workingEnd) } }

        // Initial search
        startSearch(workingBegin, workingEnd)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun isSelecting() = false

    fun finishSelecting() {
    }
    //endregion

    //region Lifecycle Apply
    private fun updateSummaryPeriod(begin: Long, end: Long) {
        // Counts days inclusively. For example, 129,600,000 ms is 129,600 s, 2,160 min and 36 h,
        // which gives 1 whole day and so days = 2. Equal or reversed bounds clamp to 0 and give 1.
        val days = run {
            val period = (end - begin).coerceAtLeast(0) / 1000 // sec.
            val minutes = period / 60
            val hours = minutes / 60
            val day = hours / 24
            (day + 1).toInt()
        }

        search_by_date_summary_period.apply {
            val prefix = this@SearchByDateFragment.resources.getQuantityString(R.plurals.search_by_date_summary, days, NumberUtils.getFormatString(days))

            val descriptor = getString(R.string.search_by_date_summary_postifx)
            val builder = SpannableStringBuilder()
                .also {
                    val span = StyleSpan(Typeface.BOLD)
                    val startIndex = it.length
                    it.append(prefix)
                    // With SPAN_INCLUSIVE_EXCLUSIVE, text appended at the span's end falls outside
                    // it, so only the plural prefix is bold and the descriptor after the space
                    // stays plain.
                    it.setSpan(span, startIndex, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    it.append(" $descriptor")
                }

            text = SpannedString(builder)
        }
    }

    // A count of zero clears the label instead of showing 0.
    private fun updateSummaryCount(count: Int) {
        search_by_date_summary_count
            .apply { text = if (count > 0) NumberUtils.getFormatString(count) else "" }
    }
    //endregion

    //region Intents And Rx Operators
    private fun modifyBegin() {
        timber.v("modifyBegin()")

        // Both bounds are read when the dialog opens. If the picked begin is later than that end,
        // the end is moved to the picked date so the period stays ordered.
        val current = workingBegin
        val end = workingEnd

        val dialog = SearchByDatePickDialog()
        dialog.prompts(current, 1029)
            .let { bind(it) }
            .subscribe({ date ->
                timber.d("modifyBegin(): onSuccess")
                setBeginDate(date)

                if (end < date) setEndDate(date)
            }, { e ->
                timber.w("modifyBegin(): onFailed, $e")
            })
    }

    private fun modifyEnd() {
        timber.v("modifyEnd()")

        val begin = workingBegin
        // Mirror of modifyBegin: an end earlier than the begin pulls the begin down to it.
        val current = workingEnd

        val dialog = SearchByDatePickDialog()
        dialog.prompts(current, 1029)
            .let { bind(it) }
            .subscribe({ date ->
                timber.d("modifyEnd(): onSuccess")
                setEndDate(date)

                if (begin > date) setBeginDate(date)
            }, { e ->
                timber.w("modifyEnd(): onFailed, $e")
            })
    }

    // Keeps the field and its label in step but does not start a search.
    private fun setBeginDate(date: Long) {
        workingBegin = date
        search_by_date_begin.text = C.UX.DATE_FORMAT_DAY.format(date)
    }

    private fun setEndDate(date: Long) {
        workingEnd = date
        search_by_date_end.text = C.UX.DATE_FORMAT_DAY.format(date)
    }

    private fun startSearch(begin: Long, end: Long) {
        val homeId = param.homeId
        runQuery(Query.Search(homeId, begin, end))
    }

    private fun loadMore() {
        // getAndSet(null) hands the queued page out only once, so repeated load-more callbacks
        // trigger at most one request per response.
        nextQuery.getAndSet(null)?.let { query ->
            runQuery(query)
        } ?: return
    }

    // A Search resets the progress, list, queue and count first; a Paging query skips that step.
    // In both cases the new subscription replaces the stored one and disposes it, so an older
    // request's callbacks no longer run.
    private fun runQuery(query: Query) {
        val newSearch = r@{ query is Query.Search }.invoke()
        timber.v("search(): newSearch=$newSearch")

        if (newSearch) {
            // Update progress and results set
            search_by_date_progress.visible()
            search_by_date_list.visible()
            search_by_date_empty.gone()

            // Clear the loading source
            nextQuery.set(null)

            // Reset the result count
            itemCount = 0
        }

        // Request to search
        query.fetch()
            .let { bind(it) }
            .subscribe({ result ->
                timber.d("search(): onSuccess")

                // The next page keeps this query's homeId and period, not the current working
                // dates, so paging stays in the searched range even if the user has edited the
                // dates since. The remaining fields are the response's cursor values.
                val next = with(result) { Query.Paging(query.homeId, query.startDate, query.endDate, lastdate, airelastdatate, airepageno, airecase) }
                nextQuery.set(next)

                // Update result metadata
                updateSummaryPeriod(query.startDate, query.endDate)

                // Update result sets
                showResults(newSearch, result.totalCount, result.postList)
            }, { e ->
                timber.w("search(): onFailed, $e")

                // Update result sets
                updateSummaryPeriod(query.startDate, query.endDate)
                // Keeps the current count. A failed new search already reset it to 0 and so shows
                // the empty view. A failed page leaves nextQuery empty, because loadMore cleared
                // it, so no further page loads until a new search.
                showResults(newSearch, itemCount, emptyList<GetMashListResult.Post>())
            })
            .also { searchDisposable.getAndSet(it)?.dispose() }
    }

    // itemCount takes the server's totalCount, not the number of rows appended. The empty view
    // replaces the list only when a new search returns no items; an empty later page leaves the
    // list visible.
    private fun showResults(newSearch: Boolean, totalCount: Int, items: List<GetMashListResult.Post>) {
        search_by_date_progress.gone()

        itemCount = totalCount
        search_by_date_list.visibility =
            if (newSearch && items.isEmpty()) View.GONE else View.VISIBLE
        search_by_date_empty.visibility =
            if (newSearch && items.isEmpty()) View.VISIBLE else View.GONE

        searchAdapter.appendMashData(newSearch, items, totalCount)
    }

    private fun enterPost(homeId: String, postId: String) {
        timber.v("enterPost()")

        // Only RESULT_OK carries a state. Other result codes complete without a change, and OK
        // without a readable state is logged as an error.
        DetailPostActivity.makeIntent(context, homeId, postId)
            .let { resultRequests(it, 1000) }
            .flatMapMaybe { event ->
                if (event.code != Activity.RESULT_OK) return@flatMapMaybe Maybe.empty<DetailPostActivity.State>()
                event.data?.let { it.readPostState() }
                    ?.let { Maybe.just(it) }
                    ?: Maybe.error<DetailPostActivity.State>(IllegalStateException("Empty result"))
            }
            .let { bind(it) }
            .subscribe({ state ->
                timber.d("enterPost(): onSuccess")

                searchAdapter.apply {
                    when (state) {
                        is DetailPostActivity.State.Changed
                            -> updatePost(homeId, postId, state.auth, state.likeCount, state.replyCount)
                        is DetailPostActivity.State.Removed
                            -> {
                                // A removed post lowers the shown total by one before the row is
                                // removed.
                                this@SearchByDateFragment.itemCount--
                                removePost(homeId, postId)
                            }
                        else -> {}
                    }
                }
            }, { e ->
                timber.w("enterPost(): onFailed, $e")
            }, {
                timber.v("enterPost(): onComplete")
            })
    }

    private fun enterAire(contentNo: String, contentType: String) {
        timber.v("enterAire()")

        DetailAireActivity.makeIntent(context, contentNo, contentType)
            .let { resultRequests(it, 1001) }
            .flatMapMaybe { event ->
                if (event.code != Activity.RESULT_OK) return@flatMapMaybe Maybe.empty<DetailAireActivity.State>()
                event.data?.let { it.readAireState() }
                    ?.let { Maybe.just(it) }
                    ?: Maybe.error<DetailAireActivity.State>(IllegalStateException("Empty result"))
            }
            .let { bind(it) }
            .subscribe({ state ->
                timber.d("enterAire(): onSuccess")

                searchAdapter.apply {
                    when (state) {
                        is DetailAireActivity.State.Changed
                            -> updateAire(contentNo, contentType, state.auth, state.likeCount, state.replyCount)
                        is DetailAireActivity.State.Removed
                            -> {
                                // Same bookkeeping as enterPost, for a removed entry keyed by
                                // contentNo and contentType.
                                this@SearchByDateFragment.itemCount--
                                removeAire(contentNo, contentType)
                            }
                        else -> {}
                    }
                }
            }, { e ->
                timber.w("enterAire(): onFailed, $e")
            }, {
                timber.v("enterAire(): onComplete")
            })
    }

    // Both detail screens return their state under the same "EXTRA_STATE" key.
    private fun Intent.readPostState()
            = getParcelableExtra<DetailPostActivity.State>("EXTRA_STATE")

    private fun Intent.readAireState()
            = getParcelableExtra<DetailAireActivity.State>("EXTRA_STATE")
    //endregion

    //region Helpers For Query
    private sealed class Query {
        // The cursor fields are null for a Search, which asks for the first page, and carry the
        // previous response's values for a Paging query.
        abstract val homeId: String
        abstract val startDate: Long
        abstract val endDate: Long
        abstract val lastDate: Long?
        abstract val aireLastDate: Long?
        abstract val airePageNum: Int?
        abstract val aireCase: String?

        class Search(
            override val homeId: String,
            override val startDate: Long,
            override val endDate: Long
        )
            : Query() {
            override val lastDate: Long? = null
            override val aireLastDate: Long? = null
            override val airePageNum: Int? = null
            override val aireCase: String? = null
        }

        class Paging(
            override val homeId: String,
            override val startDate: Long,
            override val endDate: Long,
            override val lastDate: Long?,
            override val aireLastDate: Long?,
            override val airePageNum: Int?,
            override val aireCase: String?
        )
            : Query()

        // Requests LIST_SIZE items with both bounds reduced to yyyyMMdd day strings, so the time
        // of day is dropped. Both query kinds use this same call.
        fun fetch(): Single<GetMashListResult> {
            return WeldedexOpen.GetMashUpLatest(homeId, LIST_SIZE, getFormalized(startDate), getFormalized(endDate),
                    null,
                    lastDate, aireLastDate, airePageNum, aireCase)
                    .fetch()
        }

        companion object {
            protected const val LIST_SIZE = 60

            /**
             * Each access builds a new SimpleDateFormat in the default locale, so no formatter
             * instance is shared between calls or threads.
             */
            protected val DATE_FORMAT: SimpleDateFormat
                get() = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

            protected fun getFormalized(time: Long) =
                DATE_FORMAT.format(Date(time))!!
        }
    }
    //endregion

    companion object {
        const val EXTRA_PARAM = "EXTRA_PARAM"
        /**
         * Reads and writes a Param in a Bundle under EXTRA_PARAM, both for the arguments and for
         * the saved state.
         */
        var Bundle.extraParam by ParcelableExtra<Param>(EXTRA_PARAM)

        @JvmStatic
        @JvmOverloads
        fun makeArguments(homeId: String?, begin: Long? = null, end: Long? = null) =
            Bundle().apply {
                // A null homeId is stored as an empty string. Null begin and end are left for
                // onCreate to default.
                extraParam = Param(homeId.orEmpty(), begin, end)
            }
    }
}
