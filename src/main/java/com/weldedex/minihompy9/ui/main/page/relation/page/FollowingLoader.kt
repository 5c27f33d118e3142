/*
 * Turns a search on the local "following" table into an RxJava Single source: subscribe reads the
 * rows synchronously on the subscribing thread, closes the database, then emits the list once.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.content.Context
import com.allerio.apps.popcorn.db.address.DBTblFollowApi
import com.weldedex.minihompy.ilchon.data.FollowListData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class FollowingLoader(
        private val context: Context?
) : SingleOnSubscribe<List<FollowListData.LinkList>> {
    override fun subscribe(e: SingleEmitter<List<FollowListData.LinkList>>) {
        val disposed = AtomicBoolean(false)

        val list = DBTblFollowApi(context, "following")
                .run { getSearchResult("").apply { closeDB() } }

        // Setting the flag here marks the emitter as finished before onSuccess is called.
        if (disposed.compareAndSet(false, true)) {
            e.onSuccess(list)
        }

        // This is registered after the emission, so isDisposed already returns true.
        e.setDisposable(object : Disposable {
            override fun isDisposed(): Boolean = disposed.get()
            override fun dispose() {
                disposed.set(true)
            }
        })
    }
}
