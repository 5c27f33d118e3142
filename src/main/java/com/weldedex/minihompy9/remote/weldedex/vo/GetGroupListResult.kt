/*
 * Holds a group count and a list of groups, plus the result code, message and data count it
 * overrides from AbsBaseResult.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import com.weldedex.minihompy9.remote.AbsBaseResult

data class GetGroupListResult (
    val groupCount: Int,
    val groupList: List<Group>,
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int
) : AbsBaseResult() {

    /**
     * One group entry; all four fields are non-null strings.
     */
    data class Group(
        val groupName: String,
        val gid: String,
        val gimage: String,
        val timeline: String
    )
}
