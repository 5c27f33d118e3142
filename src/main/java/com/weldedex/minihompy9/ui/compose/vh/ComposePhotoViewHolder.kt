/*
 * Displays one photo entry of the post being composed and turns a tap on it into an options
 * dialog, from which the user can either edit or remove the photo. Binding fills the ContentView,
 * shows or hides the issue and highlight overlays, and wires the click. The chosen action goes
 * back through ContentCallback: onPhotoModify with the new path, or onItemRemove with the item id.
 * Editing uses the global XEditManager list. The list is filled with the current path before
 * PhotoEditActivity is requested, and its entry at index 0 is read back after the activity
 * returns.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.content.Intent
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy.write.photo_editor.PhotoEditActivity
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XImageInfo
import com.weldedex.minihompy.write.thum_data.ThumbImageItem
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.compose.ComposeOptionDialog
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class ComposePhotoViewHolder private constructor(itemView: View, private val contentCallback: ComposePostAdapter.ContentCallback)
    : BaseRecyclerViewHolder(itemView) {

    /**
     * Inflates compose_image_item without attaching it to parent, since RecyclerView attaches item
     * views itself.
     */
    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback)
            : this(parent.inflate(R.layout.compose_image_item, false), callback)

    /**
     * These ContentView settings do not depend on the bound item, so they are applied once per
     * holder rather than on every bind.
     */
    init {
        itemView.findViewById<ContentView>(R.id.detail_image_item_content).apply {
            autoPlayAvatar = false
            urlAdapter = contentCallback.urlAdapter
        }
    }

    override fun onDataBind(item: Any?) {
        // Items of any other type are ignored, and the views keep whatever they showed before.
        if (item !is ComposePostItem.Photo) return

        with(itemView.findViewById<ContentView>(R.id.detail_image_item_content)) {
            bind(updateContent(item.content))
        }
        // The caption view is hidden for every photo.
        itemView.findViewById<AppCompatTextView>(R.id.detail_image_item_text).gone()

        itemView.findViewById<View>(R.id.compose_image_item_issue).apply {
            val issue = item.hasIssue
            visibility = if (issue) View.VISIBLE else View.GONE
            // Pulses the issue marker only when it is shown; see buildIssueAnimation.
            if (issue) playIssueAnimation(this)
        }

        itemView.findViewById<View>(R.id.compose_image_item_highlight).apply {
            // Visibility is set from the current value first, so the overlay is correct before
            // highlight emits; after that, the flag in second drives it.
            visibility = if (item.highlight.value) View.VISIBLE else View.GONE
            bind(item.highlight).subscribe { visibility = if (it.second) View.VISIBLE else View.GONE }
        }
        itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).gone()
        itemView.clicks().bindThrottling().subscribe { openOption(item) }
    }

    private fun openOption(item: ComposePostItem.Photo) {
        Timber.v("openOption()")
        // The option button is shown only while the dialog is open, and it is hidden again on
        // success, failure or cancel.
        itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).visible()
        contentCallback.dialogPrompts(ComposeOptionDialog(), true, 1015)
                .bind()
                .subscribe({
                    Timber.d("openOption(): onSuccess")
                    itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).gone()
                    // Only MODIFY and DELETE lead to an action.
                    when (it) {
                        ComposeOptionDialog.State.MODIFY -> modifyImage(item)
                        ComposeOptionDialog.State.DELETE -> removeItem(item)
                    }
                }, {
                    Timber.w("openOption(): onFailed, $it")
                    itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).gone()
                }, {
                    Timber.d("openOption(): onCanceled")
                    itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).gone()
                })
    }

    private fun modifyImage(item: ComposePostItem.Photo) {
        Timber.v("modifyImage()")
        with(item.content) {
            val array = arrayOf(XImageInfo().apply {
                mItem = ThumbImageItem().apply {
                    path = this@with.path
                }
            })

            // Puts a single entry in the editor's shared list before the activity is requested;
            // disposeMaybe reads index 0 of the same list afterwards, so this step must come
            // first.
            XEditManager.setImageList(arrayListOf(*array))
        }

        disposeMaybe().bind().subscribe({
            Timber.d("modifyImage(): onSuccess")
            // On success the edited path goes to the adapter; any error, including a non-1 result
            // code, is only logged.
            contentCallback.onPhotoModify(item.id, it)
        }, {
            Timber.w("modifyImage(): onFailed, $it")
        })
    }

    private fun disposeMaybe(): Single<String> {
        val intent = Intent(context, PhotoEditActivity::class.java)
        return contentCallback.resultRequests(intent, 1008)
                .flatMap {
                    // component1 is the result code; any value other than 1 becomes an error, so
                    // the caller's failure branch runs.
                    val code = it.component1()
                    Single.fromCallable {
                        if (code != 1) throw IllegalStateException("code == $code")
                        // An empty XEditManager list after a code of 1 also becomes an error
                        // rather than a null result.
                        val result = if (XEditManager.size() > 0) XEditManager.getPath(0) else null
                        result ?: throw IllegalStateException("result == null")
                    }
                }
    }

    private fun removeItem(item: ComposePostItem.Photo) {
        contentCallback.onItemRemove(item.id)
    }

    private fun playIssueAnimation(view: View) {
        buildIssueAnimation(view).repeat(2).bind().subscribe()
    }

    private fun buildIssueAnimation(view: View): Completable {
        // defer rebuilds the animation list on every subscription, so the second pass of repeat(2)
        // gets fresh animations.
        return Completable.defer {
            // Shrinks in steps of 0.02 down to 0.90, then snaps back to 1; at 100 ms per step one
            // pass lasts 600 ms, and the two passes last 1200 ms.
            val scaleList = listOf(.98f, .96f, .94f, .92f, .90f, 1f)
            val scaleSeq = scaleList.map {
                scaleView(view, it)
            }

            Completable.concat(scaleSeq)
        }
    }

    private fun scaleView(view: View, scaleTo: Float): Completable {
        return Completable.create { emitter ->
            view.animate()
                    .scaleX(scaleTo)
                    .scaleY(scaleTo)
                    .setDuration(100)
                    .onEnd {
                        // Completes only when the animation ends, and skips the signal if the
                        // subscriber has already disposed.
                        if (!emitter.isDisposed) emitter.onComplete()
                    }
                    .start()
        }
    }

}
