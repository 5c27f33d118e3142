/*
 * Turns follow links and celebrity records into the rows of a following page and spreads them over
 * five adapter sections. dataSets converts each link, sorts the copies into new-followings,
 * favorites, all-followings and allerio-only lists, and writes those four sections in a fixed
 * order. celebrityDataSets fills only the recommended section. Both wrap their work in a
 * Completable that stops at a disposal check and then skips any section updates still waiting.
 * Bookmark changes update the in-memory sections first, then the follow DB, and finally favorites,
 * which takes the item and the exceptionIds list returned by the earlier updates.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.content.Context

import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.CelebrityData
import com.weldedex.minihompy.ilchon.data.FollowListData
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationAdapter

import io.reactivex.Completable

/**
 * Feeds the following page's sections: new followings, favorites, all followings, allerio-only
 * followings and recommended people.
 */
class RelationFollowingAdapter(context: Context, callback: RelationAdapter.Callback) : RelationAdapter(context, callback) {
    private val newFollowingSection = sectionWith(
            R.string.str_address_following_new,
            0
    )

    private val favoriteSection = sectionWith(R.string.favorite_title, 0)

    /**
     * This is the only section given a non-zero second argument, a string resource, where the
     * others pass 0.
     */
    private val followingSection = sectionWith(
            R.string.bgm_header_list_total_lable1,
            R.string.str_no_following_info
    )

    private val allerioFollowingSection = sectionWith(
            R.string.str_following_allerio_header,
            0
    )

    /**
     * Only celebrityDataSets writes this section. dataSets never touches it.
     */
    private val recommendedSection = sectionWith(
            R.string.str_recom_people,
            0
    )

    /**
     * If newData is empty, each of the four sections is still updated, with an empty list.
     */
    fun dataSets(newData: List<FollowListData.LinkList>): Completable =
            Completable.create { e ->
                val newBookmarks = ArrayList<RelationAdapter.Item.Body>()

                val bookmarks = ArrayList<RelationAdapter.Item.Body>()
                val allerioBookmarks = ArrayList<RelationAdapter.Item.Body>()

                val followingAirelives = ArrayList<RelationAdapter.Item.Body>()

                val allFollowings = ArrayList<RelationAdapter.Item.Body>()

                // These identities come from the ilchon DB, with entries whose profile identity is
                // null dropped. toFollowBody uses them to decide isNew.
                val newIdentities = withIlchonDB {
                    getSearchResult("").mapNotNull { it.profile.identity }
                }

                if (e.isDisposed) {
                    return@create
                }

                // Each link is converted once here. The loop below adds copies, so no Body
                // instance is shared between two sections.
                val newItemData = newData.map { followLink ->
                    toFollowBody(followLink, newIdentities)
                }

                // Items without a profile go only to the allerio sections and never to the
                // new-followings section. Every copy except the new-followings one has recent
                // cleared, so the recent marker shows only there.
                newItemData.forEach { followingItem ->
                    if (followingItem.isAllerioOnly) {
                        if (followingItem.isBookmarked) {
                            allerioBookmarks.add(followingItem.copy(isHighlighted = false))
                        }

                        followingAirelives.add(followingItem.copy(isHighlighted = false))
                    } else {
                        if (followingItem.isBookmarked) {
                            bookmarks.add(followingItem.copy(isHighlighted = false))
                        }

                        if (followingItem.isHighlighted) {
                            // A plain copy() keeps every flag, so only this section's items keep
                            // the highlight that the other sections clear.
                            newBookmarks.add(followingItem.copy())
                        }

                        allFollowings.add(followingItem.copy(isHighlighted = false))
                    }
                }

                // Allerio bookmarks are appended after regular ones, so favorites lists
                // profile-backed entries first.
                bookmarks.addAll(allerioBookmarks)

                // Each check sits between section writes. If the subscriber is disposed part-way,
                // the sections already written keep their new rows, the later ones keep their old
                // rows, and onComplete is never signalled.
                if (e.isDisposed) {
                    return@create
                }

                updateData(newFollowingSection, newBookmarks)

                if (e.isDisposed) {
                    return@create
                }

                updateData(favoriteSection, bookmarks)

                if (e.isDisposed) {
                    return@create
                }

                updateData(followingSection, allFollowings)

                if (e.isDisposed) {
                    return@create
                }

                updateData(allerioFollowingSection, followingAirelives)

                if (e.isDisposed) {
                    return@create
                }

                e.onComplete()
            }

    /**
     * Disposal is checked only after the recommended section is written, so that write happens
     * even for a subscriber that is already disposed.
     */
    fun celebrityDataSets(newData: List<CelebrityData>) =
            Completable.create { e ->
                val newItemData = newData.map(this::toCelebrityBody)

                updateData(recommendedSection, newItemData)

                if (e.isDisposed) {
                    return@create
                }

                e.onComplete()
            }

    /**
     * Counts only the following and allerio-following sections. New, favorite and recommended
     * rows are left out.
     */
    override val titleItemCount get() = followingSection.size + allerioFollowingSection.size

    /**
     * Only the follow DB row is deleted here. No section is changed by this method.
     */
    override fun onRelationBreak(relationId: String) {
        withFollowDB {
            deleteColumn(relationId)
        }
    }

    override fun onBookmarkUpdate(bookmarkId: String, status: Boolean) {
        // Null is passed for exceptionIds here, and the returned item is ignored, so this section
        // has no effect on the favorites update.
        updateBookmark(newFollowingSection, bookmarkId, status, null)

        val exceptionIds = ArrayList<String?>()

        // exceptionIds is shared by the following and allerio updates and then passed to the
        // favorites update.
        var updatedItem = updateBookmark(followingSection, bookmarkId, status, exceptionIds)

        // If both sections hold the id, the allerio result is used. A null there keeps the
        // earlier result.
        updatedItem = updateBookmark(allerioFollowingSection, bookmarkId, status, exceptionIds) ?: updatedItem

        // The DB write follows the in-memory section updates, so the UI state changes before the
        // stored state does.
        withFollowDB {
            updateBookmark(bookmarkId, status)
        }

        // If the id is in neither the following section nor the allerio section, both results are
        // null and favorites stays as it is.
        if (updatedItem != null) {
            updateBookmarked(favoriteSection, bookmarkId, status, exceptionIds, updatedItem)
        }
    }

    private fun toFollowBody(link: FollowListData.LinkList, newIdentities: List<String>): RelationAdapter.Item.Body {
        val userNo = link.userNo
        val url = link.url
        val identity = link.profile?.identity
        val linkIdentity = link.identity
        // createdDate is read below as epoch milliseconds. A value that toLongOrNull cannot parse
        // gives false, not an error. Example: a link created three days ago is newer than now
        // minus 604800000 ms, so the flag is true.
        val timeStamp = link.createdDate

        // Followed within the last seven days
        val timeDiffMS = timeStamp.toLongOrNull()?.let { it > System.currentTimeMillis() - 604800000 }
                ?: false

        val profileImagePath = link.profile?.image

        val smallProfileThumbImageUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(profileImagePath)

        // Becomes "nickname(name)" when a profile exists and an empty string otherwise, which is
        // the allerio-only case.
        val titleString = link.profile?.let { "${it.nickname}(${it.name})" } ?: ""

        // A missing profile is the only thing that marks an item allerio-only.
        val isAllerioOnly = link.profile == null

        // These two flags cannot both be true, because linkType cannot equal "1" and "4" at once.
        // A prod follow also needs mig to equal "N".
        val isProdFollow = link.linkType == "1" && link.mig == "N"
        val isReal = link.linkType == "4"
        // This is true only for a non-null profile identity that appears in the identities read
        // from the ilchon DB.
        val isNew = identity != null && identity in newIdentities
        val followTitleString = link.profile?.nickname
        // Only the exact string "true" counts as bookmarked. Every other value gives false.
        val isBookmarked = link.bookmark == "true"
        // Every follow body has this flag set to true, and every celebrity body has it set to
        // false.
        val isFollow = true

        // The arguments are positional. The slot after linkIdentity is null here, and it is null
        // in celebrity bodies too.
        return RelationAdapter.Item.Body(
                userNo,
                url,
                identity,
                linkIdentity,
                null,
                timeDiffMS,
                smallProfileThumbImageUrl,
                titleString,
                isAllerioOnly,
                isProdFollow,
                isReal,
                isNew,
                followTitleString,
                isBookmarked,
                isFollow
        )
    }

    /**
     * When home is null, url and identity are both null and the title falls back to content.
     */
    private fun toCelebrityBody(data: CelebrityData): RelationAdapter.Item.Body {
        val userNo = data.userNo
        val url = data.home?.identity
        val identity = data.home?.owner?.identity

        val smallProfileThumbImageUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(data.home?.owner?.image)

        val titleString = data.home?.owner?.let { "${it.nickname}(${it.name})" } ?: data.content

        // isFriend goes into the slot where follow bodies put isNew.
        val isFriend = data.isFriend
        val isFollow = false

        val followTitleString = data.home?.owner?.nickname ?: data.content

        // Every bookmark, allerio, prod and real flag is false here, and the date flag is also
        // false.
        return RelationAdapter.Item.Body(
                userNo,
                url,
                identity,
                null,
                null,
                false,
                smallProfileThumbImageUrl,
                titleString,
                false,
                false,
                false,
                isFriend,
                followTitleString,
                false,
                isFollow
        )
    }

}
