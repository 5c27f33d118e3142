/*
 * Binds one media link item of a post detail list to a recycled row, showing the thumbnail, title,
 * HTML description and site name only when each is present. On bind it asks ShortenURL to expand
 * the item's url in the background and stores the result in resolvedUrl. The row's click handler
 * needs that value before it can route any item without owner data. Clicks open a post or home
 * screen when the item carries owner ids, otherwise go through known-host parsing in openMediaUri
 * or to a web view. boundMedia lets a late expansion reply detect that the row has since been
 * rebound.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import androidx.core.text.parseAsHtml
import androidx.core.view.isVisible
import com.allerio.apps.popcorn.command.shorturl.ShortenURL
import com.allerio.apps.popcorn.common.ConstApi
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import com.weldedex.minihompy9.ui.detail.DetailPostActivity
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

class DetailMediaViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
  /**
   * Expanded link from the shortener; it stays null until onResponse runs, so an early click on an
   * item without ownerTid does nothing.
   */
  private var resolvedUrl: String? = null
  /**
   * Compared by identity in onResponse, so a reply for an item this row no longer shows is
   * ignored.
   */
  private var boundMedia: DetailPostItem.Media? = null

  constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_media_item, false))

  override fun onDataBind(the: Any?) {
    if (the !is DetailPostItem.Media) return
    boundMedia = the
    // Cleared so that a click before the new expansion arrives cannot open the previous item's
    // link.
    resolvedUrl = null
    val thumb = itemView.findViewById<BaseImageView>(R.id.detail_media_item_thumb)
    thumb.isVisible = !the.thumbnail.isNullOrBlank()
    if (thumb.isVisible) {
      thumb.loadImage(TerminalInfo.DataUtil.getDetailThumbImageUrl(the.thumbnail)) {
        error(R.drawable.common_no_image)
      }
    }
    val title = itemView.findViewById<AppCompatTextView>(R.id.detail_media_item_title)
    title.isVisible = !the.titleText.isNullOrEmpty()
    if (title.isVisible) {
      title.text = the.titleText
    }

    val description = itemView.findViewById<AppCompatTextView>(R.id.detail_media_item_description)
    description.isVisible = !the.description.isNullOrEmpty()
    if (description.isVisible) {
      description.text = the.description.orEmpty().parseAsHtml()
    }

    val source = itemView.findViewById<AppCompatTextView>(R.id.detail_media_item_source)
    source.isVisible = !the.siteName.isNullOrEmpty()
    if (source.isVisible) {
      source.text = the.siteName
    }

    RxView.clicks(itemView)
        .map(VoidToUnit.INSTANCE)
        .bindThrottling()
        .subscribe {
          // Owner data wins over the link: with ownerTid and postId the post opens, with ownerTid
          // alone the home screen opens, and the URL is never consulted.
          if (!the.ownerTid.isNullOrEmpty()) {
            if (!the.postId.isNullOrEmpty()) {
              DetailPostActivity.start(context, the.ownerTid!!, the.postId!!)
            } else {
              HompyActivityKT.start(context, the.ownerTid!!)
            }
            return@subscribe
          }
          if (resolvedUrl.isNullOrEmpty()) return@subscribe
          val uri = Uri.parse(resolvedUrl)
          val host = uri.host
          if (isKnownHost(host)) {
            openMediaUri(the, uri)
          } else {
            // Flash content cannot be shown in the web view
            val ext = resolvedUrl?.substringAfterLast(".")
            if (ext != "swf") {
              openWebView(the)
            }
          }
        }

    // Expand a shortened link; the source label becomes clickable for known hosts
    ShortenURL.extract(the.url, object : ShortenURL.Result {
      override fun onResponse(url: String?) {
        if (boundMedia !== the) return
        val longUri = url?.let { Uri.parse(it) }
        // A null reply, or one without a scheme, keeps the original url; for example a bare "abc"
        // parses with no scheme, so the.url is stored.
        resolvedUrl = if (longUri?.scheme == null) the.url else url

        val host = longUri?.host
        if (longUri == null || host.isNullOrEmpty()) return

        val knownHosts = arrayListOf("live.example".toLowerCase(), "social.example".toLowerCase())
        ConstApi.getCustomAddr()?.let { knownHosts.add(it) }

        // Matching is by substring, so a host such as "m.live.example" counts as known, and the
        // source label then gets its own click handler.
        if (knownHosts.any { host.contains(it) }) {
          val hompyText = itemView.findViewById<AppCompatTextView>(R.id.detail_media_item_source)
          RxView.clicks(hompyText)
              .map(VoidToUnit.INSTANCE)
              .bindThrottling()
              .subscribe {
                openHompyFromUri(longUri)
              }
        }
      }
    })
  }

  private fun openMediaUri(media: DetailPostItem.Media, uri: Uri) {
    var postId: String? = null
    var ownerTid: String? = null
    var contentTypeCode: String? = null
    var isAlleRio = false
    when {
      // Video links carry their ids as query parameters; content type "VODE" routes to
      // DetailAireActivity instead of the post screen.
      uri.host?.contains("video.social.example") == true -> {
        postId = uri.getQueryParameter("contentNo")
        ownerTid = uri.getQueryParameter("contentUserTid")
        contentTypeCode = uri.getQueryParameter("contentTypeCode")
        isAlleRio = contentTypeCode == "VODE"
      }
      uri.host?.contains("home.social.example") == true -> {
        // For the path "/home/abc/post/123" the split gives "", "home", "abc", "post", "123", so
        // ownerTid is "abc" and postId is "123".
        val paths = uri.path?.split("/") ?: listOf()
        if (paths.size >= 3 && paths[1] == "home") ownerTid = paths[2]
        if (paths.size >= 5 && paths[3] == "post") postId = paths[4]
      }
    }

    // A postId whose type is not "VODE" still needs an ownerTid; without one no screen opens, not
    // even the web view.
    if (postId != null) {
      if (isAlleRio) {
        val flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        DetailAireActivity.start(context, postId, contentTypeCode, flags)
      } else if (ownerTid != null) {
        DetailPostActivity.start(context, ownerTid, postId)
      }
    } else if (ownerTid != null) {
      HompyActivityKT.start(context, ownerTid)
    } else {
      openWebView(media)
    }
  }

  /**
   * Opens the item's original url, not resolvedUrl, with the item's title.
   */
  private fun openWebView(media: DetailPostItem.Media) {
    NavigationUtil.startWebView(context, media.url, true, media.titleText, -1, false)
  }

  private fun openHompyFromUri(uri: Uri) {
    // The host is non-empty here because onResponse only subscribes this handler after checking
    // it.
    val host = uri.host!!
    if (!isKnownHost(host)) return

    var ownerTid: String? = null
    when {
      // Only the owner is read and any post id in the link is ignored, so this opens at most the
      // home screen.
      host.contains("video.social.example") -> ownerTid = uri.getQueryParameter("contentUserTid")
      host.contains("home.social.example") -> {
        val paths = uri.path?.split("/") ?: listOf()
        if (paths.size >= 3 && paths[1] == "home") ownerTid = paths[2]
      }
    }

    if (ownerTid != null) {
      HompyActivityKT.start(context, ownerTid)
    }
  }

  private fun isKnownHost(host: String?): Boolean {
    // Test and QC builds accept only their own host
    when ("prd") {
      "t" -> return host == "devhome.social.example"
      "q" -> return host == "qchome.social.example"
    }
    // The selector is the constant "prd", so neither branch above matches and this check runs:
    // home needs an exact host match, while video accepts any host that contains it.
    return host == "home.social.example" || host?.contains("video.social.example") == true
  }
}
