/*
 * Refreshes the stored ilchon list when the server's update time differs from
 * KEY_ILCHON_UPDATE_TIME. On a match it completes at once. Otherwise it fetches the full list
 * through LegacyApi and rewrites the table through FriendsManager.ilchonSaves. After that it
 * stores the remote time and sends the ilchon broadcast. It is a Callable so that
 * Completable.defer runs the check at subscription time.
 */
package com.allerio.apps.popcorn.ui.address.controller

import android.content.Context

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.weldedex.minihompy.ilchon.data.IlchonAllData
import com.weldedex.minihompy9.legacy.LegacyApi

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

import java.util.concurrent.Callable

import timber.log.Timber

/**
 * Unlike the link syncs, the fetch here takes no list argument, and the save goes to its own
 * table.
 */
internal class IlchonSync(
        private val application: ChocoApplication,
        private val settings: DBTblSettingsApi,
        private val remoteUpdateTime: String,
        private val userTid: String) : Callable<CompletableSource> {

    override fun call(): CompletableSource {
        return sync()
    }

    fun sync(): CompletableSource {
        val context = application.applicationContext
        val localUpdateTime = settings.getString("KEY_ILCHON_UPDATE_TIME")
        Timber.d("ilchonSyncs(): local=$localUpdateTime -> remote=$remoteUpdateTime")
        // String equality decides the case: equal times complete without a fetch, and any
        // difference refetches everything.
        return if (remoteUpdateTime == localUpdateTime) {
            Completable.complete()
        } else LegacyApi.ilchonListGets(context, userTid)
                .flatMapCompletable(IlchonSaveMapper(context))
                .andThen(Completable.fromAction {
                    // This runs after ilchonSaves completes, so the stored time follows the saved
                    // table rather than preceding it.
                    settings.putString("KEY_ILCHON_UPDATE_TIME", remoteUpdateTime)
                    application.sendIlchonSyncBroadcast()
                })
    }

    /**
     * Adapts ilchonSaves to the Function that flatMapCompletable takes.
     */
    private class IlchonSaveMapper(private val context: Context) : Function<IlchonAllData, Completable> {

        override fun apply(data: IlchonAllData): Completable {
            return saveIlchonList(data)
        }

        fun saveIlchonList(data: IlchonAllData): Completable {
            return FriendsManager.ilchonSaves(context, data)
        }
    }
}
