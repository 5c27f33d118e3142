/*
 * Builds the title section from a fixed id and the adapter's title and description.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

// 어댑터의 title/description으로 제목 섹션 생성
internal class PostDetailAdapterTitleVisualClosure(
    private val id: Long,
    private val adapter: PostDetailAdapter
) : (List<PostDetailItem>) -> SectionVisual<PostDetailItem> {
    /**
     * The adapter's title and description are read on each call, so later changes show up; the
     * middle argument is null and items is ignored.
     */
    override fun invoke(items: List<PostDetailItem>): SectionVisual<PostDetailItem> =
        SectionVisual(PostDetailItem.Title(id, adapter.title), null, adapter.description)
}
