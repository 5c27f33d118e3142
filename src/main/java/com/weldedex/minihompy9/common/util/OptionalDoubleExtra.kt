/*
 * Nullable Double extra under the given name, stored boxed in OptionalDouble.
 */
package com.weldedex.minihompy9.common.util

class OptionalDoubleExtra(name: String) : OptionalExtra<Double>(name, { OptionalDouble(it) })
