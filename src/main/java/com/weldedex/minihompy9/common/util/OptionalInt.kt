/*
 * Parcelable box for a nullable Int, used by OptionalIntExtra when storing.
 */
package com.weldedex.minihompy9.common.util

import kotlinx.android.parcel.Parcelize

@Parcelize
internal class OptionalInt(override val value: Int?) : Optional<Int>()
