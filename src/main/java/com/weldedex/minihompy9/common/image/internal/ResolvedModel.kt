/*
 * Value pairing an image's width and height with a view's.
 */
package com.weldedex.minihompy9.common.image.internal

internal data class ResolvedModel(val imageWidth: Int, val imageHeight: Int, val viewWidth: Int, val viewHeight: Int)
