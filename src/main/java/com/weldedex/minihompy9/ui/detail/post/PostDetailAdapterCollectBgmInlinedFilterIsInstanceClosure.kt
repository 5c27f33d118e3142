/*
 * A predicate that keeps only Jukebox entries; null and every other type give false.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

// Jukebox 항목 필터
object PostDetailAdapterCollectBgmInlinedFilterIsInstanceClosure : (Any?) -> Boolean {
    override fun invoke(item: Any?): Boolean = item is PostDetailItem.Jukebox
}
