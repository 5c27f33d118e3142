/*
 * Starts a friend sync by looking up the current user and fetching version data that carries three
 * update times. UpdateMapper then hands those times to the three per-list syncs. As a Callable
 * given to Completable.defer, the user lookup and the fetch happen anew on each subscription. The
 * three syncs run together under mergeArrayDelayError, so one failing sync does not cancel the
 * others, and its error is reported after all have finished.
 */
package com.allerio.apps.popcorn.ui.address.controller

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.weldedex.minihompy.ilchon.data.FriedVersionData

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

import java.util.concurrent.Callable

internal object FriendVersionChecker : Callable<CompletableSource> {

    override fun call(): CompletableSource {
        return syncFriendVersion()
    }

    fun syncFriendVersion(): CompletableSource {
        val application = ChocoApplication.getInstance()
        val userTid = application.userTid
        // Fails before any request when there is no user; friendsSyncs in FriendsManager turns
        // this error into completion.
        if (userTid.isNullOrBlank()) {
            return Completable.error(IllegalStateException("userTid is null or blank"))
        }
        return FriendsManager.friendVersionGets(application.applicationContext, userTid)
                .flatMapCompletable(UpdateMapper(application, userTid))
    }

    private class UpdateMapper(private val application: ChocoApplication, private val userTid: String) : Function<FriedVersionData, Completable> {
        override fun apply(versionData: FriedVersionData): Completable {
            return syncUpdates(versionData)
        }

        fun syncUpdates(versionData: FriedVersionData): Completable {
            // One settings instance is shared by all three syncs.
            val settings = DBTblSettingsApi()
            // A null update time becomes "", so each sync still gets a non-null string to compare
            // with its stored value.
            return Completable.mergeArrayDelayError(
                    FriendsManager.syncIlchon(application, userTid, settings, versionData.friend_updt ?: ""),
                    FriendsManager.syncFollowers(application, userTid, settings, versionData.link_updt ?: ""),
                    FriendsManager.syncFollowing(application, userTid, settings, versionData.linker_updt ?: "")
            )
        }
    }
}
