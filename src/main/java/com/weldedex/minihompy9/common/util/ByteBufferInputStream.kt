/*
 * Exposes a ByteBuffer as an InputStream. Every read and skip moves the buffer's own position, so
 * the stream and the buffer share one state and anyone else reading the buffer sees the same
 * progress.
 */
package com.weldedex.minihompy9.common.util

import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Reads the remaining bytes of a buffer, advancing its position; mark/reset follow the buffer's mark.
 */
class ByteBufferInputStream(private val buffer: ByteBuffer) : InputStream() {
    /**
     * Masking with 0xFF turns a signed byte such as -1 into 255, which keeps -1 free to mean end
     * of stream.
     */
    override fun read(): Int = if (buffer.hasRemaining()) buffer.get().toInt() and 0xFF else -1

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (len == 0) return 0
        if (!buffer.hasRemaining()) return -1
        // Reads at most what remains: with 5 bytes left and len 8, count is 5.
        val count = minOf(len, buffer.remaining())
        buffer.get(b, off, count)
        return count
    }

    override fun skip(n: Long): Long {
        if (n <= 0) return 0
        // Clamps to remaining before narrowing to Int, so an n above Int.MAX_VALUE cannot
        // overflow.
        val count = minOf(n, buffer.remaining().toLong()).toInt()
        buffer.position(buffer.position() + count)
        return count.toLong()
    }

    override fun available(): Int = buffer.remaining()

    override fun markSupported(): Boolean = true

    @Synchronized
    override fun mark(readlimit: Int) {
        // readlimit is ignored because the buffer keeps every byte, so a mark stays usable however
        // far the stream reads.
        buffer.mark()
    }

    @Synchronized
    override fun reset() {
        buffer.reset()
    }
}
