/*
 * Predicate over indexed groups: a group counts when the flag at its index is true; an index past
 * the array throws.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import com.weldedex.minihompy9.remote.weldedex.vo.GetGroupListResult

internal class TimelineFragmentOnGroupSelectCheckedGroupsClosure(private val checked: BooleanArray) : (Int, GetGroupListResult.Group) -> Boolean {
    override fun invoke(i: Int, group: GetGroupListResult.Group) =
        checked[i]
}
