/*
 * Shows a paged list of notice posts from the Weldedex server in a RecyclerView with
 * pull-to-refresh. Once the INTERNET permission is granted, loadFirst requests the first page, and
 * the adapter calls back into loadMore when it wants another. loadNews keeps one request at a time
 * by disposing the previous subscription. On success it stores the parameters for the next page,
 * built from the last post. showPosts then stops the refresh spinner, toggles the empty view on
 * first loads only, and hands the posts to the adapter.
 */
package com.weldedex.minihompy9.ui.news

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.view.View
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.Disposable

class NoticeActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NoticeActivity::class.java))
        }
    }

    private lateinit var noticeAdapter: NoticeAdapter
    private var disposable: Disposable? = null
    /**
     * Paging parameters for the next request. They are null before the first success, while a
     * loadMore request runs, and after a failed request, so repeated adapter callbacks cannot
     * start duplicate loads.
     */
    private var nextQueryParams: WeldedexOpen.GetNoticePosts? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notice_activity)

        noticeAdapter = NoticeAdapter(object : NoticeAdapter.Callback {
            override fun requestMoreData() {
                loadMore()
            }
        })
        findViewById<RecyclerView>(R.id.notice_list).adapter = noticeAdapter
        bind(noticeAdapter)

        // 뒤로가기
        findViewById<AppCompatButton>(R.id.notice_back_btn).clicks()
                .bindThrottling()
                .subscribe({ finish() })

        // Weldedex 서버를 사용하기 위한 Permission 요청
        permissionRequests(0, Manifest.permission.INTERNET)
                .bind()
                .subscribe { isGranted ->
                    if (!isGranted) {
                        // Without the permission nothing can load, so the screen closes and the
                        // refresh listener is never attached.
                        finish()
                        return@subscribe
                    }

                    loadFirst()

                    // 아래로 당겨서 새로고침
                    with (findViewById<SwipeRefreshLayout>(R.id.notice_refresh)) {
                        loadSchemeColors()
                        refreshes()
                                .bindThrottling()
                                .subscribe({ loadFirst() })
                    }

                }
    }

    private fun loadFirst() {
        loadNews(WeldedexOpen.GetNoticePosts(null,
                null,
                50))
    }

    private fun loadMore() {
        val queryParams = nextQueryParams ?: return

        nextQueryParams = null
        loadNews(queryParams)
    }

    private fun loadNews(params: WeldedexOpen.GetNoticePosts) {
        // A null lastId marks a fresh first page. Paged requests carry the previous result's
        // values instead.
        val isFirstLoad = params.lastId == null
        timber.v("loadNews(): newLoad=$isFirstLoad")

        if (isFirstLoad) {
            gone(findViewById<Group>(R.id.notice_empty_group))
            findViewById<SwipeRefreshLayout>(R.id.notice_refresh).isRefreshing = true
        }

        // Cancels any earlier request so an overlapping refresh and load-more cannot both deliver
        // results to the adapter.
        disposable?.dispose()
        disposable = params.fetch()
                .bind()
                .subscribe({ body ->
                    timber.d("loadNews(): onSuccess, size=${body.postList.size}")

                    val lastPost = body.postList.lastOrNull()
                    // The first two fields are replaced by the last post's identity and published
                    // date, and the page size of 50 carries over. An empty page gives nulls for
                    // both.
                    nextQueryParams = params.copy(lastPost?.identity,
                            lastPost?.publishedDate)

                    showPosts(body, isFirstLoad)

                }, { e ->
                    timber.w("loadNews(): onFailed, $e")
                    // A failure still goes through showPosts with null. This stops the spinner
                    // and, on a first load, shows the empty view.
                    showPosts(null, isFirstLoad)  // for swipe layout refresh
                })
    }

    private fun showPosts(body: GetPostListResult?, isNewLoad: Boolean) {
        val postList = body?.postList ?: emptyList<GetPostListResult.Post>()

        // dismiss loading view
        with (findViewById<SwipeRefreshLayout>(R.id.notice_refresh)) {
            isRefreshing = false
        }

        // 소식이 없음 (새로고침 시에만)
        if (isNewLoad)
        // Without braces, the if guards only this block. Appended pages never hide or show the
        // empty view.
        with (findViewById<Group>(R.id.notice_empty_group)) {
            visibility = if (postList.isEmpty()) View.VISIBLE else View.GONE
        }

        // update posts
        noticeAdapter.updateData(isNewLoad, postList)
    }
}
