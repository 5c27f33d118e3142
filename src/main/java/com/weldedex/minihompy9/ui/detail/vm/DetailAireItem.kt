/*
 * Defines the closed set of row kinds shown on a detail screen, each a data class carrying the
 * fields its row needs. Every kind passes a per-kind view type number to the base class, taken
 * from a shared counter in the base companion. Some kinds also implement a view holder's Data
 * interface so that holder can read them directly. Reaction and Reply carry ValueSubject fields
 * for state that changes after the item is built.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.detail.vh.DetailAvatarViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailReplyHeadViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailTextViewHolder
import com.weldedex.minihompy9.ui.detail.vh.DetailTitleViewHolder

/**
 * viewType comes from the subclass's VIEW_TYPE, so every instance of one kind reports the same
 * number.
 */
sealed class DetailAireItem(val viewType: Int) {
    companion object {
        /**
         * Counting starts at 1. nextViewType returns the current value and then increments it, so
         * the first call returns 1 and leaves 2.
         */
        private var incrementalViewType = 0x1

        private fun setIncrementalViewType(value: Int) {
            incrementalViewType = value
        }

        // Hands out a unique view type to each item kind, in class-load order.
        private fun nextViewType() = incrementalViewType++
    }

    /**
     * Each subclass supplies this; ReplyHead and Load fix it at -1L.
     */
    abstract val id: Long

    data class Title(
            override val id: Long,
            override val text: String
    ) : DetailAireItem(VIEW_TYPE), DetailTitleViewHolder.Data {

        companion object {
            /**
             * Evaluated once, when this class is first initialized. The numbers follow the order
             * in which the kinds are first touched, not their order in the source. For example, if
             * Text is used before Title, Text gets 1 and Title gets 2.
             */
            val VIEW_TYPE = nextViewType()
        }
    }

    data class Text(
            override val id: Long,
            override val text: String
    ) : DetailAireItem(VIEW_TYPE), DetailTextViewHolder.Data {

        companion object {
            val VIEW_TYPE = nextViewType()
        }
    }

    data class Avatar(
            override val id: Long,
            override val content: ContentData.Avatar
    ) : DetailAireItem(VIEW_TYPE), DetailAvatarViewHolder.Data {

        companion object {
            val VIEW_TYPE = nextViewType()
        }
    }

    data class AireVideo(
            override val id: Long,
            val content: ContentData.Video
    ) : DetailAireItem(VIEW_TYPE) {

        companion object {
            val VIEW_TYPE = nextViewType()
        }
    }

    data class Description(
            override val id: Long,
            val ownerTid: String?,
            val ownerUserNo: String?,
            val ownerThumb: String?,
            val ownerNick: String?,
            val sessionUserNo: String?,
            val tags: List<String>,
            val date: Long,
            val readAuth: Int,
            val uploadType: Int?
    ) : DetailAireItem(VIEW_TYPE) {

        companion object {
            val VIEW_TYPE = nextViewType()
        }
    }

    /**
     * The ValueSubject fields are constructor properties, so they take part in the generated
     * equals and hashCode. copy() passes the same subject instances to the new item.
     */
    data class Reaction(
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

            val isLikeWorking: ValueSubject<Boolean>,
            val isLiked: ValueSubject<Boolean>,
            val likeCount: ValueSubject<Int>,
            val likeList: ValueSubject<List<DetailLikeModel>>
    ) : DetailAireItem(VIEW_TYPE) {

        companion object {
            val VIEW_TYPE = nextViewType()
        }
    }

    data class ReplyHead(
            override val replyCount: Int
    ) : DetailAireItem(VIEW_TYPE), DetailReplyHeadViewHolder.Data {

        /**
         * Declared in the body, so it is left out of equals and hashCode: two ReplyHead items with
         * the same replyCount are equal.
         */
        override val id: Long = -1L

        companion object {
            val VIEW_TYPE = nextViewType()
        }
    }

    /**
     * replyId is a separate constructor value from id.
     */
    data class Reply(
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
            val bodyContent: ContentData,

            val isRemoving: ValueSubject<Boolean>
    ) : DetailAireItem(VIEW_TYPE) {

        companion object {
            val VIEW_TYPE = nextViewType()
        }
    }

    data class Load(
            override val isLoading: Boolean
    ) : DetailAireItem(VIEW_TYPE), LoadingViewHolder.Data {

        /**
         * Shares -1L with ReplyHead, and like it stays out of equality, which rests only on
         * isLoading.
         */
        override val id: Long = -1L

        companion object {
            val VIEW_TYPE = nextViewType()
        }
    }
}
