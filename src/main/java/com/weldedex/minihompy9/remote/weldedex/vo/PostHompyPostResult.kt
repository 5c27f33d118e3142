/*
 * Immutable result carrying a title, a Long createdDate and an identity string.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class PostHompyPostResult(val title: String, val createdDate: Long, val identity: String)
