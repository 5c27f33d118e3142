/*
 * An Rx Cancellable that closes the given api's database when cancel is called.
 */
package com.weldedex.minihompy9.ui.findpeople

import com.allerio.apps.popcorn.db.address.DBTblRecomApi

import io.reactivex.functions.Cancellable

internal class CloseDbCancellable(private val api: DBTblRecomApi) : Cancellable {
    override fun cancel() {
        api.closeDB()
    }
}
