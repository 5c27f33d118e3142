/*
 * Renders the description row of a detail list, showing tags, a date, a visibility label and a
 * folder path, and hides the source, writer and sympathy views. The constructor inflates the
 * layout, then init attaches the tag adapter and prepares the three labels once. After that,
 * onDataBind fills them from an AireDetailItem.AireDescription. When the content callback holds a
 * folder, tapping the folder label opens FolderMovieActivity with the owner's and the folder's
 * details.
 */
package com.weldedex.minihompy9.ui.detail.aire.vh

import android.content.Context
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.allerio.apps.popcorn.ui.hompy.mov.FolderMovieActivity
import com.allerio.apps.popcorn.utils.TimeUtils
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.setSpannable
import com.weldedex.minihompy9.ui.detail.aire.AireDetailAdapter
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem
import com.weldedex.minihompy9.ui.detail.common.DetailTagAdapter
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

class DetailAireDescriptionViewHolder private constructor(
    view: View,
    private val contentCallback: AireDetailAdapter.ContentCallback
) : BaseRecyclerViewHolder(view) {
    /**
     * The callback's goToPostList is empty, so tapping a tag in this row does nothing.
     */
    private var tagAdapter: DetailTagAdapter = DetailTagAdapter(
        object : DetailTagAdapter.Callback {
            override fun goToPostList(context: Context, tag: String) {}
        }
    )

    constructor(parent: ViewGroup, callback: AireDetailAdapter.ContentCallback) : this(
        parent.inflate(R.layout.detail_description_item, false),
        callback)
    init {
        itemView.findViewById<RecyclerView>(R.id.detail_description_tag_list).adapter = tagAdapter
        itemView.findViewById<RecyclerView>(R.id.detail_description_tag_list).apply {
            // Nested scrolling is turned off so the tag list moves with the outer list instead of
            // scrolling on its own.
            isNestedScrollingEnabled = false
        }
        //날짜 -> 공개범위 -> 폴더명
        listOf<TextView>(
            itemView.findViewById(R.id.detail_description_date),
            itemView.findViewById(R.id.detail_description_auth),
            itemView.findViewById(R.id.detail_description_folder))
            .forEach {
                // The text read here is whatever the layout set before binding, and it becomes the
                // fixed prefix of each label.
                val text = it.text
                it.setSpannable {
                    SpannableString("$text $it").apply {
                        // The grey span runs from the prefix length to the end, so only the
                        // appended part is coloured. For example, a 4-character prefix leaves
                        // indices 0–3 in the default colour and greys index 4 onward, including
                        // the joining space.
                        setSpan(
                            ForegroundColorSpan(0xFF848484.toInt()), text.length, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
    }

    override fun onDataBind(data: Any?) {
        // Any other item type is ignored, and the views keep their previous content.
        if (data !is AireDetailItem.AireDescription) return
        tagAdapter.setData(data.tagList)
        with(itemView.findViewById<TextView>(R.id.detail_description_date)) {
            text = TimeUtils.getDetailDate(context, data.date)
        }
        with(itemView.findViewById<TextView>(R.id.detail_description_auth)) {
            // Only 1 and 4 have their own labels; every other value, 0 included, shows the private
            // label.
            text = when(data.auth) {
                1 -> context.getString(R.string.str_live_share_ilchon)
                4 -> context.getString(R.string.str_live_share_public)
                else -> context.getString(R.string.str_live_share_private)
            }
        }
        val aire = context.getString(R.string.folder_allerio_name_lable)
        val second = context.getString(R.string.folder_allerio_second_video_lable)
        val folder = contentCallback.folder?.name ?: context.getString(R.string.str_detail_info_no_folder)
        with(itemView.findViewById<TextView>(R.id.detail_description_folder)) {
            // Only the owner sees the third segment. Other viewers get two segments, even when a
            // folder exists.
            text = when (data.sessionUserNo == data.ownerUserNo) {
                true -> "$aire > $second > $folder"
                false -> "$aire > $second"
            }
            // The click handler is attached only when a folder is present; without one, the label
            // shows text but opens nothing.
            contentCallback.folder?.let { folder ->
                RxView.clicks(this).map(VoidToUnit).bindThrottling().subscribe {
                    // Upload types "2" and "3" map to 1, and every other value, null included,
                    // maps to 0.
                    val videoType: Int = when (data.uploadType) {
                        "2",
                        "3" -> {
                            1
                        }
                        else -> {
                            0
                        }
                    }
                    // The map's values may be null, because each comes straight from the item or
                    // the folder.
                    val map = hashMapOf<String, String?>(
                        Pair("userNo", data.ownerUserNo),
                        Pair("thumnailUrl", data.ownerThumb),
                        Pair("nickName", data.ownerNick),
                        Pair("KEY_WIDGETSEQ", folder.id),
                        Pair("KEY_FOLDER_NAME", folder.name),
                        Pair("VIDEO_TYPE", videoType.toString())
                    )
                    FolderMovieActivity.start2(context, map, data.ownerUserNo)
                }
            }
        }
        with(itemView.findViewById<TextView>(R.id.detail_description_source)) {
            // The source, writer and sympathy views are hidden on every bind, whatever the data.
            gone()
        }
        with(itemView.findViewById<TextView>(R.id.detail_description_writer)) {
            gone()
        }
        with(itemView.findViewById<Group>(R.id.detail_description_sympathy_group)) {
            gone()
        }
    }
}
