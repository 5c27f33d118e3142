/*
 * Binds a nullable ArrayList<Int> under a name to getIntegerArrayList and putIntegerArrayList.
 */
package com.weldedex.minihompy9.common.util

class IntArrayListExtra(name: String) : ExtraBase<ArrayList<Int>?>(name, { getIntegerArrayList(name) }, { putIntegerArrayList(name, it) })
