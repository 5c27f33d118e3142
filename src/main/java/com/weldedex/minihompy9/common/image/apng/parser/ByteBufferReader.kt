/*
 * Reads big-endian values from a ByteBuffer for the chunk parser, consuming bytes by moving the
 * buffer's position. The slice methods return new readers over the same bytes, so ChunkParser can
 * cut a chunk and its data out of one buffer without copying them.
 */
package com.weldedex.minihompy9.common.image.apng.parser

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.min

class ByteBufferReader(val source: ByteBuffer) : Reader() {
    init {
        source.order(ByteOrder.BIG_ENDIAN)
    }

    constructor(source: ByteArray) : this(ByteBuffer.wrap(source))

    override val remaining get() = source.remaining()

    val position get() = source.position()

    override fun skip(total: Int): Int {
        // Clamping keeps the position within the limit, so skipping past the end stops at the end
        // and returns the count actually skipped.
        val bytes = min(source.remaining(), total)
        source.position(source.position() + bytes)
        return bytes
    }

    override fun read(shift: Int): Int =
        (0xff shl shift) and ((if (source.remaining() > 0) source.get().toInt() else -1) shl shift)

    override fun read(buffer: ByteArray, byteCount: Int): Int {
        val value = min(byteCount, source.remaining())
        if (value == 0) return -1

        source.get(buffer, 0, value)
        return value
    }

    fun slice(index: Int, size: Int = remaining): ByteBufferReader {
        val bookmark = source.position()
        // The index is relative to the current position and may be negative, which ChunkParser
        // uses to step back to a chunk's start; the position is then restored, so this reader does
        // not move.
        source.position(index + bookmark)
        val slice = source.slice()
        slice.limit(size)
        source.position(bookmark)
        return reader(slice)
    }

    fun slice() = reader(source.slice())

    fun rewind(): Buffer = source.rewind()

    companion object {
        fun reader(buffer: ByteBuffer): ByteBufferReader {
            return ByteBufferReader(buffer)
        }
    }
}
