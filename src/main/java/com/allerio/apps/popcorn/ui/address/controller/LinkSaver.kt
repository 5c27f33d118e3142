/*
 * Replaces one follow table with the given link list. The table named by tableName is deleted
 * first, then the links are inserted in chunks of 100, opening and closing a DBTblFollowApi for
 * each chunk. It runs synchronously inside Completable.create. A disposed emitter stops the work
 * before the next chunk, and a failing row is logged and skipped.
 */
package com.allerio.apps.popcorn.ui.address.controller

import android.content.Context

import com.allerio.apps.popcorn.db.address.DBTblFollowApi
import com.weldedex.minihompy.ilchon.data.FollowListData

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import timber.log.Timber

internal class LinkSaver(
        private val tableName: String,
        private val data: FollowListData,
        private val context: Context) : CompletableOnSubscribe {

    override fun subscribe(e: CompletableEmitter) {
        // A null linkList is logged as size 0 and saved as an empty list, leaving the table empty.
        Timber.i("linkSaves(): table=$tableName, size=${data.linkList?.size ?: 0 }")
        try {
            val db = DBTblFollowApi(context, tableName)
            db.deleteDB()
            db.closeDB()
        } catch (exception: Exception) {
            Timber.w("linkSaves(): delete failed, $exception")
            if (!e.isDisposed) {
                e.onComplete()
            }
            return
        }

        Timber.d("linkSaves(): delete complete")

        (data.linkList ?: emptyList()).chunked(100).withIndex().forEach { chunk ->
            if (e.isDisposed) {
                // A disposed subscription ends the save between chunks; the chunks already
                // inserted stay in the table.
                return
            }
            val db = DBTblFollowApi(context, tableName)
            chunk.value.forEach {
                try {
                    db.insertDB(it)
                } catch (e: Exception) {
                    // One failing row does not stop the chunk; the log gives the chunk index, not
                    // the row.
                    Timber.w("linkSaves(): chunk failed, on ${chunk.index}")
                }
            }
            db.closeDB()
            Timber.d("linkSaves(): chunk complete, ${chunk.index}")
        }

        Timber.i("linkSaves(): complete")
        if (!e.isDisposed) {
            e.onComplete()
        }
    }
}
