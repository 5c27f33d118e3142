/*
 * Base for Parcelable boxes, each carrying one possibly-null value exposed as value.
 */
package com.weldedex.minihompy9.common.util

import android.os.Parcelable

abstract class Optional<T> : Parcelable {
    abstract val value: T?
}
