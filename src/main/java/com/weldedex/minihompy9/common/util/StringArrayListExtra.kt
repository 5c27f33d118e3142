/*
 * Reads and writes a string ArrayList under the key name through ExtraBase.
 */
package com.weldedex.minihompy9.common.util

import java.util.ArrayList

class StringArrayListExtra(name: String) : ExtraBase<ArrayList<String>?>(
  name,
  reader = { getStringArrayList(name) },
  writer = { putStringArrayList(name, it) }
)
