/*
 * Binds a nullable CharSequence array to the key name through ExtraBase.
 */
package com.weldedex.minihompy9.common.util

class CharSequenceArrayExtra(name: String) : ExtraBase<Array<CharSequence>?>(
  name, { getCharSequenceArray(name) }, { value -> putCharSequenceArray(name, value) }
)
