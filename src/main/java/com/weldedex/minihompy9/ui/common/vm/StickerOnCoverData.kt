/*
 * Positions a sticker on the cover; the extra constructor builds StickerData from raw fields.
 */
package com.weldedex.minihompy9.ui.common.vm

data class StickerOnCoverData(
    val sticker: StickerData,
    val trackId: String?,
    val x: Int,
    val y: Int,
) {
    constructor(identity: String, category: String, trackId: String?, x: Int, y: Int) : this(StickerData(identity, category), trackId, x, y)
}
