/*
 * Models a folder as a Parcelable tree, where each folder carries its display, permission and
 * ordering values plus its child folders.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetFolderResult(
    val identity: String,
    val homeId: String,
    val name: String,
    val icon: Int,
    val auth: Int,
    val boardNo: Int,
    val boardType: String?,
    val groupBoardNo: Int,
    val homeSort: Int,
    val postCount: Int,
    val isFold: Boolean,
    val isLine: Boolean,
    val isGroup: Boolean,
    val isBlogMain: Boolean,
    val childFolderList: List<GetFolderResult>
) : Parcelable
