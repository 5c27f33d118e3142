package com.weldedex.minihompy9.common.util

import android.os.Parcelable
import java.util.ArrayList

/**
 * Binds one Bundle key to an ArrayList of Parcelables; an absent key reads as null.
 */
class ParcelableArrayListExtra<T : Parcelable>(name: String) : ExtraBase<ArrayList<T>?>(name, { getParcelableArrayList<T>(name) }, { putParcelableArrayList(name, it) })
