/*
 * Replaces the contents of a mutable item list in place with a fixed detail model.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

// 목록 전체를 detailItems로 교체
internal class PostDetailAdapterApplyDetailModelClosure(
    private val detailItems: List<PostDetailItem>
) : (MutableList<PostDetailItem>) -> Boolean {
    override fun invoke(itemList: MutableList<PostDetailItem>): Boolean {
        // Clearing first means no old items stay ahead of the new ones.
        itemList.clear()
        // The result is addAll's, which is false when detailItems is empty.
        return itemList.addAll(detailItems)
    }
}
