/*
 * Builds a background-music entry from a jukebox post item by copying its fields under fixed
 * string keys.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy.bgm.service.CyBGMDataSet
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

// Jukebox 항목을 BGMItem으로 변환
internal object PostDetailAdapterCollectBgmClosure : (PostDetailItem.Jukebox) -> CyBGMDataSet.BGMItem {
    override fun invoke(it: PostDetailItem.Jukebox): CyBGMDataSet.BGMItem {
        // A new BGMItem is made on each call, so entries are never shared between items.
        val item = CyBGMDataSet.BGMItem()
        item.set("LINK_CODE", it.linkCode)
        item.set("COVERART_FRONT", it.image)
        item.set("SONG_NAME", it.title)
        // siteName goes in as the artist name and description as the album name.
        item.set("ARTIST_NAME", it.siteName)
        item.set("ALBUM_NAME", it.description)
        // SERVICE_YN is set to Y on every converted item.
        item.set("SERVICE_YN", "Y")
        return item
    }
}
