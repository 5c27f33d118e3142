/*
 * Holds one result as immutable values: a Profile list, a Friend list and a total count that is
 * kept apart from either list's size.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class IlchonListResult(
    val profileList: List<Profile>,
    val friendList: List<Friend>,
    val totalCount: Int
) {

    data class Profile(
        val image: String,
        val identity: String,
        val nickname: String,
        val name: String,
        val description: String
    ) {

    }

    /**
     * All fields are non-null, and bookmark and isFavorite are separate flags.
     */
    data class Friend(
        val bookmark: Boolean,
        val friendId: String,
        val friendTitle: String,
        val auth: String,
        val userNo: Int,
        val isMyOneChon: Boolean,
        val myTitle: String,
        val isFavorite: Boolean
    ) {

    }

}
