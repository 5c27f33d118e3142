/*
 * Builds a non-cancellable confirmation dialog whose title, message and two buttons come from the
 * permission consumer's host and the requested permissions, and shows it when a Completable is
 * subscribed. One AtomicBoolean per subscription is shared by both button listeners and by the
 * dismiss closure. The emitter is passed to each of them, so the user's choice or a disposal
 * settles the Completable.
 */
package com.weldedex.minihompy9.common.lifecycle

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 권한 안내 팝업을 띄우고 사용자의 선택을 emitter 로 전달한다.
 */
internal class PermissionDialogSubscriber(
        internal val consumer: PermissionLifecycleConsumer,
        private val requestCode: Int,
        internal val permissions: Array<String>)
    : CompletableOnSubscribe {

    override fun subscribe(e: CompletableEmitter) {
        // A fresh flag for each subscription, so the two listeners and the dismiss closure of one
        // dialog share state only with each other.
        val ab = AtomicBoolean()
        val builder = CustomDialogBuilder(consumer.host.context).apply {
            setCustomTitle(consumer.host.getString(R.string.str_permission_popup_title))
            setCustomMessage(consumer.buildPopupMessage(R.string.str_permission_popup_message, requestCode, permissions))
            // Back press and outside touches are disabled, leaving the two buttons or disposal as
            // the only ways the dialog is handled.
            setCancelableAndOutTouch(false)
            setCustomPositiveButton(R.string.str_permission_popup_ok, PermissionDialogPositiveListener(this, this@PermissionDialogSubscriber, ab, e))
            setCustomNegativeButton(R.string.str_permission_popup_cancel, PermissionDialogNegativeListener(this, this@PermissionDialogSubscriber, ab, e))
        }

        // Registered before show(), so disposing the Completable hands the shared flag and this
        // builder to the closure.
        e.setCancellable(PermissionLifecycleConsumerDismissDialogClosure(ab, builder))
        builder.show()
    }
}
