/*
 * Nullable Float extra under the given name, stored boxed in OptionalFloat.
 */
package com.weldedex.minihompy9.common.util

class OptionalFloatExtra(name: String) : OptionalExtra<Float>(name, { OptionalFloat(it) })
