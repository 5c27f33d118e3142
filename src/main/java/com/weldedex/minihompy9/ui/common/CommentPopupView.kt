/*
 * Shows a comment's attachment as a popup strip that a caller fills and clears. The layout is
 * inflated into this view, and its close button reports back through Callback.onDetach. Callers
 * pass a part to attach, which shows or hides the attachment group and loads the part's content.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.util.bind
import com.weldedex.minihompy9.common.util.bindThrottling
import com.weldedex.minihompy9.ui.common.vm.CommentPart
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.extensions.LayoutContainer

class CommentPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    LayoutContainer {
    /**
     * With attachToRoot true, inflate returns this view itself, so the layout's children sit
     * directly in this ConstraintLayout.
     */
    override val containerView: View = LayoutInflater.from(context).inflate(
        R.layout.common_comment_popup_view, this, true
    )

    /**
     * When null, close clicks do nothing.
     */
    var callback: Callback? = null

    // Setter-call form of the detail and compose screens; the JVM name keeps clear of the
    // property setter.
    @JvmName("applyCallback")
    fun setCallback(value: Callback?) {
        callback = value
    }

    init {
        findViewById<ContentView>(R.id.comment_popup_attach_content).setUrlAdapter(object : ContentView.UrlAdapter() {
            // Avatar URLs become 640 thumbnail URLs; every other URL goes through the base adapter
            // unchanged.
            override fun adapt(originUrl: String?, isAvatar: Boolean, forVideo: Boolean): String? = if (isAvatar) {
                ThumbnailUtil.getMediaThumbnail(originUrl, ThumbnailUtil.MediaThumbnailType._640)
            } else super.adapt(originUrl, isAvatar, forVideo)
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val containerView = findViewById<BaseImageView>(R.id.comment_popup_attach_close)
        // The subscription is made on each attach to window, passed through bindThrottling with
        // this view.
        containerView.clicks().bindThrottling(this).subscribe {
            callback?.onDetach()
        }
    }

    /**
     * Converts to a CommentView.Part and uses the overload below.
     */
    fun attach(part: CommentPart) = attach(part.toPart())

    fun attach(part: CommentView.Part) {
        findViewById<Group>(R.id.comment_popup_attach_group).apply {
            // Only Part.Empty hides the group; any other part shows it.
            visibility = if (part != CommentView.Part.Empty) View.VISIBLE else View.GONE
        }
        // The content update is bound to this view.
        findViewById<ContentView>(R.id.comment_popup_attach_content)
            .updateContent(part.content)
            .bind(this)
    }

    interface Callback {
        fun onDetach()
    }
}
