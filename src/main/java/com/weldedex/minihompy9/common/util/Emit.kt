/*
 * Declares three emission modes named FIRST, LAST and LATEST.
 */
package com.weldedex.minihompy9.common.util

enum class Emit {
    FIRST, LAST, LATEST
}
