/*
 * Binds the description row of a post detail list: tags, date, visibility and folder path. Source,
 * writer and sympathy-count views are always hidden. The init block wires the nested tag adapter
 * and gives the date, visibility and folder labels a factory that puts a fixed label before the
 * value and greys the value. onDataBind then fills those views from a DetailAireItem.Description.
 * The folder name and folder-search target come from the callback's folder, not from the item.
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
import com.allerio.apps.popcorn.utils.TimeUtils
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.detail.DetailAireAdapter
import com.weldedex.minihompy9.ui.detail.DetailTagAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem
import com.weldedex.minihompy9.ui.search.SearchFolderDateActivity
import com.jakewharton.rxbinding2.view.clicks

class DetailAireDescriptionViewHolder private constructor(
        itemView: View,
        /**
         * 콜백
         */
        private val contentCallback: DetailAireAdapter.ContentCallback)
    : BaseRecyclerViewHolder(itemView) {

    /**
     * 태그 목록 어댑터
     */
    private val tagAdapter: DetailTagAdapter = DetailTagAdapter(object : DetailTagAdapter.Callback {

        override fun onPostListOpen(context: Context, tag: String) {
        }
    })

    /**
     * 생성자
     */
    constructor(parent: ViewGroup, callback: DetailAireAdapter.ContentCallback)
            : this(parent.inflate(R.layout.detail_description_item, false), callback)

    init {
        // 태그 리스트
        itemView.findViewById<RecyclerView>(R.id.detail_description_item_tag_list)
                .apply {
                    // Nested scrolling is turned off so the tag list scrolls together with the
                    // outer detail list.
                    adapter = tagAdapter
                    isNestedScrollingEnabled = false
                }

        // Each pair maps a text view to its label string resource; the label is read once here and
        // reused by that view's factory.
        listOf(Pair(R.id.detail_description_item_date, R.string.str_detail_label_date),
                Pair(R.id.detail_description_item_auth, R.string.str_detail_label_auth),
                Pair(R.id.detail_description_item_folder, R.string.str_detail_label_folder)).forEach {
            val view = itemView.findViewById<AppCompatTextView>(it.first)
            val resource = context.getString(it.second)
            view.setSpannableFactory(object : Spannable.Factory() {
                override fun newSpannable(source: CharSequence?): Spannable {
                    val builder = SpannableStringBuilder()
                    builder.append(resource)
                    val color = ForegroundColorSpan(0xFF848484.toInt())
                    // The grey span starts right after the label. With a 2-character label and
                    // value "abc", the text is the label plus " abc", and offsets 2 to 6 are grey,
                    // including the space.
                    val offset = builder.length
                    builder.append(" $source")
                    builder.setSpan(color, offset, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    return SpannableString(builder)
                }
            })
        }
    }

    override fun onDataBind(data: Any?) {
        // Any data that is not a Description leaves the views unchanged.
        val collectData = data as? DetailAireItem.Description ?: return


        // 태그
        tagAdapter.setData(collectData.tags)

        // 날짜
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_item_date)
                .apply {
                    text = TimeUtils.getDetailDate(context, collectData.date)
                }

        // 권한
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_item_auth)
                .apply {
                    // Code 1 shows the ilchon string and 4 the public string. Any other value,
                    // such as 0 or 2, shows the private string.
                    text = when (collectData.readAuth) {
                        1 -> context.getString(R.string.str_live_share_ilchon)
                        4 -> context.getString(R.string.str_live_share_public)
                        else -> context.getString(R.string.str_live_share_private)
                    }
                }

        // 출처
        gone(itemView.findViewById<AppCompatTextView>(R.id.detail_description_item_source))

        // 작성자
        gone(itemView.findViewById<AppCompatTextView>(R.id.detail_description_item_writer))

        // 폴더
        val ONSTAR = context.getString(R.string.folder_allerio_name_lable)
        val ALL = context.getString(R.string.folder_allerio_second_video_lable)
        // When the callback has no folder, the no-folder string is used as the last path segment.
        val NAME = contentCallback.folder?.name
                ?: context.getString(R.string.str_detail_info_no_folder)
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_item_folder)
                .apply {
                    // Only a viewer whose session user number equals the owner's sees the folder
                    // name. Other viewers see only the first two path segments.
                    text = if (collectData.sessionUserNo == collectData.ownerUserNo) {
                        "$ONSTAR > $ALL > $NAME"
                    } else {
                        "$ONSTAR > $ALL"
                    }
                }

        // 공감 수
        gone(itemView.findViewById<Group>(R.id.detail_description_item_sympathy_group))

        // 폴더 검색
        contentCallback.folder?.let { folder ->
            itemView.findViewById<AppCompatTextView>(R.id.detail_description_item_folder)
                    .clicks()
                    .bindThrottling()
                    .subscribe {
                        // The folder search opens only when the callback has a folder. Its id is
                        // parsed with toLongOrNull, so a non-numeric id is passed as null.
                        context.startActivity(
                                SearchFolderDateActivity.makeIntent(
                                        context,
                                        collectData.ownerTid,
                                        collectData.ownerUserNo,
                                        folder.id.toLongOrNull()
                                )
                        )
                    }
        }
    }
}
