package com.weldedex.minihompy9.remote.weldedex.vo

/**
 * Wraps a single non-null string; it has no result code fields, unlike AbsBaseResult subclasses.
 */
data class GetMinimeCodeResult (
    // minime 이용을 위한 code.
    val data: String
)
