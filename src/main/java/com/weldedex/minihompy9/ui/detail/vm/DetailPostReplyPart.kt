/*
 * Converts the server's reply content records into typed reply parts and turns those parts back
 * into a JSON payload. The companion formalize reads a ContentModel's type string and hands it to
 * the matching subtype's formalize, which returns null when the field that subtype needs is empty.
 * Each part's serialize builds a map keyed by server field names, or returns null when it has
 * nothing to send. Photo and Movie pair local media with an Image or Aire and send only that
 * wrapped part. The companion serialize drops null maps and encodes the rest as one JSON array.
 */
package com.weldedex.minihompy9.ui.detail.vm

import android.net.Uri
import android.os.Parcelable
import com.weldedex.minihompy.detail.data.ContentModel
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.google.gson.Gson
import kotlinx.android.parcel.Parcelize

sealed class DetailPostReplyPart : Parcelable {
    /**
     * Returns the key-value map sent for this part, or null when the part has nothing to send. The
     * companion serialize drops null results, so such parts vanish from the payload.
     */
    abstract fun serialize(): Map<String, Any?>?

    @Parcelize
    data class Text(val text: String) : DetailPostReplyPart() {
        override fun serialize(): Map<String, String>? {
            // Only an empty string is rejected here. Whitespace-only text is still sent, unlike
            // the isBlank checks used by most other parts.
            return if (text.isEmpty()) {
                null
            } else {
                mapOf("type" to "text", "value" to text)
            }
        }

        companion object {
            fun formalize(raw: ContentModel): Text? {
                if (raw.value.isNullOrEmpty()) {
                    return null
                }
                return Text(raw.value)
            }
        }

    }

    @Parcelize
    data class Image(val content: ContentData.Image) : DetailPostReplyPart() {
        constructor(url: String?, width: Int, height: Int)
                : this(ContentData.Image(url, width, height))

        override fun serialize(): Map<String, Any?>? {
            // Only the url decides whether the image is sent. Width and height go out as stored,
            // which can be 0.
            return if (content.url.isNullOrEmpty()) {
                null
            } else {
                mapOf(
                    "type" to "IMAGE",
                    "value" to content.url,
                    "orgImgWidth" to content.width,
                    "orgImgHeight" to content.height
                )
            }
        }

        companion object {
            fun formalize(raw: ContentModel): Image? {
                if (raw.value.isNullOrBlank()) {
                    return null
                }


                // Each dimension is passed to toIntOr with 0 as the fallback.
                return Image(raw.value, NumberUtils.toIntOr(raw.orgImgWidth, 0), NumberUtils.toIntOr(raw.orgImgHeight, 0))
            }
        }
    }


    /**
     * Photo pairs local content, given as a path or a Uri, with an Image that holds the remote
     * url. Both constructors feed the same width and height into both halves.
     */
    @Parcelize
    data class Photo(val content: ContentData.Photo, val actual: Image) : DetailPostReplyPart() {
        constructor(path: String, url: String?, width: Int, height: Int)
                : this(ContentData.Photo(path, width, height), Image(url, width, height))

        constructor(uri: Uri, url: String?, width: Int, height: Int)
                : this(ContentData.Photo(uri, width, height), Image(url, width, height))

        override fun serialize(): Map<String, Any?>? {
            // Only the wrapped Image is sent. A Photo whose url is still null or empty therefore
            // serializes to null and is dropped from the payload.
            return actual.serialize()
        }
    }

    @Parcelize
    data class Aire(val content: ContentData.Aire) : DetailPostReplyPart() {
        constructor(contentNo: String, contentType: String, thumbnail: String?, width: Int, height: Int)
                : this(ContentData.Aire(contentNo, contentType, thumbnail, width, height))

        override fun serialize(): Map<String, Any?>? {
            // contentNo is the required field, and it is sent under product_seq.
            return if (content.contentNo.isBlank()) {
                null
            } else {
                mapOf(
                    "type" to "VODE",
                    "product_seq" to content.contentNo,
                    "sub_type1" to "20",
                    "sub_type2" to "1",
                    "value" to content.thumbnail,
                    "width" to content.width,
                    "height" to content.height
                )
            }
        }

        companion object {
            fun formalize(raw: ContentModel): Aire? {
                if (raw.product_seq.isNullOrBlank()) {
                    return null
                }

                // The content type passed here is always "VODE", the same key the companion
                // formalize uses to route records to this method.
                return Aire(
                    raw.product_seq,
                    "VODE",
                    raw.value,
                    NumberUtils.toIntOr(raw.width, 0),
                    NumberUtils.toIntOr(raw.height, 0)
                )
            }
        }
    }

    /**
     * Movie mirrors Photo: it keeps a local path for display and an Aire that carries the fields
     * to send.
     */
    @Parcelize
    data class Movie(val content: ContentData.Movie, val actual: Aire) : DetailPostReplyPart() {
        constructor(path: String, contentNo: String, contentType: String, thumbnail: String?, width: Int, height: Int)
                : this(ContentData.Movie(path, width, height), Aire(contentNo, contentType, thumbnail, width, height))

        override fun serialize(): Map<String, Any?>? {
            return actual.serialize()
        }
    }

    @Parcelize
    data class Acticon(
        val content: ContentData.Acticon,
        val contentNo: String?,
        val acticonNo: String?,
        val titleText: String?
    ) : DetailPostReplyPart() {
        constructor(
            animation: String,
            contentNo: String?,
            acticonNo: String?,
            titleText: String?
        )
                : this(ContentData.Acticon(animation), contentNo, acticonNo, titleText)

        override fun serialize(): Map<String, String?>? {
            // Only animation is checked. product_seq, acticon_no and title may go into the map as
            // null.
            return if (content.animation.isBlank()) {
                null
            } else {
                mapOf(
                    "type" to "acticon",
                    "product_seq" to contentNo,
                    "value" to content.animation,
                    "acticon_no" to acticonNo,
                    "title" to titleText
                )
            }
        }

        companion object {
            fun formalize(raw: ContentModel): Acticon? {
                if (raw.value.isNullOrBlank()) {
                    return null
                }

                // The record's value becomes the animation, and product_seq becomes contentNo.
                return Acticon(
                    raw.value,
                    raw.product_seq,
                    raw.acticon_no,
                    raw.title
                )
            }
        }
    }

    @Parcelize
    data class Avatar(
        val content: ContentData.Avatar,
        val avatarOrigin: String?,
        val titleText: String?
    ) : DetailPostReplyPart() {
        constructor(
            contentNo: String?,
            avatarType: String,
            thumbnail: String?,
            animation: String?,
            soundPath: String?,
            avatarOrigin: String?,
            titleText: String?
        ) : this(
            ContentData.Avatar(contentNo, avatarType, thumbnail, animation, soundPath),
            avatarOrigin,
            titleText
        )

        override fun serialize(): Map<String, String?>? {
            // avatarType is sent as sub_type1 and avatarOrigin as sub_type2. formalize below reads
            // those same two keys back, so the two methods mirror each other.
            return if (content.avatarType.isBlank()) {
                null
            } else {
                mapOf(
                    "type" to "AVAT",
                    "product_seq" to content.contentNo,
                    "sub_type1" to content.avatarType,
                    "value" to content.thumbnail,
                    "animatedImg" to content.animation,
                    "sound_path" to content.soundPath,
                    "sub_type2" to avatarOrigin,
                    "title" to titleText
                )
            }
        }

        companion object {
            fun formalize(raw: ContentModel): Avatar? {
                // The local val lets the compiler treat avatarType as non-null after the blank
                // check.
                val avatarType = raw.sub_type1
                if (avatarType.isNullOrBlank()) {
                    return null
                }

                return Avatar(
                    raw.product_seq,
                    avatarType,
                    raw.value,
                    raw.animatedImg,
                    raw.sound_path,
                    raw.sub_type2,
                    raw.title
                )
            }
        }
    }

    companion object {
        fun formalize(raw: ContentModel?): DetailPostReplyPart? {
            if (raw == null) {
                return null
            }

            // A null type returns null through the elvis operator. Only images accept both "IMAGE"
            // and "image"; the other keys must match exactly. For example, a type of "Text"
            // matches no branch and reaches the null return below.
            when (raw.type ?: return null) {
                "IMAGE", "image" -> return Image.formalize(raw)
                "VODE" -> return Aire.formalize(raw)
                "text" -> return Text.formalize(raw)
                "acticon" -> return Acticon.formalize(raw)
                "AVAT" -> return Avatar.formalize(raw)
            }

            return null
        }

        fun serialize(parts: Iterable<DetailPostReplyPart>): String {
            val gson = Gson()
            // For example, [Text(""), Text("hi")] keeps only the second map, so the output is
            // [{"type":"text","value":"hi"}].
            val data = parts.mapNotNull { v -> v.serialize() }
            return gson.toJson(data).toString()
        }
    }
}
