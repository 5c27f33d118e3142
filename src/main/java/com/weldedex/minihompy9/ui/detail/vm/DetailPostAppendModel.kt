/*
 * Turns a raw detail payload into profiles keyed by string id and replies keyed by reply id,
 * skipping entries whose conversion fails.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.weldedex.minihompy.detail.data.DetailData

data class DetailPostAppendModel(
    val profiles: Map<String, DetailPostProfileModel>,
    val replies: Map<Long, DetailPostReplyModel>,
) {
    companion object {
        fun formalize(raw: DetailData?): DetailPostAppendModel? = raw?.let { item ->
            val copied = item.profileMap?.toMap() ?: emptyMap()
            val profiles = copied.mapNotNull {
                // Null or blank keys are dropped, as are profiles that formalize to null.
                val id = it.key?.takeUnless { it.isBlank() } ?: return@mapNotNull null
                val model = DetailPostProfileModel.formalize(it.value) ?: return@mapNotNull null
                id to model
            }.toMap()
            // A missing comment list gives an empty map; when replies share an id, associateBy
            // keeps the last one.
            val replies = (item.commentList ?: emptyList()).mapNotNull { raw ->
                DetailPostReplyModel.formalize(raw)
            }.associateBy { it.id }

            DetailPostAppendModel(
                profiles = profiles,
                replies = replies,
            )
        }
    }
}
