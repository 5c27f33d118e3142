/*
 * A minimal response holding a nullable integer result, separate from the AbsBaseResult hierarchy.
 */
package com.weldedex.minihompy9.remote

data class CyBaseResult(
    val result: Int?
)
