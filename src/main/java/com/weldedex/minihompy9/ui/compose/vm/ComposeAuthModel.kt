/*
 * Parcelable access settings: two integer levels and a search flag, passable in bundles.
 */
package com.weldedex.minihompy9.ui.compose.vm

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ComposeAuthModel(
    val readAuth: Int,
    val writeAuth: Int,
    val searchAllowed: Boolean,
) : Parcelable
