/*
 * Models each row of a post detail list as one case of a sealed type, so a when over
 * PostDetailItem can choose a layout per case and the compiler checks that every case is covered.
 * Every case exposes a Long id. Content cases such as Title, Text, Image and the link and media
 * cases carry post body data, while PostDescription, PostReaction, ReplyHead, PostReply and Load
 * cover post details, likes, the reply header, replies and a loading row. Several cases also
 * implement the Data interface of a shared view holder, so those holders bind them without knowing
 * this type. Secondary constructors take raw fields and build the ContentView.Data wrapper
 * themselves.
 */
package com.weldedex.minihompy9.ui.detail.post.vm

import com.weldedex.minihompy.detail.data.PostData
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.detail.common.DetailLikeAdapter
import com.weldedex.minihompy9.ui.detail.common.vh.DetailAvatarViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailContentViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailReplyHeadViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailTextViewHolder
import com.weldedex.minihompy9.ui.detail.common.vh.DetailTitleViewHolder

/**
 * id is open so each case can redeclare it as its own constructor property; only then does a data
 * class include id in equals, hashCode and copy.
 */
sealed class PostDetailItem(open val id: Long) {

    /**
     * Overriding text satisfies DetailTitleViewHolder.Data, so that holder reads the title through
     * its own interface.
     */
    data class Title(override val id: Long, override val text: String?) : PostDetailItem(id), DetailTitleViewHolder.Data

    data class Text(override val id: Long, override val text: String?) : PostDetailItem(id), DetailTextViewHolder.Data

    data class Image(
        override val id: Long,
        val content: ContentView.Data.Image,
        val allowDownload: Boolean,
        val description: String?
    ) : PostDetailItem(id) {
        /**
         * Wraps url, width and height in ContentView.Data.Image; for example Image(5, url, 640,
         * 480, true, null) holds ContentView.Data.Image(url, 640, 480) as content.
         */
        constructor(
            id: Long,
            url: String?,
            width: Int,
            height: Int,
            allowDownload: Boolean,
            description: String?
        ) : this(id, ContentView.Data.Image(url, width, height), allowDownload, description)
    }

    data class File(override val id: Long, val file: String?) : PostDetailItem(id)

    /**
     * Shares DetailAvatarViewHolder.Data with Avatar, so one holder type binds both through
     * content.
     */
    data class Acticon(override val id: Long, override val content: ContentView.Data.Acticon) : PostDetailItem(id),
        DetailAvatarViewHolder.Data {
        constructor(
            id: Long,
            animation: String
        ) : this(id, ContentView.Data.Acticon(animation))
    }

    data class Avatar(override val id: Long, override val content: ContentView.Data.Avatar) : PostDetailItem(id),
        DetailAvatarViewHolder.Data {
        constructor(
            id: Long,
            contentNo: String?,
            avatarType: String,
            thumbnail: String?,
            animation: String?,
            soundPath: String?
        ) : this(id, ContentView.Data.Avatar(contentNo, avatarType, thumbnail, animation, soundPath))
    }

    data class AireLink(
        override val id: Long,
        val thumb: String?,
        val title: String?,
        val description: String?,
        val siteName: String?,
        val auth: String?,
        val type: String?,
        val contentNo: String?
    ) : PostDetailItem(id)

    /**
     * Aire and Nate both implement DetailContentViewHolder.Data, so the same holder binds either
     * one through content.
     */
    data class Aire(override val id: Long, override val content: ContentView.Data.Aire) : PostDetailItem(id),
        DetailContentViewHolder.Data {
        constructor(
            id: Long,
            contentNo: String,
            contentType: String,
            thumbnail: String?,
            width: Int,
            height: Int
        ) : this(id, ContentView.Data.Aire(contentNo, contentType, thumbnail, width, height))
    }

    data class Jukebox(
        override val id: Long,
        val linkCode: String?,
        val image: String?,
        val title: String?,
        val siteName: String?,
        val description: String?,
        val postTitle: String?,
        val ownerTid: String
    ) : PostDetailItem(id)

    data class Nate(override val id: Long, override val content: ContentView.Data.Nate) : PostDetailItem(id),
        DetailContentViewHolder.Data {
        constructor(id: Long, contentId: String?, thumbnail: String?) : this(
            id,
            ContentView.Data.Nate(contentId, thumbnail)
        )
    }

    data class Youtube(
        override val id: Long,
        val thumb: String?,
        val linkUrl: String?,
        val title: String?
    ) : PostDetailItem(id)

    data class Media(
        override val id: Long,
        val thumb: String?,
        val title: String?,
        val description: String?,
        val siteName: String?,
        val linkUrl: String?,
        val ownerTid: String?,
        val postId: String?
    ) : PostDetailItem(id)

    /**
     * postData may be null here, unlike PostReaction, which requires it.
     */
    data class PostDescription(
        override val id: Long,
        val sessionTid: String?,
        val ownerTid: String,
        val ownerNick: String?,
        val ownerThumb: String?,
        val tagList: List<String>,
        val publishedDate: Long,
        val createdDate: Long,
        val auth: Int,
        val folderPath: String,
        val sourceType: Int,
        val sourceLink: String?,
        val sourceTitle: String?,
        val creatorTid: String?,
        val creatorNick: String?,
        val enableSympathy: Boolean,
        val postId: String,
        val postData: PostData?
    ) : PostDetailItem(id)

    /**
     * copy() on a data class is shallow, so every copy shares the same WatchSubject instances; a
     * value pushed to likeCount, isLiked or likeList reaches all of them.
     */
    data class PostReaction(
        override val id: Long,
        val sessionTid: String?,
        val sessionThumb: String?,
        val postId: String,
        val writer: String?,
        val ownerTid: String,
        val postData: PostData,
        val likeCount: WatchSubject<Int>,
        val isLiked: WatchSubject<Boolean>,
        val likeList: WatchSubject<List<DetailLikeAdapter.Data>>
    ) : PostDetailItem(id)

    /**
     * Passes -1 to the base and does not override id, so every ReplyHead reports id -1 and two
     * ReplyHead values are equal whenever replyCount matches.
     */
    data class ReplyHead(override val replyCount: Int) : PostDetailItem(-1),
        DetailReplyHeadViewHolder.Data

    /**
     * replyId and parentId are separate from the row id; parts and isReplying are shared across
     * copies in the same way as PostReaction's subjects.
     */
    data class PostReply(
        override val id: Long,
        val postId: String,
        val replyId: Long,
        val parentId: Long,
        val sessionTid: String?,
        val ownerTid: String,
        val replierTid: String?,
        val parentTid: String?,
        val replierThumb: String?,
        val sessionThumb: String?,
        val replierNick: String?,
        val anonymousNick: String?,
        val isAnonymous: Boolean,
        val date: Long,
        val readAuth: Int,
        val writeAuth: Int,
        val parts: WatchSubject<List<PostReplyPart>>,
        val isReplying: WatchSubject<Boolean>
    ) : PostDetailItem(id)

    /**
     * Like ReplyHead, id is fixed at -1 and stays out of equality, so two Load values are equal
     * exactly when isLoading matches.
     */
    data class Load(override val isLoading: Boolean) : PostDetailItem(-1),
        LoadingViewHolder.Data
}
