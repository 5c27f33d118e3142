/*
 * Shows contact-based friend recommendations read from a local database and lets the user ask a
 * parent page to sync contacts. On attach the fragment finds a RelationPageParent. In
 * onViewCreated it wires throttled button clicks, subscribes to the parent's phone-number and
 * sync-completed streams, and starts the first load. A sync request is sent through the parent's
 * contactsSynchronizes subject only when the agreement box is checked. A completed sync refreshes
 * the stored sync time and, if it succeeded, reloads the list. The updated flag carried through
 * each load decides whether an empty result shows the empty group or the agreement group.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.address.DBTblRecomApi
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.allerio.apps.popcorn.ui.address.ilchon.RequestIlchonActivity
import com.allerio.apps.popcorn.ui.join.PhoneAuthenticationActivity
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.lib.util.DateUtil
import com.weldedex.minihompy.ilchon.data.RecomData
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.ui.findpeople.FindActivity
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationPageParent
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.relation_merge_fragment.*

class RelationMergeFragment : BaseFragment() {
    private val app = ChocoApplication.getInstance()

    // Set only by onAttach and read in onViewCreated, so the parent fragment or host activity must
    // implement RelationPageParent before the view is created.
    private lateinit var pageParent: RelationPageParent
    private lateinit var mergeAdapter: RelationMergeAdapter
    // Holds the current database load so that starting a new load can dispose the previous one.
    private var recommendDisposable: Disposable? = null

    // The parent fragment is tried before the host activity; if neither implements
    // RelationPageParent, only a warning is logged and pageParent stays unset.
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (parentFragment as? RelationPageParent ?: activity as? RelationPageParent)?.run { pageParent = this }
        ?: timber.w("RelationPageParent not found")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.relation_merge_fragment, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mergeAdapter = RelationMergeAdapter()
        relation_merge_list.adapter = mergeAdapter
        bind(mergeAdapter)

        RxView.clicks(relation_merge_find_btn).map { Unit }.bindThrottling().subscribe { FindActivity.start(context) }

        RxView.clicks(relation_merge_status_btn).map { Unit }.bindThrottling().subscribe { RequestIlchonActivity.startActivityForResult(context, 1002) }

        RxView.clicks(relation_merge_sync_btn).map { Unit }.bindThrottling().subscribe { requestContactsSync() }

        // Both the sync button and the agree button go through the same agreement check in
        // requestContactsSync.
        RxView.clicks(relation_merge_agree_btn).map { Unit }.bindThrottling().subscribe { requestContactsSync() }

        with(relation_merge_agree_check) {
            // Wraps the existing label in a SpannableString underlined over its full length; for
            // example, a 10-character label gets a span from 0 to 10.
            SpannableString(text).also { text = it.apply { setSpan(UnderlineSpan(), 0, it.length, 0) } }
            // skipInitialValue keeps the dialog from opening at bind time when the box starts
            // checked, and only a change to checked, not to unchecked, shows the agreement detail
            // popup.
            bindThrottling(RxCompoundButton.checkedChanges(this).skipInitialValue(), Emit.LAST).subscribe { checked ->
                if (checked) {
                    Dialog(context, android.R.style.Theme_Translucent_NoTitleBar).apply {
                        setContentView(R.layout.recommend_dialog_need_agreement_detail_popup)
                        findViewById<View>(R.id.back_btn).setOnClickListener { dismiss() }
                        show()
                    }
                }
            }
        }

        bind(pageParent.phoneNumberUpdated).subscribe { updatePhoneNumber(it) }

        bind(pageParent.contactsSynchronizeCompleted).subscribe { onContactsSynced(it) }

        // The first load passes false, so an empty result shows the agreement group rather than
        // the empty-result group.
        loadRecommendations(false)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the stored sync time on each resume so that a time saved while the fragment was
        // not showing becomes visible.
        updateSyncTime()
    }

    private fun updatePhoneNumber(phoneNo: String) {
        timber.v("onPhoneNumberUpdate(): phoneNo=$phoneNo")

        // isBlank treats both an empty number and a whitespace-only number as no registered
        // number, which shows the register button and hides the number text.
        val blank = phoneNo.isBlank()
        with(relation_merge_register_btn) {
            visibility = if (!blank) View.GONE else View.VISIBLE
            if (blank) {
                RxView.clicks(this).map { Unit }.bindThrottling().subscribe { PhoneAuthenticationActivity.start(context) }
            }
        }
        with(relation_merge_phone_number) {
            visibility = if (blank) View.GONE else View.VISIBLE
            if (!blank) {
                text = phoneNo
            }
        }
    }

    private fun requestContactsSync() {
        val agree = relation_merge_agree_check.isChecked
        // When the box is unchecked, nothing is sent to the parent and only a toast is shown.
        if (agree) {
            pageParent.contactsSynchronizes.onNext(Unit)
        } else {
            ToastManager.showToast(context, R.string.str_info_phone_address_agreement_not_check_message)
        }
    }

    private fun onContactsSynced(synced: Boolean) {
        timber.v("onContactsSynchronizeComplete(): synced=$synced")
        // The sync time is refreshed even when the sync failed, but the list is reloaded, with
        // updated set to true, only on success.
        updateSyncTime()

        if (synced) {
            loadRecommendations(true)
        }
    }

    private fun updateSyncTime() {
        with(app.getUserNo()) {
            if (this != null) {
                // The key is per user; for user number 123 it is "KEY_RECOM_SYNC_TIME_123". A
                // stored 0, which is also the default, hides the label, and a null user number
                // leaves the label unchanged.
                val preference = "KEY_RECOM_SYNC_TIME_".plus(this)
                val syncTime = DBTblSettingsApi().getLong(preference, 0)

                with(relation_merge_sync_time) {
                    visibility = if (syncTime == 0L) View.GONE else View.VISIBLE
                    if (syncTime != 0L) {
                        text = DateUtil.convertTimestampToString4GladTypeDateSimple(syncTime)
                    }
                }
            }
        }
    }

    private fun loadRecommendations(updated: Boolean) {
        visible(relation_merge_loading)

        // Disposing first means only the most recent load can reach showRecommendations.
        recommendDisposable?.dispose()
        // Errors are turned into an empty list, so the loading view is hidden whether the query
        // succeeds or fails.
        recommendDisposable = bind(searchRecommendations().io()).subscribe(
                { recommends -> showRecommendations(recommends, updated) },
                { showRecommendations(emptyList(), updated) }
        )
    }

    private fun showRecommendations(list: List<RecomData.Recommendlist>, updated: Boolean) {
        gone(relation_merge_loading)

        // Empty result with updated true shows the empty group; empty result with updated false
        // shows the agreement group; a non-empty result hides both groups and fills the list.
        with(relation_merge_empty_group) { visibility = if (list.isEmpty() && updated) View.VISIBLE else View.GONE }
        with(relation_merge_agree_group) { visibility = if (list.isEmpty() && !updated) View.VISIBLE else View.GONE }
        with(relation_merge_list) {
            visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            if (list.isNotEmpty()) {
                mergeAdapter.setData(list)
            }
        }
    }

    // Reads all recommendations from the local DB; the DB is closed when the subscription is cancelled.
    private fun searchRecommendations(): Single<List<RecomData.Recommendlist>> =
        Single.create { emitter ->
            try {
                // In RxJava 2 the cancellable also runs after onSuccess has been delivered, so the
                // database is closed after each load as well as on disposal.
                DBTblRecomApi(context).also { h ->
                    emitter.setCancellable { h.closeDB() }
                    emitter.onSuccess(h.getSearchResult(""))
                }
            } catch (e: Exception) {
                // Any exception from opening or querying the database ends here, and
                // loadRecommendations shows it as an empty list.
                emitter.onError(e)
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
