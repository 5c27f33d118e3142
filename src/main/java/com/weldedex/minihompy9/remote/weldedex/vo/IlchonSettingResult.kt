/*
 * Flat immutable record with IlchonListResult.Friend's fields except userNo and isMyOneChon,
 * adding identity, state and a Long created_date.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class IlchonSettingResult(
    val bookmark: Boolean,
    val friendId: String,
    val friendTitle: String,
    val auth: String,
    val identity: String,
    val created_date: Long,
    val state: String,
    val myTitle: String,
    val isFavorite: Boolean
) {
}
