/*
 * Parcelable title state with three variants, Hint, Text and Edit, each carrying a title string
 * that callers can read through the shared abstract property.
 */
package com.weldedex.minihompy9.ui.compose.vm

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class ComposeTitleModel : Parcelable {
    abstract val title: String

    @Parcelize
    data class Hint(override val title: String) : ComposeTitleModel()

    @Parcelize
    data class Text(override val title: String) : ComposeTitleModel()

    @Parcelize
    data class Edit(override val title: String) : ComposeTitleModel()
}
