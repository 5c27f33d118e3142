/*
 * Reads the folder from a story detail result; a missing widgetSeq yields no folder, while a
 * missing widgetName becomes an empty name.
 */
package com.weldedex.minihompy9.ui.detail.aire.vm

import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData

data class AireFolderModel(
    val id: String,
    val name: String
) {
    companion object {
        fun formalize(data: StoryDetailResultData): AireFolderModel? {
            val id = data.widgetSeq ?: return null
            val name = data.widgetName ?: ""
            return AireFolderModel(id, name)
        }
    }
}
