/*
 * Shows the user's relation groups in a collapsible app bar above a four-page tab and pager of
 * relation lists, and acts as the RelationPageParent that the child pages talk to through shared
 * Rx subjects. Child pages push tab counts, page moves and contact-sync requests into these
 * subjects, and the subscriptions set up in onViewCreated update the tabs, move the pager or start
 * a sync. onStart loads the groups at once and reloads them on each log-in broadcast until
 * ON_STOP. A contact sync needs the contacts permission and must be past the stored time period
 * since the last sync. It then reads the phone contacts, fetches recommendations for them,
 * rewrites the local recommendation table and pushes true into the sync-completed stream.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.Manifest
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.db.address.ContactDbHandler
import com.allerio.apps.popcorn.db.address.DBTblRecomApi
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.allerio.apps.popcorn.model.addr.ContactItem
import com.allerio.apps.popcorn.ui.address.PhoneAddressSyncDialogFragment
import com.allerio.apps.popcorn.ui.address.PhoneRegisterDialogFragment
import com.allerio.apps.popcorn.ui.address.controller.PeopleDataController
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.lib.ui.ProgressDialog
import com.weldedex.lib.util.DateUtil
import com.weldedex.lib.util.PreferenceUtil
import com.weldedex.minihompy.ilchon.data.CelebrityData
import com.weldedex.minihompy.ilchon.data.RecomData
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.util.newThread
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.ui.common.textView
import com.weldedex.minihompy9.ui.main.page.relation.page.RelationFollowerFragment
import com.weldedex.minihompy9.ui.main.page.relation.page.RelationFollowingFragment
import com.weldedex.minihompy9.ui.main.page.relation.page.RelationIlchonFragment
import com.weldedex.minihompy9.ui.main.page.relation.page.RelationMergeFragment
import com.weldedex.minihompy9.ui.main.page.relation.page.common.RelationPageParent
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.design.widget.RxAppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar

class RelationFragment : BaseFragment(), RelationPageParent {

    private val app = ChocoApplication.getInstance()
    private val peopleDataController = PeopleDataController.INSTANCE
    /**
     * Lazy so the fragment's context is read on first use in the popup checks, after the fragment
     * is attached, and not at construction when it is still null.
     */
    private val pu by lazy { PreferenceUtil.getInstance(context) }

    /**
     * share() multicasts this BehaviorSubject, so the current number reaches the first subscriber
     * of each connection, while subscribers joining an active connection see only later numbers.
     */
    private val phoneNumberSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    override val phoneNumberUpdated: Observable<String> = phoneNumberSubject.share()

    /**
     * Exposed as the subject itself so child pages can call onNext to ask for a sync, which
     * onViewCreated routes through the permission request. It does not replay earlier requests.
     */
    private val contactsSyncSubject: PublishSubject<Unit> = PublishSubject.create()
    override val contactsSynchronizes: PublishSubject<Unit>
        get() = contactsSyncSubject

    /**
     * Starts false and only ever receives true, after a successful syncContacts.
     */
    private val contactsSyncCompletedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val contactsSynchronizeCompleted: Observable<Boolean>
        get() = contactsSyncCompleted
    /**
     * Declared after the getter that reads it, which works because the getter runs only on access,
     * after construction has finished.
     */
    private val contactsSyncCompleted = contactsSyncCompletedSubject.share()

    /**
     * Each pair names the page whose tab label is replaced by the count, via updateTabCount.
     */
    private val countUpdateSubject: PublishSubject<Pair<RelationPageParent.Page, Int>> = PublishSubject.create()
    override val countUpdates: PublishSubject<Pair<RelationPageParent.Page, Int>>
        get() = countUpdateSubject

    /**
     * The request starts on the first access and first subscription. replay(1).autoConnect() then
     * gives later subscribers the same list, or the same error, without a second request for this
     * fragment instance.
     */
    private val celebrityLoadedLazy = lazy { loadCelebrities().toObservable().replay(1).autoConnect() }
    override val celebrityLoaded: Observable<List<CelebrityData>>
        get() = celebrityLoadedLazy.value

    private val pageMoveSubject: PublishSubject<RelationPageParent.Page> = PublishSubject.create()
    override val pageMoves: PublishSubject<RelationPageParent.Page>
        get() = pageMoveSubject

    /**
     * groupAdapter, pagerAdapter and tabs are only set in onViewCreated, so they must not be
     * touched before the view exists.
     */
    private lateinit var groupAdapter: RelationGroupAdapter
    private lateinit var pagerAdapter: PagerAdapter
    private lateinit var tabs: List<TabLayout.Tab>
    /**
     * One dialog instance is kept, so the isVisible check in showAddressSyncPopup can stop it
     * being shown twice.
     */
    private var phoneAddressSyncDialog = PhoneAddressSyncDialogFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.relation_fragment_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        groupAdapter = RelationGroupAdapter(context).also {
            requireView().findViewById<RecyclerView>(R.id.relation_group_list_view).adapter = it

            bind(it)
        }

        val groupLayout = requireView().findViewById<AppBarLayout>(R.id.relation_group_layout)
        // App bar offset changes and throttled clicks on the expand button are handed to consumers
        // that get both the layout and this fragment.
        bind(RxAppBarLayout.offsetChanges(groupLayout))
            .subscribe(OffsetConsumer(groupLayout, this))
        val groupExpandButton = requireView().findViewById<BaseImageView>(R.id.relation_group_expand_btn)
        bindThrottling(RxView.clicks(groupExpandButton).map(VoidToUnit))
            .subscribe(ExpandClickConsumer(groupLayout, this))

        // The factory is built from the group-name format string. loadGroups later writes only the
        // plain group count into this view.
        requireView().findViewById<AppCompatTextView>(R.id.relation_group_count).run {
            val textFormat = getString(R.string.str_address_group_name_group)
            setSpannableFactory(GroupCountSpannableFactory(textFormat))
        }

        requireView().findViewById<TabLayout>(R.id.relation_tab_layout).run {
            // Tabs are kept in index order, so a page's ordinal is its tab index in
            // updateTabCount.
            tabs = (0 until tabCount).mapNotNull { getTabAt(it) }

            // Each tab's original label is moved into its spannable factory and the view text is
            // cleared. updateTabCount later sets only the number as the tab text.
            tabs.mapNotNull { it.textView() }.forEach {
                val text = it.text
                it.text = ""
                it.setSpannableFactory(TabSpannableFactory(text))
            }
        }

        // Pager positions follow the Page enum order, so position equals ordinal. pageMoves and
        // updateTabCount depend on this.
        pagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = RelationPageParent.Page.values().size
            override fun getItem(position: Int): BaseFragment =
                when (RelationPageParent.Page.values()[position]) {
                    RelationPageParent.Page.ILCHON -> RelationIlchonFragment()
                    RelationPageParent.Page.FOLLOWING -> RelationFollowingFragment()
                    RelationPageParent.Page.FOLLOWER -> RelationFollowerFragment()
                    RelationPageParent.Page.MERGE -> RelationMergeFragment()
                }
        }.also {
            requireView().findViewById<ViewPager>(R.id.relation_view_pager).adapter = it
        }
        // With four pages and a limit of 3, every page stays within three positions of any other
        // (for example, page 0 to page 3), so no page is destroyed while swiping.
        requireView().findViewById<ViewPager>(R.id.relation_view_pager).offscreenPageLimit = 3
        // The two listeners keep tab selection and pager position in step in both directions.
        requireView().findViewById<ViewPager>(R.id.relation_view_pager)
            .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById(R.id.relation_tab_layout)))
        requireView().findViewById<TabLayout>(R.id.relation_tab_layout)
            .addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(requireView().findViewById(R.id.relation_view_pager)))

        bind(countUpdates).subscribe { (page, count) ->
            updateTabCount(page, count)
        }
        bind(pageMoves).subscribe { page ->
            requireView().findViewById<ViewPager>(R.id.relation_view_pager).currentItem = page.ordinal
        }

        // Sync requests from child pages go through the contacts permission first.
        bind(contactsSynchronizes).subscribe {
            requestContactsPermission()
        }

        // Runs once per view creation, so the popups are checked again each time the view is
        // rebuilt.
        checkContactsSync()
    }

    override fun onStart() {
        super.onStart()

        // Groups load at once on each start. The broadcast subscription below is tied to ON_STOP,
        // and its receiver is unregistered when the subscription is cancelled.
        handleLoginState(true)
        observeLogInOut(requireContext()).bind(Lifecycle.Event.ON_STOP).subscribe { intent ->
            if (intent.getBooleanExtra("logout", false)) {
                handleLoginState(false)
            } else {
                handleLoginState(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //////////////////////////////

    private fun observeLogInOut(context: Context): Observable<Intent> {
        // Each subscription registers its own receiver, and the cancellable unregisters it on
        // disposal, so the receiver lives only as long as the subscription.
        return Observable.create { emitter ->
            val receiver = LogInOutReceiver(emitter)

            with(context) {
                registerReceiver(receiver, app.logInOutBroadcastIntentFilter)
                emitter.setCancellable {
                    unregisterReceiver(receiver)
                }
            }
        }
    }

    private fun handleLoginState(login: Boolean) {
        // Logging out (false) changes nothing here. Only a log-in triggers a group reload.
        if (login) {
            loadGroups()
        }
    }

    private fun loadGroups() {
        timber.v("loadGroups()")

        // The controller's groups, followings and followers are cleared and the new group list is
        // stored before the per-group requests start. Those requests run on parallel rails, so the
        // merged list is not guaranteed to follow the group list order.
        val single = LegacyApi.groupListGets(context, app.userTid)
            .flatMap { groupListData ->
                with(peopleDataController) {
                    clearGroups()
                    clearFollowings()
                    clearFollowers()

                    setGroups(groupListData)
                }

                groupListData.groupList.map { it.gid }
                    .let { Flowable.fromIterable(it) }
                    .parallel()
                    .flatMap { LegacyApi.groupInfoGets(context, app.userTid, it).toFlowable() }
                    .sequentialDelayError().toList()
            }

        bind(single).subscribe({ list ->
            timber.d("loadGroups(): onSuccess, size=${list.size}")

            // Shows the number of fetched group infos, for example "5" for five groups.
            requireView()
                .findViewById<AppCompatTextView>(R.id.relation_group_count)
                .text = list.size.toString()

            list.forEach { groupInfoData ->
                peopleDataController.addGroupInfo(groupInfoData.group.gid, groupInfoData)
            }
            groupAdapter.setData(list)
        }, { e ->
            timber.w("loadGroups(): onFailed, $e")
        })
    }

    private fun checkContactsSync() {
        timber.v("checkContactsSync()")

        // A blank or missing phone number tries the register popup first and falls back to the
        // sync popup when it is snoozed or cannot be shown. A known number is published to child
        // pages before the sync popup is checked.
        bind(WeldedexOpen.GetConfig().fetch()).subscribe({ result ->
            timber.d("checkContactsSync(): onSuccess")

            val phoneNumber = result.config?.phoneNo
            if (phoneNumber.isNullOrBlank()) {
                // 번호 등록 팝업을 띄우지 않았다면 주소록 동기화 팝업
                if (!showRegisterPopup()) {
                    showAddressSyncPopup()
                }
            } else {
                phoneNumberSubject.onNext(phoneNumber)

                showAddressSyncPopup()
            }

        }, { e ->
            timber.w("checkContactsSync(): onFailed, $e")
        })
    }

    //////////////////////////////

    private fun loadCelebrities(): Single<List<CelebrityData>> =
        Single.defer {
            // A failed or empty response already errors inside the legacy callback, so
            // subscribers receive no list then.
            LegacyApi.celebrityGets(context)
        }

    //////////////////////////////

    fun reSync() {
        // Does nothing before the view exists, because the pager lookup below needs it.
        if (view == null) return

        // Moves to the MERGE page before the permission prompt, so the sync result shows on that
        // page.
        requireView().findViewById<ViewPager>(R.id.relation_view_pager).currentItem = RelationPageParent.Page.MERGE.ordinal

        requestContactsPermission()
    }

    //////////////////////////////

    private fun showRegisterPopup(): Boolean {
        // The key is per user and holds a yyyyMMdd date. A date 3 days before today gives 3 < 7,
        // so the popup is skipped, and from 7 days on it can show again.
        val key = "PHONE_REGISTER_DIALOG_SHOW_ME_LATER_" + app.userNo
        val lastCloseDate = pu.getString(key)
        val isClosed = if (lastCloseDate.isNullOrBlank()) {
            false
        } else {
            DateUtil.daysBetween(lastCloseDate, DateUtil.getToday("yyyyMMdd"), "yyyyMMdd") < 7
        }
        timber.v("showRegisterPopup(): isClosed=$isClosed")
        if (isClosed) return false

        // Returns false when there is no fragment manager, so the caller falls back to the sync
        // popup.
        fragmentManager?.let {
            PhoneRegisterDialogFragment().show(it, "PhoneRegisterDialogFragment")
        } ?: return false

        return true
    }

    private fun showAddressSyncPopup() {
        // The sync popup is suppressed either by a per-user snooze date younger than 7 days or by
        // a per-user flag in the settings table.
        val syncKey = "PHONE_ADDRESS_SYNC_SHOW_ME_LATER_" + app.userNo
        val agreeKey = "KEY_AGREE_USE_MY_ADDRESS_" + app.userNo
        val lastCloseDate = pu.getString(syncKey)
        val isSyncClosed = if (lastCloseDate.isNullOrBlank()) {
            false
        } else {
            DateUtil.daysBetween(lastCloseDate, DateUtil.getToday("yyyyMMdd"), "yyyyMMdd") < 7
        }
        val isAgreeClosed = DBTblSettingsApi().getBoolean(agreeKey, false)
        timber.v("showRegisterPopup(): isSyncClosed=$isSyncClosed, isAgreeClosed=$isAgreeClosed")
        if (isSyncClosed || isAgreeClosed) return

        val fm = fragmentManager ?: return
        if (!phoneAddressSyncDialog.isVisible) {

            phoneAddressSyncDialog.setMain(this)
            phoneAddressSyncDialog.show(fm, "PhoneAddressSyncDialogFragment")
        }
    }

    private fun updateTabCount(page: RelationPageParent.Page, count: Int) {
        // Ignores pages that have no matching tab.
        if (page.ordinal < tabs.size) {
            tabs[page.ordinal].text = count.toString()
        }
    }

    private fun requestContactsPermission() {
        // Only a granted permission (true) starts the sync. A refusal is dropped silently.
        bind(permissionRequests(0, Manifest.permission.READ_CONTACTS)).subscribe(Consumer {
            if (it) {
                syncContacts()
            }
        })
    }

    private fun syncContacts() {
        timber.v("syncContacts()")

        if (app.userTid == null) {
            timber.w("syncContacts(): Stopped, userTid==null")
            return
        }

        val userNo = app.userNo
        if (userNo == null) {
            timber.w("syncContacts(): Stopped, userNo==null")
            return
        }

        // remain = last sync time + period − now, in milliseconds. If the last sync was 10 minutes
        // ago and the period were one hour, remain would be 50 minutes, and it would be logged as
        // 3000s.
        val key = "KEY_RECOM_SYNC_TIME_" + userNo
        val nextSynchronizableTime = DBTblSettingsApi().getLong(key, 0L) + C.App.CONTACTS_SYNC_PERIOD
        val remain = nextSynchronizableTime - Calendar.getInstance().time.time
        if (remain > 0) {
            timber.w("syncContacts(): Stopped, sync allowed at ${remain / 1000}s")
            return
        }

        // Contacts are read, recommendations are fetched for them, and the merged result is saved
        // as one chain. The progress screen is shown on subscribe and hidden after success or
        // failure alike.
        val completable = loadPhoneContacts()
            .flatMapCompletable { contactList ->
                LegacyApi.friendRecommendGets(context, contactList).flatMapCompletable { recomData ->
                    saveRecommendations(contactList, recomData.recommendlist)
                }
            }.newThread()
            .doOnSubscribe { ProgressDialog.showWeldedexProgressScreen(context) }
            .doAfterTerminate { ProgressDialog.hideWeldedexProgressScreen(context) }

        bind(completable).subscribe({
            timber.d("syncContacts(): onSuccess")

            // The sync time is stored only on success, so a failed sync can be retried at once.
            DBTblSettingsApi().putLong(key, Calendar.getInstance().time.time)

            contactsSyncCompletedSubject.onNext(true)
        }, {
            timber.w("syncContacts(): onFailed, $it")

            ToastManager.showToast(context, R.string.str_address_sync_fail_toast)
        })
    }

    private fun loadPhoneContacts(): Single<List<ContactItem>> =
        Single.create { emitter ->
            try {
                // Any exception from reading contacts becomes an error of the Single instead of
                // being thrown to the caller.
                emitter.onSuccess(ContactDbHandler.getConstactsList(context, -1))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    private fun saveRecommendations(contacts: List<ContactItem>, recommends: List<RecomData.Recommendlist>?): Completable =
        Completable.create { emitter ->
            try {
                DBTblRecomApi(context).also {
                    // The cancellable is registered before any work, so disposing the chain
                    // reaches the table handle.
                    emitter.setCancellable(RecommendDbCancellable(it))

                    // Recommendations are keyed by hpno, and a later item with the same number
                    // replaces an earlier one. Contacts whose number is not a key are converted
                    // and added. For example, recommendations A and B plus contacts B and C give
                    // A, B (the recommendation) and C (the converted contact).
                    val m = recommends.orEmpty().asSequence().onEach(recommendOnEach).associate { item -> item.hpno to item }.toMutableMap()
                    // 추천 목록에 없는 연락처를 추가
                    contacts.asSequence().filterNot(RecommendNotIn(m)).map(::toRecommendItem).associateByTo(m) { item -> item.hpno }

                    // The whole table is cleared and then refilled from the merged map, so entries
                    // left over from earlier syncs are dropped.
                    it.deleteDB()
                    m.asSequence().forEach { entry -> it.insertDB(entry.value) }

                    timber.i("recommendSynchronizes(): ${m.size}")

                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    /**
     * Builds a recommendation entry for a contact with no recommendation: identity empty,
     * syncYesNo "0", and the display name used as both name and nickname.
     */
    private fun toRecommendItem(item: ContactItem): RecomData.Recommendlist =
        RecomData.Recommendlist().apply {
            hpno = item.hpNo
            identity = ""
            syncYesNo = "0"
            profile = RecomData.Recommendlist.Profile().apply {
                name = item.displayName
                nickname = item.displayName
            }
        }
}
