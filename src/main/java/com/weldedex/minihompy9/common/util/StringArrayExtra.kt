/*
 * Reads and writes a string array under the key name through ExtraBase.
 */
package com.weldedex.minihompy9.common.util

class StringArrayExtra(name: String) : ExtraBase<Array<String>?>(
  name,
  reader = { getStringArray(name) },
  writer = { putStringArray(name, it) }
)
