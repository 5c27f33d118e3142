/*
 * Shows a feed screen with a filter radio bar, pull-to-refresh, a group picker dialog, an event
 * popup check, a footer popup check and a tutorial dialog. onViewCreated builds the adapter and
 * wires the click, refresh and filter streams. refresh() clears the disposable set and starts the
 * recommend, timeline and event requests together, while loadMore() appends another timeline page,
 * using lastItemDate as the paging cursor. Each request sets its own bit in loadingFlags when
 * subscribed and clears it when it terminates, and updateLoadingState turns those bits into the
 * spinner, the adapter's loading state and the enabled state of the filter bar and toggle. filter
 * holds the choice being tried and previousFilter the last one that loaded, so failures and
 * abandoned group picks call resetFilter to roll the radio bar back.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.MainFragmentActivity
import com.allerio.apps.popcorn.model.timeline.TimeLineEditData
import com.allerio.apps.popcorn.ui.address.TutorialCommonDialogFragment
import com.allerio.apps.popcorn.ui.base.ChocoFragment
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity
import com.allerio.apps.popcorn.ui.popup.PopupAnnounceActivity
import com.allerio.apps.popcorn.ui.timeline.TimelineFilterSetting.FilterOptionSet
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.lib.util.PreferenceUtil
import com.weldedex.minihompy9.app.Flag
import com.weldedex.minihompy9.app.P
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetGroupListResult
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import com.weldedex.minihompy9.ui.detail.DetailPostActivity
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

class TimelineFragment : ChocoFragment() {
    companion object {
        /**
         * Loading bits, one per request kind. Each is a distinct single bit (1, 16, 256, 4096), so
         * they can be ORed into loadingFlags and tested independently.
         */
        private const val FLAG_RECOMMEND = 1 shl 0
        private const val FLAG_TIMELINE = 1 shl 4
        private const val FLAG_EVENT = 1 shl 8
        private const val FLAG_GROUP_LIST = 1 shl 12

        /**
         * Page sizes sent with the timeline request. A response at least this long is taken to
         * mean another page exists.
         */
        private const val CONTENTS_COUNT_IN_LIST = 20
        private const val CONTENTS_COUNT_IN_GRID = 150

        /**
         * Used to find and remove an earlier tutorial dialog before a new one is shown.
         */
        private const val TAG_TUTORIAL = "TutorialCommonDialogFragment"
    }

    /**
     * Assigned in onViewCreated, so every member that touches it relies on the view having been
     * created first.
     */
    internal lateinit var timelineAdapter: TimelineAdapter

    /**
     * Chooses the page size in loadTimeline and is flipped by the toggle button.
     */
    private var gridMode: Boolean = false

    /**
     * Last seen user ids, compared in checkUserChanged. They start null, so the first resume
     * counts as a change unless the application also reports null.
     */
    private var userNo: String? = null
    private var userTid: String? = null

    /**
     * Bitmask of in-flight requests built from the FLAG_ constants; zero means nothing is loading.
     */
    private var loadingFlags: Int = 0
    /**
     * Once true, loadEvent returns without making a request, so the event popup opens at most once
     * per fragment instance.
     */
    internal var isEventPopupShowed: Boolean = false

    /**
     * The filter currently being requested; it may not have loaded yet.
     */
    private var filter: Filter = Filter.ILCHON
    /**
     * Updated only when a timeline page succeeds, and restored into filter by resetFilter.
     */
    private var previousFilter: Filter = Filter.ILCHON

    /**
     * Views disabled while any loading bit is set; filled at the end of onViewCreated.
     */
    private val loadingViews = mutableListOf<View>()

    /**
     * Paging cursor. Empty means the next response is a first page and replaces the list;
     * otherwise it holds the last item's srchBaseString.
     */
    private var lastItemDate: String = ""

    /**
     * Holds the recommend, timeline and event subscriptions so refresh can dispose of any still in
     * flight before starting new ones.
     */
    private val disposables = CompositeDisposable()

    override val screenName get() = "타임라인 ALL"
    private val application: ChocoApplication = ChocoApplication.getInstance()

    enum class Filter {
        ILCHON, FOLLOWING, HOT_PEOPLE, GROUP
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.timeline_fragment_layout, container, false)!!
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The context comes from the inflated view, so it is available even before the adapter
        // exists.
        val context = (view as ViewGroup).context

        // Null when the host is not a MainFragmentActivity; the action bar setup is then skipped
        // and onMoveToMyHompy does nothing.
        val mainActivity = (activity as? MainFragmentActivity)?.apply {
            setActionBarText1(resources.getString(R.string.str_timeline))
            loadTimelineStatusAsIcon()
        }

        timelineAdapter = TimelineAdapter(context, object : TimelineAdapter.Callback {
            override fun requestMoreData() {
                loadMore()
            }

            override fun onMoveToMyHompy() {
                mainActivity?.gotoMyHompy()
            }

            override fun onGotoDetailPost(
                homeId: String?,
                postId: String?
            ) {
                timber.v("onGotoDetailPost(): homeId=$homeId, postId=$postId")

                val intent = DetailPostActivity.makeIntent(context, homeId, postId)
                // Uses request code 1000. Only RESULT_OK with a State extra produces an edit; any
                // other code or state leaves the list unchanged.
                bind(resultRequests(intent, 1000)).subscribe({ event ->
                    timber.d("onGotoDetailPost(): onSuccess, $event")
                    when (event.code) {
                        Activity.RESULT_OK -> event.data?.getParcelableExtra<DetailPostActivity.State>(
                            "EXTRA_STATE"
                        )?.let { state ->
                            when (state) {
                                is DetailPostActivity.State.Removed -> TimeLineEditData().let {
                                    // A removed post becomes a delete patch keyed by postId.
                                    it.contentID = state.postId
                                    it.isDelete = true
                                    it
                                }
                                is DetailPostActivity.State.Changed -> TimeLineEditData().let {
                                    // A changed post carries its new like state and counts, so the
                                    // row updates without a reload.
                                    it.contentID = state.postId
                                    it.isDelete = false
                                    it.isLiked = state.isLiked
                                    it.goodCount = state.likeCount
                                    it.replyCount = state.replyCount
                                    it
                                }
                                else -> null
                            }
                        }?.let { data -> onEditTimelineData(data) }
                    }
                }, { err ->
                    timber.i("onGotoDetailPost(): onFailed, $err")
                })
            }

            override fun onGotoDetailAire(
                contentNo: Int,
                contentType: String?
            ) {
                timber.v("onGotoDetailAire(): contentNo=$contentNo, contentType=$contentType")

                // contentNo is passed as a string here and parsed back below with toIntOr, which
                // falls back to 0 if the string does not parse.
                val intent = DetailAireActivity.makeIntent(context, contentNo.toString(), contentType)
                // Uses request code 1001, distinct from the post detail request.
                bind(resultRequests(intent, 1001)).subscribe({ event ->
                    timber.d("onGotoDetailAire(): onSuccess, $event")
                    when (event.code) {
                        Activity.RESULT_OK -> event.data?.getParcelableExtra<DetailAireActivity.State>(
                            "EXTRA_STATE"
                        )?.let { state ->
                            when (state) {
                                is DetailAireActivity.State.Removed -> TimeLineEditData().let {
                                    it.contentNo = NumberUtils.toIntOr(state.contentNo, 0)
                                    // These patches set contentID to "0" and carry contentNo,
                                    // unlike post patches, which carry postId.
                                    it.contentID = "0"
                                    it.isDelete = true
                                    it
                                }
                                is DetailAireActivity.State.Changed -> TimeLineEditData().let {
                                    it.contentNo = NumberUtils.toIntOr(state.contentNo, 0)
                                    it.contentID = "0"
                                    it.isDelete = false
                                    it.isLiked = state.isLiked
                                    it.goodCount = state.likeCount
                                    it.replyCount = state.replyCount
                                    it
                                }
                                else -> null
                            }
                        }?.let { data -> onEditTimelineData(data) }
                    }
                }, { err ->
                    timber.i("onGotoDetailAire(): onFailed, $err")
                })
            }

            override fun onGotoLiveDetail(contentNo: Int) {
                // 타임라인에서 영상보기 클릭하는 경우
                LiveViewFActivity.startIfBroadcastStatusA(context, contentNo, false)
            }
        }).also { view.findViewById<RecyclerView>(R.id.timeline_list_view).adapter = it }
        bind(timelineAdapter)

        view.findViewById<BaseImageView>(R.id.timeline_button_toggle)
            .clicks()
            .bindThrottling()
            .subscribe {
                // Computes the new mode locally and writes the field only after the adapter has
                // switched. The button is selected in list mode.
                val gridMode = !this.gridMode
                P.TIMELINE_IS_GRID.set(gridMode)
                requireView().findViewById<BaseImageView>(R.id.timeline_button_toggle).isSelected = !gridMode

                timelineAdapter.layoutMode = if (gridMode) {
                    application.sendAnalyticsEvent("TimeLineTab", "Grid", "")
                    TimelineAdapter.LayoutMode.LAYOUT_GRID
                } else {
                    application.sendAnalyticsEvent("TimeLineTab", "Card", "")
                    TimelineAdapter.LayoutMode.LAYOUT_LIST
                }
                this.gridMode = gridMode
            }

        gridMode = P.TIMELINE_IS_GRID.get()
        // 그리드뷰 기능 막기
        gridMode = false
        // gridMode is false at this point, so this branch always runs: list layout is used and the
        // toggle is shown selected.
        if (!gridMode) {
            timelineAdapter.layoutMode = TimelineAdapter.LayoutMode.LAYOUT_LIST
            requireView().findViewById<BaseImageView>(R.id.timeline_button_toggle).isSelected = true
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.list_refresh).loadSchemeColors()

        // Pull-to-refresh is ignored while any request is still in flight.
        view.findViewById<SwipeRefreshLayout>(R.id.list_refresh).refreshes().bindThrottling().subscribe {
            if (isLoading()) return@subscribe
            refresh()
        }

        view.findViewById<RadioGroup>(R.id.timeline_radio_group_filterbar)
            .checkedChanges()
            .bindThrottling(Emit.LAST)
            .subscribe {
                // Only an explicit false sends the user to login; a null value lets the filter
                // change proceed.
                if (application.isLogedInWithMigratedAccount == false) {
                    NavigationUtil.goToLogin(activity)
                    return@subscribe
                }

                // Maps the checked radio id to a filter; an unknown id throws.
                val filter: Filter = when (it) {
                    R.id.timeline_radio_type_ilchon -> Filter.ILCHON
                    R.id.timeline_radio_type_following -> Filter.FOLLOWING
                    R.id.timeline_radio_type_hot_people -> Filter.HOT_PEOPLE
                    R.id.timeline_radio_type_group -> Filter.GROUP
                    else -> throw IllegalStateException("There's no such filter")
                }
                // Analytics fire on every emission, including re-selecting the filter that is
                // already loaded.
                trackFilter(filter)
                this.filter = filter
                // Re-selecting the filter that last loaded does nothing. GROUP does not refresh
                // here; its click opens the group dialog, and confirming that dialog refreshes.
                if (this.filter == previousFilter) return@subscribe
                when (this.filter) {
                    Filter.ILCHON -> refresh()
                    Filter.FOLLOWING -> refresh()
                    Filter.HOT_PEOPLE -> refresh()
                    Filter.GROUP -> Unit
                }
            }

        // Clicks are handled separately from checked changes, so tapping an already checked group
        // button still reopens the dialog.
        view.findViewById<AppCompatRadioButton>(R.id.timeline_radio_type_group)
            .clicks()
            .bindThrottling()
            .subscribe { loadGroupList() }

        // The filter bar and toggle are disabled while loading, which prevents starting a new
        // filter mid-request.
        loadingViews.apply {
            add(view.findViewById<RadioGroup>(R.id.timeline_radio_group_filterbar))
            add(view.findViewById<BaseImageView>(R.id.timeline_button_toggle))
        }
    }

    /**
     * Sends one analytics label per filter; HOT_PEOPLE is reported as "Celeb".
     */
    private fun trackFilter(filter: Filter) {
        when (filter) {
            Filter.ILCHON -> application.sendAnalyticsEvent("TimeLineTab", "Ilchon", "")
            Filter.FOLLOWING -> application.sendAnalyticsEvent("TimeLineTab", "Following", "")
            Filter.HOT_PEOPLE -> application.sendAnalyticsEvent("TimeLineTab", "Celeb", "")
            Filter.GROUP -> application.sendAnalyticsEvent("TimeLineTab", "Group", "")
        }
    }

    override fun onResume() {
        super.onResume()

        // order - 1
        showFooterPopup()

        // order - 2
        showTutorial()

        // checkUserChanged is evaluated first, so the stored ids are brought up to date on every
        // resume. refresh clears Flag.needTimelineRefresh.
        if (checkUserChanged() || Flag.needTimelineRefresh) {
            refresh()
        }
    }

    /**
     * Both ids are compared and stored with no early return, so a change in either one alone still
     * updates both fields and reports true.
     */
    private fun checkUserChanged(): Boolean {
        var changed = false

        val userNo = application.userNo
        if (this.userNo != userNo) {
            this.userNo = userNo
            changed = true
        }
        val userTid = application.userTid
        if (this.userTid != userTid) {
            this.userTid = userTid
            changed = true
        }

        return changed
    }

    override fun onDestroy() {
        // Releases the adapter's recommend resources before the base class teardown.
        timelineAdapter.destroyRecommend()
        super.onDestroy()
    }

    private fun loadMore() {
        // Adds to the set without clearing it, so an earlier page request is not cancelled. It
        // reads the cursor left by the previous page.
        disposables.add(loadTimeline())
    }

    fun onEditTimelineData(data: TimeLineEditData) {
        timelineAdapter.editData(data)
    }

    /**
     * The cursor is reset before loadTimeline reads it, so its success clears the adapter and
     * scrolls to the top. clear() disposes of any request still running.
     */
    fun refresh() {
        Flag.needTimelineRefresh = false
        lastItemDate = ""
        disposables.clear()
        disposables.addAll(
            loadRecommend(),
            loadTimeline(),
            loadEvent()
        )
    }

    private fun loadRecommend(): Disposable {
        timber.v("loadRecommend()")
        return bind(
            WeldedexOpen.GetTimelineCommon()
                .fetch()
                .doOnSubscribe { addLoadingFlag(FLAG_RECOMMEND) }
                .doAfterTerminate { removeLoadingFlag(FLAG_RECOMMEND) }
        )
            .subscribe({ result ->
                timber.d("loadRecommend(): onSuccess, resultCode=${result.resultCode}")
                // Only result code 100 counts as success; other codes and missing data leave the
                // footer unchanged.
                if (result.resultCodeInt != 100) return@subscribe
                val data = result.resultData ?: return@subscribe
                // Records when recommendation data was last retrieved, before handing it to the
                // adapter.
                application.chocoSettings.putLong(
                    "KEY_RECOMMENDATION_DATA_RETRIEVAL_TIME",
                    System.currentTimeMillis()
                )
                timelineAdapter.setFooterData(data)
            }, { err ->
                timber.w("loadRecommend(): onFailed, $err")
            })
    }

    private fun loadTimeline(): Disposable {
        timber.v("loadTimeline(): filter=$filter, lastItemDate=$lastItemDate")
        // Snapshots the filter so the request, clearData and previousFilter all use the same value
        // even if the radio bar changes meanwhile.
        val filter = filter

        // One-letter filter code sent with the request.
        val timelineFilter = when (filter) {
            Filter.ILCHON -> "F"
            Filter.FOLLOWING -> "L"
            Filter.HOT_PEOPLE -> "H"
            Filter.GROUP -> "G"
        }
        val filterOptionSet = FilterOptionSet(context)

        // A saved group id list is sent only for GROUP; other filters send an empty string.
        val gidList = if (filter == Filter.GROUP) filterOptionSet.loadGroupListRaw() else ""

        // For example, list mode asks for 20 items and grid mode for 150.
        val contentsCount =
            if (gridMode) CONTENTS_COUNT_IN_GRID
            else CONTENTS_COUNT_IN_LIST

        return bind(
            AllerioOpen.GetListAirelineWeldedex(
                userNo,
                application.userTid,
                userTid,
                "타임라인 ALL",
                lastItemDate,
                "R",
                null,
                null,
                "",
                timelineFilter,
                gidList,
                contentsCount
            )
                .fetch()
                // 1회 재실행 허용
                .retry(1)
                .doOnSubscribe {
                    addLoadingFlag(FLAG_TIMELINE)
                    trackRegister()
                }
                .doAfterTerminate {
                    removeLoadingFlag(FLAG_TIMELINE)
                }
        )
            .subscribe({ result ->
                timber.d("loadTimeline(): onSuccess, resultCode=${result.resultCode}")
                // A non-100 code leaves the list, cursor and previousFilter untouched and, unlike
                // a failure, does not call resetFilter.
                if (result.resultCodeInt != 100) return@subscribe

                // An empty cursor marks a first page: old rows for this filter are cleared and the
                // list jumps to the top.
                if (lastItemDate.isEmpty()) {
                    timelineAdapter.clearData(filter)
                    requireView().findViewById<RecyclerView>(R.id.timeline_list_view).scrollToPosition(0)
                }

                val array = result.resultData?.airelineContentArray
                if (array != null) {
                    // 받아온 갯수가 요청한 갯수 이상이면 더 가져올 수 있다.
                    timelineAdapter.isMoreDataAvailable = array.size >= contentsCount
                    // With 20 requested and 20 returned, more is available and the cursor becomes
                    // the last item's srchBaseString. With 12 returned, paging stops and the
                    // cursor is kept. The array is non-empty whenever last() runs here.
                    if (timelineAdapter.isMoreDataAvailable) lastItemDate = array.last().srchBaseString

                    timelineAdapter.addData(array)
                }
                // Reached only on success, making this filter the fallback for later resets.
                previousFilter = filter
            }, { err ->
                timber.w("loadTimeline(): onFailed, $err")
                // Runs after the one allowed retry has also failed, and rolls the radio bar back
                // to the last filter that loaded.
                resetFilter()
            })
    }

    private fun trackRegister() {
        // The event name is the REGISTER- prefix followed by the string form of a fresh
        // FilterOptionSet.
        val sessionTracking = "REGISTER-" + FilterOptionSet(context)
        application.sendAnalyticsEvent(sessionTracking)
    }

    private fun loadEvent(): Disposable {
        // Returns an already disposed handle instead of requesting, so refresh can still add it to
        // the set.
        if (isEventPopupShowed) return DisposableHelper.DISPOSED
        timber.v("loadEvent()")
        return bind(
            AllerioOpen.GetKeywordEventInfo()
                .fetch()
                .doOnSubscribe { addLoadingFlag(FLAG_EVENT) }
                .doAfterTerminate { removeLoadingFlag(FLAG_EVENT) }
        )
            .subscribe({ result ->
                timber.d("loadEvent(): onSuccess, resultCode=${result.resultCode}")
                if (result.resultCodeInt != 100) return@subscribe
                val event = result.resultData?.eventList ?: return@subscribe

                // These type and target lists are handed to the filter closure, and matching
                // entries are converted with ToLegacyMapper.
                val popupTypes = arrayOf("POPUP", "POPUPF", "POPUPT")
                val displayTargets = arrayOf("ALL", "a")

                val contents = event.asSequence()
                    .filter(TimelineFragmentLoadEventPopupFilterClosure(popupTypes, displayTargets))
                    .map(ToLegacyMapper)
                    .toList()

                // The flag is set only when there is something to show, so an empty result lets
                // later refreshes ask again.
                if (contents.isNotEmpty()) {
                    isEventPopupShowed = true
                    PopupAnnounceActivity.start(activity, contents)
                }
            }, { err ->
                timber.w("loadEvent(): onFailed, $err")
            })
    }

    private fun loadGroupList() {
        // Ignores clicks while a group list request is in flight. This request is not part of
        // disposables, so refresh does not cancel it.
        if (hasLoadingFlag(FLAG_GROUP_LIST)) return
        timber.d("loadGroupList()")
        bind(
            WeldedexOpen.GetGroupList(userTid)
                .fetch()
                .doOnSubscribe { addLoadingFlag(FLAG_GROUP_LIST) }
                .doAfterTerminate { removeLoadingFlag(FLAG_GROUP_LIST) }
        )
            .subscribe({ result ->
                timber.d("loadGroupList(): onSuccess")
                showGroupDialog(result)
            }, { err ->
                timber.w("loadGroupList(): onFailed, $err")
            })
    }

    private fun showGroupDialog(result: GetGroupListResult) {
        // A zero or negative count reverts the radio bar and shows a toast instead of an empty
        // dialog.
        if (result.groupCount <= 0) {
            resetFilter()
            ToastManager.showToast(context, R.string.str_timeline_filter_no_group_received)
            return
        }

        val filterOptionSet = FilterOptionSet(context)
        val groupListSaved = filterOptionSet.loadGroupList()
        val groupList = result.groupList
        val groupListDisplay = groupList.map { group -> group.groupName }.toTypedArray()

        // Pre-checks groups whose gid is in the saved list; with no saved list, every box starts
        // unchecked.
        val checkedItems = groupList.map { group ->
            groupListSaved?.contains(group.gid) ?: false
        }.toBooleanArray()

        CustomDialogBuilder(context).apply {
            setCustomTitle(context.getString(R.string.str_timeline_filter_group_selection))
            setCustomMultiChoiceItems(
                groupListDisplay,
                checkedItems,
                NoOpChoiceListener,
                0
            )
            // Both buttons receive the same checkedItems array that the dialog was built with.
            setCustomPositiveButton(
                R.string.str_common_ok,
                GroupConfirmListener(this, this@TimelineFragment, groupListDisplay, checkedItems, filterOptionSet, result)
            )
            setCustomNegativeButton(
                R.string.str_common_cancel,
                FilterClearListener(
                    this,
                    this@TimelineFragment,
                    groupListDisplay,
                    checkedItems,
                    filterOptionSet,
                    result
                )
            )
            // Dismissing the dialog by cancelling reverts the radio bar to the last loaded filter.
            setOnCancelListener {
                resetFilter()
            }
            show()
        }
    }

    fun onGroupSelect(
        filterOptionSet: FilterOptionSet,
        groups: List<GetGroupListResult.Group>,
        checkedItems: BooleanArray
    ) {
        // Filters groups by index through a closure over checkedItems, then joins the results with
        // commas through a second closure.
        val groupListGids: String =
            groups.asSequence()
                .filterIndexed(TimelineFragmentOnGroupSelectCheckedGroupsClosure(checkedItems))
                .joinToString(separator = ",", transform = TimelineFragmentOnGroupSelectGroupGidClosure)

        // Selecting nothing reverts the filter and shows a card toast rather than saving an empty
        // list.
        if (groupListGids.isEmpty()) {
            resetFilter()
            ToastManager.showCardToast(context, R.string.str_timeline_filter_group_need_selection)
            return
        }
        // loadTimeline builds its own FilterOptionSet and reads the raw group list from it, so the
        // save must happen before refresh.
        filterOptionSet.saveGroupList(groupListGids)
        filterOptionSet.group = true
        refresh()
    }

    fun resetFilter() {
        // check() makes the radio bar emit again. Because filter now equals previousFilter, the
        // handler returns after analytics without refreshing.
        filter = previousFilter
        when (filter) {
            Filter.ILCHON -> requireView().findViewById<RadioGroup>(R.id.timeline_radio_group_filterbar)
                .check(R.id.timeline_radio_type_ilchon)
            Filter.FOLLOWING -> requireView().findViewById<RadioGroup>(R.id.timeline_radio_group_filterbar)
                .check(R.id.timeline_radio_type_following)
            Filter.HOT_PEOPLE -> requireView().findViewById<RadioGroup>(R.id.timeline_radio_group_filterbar)
                .check(R.id.timeline_radio_type_hot_people)
            Filter.GROUP -> requireView().findViewById<RadioGroup>(R.id.timeline_radio_group_filterbar)
                .check(R.id.timeline_radio_type_group)
        }
    }

    private fun showFooterPopup() {
        // Skips the request when detached, finishing or not logged in.
        val activity = activity ?: return
        if (activity.isFinishing) return
        if (!application.isWeldedexLogedIn) return
        timber.v("showFooterPopup()")
        bind(WeldedexOpen.GetConfig().fetch())
            .subscribe({ result ->
                timber.d("showFooterPopup(): onSuccess")
                // 등록된 전화번호가 없을 때만 팝업 표시
                if (!result.config?.phoneNo.isNullOrBlank()) return@subscribe
                timelineAdapter.showFooterPopup()
            }, { err ->
                timber.w("showFooterPopup(): onFailed, $err")
            })
    }

    private fun showTutorial() {
        // Any earlier tutorial dialog is removed in the same transaction that may add the new one.
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        timber.d("showTutorial()")
        val fragment = fragmentManager.findFragmentByTag(TAG_TUTORIAL)
        if (fragment != null) {
            fragmentTransaction.remove(fragment)
        }

        fragmentTransaction.addToBackStack(null)

        // The shown flag is stored per user number, so each user sees the tutorial once.
        val prefKey = "TUTORIAL_BOTTOM_MENU_PLUS_" + application.userNo
        val mPrefTutorial = PreferenceUtil.getInstance(activity)

        if (!mPrefTutorial.getBoolean(prefKey, false)) {
            val bundle = Bundle()
            bundle.putInt("tutorialLayout", R.layout.tutorial_timeline_moa)
            bundle.putString("tutorialPrefKey", "TUTORIAL_BOTTOM_MENU_PLUS")
            bundle.putBoolean("tutorialNeedLogin", true)

            val dialog = TutorialCommonDialogFragment.newInstance(bundle)
            // show() adds the dialog and commits the transaction, including the removal above.
            dialog.show(fragmentTransaction, TAG_TUTORIAL)
        } else {
            // When the tutorial has already been seen, only the removal of an earlier dialog is
            // committed.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun isLoading(): Boolean {
        // True if any bit is set.
        return loadingFlags != 0
    }

    private fun hasLoadingFlag(flag: Int): Boolean {
        // Infix `and` binds tighter than !=, so this is true when any bit of flag is set. That
        // lets a multi-bit mask such as FLAG_TIMELINE.inv() work.
        return loadingFlags and flag != 0
    }

    private fun addLoadingFlag(flag: Int) {
        loadingFlags = loadingFlags or flag
        updateLoadingState()
    }

    private fun removeLoadingFlag(flag: Int) {
        // Clears only the given bit, leaving other requests' bits intact.
        loadingFlags = loadingFlags and flag.inv()
        updateLoadingState()
    }

    /**
     * The spinner shows for any non-timeline request. For example, flags 0x11 (recommend and
     * timeline) masked with ~0x10 gives 0x01, so it spins, while 0x10 alone gives 0. requireView
     * throws when there is no view, so the catch lets the adapter and view updates below still
     * run.
     */
    private fun updateLoadingState() {
        try {
            // 타임라인 외의 로딩이 있을 때 새로고침 표시
            requireView().findViewById<SwipeRefreshLayout>(R.id.list_refresh).isRefreshing =
                hasLoadingFlag(FLAG_TIMELINE.inv())
        } catch (ex: Exception) {
            timber.w(ex)
        }

        // The timeline bit alone drives the adapter's paging-load state.
        timelineAdapter.isMoreDataLoading = hasLoadingFlag(FLAG_TIMELINE)

        loadingViews.forEach {
            // Applied on every flag change, so the views are re-enabled as soon as the last
            // request ends.
            it.isEnabled = !isLoading()
        }
    }
}
