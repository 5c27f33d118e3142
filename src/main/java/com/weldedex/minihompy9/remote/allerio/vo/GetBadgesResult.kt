/*
 * Holds a badge-list response and converts it into the legacy notification GetBadgesResult,
 * turning each Data entry into a BadgeItemInfo.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.allerio.apps.popcorn.model.notification.BadgeItemInfo
import com.weldedex.minihompy9.remote.AbsBaseResult

data class GetBadgesResult(
    val resultData: List<Data>,
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int
) : AbsBaseResult() {
    fun toLegacy(): com.allerio.apps.popcorn.model.notification.GetBadgesResult {
        val legacyResult = com.allerio.apps.popcorn.model.notification.GetBadgesResult()
        // Lets AbsBaseResult fill its part of the legacy object before the badge list is assigned.
        super.toLegacy(legacyResult)
        legacyResult.resultData = resultData.map { it.toLegacy() }
        return legacyResult
    }

    data class Data(
        val iconID: String,
        val badgeType: String,
        val cnt: Int,
        val newYN: String
    ) {
        fun toLegacy(): BadgeItemInfo = BadgeItemInfo().apply {
            // The this@Data label is needed because bare names inside apply resolve to the
            // BadgeItemInfo's own properties.
            iconID = this@Data.iconID
            badgeType = this@Data.badgeType
            cnt = this@Data.cnt
            newYN = this@Data.newYN
        }
    }
}
