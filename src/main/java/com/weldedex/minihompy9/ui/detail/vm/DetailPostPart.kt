/*
 * Converts a post's raw ContentModel entries into typed, Parcelable parts and converts those parts
 * back into JSON. The companion formalize picks a subtype from raw.type, and from media_type when
 * the type is "media", then calls that subtype's own formalize. Most of those reject an entry that
 * lacks its key field by returning null. Each part's serialize builds a key/value map, mostly
 * under the ContentModel field names, and the companion serialize joins a list of parts into one
 * JSON array with Gson. Several parts wrap a ContentData value that a secondary constructor builds
 * from flat arguments.
 */
package com.weldedex.minihompy9.ui.detail.vm

import android.os.Parcelable
import com.weldedex.minihompy.detail.data.ContentModel
import com.weldedex.minihompy9.common.util.toIntOr
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.google.gson.Gson
import kotlinx.android.parcel.Parcelize

sealed class DetailPostPart : Parcelable {
    companion object {
        /**
         * Returns null for null input, for an unlisted type string, or when the chosen subtype's
         * formalize rejects the entry. Matching is case-sensitive, and only image accepts two
         * spellings, so a type of "Text" gives null.
         */
        fun formalize(raw: ContentModel?): DetailPostPart? {
            if (raw == null) return null

            return when (raw.type) {
                "image","IMAGE" -> Image.formalize(raw)
                "file" -> File.formalize(raw)
                "text" -> Text.formalize(raw)
                "acticon" -> Acticon.formalize(raw)
                "AVAT" -> Avatar.formalize(raw)
                "VODE" -> Aire.formalize(raw)
                "aire" -> AireLink.formalize(raw)

                "media" -> {
                    // Any other media_type, including null, falls through to Media.
                    when (raw.media_type) {
                        "jukebox" -> Jukebox.formalize(raw)
                        "video/nate" -> Nate.formalize(raw)
                        else -> Media.formalize(raw) // "video/youtube"
                    }
                }
                else -> null
            }
        }

        /**
         * mapNotNull drops every part whose serialize returns null, such as an Image with a blank
         * url, so the JSON array can hold fewer entries than parts.
         */
        fun serialize(parts: Iterable<DetailPostPart>): String = Gson().toJson(
            parts.mapNotNull(DetailPostPart::serialize)
        ).toString()
    }

    /**
     * Returns null when the part's key field is blank, which makes the companion serialize skip
     * it. Text, AireLink, Jukebox, Nate and Media never return null.
     */
    abstract fun serialize(): Map<String, Any?>?


    @Parcelize
    data class Text(val value: String): DetailPostPart() {
        companion object {
            /**
             * Only a null value is rejected, so an empty string still becomes a Text, unlike the
             * blank checks in other parts.
             */
            fun formalize(raw: ContentModel) = raw.value?.let(DetailPostPart::Text)
        }

        override fun serialize() = mapOf("type" to "text", "value" to value)
    }

    /**
     * The defaults 1, 1 and 0 for fs, own and inline apply only to direct construction, because
     * formalize passes its own values.
     */
    @Parcelize
    data class Image(
        val content: ContentData.Image,
        val fs: Int? = 1,
        val own: Int? = 1,
        val inline: Int? = 0,
        val relativeUrl: String? = null,
        val description: String? = null
    ): DetailPostPart() {

        constructor(
            url: String, width: Int, height: Int, fs: Int? = 1, own: Int? = 1, inline: Int? = 0, relativeUrl: String? = null,
            description: String? = null
        ): this(
            ContentData.Image(url, width, height), fs, own, inline, relativeUrl, description
        )

        companion object {
            fun formalize(raw: ContentModel): Image? {
                if (raw.url.isNullOrBlank()) return null
                // Width, height and own go through toIntOr with 0, 0 and 1. inline uses
                // toIntOrNull, so a non-numeric inline becomes null rather than the default 0.
                // raw.value is stored as relativeUrl.
                return Image(raw.url, raw.width.toIntOr(0), raw.height.toIntOr(0), raw.fs, raw.own.toIntOr(1),
                        raw.inline?.toIntOrNull(), raw.value, raw.description)
            }
        }

        override fun serialize() = when {
            // "value" prefers relativeUrl and falls back to content.url when relativeUrl is null
            // or blank. For example, relativeUrl "" writes content.url.
            content.url.isNullOrBlank() -> null
            else -> mapOf(
                "type" to "image",
                "value" to (if (relativeUrl.isNullOrBlank()) content.url else relativeUrl),
                "width" to content.width,
                "height" to content.height,
                "fs" to fs,
                "own" to own,
                "inline" to inline,
                "description" to description
            )
        }
    }

    @Parcelize data class File(
        val name: String, val url: String?, val size: String?, val fileType: String?): DetailPostPart() {
        companion object {
            fun formalize(raw: ContentModel): File? {
                // Only name is required, and url, size and file_type may each be null.
                if (raw.name.isNullOrBlank()) return null
                return File(raw.name, raw.url, raw.size, raw.file_type)
            }
        }

        /**
         * This check matters only for a File built directly with a blank name, since formalize
         * already refuses one.
         */
        override fun serialize() = when {
            name.isBlank() -> null
            else -> mapOf("type" to "file", "name" to name, "url" to url, "size" to size, "file_type" to fileType)
        }
    }

    @Parcelize
    data class Acticon(
        val content: ContentData.Acticon,
        val contentNo: String?,
        val acticonNo: String?,
        val titleText: String?,
        val thumbnail: String?
    ): DetailPostPart() {

        constructor(
            animation: String, contentNo: String?, acticonNo: String?, titleText: String?, thumbnail: String?
        ): this(
            ContentData.Acticon(animation), contentNo, acticonNo, titleText, thumbnail
        )

        companion object {
            fun formalize(raw: ContentModel): Acticon? {
                if (raw.value.isNullOrBlank()) return null
                // The keys product_seq, acticon_no, title and image map to contentNo, acticonNo,
                // titleText and thumbnail, and serialize writes them back under the same keys.
                return Acticon(raw.value, raw.product_seq, raw.acticon_no, raw.title, raw.image)
            }
        }

        override fun serialize() = when {
            content.animation.isBlank() -> null
            else -> mapOf(
                "type" to "acticon",
                "value" to content.animation,
                "product_seq" to contentNo,
                "acticon_no" to acticonNo,
                "title" to titleText,
                "image" to thumbnail
            )
        }
    }

    /**
     * The avatar's core data lives in ContentData.Avatar, while avatarOrigin, titleText and the
     * size stay on the part.
     */
    @Parcelize
    data class Avatar(
        val content: ContentData.Avatar,
        val avatarOrigin: String?,
        val titleText: String?,
        val width: Int?,
        val height: Int?
    ): DetailPostPart() {

        constructor(
            contentNo: String?, avatarType: String, thumbnail: String?,
            animation: String?, soundPath: String?, avatarOrigin: String?, titleText: String?, width: Int?, height: Int?
        ): this(
            ContentData.Avatar(contentNo, avatarType, thumbnail, animation, soundPath),
            avatarOrigin, titleText, width, height
        )

        companion object {
            fun formalize(raw: ContentModel): Avatar? {
                // sub_type1 is required and becomes avatarType, and sub_type2 becomes
                // avatarOrigin. Width and height use toIntOrNull, so "abc" gives null here, where
                // Image and Aire pass them through toIntOr with 0.
                if (raw.sub_type1.isNullOrBlank()) return null
                return Avatar(
                    raw.product_seq, raw.sub_type1, raw.image, raw.animatedImg, raw.sound_path,
                    raw.sub_type2, raw.title, raw.width?.toIntOrNull(), raw.height?.toIntOrNull()
                )
            }
        }

        override fun serialize() = when {
            content.avatarType.isBlank() -> null
            else -> mapOf(
                "type" to "AVAT",
                "product_seq" to content.contentNo,
                "sub_type1" to content.avatarType,
                "image" to content.thumbnail,
                "animatedImg" to content.animation,
                "sound_path" to content.soundPath,
                "sub_type2" to avatarOrigin,
                "title" to titleText,
                "width" to width,
                "height" to height
            )
        }
    }

    @Parcelize
    data class Aire(
        val content: ContentData.Aire,
        val uploadType: String?,
        val campainType: String?
    ): DetailPostPart() {

        constructor(
            contentNo: String, contentType: String, thumbnail: String?, width: Int, height: Int,
            uploadType: String?, campainType: String?
        ): this(
            ContentData.Aire(contentNo, contentType, thumbnail, width, height),
            uploadType, campainType
        )

        companion object {
            fun formalize(raw: ContentModel): Aire? {
                // contentType is always "VODE". The thumbnail falls back to thumbOriImage2d only
                // when thumbnailUrl is null, not when it is blank, and serialize writes it back
                // only under thumbnailUrl.
                if (raw.contentNo.isNullOrBlank()) return null
                return Aire(
                    raw.contentNo, "VODE", raw.thumbnailUrl ?: raw.thumbOriImage2d,
                    raw.width.toIntOr(0), raw.height.toIntOr(0), raw.uploadType, raw.campainType
                )
            }
        }

        override fun serialize() = when {
            content.contentNo.isBlank() -> null
            else -> mapOf(
                "type" to "VODE",
                "contentNo" to content.contentNo,
                "contentType" to content.contentType,
                "thumbnailUrl" to content.thumbnail,
                "width" to content.width,
                "height" to content.height,
                "uploadType" to uploadType,
                "campainType" to campainType
            )
        }
    }

    @Parcelize
    data class AireLink(
        val contentNo: String?,
        val contentType: String?,
        val titleText: String?,
        val thumbnail: String?,
        val auth: String?
    ): DetailPostPart() {

        companion object {
            /**
             * No field is checked, so every "aire" entry yields a part even when all its values
             * are null. movieSeq and vodType are stored as contentNo and contentType.
             */
            fun formalize(raw: ContentModel)
                = AireLink(raw.movieSeq, raw.vodType, raw.title, raw.thumbnailUrl, raw.auth)
        }

        /**
         * The stored names are written back under the raw keys movieSeq and vodType.
         */
        override fun serialize() = mapOf(
            "type" to "aire",
            "movieSeq" to contentNo,
            "vodType" to contentType,
            "title" to titleText,
            "thumbnailUrl" to thumbnail,
            "auth" to auth
        )
    }

    @Parcelize
    data class Jukebox(
        val titleText: String?,
        val thumbnail: String?,
        val description: String?,
        val siteName: String?,
        val linkCode: String?
    ): DetailPostPart() {

        companion object {
            /**
             * No field is checked, so any "media" entry with media_type "jukebox" becomes a part.
             */
            fun formalize(raw: ContentModel)
                = Jukebox(raw.title, raw.image, raw.description, raw.site_name, raw.link_code)
        }

        /**
         * The map uses type "media" plus media_type "jukebox", the same pair that formalize
         * dispatches on.
         */
        override fun serialize() = mapOf(
            "type" to "media",
            "media_type" to "jukebox",
            "title" to titleText,
            "image" to thumbnail,
            "description" to description,
            "site_name" to siteName,
            "link_code" to linkCode
        )
    }

    @Parcelize
    data class Nate(val content: ContentData.Nate): DetailPostPart() {

        constructor(contentId: String?, thumbnail: String?): this(
            ContentData.Nate(contentId, thumbnail)
        )

        companion object {
            // video_id becomes contentId and image becomes thumbnail inside ContentData.Nate, with
            // no check on either.
            fun formalize(raw: ContentModel)
                = Nate(raw.video_id, raw.image)
        }

        override fun serialize() = mapOf(
            "type" to "media",
            "media_type" to "video/nate",
            "video_id" to content.contentId,
            "image" to content.thumbnail
        )
    }

    @Parcelize
    data class Media(
        val titleText: String?,
        val thumbnail: String?,
        val description: String?,
        val siteName: String?,
        val url: String?,
        val ownerTid: String?,
        val postId: String?
    ): DetailPostPart() {

        companion object {
            /**
             * Media is the fallback for every unmatched media_type, and item_seq is stored as
             * postId.
             */
            fun formalize(raw: ContentModel): Media
                = Media(raw.title, raw.image, raw.description, raw.site_name,
                    raw.url, raw.owner_tid, raw.item_seq)
        }

        /**
         * media_type is always written as "video/youtube", so an entry read with any other
         * unmatched media_type is written back under that value.
         */
        override fun serialize() = mapOf(
            "type" to "media",
            "media_type" to "video/youtube",
            "title" to titleText,
            "image" to thumbnail,
            "description" to description,
            "site_name" to siteName,
            "url" to url,
            "owner_tid" to ownerTid,
            "item_seq" to postId
        )
    }
}
