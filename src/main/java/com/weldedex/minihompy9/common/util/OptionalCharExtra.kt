/*
 * Nullable Char extra under the given name, stored boxed in OptionalChar.
 */
package com.weldedex.minihompy9.common.util

class OptionalCharExtra(name: String) : OptionalExtra<Char>(name, { OptionalChar(it) })
