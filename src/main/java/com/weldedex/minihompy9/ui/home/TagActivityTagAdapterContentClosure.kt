package com.weldedex.minihompy9.ui.home

import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent

/**
 * <p>
 *     RecyclerView 의 Content 정보 처리기
 *
 *     데이터 변경에 필요한 중간 계약서
 * </p>
 *
 * 1. 최근 갱신된 데이터와 새로 갱신될 데이터를 비교
 * 2. 갱신된 데이터가 이전 데이터와 아이디가 같으면 같은 데이터
 * 3. 갱신된 데이터 목록을 반환
 */
internal class TagActivityTagAdapterContentClosure internal constructor(private val owner: TagActivity.TagAdapter, recyclerAdapter: RecyclerView.Adapter<*>)
    : BaseRecyclerViewContent<TagActivity.TagAdapter.Item>(recyclerAdapter) {
    /**
     * The next list is the adapter's own items list, so the adapter's mutations become the new
     * content on the next update.
     */
    override val nextList: MutableList<TagActivity.TagAdapter.Item> get() = owner.items

    /**
     * Identity is by id only, so items with the same id but changed fields count as the same entry
     * for diffing.
     */
    override fun areItemsTheSame(oldData: TagActivity.TagAdapter.Item, newData: TagActivity.TagAdapter.Item): Boolean
            = oldData.id == newData.id
}
