/*
 * A predicate that keeps only Image entries; null and every other type give false.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

// Image 항목 필터
object PostDetailAdapterCollectImageInlinedFilterIsInstanceClosure : (Any?) -> Boolean {
    override fun invoke(item: Any?): Boolean = item is PostDetailItem.Image
}
