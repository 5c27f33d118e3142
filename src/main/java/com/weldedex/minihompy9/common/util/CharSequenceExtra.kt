/*
 * Binds a single nullable CharSequence to the key name through ExtraBase.
 */
package com.weldedex.minihompy9.common.util

class CharSequenceExtra(name: String) : ExtraBase<CharSequence?>(
  name, { getCharSequence(name) }, { value -> putCharSequence(name, value) }
)
