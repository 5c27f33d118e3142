/*
 * Wraps a single Int field, dummpy, as a result value with no other content.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class PostCommentResult(val dummpy: Int)
