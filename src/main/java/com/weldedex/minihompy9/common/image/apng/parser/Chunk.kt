/*
 * Models PNG and APNG chunks as a sealed hierarchy that ChunkParser builds from a chunk's bytes.
 * Chunks the parser decodes carry their fields as plain values. IEND and Default instead keep the
 * whole chunk buffer, starting at its length field, and read length, type and CRC from it on
 * demand.
 */
package com.weldedex.minihompy9.common.image.apng.parser

import java.nio.ByteBuffer

sealed class Chunk {
    /**
     * Each value is matched against a chunk's type field as read big-endian by Reader.int;
     * fromValue returns null for any type not listed here.
     */
    enum class Type(val value: Int) {
        IHDR(1229472850),
        PLTE(1347179589),
        IDAT(1229209940),
        IEND(1229278788),
        acTL(1633899596),
        fcTL(1717785676),
        fdAT(1717846356),
        cHRM(1665684045),
        gAMA(1732332865),
        iCCP(1766015824),
        sBIT(1933723988),
        sRGB(1934772034),
        bKGD(1649100612),
        hIST(1749635924),
        tRNS(1951551059),
        pHYs(1883789683),
        sPLT(1934642260),
        tIME(1950960965),
        iTXt(1767135348),
        tEXt(1950701684),
        zTXt(2052348020);

        companion object {
            fun fromValue(value: Int) = map[value]

            val map by lazy { values().associateBy { it.value } }
        }
    }

    class IHDR(
        val length: Int,
        val type: Int,
        val crc: Int,
        val width: Int,
        val height: Int,
        val bitDepth: Byte,
        val colourType: Byte,
        val compressionMethod: Byte,
        val filterMethod: Byte,
        val interlaceMethod: Byte
    ) : Chunk()

    class IDAT(
        val length: Int, val type: Int, val crc: Int,
        val data: ByteBuffer
    ) : Chunk()

    class IEND(
        val chunk: ByteBuffer
    ) : Chunk() {
        val length: Int get() = chunk.getInt(0)
        val type: Int get() = chunk.getInt(4)
        /**
         * The CRC follows the 4-byte length, the 4-byte type and the data, so it sits at offset 8
         * + length, which is 8 for an IEND with no data.
         */
        val crc: Int get() = chunk.getInt(8 + length)
    }

    class acTL(
        val noFrames: Int,
        val noPlays: Int
    ) : Chunk()

    class fcTL(
        val sequenceNumber: Int,
        val width: Int,
        val height: Int,
        val xOffset: Int,
        val yOffset: Int,
        val delayNum: Short,
        val delayDen: Short,
        val disposeOp: Byte,
        val blendOp: Byte
    ) : Chunk()

    class fdAT(
        val sequenceNumber: Int,
        val data: ByteBuffer
    ) : Chunk()

    /**
     * position holds the group ChunkParser assigns, one of -1, 0, 1 or 2.
     */
    class Default(
        val chunk: ByteBuffer,
        val position: Int
    ) : Chunk() {
        val length: Int get() = chunk.getInt(0)
        val type: Int get() = chunk.getInt(4)
        val crc: Int get() = chunk.getInt(8 + length)

        /**
         * The chunk's data bytes, between the type and the CRC.
         */
        val data: ByteBuffer get() = chunk.duplicate().also { it.position(8); it.limit(8 + length) }.slice()
    }
}
