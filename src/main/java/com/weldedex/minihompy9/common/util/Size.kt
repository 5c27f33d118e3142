/*
 * Immutable width and height pair, with equality and copy from the data class.
 */
package com.weldedex.minihompy9.common.util

data class Size(val width: Int, val height: Int)
