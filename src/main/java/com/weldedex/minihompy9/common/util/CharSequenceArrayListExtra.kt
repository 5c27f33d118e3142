/*
 * Binds a nullable ArrayList of CharSequence to the key name through ExtraBase.
 */
package com.weldedex.minihompy9.common.util

class CharSequenceArrayListExtra(name: String) : ExtraBase<ArrayList<CharSequence>?>(
  name, { getCharSequenceArrayList(name) }, { value -> putCharSequenceArrayList(name, value) }
)
