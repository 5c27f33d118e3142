/*
 * Describes one animation frame and rebuilds it as a standalone PNG byte stream. Placement, delay,
 * dispose and blend values come from the frame's fcTL. Without one they fall back to the full
 * image size, zero offsets, zero delay, no disposal and source blending. getBuffer writes the
 * signature, the patched header, the ancillary chunks in position order, the data chunks and the
 * end chunk into a provider-supplied array sized by bufferSize, so each frame can be decoded as an
 * ordinary PNG.
 */
package com.weldedex.minihompy9.common.image.apng.parser

import android.graphics.Rect
import com.weldedex.minihompy9.common.image.apng.decoder.ApngDecoder
import java.nio.ByteBuffer

internal class ApngFrame(
    ihdr: Chunk.IHDR,
    tl: Chunk.fcTL?,
    private val fIHDR: Chunk.IHDR,
    private val idats: List<Chunk.IDAT>,
    private val iend: Chunk.IEND,
    private val ancies: List<Chunk.Default>
) {

    val ix = tl?.xOffset ?: 0
    val iy = tl?.yOffset ?: 0
    val iw = tl?.width ?: ihdr.width
    val ih = tl?.height ?: ihdr.height
    val src = Rect(0, 0, iw, ih)
    val dest = Rect(ix, iy, iw + ix, ih + iy)
    val delay = tl?.run {
        // Converts the fcTL fraction to milliseconds, with a zero denominator counted as 100:
        // delayNum 3 over 0 gives 30 ms, and 1 over 10 gives 100 ms.
        val delay = delayNum * 1000 / (if (delayDen == 0.toShort()) 100.toShort() else delayDen)
        delay
    } ?: 0
    val disposeOp = tl?.disposeOp ?: ApngHeader.APNG_DISPOSE_OP_NONE
    val blendOp = tl?.blendOp ?: ApngHeader.APNG_BLEND_OP_SOURCE

    companion object {
        const val DISPOSE_OP_NONE = ApngHeader.APNG_DISPOSE_OP_NONE
        const val DISPOSE_OP_BACKGROUND = ApngHeader.APNG_DISPOSE_OP_BACKGROUND
        const val DISPOSE_OP_PREVIOUS = ApngHeader.APNG_DISPOSE_OP_PREVIOUS
        const val BLEND_OP_SOURCE = ApngHeader.APNG_BLEND_OP_SOURCE
        const val BLEND_OP_OVER = ApngHeader.APNG_BLEND_OP_OVER
    }

    /**
     * Exact byte count getBuffer writes: the signature long, plus length, type and CRC ints around
     * each chunk's data length; it must stay in step with the write methods or the buffer
     * overflows.
     */
    private val bufferSize = ChunkParser.LONG_BYTES +
            chunkSize(fIHDR) +
            ancies.sumBy {
                chunkSize(it)
            } +
            idats.sumBy {
                chunkSize(it)
            } +
            chunkSize(iend)

    private fun chunkSize(ihdr: Chunk.IHDR) = ChunkParser.INT_BYTES + ChunkParser.INT_BYTES + ihdr.length + ChunkParser.INT_BYTES
    private fun chunkSize(cy: Chunk.Default) = ChunkParser.INT_BYTES + ChunkParser.INT_BYTES + cy.length + ChunkParser.INT_BYTES
    private fun chunkSize(idat: Chunk.IDAT) = ChunkParser.INT_BYTES + ChunkParser.INT_BYTES + idat.length + ChunkParser.INT_BYTES
    private fun chunkSize(iend: Chunk.IEND) = ChunkParser.INT_BYTES + ChunkParser.INT_BYTES + iend.length + ChunkParser.INT_BYTES

    fun getBuffer(provider: ApngDecoder.BitmapProvider): ByteBuffer =
        ByteBuffer.wrap(provider.obtainByteArray(bufferSize)).apply {
            // PNG file signature
            putLong(-8552249625308161526L)
            writeIHDR(this, fIHDR)
            ancies.sortedBy { it.position }.forEach {
                writeAnCY(this, it)
            }
            idats.forEach {
                writeIDAT(this, it)
            }
            writeIEND(this, iend)
            // Sets the limit to the bytes written and the position to zero, so readers see exactly
            // one PNG.
            flip()
        }


    private fun writeIHDR(buffer: ByteBuffer, ihdr: Chunk.IHDR) {
        buffer.putInt(ihdr.length)
        buffer.putInt(ihdr.type)

        buffer.putInt(ihdr.width)
        buffer.putInt(ihdr.height)
        buffer.put(ihdr.bitDepth)
        buffer.put(ihdr.colourType)
        buffer.put(ihdr.compressionMethod)
        buffer.put(ihdr.filterMethod)
        buffer.put(ihdr.interlaceMethod)

        buffer.putInt(ihdr.crc)
    }

    private fun writeAnCY(buffer: ByteBuffer, cy: Chunk.Default) {
        buffer.putInt(cy.length)
        buffer.putInt(cy.type)

        // The data is rewound before copying because put advances its position, and the same
        // chunks are written again on every call.
        cy.data.run {
            rewind()
            buffer.put(this)
        }

        buffer.putInt(cy.crc)
    }

    private fun writeIDAT(buffer: ByteBuffer, idat: Chunk.IDAT) {
        buffer.putInt(idat.length)
        buffer.putInt(idat.type)

        idat.data.run {
            rewind()
            buffer.put(this)
        }

        buffer.putInt(idat.crc)
    }

    private fun writeIEND(buffer: ByteBuffer, iend: Chunk.IEND) {
        buffer.putInt(iend.length)
        buffer.putInt(iend.type)

        buffer.putInt(iend.crc)
    }
}
