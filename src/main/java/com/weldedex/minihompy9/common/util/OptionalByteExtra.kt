/*
 * Nullable Byte extra under the given name, stored boxed in OptionalByte.
 */
package com.weldedex.minihompy9.common.util

class OptionalByteExtra(name: String) : OptionalExtra<Byte>(name, { OptionalByte(it) })
