/*
 * Binds the description block of a post detail list: tags, dates, visibility level, folder,
 * source, writer and sympathy link. The constructor sets up the tag list and gives five labels a
 * span builder that appends values after their layout text. onDataBind reads a
 * PostDetailItem.PostDescription and shows, hides or fills each view from it. Click handlers are
 * wrapped by the base class's bindThrottling and open other screens through NavigationUtil or
 * HompyActivity.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.content.Context
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.setSpannable
import com.weldedex.minihompy9.ui.detail.common.DetailTagAdapter
import com.weldedex.minihompy9.ui.detail.post.PostDetailAdapter
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.common.util.NavigationUtil
import com.jakewharton.rxbinding2.view.clicks
import java.util.Date

class DetailPostDescriptionViewHolder private constructor(itemView: View,
                                                          private val contentCallback: PostDetailAdapter.ContentCallback
) : BaseRecyclerViewHolder(itemView) {

  /**
   * Replaced on every bind so the adapter callback, created only once, navigates with the current
   * item's owner; while null, tag clicks do nothing.
   */
  private var tagCallback: ((Context, String) -> Unit)? = null

  private val tagAdapter = DetailTagAdapter(object : DetailTagAdapter.Callback {
    override fun goToPostList(context: Context, tag: String) {
      tagCallback?.invoke(context, tag)
    }
  })

  init {
    itemView.findViewById<RecyclerView>(R.id.detail_description_tag_list).run {
      adapter = tagAdapter
    }

    itemView.findViewById<RecyclerView>(R.id.detail_description_tag_list).run {
      isNestedScrollingEnabled = false
    }


    // Each label keeps its layout text as a prefix, and the builder colours only what follows it.
    // With prefix "Date" and value "X" the result is "Date X", and the span runs from index 4 to
    // the end, so it covers " X".
    listOf(
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_date),
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_auth),
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_folder),
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_source),
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_writer)
    ).forEach {
      val original = it.text
      it.setSpannable { charSequence ->
        SpannableString("$original $charSequence").apply {
          setSpan(ForegroundColorSpan(0xFF848484.toInt()), original.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
      }
    }

  }

  /**
   * Builds the item view from detail_description_item inside the parent, then runs the private
   * constructor with it.
   */
  constructor(parent: ViewGroup, callback: PostDetailAdapter.ContentCallback)
      : this(parent.inflate(R.layout.detail_description_item, false), callback)

  override fun onDataBind(data: Any?) {
    // Other item types return early, so views keep whatever the previous bind put in them.
    if (data !is PostDetailItem.PostDescription) {
      return
    }

    tagAdapter.setData(data.tagList)
    tagCallback = { context, tag ->
      val thumbnailUrl = TerminalInfo.DataUtil.getProfileThumbImageUrl(data.ownerThumb)
      NavigationUtil.goPostListByTag(context, data.ownerTid, thumbnailUrl, tag, data.ownerNick)
    }
    // Both timestamps are read as epoch milliseconds and formatted with the same pattern, so the
    // comparison below is on formatted text.
    val posting = C.UX.DATE_FORMAT_FULL.format(Date(data.publishedDate))
    val editing = C.UX.DATE_FORMAT_FULL.format(Date(data.createdDate))

    // Viewers who are not the owner see only the posting date. The owner also sees the created
    // date plus a suffix string in parentheses, but only when the two formatted strings differ.
    itemView.findViewById<AppCompatTextView>(R.id.detail_description_date).run {
      text =
          if (data.sessionTid != data.ownerTid) posting
          else {
            if (posting == editing) posting
            else "$posting($editing ${this@DetailPostDescriptionViewHolder.context.getString(R.string.detail_description_date)})"
          }
    }


    itemView.findViewById<AppCompatTextView>(R.id.detail_description_auth).run {
      // 1: ilchon only, 4: public, anything else: private
      text =
          when (data.auth) {
            1 -> this@DetailPostDescriptionViewHolder.context.getString(R.string.str_live_share_ilchon)
            4 -> this@DetailPostDescriptionViewHolder.context.getString(R.string.str_live_share_public)
            else -> this@DetailPostDescriptionViewHolder.context.getString(R.string.str_live_share_private)
          }
    }

    itemView.findViewById<AppCompatTextView>(R.id.detail_description_folder).run {
      if (data.folderPath.isNotBlank()) {
        visibility = View.VISIBLE
        text = data.folderPath
        // The label shows the folder path even when contentCallback.folder is null; in that case
        // no click handler is attached.
        contentCallback.folder?.let { folder ->
          val folderThumbnailUrl = TerminalInfo.DataUtil.getProfileThumbImageUrl(data.ownerThumb)
          bindThrottling(clicks())
              .subscribe {
                NavigationUtil.goPostList(context, data.ownerTid, folderThumbnailUrl, folder.id, folder.name, folder.platform, folder.category, data.ownerNick)
              }
        }
      } else {
        visibility = View.GONE
      }
    }

    itemView.findViewById<AppCompatTextView>(R.id.detail_description_source).run {
      // Only these source type values show the source label; every other value hides it.
      if (when (data.sourceType) {
            1, 2, 44, 45, 100, 121 -> true
            else -> false
          }) {
        visibility = View.VISIBLE
        text = data.sourceTitle
        bindThrottling(clicks())
            .subscribe {
              // source types 2 and 45 open in a web view, the rest in the hompy
              when (data.sourceType) {
                // Types 2 and 45 open the link in a web view titled with a string resource and
                // given -1 as the last argument; the other listed types open it as a hompy home.
                2,
                45 -> {
                  NavigationUtil.startWebView(
                      context,
                      data.sourceLink,
                      true,
                      context.getString(R.string.weldedex_club),
                      -1)
                }
                else -> {
                  HompyActivity.startHome(context, data.sourceLink)
                }
              }
            }
      } else {
        visibility = View.GONE
      }
    }

    itemView.findViewById<AppCompatTextView>(R.id.detail_description_writer).run {
      // The writer label appears only when the creator is someone other than the owner, for
      // example a post created by another user.
      if (data.ownerTid != data.creatorTid) {
        visibility = View.VISIBLE
        text = data.creatorNick
      } else {
        visibility = View.GONE
      }
    }

    // The label lets the click handler inside use the group's context. Setting the Group's
    // visibility changes every view the group references.
    itemView.findViewById<Group>(R.id.detail_description_sympathy_group).run sympathyGroup@{
      if (data.enableSympathy) {
        visibility = View.VISIBLE
        itemView.findViewById<AppCompatTextView>(R.id.detail_description_sympathy_text).run {
          bindThrottling(clicks())
              .subscribe {
                // The sympathy list opens for this post with 0 as the final argument.
                NavigationUtil.goToSympathyList(this@sympathyGroup.context, data.ownerTid, data.postId, data.postData, 0)
              }
        }
      } else {
        visibility = View.GONE
      }

    }
  }
}
