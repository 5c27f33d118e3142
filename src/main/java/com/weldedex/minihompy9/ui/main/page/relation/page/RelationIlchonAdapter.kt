/*
 * Turns friend and celebrity lists into item bodies and fills the sections of a relation list with
 * them. Each friend item lands in the total section, is copied into the new section if
 * highlighted, and into the favorite section if bookmarked. Section updates run inside
 * Completables and stop early once the subscriber disposes. Bookmark toggles update the new and
 * total sections and the stored bookmark, then add or remove the favorite entry using the item
 * found in the total section.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.content.Context
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.CelebrityData
import com.weldedex.minihompy.ilchon.data.IlchonAllData
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationAdapter
import io.reactivex.Completable

class RelationIlchonAdapter(
    private val context: Context,
    callback: RelationAdapter.Callback
) : RelationAdapter(context, callback
) {

    private val newSection = sectionWith(R.string.str_new_ilchon, 0)
    private val favoriteSection = sectionWith(R.string.favorite_title, 0)
    /**
     * Only the total section passes a second resource; the others pass 0.
     */
    private val totalSection = sectionWith(R.string.bgm_header_list_total_lable1, R.string.str_no_ilchon_info)
    private val recommendSection = sectionWith(R.string.str_recom_people, 0)

    fun dataSets(newData: List<IlchonAllData.FriendList>): Completable {
        return Completable.create { emitter ->
            val newDataSet = mutableListOf<Item.Body>()
            val favoriteDataSet = mutableListOf<Item.Body>()
            val totalDataSet = mutableListOf<Item.Body>()

            // Each friend is converted once; the sections receive copies, and only the new section
            // keeps the highlight flag.
            newData.mapTo(ArrayList<Item.Body>()) { friendList ->
                createFriendItem(friendList)
            }.forEach { bodyItem ->
                if (bodyItem.isHighlighted) {
                    newDataSet += bodyItem.copy()
                }
                if (bodyItem.isBookmarked) {
                    favoriteDataSet += bodyItem.copy(isHighlighted = false)
                }
                totalDataSet += bodyItem.copy(isHighlighted = false)
            }

            // A dispose between steps leaves earlier sections updated and later ones unchanged,
            // and onComplete is then never called.
            if (emitter.isDisposed) return@create

            updateData(newSection, newDataSet)
            if (emitter.isDisposed) return@create

            updateData(favoriteSection, favoriteDataSet)
            if (emitter.isDisposed) return@create

            updateData(totalSection, totalDataSet)
            if (emitter.isDisposed) return@create

            emitter.onComplete()
        }
    }

    fun celebrityDataSets(newData: List<CelebrityData>): Completable {
        return Completable.create { emitter ->
            updateData(recommendSection, newData.mapTo(ArrayList(), ::createCelebrityItem))

            if (emitter.isDisposed) return@create

            emitter.onComplete()
        }
    }

    /**
     * The title count follows the total section, so new or favorite entries do not add to it.
     */
    override val titleItemCount: Int
        get() = totalSection.size

    override fun onRelationBreak(relationId: String) {
        withIlchonDB { deleteColumn(relationId) }
    }

    override fun onBookmarkUpdate(bookmarkId: String, status: Boolean) {
        var sourceItem: Item.Body? = null

        // The new section is updated without a temp list, and its result is ignored.
        updateBookmark(newSection, bookmarkId, status, null)
        val tempItems = mutableListOf<String?>()
        // The item returned from the total section becomes the source for the favorite section;
        // tempItems is filled by this call and passed on below.
        sourceItem = updateBookmark(totalSection, bookmarkId, status, tempItems) ?: sourceItem

        withIlchonDB {
            updateBookmark(bookmarkId, status)
        }

        // If the total section holds no item with this bookmark id, the favorite section is left
        // unchanged, although the stored bookmark is still updated.
        if (sourceItem != null) {
            updateBookmarked(favoriteSection, bookmarkId, status, tempItems, sourceItem)
        }
    }

    private fun createFriendItem(list: IlchonAllData.FriendList): Item.Body {
        val home = list.profile
        return Item.Body(
            userNo = list.userNo,
            homeId = list.friendId,
            relationId = home.identity,
            bookmarkId = home.identity,
            relationText = list.friendTitle ?: context.getString(R.string.relation_ilchon),
            // created within the last week
            isHighlighted = list.created_date.toLongOrNull()?.let {
                // A created_date that does not parse as a Long gives false; a parsed value counts
                // only when it is greater than now minus 604800000 ms.
                it > System.currentTimeMillis() - 604800000L
            } ?: false,
            thumbnail = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(home.image),
            name = "${home.nickname}(${home.name})",
            isProfileEmpty = false,
            isWeldedexOnly = list.userNo.isNullOrBlank() && !list.friendId.isNullOrBlank(),
            isAllerioOnly = !list.userNo.isNullOrBlank() && list.friendId.isNullOrBlank(),
            isFriend = true,
            isBookmarked = list.bookmark == "true",
            allowModify = true,
            nickname = home.nickname
        )
    }

    /**
     * Celebrity items get no bookmark id and cannot be modified; with no home owner, the content
     * text is used as both name and nickname.
     */
    private fun createCelebrityItem(data: CelebrityData): Item.Body {
        return Item.Body(
            userNo = data.userNo,
            homeId = data.home?.identity,
            relationId = data.home?.owner?.identity,
            bookmarkId = null,
            relationText = null,
            isHighlighted = false,
            thumbnail = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(data.home?.owner?.image),
            name = data.home?.owner?.let { "${it.nickname}(${it.name})" } ?: data.content,
            isProfileEmpty = false,
            isWeldedexOnly = false,
            isAllerioOnly = false,
            isFriend = data.isFriend,
            isBookmarked = false,
            allowModify = false,
            nickname = data.home?.owner?.nickname ?: data.content
        )
    }
}
