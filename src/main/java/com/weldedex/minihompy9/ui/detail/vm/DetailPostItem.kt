/*
 * Defines the rows of a post detail list as a sealed hierarchy, one data class per kind of row,
 * each tagged with an integer view type for choosing a view holder. Most content rows have a
 * secondary constructor that copies fields from the matching DetailPostPart variant, so a parsed
 * post part maps directly to a row. Several rows also implement a view holder's Data interface,
 * which lets those holders bind the row without knowing the concrete subclass. View types come
 * from one shared counter in the outer companion, and each subclass draws its number once, when
 * its own companion is first initialized.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.weldedex.minihompy.detail.data.PostData
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.detail.vh.DetailAvatarViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailReplyHeadViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailTextViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailTitleViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailVideoViewHolder

/**
 * The viewType is fixed per subclass because every subclass passes its own companion VIEW_TYPE to
 * this constructor, so two rows of the same kind always share a type and rows of different kinds
 * never do.
 */
sealed class DetailPostItem(val viewType: Int) {
    /**
     * Each subclass must supply an id, either from its constructor or, for Load and ReplyHead, as
     * the constant -1.
     */
    abstract val id: Long

    data class Title(
        override val id: Long,
        override val text: String
    ) : DetailPostItem(VIEW_TYPE), DetailTitleViewHolder.Data {
        companion object {
            /**
             * VIEW_TYPE is initialized when Title's companion is first touched, which at the
             * latest is its first construction, since the constructor reads VIEW_TYPE before
             * calling the superclass. The number therefore depends on which row kinds the process
             * touches first, not on declaration order.
             */
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class Text(
        override val id: Long,
        override val text: String
    ) : DetailPostItem(VIEW_TYPE), DetailTextViewHolder.Data {
        /**
         * Copies the part's value into text, so a DetailPostPart.Text maps to a Text row with the
         * given id.
         */
        constructor(id: Long, part: DetailPostPart.Text) : this(
            id,
            part.value
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class Image(
        override val id: Long,
        val content: ContentData.Image,
        val description: String?,
        val allowDownload: Boolean
    ) : DetailPostItem(VIEW_TYPE) {

        /**
         * The part carries the content and an optional description, but allowDownload comes from
         * the caller because the part does not hold it.
         */
        constructor(
            id: Long,
            part: DetailPostPart.Image,
            allowDownload: Boolean
        ) : this(id, part.content, part.description, allowDownload)

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class File(
        override val id: Long,
        val name: String
    ) : DetailPostItem(VIEW_TYPE) {
        constructor(id: Long, part: DetailPostPart.File) : this(
            id,
            part.name
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class Acticon(
        override val id: Long,
        override val content: ContentData.Acticon
    ) : DetailPostItem(VIEW_TYPE), DetailAvatarViewHolder.Data {
        constructor(id: Long, part: DetailPostPart.Acticon) : this(
            id,
            part.content
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class Avatar(
        override val id: Long,
        override val content: ContentData.Avatar
    ) : DetailPostItem(VIEW_TYPE), DetailAvatarViewHolder.Data {
        constructor(id: Long, part: DetailPostPart.Avatar) : this(
            id,
            part.content
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class Aire(
        override val id: Long,
        override val content: ContentData.Aire
    ) : DetailPostItem(VIEW_TYPE), DetailVideoViewHolder.Data {
        constructor(id: Long, part: DetailPostPart.Aire) : this(
            id,
            part.content
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    /**
     * All link fields stay nullable as received from the part; nothing here checks that any are
     * present.
     */
    data class AireLink(
        override val id: Long,
        val contentNo: String?,
        val contentType: String?,
        val titleText: String?,
        val thumbnail: String?,
        val auth: String?
    ) : DetailPostItem(VIEW_TYPE) {

        constructor(id: Long, part: DetailPostPart.AireLink) : this(
            id,
            part.contentNo,
            part.contentType,
            part.titleText,
            part.thumbnail,
            part.auth
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class Nate(
        override val id: Long,
        override val content: ContentData.Nate
    ) : DetailPostItem(VIEW_TYPE), DetailVideoViewHolder.Data {
        constructor(id: Long, part: DetailPostPart.Nate) : this(
            id,
            part.content
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class Media(
        override val id: Long,
        val titleText: String?,
        val thumbnail: String?,
        val description: String?,
        val siteName: String?,
        val url: String?,
        val ownerTid: String?,
        val postId: String?
    ) : DetailPostItem(VIEW_TYPE) {
        constructor(id: Long, part: DetailPostPart.Media) : this(
            id,
            part.titleText,
            part.thumbnail,
            part.description,
            part.siteName,
            part.url,
            part.ownerTid,
            part.postId
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class Jukebox(
        override val id: Long,
        val titleText: String?,
        val thumbnail: String?,
        val description: String?,
        val siteName: String?,
        val linkCode: String?,
        val postTitle: String?,
        val ownerTid: String
    ) : DetailPostItem(VIEW_TYPE) {

        /**
         * Only the display fields come from the part; postTitle and ownerTid are supplied by the
         * caller from the post around it, and ownerTid must be non-null.
         */
        constructor(
            id: Long,
            part: DetailPostPart.Jukebox,
            postTitle: String?,
            ownerTid: String
        ) : this(
            id,
            part.titleText,
            part.thumbnail,
            part.description,
            part.siteName,
            part.linkCode,
            postTitle,
            ownerTid
        )

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    /**
     * Loading row whose only state is isLoading, which LoadingViewHolder reads through its Data
     * interface.
     */
    data class Load(
        override val isLoading: Boolean
    ) : DetailPostItem(VIEW_TYPE), LoadingViewHolder.Data {
        /**
         * A getter returning a constant -1, so every Load row has the same id regardless of
         * isLoading.
         */
        override val id: Long
            get() = -1

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    /**
     * Built directly from post metadata rather than from a DetailPostPart; postData carries the
     * full PostData alongside the extracted fields.
     */
    data class Description(
        override val id: Long,
        val sessionTid: String?,
        val ownerTid: String,
        val ownerUserNo: String?,
        val ownerNick: String?,
        val ownerThumb: String?,
        val tagList: List<String>,
        val publishedDate: Long,
        val createdDate: Long,
        val readAuth: Int,
        val folderPath: String,
        val sourceType: Int,
        val sourceLink: String?,
        val sourceTitle: String?,
        val creatorTid: String?,
        val creatorNick: String?,
        val enableSympathy: Boolean,
        val postId: String,
        val postData: PostData
    ) : DetailPostItem(VIEW_TYPE) {
        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    /**
     * The like state can change after the row is built, so it is held in subjects rather than in
     * plain copied fields. Two Reaction rows compare equal only if these subject fields compare
     * equal too.
     */
    data class Reaction(
        override val id: Long,
        val sessionTid: String?,
        val sessionThumb: String?,
        val postId: String,
        val writer: String?,
        val ownerTid: String,
        val postData: PostData,
        val isLikeWorking: ValueSubject<Boolean>,
        val isLiked: ValueSubject<Boolean>,
        val likeCount: ValueSubject<Int>,
        val likeList: ValueSubject<List<DetailLikeModel>>
    ) : DetailPostItem(VIEW_TYPE) {

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    /**
     * Holds identity fields such as replyId and parentId plus author data. The reply's parts, its
     * replying flag and its removing flag live in subjects that observers can follow while the row
     * object stays the same.
     */
    data class Reply(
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

        val parts: WatchSubject<List<DetailPostReplyPart>>,
        val isReplying: ValueSubject<Boolean>,
        val isRemoving: ValueSubject<Boolean>
    ) : DetailPostItem(VIEW_TYPE) {
        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    data class ReplyHead(
        override val replyCount: Int
    ) : DetailPostItem(VIEW_TYPE), DetailReplyHeadViewHolder.Data {
        /**
         * Constant -1, the same value Load uses, so the id alone cannot tell these two row kinds
         * apart.
         */
        override val id: Long
            get() = -1

        companion object {
            val VIEW_TYPE: Int = DetailPostItem.nextViewType()
        }
    }

    companion object {
        /**
         * Next view type to hand out. It starts at 1, so the first subclass whose companion
         * initializes gets 1.
         */
        private var incrementalViewType: Int = 1

        /**
         * Overwrites the counter, so only VIEW_TYPE values assigned after this call are affected.
         * For example, after setting 100 the next companion to initialize gets 100 and the one
         * after gets 101. Already assigned values keep their numbers.
         */
        @Suppress("unused")
        private fun setIncrementalViewType(type: Int) {
            incrementalViewType = type
        }

        /**
         * Post-increment returns the current value and then advances it, so successive calls yield
         * 1, 2, 3 and so on from the starting value.
         */
        private fun nextViewType(): Int = incrementalViewType++
    }
}
