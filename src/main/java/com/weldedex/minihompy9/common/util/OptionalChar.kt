/*
 * Parcelable box for a nullable Char, used by OptionalCharExtra when storing.
 */
package com.weldedex.minihompy9.common.util

import kotlinx.android.parcel.Parcelize

@Parcelize
internal class OptionalChar(override val value: Char?) : Optional<Char>()
