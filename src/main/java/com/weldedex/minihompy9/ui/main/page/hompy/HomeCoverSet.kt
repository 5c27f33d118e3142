/*
 * Bundles a home's owner identity with its formalized cover data and the raw description
 * decoration it came from.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.weldedex.minihompy.user.User
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult
import com.weldedex.minihompy9.ui.common.vm.HomeCoverData

data class HomeCoverSet(
    val homeId: String,
    val data: HomeCoverData,
    val original: GetHomeDecoViewResult.HomeDeco.DescriptionDeco?
) {
    companion object {
        /**
         * Derives all three fields from one GetHomeDecoViewResult; session is passed only to
         * HomeCoverData.formalize.
         */
        fun formalize(raw: GetHomeDecoViewResult, session: User?) = HomeCoverSet(
            homeId = raw.owner.identity,
            data = HomeCoverData.formalize(raw, session),
            original = raw.homeDeco.descriptionDeco
        )
    }
}
