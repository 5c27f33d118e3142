/*
 * Binds a link-preview media item in a post detail list: thumbnail, title, HTML description and
 * site name are each shown only when present, and a row click is routed by what the item carries.
 * Items with an owner id open a post or home page directly. Other items wait on ShortenURL.extract
 * to fill resolvedUrl, and then open in-app screens for recognised minihome hosts or a web view
 * otherwise. boundMedia guards that asynchronous callback against views that have since been
 * rebound to another item.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.core.text.parseAsHtml

import com.allerio.apps.popcorn.command.shorturl.ShortenURL
import com.allerio.apps.popcorn.common.ConstApi
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadNoRound
import com.weldedex.minihompy9.ui.detail.aire.AireDetailActivity
import com.weldedex.minihompy9.ui.detail.post.PostDetailActivity
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import kotlinx.android.synthetic.main.detail_media_item.*

class DetailMediaViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
    // Expanded link URL for the current item; stays null until the ShortenURL callback runs, so
    // row clicks before then do nothing for items without an owner id.
    private var resolvedUrl: String? = null
    // Identity marker of the item last bound, compared by reference in the extract callback.
    private var boundMedia: PostDetailItem.Media? = null

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_media_item, false))

    override fun onDataBind(item: Any?) {
        (item as? PostDetailItem.Media)?.let { media ->
            boundMedia = media
            // Cleared on every bind so a recycled holder never navigates to the previous item's
            // link.
            resolvedUrl = null
            detail_media_default_thumb.run {
                if (media.thumb.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    loadNoRound(TerminalInfo.DataUtil.getDetailThumbImageUrl(media.thumb), R.drawable.common_no_image)
                }
            }

            detail_media_default_title.run {
                if (media.title.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = media.title
                }
            }

            detail_media_default_desc.run {
                if (media.description.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    // The description is rendered as HTML markup, not as plain text.
                    text = media.description!!.parseAsHtml()
                }
            }

            detail_media_default_source_group.run {
                if (media.siteName.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    detail_media_default_source.run {
                        text = media.siteName
                    }
                }
            }

            RxView.clicks(itemView)
                    .map(VoidToUnit)
                    .bindThrottling()
                    .subscribe {
                        // An owner id takes priority over the link: with a postId it opens that
                        // post, otherwise the owner's home.
                        if (!media.ownerTid.isNullOrEmpty()) {
                            if (!media.postId.isNullOrEmpty()) {
                                PostDetailActivity.start(context, media.ownerTid, media.postId)
                            } else {
                                HompyActivity.startHome(context, media.ownerTid)
                            }
                        } else if (!resolvedUrl.isNullOrEmpty()) {
                            val uri = Uri.parse(resolvedUrl)
                            when {
                                // Recognised hosts are parsed into in-app screens; any other
                                // resolved URL opens in a web view.
                                uri.host.isWeldedexHost() -> {
                                    openMediaUri(media, uri)
                                }
                                resolvedUrl?.substringAfterLast(".") == "swf" -> {
                                }
                                else -> {
                                    openWebView(media)
                                }
                            }
                        }
                    }

            // Resolve a shortened link before deciding how clicks are handled
            ShortenURL.extract(media.linkUrl) {
                // Drops a result that arrives after this holder was rebound to a different item.
                if (boundMedia !== media) return@extract
                val uri = it?.let { Uri.parse(it) }
                // A result without a scheme falls back to the original linkUrl, while a null
                // result leaves resolvedUrl null.
                resolvedUrl = if (uri?.scheme == null) media.linkUrl else it

                if (uri == null) {
                    return@extract
                }

                with(uri) {
                    val host = uri.host
                    if (host.isNullOrEmpty()) {
                        return@with
                    }

                    // Matching below is by substring, so any host containing minihome.example
                    // passes; an extra address from ConstApi is added when one is configured.
                    val weldedexHosts = mutableListOf("liveclips.example".toLowerCase(), "minihome.example".toLowerCase())
                    ConstApi.getCustomAddr()?.let {
                        weldedexHosts.add(it)
                    }
                    when (weldedexHosts.any {
                        host.contains(it)
                    }) {
                        true -> {
                            // For recognised hosts the source label also becomes clickable and
                            // opens the owner's home.
                            detail_media_default_source_group.run {
                                RxView.clicks(this)
                                        .map(VoidToUnit)
                                        .bindThrottling()
                                        .subscribe {
                                            openHomeFromUri(uri)
                                        }
                            }
                        }
                        false -> Unit
                    }
                }
            }
        }
    }

    override fun onRecycle() {
        detail_media_default_thumb.clear()
    }

    // Extracts owner and post ids from the URL, then picks a screen, using the web view only when
    // neither id was found.
    private fun openMediaUri(media: PostDetailItem.Media, uri: Uri) {
        var ownerTid: String? = null
        var postId: String? = null
        var contentType: String? = null
        var isNotice = false

        when {
            // Clip links carry ids in query parameters; a contentTypeCode of VODE sets isNotice.
            uri.host?.contains("clips.minihome.example") == true -> {
                postId = uri.getQueryParameter("contentNo")
                ownerTid = uri.getQueryParameter("contentUserTid")
                contentType = uri.getQueryParameter("contentTypeCode")
                isNotice = contentType == "VODE"
            }
            uri.host?.contains("home.minihome.example") == true -> {
                // For path /home/abc/post/123, split gives ["", "home", "abc", "post", "123"], so
                // ownerTid is abc and postId is 123.
                val paths = uri.path?.split("/") ?: emptyList()
                if (paths.size >= 3 && paths[1] == "home") {
                    ownerTid = paths[2]
                }
                if (paths.size >= 5 && paths[3] == "post") {
                    postId = paths[4]
                }
            }
        }

        when {
            // With a postId but no notice flag and no ownerTid, neither inner branch matches and
            // no screen opens.
            postId != null -> when {
                isNotice -> AireDetailActivity.start(
                        context,
                        postId,
                        contentType,
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                ownerTid != null -> PostDetailActivity.start(context, ownerTid, postId)
            }
            ownerTid != null -> HompyActivity.startHome(context, ownerTid)
            else -> openWebView(media)
        }
    }

    private fun openWebView(media: PostDetailItem.Media) {
        // Opens the original linkUrl, not resolvedUrl, titled with the item's title.
        NavigationUtil.startWebView(context, media.linkUrl, true, media.title, -1, false)
    }

    private fun openHomeFromUri(uri: Uri) {
        // This is only subscribed after the extract callback confirmed the host is non-empty.
        val host = uri.host!!
        if (!host.isWeldedexHost()) {
            return
        }
        // Only the owner's id is taken here, so even a post link opens the home page rather than
        // the post.
        val userTid = when {
            host.contains("clips.minihome.example") -> {
                uri.getQueryParameter("contentUserTid")
            }
            host.contains("home.minihome.example") -> {
                val paths = uri.path?.split("/") ?: emptyList()
                if (paths.size >= 3 && paths[1] == "home") {
                    paths[2]
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        userTid?.let {
            HompyActivity.startHome(context, it)
        }
    }

    // With the constant "prd" selector the else branch applies: exact home.minihome.example, or
    // any host containing clips.minihome.example; null yields false.
    private fun String?.isWeldedexHost(): Boolean {
        return when ("prd") {
            "t" -> this == "dev.minihome.example"
            "q" -> this == "qa.minihome.example"
            else -> this == "home.minihome.example" || this?.contains("clips.minihome.example") == true
        }
    }
}
