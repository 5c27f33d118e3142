/*
 * Parses strings to Int or Long with a fallback value and formats an Int with the default-locale
 * NumberFormat; the NumberUtils object only forwards to the extension functions.
 */
package com.weldedex.minihompy9.common.util

import java.text.NumberFormat

private val numberFormat = NumberFormat.getInstance()
fun String?.toIntOr(default: Int) = this?.toIntOrNull() ?: default
fun String?.toLongOr(default: Long) = this?.toLongOrNull() ?: default

/**
 * Decode accepts hex and octal forms, so "0x1F" gives 31 and "010" gives 8 where toIntOr would
 * return the default; any exception thrown, including for null, becomes null.
 */
fun String?.decodeIntOrNull(): Int? = try { Integer.decode(this) } catch (_: Exception) { null }
fun String?.decodeLongOrNull(): Long? = try { java.lang.Long.decode(this) } catch (_: Exception) { null }

fun String?.decodeIntOr(default: Int) = decodeIntOrNull() ?: default
fun String?.decodeLongOr(default: Long) = decodeLongOrNull() ?: default

val Int.formatString: String get() = numberFormat.format(this)

/**
 * Static-style entry points, for callers that write NumberUtils.toIntOr(text, 0) (Java and Kotlin).
 */
object NumberUtils {
    @JvmStatic fun toIntOr(text: String?, default: Int): Int = text.toIntOr(default)
    @JvmStatic fun toLongOr(text: String?, default: Long): Long = text.toLongOr(default)
    @JvmStatic fun decodeIntOrNull(text: String?): Int? = text.decodeIntOrNull()
    @JvmStatic fun getFormatString(value: Int): String = value.formatString
}
