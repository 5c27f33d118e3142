/*
 * Brings the stored follower links up to date when the server's update time differs from the one
 * saved in settings. sync compares the two strings; on a match it returns an already completed
 * Completable. Otherwise it fetches the list through LegacyApi, and FollowerListMapper saves each
 * FollowListData into the "follower" table through FriendsManager.saveLinks. Only after that save
 * completes does it store the new time and send a broadcast, so a fetch that errors leaves the old
 * time in place for the next run.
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
 * Being a Callable lets Completable.defer build the chain at subscription time, so the stored time
 * is read on each subscription rather than at construction.
 */
internal class FollowerSync(
        private val application: ChocoApplication,
        private val settings: DBTblSettingsApi,
        private val remoteUpdateTime: String,
        private val userTid: String) : Callable<CompletableSource> {

    override fun call(): CompletableSource {
        return sync()
    }

    fun sync(): CompletableSource {
        val context = application.applicationContext
        val localUpdateTime = settings.getString("KEY_FOLLOWER_UPDATE_TIME")
        Timber.d("followerSyncs(): local=$localUpdateTime -> remote=$remoteUpdateTime")
        // Equal strings mean the server has not changed since the last stored sync, so no network
        // call is made.
        return if (remoteUpdateTime == localUpdateTime) {
            Completable.complete()
        } else LegacyApi.linkListGets(context, userTid, "3")
                .flatMapCompletable(FollowerListMapper(context))
                .andThen(Completable.fromAction {
                    // This runs only after saveLinks has completed, so the stored time is never
                    // written before the table has been refilled.
                    settings.putString("KEY_FOLLOWER_UPDATE_TIME", remoteUpdateTime)
                    application.sendFollowerSyncBroadcast()
                })
    }

    /**
     * Adapts the save step to the Function that flatMapCompletable takes, keeping the Context the
     * database helper needs.
     */
    private class FollowerListMapper(private val context: Context) : Function<FollowListData, Completable> {

        override fun apply(listData: FollowListData): Completable {
            return syncFollowerList(listData)
        }

        fun syncFollowerList(listData: FollowListData): Completable {
            return FriendsManager.saveLinks(context, listData, "follower")
        }
    }
}
