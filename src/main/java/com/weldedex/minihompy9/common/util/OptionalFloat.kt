/*
 * Parcelable box for a nullable Float, used by OptionalFloatExtra when storing.
 */
package com.weldedex.minihompy9.common.util

import kotlinx.android.parcel.Parcelize

@Parcelize
internal class OptionalFloat(override val value: Float?) : Optional<Float>()
