/*
 * Cancellable whose cancel closes the wrapped database, tying the connection's lifetime to whoever
 * registers it.
 */
package com.weldedex.minihompy9.ui.findpeople

import com.allerio.apps.popcorn.db.address.DBTblRecomApi

import io.reactivex.functions.Cancellable

class DbClosingCancellable(private val db: DBTblRecomApi) : Cancellable {
    override fun cancel() {
        db.closeDB()
    }
}
