/*
 * Describes one keyword event and copies each field onto a legacy timeline event item; equality
 * and hashing depend on seq alone, unlike the data class default.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.allerio.apps.popcorn.model.timeline.TimeLineEventItem

data class KeywordEventItem(
    val title: String,
    val targetLink: String,
    val contentTypeCode: String,
    val eventType: String,
    val targetNo: String,
    val bannerImgUrl: String,
    val seq: Int,
    val viewTarget: String
) {
    fun toLegacy(): TimeLineEventItem {
        return TimeLineEventItem().also {
            it.title = title
            it.targetLink = targetLink
            it.contentTypeCode = contentTypeCode
            it.eventType = eventType
            it.targetNo = targetNo
            it.bannerImgUrl = bannerImgUrl
            it.seq = seq
            it.viewTarget = viewTarget
        }
    }

    // Items are identified by their sequence number only
    override fun equals(other: Any?): Boolean {
        if (other is KeywordEventItem) {
            return seq == other.seq
        }
        // Any object that is not a KeywordEventItem falls back to reference equality, which is
        // false here.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Matches equals: two items with seq 5 both hash to 5 whatever their titles differ in.
        return seq
    }
}
