/*
 * Pairs a formalized detail model with the session user, returning null whenever the detail cannot
 * be formalized.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.allerio.apps.popcorn.model.user.User

data class DetailAireSet(
    val model: DetailAireModel,
    val session: User?,
) {
    companion object {
        fun formalize(detail: DetailAireData?, session: User?): DetailAireSet? {
            return DetailAireModel.formalize(detail)?.let { model ->
                DetailAireSet(model, session)
            }
        }
    }
}
