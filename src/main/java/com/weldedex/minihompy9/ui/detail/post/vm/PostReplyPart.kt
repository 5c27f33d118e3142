/*
 * Models a post reply as an ordered list of parcelable parts (text, image, Aire, Acticon, Avatar),
 * each of which turns itself into a string-keyed map. The companion function joins those maps into
 * one JSON array string with Gson. A part that returns null is dropped, so blank text and images
 * with no URL leave no entry, while the other part types always add one.
 */
package com.weldedex.minihompy9.ui.detail.post.vm

import android.os.Parcelable
import com.weldedex.minihompy9.ui.common.ContentView
import com.google.gson.Gson
import kotlinx.android.parcel.Parcelize

sealed class PostReplyPart : Parcelable {

    /**
     * Returns the map for a single part, or null to leave that part out of the JSON array.
     */
    protected abstract fun rawContent(): Map<String, Any?>?

    @Parcelize
    data class Text(val text: String) : PostReplyPart() {
        override fun rawContent(): Map<String, String>? {
            // Whitespace-only text such as "  " counts as blank and yields null, so it is skipped.
            return if (text.isBlank()) null else mapOf("type" to "text", "value" to text)
        }
    }

    @Parcelize
    data class Image(
        val content: ContentView.Data.Image
    ) : PostReplyPart() {

        /**
         * Lets callers build an image part from raw url and size without creating
         * ContentView.Data.Image first.
         */
        constructor(url: String?, width: Int, height: Int) :
                this(ContentView.Data.Image(url, width, height))

        override fun rawContent(): Map<String, Any?>? {
            val originalUrl = content.url

            // A null or empty URL gives null, so width and height alone never produce an entry.
            return if (originalUrl.isNullOrBlank()) {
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
    }

    @Parcelize
    data class Aire(
        val content: ContentView.Data.Aire
    ) : PostReplyPart() {

        constructor(
            contentNo: String,
            contentType: String,
            thumbnail: String?,
            width: Int,
            height: Int
        ) : this(
            ContentView.Data.Aire(
                contentNo,
                contentType,
                thumbnail,
                width,
                height
            )
        )

        /**
         * Always returns a map, so every Aire part appears in the output; both sub_type values are
         * fixed strings.
         */
        override fun rawContent(): Map<String, Any?> {
            return mapOf(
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

    @Parcelize
    data class Acticon(
        val content: ContentView.Data.Acticon,
        val contentNo: String?,
        val acticonNo: String?,
        val titleText: String?
    ) : PostReplyPart() {

        constructor(
            animation: String,
            contentNo: String?,
            acticonNo: String?,
            titleText: String?
        ) : this(
            ContentView.Data.Acticon(animation),
            contentNo, acticonNo, titleText
        )

        /**
         * Never returns null, so an Acticon part is kept even when its ids or title are null.
         */
        override fun rawContent(): Map<String, String?> {
            return mapOf(
                "type" to "acticon",
                "product_seq" to contentNo,
                "value" to content.animation,
                "acticon_no" to acticonNo,
                "title" to titleText
            )
        }
    }

    @Parcelize
    data class Avatar(
        val content: ContentView.Data.Avatar,
        val avatarOrigin: String?,
        val titleText: String?
    ) : PostReplyPart() {

        constructor(
            contentNo: String?,
            avatarType: String,
            thumbnail: String?,
            animation: String?,
            soundPath: String?,
            avatarOrigin: String?,
            titleText: String?
        ) : this(
            ContentView.Data.Avatar(
                contentNo,
                avatarType,
                thumbnail,
                animation,
                soundPath
            ),
            avatarOrigin,
            titleText
        )

        /**
         * The avatar type goes under sub_type1 and the origin under sub_type2.
         */
        override fun rawContent(): Map<String, String?> {
            return mapOf(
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
        /**
         * mapNotNull keeps the parts' order, so three parts where the middle one is blank text
         * give a two-element array, and an empty input gives "[]".
         */
        fun rawContent(parts: Iterable<PostReplyPart>): String {
            val gson = Gson()

            val content = parts.mapNotNull { it.rawContent() }

            return gson.toJson(content).toString()
        }
    }
}
