/*
 * Builds the parcelable editing model for a post from either an already formalized detail model or
 * raw detail data. Both paths copy the post metadata, wrap each detail part as a compose part, and
 * then append at most one text part listing stored tags that the text does not already mention.
 * findAllTags finds those mentions, and extractTagParts uses them to drop duplicates.
 */
package com.weldedex.minihompy9.ui.compose.vm

import android.os.Parcelable
import com.weldedex.minihompy.detail.data.ContentModel
import com.weldedex.minihompy.detail.data.DetailData
import com.weldedex.minihompy.detail.data.TagData
import com.weldedex.minihompy9.ui.detail.vm.DetailPostFolderModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart
import com.weldedex.minihompy9.ui.folder.FolderData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ComposePostModel(
    val ownerTid: String,
    val postId: String,
    val title: String,
    val date: Long,
    val readAuth: Int,
    val writeAuth: Int,
    val searchAllowed: Boolean,
    val folder: FolderData?,
    val parts: List<ComposePostPart>,
) : Parcelable {
    companion object {
        private val tagPattern = Regex("[#@](\\S+)\\b")

        /**
         * Collects every #/@ match in text parts. groupValues holds both the whole match and the
         * captured word, so "#cat" adds both "#cat" and "cat". Repeats are removed, keeping
         * first-seen order.
         */
        fun findAllTags(parts: List<DetailPostPart>): List<String> {
            return parts
                .asSequence()
                .filterIsInstance<DetailPostPart.Text>()
                .map { it.value }
                .map { tagPattern.findAll(it) }
                .flatten()
                .map { it.groupValues }
                .flatten()
                .distinct()
                .toList()
        }

        /**
         * The post is marked searchable only when searchYn is exactly "true". The title falls back
         * to an empty string when it is null.
         */
        fun formalize(raw: DetailPostModel): ComposePostModel =
            ComposePostModel(
                ownerTid = raw.ownerTid,
                postId = raw.postId,
                title = raw.title ?: "",
                date = raw.publishedDate,
                readAuth = raw.readAuth,
                writeAuth = raw.writeAuth,
                searchAllowed = raw.postRaw.searchYn == "true",
                folder = raw.folder?.folder,
                parts = raw.parts.map(ComposePostPart::Detail) + extractTagParts(raw.parts, raw.tags)
            )

        /**
         * Yields null when the data, its post, the owner identity or the post identity is missing.
         * Content entries that DetailPostPart.formalize cannot map are dropped, and tags without a
         * name are skipped.
         */
        fun formalize(raw: DetailData?): ComposePostModel? {
            if (raw == null) return null
            val rawPost = raw.post ?: return null
            val rawContent: List<ContentModel> = rawPost.contentModel ?: listOf()
            val parts: List<DetailPostPart> = rawContent
                .mapNotNull { DetailPostPart.formalize(it) }
            val tags: List<String> = (rawPost.tagList ?: listOf())
                .mapNotNull(TagData::name)
            return ComposePostModel(
                ownerTid = raw.owner?.identity ?: return null,
                postId = rawPost.identity ?: return null,
                title = rawPost.title ?: "",
                date = rawPost.publishedDate,
                readAuth = rawPost.postAuth,
                writeAuth = rawPost.commentWriteAuth,
                searchAllowed = rawPost.searchYn == "true",
                folder = DetailPostFolderModel.formalize(raw.folder)?.folder,
                parts = parts.map(ComposePostPart::Detail) + extractTagParts(parts, tags),
            )
        }

        // Tags not already written in the text are appended as one extra text part.
        private fun extractTagParts(
            parts: List<DetailPostPart>,
            tags: List<String>
        ): List<ComposePostPart> {
            val allTags = findAllTags(parts)
            // If tags are ["cat","dog"] and the text holds "#cat", only "dog" remains.
            val filteredTags = tags.filterNot { it in allTags }
            val tagText = filteredTags.joinToString(separator = " ") { "#$it" }
            // A blank result gives an empty list, so no part is appended.
            val textPart = tagText.takeIf(String::isNotBlank)?.let(DetailPostPart::Text)
            return listOfNotNull(
                textPart?.let(ComposePostPart::Detail)
            )
        }
    }
}
