/*
 * Holds a news query result as nested immutable data classes: a list of news entries, a separate
 * list of profiles, and a count kept apart from both list sizes. Apart from the generated equals,
 * hashCode, copy and component functions, there is no behaviour.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GetNewsResult(
        val newsList: List<News>,
        val profileList: List<Profile>,
        val totalCount: Int
) {
    /**
     * Only createdDate, identity, source and type are non-null; the sender, receiver and content
     * fields may each be absent.
     */
    data class News(
            val senderTid: String?,
            val senderNickname: String?,
            val createdDate: Long,
            val identity: Long,
            val source: Source,
            val type: String,
            val receiverTid: String?,
            val content: String?
    ) {

        /**
         * Every field is nullable, so readers must handle missing values, and subType is the only
         * numeric one.
         */
        data class Source(
                val postId: String?,
                val homeId: String?,
                val contentTypeCode: String?,
                val userNo: String?,
                val subType: Int?,
                val isSecret: String?,
                val contentNo: String?,
                val isMember: String?,
                val commentId: String?,
                val parentId: String?,
                val mm: String?,
                val dd: String?,
                val broadcastno: String?,
                val roomno: String?
        )
    }

    /**
     * identity here is a String while News.identity is a Long, so matching the two needs a
     * conversion.
     */
    data class Profile(
            val image: String?,
            val identity: String,
            val auth_image: String?,
            val userno: String?,
            val nickname: String?,
            val name: String?,
            val description: String?,
            val auth_description: String?
    )
}
