/*
 * Mirrors the follower sync for the "following" table and KEY_FOLLOWING_UPDATE_TIME. It skips work
 * when the remote and stored times match. Otherwise it fetches the list through LegacyApi and
 * replaces the table through FriendsManager.saveLinks. Only then does it record the remote time
 * and send the following broadcast. As a Callable it is meant for Completable.defer, so the
 * comparison happens when someone subscribes.
 */
package com.allerio.apps.popcorn.ui.address.controller

import android.content.Context

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.weldedex.minihompy.ilchon.data.FollowListData
import com.weldedex.minihompy9.legacy.LegacyApi

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

import java.util.concurrent.Callable

import timber.log.Timber

/**
 * All four values are fixed per instance, so each remote time needs a new instance.
 */
internal class FollowingSync(private val application: ChocoApplication, private val settings: DBTblSettingsApi, private val remoteUpdateTime: String, private val userTid: String) : Callable<CompletableSource> {

    override fun call(): CompletableSource {
        return sync()
    }

    fun sync(): CompletableSource {
        val context = application.applicationContext
        val localUpdateTime = settings.getString("KEY_FOLLOWING_UPDATE_TIME")
        Timber.d("followingSyncs(): local=$localUpdateTime -> remote=$remoteUpdateTime")
        // A match returns a completed Completable at once, so no fetch, save or broadcast happens.
        return if (remoteUpdateTime == localUpdateTime) {
            Completable.complete()
        } else {
            LegacyApi.linkListGets(context, userTid, "1")
                    .flatMapCompletable(FollowingListMapper(context))
                    .andThen(Completable.fromAction {
                        // Saving the time last means an error in the fetch ends the chain before
                        // this runs, and the next sync fetches again.
                        settings.putString("KEY_FOLLOWING_UPDATE_TIME", remoteUpdateTime)
                        application.sendFollowingSyncBroadcast()
                    })
        }
    }

    /**
     * Wraps saveLinks so it can be given to flatMapCompletable, with "following" as the table
     * name.
     */
    private class FollowingListMapper(private val context: Context) : Function<FollowListData, Completable> {

        override fun apply(listData: FollowListData): Completable {
            return syncFollowingList(listData)
        }

        fun syncFollowingList(listData: FollowListData): Completable {
            return FriendsManager.saveLinks(context, listData, "following")
        }
    }
}
