/*
 * Binds a DetailPostItem.Description into one recycler row that shows its tags, dates, read
 * permission, folder, source, writer and a sympathy link. The init block runs once per holder: it
 * creates the tag adapter and gives each labelled text view a spannable factory. onDataBind runs
 * for each item and replaces tagCallback, so taps in the tag adapter always reach the item bound
 * most recently. Folder, source and sympathy taps go through throttled click streams that open
 * other activities.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.content.Context
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.detail.DetailPostAdapter
import com.weldedex.minihompy9.ui.detail.DetailTagAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.weldedex.minihompy9.ui.search.SearchByTagActivity
import com.weldedex.minihompy9.ui.search.SearchFolderDateActivity
import com.jakewharton.rxbinding2.view.clicks
import java.util.Date

class DetailPostDescriptionViewHolder private constructor(
    itemView: View,
    private val contentCallback: DetailPostAdapter.ContentCallback
) : BaseRecyclerViewHolder(itemView) {

    private val tagAdapter: DetailTagAdapter
    /**
     * Stays null until the first bind, so tag taps before then do nothing; each bind replaces it
     * with a lambda that captures that item's ownerTid.
     */
    private var tagCallback: ((Context, String) -> Unit)? = null

    constructor(parent: ViewGroup, callback: DetailPostAdapter.ContentCallback) : this(parent.inflate(R.layout.detail_description_item, false), callback)

    init {
        val tagList = containerView.findViewById<RecyclerView>(R.id.detail_description_item_tag_list)
        // The adapter is built only once, so its callback goes through tagCallback rather than
        // capturing item data directly.
        tagAdapter = DetailTagAdapter(object : DetailTagAdapter.Callback {
            override fun onPostListOpen(context: Context, tag: String) {
                tagCallback?.invoke(context, tag)
            }
        })
        tagList.adapter = tagAdapter
        // Keeps the tag list from scrolling on its own inside the outer scrolling list.
        tagList.isNestedScrollingEnabled = false

        // Each view is paired with the label resource its factory will put in front of the text.
        val labels = listOf(
            containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_date) to R.string.str_detail_label_date,
            containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_auth) to R.string.str_detail_label_auth,
            containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_folder) to R.string.str_detail_label_folder,
            containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_source) to R.string.str_detail_origin_label,
            containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_writer) to R.string.detail_writer
        )
        for ((view, labelRes) in labels) {
            val label = context.getString(labelRes)
            // Prefixes every text set on the view with its grey label
            view.setSpannableFactory(object : Spannable.Factory() {
                // The colour span starts after the label and its trailing space and covers only
                // the source text. With the label "Date", the builder holds "Date " (length 5), so
                // the span runs from 5 to the end of the appended text.
                override fun newSpannable(source: CharSequence?): Spannable {
                    val s = SpannableStringBuilder()
                    s.append("$label ")
                    val fcs = ForegroundColorSpan(0xFF848484.toInt())
                    val spanStartAt = s.length
                    s.append(source)
                    s.setSpan(fcs, spanStartAt, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    return SpannableString(s)
                }
            })
        }
    }

    override fun onDataBind(data: Any?) {
        // Any other item type leaves the row as it was last bound.
        if (data !is DetailPostItem.Description) {
            return
        }

        tagAdapter.setData(data.tagList)
        tagCallback = { context, tag -> SearchByTagActivity.start(context, data.ownerTid, tag) }

        val date = C.UX.DATE_FORMAT_FULL.format(Date(data.publishedDate))
        val created = C.UX.DATE_FORMAT_FULL.format(Date(data.createdDate))
        // A viewer who is not the owner sees only the published date. The owner sees the creation
        // date in parentheses only when it differs. Both dates are compared as formatted strings,
        // so timestamps that differ by less than the format shows count as equal.
        containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_date).text = when {
            data.sessionTid != data.ownerTid -> date
            date == created -> date
            else -> "$date($created ${context.getString(R.string.detail_description_date)})"
        }

        containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_auth).text =
            when (data.readAuth) {
                1 -> context.getString(R.string.str_live_share_ilchon)
                4 -> context.getString(R.string.str_live_share_public)
                else -> context.getString(R.string.str_live_share_private)
            }

        containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_folder).apply {
            // An empty or whitespace-only folderPath hides the row.
            visibility = if (!data.folderPath.isBlank()) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                text = data.folderPath
                // The folder click is set up only when the callback supplies a folder, and it
                // passes that folder's id to the folder search.
                contentCallback.folder?.let { folder ->
                    clicks().bindThrottling()
                        .subscribe { context.startActivity(SearchFolderDateActivity.makeIntent(context, data.ownerTid, data.ownerUserNo, folder.folder.id)) }
                }
            }
        }

        containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_source).apply {
            // Only these source types show the row; for any other type the source is hidden.
            visibility = if (data.sourceType in listOf(1, 2, 44, 45, 100, 121)) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                text = data.sourceTitle
                clicks().bindThrottling()
                    .subscribe {
                        when (data.sourceType) {
                            // Types 2 and 45 open sourceLink in a web view. The other listed types
                            // (1, 44, 100, 121) open it as a hompy.
                            2, 45 -> NavigationUtil.startWebView(context, data.sourceLink, true, context.getString(R.string.weldedex_club), -1)
                            else -> HompyActivityKT.start(context, data.sourceLink)
                        }
                    }
            }
        }

        containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_writer).apply {
            // Shown only when the post's creator differs from its owner.
            visibility = if (data.ownerTid != data.creatorTid) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                text = data.creatorNick
            }
        }

        containerView.findViewById<Group>(R.id.detail_description_item_sympathy_group).apply {
            // The whole group is hidden or shown together. A tap on its text opens the sympathy
            // list for this post.
            visibility = if (data.enableSympathy) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                containerView.findViewById<AppCompatTextView>(R.id.detail_description_item_sympathy_text).clicks().bindThrottling()
                    .subscribe {
                        NavigationUtil.goToSympathyList(context, data.ownerTid, data.postId, data.postData, 0)
                    }
            }
        }
    }

}
