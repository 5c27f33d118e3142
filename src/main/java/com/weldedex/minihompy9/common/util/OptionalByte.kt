/*
 * Parcelable box for a nullable Byte, used by OptionalByteExtra when storing.
 */
package com.weldedex.minihompy9.common.util

import kotlinx.android.parcel.Parcelize

@Parcelize
internal class OptionalByte(override val value: Byte?) : Optional<Byte>()
