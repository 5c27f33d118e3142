/*
 * Models the rows of a detail list as a closed set of item types, each carrying a Long id from the
 * sealed base. Several rows implement the Data interface of a shared detail view holder, so those
 * holders can bind them directly, while the other rows carry their own fields. Avatar and
 * AireVideo can also be built from raw fields through secondary constructors that wrap those
 * fields in ContentView data. AireReaction keeps its like state in WatchSubject fields, so that
 * state can change while the item instance stays the same.
 */
package com.weldedex.minihompy9.ui.detail.aire.vm

import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.detail.common.DetailLikeAdapter
import com.weldedex.minihompy9.ui.detail.common.vh.DetailAvatarViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailReplyHeadViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailTextViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailTitleViewHolder

/**
 * Sealed, so a when over the item type can cover every subclass without an else branch.
 */
sealed class AireDetailItem(
    open val id: Long
) {

    data class Title(
        override val id: Long,
        override val text: String?
    ) : AireDetailItem(id), DetailTitleViewHolder.Data

    data class Text(
        override val id: Long,
        override val text: String?
    ) : AireDetailItem(id), DetailTextViewHolder.Data

    data class Avatar(
        override val id: Long,
        override val content: ContentView.Data.Avatar
    ) : AireDetailItem(id), DetailAvatarViewHolder.Data {

        /**
         * Passes the raw fields to ContentView.Data.Avatar in the order they are declared here, so
         * a new avatar field has to be added to both lists.
         */
        constructor(
            id: Long,
            contentNo: String?,
            avatarType: String,
            thumbnail: String?,
            animation: String?,
            soundPath: String?
        ) : this(
            id,
            ContentView.Data.Avatar(
                contentNo,
                avatarType,
                thumbnail,
                animation,
                soundPath
            )
        )
    }

    data class AireVideo(
        override val id: Long,
        val content: ContentView.Data.Video
    ) : AireDetailItem(id) {

        /**
         * Wraps the raw fields the same way as Avatar; for example (id, url, null, 640, 360)
         * becomes a Video with no thumbnail, width 640 and height 360.
         */
        constructor(
            id: Long,
            url: String,
            thumbnail: String?,
            width: Int,
            height: Int
        ) : this(
            id,
            ContentView.Data.Video(
                url,
                thumbnail,
                width,
                height
            )
        )
    }

    data class AireDescription(
        override val id: Long,
        val ownerUserNo: String,
        val ownerThumb: String?,
        val ownerNick: String?,
        val sessionUserNo: String?,
        val tagList: List<String>,
        val date: Long,
        val auth: Int,
        val uploadType: String?
    ) : AireDetailItem(id)

    /**
     * As a data class, its equals and hashCode include the three WatchSubject fields, so comparing
     * two items depends on how WatchSubject defines equality.
     */
    data class AireReaction(
        override val id: Long,
        val sessionUserNo: String?,
        val sessionThumb: String?,
        val ownerUserNo: String,
        val ownerNick: String?,
        val contentNo: String,
        val contentType: String,
        val contentTitle: String?,
        val contentText: String?,
        val auth: Int,
        val likeCount: WatchSubject<Int>,
        val isLiked: WatchSubject<Boolean>,
        val likeList: WatchSubject<List<DetailLikeAdapter.Data>>
    ) : AireDetailItem(id)

    /**
     * Uses the fixed id -1L, as Load does, so the id alone cannot tell these two rows apart.
     */
    data class ReplyHead(
        override val replyCount: Int
    ) : AireDetailItem(-1L), DetailReplyHeadViewHolder.Data

    /**
     * Holds replyId as a separate field beside the base id; nothing here ties the two values
     * together.
     */
    data class AireReply(
        override val id: Long,
        val replyId: Long,
        val replierUserNo: String?,
        val replierThumb: String?,
        val replierNick: String?,
        val sessionUserNo: String?,
        val sessionThumb: String?,
        val ownerUserNo: String,
        val date: Long,
        val deleteAllowed: Boolean,
        val bodyText: String?,
        val bodyContent: ContentView.Data
    ) : AireDetailItem(id)

    /**
     * Its only state is isLoading, and its id is fixed at -1L like ReplyHead.
     */
    data class Load(
        override val isLoading: Boolean
    ) : AireDetailItem(-1L), LoadingViewHolder.Data
}
