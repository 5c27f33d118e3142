/*
 * Handles the positive button of a permission dialog by dismissing it and completing the
 * Completable, unless the AtomicBoolean shared with the other callbacks shows a terminal event was
 * already sent.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import io.reactivex.CompletableEmitter
import java.util.concurrent.atomic.AtomicBoolean

internal class PermissionDialogPositiveListener(
        private val builder: CustomDialogBuilder,
        private val subscriber: PermissionDialogSubscriber,
        private val ab: AtomicBoolean,
        private val emitter: CompletableEmitter
) : View.OnClickListener {
    override fun onClick(view: View?) {
        builder.dismiss()
        if (ab.compareAndSet(false, true)) {
            emitter.onComplete()
        }
    }
}
