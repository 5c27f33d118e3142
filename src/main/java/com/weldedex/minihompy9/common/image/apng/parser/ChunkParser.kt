/*
 * Parses PNG chunks, each a 4-byte length, a 4-byte type, the data and a 4-byte CRC, into Chunk
 * objects. parse reads this framing and cuts the whole chunk and its data out of the reader as
 * slices. It then checks the CRC over type and data with CRC32 and dispatches on type to a builder
 * that reads fields from the data slice in order. parseType only walks the framing and reports the
 * type. Both return null rather than throw on malformed input.
 */
package com.weldedex.minihompy9.common.image.apng.parser

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import java.util.zip.CRC32

object ChunkParser {
    val BYTE_BYTES: Int get() = byteSize
    val SHORT_BYTES: Int get() = shortSize
    val INT_BYTES: Int get() = intSize
    val LONG_BYTES: Int get() = longSize
    val MIN_CHUNK_BYTES: Int get() = minChunkSize

    /**
     * Bits per byte; the sizes below are in bytes, and minChunkSize, 12, is a chunk with empty
     * data.
     */
    private var byteSize = 8
    private var shortSize = 16 / byteSize
    private var intSize = 32 / byteSize
    private var longSize = 64 / byteSize
    private var minChunkSize = intSize * 3

    fun parseType(reader: Reader): Chunk.Type? {
        if (reader.remaining < minChunkSize) return null

        val length = reader.int
        val type = reader.int
        if (length < 0) return null
        reader.skip(length)
        reader.skip(intSize)

        return Chunk.Type.fromValue(type)
    }

    fun parse(reader: ByteBufferReader, arrayPool: ArrayPool): Chunk? {
        if (reader.remaining < minChunkSize) return null

        val bookmark = reader.position
        val length = reader.int
        val type = reader.int
        // The data and the 4-byte CRC must both fit in what is left, or the chunk is rejected with
        // the reader already 8 bytes further on.
        if (length < 0 || length > reader.remaining - intSize) return null
        reader.skip(length)
        val crc = reader.int

        // Steps back to the chunk start: with bookmark 8 and length 13 the position is now 33, so
        // this slices from 33 - 25 = 8 for 25 bytes, the whole chunk.
        val chunk = reader.slice(bookmark - reader.position, reader.position - bookmark)
        val validating = CRC32()
        // The CRC covers type and data, 4 + length bytes starting after the length field; the
        // pooled array goes back to the pool right after use.
        val bytes = chunk.slice(intSize, (intSize + length)).byteArray(arrayPool)
        validating.update(bytes)
        arrayPool.put(bytes)

        // CRC32 gives an unsigned value in a Long, and toInt keeps its low 32 bits to compare with
        // the signed stored CRC. On a mismatch the reader has already moved past the chunk.
        if (crc != validating.value.toInt()) return null

        val data = chunk.slice(intSize + intSize, length)
        return createChunk(ChunkData(length, type, crc, chunk, data))
    }

    private fun createChunk(data: ChunkData): Chunk {
        return when (Chunk.Type.fromValue(data.type)) {
            Chunk.Type.IHDR -> createImageHeader(data)
            // Ancillary chunks keep their raw bytes, grouped by position relative to PLTE
            Chunk.Type.cHRM, Chunk.Type.gAMA, Chunk.Type.iCCP, Chunk.Type.sBIT, Chunk.Type.sRGB -> createDefault(data, -1)
            Chunk.Type.PLTE -> createDefault(data, 0)
            Chunk.Type.bKGD, Chunk.Type.hIST, Chunk.Type.tRNS, Chunk.Type.pHYs, Chunk.Type.sPLT -> createDefault(data, 1)
            Chunk.Type.IDAT -> createImageData(data)
            Chunk.Type.IEND -> createImageEnd(data)
            Chunk.Type.acTL -> createAnimationControl(data)
            Chunk.Type.fcTL -> createFrameControl(data)
            Chunk.Type.fdAT -> createFrameData(data)

            // Other chunks
            Chunk.Type.tIME,
            Chunk.Type.zTXt,
            Chunk.Type.iTXt,
            Chunk.Type.tEXt,
            /* Unknown bytes */
            null -> createDefault(data, 2)
        }
    }

    private fun createImageHeader(data: ChunkData): Chunk.IHDR {
        // Arguments are evaluated in order, so each read takes the next field from the data slice:
        // width, height, then five single bytes.
        return Chunk.IHDR(
            data.length, data.type, data.crc,
            data.data.int, data.data.int, data.data.byte,
            data.data.byte, data.data.byte, data.data.byte,
            data.data.byte
        )
    }

    private fun createImageData(data: ChunkData): Chunk.IDAT {
        return Chunk.IDAT(
            data.length,
            data.type,
            data.crc,
            data.data.source
        )
    }

    private fun createImageEnd(data: ChunkData): Chunk.IEND {
        return Chunk.IEND(
            data.chunk.source
        )
    }

    private fun createAnimationControl(data: ChunkData): Chunk.acTL {
        return Chunk.acTL(
            data.data.int,
            data.data.int
        )
    }

    private fun createFrameControl(data: ChunkData): Chunk.fcTL {
        return Chunk.fcTL(
            data.data.int,
            data.data.int,
            data.data.int,
            data.data.int,
            data.data.int,
            data.data.short,
            data.data.short,
            data.data.byte,
            data.data.byte
        )
    }

    private fun createFrameData(data: ChunkData): Chunk.fdAT {
        return Chunk.fdAT(
            data.data.int,
            data.data.slice().source
        )
    }

    private fun createDefault(data: ChunkData, position: Int): Chunk.Default {
        return Chunk.Default(data.chunk.source, position)
    }

    private class ChunkData(
        val length: Int,
        val type: Int,
        val crc: Int,
        val chunk: ByteBufferReader,
        val data: ByteBufferReader
    )
}
