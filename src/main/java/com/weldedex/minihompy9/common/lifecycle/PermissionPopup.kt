/*
 * Each subscription shows a modal permission dialog. Its title comes from the consumer's host, and
 * its message is built by the consumer from count and names. One AtomicBoolean is created per
 * subscription and shared by the OK listener, the Cancel listener and the cancellable registered
 * on the emitter, so all three see the same flag.
 */
package com.weldedex.minihompy9.common.lifecycle

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.util.concurrent.atomic.AtomicBoolean

// Shows the permission explanation dialog; the emitter is completed or failed by the button listeners.
internal class PermissionPopup(private val consumer: PermissionLifecycleConsumer,
                               private val count: Int,
                               private val names: Array<String>) : CompletableOnSubscribe {

    override fun subscribe(e: CompletableEmitter) {
        AtomicBoolean(false).also { atomic ->
            CustomDialogBuilder(consumer.host.context).also { builder ->
                builder.setCustomTitle(consumer.host.getString(R.string.str_permission_popup_title))
                builder.setCustomMessage(consumer.buildPopupMessage(R.string.str_permission_popup_message, count, names))
                // The back key and touches outside the dialog cannot dismiss it, so it closes only
                // through a button or the emitter's cancellable.
                builder.setCancelableAndOutTouch(false)
                builder.setCustomPositiveButton(R.string.str_permission_popup_ok, PermissionDialogPositiveListener(builder, PermissionDialogSubscriber(consumer, count, names), atomic, e))
                builder.setCustomNegativeButton(R.string.str_permission_popup_cancel, PermissionDialogNegativeListener(builder, PermissionDialogSubscriber(consumer, count, names), atomic, e))
                e.setCancellable(PermissionLifecycleConsumerDismissDialogClosure(atomic, builder))
                builder.show()
            }
        }
    }

}
