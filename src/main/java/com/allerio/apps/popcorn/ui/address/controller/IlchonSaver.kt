/*
 * Replaces the stored ilchon list with the given data. It first deletes the table, then inserts
 * the friend list in chunks of 100, opening and closing a DBTblIlchonNewApi for each chunk. It
 * runs synchronously inside Completable.create and checks disposal before each chunk, so a
 * cancelled subscription stops between chunks. A row that fails to insert is logged and skipped.
 */
package com.allerio.apps.popcorn.ui.address.controller

import android.content.Context

import com.allerio.apps.popcorn.db.address.DBTblIlchonNewApi
import com.weldedex.minihompy.ilchon.data.IlchonAllData

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import timber.log.Timber

internal class IlchonSaver(
        private val data: IlchonAllData,
        private val context: Context) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        Timber.i("ilchonSaves(): size=${data.friendList?.size ?: 0}")
        try {
            val db = DBTblIlchonNewApi(context)
            db.deleteDB()
            db.closeDB()
        } catch (e: Exception) {
            Timber.w("ilchonSaves(): delete failed, $e")
            if (!emitter.isDisposed) {
                emitter.onComplete()
            }
            return
        }

        Timber.d("ilchonSaves(): delete complete")

        (data.friendList ?: emptyList()).chunked(100).withIndex().forEach { chunk ->
            if (emitter.isDisposed) {
                // Returns without signalling, since a disposed emitter no longer delivers events.
                return
            }

            val db = DBTblIlchonNewApi(context)
            chunk.value.forEach {
                try {
                    db.insertDB(it)
                } catch (e: Exception) {
                    // The catch is per item, so one bad row is logged with its chunk index and the
                    // rest of the chunk is still inserted.
                    Timber.w("ilchonSaves(): item failed, on ${chunk.index}")
                }
            }
            db.closeDB()
            Timber.d("ilchonSaves(): chunk complete, ${chunk.index}")
        }

        Timber.i("ilchonSaves(): complete")
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }
}
