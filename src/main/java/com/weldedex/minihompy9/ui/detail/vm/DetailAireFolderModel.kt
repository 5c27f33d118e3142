/*
 * Builds a folder's id and name from a story detail result.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData

data class DetailAireFolderModel(
    val id: String,
    val name: String
) {
    companion object {
        fun formalize(raw: StoryDetailResultData?): DetailAireFolderModel? {
            // Returns null when the result or its widgetSeq is null, while a missing widgetName
            // becomes an empty string.
            return DetailAireFolderModel(
                raw?.widgetSeq ?: return null,
                raw.widgetName ?: ""
            )
        }
    }
}
