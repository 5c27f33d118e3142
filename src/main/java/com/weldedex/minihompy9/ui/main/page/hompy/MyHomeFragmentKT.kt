/*
 * Shows one user's minihompy home screen. It loads the home's decoration data and mini-room list,
 * binds them to the cover, tabs, badges and background-music views, and hosts a child fragment
 * listing recent posts. Data goes from requestHomeData into homeViewData; setLastList then
 * rebuilds the list and getLifecycleHandler2 redraws the views. Bus events, local broadcasts and
 * activity results all lead back into requestHomeData. A bound BGM player service reports its
 * state through apiCallback, which queues UpdateDisplayRunnable on a Handler to refresh the song
 * label and the spinning cover art.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.common.BusProvider
import com.common.util.NavigationUtil
import com.weldedex.minihompy.bgm.event.BGMReplaceEvent
import com.weldedex.minihompy.bgm.service.CyBGMDataSet
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper
import com.weldedex.minihompy.home.MiniRoomDialog
import com.weldedex.minihompy.home.MiniRoomPagerAdapter
import com.weldedex.minihompy.home.MinihompyLastedListFragment
import com.weldedex.minihompy.home.MyHomeSettingDialog
import com.weldedex.minihompy.home.cover.CoverUpdateEvent
import com.weldedex.minihompy.home.data.MiniRoomData
import com.weldedex.minihompy.home.data.MinihompyTotalParamData
import com.weldedex.minihompy.home.data.MinihompyViewData
import com.weldedex.minihompy.home.event.HomeDecoEvent
import com.weldedex.minihompy.ilchon.data.IlchonRequestData
import com.weldedex.minihompy.profile.HomeProfileDialog
import com.weldedex.minihompy.profile.event.ProfileEvent
import com.weldedex.minihompy.user.UserManager
import com.weldedex.minihompy9.app.P
import com.weldedex.minihompy9.app.extraContentNo
import com.weldedex.minihompy9.app.extraPostId
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.dialog.SelectDialog
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.localBroadcastReceives
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult
import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookCommonResult
import com.weldedex.minihompy9.ui.common.HomeCoverView
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.common.toast
import com.weldedex.minihompy9.ui.common.vm.HomeCoverData
import com.weldedex.minihompy9.ui.folder.FolderActivity
import com.weldedex.minihompy9.ui.guestbook.GuestBookActivity
import com.weldedex.minihompy9.ui.home.MinimiActivity
import com.weldedex.minihompy9.ui.home.TagActivity
import com.weldedex.minihompy9.ui.ilchonlist.IlchonListActivity
import com.weldedex.minihompy9.ui.search.SearchFolderDateActivity
import com.jakewharton.rxbinding2.view.clicks
import com.squareup.otto.Subscribe

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_my_home.*

import java.util.ArrayList

/**
 * Receives the list fragment's total count through TodayInterface, and expects its host activity
 * to implement MyHomeInterface.
 */
class MyHomeFragmentKT : BaseFragment(), MinihompyLastedListFragment.TodayInterface {
    /**
     * Callbacks the host activity must provide: closing the home screen on logout, and opening
     * navigation from the header button.
     */
    interface MyHomeInterface {
        fun finishMyHome()
        fun onNavigationClick()
    }

    /**
     * Source tag passed to every BGM playlist and player navigation call started from this screen.
     */
    val FROM = "MyHomeFragment"

    /**
     * Home id used by the last requestHomeData call. When the next call targets the same home, no
     * visit is counted. The field lives on this instance, so each new fragment starts with it
     * null.
     */
    var LAST_VISIT_HOME: String? = null

    /**
     * Set in onAttach only when the host implements MyHomeInterface; otherwise the navigation
     * click and finish throw UninitializedPropertyAccessException.
     */
    private lateinit var myHomeFragmentInterface: MyHomeInterface
    private var activity: Activity? = null
    /**
     * Replaced by setLastList on every successful home load; the deletion subscriber reads this
     * field when an event arrives, so it always reaches the newest list fragment.
     */
    private lateinit var totalFragment: MinihompyLastedListFragment
    var homeId: String? = null
    /**
     * Starts as the signed-in user's number and is overwritten with the home owner's number once
     * home data loads; the folder search and minimi screens receive it.
     */
    var targetUserNo: String? = null
    var nickname: String? = null

    /**
     * Post count reported by the list fragment, forwarded to the folder search screen.
     */
    var totalCount = 0
    /**
     * Read from the "callFrom" argument (default 0) and handed to each new list fragment.
     */
    private var callFrom = 0

    /**
     * BGM data of the displayed home, tagged by showBGM; null when the home has no songs, which
     * makes the BGM button open the playlist editor instead.
     */
    private var cyBgmDataSet: CyBGMDataSet? = null
    /**
     * Set only when the player service connects through apiCallback; it stays null until then.
     */
    private var cyBgmMediaPlayerWrapper: CyBGMMediaPlayerWrapper? = null

    lateinit var miniRoomAdapter: MiniRoomPagerAdapter
    /**
     * Latest home data from the server or from bus events; null until the first load or event
     * arrives, and most view handlers return early while it is null.
     */
    internal var homeViewData: MinihompyViewData? = null

    /**
     * True between onServiceConnected and onServiceDisconnected; the player callbacks ignore
     * updates while it is false.
     */
    var isBindingService = false

    /**
     * Guards waitModifyEvent so its broadcast subscriptions are made at most once per fragment,
     * even though setLastList runs after every load.
     */
    private var modifyEventWaiting = false

    /**
     * Stays true until requestMiniHome gets a non-empty list; while true the mini-room button
     * stays hidden whatever the open setting, and the settings dialog receives it.
     */
    private var miniRoomEmpty = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_home, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is captured only if it implements MyHomeInterface, so a host without it leaves
        // the lateinit field unset.
        if (context is MyHomeInterface) {
            myHomeFragmentInterface = context
        }
        if (context is Activity) {
            activity = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before requestMiniHome's success handler writes the list into it.
        miniRoomAdapter = MiniRoomPagerAdapter()

        // Requires fragment arguments; a missing bundle throws here. homeId must be set before any
        // request below uses it.
        homeId = arguments!!.getString("homeId")
        callFrom = 2
        callFrom = arguments!!.getInt("callFrom", 0)

        // Provisional value; getLifecycleHandler2 replaces it with the home owner's number.
        targetUserNo = chocoApplication.userNo

        // Binding is asynchronous; the wrapper arrives later through
        // apiCallback.onServiceConnected.
        CyBGMMediaPlayerWrapper.bind(context, apiCallback)

        // The first load passes true so a visit to someone else's home is counted.
        requestHomeData(true)
        requestMiniHome()

        setClickListeners()

        // Registers this fragment on the event bus so the @Subscribe methods below receive events.
        getPermissionHelper2()
    }

    /**
     * 이벤트 버스 등록
     */
    private fun getPermissionHelper2() {
        // The Completable's lifetime is managed through bind, which ties the bus registration to
        // this fragment.
        bind(Completable.create(BusRegisterOnSubscribe(this)))
                .subscribe()
    }

    /**
     * Listens for local broadcasts that change the owner's content. Called only for the signed-in
     * user's own home, from setLastList.
     */
    private fun waitModifyEvent() {
        // A modify broadcast reloads the home without counting a visit.
        bind(localBroadcastReceives(context, MyHomeFragmentKTWaitModifyEventClosure))
                .subscribe(object : Consumer<Intent> {
                    @Throws(Exception::class)
                    override fun accept(intent: Intent) {
                        this.onSuccess(intent)
                    }

                    fun onSuccess(intent: Intent) {
                        requestHomeData(false)
                    }
                })
        // Post-deleted and other-deleted broadcasts carry the id under different extras; both are
        // mapped to a plain string and merged into one stream.
        val deletedObs: Observable<String> = Observable.merge(
                localBroadcastReceives(context, MyHomeFragmentKTWaitModifyEventPostDeletedClosure)
                        .map { it.extraPostId }, localBroadcastReceives(context, MyHomeFragmentKTWaitModifyEventAireDeletedClosure)
                .map { it.extraContentNo })
        bind(deletedObs)
                .subscribe(object : Consumer<String> {
                    @Throws(Exception::class)
                    override fun accept(s: String) {
                        this.onSuccess(s)
                    }

                    fun onSuccess(contentNo: String?) {
                        // Removes the item from the visible list only, without reloading data from
                        // the server.
                        totalFragment.deleteItemOnlyView(contentNo)
                    }
                })
    }

    /**
     * Each resume registers a fresh login/logout receiver; it is unbound at ON_STOP, so one is
     * active from resume to stop.
     */
    override fun onResume() {
        super.onResume()

        receiveLogInOut()
    }

    /**
     * Wraps a platform broadcast receiver in an Observable. The receiver is registered on
     * subscription and unregistered through the cancellable when the stream is disposed at
     * ON_STOP.
     */
    private fun receiveLogInOut() {
        val localContext = context
        Observable.create(object : ObservableOnSubscribe<Intent> {
            @Throws(Exception::class)
            override fun subscribe(emitter: ObservableEmitter<Intent>) {
                val receiver = IntentForwardReceiver(emitter)
                emitter.setCancellable(object : Cancellable {
                    override fun cancel() {
                        try {
                            // An unregister failure is only logged, so stopping the fragment never
                            // crashes here.
                            localContext.unregisterReceiver(receiver)
                        } catch (e: Exception) {
                            timber.w("receiveLogInOut(): $e")
                        }

                    }
                })
                val filter = ChocoApplication.getInstance().getLogInOutBroadcastIntentFilter()
                localContext.registerReceiver(receiver, filter)
            }
        }).bind(Lifecycle.Event.ON_STOP)
                .subscribe(object : Consumer<Intent> {
                    @Throws(Exception::class)
                    override fun accept(intent: Intent) {
                        this.onSuccess(intent)
                    }

                    fun onSuccess(intent: Intent) {
                        // Only a broadcast with "logout" set to true closes the home; a login
                        // broadcast is ignored.
                        val logout = intent.getBooleanExtra("logout", false)
                        if (logout) {
                            finish()
                        }
                    }
                })
    }

    /**
     * Binds homeViewData to the views after each successful load and does nothing while it is
     * null. Ownership of the home decides which header buttons show, and the open flags decide the
     * lock icons.
     */
    private fun getLifecycleHandler2() {
        val data = homeViewData ?: return
        val owner = data.owner
        val homeDeco = data.homeDeco
        // The cover model is built from the home data together with the signed-in user.
        my_home_home_cover.homeCover = HomeCoverData.formalize(data, UserManager.getUser(context))
        targetUserNo = owner.userNo
        showBGM(homeDeco.bgm)
        val itMyHompy = UserManager.isItMyHompy(context, homeId)
        // On the user's own home the navigation and setting buttons show and back is hidden; on
        // another user's home it is the other way round.
        my_home_navigation.setVisibility(if (itMyHompy) View.VISIBLE else View.GONE)
        my_home_setting.setVisibility(if (itMyHompy) View.VISIBLE else View.GONE)
        my_home_back.setVisibility(if (itMyHompy) View.GONE else View.VISIBLE)

        // A lock icon appears when the matching section is closed; the tab click handlers read
        // that visibility to decide whether a visitor may enter.
        my_home_tab_ilchon_lock.setVisibility(if (data.isIlChonOpen.value) View.GONE else View.VISIBLE)
        my_home_tab_guest_lock.setVisibility(if (data.isGuestBookOpen.value) View.GONE else View.VISIBLE)
        // The open flag is applied together with miniRoomEmpty, so the button needs both a public
        // mini room and at least one loaded room.
        buttonMiniRoom.setVisibility(if (data.isMiniRoomOpen.value && !miniRoomEmpty) View.VISIBLE else View.GONE)

        // The badge caps at two digits: a count of 150 shows "99+", 5 shows "5", and 0 hides the
        // badge.
        val hasTodayHistory = data.todaysHistoryTotalCount > 0
        my_home_tab_today_alarm.setVisibility(if (hasTodayHistory) View.VISIBLE else View.GONE)
        if (hasTodayHistory) {
            val todaysHistoryTotalCount = data.todaysHistoryTotalCount
            my_home_tab_today_alarm.setText(if (todaysHistoryTotalCount > 99) "99+" else todaysHistoryTotalCount.toString())
        }

        // Elvis binds tighter than the comparison, so a missing descriptionDeco counts as version
        // 0. The tutorial shows on the user's own home when the preference flag is unset and
        // HOME_COVER_DECO_TUTORIAL_VERSION exceeds that version.
        my_home_tutorial.setVisibility(if (itMyHompy && !P.HOME_COVER_DECO_TUTORIAL.get()
                        && HOME_COVER_DECO_TUTORIAL_VERSION > homeDeco.descriptionDeco?.ver ?: 0)
            View.VISIBLE else View.GONE)
    }

    /**
     * A null or empty data set hides the BGM area and clears cyBgmDataSet. Otherwise the data is
     * tagged so isOwnerBgmPlaying can recognise it later, and the label comes from the player or
     * from the first song.
     */
    private fun showBGM(cyBGMDataSet: CyBGMDataSet?) {
        if (cyBGMDataSet == null || cyBGMDataSet.getItemCount() == 0) {
            my_home_bgm.setVisibility(View.GONE)
            this.cyBgmDataSet = null

            return
        }
        // Both callers pass the same object that homeViewData holds at homeDeco.bgm, so these tags
        // land on the parameter. Player type 1 and the owner are the fields isOwnerBgmPlaying
        // checks.
        homeViewData!!.homeDeco.bgm.setPlayerType(1)
        homeViewData!!.homeDeco.bgm.setOwner(homeViewData!!.owner)
        homeViewData!!.homeDeco.bgm.setTid(homeId)
        this.cyBgmDataSet = homeViewData!!.homeDeco.bgm

        // If the service is already playing this home's music, the current track is shown;
        // otherwise the first song of the list is previewed.
        if (cyBgmMediaPlayerWrapper != null && isOwnerBgmPlaying()) {
            setOwnerSongPlayInfo(cyBgmMediaPlayerWrapper!!.isPlaying())
        } else {
            val item = cyBGMDataSet.getItem(0)
            if (item != null) {
                my_home_bgm_text.setText(item.get("SONG_NAME") + " - " + item.get("ARTIST_NAME"))
                my_home_bgm_thumb.loadImage(item["COVERART_FRONT"]) { circleCrop(true) }
            }
        }
    }

    /**
     * True only when the player's current data set belongs to this home (owner identity equals
     * homeId) and was tagged with player type 1. Requires the wrapper to be connected.
     */
    private fun isOwnerBgmPlaying(): Boolean {
        val cyBGMData = cyBgmMediaPlayerWrapper!!.getBGMData()
        if (cyBGMData != null) {
            val owner = cyBGMData.getOwner()
            return (owner != null && homeId == owner.identity && 1 == cyBGMData.getPlayerType())
        }
        return false
    }

    /**
     * Shows the player's current track. When playing, it marquees the title and starts the rotate
     * animation on the cover; otherwise resetBgmView stops both.
     */
    private fun setOwnerSongPlayInfo(playing: Boolean) {
        val item = cyBgmMediaPlayerWrapper!!.getCurrentPlayBGMItem()
        my_home_bgm_text.setText(item.get("SONG_NAME") + " - " + item.get("ARTIST_NAME"))
        my_home_bgm_thumb.loadImage(item["COVERART_FRONT"]) { circleCrop(true) }
        if (playing) {
            my_home_bgm_text.setSelected(true)
            val animation = AnimationUtils.loadAnimation(context, R.anim.rotate)
            my_home_bgm_thumb.startAnimation(animation)
        } else {
            resetBgmView()
        }
    }

    private fun resetBgmView() {
        // May run from a Handler callback after the view is destroyed, so it returns early without
        // a view.
        if (view == null) return
        my_home_bgm_text.setSelected(false)
        if (my_home_bgm_thumb.getAnimation() != null) {
            my_home_bgm_thumb.clearAnimation()
        }
    }

    /**
     * Called with the player's playing state. A home's own song being played keeps the spinning
     * display, and any other state, including another home's music, resets it.
     */
    private fun refreshBgmView(isVisible: Boolean) {
        if (cyBgmMediaPlayerWrapper!!.isPlaying()) {
            if (isOwnerBgmPlaying()) {
                setOwnerSongPlayInfo(isVisible)
            } else {
                resetBgmView()
            }
        } else {
            resetBgmView()
        }
    }

    /**
     * Wires every header and tab control. Most taps go through bindThrottling and RxBinding
     * clicks; the navigation, BGM, setting and mini-room buttons use plain listeners.
     */
    private fun setClickListeners() {
        my_home_navigation.setOnClickListener { myHomeFragmentInterface.onNavigationClick() }
        my_home_bgm_btn.setOnClickListener { onBgmButtonClick() }
        my_home_setting.setOnClickListener { showSettingDialog() }
        buttonMiniRoom.setOnClickListener { showMiniRoomDialog() }
        bindThrottling(my_home_back.clicks())
                .subscribe(object : Consumer<Unit> {
                    @Throws(Exception::class)
                    override fun accept(aVoid: Unit) {
                        this.onSuccess(aVoid)
                    }

                    fun onSuccess(unit: Unit) {
                        val activity = getActivity()
                        activity?.finish()
                    }
                })
        bindThrottling(my_home_search_folder_btn.clicks())
                .subscribe(object : Consumer<Unit> {
                    @Throws(Exception::class)
                    override fun accept(aVoid: Unit) {
                        this.onSuccess(aVoid)
                    }

                    fun onSuccess(unit: Unit) {
                        chocoApplication.sendAnalyticsEvent("HomeView", "FolderList", "")
                        SearchFolderDateActivity.start(context, homeId, targetUserNo, totalCount)
                    }
                })
        bindThrottling(my_home_tab_today.clicks())
                .subscribe(object : Consumer<Unit> {
                    @Throws(Exception::class)
                    override fun accept(aVoid: Unit) {
                        this.onSuccess(aVoid)
                    }

                    fun onSuccess(unit: Unit) {
                        chocoApplication.sendAnalyticsEvent("HomeView", "TodayHistory", "")
                        NavigationUtil.goToTodayHistory(context, homeId, null)
                    }
                })
        bindThrottling(my_home_tab_ilchon.clicks())
                .subscribe(object : Consumer<Unit> {
                    @Throws(Exception::class)
                    override fun accept(aVoid: Unit) {
                        this.onSuccess(aVoid)
                    }

                    fun onSuccess(unit: Unit) {
                        chocoApplication.sendAnalyticsEvent("HomeView", "FriendList", "")
                        // Visitors are blocked with a toast when the lock icon is visible; the
                        // owner, whose userTid equals homeId, always passes.
                        if (chocoApplication.userTid != homeId && my_home_tab_ilchon_lock.visibility == View.VISIBLE) {
                            toast(R.string.my_home_ilchon_not_allowed)
                            return
                        }
                        IlchonListActivity.start(context, homeId, homeViewData?.owner?.nickname)
                    }
                })
        bindThrottling(my_home_tab_guest.clicks())
                .subscribe(object : Consumer<Unit> {
                    @Throws(Exception::class)
                    override fun accept(aVoid: Unit) {
                        this.onSuccess(aVoid)
                    }

                    fun onSuccess(unit: Unit) {
                        chocoApplication.sendAnalyticsEvent("HomeView", "Guestbook", "")
                        // Uses the same lock-icon rule as the ilchon tab, applied to the guest
                        // book lock.
                        if (chocoApplication.userTid != homeId && my_home_tab_guest_lock.visibility == View.VISIBLE) {
                            toast(R.string.my_home_ilchon_not_allowed)
                            return
                        }
                        GuestBookActivity.start(context, homeId)
                    }
                })
        bindThrottling(my_home_tab_more.clicks())
                .subscribe(object : Consumer<Unit> {
                    @Throws(Exception::class)
                    override fun accept(aVoid: Unit) {
                        this.onSuccess(aVoid)
                    }

                    fun onSuccess(unit: Unit) {
                        openMore()
                    }
                })
        // The cover view forwards its ilchon and profile taps here.
        my_home_home_cover.viewCallback = (object : HomeCoverView.ViewCallback {
            override fun onIlchonRequest() {
                onIlchonRequest2(homeId, homeViewData)
            }

            override fun onProfile() {
                openProfile()
            }
        })
    }

    /**
     * Picks the ilchon action for the current visitor. Nothing happens without a home id or loaded
     * data, an existing ilchon gives a toast, a pending status opens the matching dialog, and any
     * other status sends a new request.
     */
    private fun onIlchonRequest2(homeId: String?, viewData: MinihompyViewData?) {
        if (homeId == null || viewData == null) return
        if (viewData.visitUserType == 1) {
            ToastManager.showToast(context, R.string.str_alert_aleady_ilchon)
            return
        }
        val friendStatus = viewData.friendStatus
        // "T" : 일촌신청중인 사용자(브레이크), "F" : 일촌신청을 승인중인 사용자(노브레이크)
        if ("T" == friendStatus) {
            showIlchonRequestDialog(viewData.owner.identity, viewData.owner.nickname)
        } else if ("F" == friendStatus) {
            val myId = UserManager.getHomeId(context)
            showIlchonAcceptDialog(myId, viewData.owner.identity, viewData.owner.nickname)
        } else {
            requestIlchon(viewData.owner.identity)
        }
    }

    /**
     * 일촌신청 취소 다이얼로그
     *
     * @param userId   상대 homeId
     * @param nickname 상대 닉네임
     */
    private fun showIlchonRequestDialog(userId: String, nickname: String) {
        // Names longer than 8 characters are cut for display, e.g. "abcdefghij" becomes
        // "abcdefgh..."; the listener still receives the full nickname.
        var displayName = nickname
        val builder = CustomDialogBuilder(context)
        if (nickname.length > 8) {
            displayName = nickname.substring(0, 8) + "..."
        }
        builder.setCustomMessage(getString(R.string.profile_ilcon_requesting, displayName))
        builder.setCancelableAndOutTouch(true)
        builder.setCustomPositiveButton(R.string.confirm, CancelIlchonClickListener(builder, this, nickname, userId))
        builder.setCustomNegativeButton(R.string.str_common_cancel, DialogDismissClickListener(builder))
        builder.show()
    }

    /**
     * 일촌 신청 수락 및 거절 다이얼로그
     *
     * @param userId   본인 homeId
     * @param oId      상대 homeId
     * @param nickname 상대 닉네임
     */
    private fun showIlchonAcceptDialog(userId: String, oId: String, nickname: String) {
        // Uses the same 8-character display cut as the cancel dialog; accept and deny listeners
        // get the full nickname and both home ids.
        var displayName = nickname
        val builder = CustomDialogBuilder(context)
        if (nickname.length > 8) {
            displayName = nickname.substring(0, 8) + "..."
        }
        builder.setCustomMessage(getString(R.string.profile_ilchon_accept, displayName))
        builder.setCancelableAndOutTouch(true)
        builder.setCustomPositiveButton(R.string.str_allow, AcceptIlchonClickListener(builder, this, nickname, userId, oId))
        builder.setCustomNegativeButton(R.string.str_reject, DenyIlchonClickListener(builder, this, nickname, userId, oId))
        builder.show()
    }

    /**
     * 일촌 신청
     *
     * @param homeId 타겟 사용자 homeId
     */
    private fun requestIlchon(homeId: String) {
        timber.v("requestIlchon()")
        // The same default string is passed for both text arguments of the request.
        val defaultContents = context.getString(R.string.str_ilchon)
        bind(LegacyApi.ilchonRequests(context, homeId, defaultContents, defaultContents))
                .subscribe(
                        object : io.reactivex.functions.Consumer<IlchonRequestData> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: IlchonRequestData) {
                                this.onSuccess(aVoid)
                            }

                            fun onSuccess(data: IlchonRequestData) {
                                timber.d("requestIlchon(): onSuccess")
                                ToastManager.showToast(context, R.string.str_ilchon_success)
                                // Marking the status "T" locally makes the next cover tap open the
                                // cancel dialog rather than sending a second request.
                                homeViewData?.friendStatus = "T"
                                // The ProfileEvent is posted on the bus for subscribers elsewhere.
                                BusProvider.getInstance().post(ProfileEvent(homeId, 0, 0, "N"))
                            }
                        },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Throwable) {
                                this.onFailure(aVoid)
                            }

                            fun onFailure(e: Throwable) {
                                timber.w("requestIlchon(): onFailed, $e")
                            }
                        })
    }

    /**
     * 일촌공개 또는 일촌비공개로 설정
     */
    private fun setIlchonVisible(isIlChonOpen: WatchSubject<Boolean>) {
        val homeId = homeId ?: return
        // Sends the opposite of the current state, e.g. currently open (true) sends "N" to close.
        // The local value is then taken from the server's returned ilChonYN, not assumed.
        val openYn = if (isIlChonOpen.value) "N" else "Y"
        bind(WeldedexOpen.PutHomeDecoView(homeId, ilChonYN = openYn).fetch())
                .subscribe(
                        object : io.reactivex.functions.Consumer<GetHomeDecoViewResult> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: GetHomeDecoViewResult) {
                                this.onSuccess(aVoid)
                            }

                            fun onSuccess(result: GetHomeDecoViewResult) {
                                isIlChonOpen.setValue("Y" == result.ilChonYN)
                                my_home_tab_ilchon_lock.visibility = if (isIlChonOpen.value) View.GONE else View.VISIBLE
                            }
                        },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Throwable) {
                                this.onFailure(aVoid)
                            }

                            fun onFailure(e: Throwable) {
                                timber.w("setIlchonVisible(): onFailed, $e")
                            }
                        })
    }

    /**
     * 미니룸 공개 또는 비공개 설정
     */
    private fun setMiniRoomOpen(isMiniRoomOpen: WatchSubject<Boolean>) {
        // Skipped when there is no home id. The flag sent is inverted from the current value, like
        // the ilchon toggle.
        val homeId = homeId ?: return
        val openYn = if (isMiniRoomOpen.value) "N" else "Y"
        bind(WeldedexOpen.PutHomeDecoView(homeId, miniRoomYN = openYn).fetch())
                .subscribe(
                        object : io.reactivex.functions.Consumer<GetHomeDecoViewResult> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: GetHomeDecoViewResult) {
                                this.onSuccess(aVoid)
                            }

                            fun onSuccess(result: GetHomeDecoViewResult) {
                                // The server's returned miniRoomYN decides the new value. The
                                // button shows only when the room is open and not empty.
                                isMiniRoomOpen.setValue("Y" == result.miniRoomYN)
                                if (!miniRoomEmpty && isMiniRoomOpen.value) {
                                    visible(buttonMiniRoom)
                                } else {
                                    gone(buttonMiniRoom)
                                }
                            }
                        },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Throwable) {
                                this.onFailure(aVoid)
                            }

                            fun onFailure(e: Throwable) {
                                timber.w("setMiniRoomOpen(): onFailed, $e")
                            }
                        })
    }

    /**
     * 방명록 공개 또는 비공개 설정
     */
    private fun setGuestBookOpen(isGuestBookOpen: WatchSubject<Boolean>) {
        val homeId = homeId ?: return
        // The guest book uses "0" and "1" rather than Y/N: currently open sends "0".
        val useYn = if (isGuestBookOpen.value) "0" else "1"
        bind(WeldedexOpen.GuestBookUpdateSettings(homeId, useYn = useYn).fetch())
                .subscribe(
                        object : io.reactivex.functions.Consumer<GuestBookCommonResult> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: GuestBookCommonResult) {
                                this.onSuccess(aVoid)
                            }

                            fun onSuccess(result: GuestBookCommonResult) {
                                // Unlike the other toggles, the local value is flipped only when
                                // the result code is 1, instead of being read back from the
                                // response.
                                if (result.code == 1) {
                                    isGuestBookOpen.setValue(!isGuestBookOpen.value)
                                    my_home_tab_guest_lock.visibility = if (isGuestBookOpen.value) View.GONE else View.VISIBLE
                                }
                            }
                        },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Throwable) {
                                this.onFailure(aVoid)
                            }

                            fun onFailure(e: Throwable) {
                                timber.w("setGuestBookOpen(): onFailed, $e")
                            }
                        })
    }

    private fun showSettingDialog() {
        chocoApplication.sendAnalyticsEvent("HomeView", "Setting", "")
        // The dialog needs loaded home data, so it is not shown before the first load; the
        // analytics event is still sent.
        val viewData = homeViewData ?: return
        val menuDialog = MyHomeSettingDialog(context, viewData, miniRoomEmpty)
        menuDialog.setDialogClickListener(object : MyHomeSettingDialog.SettingDialogInterface {
            override fun selectMenu(which: Int) {
                // Menu indices from MyHomeSettingDialog: 0 quote, 1 cover, 2 BGM playlist, 3
                // folders, then pairs for the ilchon, mini-room and guest-book toggles. Both
                // entries of a pair call one toggle, because the direction comes from the current
                // value. Other indices are ignored.
                when (which) {
                    0 -> composeHomeQuote(homeId)
                    1 -> {
                        // Opening the cover editor marks the tutorial as seen and hides it right
                        // away.
                        P.HOME_COVER_DECO_TUTORIAL.set(true)
                        gone(my_home_tutorial)
                        composeHomeCover(homeId)
                    }
                    2 -> NavigationUtil.goToBGMPlayListEdit(context, cyBgmDataSet, FROM)
                    3 -> FolderActivity.start(context, homeId)
                    4, 5 -> setIlchonVisible(viewData.isIlChonOpen)
                    6, 7 -> setMiniRoomOpen(viewData.isMiniRoomOpen)
                    8, 9 -> setGuestBookOpen(viewData.isGuestBookOpen)
                    else -> {
                    }
                }
            }
        })
        menuDialog.show()
    }

    /**
     * 홈 꾸미기 이미지 변경
     */
    private fun composeHomeCover(homeId: String?) {
        timber.v("composeHomeCover(): homeId=$homeId")
        if (homeId == null) return
        val intent = ComposeHomeCoverActivity.makeIntent(context, homeId)
        // Only RESULT_OK maps to true; a cancelled editor leaves the home as it was.
        bind(resultRequests(intent, 1026).map { it.code == Activity.RESULT_OK })
                .subscribe(
                        object : io.reactivex.functions.Consumer<Boolean> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Boolean) {
                                this.onSuccess(aVoid)
                            }

                            fun onSuccess(result: Boolean) {
                                timber.d("composeHomeCover(): onSuccess")
                                // Reloads with false so editing one's own cover never counts as a
                                // visit.
                                if (result) requestHomeData(false)
                            }
                        },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Throwable) {
                                this.onFailure(aVoid)
                            }

                            fun onFailure(e: Throwable) {
                                timber.w("composeHomeCover(): onFailed, $e")
                            }
                        })
    }

    /**
     * 홈 톡 작성
     */
    private fun composeHomeQuote(homeId: String?) {
        timber.v("composeHomeQuote(): homeId=$homeId")
        if (homeId == null) return
        val intent = ComposeHomeQuoteActivity.makeIntent(context, homeId)
        bind(resultRequests(intent, 1027).map { it.code == Activity.RESULT_OK })
                .subscribe(
                        object : io.reactivex.functions.Consumer<Boolean> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Boolean) {
                                this.onSuccess(aVoid)
                            }

                            fun onSuccess(result: Boolean) {
                                timber.d("composeHomeQuote(): onSuccess")
                                // Reloads without counting a visit, as after the cover editor.
                                if (result) requestHomeData(false)
                            }
                        },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Throwable) {
                                this.onFailure(aVoid)
                            }

                            fun onFailure(e: Throwable) {
                                timber.w("composeHomeQuote(): onFailed, $e")
                            }
                        })
    }

    private fun showMiniRoomDialog() {
        chocoApplication.sendAnalyticsEvent("HomeView", "MiniroomHistory", "")
        // Shares the adapter that requestMiniHome filled, so the dialog shows the already loaded
        // rooms.
        val dialog = MiniRoomDialog(context, miniRoomAdapter)
        // Returns focus to the app bar when the dialog is cancelled.
        dialog.setOnCancelListener { appbarLayout.requestFocus() }
        dialog.show()
    }

    /**
     * 프로필(설정) 다이어로그 오픈
     * [HomeProfileDialog]
     */
    private fun openProfile() {
        chocoApplication.sendAnalyticsEvent("HomeView", "Profile", "")
        val dialog = HomeProfileDialog()
        // The dialog is created first, but nothing is shown when home data has not loaded yet.
        val viewData = homeViewData ?: return
        bind(dialog.prompts(viewData, 1033))
                .subscribe(
                        object : io.reactivex.functions.Consumer<Boolean> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Boolean) {
                                this.onSuccess(aVoid)
                            }

                            fun onSuccess(result: Boolean) {
                                // Passing true does not add a visit here, because LAST_VISIT_HOME
                                // already equals homeId after the earlier load.
                                if (result) requestHomeData(true)
                            }
                        },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Throwable) {
                                this.onFailure(aVoid)
                            }

                            fun onFailure(e: Throwable) {
                                timber.w("openProfile(): onFailed, $e")
                            }
                        })
    }

    /**
     * Chooses a BGM action. An empty list sends the owner to the playlist editor and does nothing
     * for visitors. When this home's music is playing or paused, the player screen opens without
     * forcing playback. When the player holds other music, the user is asked first. When the
     * player is idle, the player screen opens with playback forced.
     */
    private fun onBgmButtonClick() {
        chocoApplication.sendAnalyticsEvent("HomeView", "Bgm", "")
        if (cyBgmDataSet == null || cyBgmDataSet!!.getItemCount() == 0) {
            if (UserManager.isItMyHompy(context, homeId)) {
                NavigationUtil.goToBGMPlayListEdit(context, cyBgmDataSet, FROM)
            }
            return
        }

        // Dereferences the connected wrapper, so it relies on the service having connected.
        if (cyBgmMediaPlayerWrapper!!.isPlaying()) {
            if (isOwnerBgmPlaying()) {
                NavigationUtil.goToBGMAutoPlay(context, cyBgmDataSet, homeId, true, FROM, false)
            } else {
                showPlayMusicDialog(true)
            }
        } else if (cyBgmMediaPlayerWrapper!!.isPause()) {
            if (isOwnerBgmPlaying()) {
                NavigationUtil.goToBGMAutoPlay(context, cyBgmDataSet, homeId, true, FROM, false)
            } else {
                showPlayMusicDialog(true)
            }
        } else {
            NavigationUtil.goToBGMAutoPlay(context, cyBgmDataSet, homeId, true, FROM, true)
        }
    }

    /**
     * Asks before replacing whatever is playing. True opens the player screen with autoplay; false
     * stops the service, loads this home's data and plays it in place.
     */
    private fun showPlayMusicDialog(autoPlay: Boolean) {
        val message = getString(R.string.myhome_play_music)

        val builder = CustomDialogBuilder(context)
        builder.setCustomMessage(message)
        builder.setCancelableAndOutTouch(true)
        builder.setCustomPositiveButton(R.string.confirm, View.OnClickListener {
            builder.dialog.dismiss()
            if (autoPlay) {
                NavigationUtil.goToBGMAutoPlay(context, cyBgmDataSet, homeId, true, FROM, true)
            } else {
                try {
                    cyBgmMediaPlayerWrapper!!.stop()
                    cyBgmMediaPlayerWrapper!!.setBGMData(context, cyBgmDataSet)
                    cyBgmMediaPlayerWrapper!!.play()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            }
        })

        builder.setCustomNegativeButton(R.string.str_common_cancel, DialogCloseClickListener(builder))
        builder.show()
    }

    /**
     * Opens the more menu. The minimi and tag states each start their screen with an analytics
     * event, and any other state is ignored.
     */
    private fun openMore() {
        timber.v("openMore()")
        val dialog = HompyMoreDialog()
        bind(dialog.selects(1030))
                .subscribe(
                        object : io.reactivex.functions.Consumer<HompyMoreDialog.State> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: HompyMoreDialog.State) {
                                this.onSuccess(aVoid)
                            }

                            fun onSuccess(state: HompyMoreDialog.State) {
                                timber.d("openMore()")
                                if (state == HompyMoreDialog.State.MINIME) {
                                    chocoApplication.sendAnalyticsEvent("HomeView", "CustomMinime", "")
                                    MinimiActivity.start(context, homeId, targetUserNo)
                                } else if (state == HompyMoreDialog.State.TAG) {
                                    chocoApplication.sendAnalyticsEvent("HomeView", "TagList", "")
                                    TagActivity.start(context, homeId)
                                }
                            }
                        },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(aVoid: Throwable) {
                                this.onFailure(aVoid)
                            }

                            fun onFailure(e: Throwable) {
                                timber.w("openMore(): onFailed, $e")
                            }
                        })
    }

    /***
     *
     * Total List
     */
    fun setLastList() {
        // Parameters for the list fragment: this home's id and mode 1.
        val minihompyTotalParamData = MinihompyTotalParamData()
        minihompyTotalParamData.homeId = homeId
        minihompyTotalParamData.mode = 1
        // A new list fragment replaces the previous one each time home data loads successfully,
        // under the tag "list".
        totalFragment = MinihompyLastedListFragment.newInstance(minihompyTotalParamData, callFrom)
        totalFragment.setInterface(this)
        try {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.list_container, totalFragment, "list")
            // Allowing state loss keeps a load that finishes after the state is saved from
            // throwing; any exception in this block is only logged.
            transaction.commitAllowingStateLoss()

            // The modify and delete broadcasts matter only on the signed-in user's own home, and
            // the flag keeps them from being subscribed again on later loads.
            if (homeId == chocoApplication.userTid && !modifyEventWaiting) {
                modifyEventWaiting = true
                waitModifyEvent()
            }
        } catch (e: Exception) {
            timber.w("setLastList(): $e")
        }

    }

    /**
     * Display total count
     * @param totalCount
     */
    override fun onTotalCount(totalCount: Int) {
        // The list fragment may report after this view is gone, so the call is dropped without a
        // view.
        if (view == null) return
        // The folder search button only ever becomes visible here; a later count of 0 does not
        // hide it again.
        if (totalCount > 0) {
            my_home_search_folder_btn.setVisibility(View.VISIBLE)
        }
        this.totalCount = totalCount
        total_count.setText(totalCount.toString())
    }

    /**
     * Otto dispatches by parameter type, so this and the CoverUpdateEvent handler can share a
     * name. The event's data is shown at once, then refreshed from the server.
     */
    @Subscribe
    fun receiveHomeDecoEvent(homeDecoEvent: HomeDecoEvent) {
        homeViewData = homeDecoEvent.minihompyViewData
        requestHomeData(true)
    }

    @Subscribe
    fun receiveHomeDecoBGMEvent(itemAddEvent: BGMReplaceEvent) {
        // Events not flagged as home settings are ignored.
        if (!itemAddEvent.isHomeSetting) return
        val cyBGMDataSet = itemAddEvent.cyBGMDataSet
        // A null data set stops the service and clears its data, after which showBGM hides the BGM
        // area.
        if (cyBGMDataSet == null) {
            cyBgmMediaPlayerWrapper!!.stop()
            cyBgmMediaPlayerWrapper!!.setBGMData(context, null)
        } else {
            cyBGMDataSet.setPlayerType(1)
            // While playing, the new list replaces the old and restarts playback; when idle, the
            // data is swapped without starting sound.
            if (cyBgmMediaPlayerWrapper!!.isPlaying()) {
                try {
                    cyBgmMediaPlayerWrapper!!.stop()
                    cyBgmMediaPlayerWrapper!!.setBGMData(context, cyBGMDataSet)
                    cyBgmMediaPlayerWrapper!!.play()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            } else {
                cyBgmMediaPlayerWrapper!!.stop()
                cyBgmMediaPlayerWrapper!!.setBGMData(context, cyBGMDataSet)
            }
        }
        // Stored before showBGM, which tags the copy in homeViewData; this needs homeViewData to
        // be loaded already.
        homeViewData!!.homeDeco.bgm = cyBGMDataSet
        showBGM(cyBGMDataSet)
        requestHomeData(true)
    }

    @Subscribe
    fun receiveHomeDecoEvent(event: CoverUpdateEvent) {
        // An event without data is ignored, so the current view stays as it is.
        if (event.data == null) return
        homeViewData = event.data
        requestHomeData(true)
    }

    /**
     * 홈룸 얻기
     */
    private fun requestMiniHome() {
        timber.v("requestMiniHome()")
        // The result fills miniRoomAdapter and decides miniRoomEmpty. getLifecycleHandler2 applies
        // the open flag again on each home load.
        bind(LegacyApi.miniHomeGets(context, homeId, 30))
                .subscribe(
                        Consumer<List<MiniRoomData>> { list ->
                            timber.d("requestMiniHome(): onSuccess")
                            // An empty list leaves miniRoomEmpty true, so the button stays hidden
                            // and the settings dialog is told there is no room.
                            if (list.isEmpty()) {
                                gone(buttonMiniRoom)
                            } else {
                                miniRoomAdapter.setData(list)
                                miniRoomEmpty = false
                                visible(buttonMiniRoom)
                            }
                        },
                        Consumer<Throwable> { e ->
                            timber.w("requestMiniHome(): onFailed, $e")
                            // On failure the button is hidden, and miniRoomEmpty keeps its current
                            // value.
                            buttonMiniRoom.visibility = View.GONE
                        })
    }

    /**
     * Loads the home's decoration data. A visit is counted only when asked, the home is not the
     * user's own, and the last request was for a different home.
     */
    private fun requestHomeData(addVisitCount: Boolean) {
        timber.v("requestHomeData(): addVisitCount=$addVisitCount")
        val itMyHompy = UserManager.isItMyHompy(getActivity(), homeId)
        val mustAddVisit = LAST_VISIT_HOME == homeId
        // Example: the first visit to another home has LAST_VISIT_HOME null, so addCount is 1; any
        // later call on the same instance finds the same id and sends 0. The user's own home
        // always sends 0.
        val addCount = if (addVisitCount && !itMyHompy && !mustAddVisit) 1 else 0
        // Updated before the request completes, so a failed load still blocks a count on the next
        // call.
        LAST_VISIT_HOME = homeId
        bind(LegacyApi.homeDecoGets(context, homeId, addCount))
                .subscribe(
                        Consumer<MinihompyViewData> { data ->
                            timber.d("requestHomeData(): onSuccess")
                            homeViewData = data
                            // The list is rebuilt before the views are redrawn, and the owner is
                            // then posted on the bus for other subscribers.
                            setLastList()
                            getLifecycleHandler2()
                            BusProvider.getInstance().post(data.owner)
                        },
                        Consumer<Throwable> { e ->
                            timber.w("requestHomeData(): onFailed, $e")
                            // Takes the text after "errorMessage=" in the exception message, or
                            // the whole message when the marker is absent. The generic not-found
                            // toast appears only when that text is empty, e.g. when the message
                            // ends right after the marker.
                            val message = e.message.toString().substringAfter("errorMessage=")
                            if (message.isNullOrEmpty()) {
                                ToastManager.showToast(context, R.string.emergency_not_found_home)
                            } else {
                                ToastManager.showToast(context, message)
                            }
                        })
    }

    /**
     * Asks the host to close the home screen; the logout receiver calls it.
     */
    fun finish() {
        myHomeFragmentInterface.finishMyHome()

        onDestroy()
    }

    /**
     * Pager adapter that serves a fixed list of fragments by position. Its count is the list size,
     * and item ids keep the base class's default.
     */
    class PageAdapter(fm: FragmentManager, private val mFragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment, so the
     * display runnable runs on that thread.
     */
    private val updateHandler = Handler()
    /**
     * Initialised when the fragment is constructed, so it is ready before onViewCreated uses it.
     */
    val chocoApplication = ChocoApplication.getInstance()

    /**
     * Refreshes the BGM display from the player's state, and does nothing without a view or a
     * connected wrapper.
     */
    inner class UpdateDisplayRunnable : Runnable {
        override fun run() {
            if (view == null) return
            val wrapper = cyBgmMediaPlayerWrapper ?: return
            refreshBgmView(wrapper.isPlaying())
        }
    }

    private val updateDisplayRunnable = UpdateDisplayRunnable()

    /**
     * Removes any pending copy before posting, so a burst of player callbacks leads to a single
     * refresh. A null runnable is ignored.
     */
    fun updateHandlerQueue(runnable: Runnable?, millis: Int) {
        if (runnable != null) {
            updateHandler.removeCallbacks(runnable)
            updateHandler.postDelayed(runnable, millis.toLong())
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives the BGM service's binding and player events. Connection stores the wrapper and
     * triggers a refresh; prepared, update and completion events queue a refresh only while bound,
     * and the other events are ignored.
     */
    private val apiCallback = object : CyBGMMediaPlayerWrapper.ApiCallback {
        override fun onServiceConnected(wrapper: CyBGMMediaPlayerWrapper) {
            // From here on the wrapper's `!!` uses across the fragment have a value.
            cyBgmMediaPlayerWrapper = wrapper
            isBindingService = true

            updateHandlerQueue(updateDisplayRunnable, 0)
        }

        override fun onServiceDisconnected() {
            isBindingService = false
        }

        override fun preparePlayer(statePlayer: Int) {}

        override fun preparedPlayer(statePlayer: Int) {
            if (!isBindingService) return
            updateHandlerQueue(updateDisplayRunnable, 0)
        }

        override fun updateCurrentPosition(position: Int, duration: Int) {}

        override fun updatePlayer(statePlayer: Int) {
            if (!isBindingService) return
            updateHandlerQueue(updateDisplayRunnable, 0)
        }

        override fun onChangedRepeatMode(repeatMode: Int) {

        }

        override fun onChangedShuffleMode(shuffleMode: Boolean) {

        }

        override fun completePlay() {
            if (!isBindingService) return
            updateHandlerQueue(updateDisplayRunnable, 0)
        }

        override fun errorPlayer() {

        }
    }

    companion object {
        /**
         * Compared with the home's descriptionDeco version to decide whether the cover tutorial
         * shows.
         */
        private const val HOME_COVER_DECO_TUTORIAL_VERSION = 370
    }
}
