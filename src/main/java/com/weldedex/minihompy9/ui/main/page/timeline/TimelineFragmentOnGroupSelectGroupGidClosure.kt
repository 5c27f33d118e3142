/*
 * Holds no state, so the one object can serve every mapping over groups; it returns gid as stored.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import com.weldedex.minihompy9.remote.weldedex.vo.GetGroupListResult

/**
 * Shared stateless projection that turns each group into its gid string.
 */
internal object TimelineFragmentOnGroupSelectGroupGidClosure : (GetGroupListResult.Group) -> String {
    override fun invoke(it: GetGroupListResult.Group) =
        it.gid
}
