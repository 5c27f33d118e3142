/*
 * Copies a reply writer's image and nickname into a Parcelable value; formalize returns null for a
 * null writer.
 */
package com.weldedex.minihompy9.ui.detail.vm

import android.os.Parcelable
import com.weldedex.minihompy.detail.data.DetailReplyWriter
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties only.
 */
@Parcelize
data class DetailPostProfileModel(
    val image: String?,
    val nickname: String?
) : Parcelable {
    companion object {
        fun formalize(raw: DetailReplyWriter?): DetailPostProfileModel? {
            raw ?: return null
            return DetailPostProfileModel(image = raw.image, nickname = raw.nickname)
        }
    }
}
