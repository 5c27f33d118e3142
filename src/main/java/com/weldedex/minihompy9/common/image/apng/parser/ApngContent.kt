/*
 * Holds an APNG's chunks, pairing each fcTL with its own chunk list.
 */
package com.weldedex.minihompy9.common.image.apng.parser

internal class ApngContent(
    val IHDR: Chunk.IHDR,
    val IDATs: List<Chunk.IDAT>,
    val IEND: Chunk.IEND,
    val acTL: Chunk.acTL,
    val fcTLs: List<Pair<Chunk.fcTL, List<Chunk>>>,
    val ancies: List<Chunk.Default>
)
