package com.weldedex.minihompy9.ui.common.vm

/**
 * Identifies a sticker by identity within a category.
 */
data class StickerData(
    val path: String,
    val category: String,
) {
    /** The sticker's file name, which is also its code on the server. */
    val identity: String
        get() = path
}
