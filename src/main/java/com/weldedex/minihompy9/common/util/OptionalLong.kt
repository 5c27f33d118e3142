/*
 * Parcelable box for a nullable Long, with Parcel code generated by Parcelize.
 */
package com.weldedex.minihompy9.common.util

import kotlinx.android.parcel.Parcelize

@Parcelize
internal class OptionalLong(override val value: Long?) : Optional<Long>()
