/*
 * Immutable data class for PostListResult.Writer with non-null identity and nickname.
 */
package com.weldedex.minihompy9.remote.weldedex.vo.common

data class PostWriter(
    override val identity: String,
    override val nickname: String,
) : PostListResult.Writer
