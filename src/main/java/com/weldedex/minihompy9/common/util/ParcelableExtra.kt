package com.weldedex.minihompy9.common.util

import android.os.Parcelable

/**
 * Binds one Bundle key to a Parcelable; an absent key reads as null.
 */
class ParcelableExtra<T : Parcelable>(name: String) : ExtraBase<T?>(name, { getParcelable<T>(name) }, { putParcelable(name, it) })
