/*
 * Carries one content item's record as plain data classes with no logic of their own: identifiers,
 * text, thumbnail size, counters, last action and actors, plus optional nested like and post
 * lists. Each entry in those lists names its reactor as an Actor, and posts may also list
 * mentioned users.
 */
package com.weldedex.minihompy9.remote.allerio.vo

/**
 * Only likeCount and likeYn are var, so those two can be changed on an existing instance, while
 * every other field needs copy() to change. Nullable fields, including likeArray and postArray,
 * may be absent.
 */
data class AirelineWeldedexItem(
    val timeSeq: Long,
    val srchBaseString: String,
    val contentTypeCode: String,
    val contentNo: Int,
    val status: String,
    val movieType: String,
    val categoryNo: String,
    val language: String,
    val locale: String,
    val regDt: Long,
    val copyYn: String,
    val title: String?,
    val description: String?,
    val contentThumbUrl: String?,
    val width: Int?,
    val height: Int?,
    var likeCount: Int,
    val postCount: Int,
    val snsCount: Int,
    val pvCount: Int,
    val copyCount: Int,
    val shareCount: Int,
    val totalViewCount: Int,
    val lastActionDt: Long,
    val lastActionType: String,
    val lastReactSeq: String,
    val lastActor: Actor,
    val registor: Actor,
    val likeArray: List<Like>?,
    val postArray: List<Post>?,
    var likeYn: String?,
    val contentID: String?,
    val userTid: String?,
    val lastUserTid: String?,
    val summary: String?,
    val linkType: String?
) {
    /**
     * Shared by lastActor, registor and each reactor; only badgeUrl may be null.
     */
    data class Actor(
        val userNo: Long,
        val userName: String,
        val userNickName: String,
        val userProfileUrl: String,
        val badgeUrl: String?
    )

    data class Like(
        val reactSeq: Int,
        val regDt: Long,
        val updDt: Long,
        val status: String,
        val language: String,
        val clientType: String,
        val actionType: String,
        val reactor: Actor,
        val locale: String,
        val contentID: String
    )

    /**
     * Same fields as Like plus the post text and three optional fields: imsiType, the mention list
     * and modifiedPostBodyByMentionedUserNos.
     */
    data class Post(
        val reactSeq: Int,
        val regDt: Long,
        val updDt: Long,
        val post: String,
        val status: String,
        val language: String,
        val clientType: String,
        val actionType: String,
        val reactor: Actor,
        val locale: String,
        val contentID: String,
        val imsiType: String?,
        val mentionUserArray: List<MentionUser>?,
        val modifiedPostBodyByMentionedUserNos: String?
    ) {
        data class MentionUser(
            val userNo: Long,
            val userNickName: String
        )
    }
}
