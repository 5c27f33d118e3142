/*
 * Holds one global mutable flag, false at start, that any caller can read or set.
 */
package com.weldedex.minihompy9.app

object Flag {
    var needTimelineRefresh: Boolean = false
}
