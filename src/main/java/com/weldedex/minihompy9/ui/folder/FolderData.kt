/*
 * Holds a parcelable folder id and name; formalize returns null for a missing or blank id and uses
 * an empty name for null.
 */
package com.weldedex.minihompy9.ui.folder

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FolderData constructor(val id: String, val name: String) : Parcelable {
    companion object {
        fun formalize(id: String?, name: String?): FolderData? {
            if (id == null || id.isBlank()) return null
            return FolderData(id, name ?: "")
        }
    }
}
