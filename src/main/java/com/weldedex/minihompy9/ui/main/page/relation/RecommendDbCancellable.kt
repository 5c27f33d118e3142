/*
 * Wraps one DBTblRecomApi so that closeDB runs through Rx's Cancellable hook; it holds no other
 * state.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import com.allerio.apps.popcorn.db.address.DBTblRecomApi

import io.reactivex.functions.Cancellable

/**
 * Closes the recommendation database when the saving Completable is disposed or ends.
 */
internal class RecommendDbCancellable(private val api: DBTblRecomApi) : Cancellable {
    override fun cancel() {
        api.closeDB()
    }
}
