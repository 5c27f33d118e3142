/*
 * A screen for writing a post, holding its edit state in a few fields plus an adapter that owns
 * the body. onCreate restores a Param from saved state or the launch intent and seeds visibility,
 * date and folder from the model into the adapter. onSaveInstanceState writes the current values
 * back as a Param, so recreation keeps the edits. Buttons open dialogs or other screens whose
 * results update these fields and the adapter. Confirming or storing builds a RegisterPostModel
 * from the current state, starts the upload service and finishes at once.
 */
package com.weldedex.minihompy9.ui.compose

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.ExifInterface
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AlertDialog

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.E
import com.weldedex.minihompy9.app.P
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.noti.register.RegisterPostModel
import com.weldedex.minihompy9.noti.register.RegisterPostService
import com.weldedex.minihompy9.ui.common.vm.CommentPart
import com.weldedex.minihompy9.ui.compose.vm.ComposeDateModel
import com.weldedex.minihompy9.ui.compose.vm.ComposePostModel
import com.weldedex.minihompy9.ui.compose.vm.ComposePostPart
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart
import com.weldedex.minihompy9.ui.folder.FolderActivity
import com.weldedex.minihompy9.ui.folder.FolderData
import com.weldedex.minihompy9.ui.gallery.GalleryActivity
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Maybe
import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.compose_post_activity.*

/**
 * Writes a post: a new one, an edit of a published one, or a stored (draft) one taken up again.
 * Confirming hands the post to [RegisterPostService], which uploads the photos and registers it.
 */
class ComposePostActivity : BaseActivity() {

    // Mode decides what the exit dialog offers, whether confirming asks to store or publish, and
    // which Fallback is sent with the post.
    enum class Mode { CREATE, MODIFY, RESUME }

    /**
     * [showIssues] is set when the screen is reopened from a failed upload, so the problems of
     * its photos are told once.
     */
    @Parcelize
    data class Param(val mode: Mode, val model: ComposePostModel, val showIssues: Boolean) : Parcelable

    companion object {
        const val EXTRA_PARAM = "EXTRA_PARAM"

        // Read auth codes, and the index of each in R.array.array_auth_level_text.
        private const val AUTH_PUBLIC = 4
        private const val AUTH_ILCHON = 1
        private const val AUTH_PRIVATE = 0

        /**
         * A new post gets an empty post id; the title, date, visibility, folder and body parts all
         * come from the caller.
         */
        fun makeIntent(
            context: Context,
            homeId: String,
            title: String,
            date: Long,
            readAuth: Int,
            writeAuth: Int,
            searchAllowed: Boolean,
            folder: FolderData?,
            parts: List<ComposePostPart>,
            showIssues: Boolean
        ): Intent = makeIntent(
            context,
            Param(Mode.CREATE, ComposePostModel(homeId, "", title, date, readAuth, writeAuth, searchAllowed, folder, parts), showIssues)
        )

        fun makeModifyIntent(context: Context, model: ComposePostModel, showIssues: Boolean): Intent =
            makeIntent(context, Param(Mode.MODIFY, model, showIssues))

        fun makeResumeIntent(context: Context, model: ComposePostModel, showIssues: Boolean): Intent =
            makeIntent(context, Param(Mode.RESUME, model, showIssues))

        private fun makeIntent(context: Context, param: Param): Intent =
            Intent(context, ComposePostActivity::class.java).putExtra(EXTRA_PARAM, param)
    }

    private lateinit var mode: Mode
    private lateinit var model: ComposePostModel
    private lateinit var adapter: ComposePostAdapter
    private var folder: FolderData? = null
    // One of the AUTH_ codes, defaulting to public until the model or the picker sets it.
    private var readAuth = AUTH_PUBLIC
    // Created means dated at creation, with no fixed time until one is chosen.
    private var date: ComposeDateModel = ComposeDateModel.Created()
    // The pattern comes from a string resource and is formatted with the moment of first use. lazy
    // then keeps it fixed for this screen's life. It is both the hint shown and the title sent
    // when none is typed.
    private val titleHint by lazy { SimpleDateFormat(getString(R.string.write_default_subject), Locale.getDefault()).format(Date()) }

    // Bridges the adapter to this activity: dialog and result requests are forwarded, and taps on
    // visibility and date open the pickers below.
    private val adapterCallback = object : ComposePostAdapter.Callback {
        override fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S> =
            dialog.prompts(param, requestCode)

        override fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent> =
            this@ComposePostActivity.resultRequests(intent, requestCode)

        override fun onAuthModify() = modifyAuth()

        override fun onDateModify() = modifyDate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.compose_post_activity)

        // Saved state wins over the intent, so after recreation the edited post comes back instead
        // of the one first passed in.
        val param = (savedInstanceState ?: intent.extras)?.getParcelable<Param>(EXTRA_PARAM)
        if (param == null) {
            // Without a Param there is nothing to edit, and the lateinit fields below would stay
            // unset.
            finish()
            return
        }
        mode = param.mode
        model = param.model
        readAuth = model.readAuth
        // A positive stored date becomes a custom date, and 0 or less means dated at creation.
        date = if (model.date > 0) ComposeDateModel.Custom(model.date) else ComposeDateModel.Created()
        // Without a folder in the model, the folder last picked here is reused from preferences,
        // where selectFolder saves it. It may still be null, which register handles.
        folder = model.folder ?: FolderData.formalize(P.ComposePost.LATEST_FOLDER_ID.get(), P.ComposePost.LATEST_FOLDER_NAME.get())

        adapter = ComposePostAdapter(adapterCallback).also { it.bind() }
        adapter.applyTitle(model.title, titleHint)
        adapter.applyParts(model.parts)
        adapter.applyAuth(authText(readAuth))
        adapter.applyDate(dateText(date))
        compose_post_list.adapter = adapter
        showFolder()

        compose_post_back.clicks().bindThrottling().subscribe { onBackPressed() }
        compose_post_confirm.clicks().bindThrottling().subscribe { confirm() }
        // selectFolder does its work in doOnSuccess, so subscribing alone applies the chosen
        // folder.
        compose_post_folder.clicks().bindThrottling().subscribe { selectFolder().bind().subscribe() }
        compose_post_photo.clicks().bindThrottling().subscribe { addPhotos() }
        compose_post_link.clicks().bindThrottling().subscribe { addLink() }
        compose_post_avatar.clicks().bindThrottling().subscribe { addAvatar() }

        // Issues are told only on the first creation, not again after recreation.
        if (param.showIssues && savedInstanceState == null) {
            val issues = ComposePostPart.errorText(this, model.parts, true)
            if (issues.isNotBlank()) ToastManager.showToast(this, issues)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // showIssues is saved as false, so a restored screen never repeats the issue toast.
        outState.putParcelable(EXTRA_PARAM, Param(mode, currentModel(), false))
    }

    override fun onBackPressed() {
        // Leaving asks first; a new or stored post may be stored instead of being dropped.
        ComposePostExitDialog().prompts(mode != Mode.MODIFY, 1013)
            .bind()
            .subscribe { state ->
                when (state) {
                    // Dismissing the exit dialog emits nothing, so the screen stays open.
                    ComposePostExitDialog.State.CONFIRM -> finish()
                    ComposePostExitDialog.State.STORE -> register(store = true)
                }
            }
    }

    // The whole edit at this moment: the model's fixed fields plus the title, date, visibility,
    // folder and body from the screen.
    private fun currentModel() = model.copy(
        title = adapter.title,
        date = date.value,
        readAuth = readAuth,
        folder = folder,
        parts = adapter.parts
    )

    private fun confirm() {
        // A stored post may be stored again or published.
        if (mode == Mode.RESUME) {
            // Cancelling the store dialog emits nothing, so nothing is registered.
            ComposeStoreDialog().selects(1018)
                .bind()
                .subscribe { state -> register(store = state == ComposeStoreDialog.State.STORE) }
        } else {
            register(store = false)
        }
    }

    // Storing goes ahead with or without a folder. Publishing with none first opens the folder
    // picker, and backing out of it registers nothing.
    private fun register(store: Boolean) {
        timber.v("register(): store=$store")
        // Read once into a local, so the null check and the call see the same value.
        val current = folder
        // Publishing needs a folder; one is asked for when none is chosen yet.
        if (current != null || store) {
            registers(store, current)
            return
        }
        selectFolder()
            .bind()
            .subscribe { registers(false, it) }
    }

    // The service takes over the upload, so the screen closes right after handing the model off.
    private fun registers(store: Boolean, folder: FolderData?) {
        RegisterPostService.register(this, buildRegisterModel(store, folder))
        finish()
    }

    private fun buildRegisterModel(store: Boolean, folder: FolderData?): RegisterPostModel {
        // Read once, so the tags and the parts sent come from the same list.
        val parts = adapter.parts
        val details = parts.filterIsInstance<ComposePostPart.Detail>().map { it.actual }
        // A blank title is replaced by the hint that was shown. Publishing turns into storing when
        // no folder is known, because Register needs one. The fallback carries the mode and,
        // except for CREATE, the post id.
        return RegisterPostModel(
            homeId = model.ownerTid,
            title = adapter.title.ifBlank { titleHint },
            readAuth = readAuth,
            writeAuth = model.writeAuth,
            searchAllowed = model.searchAllowed,
            date = date.value,
            // findAllTags gives each tag with and without its mark; the names alone are sent.
            tags = ComposePostModel.findAllTags(details).filterNot { it.startsWith("#") || it.startsWith("@") },
            parts = parts,
            operation = if (store || folder == null) RegisterPostModel.Operation.Store(folder) else RegisterPostModel.Operation.Register(folder),
            fallback = when (mode) {
                Mode.CREATE -> RegisterPostModel.Fallback.Create()
                Mode.MODIFY -> RegisterPostModel.Fallback.Modify(model.postId)
                Mode.RESUME -> RegisterPostModel.Fallback.Resume(model.postId)
            }
        )
    }

    // Opens the folder picker with the current folder preselected. Only an OK result carrying a
    // folder yields a value, and a success also becomes the default folder for later posts through
    // preferences.
    private fun selectFolder(): Maybe<FolderData> =
        resultRequests(FolderActivity.makeIntent(this, model.ownerTid, folder?.id, true), 1019)
            .filter { it.code == Activity.RESULT_OK }
            .flatMap { event ->
                val chosen = event.data?.getParcelableExtra<FolderActivity.State.Folder>(FolderActivity.EXTRA_STATE)?.actual
                // A missing extra completes empty, so neither the field nor the preferences
                // change.
                if (chosen == null) Maybe.empty() else Maybe.just(chosen)
            }
            .doOnSuccess {
                folder = it
                P.ComposePost.LATEST_FOLDER_ID.set(it.id)
                P.ComposePost.LATEST_FOLDER_NAME.set(it.name)
                showFolder()
            }

    private fun showFolder() {
        // No folder shows as empty text.
        compose_post_folder.text = folder?.name ?: ""
    }

    private fun addPhotos() {
        // The current photo count is passed to the gallery along with the posting maximum.
        val photoCount = adapter.parts.count { it is ComposePostPart.Photo }
        // The gallery opens only when the storage permission is granted; a denial emits false and
        // is filtered out.
        permissionRequests(R.string.str_permission_function_photo_upload, Manifest.permission.READ_EXTERNAL_STORAGE)
            .filter { it }
            .flatMapSingleElement {
                val intent = GalleryActivity.makeIntent(this, GalleryActivity.MAX_SELECT_COUNT_POSTING, GalleryActivity.MEDIA_TYPE_IMAGE, 0, photoCount)
                // Only an OK result with data passes. Each returned path becomes a photo part
                // dated from its EXIF, and a missing path list adds nothing.
                resultRequests(intent, 1001)
            }
            .filter { it.code == Activity.RESULT_OK && it.data != null }
            .map { E.getExtraPathList(it.data!!).orEmpty().map { path -> ComposePostPart.Photo(path, photoTaken(path)) } }
            .bind()
            .subscribe { adapter.appendParts(it) }
    }

    /** The time the photo was taken, from its EXIF data; 0 when it has none. */
    private fun photoTaken(path: String): Long = try {
        // Locale.US makes the digits and separators parse the same on every device locale, and the
        // default time zone applies. Unreadable files or bad text are logged and give 0, the same
        // as no date, so modifyDate passes over them.
        val value = ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME)
        value?.let { SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(it)?.time } ?: 0L
    } catch (e: Exception) {
        timber.w("photoTaken(): $e")
        0L
    }

    private fun addLink() {
        // Starts the link dialog empty. The returned preview fields become one Media part,
        // appended at the end and highlighted.
        ComposeLinkDialog().prompts("", 1014)
            .bind()
            .subscribe { link ->
                adapter.appendParts(listOf(ComposePostPart.Detail(
                    DetailPostPart.Media(link.title, link.image, link.description, link.siteName, link.url, null, null)
                )))
            }
    }

    private fun addAvatar() {
        // Acticons and avatars become detail parts. A picked photo gets date 0, so it never
        // supplies the photo date, and any other kind is ignored.
        ComposeAvatarDialog().selects(1012)
            .bind()
            .subscribe { part ->
                val added = when (part) {
                    is CommentPart.Acticon -> ComposePostPart.Detail(
                        DetailPostPart.Acticon(part.content, part.contentNo, part.acticonNo, part.titleText, part.thumbnail)
                    )
                    is CommentPart.Avatar -> ComposePostPart.Detail(
                        DetailPostPart.Avatar(part.content, part.avatarOrigin, part.titleText, null, null)
                    )
                    is CommentPart.Photo -> ComposePostPart.Photo(part.content, 0L)
                    else -> null
                }
                if (added != null) adapter.appendParts(listOf(added))
            }
    }

    private fun modifyAuth() {
        val codes = intArrayOf(AUTH_PUBLIC, AUTH_ILCHON, AUTH_PRIVATE)
        // The codes are in the same order as the labels, so the tapped index maps straight to a
        // code: 0 to AUTH_PUBLIC, 1 to AUTH_ILCHON, 2 to AUTH_PRIVATE.
        AlertDialog.Builder(this)
            .setItems(R.array.array_auth_level_text) { _, which ->
                readAuth = codes[which]
                adapter.applyAuth(authText(readAuth))
            }
            .show()
    }

    // The inverse of modifyAuth's table. Any other code, such as 3 from a model, shows the public
    // label.
    private fun authText(code: Int): String {
        val texts = resources.getStringArray(R.array.array_auth_level_text)
        return when (code) {
            AUTH_PRIVATE -> texts[2]
            AUTH_ILCHON -> texts[1]
            else -> texts[0]
        }
    }

    private fun modifyDate() {
        // The photo date offered is that of the first photo that has one.
        val photoTaken = adapter.parts.asSequence()
            .mapNotNull { (it as? ComposePostPart.Photo)?.date }
            .firstOrNull { it > 0 } ?: 0L
        // The dialog opens on the kind of date in use now.
        val type = when (date) {
            is ComposeDateModel.Created -> ComposePostDateDialog.Type.CREATED
            is ComposeDateModel.Photo -> ComposePostDateDialog.Type.PHOTO
            is ComposeDateModel.Custom -> ComposePostDateDialog.Type.CUSTOM
        }

        // CREATED and PHOTO settle at once, while CUSTOM chains into a date picker. Cancelling
        // either dialog emits nothing and leaves the date unchanged.
        ComposePostDateDialog().prompts(ComposePostDateDialog.Param(type, photoTaken), 1016)
            .flatMap { state ->
                when (state.type) {
                    ComposePostDateDialog.Type.CREATED -> Maybe.just<ComposeDateModel>(ComposeDateModel.Created())
                    ComposePostDateDialog.Type.PHOTO -> Maybe.just<ComposeDateModel>(ComposeDateModel.Photo(photoTaken))
                    ComposePostDateDialog.Type.CUSTOM -> {
                        // The picker starts from the current time value when one is set, otherwise
                        // from now.
                        val initial = if (date.value > 0) date.value else System.currentTimeMillis()
                        ComposePostDatePickDialog().prompts(initial, 1017).map<ComposeDateModel> { ComposeDateModel.Custom(it) }
                    }
                }
            }
            .bind()
            .subscribe {
                // Only a completed choice updates the field and the shown text.
                date = it
                adapter.applyDate(dateText(it))
            }
    }

    /** A post dated at its creation shows the present time. */
    private fun dateText(date: ComposeDateModel): String {
        val time = if (date.value > 0) date.value else System.currentTimeMillis()
        return SimpleDateFormat(getString(R.string.compose_post_date_format), Locale.getDefault()).format(Date(time))
    }
}
