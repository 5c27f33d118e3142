/*
 * Recognises animated PNG data and splits it into chunk groups. The isApng overloads read a
 * leading long, then chunk types, until an acTL or IDAT decides the answer. parse reads full
 * chunks through ChunkParser and keeps IHDR, IEND and acTL. IDATs before any fcTL are kept on
 * their own, and each fcTL is paired with the IDAT/fdAT chunks after it. Ordering and sequence
 * rules throw IllegalStateException, which parse logs and turns into null.
 */
package com.weldedex.minihompy9.common.image.apng.parser

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import timber.log.Timber
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * APNG image parser.
 */
object ApngParser {

    /**
     * Compared with the first long read from the source; a mismatch rejects the input before any
     * chunk is read.
     */
    const val PNG_SIGNATURE = -8552249625308161526L

    fun isApng(source: InputStream) = StreamReader(source)
        .probeApng()

    fun isApng(source: ByteBuffer) = ByteBufferReader(source)
        .probeApng()

    // An acTL before the first IDAT marks the image as animated
    private fun Reader.probeApng(): Boolean {
        if (long != PNG_SIGNATURE) {
            return false
        }
        var type = ChunkParser.parseType(this)
        // A null type ends the loop, so input with neither acTL nor IDAT probes as false.
        while (type != null) {
            when (type) {
                Chunk.Type.acTL -> return true
                Chunk.Type.IDAT -> return false
                else -> type = ChunkParser.parseType(this)
            }
        }
        return false
    }

    /**
     * Returns null on a signature mismatch or on any IllegalStateException from parseContent;
     * other exception types still propagate to the caller.
     */
    internal fun parse(source: ByteBuffer, arrayPool: ArrayPool): ApngContent? {
        val reader = ByteBufferReader.reader(source)
        if (reader.long != PNG_SIGNATURE) {
            return null
        }
        return try {
            parseContent(reader, arrayPool).also {
                // The 3 counts IHDR, IEND and acTL. For example, 1 IDAT and 2 fcTLs with 1 data
                // chunk each gives 3+1+2+2=8; Default chunks are not counted.
                val chunks = 3 + it.IDATs.size + it.fcTLs.size + it.fcTLs.sumOf { it.second.size }
                Timber.v("parse(): $chunks chunks parsed")
            }
        } catch (e: IllegalStateException) {
            Timber.w("parse(): Failed, $e")
            null
        }
    }

    private fun parseContent(reader: ByteBufferReader, arrayPool: ArrayPool): ApngContent {
        // The first chunk after the signature must be an IHDR; null or any other chunk throws.
        val ihdr = reader
            .parse(arrayPool)
            ?.let { it as? Chunk.IHDR }
            ?: throw missingIhdrError()
        val idats = mutableListOf<Chunk.IDAT>()
        var iend: Chunk.IEND? = null
        var acTL: Chunk.acTL? = null
        val fcTLs = mutableListOf<Pair<Chunk.fcTL, MutableList<Chunk>>>()
        val defaults = mutableListOf<Chunk.Default>()
        var lastFcTL: Chunk.fcTL? = null
        var fcTLDataList: MutableList<Chunk> = mutableListOf()
        var hasIdatBefore = false
        // fcTL and fdAT share this counter, so their sequence numbers must run 0, 1, 2… in file
        // order across both kinds.
        var queueIndex = 0
        do {
            val chunk = reader.parse(arrayPool)
            when (chunk) {
                is Chunk.IEND -> {
                    iend = chunk
                }

                is Chunk.IDAT -> {
                    // An IDAT after an fcTL belongs to that frame's data; before any fcTL it goes
                    // to the standalone list.
                    if (lastFcTL != null) {
                        fcTLDataList += chunk
                    } else {
                        idats += chunk
                    }
                    hasIdatBefore = true
                }

                is Chunk.acTL -> {
                    // Only the first acTL is checked and kept; later ones are ignored.
                    if (acTL == null) {
                        if (hasIdatBefore) {
                            throw chunkBeforeIdatError("acTL")
                        }
                        if (lastFcTL != null) {
                            throw chunkOrderError("acTL", "fcTL")
                        }
                        acTL = chunk
                    }
                }

                is Chunk.fcTL -> {
                    if (chunk.sequenceNumber != queueIndex++) {
                        throw sequenceNumberError("fcTL")
                    }
                    // Rejects an fcTL that directly follows another fcTL with no data in between;
                    // the final fcTL's list is not checked.
                    if (lastFcTL != null && fcTLDataList.isEmpty()) {
                        throw fcTlOrderError()
                    }
                    // A fresh list, so the previous pair keeps its own data.
                    fcTLDataList = mutableListOf()
                    fcTLs += chunk to fcTLDataList
                    lastFcTL = chunk
                }

                is Chunk.fdAT -> {
                    if (chunk.sequenceNumber != queueIndex++) {
                        throw sequenceNumberError("fdAT")
                    }
                    if (lastFcTL == null) {
                        throw chunkOrderError("fdAT", "fcTL")
                    }
                    fcTLDataList += chunk
                }

                is Chunk.Default -> {
                    defaults += chunk
                }

                else -> {}
            }
        } while (chunk != null && iend == null)
        if (!(iend != null)) {
            throw missingIendError()
        }
        if (!(acTL != null)) {
            throw missingAcTlError()
        }
        return ApngContent(ihdr, idats, iend, acTL, fcTLs, defaults)
    }

    private fun ByteBufferReader.parse(arrayPool: ArrayPool) =
        ChunkParser.parse(this, arrayPool)

    private fun missingIhdrError() = IllegalStateException(
        "IHDR should come first"
    )

    private fun missingAcTlError() = IllegalStateException(
        "acTL not found"
    )

    private fun missingIendError() = IllegalStateException("IEND should appear")

    private fun chunkOrderError(first: String, second: String) = IllegalStateException(
        "$first should before $second"
    )

    private fun chunkBeforeIdatError(name: String) = chunkOrderError(name, "first IDAT")

    private fun sequenceNumberError(name: String) = IllegalStateException(
        "$name contains wrong sequence number"
    )

    private fun fcTlOrderError() = IllegalStateException(
        "IDAT/fdAT should follows after fcTL"
    )

}
