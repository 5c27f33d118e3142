/*
 * Pairs a sticker's identity with its category.
 */
package com.weldedex.minihompy9.ui.common.vm

data class StickerData(
    val identity: String,
    val category: String,
)
