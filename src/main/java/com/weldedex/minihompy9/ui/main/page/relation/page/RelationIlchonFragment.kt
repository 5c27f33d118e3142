/*
 * Shows the ilchon list and keeps it in step with the local database and the parent relation page.
 * On each resume, IlchonLoader reads the stored entries on the io scheduler and hands them to
 * RelationIlchonAdapter; when there are five or fewer, celebrity data from pageParent is added
 * afterwards. Adapter callbacks push count updates and page moves into pageParent and open
 * RelationModifyDialog, whose result returns through onActivityResult with request code 105 and is
 * applied back to the adapter. Pull-to-refresh starts a sync through the application and
 * FriendsManager and reloads the list once that sync emits.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.address.DBTblIlchonNewApi
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.IlchonAllData
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.newThread
import com.weldedex.minihompy9.common.util.toIntOr
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.main.page.relation.RelationModifyDialog
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationAdapter
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationPageParent
import com.common.util.NavigationUtil
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.relation_ilchon_fragment.*

class RelationIlchonFragment : BaseFragment() {

  // Application singleton, used here for the user id in loadNoti and for the sync broadcast on
  // refresh.
  private val app: ChocoApplication = ChocoApplication.getInstance()

  private lateinit var pageParent: RelationPageParent
  // Created in onViewCreated, so loadIlchon and the modify handlers depend on the view already
  // existing; onResume runs after onViewCreated.
  private lateinit var ilchonAdapter: RelationIlchonAdapter

  // Holds the running list load so that a new loadIlchon call can dispose the previous one and two
  // loads cannot both fill the adapter.
  private var loadDisposable: Disposable? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A parent fragment that implements RelationPageParent is preferred; the hosting activity is
    // checked only when there is none.
    val parent = parentFragment as? RelationPageParent ?: activity as? RelationPageParent
    if (parent == null) {
      timber.w("RelationPageParent not found")
      return
    }
    pageParent = parent
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.relation_ilchon_fragment, container, false)!!
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The callbacks route adapter events outward: counts and page switches go to pageParent's
    // streams, and row edits open the modify dialog.
    ilchonAdapter = RelationIlchonAdapter(context, object : RelationAdapter.Callback {
      override fun onCountUpdate(count: Int) {
        pageParent.countUpdates.onNext(RelationPageParent.Page.ILCHON to count)
      }

      override fun onMergePageShow() {
        pageParent.pageMoves.onNext(RelationPageParent.Page.MERGE)
      }

      override fun onRelationModify(data: RelationAdapter.Item.Body) {
        showModifyDialog(data)
      }
    })

    relation_ilchon_list.adapter = ilchonAdapter
    bind(ilchonAdapter)

    relation_ilchon_refresh.loadSchemeColors()
    relation_ilchon_refresh.refreshes()
        .bindThrottling()
        .subscribe {
          // Writes null under the update-time key before broadcasting, then waits for friendsSyncs
          // to emit; each emission from it triggers another loadIlchon.
          DBTblSettingsApi().putString("KEY_ILCHON_UPDATE_TIME", null)
          app.sendIlchonSyncBroadcast()

          FriendsManager.friendsSyncs().bind().subscribe {
            loadIlchon()
          }
        }
  }

  override fun onResume() {
    super.onResume()
    loadNoti()
    loadIlchon()
  }

  private fun loadNoti() {
    // Without a user id, no badge request is made and the group keeps its current visibility.
    val uid = app.userTid ?: return
    timber.v("loadNoti()")
    LegacyApi.reserveFriendGets(context, uid, "1")
        .bind()
        .subscribe(
            { data ->
              timber.d("loadNoti(): onSuccess, $data")
              // totalCount is converted with 0 as the fallback given to toIntOr. For example, "3"
              // shows a badge of 3 and the button, while 0 hides the whole group.
              val count = data.totalCount.toIntOr(0)
              val group = relation_ilchon_noti_group
              if (count > 0) {
                group.visibility = View.VISIBLE
                relation_ilchon_noti_badge.text = count.toString()
                relation_ilchon_noti_btn
                    .clicks()
                    .bindThrottling()
                    .subscribe { NavigationUtil.goToNews4Ilchon(group.context) }
              } else {
                group.visibility = View.GONE
              }
            },
            { e -> timber.w("loadNoti(): onFailed, $e") })
  }

  private fun loadIlchon() {
    timber.v("loadIlchon()")
    // The spinner stays on until the chain below either completes or fails; both paths turn it
    // off.
    relation_ilchon_refresh.isRefreshing = true

    loadDisposable?.dispose()
    loadDisposable = ilchonGets(context)
        .flatMapCompletable { ilchons ->
          ilchonAdapter.dataSets(ilchons)
              .newThread()
              .andThen(Completable.defer {
                // defer holds off subscribing to celebrityLoaded until dataSets has completed.
                // With 3 entries the celebrity data is added after the list; with 6 it is skipped
                // and the chain completes at once.
                if (ilchons.size <= 5) {
                  pageParent.celebrityLoaded
                      .flatMapCompletable { celebrities -> ilchonAdapter.celebrityDataSets(celebrities).newThread() }
                } else {
                  /* Nothing to do */ Completable.complete()
                }
              })
        }
        .bind()
        .subscribe(
            {
              timber.d("loadIlchon(): onSuccess")
              relation_ilchon_refresh.isRefreshing = false
            },
            {
              timber.w("loadIlchon(): onFailed, $it")
              relation_ilchon_refresh.isRefreshing = false
            })
  }

  private fun ilchonGets(context: Context?): Single<List<IlchonAllData.FriendList>> {
    // The database read in IlchonLoader blocks, so it is subscribed on the io scheduler; context
    // may be null and is passed through as is.
    return Single.create(IlchonLoader(context))
        .io()
  }

  private fun showModifyDialog(body: RelationAdapter.Item.Body) {
    // Setting the target fragment with request code 105 is what routes the dialog's result back to
    // onActivityResult here.
    RelationModifyDialog.newInstance(buildModifyRequest(body))
        .apply { setTargetFragment(this@RelationIlchonFragment, 105) }
        .show(requireFragmentManager())
  }

  private fun buildModifyRequest(body: RelationAdapter.Item.Body): RelationModifyDialog.Param {
    return RelationModifyDialog.Param(
        body.relationText,
        body.thumbnail,
        body.name,
        body.isBookmarked,
        body.userNo,
        body.homeId,
        body.relationId,
        body.bookmarkId,
        body.nickname
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
      // The dialog state travels in the intent under PromptDialog.EXTRA_STATE; a missing extra is
      // ignored.
      val result = data?.getParcelableExtra<RelationModifyDialog.State>(PromptDialog.EXTRA_STATE)
      if (result != null) applyModifyResult(result)
    }
  }

  private fun applyModifyResult(result: RelationModifyDialog.State) {
    timber.d("onRelationModified(): result=$result")
    val relationId = result.data.relationId
    // A broken relation is removed from the adapter only when the result carries a relationId.
    if (result.isBroken && relationId != null) {
      ilchonAdapter.breakRelation(relationId)
      ToastManager.showToast(context, R.string.relation_modify_ilchon_broken)
    }

    val bookmarkId = result.data.bookmarkId
    // The bookmark is updated only when its state differs from the original one and a bookmarkId
    // is present, so an unchanged toggle causes no update.
    if (result.isBookmarked != result.original.isBookmarked && bookmarkId != null) {
      ilchonAdapter.updateBookmark(bookmarkId, result.isBookmarked)
    }
  }

  private class IlchonLoader constructor(
    private val context: Context?
  ) : SingleOnSubscribe<List<IlchonAllData.FriendList>> {
    override fun subscribe(e: SingleEmitter<List<IlchonAllData.FriendList>>) {
      // Flag shared by the emitter and the disposable below: it becomes true once a result has
      // been emitted or the subscription is disposed, and isDisposed reports it.
      val ab = AtomicBoolean(false)
      val db = DBTblIlchonNewApi(context)
      val result = db.getSearchResult("")
      // The query runs synchronously on the subscribing thread, and the database is closed before
      // anything is emitted.
      db.closeDB()
      if (ab.compareAndSet(false, true)) e.onSuccess(result)

      e.setDisposable(object :
          Disposable {
        override fun dispose() {
          ab.set(true)
        }

        override fun isDisposed(): Boolean {
          return ab.get()
        }
      })
    }
  }
}
