/*
 * Shows the accounts the user follows in a pull-to-refresh RecyclerView. On every resume, and
 * after a pull-to-refresh sync finishes, loadFollowing reads the follow list from the local
 * database through FollowingLoader and passes it to the adapter. When five or fewer people are
 * followed, it then waits for the parent's celebrity list and adds that as well. Adapter callbacks
 * send count updates and page moves to RelationPageParent, and open a modify dialog whose result
 * is written back into the adapter. onAttach must find the parent before the view is created,
 * because the callbacks and the load read pageParent.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.address.DBTblFollowApi
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.CelebrityData
import com.weldedex.minihompy.ilchon.data.FollowListData
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.newThread
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.main.page.relation.RelationModifyDialog
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationAdapter
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationPageParent
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationPageParent.Page
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicBoolean

class RelationFollowingFragment : BaseFragment() {

    /**
     * Assigned only when onAttach finds a RelationPageParent; the adapter callbacks and
     * loadFollowing both read it.
     */
    private lateinit var pageParent: RelationPageParent
    private lateinit var followingAdapter: RelationFollowingAdapter
    /**
     * Holds the running load so the next loadFollowing can dispose it, which stops an older load
     * from delivering results after a newer one starts.
     */
    private var loadDisposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so it takes precedence over the activity when both
        // implement the interface.
        val parent = this.parentFragment as? RelationPageParent
                ?: this.activity as? RelationPageParent
        if (parent != null) {
            pageParent = parent
        } else {
            timber.w("RelationPageParent not found")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.relation_following_fragment, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callbacks route adapter events out of this page: counts and page moves go to the
        // parent's subjects, and edits open the modify dialog.
        val adapter = RelationFollowingAdapter(this.context, object : RelationAdapter.Callback {
            override fun onCountUpdate(count:Int) {
                // Sends a pair tagged with Page.FOLLOWING, so the parent can tell this count apart
                // from other pages' counts.
                pageParent.countUpdates.onNext(Page.FOLLOWING to count)
            }

            override fun onMergePageShow() {
                pageParent.pageMoves.onNext(Page.MERGE)
            }

            override fun onRelationModify(data: RelationAdapter.Item.Body) {
                modifyRelation(data)
            }
        })
        followingAdapter = adapter

        view.findViewById<RecyclerView>(R.id.relation_following_list).apply {
            this.adapter = adapter
        }.also {
            bind(adapter)
        }

        // SwipeRefreshLayout을 설정한다.
        requireView().findViewById<SwipeRefreshLayout>(R.id.relation_following_refresh).apply {
            loadSchemeColors()
        }.also {
            //리로드에 대한 등록
            bind(it.refreshes()).subscribe {
                //서버에 친구 업데이트 정보 요청
                DBTblSettingsApi().putString("KEY_FOLLOWING_UPDATE_TIME", null)
                ChocoApplication.getInstance().sendIlchonSyncBroadcast()
                // The list is read again only after the friends sync completes, so the reload
                // picks up the synced data rather than the old rows.
                bind(FriendsManager.friendsSyncs()).subscribe(Action {
                    loadFollowing()
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading on each resume refreshes the list after returning from other screens, including
        // the merge page.
        loadFollowing()
    }

    private fun loadFollowing() {
        timber.v("loadFollowing()")
        val refresher = requireView().findViewById<SwipeRefreshLayout>(R.id.relation_following_refresh)
        // The spinner is turned on here and turned off in both the success and the error handler
        // of the load.
        refresher.isRefreshing = true

        loadDisposable?.dispose()
        // For example, with 3 followings the rows are set, then the load waits for celebrityLoaded
        // and adds the celebrities; with 6 it completes right after the rows are set. The defer
        // postpones the size check and the celebrity subscription until dataSets has completed.
        val completable = followingGets(context)
                .flatMapCompletable { followings: List<FollowListData.LinkList> ->
                    followingAdapter.dataSets(followings).newThread()
                            .andThen(
                                    Completable.defer{
                                        // 팔로잉이 5명 이하일 때만 셀럽 목록을 불러온다.
                                        if (followings.size <= 5) {
                                            // Completion of the whole load waits for this source
                                            // to emit.
                                            pageParent.celebrityLoaded
                                                    .flatMapCompletable { celebrities: List<CelebrityData> ->
                                                        followingAdapter.celebrityDataSets(celebrities).newThread()
                                                    }
                                        } else {
                                            Completable.complete()
                                        }
                                    })
                }

               // Errors are only logged, but the spinner is still cleared so the user can pull to
               // retry.
               this.loadDisposable = bind(completable).subscribe(Action {
                    timber.d("loadFollowing(): onSuccess")
                    requireView().findViewById<SwipeRefreshLayout>(R.id.relation_following_refresh).isRefreshing = false
                },
                Consumer<Throwable> { e ->
                    timber.w("loadFollowing(): onFailed, $e")
                    requireView().findViewById<SwipeRefreshLayout>(R.id.relation_following_refresh).isRefreshing = false
                })
    }

    private fun followingGets(context: Context?): Single<List<FollowListData.LinkList>> {
        // Subscribing runs FollowingLoader, with io() applied to the resulting Single.
        return Single.create(FollowingLoader(context)).io()
    }

    private fun modifyRelation(body: RelationAdapter.Item.Body) {
        timber.v("modifyRelation()")
        // The dialog is filled from the tapped row's fields, and its result state is passed on to
        // updateModifiedRelation.
        bind(RelationModifyDialog().prompts(RelationModifyDialog.Param(
                body.relationText,
                body.thumbnail,
                body.name,
                body.isBookmarked,
                body.userNo,
                body.homeId,
                body.relationId,
                body.bookmarkId,
                body.nickname), 105))
                .subscribe(
                    Consumer<RelationModifyDialog.State> {
                        timber.d("modifyRelation(): onSuccess")
                        updateModifiedRelation(it)
                    },
                    Consumer<Throwable> { e ->
                        timber.w("modifyRelation(): onFailed, $e")
                    })
    }

    private fun updateModifiedRelation(result: RelationModifyDialog.State) {
        timber.d("updateModifiedRelation(): result=$result")
        // A broken relation is removed by relationId and a toast is shown; this is skipped when
        // the id is null.
        if (result.isBroken && result.data.relationId != null) {
            followingAdapter.breakRelation(result.data.relationId)
            ToastManager.showToast(this.context, R.string.relation_modify_following_broken)
        }
        // The bookmark is written only when it differs from the state the dialog opened with and a
        // bookmarkId exists.
        if (result.isBookmarked != result.original.isBookmarked && result.data.bookmarkId != null) {
            followingAdapter.updateBookmark(result.data.bookmarkId, result.isBookmarked)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads the "following" table synchronously inside subscribe and closes the database before
     * emitting the list.
     */
    private class FollowingLoader(private val context: Context?) : SingleOnSubscribe<List<FollowListData.LinkList>> {
        override fun subscribe(e: SingleEmitter<List<FollowListData.LinkList>>) {
            // Set to true by the first success or by dispose; isDisposed reports it, and
            // compareAndSet keeps onSuccess to at most one call.
            val ab = AtomicBoolean(false)
            val api = DBTblFollowApi(context, "following")
            val searchResult = api.getSearchResult("")
            api.closeDB()
            if (ab.compareAndSet(false, true)) {
                e.onSuccess(searchResult)
            }
            e.setDisposable(object : Disposable {
                override fun isDisposed(): Boolean {
                    return ab.get()
                }

                override fun dispose() {
                    ab.set(true)
                }
            })
        }

    }
}
