/*
 * Represents one attachment of a comment as a parcelable sealed hierarchy in which each variant
 * narrows `content` to the matching `ContentData` subtype. The secondary constructors build that
 * `ContentData` from raw strings or a `Uri`. `formalize` turns an `AvatarListItem` into one part:
 * a blank type gives `Empty`, type "60" gives `Acticon` or `Empty`, and any other type gives
 * `Avatar`.
 */
package com.weldedex.minihompy9.ui.common.vm

import android.net.Uri
import android.os.Parcelable
import com.allerio.apps.popcorn.model.avatar.AvatarListItem
import kotlinx.android.parcel.Parcelize

sealed class CommentPart : Parcelable{
    abstract val content: ContentData

    @Parcelize
    object Empty : CommentPart() {
        /**
         * The override narrows the type to `ContentData.Empty` and returns the shared
         * `ContentData.EMPTY` on every read.
         */
        override val content: ContentData.Empty
            get() = ContentData.EMPTY
    }

    @Parcelize
    data class Photo(override val content: ContentData.Photo) : CommentPart() {
        constructor(path: String) : this(ContentData.Photo(path))
        constructor(uri: Uri) : this(ContentData.Photo(uri))
    }

    @Parcelize
    data class Movie(override val content: ContentData.Movie) : CommentPart() {
        constructor(path: String) : this(ContentData.Movie(path))
    }

    @Parcelize
    data class Acticon(
        override val content: ContentData.Acticon,
        val contentNo: String?,
        val acticonNo: String?,
        val thumbnail: String?,
        val thumbnail2d: String?,
        val titleText: String?,
    ) : CommentPart() {
        /**
         * The animation string becomes the `ContentData.Acticon`, and the remaining fields stay on
         * the part itself.
         */
        constructor(
            animation: String,
            contentNo: String?,
            acticonNo: String?,
            thumbnail: String?,
            thumbnail2d: String?,
            titleText: String?,
        ) : this(ContentData.Acticon(animation), contentNo, acticonNo,thumbnail, thumbnail2d, titleText)
    }

    @Parcelize
    data class Avatar(
        override val content: ContentData.Avatar,
        val thumbnail2d: String?,
        val avatarOrigin: String?,
        val titleText: String?,
    ) : CommentPart() {
        /**
         * The first five arguments go into `ContentData.Avatar`, and the last three stay on the
         * part.
         */
        constructor(
            contentNo: String?,
            avatarType: String,
            thumbnail: String?,
            animation: String?,
            soundPath: String?,
            thumbnail2d: String?,
            avatarOrigin: String?,
            titleText: String?,
        ) : this(
            ContentData.Avatar(
            contentNo,
            avatarType,
            thumbnail,
            animation,
            soundPath,
        ),thumbnail2d,avatarOrigin,titleText)
    }





    companion object {
        fun formalize(raw: AvatarListItem) :CommentPart{
            val type = raw.avtType
            return when{
                // A null, empty or whitespace-only type stops here, so the later branches always
                // see a non-blank type.
                type.isNullOrBlank() -> Empty
                type == "60" -> { //액티콘
                    // `?:` replaces only null, so an `animatedImg` of "" is kept and the next
                    // check returns `Empty` even when `thumbOriImage2d` is set.
                    val animation = raw.animatedImg ?: raw.thumbOriImage2d
                    if(animation.isNullOrBlank()) Empty
                    else {
                        Acticon(
                            animation= animation,
                            contentNo= raw.product_seq,
                            acticonNo=raw.avtNo,
                            thumbnail=raw.thumb ?: raw.thumbOriImage2d,
                            thumbnail2d= raw.thumbOriImage2d,
                            titleText= raw.title
                        )
                    }
                }
                else ->{                          //아바타
                    // Unlike the acticon branch, nothing here is checked for blankness, so an
                    // avatar is built even when every image field is null, and `avtNo` fills
                    // `contentNo`.
                    Avatar(
                        contentNo=raw.avtNo,
                        avatarType = type,
                        thumbnail = raw.thumb ?: raw.thumbOriImage2d,
                        animation = raw.animatedImg ?: raw.thumbOriImage2d,
                        soundPath = raw.soundPath,
                        thumbnail2d = raw.thumbOriImage2d,
                        avatarOrigin = raw.avtType1,
                        titleText= raw.title
                    )
                }
            }
        }

    }

}
