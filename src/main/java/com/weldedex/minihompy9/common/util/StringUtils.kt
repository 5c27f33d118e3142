/*
 * Helpers that pick the first non-empty or non-blank string from an iterable or varargs, returning
 * null when none qualifies. Other helpers test a string against several prefixes, suffixes or
 * substrings with any, which stops at the first match and gives false for an empty array.
 */
package com.weldedex.minihompy9.common.util

fun Iterable<String>.firstNotEmpty(): String? {
  return this.firstOrNull { !it.isNullOrEmpty() }
}

fun Iterable<String>.firstNotBlank(): String? {
  return this.firstOrNull { !it.isNullOrBlank() }
}

fun firstNotEmpty(vararg values: String): String? {
  return values.firstOrNull { !it.isNullOrEmpty() }
}

fun firstNotBlank(vararg values: String): String? {
  return values.firstOrNull { !it.isNullOrBlank() }
}

fun String.startsWithOneOf(
  prefixes: Array<String>, ignoreCase: Boolean = false
): Boolean {
  return prefixes.any { this.startsWith(it, ignoreCase = ignoreCase) }
}

fun String.endsWithOneOf(
  prefixes: Array<String>, ignoreCase: Boolean = false
): Boolean {
  return prefixes.any { this.endsWith(it, ignoreCase = ignoreCase) }
}

fun String.containsOneOf(vararg values: String): Boolean {
  return values.any { this.contains(it) }
}

/**
 * Static-style entry points, for callers that write StringUtils.firstNotBlank(a, b).
 */
object StringUtils {
    /**
     * Unlike the top-level vararg form, this accepts null entries and skips them, so (null, " ",
     * "a") yields "a".
     */
    @JvmStatic fun firstNotBlank(vararg values: String?): String? = values.firstOrNull { !it.isNullOrBlank() }
    @JvmStatic fun containsOneOf(text: String, vararg values: String): Boolean = text.containsOneOf(*values)
}
