/*
 * Reads and writes a SparseArray of Parcelable type T under one key; T fixes the element type
 * callers see.
 */
package com.weldedex.minihompy9.common.util

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray

class SparseParcelableArrayExtra<T : Parcelable>(name: String)
  : ExtraBase<SparseArray<T>?>(name,
    { getSparseParcelableArray<T>(name) },
    { putSparseParcelableArray(name, it) })
