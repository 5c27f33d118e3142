/*
 * Builds the list-screen model from an IlchonListResult by joining each friend entry to its
 * profile by identity, giving every item an observable open flag.
 */
package com.weldedex.minihompy9.ui.ilchonlist

import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.remote.weldedex.vo.IlchonListResult

data class IlchonListModel(val totalCount: Int, val ilchonItems: List<IlchonItem>, val isPublishMode: Boolean) {
    companion object {
        fun formalize(data: IlchonListResult, isOpen: Boolean): IlchonListModel {
            // A friend with no profile whose identity equals its friendId is dropped, and the
            // first match wins on duplicates, so the list can be shorter than totalCount.
            val list = data.friendList.mapNotNull { friend ->
                data.profileList.firstOrNull { profile ->
                    profile.identity == friend.friendId
                }?.let { IlchonItem(it.image, it.name, it.nickname, friend.friendTitle, friend.friendId, WatchSubject(friend.auth != "0")) }
            }
            return IlchonListModel(data.totalCount, list, isOpen)
        }
    }

    data class IlchonItem(val profileImg: String, val name: String, val nickName: String, val relationName: String, val friendId: String, val isOpen : WatchSubject<Boolean>)
}
