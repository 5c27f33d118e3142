/*
 * Handles the negative button of a permission dialog: it dismisses the dialog and, unless the
 * shared AtomicBoolean shows the emitter already settled, fails the Completable with a denied
 * exception for the subscriber's permissions.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import io.reactivex.CompletableEmitter
import java.util.concurrent.atomic.AtomicBoolean

internal class PermissionDialogNegativeListener(
        private val builder: CustomDialogBuilder,
        private val subscriber: PermissionDialogSubscriber,
        private val ab: AtomicBoolean,
        private val emitter: CompletableEmitter
) : View.OnClickListener {
    override fun onClick(view: View?) {
        builder.dismiss()
        if (ab.compareAndSet(false, true)) {
            emitter.onError(subscriber.consumer.createDeniedException(subscriber.permissions))
        }
    }
}
