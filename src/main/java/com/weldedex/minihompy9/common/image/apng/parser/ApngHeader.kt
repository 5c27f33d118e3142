/*
 * Turns APNG content into image info plus a list of ApngFrame objects, each able to emit its own
 * PNG. fromContent checks whether IDAT chunks exist; if they do, a frame built from them leads the
 * list. buildFrames then wraps each fcTL's chunks into a frame, converting fdAT to IDAT and
 * patching the IHDR's size and CRC per frame. frames skips that IDAT frame, while defaultFrame is
 * always the list's first entry.
 */
package com.weldedex.minihompy9.common.image.apng.parser

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import java.nio.ByteBuffer
import java.util.zip.CRC32
import kotlin.math.max

internal class ApngHeader private constructor(
    val raw: ByteBuffer,
    ihdr: Chunk.IHDR,
    tl: Chunk.acTL,
    flist: List<ApngFrame>,
    isDefaultFrame: Boolean
) {
    val width = ihdr.width
    val height = ihdr.height
    val frameCount = tl.noFrames
    val loopCount = tl.noPlays
    /**
     * Requires a non-empty list; with no IDATs and no fcTLs this index throws.
     */
    val defaultFrame = flist[0]
    /**
     * Starts at 1 when the first entry is the frame built from the IDATs, which leaves it out of
     * the animation.
     */
    val frames = flist.subList(if (isDefaultFrame) 0 else 1, flist.size)

    companion object {
        const val APNG_DISPOSE_OP_NONE: Byte = 0
        const val APNG_DISPOSE_OP_BACKGROUND: Byte = 1
        const val APNG_DISPOSE_OP_PREVIOUS: Byte = 2

        const val APNG_BLEND_OP_SOURCE: Byte = 0
        const val APNG_BLEND_OP_OVER: Byte = 1

        fun fromContent(raw: ByteBuffer, content: ApngContent, arrayPool: ArrayPool): ApngHeader {
            val isDefaultFrame = content.IDATs.isEmpty()
            val frameList = buildFrames(content, isDefaultFrame, arrayPool)
            return ApngHeader(
                raw,
                content.IHDR,
                content.acTL,
                frameList,
                isDefaultFrame
            )
        }

        private fun buildFrames(
            content: ApngContent,
            isDefaultFrame: Boolean,
            arrayPool: ArrayPool
        ): MutableList<ApngFrame> {
            val frameList = mutableListOf<ApngFrame>()

            if (!isDefaultFrame) {
                // Placeholder fcTL covering the full image at offset zero with no delay, using
                // sequence number -1.
                val tl = Chunk.fcTL(
                    -1,
                    content.IHDR.width,
                    content.IHDR.height,
                    0,
                    0,
                    0,
                    0,
                    APNG_DISPOSE_OP_NONE,
                    APNG_BLEND_OP_SOURCE
                )
                frameList.add(createFrame(content, tl, content.IDATs))
            }

            for (item in content.fcTLs) {
                val (tl, chunks) = item
                val (fw, fh) = scaleSize(tl.width, tl.height, content.IHDR.width, content.IHDR.height)
                // Previous-disposal has nothing to restore on the list's first frame, so it
                // becomes background; this happens only when no IDAT frame was added first.
                val disposeOp = if (tl.disposeOp == APNG_DISPOSE_OP_PREVIOUS && frameList.isEmpty()) {
                    APNG_DISPOSE_OP_BACKGROUND
                } else {
                    tl.disposeOp
                }
                val ftl = Chunk.fcTL(
                    tl.sequenceNumber,
                    fw,
                    fh,
                    tl.xOffset,
                    tl.yOffset,
                    tl.delayNum,
                    tl.delayDen,
                    disposeOp,
                    tl.blendOp
                )

                frameList.add(
                    createFrame(content, ftl, chunks.mapNotNull {
                        when (it) {
                            is Chunk.IDAT -> it
                            is Chunk.fdAT -> toIDAT(it, arrayPool)
                            else -> null
                        }
                    })
                )
            }
            return frameList
        }

        private fun scaleSize(fw: Int, fh: Int, mw: Int, mh: Int): Pair<Int, Int> {
            // Frames larger than the image shrink by the larger ratio, keeping aspect: 200×100 in
            // a 100×100 image gives rate 2 and 100×50.
            if (fw > mw || fh > mh) {
                return  fw.toFloat().run {
                    val rateW = this / mw
                    val rateH = fh / mh.toFloat()
                    val rate = max(rateW, rateH)
                    Pair((fw / rate).toInt(), (fh / rate).toInt())
                }
            }
            return Pair(fw, fh)
        }

        private fun createFrame(content: ApngContent, tl: Chunk.fcTL, list: List<Chunk.IDAT>): ApngFrame {
            return ApngFrame(
                content.IHDR,
                tl,
                patchIHDR(content.IHDR, tl),
                list,
                content.IEND,
                content.ancies
            )
        }

        // The fdAT data becomes the IDAT data unchanged; only the CRC is recomputed, over the IDAT
        // type plus that data, in a pooled array of exactly that length returned after summing.
        private fun toIDAT(at: Chunk.fdAT, arrayPool: ArrayPool) = Chunk.IDAT(
            at.data.remaining(),
            Chunk.Type.IDAT.value,
            ByteBuffer.wrap(arrayPool.getExact(
                ChunkParser.INT_BYTES + at.data.remaining(),
                ByteArray::class.java
            ).apply {
                // slice copies without moving at.data's position, so its remaining() and the
                // shared data stay intact.
                ByteBuffer.wrap(this)
                    .putInt(Chunk.Type.IDAT.value)
                    .put(at.data.slice())
            }).run {
                val crc = computeCrc(this)
                arrayPool.put(array())
                crc
            },
            at.data
        )

        private fun patchIHDR(ihdr: Chunk.IHDR, tl: Chunk.fcTL?): Chunk.IHDR {
            if (tl == null) return ihdr
            // Holds exactly the type and data fields the CRC covers.
            val buffer = ByteBuffer.allocate(ChunkParser.INT_BYTES + ihdr.length)
            buffer.putInt(ihdr.type)

            buffer.putInt(tl.width)
            buffer.putInt(tl.height)
            buffer.put(ihdr.bitDepth)
            buffer.put(ihdr.colourType)
            buffer.put(ihdr.compressionMethod)
            buffer.put(ihdr.filterMethod)
            buffer.put(ihdr.interlaceMethod)

            val crc = computeCrc(buffer)

            return Chunk.IHDR(
                ihdr.length,
                ihdr.type,
                crc,
                tl.width,
                tl.height,
                ihdr.bitDepth,
                ihdr.colourType,
                ihdr.compressionMethod,
                ihdr.filterMethod,
                ihdr.interlaceMethod
            )
        }

        private fun computeCrc(buffer: ByteBuffer) = CRC32().run {
            // Sums the whole backing array regardless of position or limit, so callers must size
            // the array to exactly the covered bytes.
            update(buffer.array())
            value.toInt()
        }
    }
}
