/*
 * Value pairing a width and height with an optional type string.
 */
package com.weldedex.minihompy9.common.image.internal

internal data class DecodedModel(val width: Int, val height: Int, val type: String?)
