/*
 * Cancellable handed to an Rx emitter. Cancelling the subscription closes the permission dialog
 * held by the CustomDialogBuilder, after raising the shared AtomicBoolean.
 */
package com.weldedex.minihompy9.common.lifecycle

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import io.reactivex.functions.Cancellable
import java.util.concurrent.atomic.AtomicBoolean

internal class PermissionLifecycleConsumerDismissDialogClosure(
        private val ab: AtomicBoolean,
        private val builder: CustomDialogBuilder
) : Cancellable {
    /**
     * Sets the flag before dismissing so the dismiss can no longer resolve the emitter.
     */
    override fun cancel() {
        ab.set(true)
        builder.dismiss()
    }
}
