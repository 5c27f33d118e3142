package com.weldedex.minihompy9.ui.home

import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Consumer

/**
 * <p>
 *     태그 액티비티의 RecyclerView 스크롤 리스너
 *
 *     RecyclerView 스크롤을 감지하여 추가 데이터 요청
 * </p>
 *
 * @param manager TagActivity.TagAdapter의 FlexboxLayoutManager
 * @param adapter TagAdapter 자신을 직접 받는다.
 * RecyclerView의 어댑터에 접근하여 데이터 요청 상태를 업데이트하고 요청 콜백을 날린다.
 */
internal class TagScrollLoader(
        private val manager: FlexboxLayoutManager,
        private val adapter: TagActivity.TagAdapter)
    : Consumer<RecyclerViewScrollEvent> {
    override fun accept(event: RecyclerViewScrollEvent) {
        // hasMore acts as an in-flight flag here: it is false when idle and set true once a
        // request is fired, so repeated scroll events cannot fire it twice.
        if (adapter.hasMore == false && event.dy() > 0) {
            // 이 로직이 호출되는 조건
            // 1. hasMore 가 false 여야 한다.
            // 2. 아래 방향으로 스크롤하고 있어야 한다.

            // 현재 보여지는 뷰의 마지막 아이템의 인덱스
            val lastPosition = manager.findLastVisibleItemPosition()
            // 마지막 아이템에서 80개 이내의 아이템이 보이면 추가 데이터를 요청한다.
            val baseLine = adapter.content.size - 80 - 1
            // With 100 items, baseLine is 19, so loading starts once item 19 is visible. With 80
            // or fewer items, baseLine is negative and any visible item triggers a load.
            if (lastPosition != -1 && lastPosition >= baseLine) {
                adapter.hasMore = true
                // requestUpdate runs before onLoadMore, so the list state is refreshed before the
                // load callback starts.
                adapter.content.requestUpdate()
                adapter.callback.onLoadMore()
            }
        }
    }
}
