/*
 * Nullable Int extra under the given name, stored boxed in OptionalInt.
 */
package com.weldedex.minihompy9.common.util

class OptionalIntExtra(name: String) : OptionalExtra<Int>(name, { OptionalInt(it) })
