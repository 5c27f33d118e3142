/*
 * Splits a follower list into a new-follower section and a full-list section and publishes both
 * through RelationAdapter. dataSets runs as a Completable. It reads the identities already stored
 * in the ilchon database, converts each LinkList with toBody, then fills the new section with
 * highlighted entries and the full section with every entry unhighlighted. It checks for disposal
 * between steps, so a cancelled load stops before touching the next section.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.content.Context
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.FollowListData
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationAdapter
import io.reactivex.Completable

class RelationFollowerAdapter(
    context: Context, callback: RelationAdapter.Callback
) : RelationAdapter(context, callback) {
    private val newSection = sectionWith(R.string.str_address_follower_new, 0)
    private val allSection = sectionWith(R.string.bgm_header_list_total_lable1, 0)

    fun dataSets(newData: List<FollowListData.LinkList>): Completable {
        return Completable.create { e ->
            val highlighted = ArrayList<Item.Body>()
            val all = ArrayList<Item.Body>()
            // These identities are collected once per call, so every follower is checked against
            // the same list when toBody sets isAdded.
            val existingIdentities = withIlchonDB {
                getSearchResult("").mapNotNull { it.profile.identity }
            }

            if (e.isDisposed) return@create

            newData.map { it.toBody(existingIdentities) }.forEach {
                if (it.isHighlighted) highlighted += it.copy()
                // Every follower goes into the full section with its highlight cleared. A
                // highlighted follower therefore appears twice: highlighted under new and plain
                // under all.
                all += it.copy(isHighlighted = false)
            }

            if (e.isDisposed) return@create
            updateData(newSection, highlighted)
            if (e.isDisposed) return@create
            updateData(allSection, all)
            if (e.isDisposed) return@create
            e.onComplete()
        }
    }

    override val titleItemCount: Int get() = allSection.size

    override fun onBookmarkUpdate(bookmarkId: String, status: Boolean) {

    }

    override fun onRelationBreak(relationId: String) {

    }

    private fun FollowListData.LinkList.toBody(existingIdentities: List<String>): Item.Body {
        val userId = userNo
        val userUrl = url
        val profileIdentity = profile?.identity
        val linkIdentity = identity
        val created = createdDate
        val createdTime = created.toLongOrNull()
        // A follower counts as recent when createdDate parses as milliseconds within the last 7
        // days (604,800,000 ms). A non-numeric date parses to null, so that follower is never
        // recent.
        val isRecent =
            createdTime != null && createdTime > System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 7)
        val imageUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(profile?.image)
        val nickname = profile.let { if (it == null) "" else "${it.nickname}(${it.name})" }
        val linkProfileNull = profile == null
        val isFriendLinkType = linkType == "1" && mig == "N"
        val isPeopleLinkType = linkType == "4"
        // This is true only when the profile has an identity that appears in existingIdentities. A
        // missing profile or identity gives false.
        val isAdded = profile?.identity?.let {
            existingIdentities.contains(it)
        } ?: false
        val thumbUrl = profile?.nickname
        return Item.Body(
            userId,
            userUrl,
            profileIdentity,
            linkIdentity,
            null,
            isRecent,
            imageUrl,
            nickname,
            linkProfileNull,
            isFriendLinkType,
            isPeopleLinkType,
            isAdded,
            thumbUrl,
            false,
            false
        )
    }
}
