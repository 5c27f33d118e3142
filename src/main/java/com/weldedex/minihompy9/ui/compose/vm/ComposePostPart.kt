/*
 * Represents each part of a post being composed, either a wrapped DetailPostPart or a photo with a
 * date and a set of upload issues, and builds one error text from the issues of many parts.
 */
package com.weldedex.minihompy9.ui.compose.vm

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import android.support.annotation.PluralsRes

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart

import kotlinx.android.parcel.Parcelize

sealed class ComposePostPart : Parcelable {
    // 오류 정보 없음
    @Parcelize
    data class Detail(val actual: DetailPostPart) : ComposePostPart()

    @Parcelize
    data class Photo(
        val content: ContentData.Photo,
        val date: Long,
        val issues: Set<Issue>
    ) : ComposePostPart() {
        constructor(uri: Uri, date: Long) : this(ContentData.Photo(uri), date)
        constructor(path: String, date: Long) : this(ContentData.Photo(path), date)
        /**
         * Both secondary constructors above end here, so a photo built from a Uri, a path or
         * content starts with no issues.
         */
        constructor(content: ContentData.Photo, date: Long) : this(content, date, emptySet())
    }

    enum class Issue(@PluralsRes val message: Int, val reasonable: Boolean) {
        UNKNOWN_UPLOAD_PROBLEM(R.plurals.register_noti_fail_issue_0, reasonable = false),
        TOO_BIG_PHOTO_SIZE(R.plurals.register_noti_fail_issue_1, reasonable = true)
    }

    companion object {
        /**
         * Detail parts add no issues, and issues are counted per plural resource: two
         * TOO_BIG_PHOTO_SIZE and one UNKNOWN_UPLOAD_PROBLEM give two lines with quantities 2 and
         * 1, and each count also fills the format argument. No issues gives an empty string.
         */
        fun errorText(context: Context, parts: Iterable<ComposePostPart>, onlyReasonable: Boolean) =
            parts.asSequence()
                .map { (it as? Photo)?.issues ?: emptySet() }
                .flatten()
                .filter {
                    when {
                        onlyReasonable -> it.reasonable
                        else -> true
                    }
                }
                .groupingBy { it.message }
                .eachCount()
                .map { context.resources.getQuantityString(it.key, it.value, it.value) }
                .joinToString("\n")
    }
}
