/*
 * Parcelable closed set of date sources, each exposing a Long value.
 */
package com.weldedex.minihompy9.ui.compose.vm

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ComposeDateModel : Parcelable {
    abstract val value: Long

    @Parcelize
    class Created : ComposeDateModel() {
        /**
         * Always zero; Created has no constructor data to parcel.
         */
        override val value: Long = 0
    }

    @Parcelize
    data class Photo(override val value: Long) : ComposeDateModel()

    @Parcelize
    data class Custom(override val value: Long) : ComposeDateModel()
}
