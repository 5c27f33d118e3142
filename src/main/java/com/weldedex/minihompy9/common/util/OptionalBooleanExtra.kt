/*
 * Nullable Boolean extra under the given name, stored boxed in OptionalBoolean.
 */
package com.weldedex.minihompy9.common.util

class OptionalBooleanExtra(name: String) : OptionalExtra<Boolean>(name, { OptionalBoolean(it) })
