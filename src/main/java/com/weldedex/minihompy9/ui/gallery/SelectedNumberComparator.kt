/*
 * Orders media items by ascending selectedNumber, which the adapter sets to pick order, or to 0
 * when unselected.
 */
package com.weldedex.minihompy9.ui.gallery

import com.weldedex.minihompy9.remote.common.vo.GalleryMediaItem

internal class SelectedNumberComparator: Comparator<GalleryMediaItem> {
    override fun compare(o1: GalleryMediaItem, o2: GalleryMediaItem): Int {
        return o1.selectedNumber.value!!.compareTo(o2.selectedNumber.value!!)
    }
}
