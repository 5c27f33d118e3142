/*
 * Parcelable box for a nullable Double, used by OptionalDoubleExtra when storing.
 */
package com.weldedex.minihompy9.common.util

import kotlinx.android.parcel.Parcelize

@Parcelize
internal class OptionalDouble(override val value: Double?) : Optional<Double>()
