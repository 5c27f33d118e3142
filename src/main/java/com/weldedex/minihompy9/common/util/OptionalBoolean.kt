/*
 * Parcelable box for a nullable Boolean, used by OptionalBooleanExtra when storing.
 */
package com.weldedex.minihompy9.common.util

import kotlinx.android.parcel.Parcelize

@Parcelize
internal class OptionalBoolean(override val value: Boolean?) : Optional<Boolean>()
