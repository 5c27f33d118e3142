/*
 * Builds the footer row of the timeline list: a pager of today-history notices with left and right
 * arrows, two recommended-video slots, six celeb slots, a "no more items" marker and a
 * phone-registration popup. The init block finds the views once and wires the clicks. onDataBind
 * clears the sections, and applyState (reached from onDataBind or an event-0 payload) stores the
 * filter and passes the footer data to bindData2. bindData2 saves that data in the shared `data`
 * field and then redraws each section from it.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.join.PhoneAuthenticationActivity
import com.allerio.apps.popcorn.ui.timeline.TimeLineListTodayHistoryPagerAdapter
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.lib.util.DateUtil
import com.weldedex.lib.util.PreferenceUtil
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.weldedex.vo.TimelineCommonNotiItem
import com.weldedex.minihompy9.remote.weldedex.vo.TimelineCommonResult
import com.weldedex.minihompy9.ui.common.loadNoRound
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.extensions.LayoutContainer

import timber.log.Timber

/**
 * The constructor is private, so instances are created through the secondary constructor, which
 * inflates the footer layout without attaching it to the parent.
 */
class TimelineFooterViewHolder private constructor(
        itemView: View,
        private val callback: TimelineAdapter.ContentCallback
) : TimelineViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: TimelineAdapter.ContentCallback) :
            this(parent.inflate(R.layout.timeline_footer_layout, false), callback)

    /**
     * Caches the views of one recommended-video slot so they are looked up only once.
     */
    private class RecommendItemHolder(override val containerView: ViewGroup) : LayoutContainer {
        val containerLayout: RelativeLayout = containerView.findViewById(R.id.recommendVideoThumbContainer)
        val thumb: BaseImageView = containerView.findViewById(R.id.recommendVideoThumb)
        val uploadType: BaseImageView = containerView.findViewById(R.id.recommendUploadType)
    }

    private class CelebItemHolder(override val containerView: ViewGroup) : LayoutContainer {
        val thumbnail: BaseImageView = containerView.findViewById(R.id.celeb_thumbnail)
        val nameView: TextView = containerView.findViewById(R.id.celeb_name)
    }

    private val historyAdapter: TimeLineListTodayHistoryPagerAdapter
    private val recommendItems: List<RecommendItemHolder>
    private val celebItems: List<CelebItemHolder>
    /**
     * Footer data last passed to bindData2; every update method reads it, and it is null until a
     * State brings footerData.
     */
    private var data: TimelineCommonResult.Data? = null

    /**
     * Taken from the latest State in applyState; internal, so other code in the module can read
     * it.
     */
    internal var timelineFilter: TimelineFragment.Filter? = null

    init {
        val context = this.context
        // Each tapped view must carry a TimelineCommonNotiItem under the R.integer.tag_common tag;
        // a view without one does nothing.
        val listener = View.OnClickListener { v ->
            val item = v.getTag(R.integer.tag_common) as? TimelineCommonNotiItem
            if (item != null) {
                // "H" items open the today-history screen, others open the owner's hompy
                if (item.type == "H")
                    // Dots are stripped from the item's date string before it is passed on.
                    NavigationUtil.goToTodayHistory(this.context, ChocoApplication.getInstance().userTid, item.date.replace(".", ""))
                else
                    HompyActivityKT.start(this.context, item.homdId)
            }
        }
        historyAdapter = TimeLineListTodayHistoryPagerAdapter(context, listener)

        val historyPager = itemView.findViewById<ViewPager>(R.id.pager)
        with(historyPager) {
            // Turning off clipToPadding lets content draw into the pager's padding, so the edges
            // of neighbouring pages can show.
            clipToPadding = false
            adapter = historyAdapter

            // Every page change re-runs updateArrows so each arrow's enabled state matches the new
            // position.
            RxViewPager.pageSelections(this)
                    .bindThrottling().subscribe {
                        updateArrows()
                    }
        }

        itemView.findViewById<BaseImageView>(R.id.event_btn_left)
                .clicks().bindThrottling().subscribe {
                    val position = historyPager.currentItem
                    // Clamps at the first page; the left arrow never moves below index 0.
                    if (position > 0)
                        historyPager.currentItem = position - 1
                }

        itemView.findViewById<BaseImageView>(R.id.event_btn_right)
                .clicks().bindThrottling().subscribe(TimelineFooterViewHolderNextPageClosure(historyPager))

        itemView.findViewById<TextView>(R.id.goto_myhome).clicks().bindThrottling().subscribe { callback.gotoMyHompy() }

        val recommendItem1 = itemView.findViewById<ViewGroup>(R.id.recommendVideoThumbContainer1)
        val recommendItem2 = itemView.findViewById<ViewGroup>(R.id.recommendVideoThumbContainer2)

        // Exactly two recommend slots exist, so recommendations after the second are never shown.
        recommendItems = listOf(
                RecommendItemHolder(recommendItem1),
                RecommendItemHolder(recommendItem2)
        )

        val celeb1 = itemView.findViewById<ViewGroup>(R.id.celebItem1)
        val celeb2 = itemView.findViewById<ViewGroup>(R.id.celebItem2)
        val celeb3 = itemView.findViewById<ViewGroup>(R.id.celebItem3)
        val celeb4 = itemView.findViewById<ViewGroup>(R.id.celebItem4)
        val celeb5 = itemView.findViewById<ViewGroup>(R.id.celebItem5)
        val celeb6 = itemView.findViewById<ViewGroup>(R.id.celebItem6)

        // Six fixed celeb slots; celebs after the sixth are ignored.
        celebItems = listOf(
                CelebItemHolder(celeb1),
                CelebItemHolder(celeb2),
                CelebItemHolder(celeb3),
                CelebItemHolder(celeb4),
                CelebItemHolder(celeb5),
                CelebItemHolder(celeb6)
        )
    }

    override fun onDataBind(data: Any?) {
        // Tapping the link records today as closed, hides the popup and starts phone
        // authentication with request code 101. The cast means the context must be an Activity.
        itemView.findViewById<TextView>(R.id.txt_register_phone_content)
                .clicks().bindThrottling()
                .subscribe {
                    saveClosedToday()
                    itemView.findViewById<FrameLayout>(R.id.popup_register_phone).gone()
                    PhoneAuthenticationActivity.startActivityForResult(context as Activity, 101)
                }

        itemView.findViewById<Button>(R.id.btn_register_phone_dialog_close)
                .clicks().bindThrottling()
                .subscribe {
                    saveClosedToday()
                    itemView.findViewById<FrameLayout>(R.id.popup_register_phone).gone()
                }

        // Clears every section first, so if the bound data is not a State the sections stay hidden
        // or empty.
        bindData2(null)

        (data as? TimelineAdapter.State)?.let {
            applyState(it)
        }
    }

    override fun onPayload(payload: TimelinePayload) {
        // Only event 0 is handled; payloads with any other event are ignored.
        when (payload.event) {
            0 -> {
                (payload.data as? TimelineAdapter.State)?.let { applyState(it) }
            }
        }
    }

    /**
     * Shows the registration popup unless it was already closed today; it never hides it.
     */
    private fun disposeMaybe() {
        if (!isClosedToday()) {
            itemView.findViewById<FrameLayout>(R.id.popup_register_phone).visible()
        }
    }

    private fun saveClosedToday() {
        // Saves today's date as yyyyMMdd; isClosedToday compares strings for equality, so the
        // saved value stops matching once the date changes.
        PreferenceUtil.getInstance(context).putString("PHONE_REGISTER_POPUP_TODAY_CLOSE", DateUtil.getToday("yyyyMMdd"))
    }

    // The phone registration popup stays hidden for the rest of the day once closed
    private fun isClosedToday(): Boolean {
        val preferenceUtil = PreferenceUtil.getInstance(context)
        val today = DateUtil.getToday("yyyyMMdd")
        return today == preferenceUtil.getString("PHONE_REGISTER_POPUP_TODAY_CLOSE")
    }

    private fun bindData2(data: TimelineCommonResult.Data?) {
        // The field must be assigned before the updates below, because each of them reads it.
        this.data = data
        updateArrows()
        updateRecommendItems()
        updateCelebItems()
        updateTodayHistory()
    }

    private fun updateArrows() {
        // Example: with 3 notices and the pager on page 0, left is disabled and right enabled. On
        // page 2, right is disabled because 2 < 2 is false.
        val count = data?.notiList?.size ?: 0
        with(itemView) {
            val btnLeft = findViewById<BaseImageView>(R.id.event_btn_left)
            val btnRight = findViewById<BaseImageView>(R.id.event_btn_right)

            // With zero or one notice there is nothing to page through, so both arrows are hidden.
            if (count <= 1) {
                btnLeft.gone()
                btnRight.gone()
            } else {
                btnLeft.visible()
                btnRight.visible()
                val pager = findViewById<ViewPager>(R.id.pager)
                val position = pager.currentItem
                btnLeft.isEnabled = position > 0
                btnRight.isEnabled = position < count - 1
            }
        }
    }

    private fun updateRecommendItems() {
        val list = data?.recommandItemList
        // A null list hides the whole section. An empty list keeps the section visible but hides
        // both slots.
        if (list == null) {
            itemView.findViewById<LinearLayout>(R.id.recommendVideoSection).gone()
            return
        }
        itemView.findViewById<LinearLayout>(R.id.recommendVideoSection).visible()

        recommendItems.forEachIndexed { index, item ->
            val recommend = list.getOrNull(index)
            if (recommend == null) {
                item.containerLayout.gone()
                item.containerView.setOnClickListener(null)
            } else {
                item.containerLayout.visible()
                // Every shown slot gets the same upload-type icon, whatever the item is.
                item.uploadType.setImageResource(R.drawable.tl_ico_live)
                val thumbUrl = ThumbnailUtil.getMediaThumbnailByThumbnailServer(
                        recommend.recommendVideoThumbUrl, ThumbnailUtil.MediaThumbnailType._skip)
                item.thumb.loadNoRound(thumbUrl)
                // contentNo must parse as an Int; if it is null or non-numeric, the slot is shown
                // but does nothing when tapped.
                val contentId = recommend.contentNo?.toIntOrNull()
                if (contentId != null) {
                    // The detail listener gets the parsed id, this holder and the full
                    // recommendation list.
                    item.containerView.clicks().bindThrottling().subscribe(AireDetailListener(contentId, this, list))
                } else {
                    item.containerView.setOnClickListener(null)
                    Timber.w("contentNo == null")
                }
            }
        }
    }

    private fun updateCelebItems() {
        val list = data?.celebList
        // Like the recommend section, a null list hides the whole celeb section.
        if (list == null) {
            Timber.v("updateCelebs(): list == null")
            itemView.findViewById<LinearLayout>(R.id.celebSection).gone()
            return
        }

        Timber.v("updateCelebs(): size=${list.size}")
        itemView.findViewById<LinearLayout>(R.id.celebSection).visible()

        celebItems.forEachIndexed { index, item ->
            val celeb = list.getOrNull(index)
            if (celeb == null) {
                // Unlike recommend slots, empty celeb slots stay visible with a placeholder name.
                // Their thumbnail is not reloaded, so it keeps whatever image it last showed.
                item.nameView.text = "----"
                item.containerView.setOnClickListener(null)
            } else {
                item.nameView.text = celeb.celebNickName
                val url = ThumbnailUtil.getProfileImgUrl(celeb.celebProfileThumbUrl)
                item.thumbnail.loadProfileImage(url, R.drawable.p_thumbnail_30)
                // The click listener gets the celeb, this holder and the full celeb list.
                item.containerView.clicks().bindThrottling().subscribe(CelebClickListener(celeb, this, list))
            }
        }
    }

    private fun updateTodayHistory() {
        // takeIf treats an empty list like null: the adapter receives null and the section is
        // hidden.
        val items = data?.notiList?.takeIf { it.isNotEmpty() }
        // Notices are converted with toLegacy because the pager adapter takes the legacy item
        // form.
        historyAdapter.setItemsLegacy(items?.map { it.toLegacy() })
        itemView.findViewById<LinearLayout>(R.id.todayHistorySection).visibility = if (items != null) View.VISIBLE else View.GONE
    }

    private fun applyState(state: TimelineAdapter.State) {
        with(itemView.findViewById<LinearLayout>(R.id.no_more_timeline)) {
            // The "no more timeline" marker is shown only when the state reports no further items
            // to load.
            val visible = !state.itemMore
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        // The popup is only considered when the state asks for it, and even then disposeMaybe
        // respects today's close.
        if (state.showPopup) {
            disposeMaybe()
        }
        // The filter is stored before the rebind, so it is already current when the sections
        // redraw.
        timelineFilter = state.filter
        bindData2(state.footerData)
    }
}
