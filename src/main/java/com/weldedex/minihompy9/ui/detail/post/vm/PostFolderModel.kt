/*
 * Builds a folder model from an ordered chain of folder entries, flattening the chain into a
 * display path and picking out each entry's role.
 */
package com.weldedex.minihompy9.ui.detail.post.vm

import com.weldedex.minihompy.folder.data.FolderListData3

data class PostFolderModel(
    val id: String,
    val name: String,
    val path: String,
    val platform: String?,
    val category: String?,
) {
    companion object {
        fun formalize(data: List<FolderListData3>?): PostFolderModel? {
            val folders = data
                .orEmpty()
                .map { it.identity to it.name }
                .toMutableList()

            // The path is built before any entries are removed, so it covers every non-null name;
            // names A, null, C give "A > C".
            val pathString = folders.asSequence().mapNotNull { it.second }.joinToString(" > ")

            // The last entry is the folder itself, the first the platform and the one before the folder the category.
            val pair = if (folders.isEmpty()) null else folders.removeAt(folders.lastIndex)
            val platform = if (folders.isEmpty()) null else folders.removeAt(0)
            // With two entries the category stays null; with three, the middle entry becomes the
            // category.
            val category = if (folders.isEmpty()) null else folders.removeAt(folders.lastIndex)

            // Empty input returns null here, and a null identity or name on the last entry does
            // too.
            val (id, name) = pair ?: return null
            return PostFolderModel(
                id = id ?: return null,
                name = name ?: return null,
                path = pathString,
                platform = platform?.second,
                category = category?.second,
            )

        }
    }
}
