/*
 * Starts HompyActivityKT for a reply's writer when the profile image is clicked, receiving each
 * throttled click as an Rx consumer.
 */
package com.weldedex.minihompy9.ui.detail.vh

import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import io.reactivex.functions.Consumer
import kotlin.Unit

internal class ProfileClickConsumer(
    private val view: BaseImageView,
    private val holder: DetailPostReplyViewHolder,
    private val data: Any,
    private val isMyReply: Boolean,
    private val isAuthorized: Boolean,
    private val isRevealed: Boolean,
    private val isMyParentPost: Boolean
) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        onProfileClick()
    }

    private fun onProfileClick() {
        // data is typed Any, but onDataBind passes only a DetailPostItem.Reply, so the cast holds;
        // only replierTid is read.
        HompyActivityKT.start(view.context, (data as DetailPostItem.Reply).replierTid)
    }
}
