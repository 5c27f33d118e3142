/*
 * Holds the platform, optional category and folder that a detail post sits in, as a Parcelable
 * that can be passed between Android components. Values enter through the two formalize functions,
 * which return null instead of a model when the folder or platform parts are missing or blank. The
 * secondary constructor wraps the checked strings into FolderData, and nameList reads the names
 * back from platform down to folder.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.weldedex.minihompy.folder.data.FolderListData3
import com.weldedex.minihompy9.ui.folder.FolderData

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

@Parcelize
data class DetailPostFolderModel(
    val folder: FolderData,
    val category: FolderData?,
    val platform: FolderData
) : Parcelable {
    /**
     * A category exists only when categoryId is non-null, and a null categoryName then becomes an
     * empty string.
     */
    constructor(
        folderId: String,
        folderName: String,
        categoryId: String?,
        categoryName: String?,
        platformId: String,
        platformName: String
    ) : this(
        FolderData(
            id = folderId,
            name = folderName
        ),
        if (categoryId == null) null
        else FolderData(
            id = categoryId,
            name = categoryName ?: ""
        ),
        FolderData(
            id = platformId,
            name = platformName
        )
    )

    /**
     * A missing category is left out, so the list holds two or three names.
     */
    fun nameList(): List<String> = listOfNotNull(
        platform.name,
        category?.name,
        folder.name
    )

    companion object {
        fun formalize(
            folderId: String?,
            folderName: String?,
            categoryId: String?,
            categoryName: String?,
            platformId: String?,
            platformName: String?
        ): DetailPostFolderModel? {
            // Category values are never checked; only the folder and platform values must be
            // non-blank.
            if (folderId.isNullOrBlank()) return null
            if (folderName.isNullOrBlank()) return null
            if (platformId.isNullOrBlank()) return null
            if (platformName.isNullOrBlank()) return null
            return DetailPostFolderModel(
                folderId = folderId,
                folderName = folderName,
                categoryId = categoryId,
                categoryName = categoryName,
                platformId = platformId,
                platformName = platformName
            )
        }

        fun formalize(raw: List<FolderListData3>?): DetailPostFolderModel? {
            // A null list counts as empty, so every removal yields null and the result is null.
            val stack = raw.orEmpty().map { it.identity to it.name }.toMutableList()
            // Last entry is the folder, first the platform, and what is last after that the category.
            val folder = stack.removeItemAt(stack.size - 1)
            val platform = stack.removeItemAt(0)
            // For entries A, B, C, D, the platform is A, the category C and the folder D, while B
            // is dropped. With a single entry the platform is null, so the result is null.
            val category = stack.removeItemAt(stack.size - 1)
            return formalize(
                folderId = folder?.first,
                folderName = folder?.second,
                categoryId = category?.first,
                categoryName = category?.second,
                platformId = platform?.first,
                platformName = platform?.second
            )
        }

        // Returns null instead of throwing when the index is out of range, including -1 on an
        // empty list.
        private fun <T> MutableList<T>.removeItemAt(index: Int): T? =
            if (isNotEmpty() && index in indices) removeAt(index)
            else null
    }
}
