/*
 * Reads and writes a nullable string under the key name through ExtraBase.
 */
package com.weldedex.minihompy9.common.util

class StringExtra(name: String) : ExtraBase<String?>(
  name,
  reader = { getString(name) },
  writer = { putString(name, it) }
)
