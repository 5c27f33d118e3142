/*
 * Defines the byte source the chunk parser reads from, building big-endian shorts and ints out of
 * single-byte reads that subclasses supply.
 */
package com.weldedex.minihompy9.common.image.apng.parser

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool

abstract class Reader {
    abstract val remaining: Int

    val byte get() = (read()).toByte()
    val short get() = (read(8) or read()).toShort()
    /**
     * Operands are evaluated left to right, so the first byte lands in bits 24 to 31: bytes 00 00
     * 00 0D give 13.
     */
    val int get() = read(24) or read(16) or read(8) or read()
    val long get() = (int.toLong() shl 32) or int.toLong()

    abstract fun skip(total: Int): Int
    abstract fun read(buffer: ByteArray, byteCount: Int): Int
    protected abstract fun read(shift: Int = 0): Int

    fun byteArray(arrayPool: ArrayPool, size: Int = remaining): ByteArray =
        arrayPool.getExact(size, ByteArray::class.java).also { read(it, size) }
    fun <T> list(size: Int, generator: () -> T) = (0 until size).map { generator() }
}
