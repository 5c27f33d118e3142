/*
 * Lets the user change the text of an existing reply and sends the rebuilt part list to the
 * server. onCreate reads Data from the saved state or the intent, finds the first Text part and
 * puts its text in the edit box. The confirm button runs confirmReply, which disables every
 * control, builds the new list in modifyReplies and posts it with LegacyApi.modifyComment only
 * when something changed. While a request runs, inputEnabled stays false, so back presses and all
 * buttons are ignored until the request ends.
 */
package com.weldedex.minihompy9.ui.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.detail.vm.DetailPostReplyPart
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Single

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.modify_reply_activity.*

/**
 * Edits the text of one reply of a post. The reply's other parts (image, video, avatar, acticon)
 * stay as they are. On success the full new part list is returned under RESULT_DATA.
 */
class ComposePostReplyDialog : BaseActivity() {
    // Everything needed to rebuild the request; parts is the reply's full part list in display
    // order, and its index positions are what oldTextPart points into.
    @Parcelize
    data class Data(
        val ownerTid: String,
        val postId: String,
        val replyId: Long,
        val parts: List<DetailPostReplyPart>
    ) : Parcelable

    companion object {
        /**
         * The Data parcel is stored under this key both in the starting intent and in the saved
         * instance state.
         */
        const val EXTRA_DATA = "EXTRA_TEXT"
        const val RESULT_DATA = "RESULT_TEXT"

        fun makeIntent(context: Context, data: Data): Intent =
            Intent(context, ComposePostReplyDialog::class.java).putExtra(EXTRA_DATA, data)
    }

    private lateinit var data: Data
    // Index into data.parts and text of the first Text part, or null when the reply has no text
    // part; modifyReplies edits the list at that index.
    private var oldTextPart: IndexedValue<String>? = null
    // False while a modify request runs; onBackPressed reads it.
    private var inputEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.modify_reply_activity)

        // A saved bundle wins over the intent, so a recreated screen keeps the Data it saved; with
        // neither present the screen closes.
        val data = (savedInstanceState ?: intent.extras)?.getParcelable<Data>(EXTRA_DATA)
        if (data == null) {
            finish()
            return
        }
        this.data = data

        // The first text part is the one edited; without one, a non-empty edit is appended.
        oldTextPart = data.parts.withIndex()
            .firstOrNull { it.value is DetailPostReplyPart.Text }
            ?.let { IndexedValue(it.index, (it.value as DetailPostReplyPart.Text).text) }

        modify_reply_edit.setText(oldTextPart?.value ?: "")

        // A back click finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED.
        modify_reply_back_btn.clicks()
            .bindThrottling()
            .subscribe { finish() }

        modify_reply_confirm_btn.clicks()
            .bindThrottling()
            .subscribe { confirmReply(modify_reply_edit.text.toString()) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_DATA, data)
    }

    override fun onBackPressed() {
        // Leaving is blocked while the request runs, so its result is not lost.
        if (inputEnabled) super.onBackPressed()
    }

    private fun setInputEnabled(enabled: Boolean) {
        inputEnabled = enabled
        modify_reply_back_btn.isEnabled = enabled
        modify_reply_confirm_btn.isEnabled = enabled
        modify_reply_edit.isEnabled = enabled
        modify_reply_progress_group.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    // Controls come back through doAfterTerminate after both success and failure; only success
    // sets RESULT_OK and closes the screen.
    private fun confirmReply(text: String) {
        timber.v("confirmReply()")
        setInputEnabled(false)

        modifyReplies(text)
            .doAfterTerminate { setInputEnabled(true) }
            .bind()
            .subscribe({ parts ->
                timber.d("confirmReply(): onSuccess")
                // The parts are copied into an ArrayList of Parcelable because
                // putParcelableArrayListExtra takes one.
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(RESULT_DATA, ArrayList<Parcelable>(parts)))
                ToastManager.showToast(this, R.string.alert_modify_reply)
                finish()
            }, { e ->
                timber.w("confirmReply(): onFailed, $e")
                // On failure the screen stays open with the typed text, so the user can try again.
                ToastManager.showToast(this, R.string.alert_fail_reply)
            })
    }

    // Single.defer builds the list when the Single is subscribed, not when it is created.
    private fun modifyReplies(text: String): Single<List<DetailPostReplyPart>> = Single.defer {
        // A copy is edited, so data.parts stays as it was if the request fails and a retry starts
        // from the original list.
        val parts = data.parts.toMutableList()
        val old = oldTextPart
        // For example, with parts [Photo, Text("a")] and text "b" index 1 is replaced, giving
        // [Photo, Text("b")]; text "" gives [Photo]; and for parts [Photo] with no text part, "b"
        // gives [Photo, Text("b")].
        val changed = when {
            // With no text part an empty edit is no change, so nothing is sent.
            old == null -> text.isNotEmpty().also { if (it) parts.add(DetailPostReplyPart.Text(text)) }
            old.value == text -> false
            // Clearing the text drops the part instead of keeping an empty one.
            text.isEmpty() -> true.also { parts.removeAt(old.index) }
            else -> true.also { parts[old.index] = DetailPostReplyPart.Text(text) }
        }

        // Unchanged text sends nothing and returns the parts as they were.
        if (!changed) Single.just(data.parts)
        else LegacyApi.modifyComment(this, data.ownerTid, data.postId, data.replyId, DetailPostReplyPart.serialize(parts))
            .map { parts.toList() }
    }
}
