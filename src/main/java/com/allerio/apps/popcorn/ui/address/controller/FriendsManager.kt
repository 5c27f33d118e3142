/*
 * Holds the public entry points of the friend sync and the factories the sync classes call back
 * into. syncFriends and friendsSyncs both use one shared chain that FriendVersionChecker starts.
 * The internal methods build the deferred per-list syncs and the database save steps. Each step is
 * wrapped in defer or create, so nothing runs until it is subscribed. Each save is moved onto a
 * thread of its own.
 */
package com.allerio.apps.popcorn.ui.address.controller

import android.annotation.SuppressLint
import android.content.Context

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.weldedex.minihompy.ilchon.data.FollowListData
import com.weldedex.minihompy.ilchon.data.FriedVersionData
import com.weldedex.minihompy.ilchon.data.IlchonAllData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object FriendsManager {

    // Shared so that concurrent callers join one running sync.
    private val syncObservable: Observable<Unit> = Completable.defer(FriendVersionChecker)
            .toObservable<Unit>()
            .share()

    /**
     * Fire-and-forget: it subscribes at once and only logs the outcome, and the returned
     * Disposable lets the caller cancel.
     */
    @JvmStatic
    fun syncFriends(): Disposable {
        Timber.v("syncFriends()")
        return friendsSyncs()
                .subscribe({
                    Timber.v("syncFriends(), onSuccess")
                }, {
                    Timber.v("syncFriends(), onFailed, $it")
                })
    }

    /**
     * Through share(), callers arriving during a run join it instead of starting another. Once it
     * ends, the next subscriber starts a fresh run. onErrorComplete makes every failure look like
     * completion to callers.
     */
    @JvmStatic
    fun friendsSyncs(): Completable {
        return syncObservable.ignoreElements().onErrorComplete()
    }

    internal fun friendVersionGets(context: Context, userTid: String): Single<FriedVersionData> {
        return Single.create(FriendVersionFetcher(userTid, context))
    }

    internal fun syncIlchon(application: ChocoApplication, userTid: String,
                            settings: DBTblSettingsApi, remoteUpdateTime: String): Completable {
        return Completable.defer(IlchonSync(application, settings, remoteUpdateTime, userTid))
    }

    internal fun syncFollowers(application: ChocoApplication, userTid: String,
                               settings: DBTblSettingsApi, remoteUpdateTime: String): Completable {
        return Completable.defer(FollowingSync(application, settings, remoteUpdateTime, userTid))
    }

    internal fun syncFollowing(application: ChocoApplication, userTid: String,
                               settings: DBTblSettingsApi, remoteUpdateTime: String): Completable {
        return Completable.defer(FollowerSync(application, settings, remoteUpdateTime, userTid))
    }

    /**
     * Completable.create runs IlchonSaver's blocking database work on the subscribing thread, so
     * newThread keeps it off the caller.
     */
    internal fun ilchonSaves(context: Context, data: IlchonAllData): Completable {
        return Completable.create(IlchonSaver(data, context))
                .subscribeOn(Schedulers.newThread())
    }

    /**
     * tableName picks the follow table that LinkSaver clears and refills.
     */
    internal fun saveLinks(context: Context, data: FollowListData, tableName: String): Completable {
        return Completable.create(LinkSaver(tableName, data, context))
                .subscribeOn(Schedulers.newThread())
    }
}
