/*
 * Adapts an InputStream to Reader; remaining reports available(), the stream's estimate of bytes
 * readable without blocking.
 */
package com.weldedex.minihompy9.common.image.apng.parser

import java.io.InputStream

class StreamReader(private val stream: InputStream) : Reader() {
    override val remaining get() = stream.available()

    override fun skip(total: Int): Int {
        if (total < 0) return 0

        val bytes = total.toLong()

        var remaining = bytes
        while (remaining > 0) {
            // skip may return 0 without reaching the end, so reading one byte tells the end of the
            // stream from a stall, and that byte counts as skipped.
            val skip = stream.skip(remaining)

            if (skip > 0) {
                remaining -= skip
                continue
            } else if (stream.read() == -1) {
                break
            }
            --remaining
        }

        return (bytes - remaining).toInt()
    }

    override fun read(buffer: ByteArray, byteCount: Int): Int {
        var remaining = byteCount
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop keeps filling the buffer until
            // it has byteCount bytes or the stream ends.
            val read = stream.read(buffer, byteCount - remaining, remaining)

            if (read == -1) break
            remaining -= read
        }

        return byteCount - remaining
    }

    override fun read(shift: Int) = (0xff shl shift) and (stream.read() shl shift)
}
