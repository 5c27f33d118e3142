package com.weldedex.minihompy9.ui.ilchonlist

import android.support.v7.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Consumer

/**
 * <p>
 *     일촌 리스트의 RecyclerView 스크롤 리스너
 *
 *     RecyclerView 스크롤을 감지하여 추가 데이터 요청
 * </p>
 *
 * @param manager IlchonListAdapter의 LinearLayoutManager
 * @param adapter IlchonListAdapter 자신을 직접 받는다.
 * RecyclerView의 어댑터에 접근하여 데이터 요청 상태를 업데이트하고 요청한다.
 *
 * @see IlchonListAdpater.hasMore
 */
internal class IlchonListScrollLoader(
        private val manager: LinearLayoutManager,
        private val adapter: IlchonListAdpater)
    : Consumer<RecyclerViewScrollEvent> {
    override fun accept(event: RecyclerViewScrollEvent) {
        // hasMore is cleared before requesting, so only one page request fires until setData, or
        // the failed request's handler, sets it again.
        if (adapter.hasMore && event.dy() > 0) {
            // 이 로직이 호출되는 조건
            // 1. 아직 보여줄 데이터가 더 있어야 한다.
            // 2. 아래 방향으로 스크롤하고 있어야 한다.

            // 현재 보여지는 뷰의 마지막 아이템의 인덱스
            val lastPosition = manager.findLastVisibleItemPosition()
            // With 20 items, baseLine is 17, so loading starts once any of the last three items is
            // visible.
            val baseLine = adapter.content.size - 3
            if (lastPosition != -1 && lastPosition >= baseLine) {
                // hasMore must be reset before the callback, because the callback may answer
                // synchronously and set hasMore back to true.
                adapter.hasMore = false
                adapter.callback.requestMoreData()
            }
        }
    }
}
