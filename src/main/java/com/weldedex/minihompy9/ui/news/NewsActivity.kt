/*
 * Shows the signed-in user's minihompy update news, with a switch between an "all" set and an
 * "only" set of news codes. Each NewsSet keeps its own next-page request, subscription, loaded
 * count and empty flag. Switching back to a set that was already requested only updates the empty
 * view and does not fetch again. Loading starts only after the INTERNET permission result is true.
 * The adapter's requestMoreData callback pages through loadMore into fetchNews, which saves the
 * next-page request on the set after each successful page.
 */
package com.weldedex.minihompy9.ui.news

import android.Manifest
import android.os.Bundle
import android.view.View

import com.allerio.apps.popcorn.ChocoApplication
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetNewsResult
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.news_activity.*

/**
 * **NewsActivity**
 *
 * - 미니홈피 업데이트 소식을 표기하는 [Activity]
 * - 일촌 또는 일반회원의 소식을 조회하는 설정을 제공
 *
 */
class NewsActivity : BaseActivity() {
    companion object {
        const val EXTRA_ILCHON_ONLY = "EXTRA_ILCHON_ONLY"
        // news type codes requested by the "all" set
        private val newsCodes = listOf(
                41,
                42,
                43,
                44,
                45,
                46,
                47,
                52,
                53,
                54,
                55,
                56,
                57,
                58,
                60,
                61).joinToString(",")
        // news type codes requested by the "only" set
        private val onlyNewsCodes = listOf(43).joinToString(",")
    }

    /**
     * **NewsSet**
     *
     * - 소식 표기를 [ilchonOnly]로 파악하는 [NewsAdapter]의 조회 동작 명세
     *
     * @property [setName] 데이터셋 이름
     * @property [newsCode] `소식 코드` 조회 명세
     * @property [scrollToTop] true 일 경우 데이터셋 변경시 스크롤을 최상단으로 이동
     */
    private class NewsSet(
            val setName: String,
            val newsCode: String,
            val scrollToTop: Boolean) {
        /**
         * Latest subscription for this set. A non-null value means the set was requested at least
         * once, and switchFilter uses that to skip a reload.
         */
        var disposable: Disposable? = null
        /**
         * Request for the next page. It is null before the first success, while a page is loading
         * and after a failed load, and loadMore does nothing while it is null.
         */
        var news: WeldedexOpen.GetNews? = null
        /**
         * Starts true and is recomputed only from a first-page result, so later pages never change
         * it.
         */
        var empty = true
        /**
         * Number of items loaded for this set, used as the offset of the next page.
         */
        var loadedCount = 0
        fun buildRequest(userTid: String): WeldedexOpen.GetNews {
            // Both cursors are null, which fetchNews treats as a new load; each page asks for 50
            // items.
            return WeldedexOpen.GetNews(userTid, newsCode, 50, null, null)
        }
    }

    private val app = ChocoApplication.getInstance()
    private lateinit var sessionTid: String
    private lateinit var newsAdapter: NewsAdapter
    private var totalCount = 0
    private val newsSets = listOf(
            NewsSet("all", newsCodes, true),
            NewsSet("only", onlyNewsCodes, false))
    // Starts as "all"; onCreate replaces it through applyDataSet from the intent extra.
    private var currentSet = newsSets[0]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.news_activity)

        // A blank user id finishes the activity and skips the rest of the setup.
        ensureSessionTid()
        // If ensureSessionTid called finish, the rest of setup is skipped, so no adapter or
        // listener is created with an unset sessionTid.
        if (isFinishing) {
            return
        }

        newsAdapter = NewsAdapter(object : NewsAdapter.Callback {
            override fun requestMoreData(setName: String) {
                loadMore(setName)
            }
        })
        val newsList = news_list
        newsList.adapter = newsAdapter

        this.bind(newsAdapter)

        // A missing extras bundle or a missing key both give false, which selects the "all" set.
        val ilchonOnly = intent.extras?.getBoolean(EXTRA_ILCHON_ONLY) ?: false
        applyDataSet(selectSet(ilchonOnly))

        val ilchonToggle = news_filter_switch
        ilchonToggle.isChecked = ilchonOnly

        val backButton = news_back_btn
        backButton.clicks().bindThrottling().subscribe {
            finish()
        }

        // The toggle and pull-to-refresh listeners are attached only when the permission result is
        // true. A false result closes the screen before anything is loaded.
        this.bind(permissionRequests(0, Manifest.permission.INTERNET)).subscribe { result ->
            if (!result) {
                finish()
            } else {
                resultHelper()

                val ilchonToggle = news_filter_switch
                // checkedChanges emits the current value on subscribe. The toggle was already set
                // to match currentSet, so that first value returns early in switchFilter.
                ilchonToggle.checkedChanges().bindThrottling(Emit.LAST).subscribe { ilchonOnly ->
                    switchFilter(ilchonOnly)
                }

                val refreshLayout = news_refresh
                refreshLayout.loadSchemeColors()
                refreshLayout.refreshes().bind().subscribe {
                    resultHelper()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()

        ensureSessionTid()
    }

    private fun ensureSessionTid() {
        val userTid = app.getUserTid()
        if (userTid.isNullOrBlank()) {
            timber.w("ensureSessionTid(): userTid is null or empty")
            finish()
            return
        }
        this.sessionTid = userTid
    }

    private fun resultHelper() {
       loadSet(currentSet)
    }

    private fun loadMore(setName: String) {
        val set = findSetByName(setName)
        // Clearing news before fetching makes repeated requestMoreData calls during a page load do
        // nothing. Only the success handler restores it, so a failed page stops paging for that
        // set.
        set.news?.run {
            set.news = null
            fetchNews(set, this)
        }
    }

    private fun switchFilter(ilchonOnly: Boolean) {
        val newSet = selectSet(ilchonOnly)
        if (currentSet == newSet) {
            return
        }

        applyDataSet(newSet)

        // A set with no subscription yet is loaded from its first page; otherwise only its stored
        // empty flag is shown.
        if (newSet.disposable == null) {
            loadSet(newSet)
        } else {
            updateEmptyState(newSet)
        }
    }

    private fun applyDataSet(newSet: NewsSet) {
        currentSet = newSet
        newsAdapter.switchDataSet(newSet.setName, newSet.scrollToTop)
    }

    private fun loadSet(set: NewsSet) {
        fetchNews(set, set.buildRequest(sessionTid))
    }

    private fun fetchNews(set: NewsSet, news: WeldedexOpen.GetNews) {
        // Only requests built by buildRequest have both cursors null. Those reset loadedCount,
        // hide the empty view and show the refresh spinner.
        val newLoad =
                news.lastId == null
                        && news.lastIndex == null
        timber.v("loadNews(): newLoad=$newLoad")
        if (newLoad) {
            news_empty_group.gone()
            val refreshLayout = news_refresh
            refreshLayout.isRefreshing = true
            set.loadedCount = 0
        }
        // Any earlier load for the same set is disposed, so only the latest result updates that
        // set.
        set.disposable?.dispose()
        set.disposable = news.fetch().bind().subscribe(
                { result: GetNewsResult ->
                    timber.d("loadNews(): onSuccess, size=${result.newsList.size}")
                    set.loadedCount += result.newsList.size
                    totalCount = result.totalCount
                    // The "all" set pages by the identity of the last item. The other set pages by
                    // offset: first page 50 items gives lastIndex 50, a second page of 20 gives
                    // 70. If a page is empty, lastId becomes null, and the next request counts as
                    // a new load.
                    if (set.newsCode == newsCodes) {
                        val lastNews = result.newsList.lastOrNull()
                        set.news = news.copy(lastId = lastNews?.identity)
                    } else {
                        set.news = news.copy(lastIndex = set.loadedCount.toLong())
                    }
                    showResult(set, result, newLoad)
                },
                { e: Throwable ->
                    timber.w("loadNews(): onFailed, $e")
                    showResult(set, null, newLoad)
                }
        )
    }

    /**
     * @param [result] nullable 값일 경우 조회에 실패한 것으로 간주, 빈 리스트를 표기
     */
    private fun showResult(set: NewsSet, result: GetNewsResult?, newLoad: Boolean) {
        // A null result means the fetch failed and is shown as empty lists.
        val newsList = result?.newsList ?: emptyList()
        val profileList = result?.profileList ?: emptyList()
        val refreshLayout = news_refresh
        refreshLayout.isRefreshing = false
        // The empty flag changes only on a first-page result, so an empty or failed later page
        // keeps the list's empty state.
        if (newLoad) {
            set.empty = newsList.isEmpty()
            updateEmptyState(set)
        }
        newsAdapter.updateData(set.setName, newLoad, newsList, profileList)
    }

    private fun updateEmptyState(set: NewsSet) {
        news_empty_group.visibility =
                if (set.empty) View.VISIBLE else View.GONE
    }

    private fun selectSet(ilchonOnly: Boolean) = if (ilchonOnly) newsSets[1] else newsSets[0]

    // Any name other than "only" maps to the "all" set.
    private fun findSetByName(name: String) = when (name) {
        "only" -> newsSets[1]
        else -> newsSets[0]
    }
}
