package com.weldedex.minihompy9.ui.detail

import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.ui.common.ExtraLinearLayoutManager
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Consumer

/**
 * 목록 끝 근처까지 스크롤하면 댓글을 더 요청한다
 */
internal class ScrollLoadListener(
        private val layoutManager: ExtraLinearLayoutManager,
        private val adapter: DetailAireAdapter)
    :
        Consumer<RecyclerViewScrollEvent> {

    override fun accept(e: RecyclerViewScrollEvent) {
        val loadItem = adapter.loadItem

        if (loadItem == null || loadItem.isLoading) {
            // 더 불러올 것이 없거나 이미 불러오는 중이다
            return
        }

        if (e.dy() <= 0) {
            // 아래로 스크롤이 되어야 한다
            return
        }

        val last = layoutManager.findLastVisibleItemPosition()

        // Loading starts once the last visible position reaches three before the end; with 20
        // items that is position 17.
        val compared = adapter.content.size - 2 - 1
        // NO_POSITION means nothing is laid out yet, so loading is not triggered.
        if (last == RecyclerView.NO_POSITION || last < compared) {
            // 아직 더 스크롤이 되어야 한다
            return
        }

        // 로딩 상태로 바꾸고 댓글을 더 요청한다
        adapter.loadItem = DetailAireItem.Load(true)
        // The loading flag is set before the request so later scroll events return early and do
        // not send duplicate requests.
        adapter.content.requestUpdate()
        adapter.callback.onMoreReplyRequest()
    }
}
