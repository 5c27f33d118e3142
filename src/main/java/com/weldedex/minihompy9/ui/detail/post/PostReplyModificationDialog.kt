/*
 * Lets the user edit the text of a post reply and saves the change through LegacyApi. The caller
 * builds the launch intent with makeIntent from a Data parcel. The activity fills the editor with
 * the first text part and, on confirm, builds a new part list and sends it only if the text
 * changed. On success it returns the resulting parts under RESULT_DATA with RESULT_OK. While the
 * request runs, input and back navigation are disabled.
 */
package com.weldedex.minihompy9.ui.detail.post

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
import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Single

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.modify_reply_activity.*

class PostReplyModificationDialog : BaseActivity() {
    @Parcelize
    data class Data(val homeId: String, val postId: String, val replyId: Long,
                    val replyParts: List<PostReplyPart>
    ) : Parcelable

    companion object {
        /**
         * Serves as the key both for the launch extra and for the saved instance state, so
         * onCreate can read either source the same way.
         */
        const val EXTRA_DATA = "EXTRA_TEXT"
        const val RESULT_DATA = "RESULT_TEXT"

        fun makeIntent(context: Context, data: Data): Intent {
            val intent = Intent(context, PostReplyModificationDialog::class.java)
            intent.putExtra(EXTRA_DATA, data)
            return intent
        }
    }

    private lateinit var data: Data
    // Holds the position in replyParts and the text of the first Text part whose text is non-null,
    // or null when there is none.
    private var oldTextPart: IndexedValue<String>? = null
    // Turned off while the modify request is in flight; onBackPressed checks it.
    private var isConfirmEnabled = true

    private fun setInputEnabled(enabled: Boolean) {
        this.isConfirmEnabled = enabled
        modify_reply_back_btn.isEnabled = enabled
        modify_reply_confirm_btn.isEnabled = enabled
        modify_reply_edit.isEnabled = enabled
        modify_reply_progress_group.visibility = if (!enabled) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.modify_reply_activity)

        // Saved state wins over the launch intent, so a recreated activity reuses the Data stored
        // by onSaveInstanceState.
        val extras = savedInstanceState ?: intent.extras
        if (extras == null) {
            finish()
            return
        }

        val data = extras.getParcelable<Data>(EXTRA_DATA)
        if (data != null) {
            this.data = data
        } else {
            finish()
            return
        }

        // Example: parts [Image, Text(null), Text("hi")] give IndexedValue(2, "hi"). The lazy
        // sequence stops at the first match, so later text parts are never edited.
        oldTextPart =
                data.replyParts.asSequence().withIndex()
                        .mapNotNull { (index, part) ->
                            when (part) {
                                is PostReplyPart.Text -> part.text?.let { IndexedValue(index, it) }
                                else -> null
                            }
                        }
                        .firstOrNull()

        modify_reply_edit.setText(oldTextPart?.value ?: "")

        modify_reply_back_btn.clicks()
                .bindThrottling()
                .subscribe { finish() }

        // The edit text is read at click time, so the latest typed text is what gets submitted.
        modify_reply_confirm_btn.clicks()
                .bindThrottling()
                .subscribe { confirmReply(this.data, oldTextPart, modify_reply_edit.text
                        .toString()) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_DATA, data)
    }

    // Ignores back presses during the request, so the result cannot be dropped halfway.
    override fun onBackPressed() {
        if (isConfirmEnabled) {
            super.onBackPressed()
        }
    }

    private fun confirmReply(data: Data, oldTextPart: IndexedValue<String>?, text: String) {
        timber.v("confirmReply()")

        setInputEnabled(false)

        // Runs on both success and error, so a failed request leaves the dialog usable for another
        // try.
        val modifyReplySingle =
                createModifyReplySingle(data, oldTextPart, text)
                        .doAfterTerminate { setInputEnabled(true) }

        modifyReplySingle.bind().subscribe({ replyParts ->
            timber.d("confirmReply(): onSuccess")

            val resultIntent = Intent()
            // Copied into an ArrayList because the intent extra API accepts only that type.
            resultIntent.putParcelableArrayListExtra(RESULT_DATA, ArrayList(replyParts))

            setResult(Activity.RESULT_OK, resultIntent)
            ToastManager.showToast(this, R.string.alert_modify_reply)

            finish()
        },
                { e ->
                    timber.w("confirmReply(): onFailed, $e")

                    ToastManager.showToast(this, R.string.alert_fail_reply)
                })
    }

    private fun createModifyReplySingle(data: Data,
                                        oldTextPart: IndexedValue<String>?,
                                        text: String): Single<List<PostReplyPart>> =
            Single.defer {
                // Inside defer the copy and the change are rebuilt for each subscription, which
                // leaves data.replyParts untouched.
                val newReplyParts = data.replyParts.toMutableList()

                if (applyTextChange(newReplyParts, oldTextPart, text)) {
                    LegacyApi.modifyComment(
                            this,
                            data.homeId, data.postId, data.replyId,
                            PostReplyPart.rawContent(newReplyParts.toList()))
                            .map { newReplyParts }
                } else {
                    // Unchanged text skips the network call and still counts as success, returning
                    // the original parts.
                    Single.just(data.replyParts)
                }
            }

    // Applies the edited text to the parts; returns whether anything changed.
    private fun applyTextChange(
            newReplyParts: MutableList<PostReplyPart>,
            oldTextPart: IndexedValue<String>?,
            text: String
    ): Boolean {
        // With no old text part, non-empty text is appended as a new part at the end of the list.
        if (oldTextPart == null) {
            if (text.isNotEmpty()) {
                newReplyParts.add(PostReplyPart.Text(text))
                return true
            }
        } else {
            // Example: with old (1, "a"), text "" removes index 1, while text "b" replaces index 1
            // with Text("b").
            val (oldIndex, oldText) = oldTextPart

            if (oldText != text) {
                if (text.isEmpty()) {
                    newReplyParts.removeAt(oldIndex)
                } else {
                    newReplyParts[oldIndex] = PostReplyPart.Text(text)
                }

                return true
            }
        }

        // This is reached when there was no old part and the text is empty, or when the text is
        // unchanged.
        return false
    }
}
