/*
 * Shows the follower list of a relation page, reloading it from the local follow table on every
 * resume and after a pull-to-refresh sync. loadFollower chains followerGets, which reads the table
 * on an io thread, into the adapter's dataSets on a new thread. It then updates the refresh
 * spinner and empty view from the list size. The adapter callback forwards count changes and merge
 * requests to the RelationPageParent found in onAttach, so pageParent must be set before the
 * adapter reports anything. Pull-to-refresh starts an app-wide sync and reloads once
 * FriendsManager reports it.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.content.Context
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.address.DBTblFollowApi
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.FollowListData
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.newThread
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationAdapter
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationPageParent
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

class RelationFollowerFragment : BaseFragment() {
    private lateinit var pageParent: RelationPageParent
    private lateinit var followerAdapter: RelationFollowerAdapter
    private var loadDisposable: Disposable? = null
    private var syncDisposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The enclosing fragment is preferred over the activity. If neither implements
        // RelationPageParent, pageParent is left unset.
        val parent = (parentFragment as? RelationPageParent) ?: (activity as? RelationPageParent)
        if (parent != null) pageParent = parent
        else timber.w("RelationPageParent not found")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.relation_follower_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        followerAdapter = RelationFollowerAdapter(requireContext(), object : RelationAdapter.Callback {
            override fun onCountUpdate(count: Int) {
                // Counts are tagged with the FOLLOWER page so the parent can tell which tab they
                // belong to.
                pageParent.countUpdates.onNext(RelationPageParent.Page.FOLLOWER to count)
            }

            override fun onRelationModify(data: RelationAdapter.Item.Body) {
            }

            override fun onMergePageShow() {
                pageParent.pageMoves.onNext(RelationPageParent.Page.MERGE)
            }
        })
        view.findViewById<RecyclerView>(R.id.relation_follower_list).adapter = followerAdapter
        bind(followerAdapter)

        val layout = view.findViewById<SwipeRefreshLayout>(R.id.relation_follower_refresh)
        layout.loadSchemeColors()
        RxSwipeRefreshLayout.refreshes(layout).map(VoidToUnit)
            .bind()
            .subscribe {
                // Clearing the stored follower update time and broadcasting a sync request starts
                // a fresh sync. The list is reloaded when friendsSyncs emits.
                DBTblSettingsApi().putString("KEY_FOLLOWER_UPDATE_TIME", null)
                ChocoApplication.getInstance().sendIlchonSyncBroadcast()
                // Only one sync subscription is kept. A repeated pull drops the earlier one, and
                // onDestroyView disposes the last.
                syncDisposable?.dispose()
                syncDisposable = FriendsManager.friendsSyncs().subscribe { loadFollower() }
            }
    }

    override fun onResume() {
        super.onResume()
        loadFollower()
    }

    override fun onDestroyView() {
        syncDisposable?.dispose()
        syncDisposable = null
        super.onDestroyView()
    }

    private fun loadFollower() {
        timber.v("loadFollower()")
        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.relation_follower_refresh)
        layout.isRefreshing = true

        // A newer load disposes an unfinished one, so only the latest load delivers its result to
        // the adapter and the views.
        loadDisposable?.dispose()
        loadDisposable = followerGets(requireContext())
            .flatMap { list -> followerAdapter.dataSets(list).newThread().toSingleDefault(list.size) }
            .bind()
            .subscribe({ count ->
                timber.d("loadFollower(): onSuccess")
                val layoutDone = requireView().findViewById<SwipeRefreshLayout>(R.id.relation_follower_refresh)
                layoutDone.isRefreshing = false
                val empty = requireView().findViewById<Group>(R.id.relation_follower_empty_group)
                empty.visibility = if (count > 0) View.GONE else View.VISIBLE
            }, { e ->
                timber.w("loadFollower(): onFailed, $e")
            })
    }

    private fun followerGets(context: Context): Single<List<FollowListData.LinkList>> {
        return Single.create<List<FollowListData.LinkList>> { e ->
            val ab = AtomicBoolean(false)
            val api = DBTblFollowApi(context, "follower")
            val searchResult = api.getSearchResult("")
            api.closeDB()
            // The flag makes onSuccess run at most once and lets disposal be seen through
            // isDisposed.
            if (ab.compareAndSet(false, true)) {
                e.onSuccess(searchResult)
            }
            e.setDisposable(object : Disposable {
                override fun isDisposed(): Boolean = ab.get()
                override fun dispose() {
                    ab.set(true)
                }
            })
        }.io()
    }
}
