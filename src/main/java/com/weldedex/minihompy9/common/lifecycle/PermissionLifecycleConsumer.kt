/*
 * Turns an Android runtime permission request into an RxJava Completable that completes once every
 * listed permission is granted and errors with PermissionDeniedException otherwise. A request
 * drops permissions that are already granted, may show a rationale dialog, and then asks the
 * system; if some stay denied, it shows a settings dialog and opens the app's details screen. The
 * host activity or fragment must forward its onRequestPermissionsResult and onActivityResult calls
 * here, which push signals into a shared subject that the waiting steps subscribe to.
 * PermissionHost hides whether an activity or a fragment does the asking.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.Manifest.permission.CAMERA
import android.Manifest.permission.GET_ACCOUNTS
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialog
import com.pelridor.minihompy.R
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.functions.Action
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class PermissionLifecycleConsumer private constructor(internal val host: PermissionHost) : LifecycleConsumer.Default(), PermissionLifecycleHandler {

    // Emits 0 after a permission request result and 1 after returning from the settings screen.
    private val responses: PublishSubject<Int> = PublishSubject.create()

    /**
     * Each factory wraps its component in the matching host; FragmentHost reads the fragment's
     * context immediately, so the fragment must already be attached.
     */
    companion object {
        fun with(activity: Activity): PermissionLifecycleConsumer {
            return PermissionLifecycleConsumer(ActivityHost(activity))
        }

        fun with(fragment: Fragment): PermissionLifecycleConsumer {
            return PermissionLifecycleConsumer(FragmentHost(fragment))
        }
    }

    private val logger get() = Timber.tag(this::class.java.simpleName)

    /**
     * A reason of 0 falls back to the common function string; the spread copies the varargs array
     * into the Array<String> the private chain expects.
     */
    override fun permissionRequests(@StringRes funcReason: Int, permissions: Array<out String>): Completable {
        return requestPermissions(if (funcReason != 0) funcReason else R.string.str_permission_function_common, arrayOf(*permissions))
    }

    /**
     * Results for other request codes are ignored; grantResults is not read because the waiting
     * step re-checks each permission itself.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if(requestCode == host.requestCode) {
            responses.onNext(0)
        }
    }

    /**
     * Signals on any return with the matching code, whatever resultCode is, because the following
     * step re-checks the permissions.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == host.requestCode) {
            responses.onNext(1)
        }
    }

    /**
     * Deferred so that the SDK check and permission checks run at subscription time, not when the
     * Completable is built.
     */
    private fun requestPermissions(@StringRes requestId: Int, permissions: Array<String>): Completable = Completable.defer {
        logger.d("requests(): request=[${permissions.joinToString(", ")}]")

        // Below Android M permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return@defer Completable.complete()
        }

        // Only permissions not yet granted go on; for example, asking for CAMERA and RECORD_AUDIO
        // with CAMERA already granted leaves just RECORD_AUDIO.
        val actualRequestPermissions = permissions.filter {
            perm -> host.checkSelfPermission(perm) != PERMISSION_GRANTED
        }.toTypedArray()
        if (actualRequestPermissions.isEmpty()) {
            return@defer Completable.complete()
        }

        logger.d("requests(): actual=[${actualRequestPermissions.joinToString(", ")}]")
        // The rationale dialog is shown first only when at least one remaining permission should
        // have its rationale shown; either way the system request follows.
        if (actualRequestPermissions.none { host.shouldShowRationale(it) } ) {
            awaitRationaleThenRetry(requestId, actualRequestPermissions)
        }
        else {
            showRationaleDialog(requestId, actualRequestPermissions).andThen(awaitRationaleThenRetry(requestId, actualRequestPermissions))
        }
    }

    /**
     * Asks the system and, if any permission is still denied, shows the settings dialog and then
     * waits on the settings screen; an empty Maybe makes the Completable complete at once.
     */
    private fun awaitRationaleThenRetry(@StringRes requestId: Int, permissions: Array<String>): Completable {
        return awaitPermissionResponse(permissions).flatMapCompletable { denied ->
            showSettingsDialog(requestId, denied).andThen(awaitSettingsResponse(denied))
        }
    }

    /**
     * Settles according to PermissionDialogSubscriber, which is given this consumer, the reason
     * string id and the permissions.
     */
    private fun showRationaleDialog(@StringRes requestId: Int, permissions: Array<String>): Completable {
        return Completable.create(PermissionDialogSubscriber(this, requestId, permissions))
    }

    /**
     * Emits the still-denied subset after the next request result, or completes empty when
     * everything was granted.
     */
    private fun awaitPermissionResponse(permissions: Array<String>): Maybe<Array<String>> = Maybe.create { emitter ->
        val disposable = responses.filter(PermissionZeroFilter).take(1).ignoreElements().subscribe(
                object : Action {
                    override fun run() {
                        val denied = permissions.filter { perm -> host.checkSelfPermission(perm) != PERMISSION_GRANTED }.toTypedArray()
                        when {
                            denied.isNotEmpty() -> {
                                logger.d("waitForPermissionResponse(): denied=[${denied.joinToString(", ")}]")
                                emitter.onSuccess(denied)
                            }
                            else -> emitter.onComplete()
                        }
                    }
                },
                PermissionErrorConsumer(emitter))
        // Disposing the Maybe drops the subject subscription, so a late result cannot reach a
        // finished emitter.
        emitter.setDisposable(disposable)
        // The request is made only after subscribing to responses, because the subject does not
        // replay and a quick result would otherwise be lost.
        host.requestPermissions(permissions)
    }

    /**
     * Completes on the positive button; the negative button or a dismissal errors with
     * PermissionDeniedException.
     */
    private fun showSettingsDialog(@StringRes requestId: Int, permissions: Array<String>): Completable = Completable.create { emitter ->
        val ab = AtomicBoolean(false)
        val builder = CustomDialog(host.context, R.layout.common_custom_dialog_layout_reverse, CustomDialog.Type.TWO_BUTTON).apply {
            setAutoDismiss(true)
            setVisibleTitleText(true)
            setTitle(host.getString(R.string.str_permission_popup_title))
            setVisibleMessage(true)
            setMessageToHtml(true)
            setMessage(buildPopupMessage(R.string.str_permission_setting_popup_message, requestId, permissions))
            setPositiveText(host.getString(R.string.str_permission_setting_popup_ok))
            setNegativeText(host.getString(R.string.str_permission_setting_popup_cancel))
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setOnButtonClickListener(object : CustomDialog.OnButtonClickListener {
                override fun onPositiveButtonClick(view: View) {
                    if (ab.compareAndSet(false, true)) {
                        emitter.onComplete()
                    }
                }

                override fun onNegativeButtonClick(view: View) {
                    if (ab.compareAndSet(false, true)) {
                        emitter.onError(createDeniedException(permissions))
                    }
                }

                override fun onDismiss() {
                    if (ab.compareAndSet(false, true)) {
                        emitter.onError(createDeniedException(permissions))
                    }
                }
            })
        }
        // On disposal the dialog is dismissed only if nothing settled it yet; setting the flag
        // first keeps the resulting onDismiss from emitting.
        emitter.setCancellable {
            if(ab.compareAndSet(false, true)) {
                builder.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Opens the app's details settings screen and, when control returns with the request code,
     * completes if all permissions are now granted.
     */
    private fun awaitSettingsResponse(permissions: Array<String>): Completable = Completable.create { emitter ->
        val disposable = responses.filter(PermissionOneFilter).take(1).ignoreElements().subscribe(
                object : Action {
                    override fun run() {
                        val denied = permissions.filter { perm -> host.checkSelfPermission(perm) != PERMISSION_GRANTED }.toTypedArray()
                        when {
                            denied.isNotEmpty() -> {
                                logger.d("waitForPermissionSettingResponse(): denied=[${denied.joinToString(", ")}]")
                                // The exception lists every permission passed in, not only the
                                // ones still denied.
                                emitter.onError(createDeniedException(permissions))
                            }
                            else -> emitter.onComplete()
                        }
                    }
                },
                PermissionCompletableErrorConsumer(emitter))
        emitter.setDisposable(disposable)
        val intent = Intent().apply {
            action = ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.parse("package:${host.context.packageName}")
        }
        // As in the permission wait, the subscription above is made before the screen starts so
        // the return signal is not missed.
        host.startActivityForResult(intent)
    }

    /**
     * The template receives two format arguments: the resolved reason string and the
     * comma-separated permission names.
     */
    internal fun buildPopupMessage(@StringRes templateId: Int, @StringRes nameId: Int, permissions: Array<String>): String {
        val name = host.getString(nameId)
        val internal = buildReadableMessage(permissions)

        return host.getString(templateId, name, internal)
    }

    internal fun createDeniedException(permissions: Array<String>) = PermissionDeniedException(buildReadableMessage(permissions))

    /**
     * Maps each permission to a display-name string id and joins the names with ", "; permissions
     * outside the list map to 0 and are dropped. Read and write storage both map to the storage
     * name, so asking for both lists it twice.
     */
    private fun buildReadableMessage(permissions: Array<String>): String {
        val internal = ArrayList<Int>(permissions.size)
        permissions.forEach { perm ->
            internal.add(when(perm) {
                READ_EXTERNAL_STORAGE -> R.string.str_permission_name_storage
                READ_PHONE_STATE -> R.string.str_permission_name_phone
                CAMERA -> R.string.str_permission_name_camera
                GET_ACCOUNTS -> R.string.str_permission_name_contact
                WRITE_EXTERNAL_STORAGE -> R.string.str_permission_name_storage
                RECORD_AUDIO -> R.string.str_permission_name_voice
                READ_CONTACTS -> R.string.str_permission_name_contact
                else -> 0
            })
        }
        return internal.filter { it > 0 }.joinToString(", ") { host.getString(it) }
    }

    /**
     * Lets the flow ask for, check and report permissions the same way whether an activity or a
     * fragment is the host.
     */
    internal interface PermissionHost {
        val context: Context

        fun getString(@StringRes resId: Int, vararg formatArgs: Any): String

        val requestCode: Int

        fun checkSelfPermission(permission: String): Int

        fun shouldShowRationale(permission: String): Boolean

        fun requestPermissions(permissions: Array<String>)

        fun startActivityForResult(intent: Intent)
    }

    private class ActivityHost(private val activity: Activity) : PermissionHost {
        override val context: Context
            get() = activity

        /**
         * Differs from FragmentHost's code so each host matches only its own results.
         */
        override val requestCode: Int = 299

        override fun checkSelfPermission(permission: String): Int = ActivityCompat.checkSelfPermission(activity, permission)

        override fun shouldShowRationale(permission: String): Boolean = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

        override fun requestPermissions(permissions: Array<String>) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }

        override fun startActivityForResult(intent: Intent) {
            activity.startActivityForResult(intent, requestCode)
        }

        override fun getString(resId: Int, vararg formatArgs: Any): String = activity.getString(resId, *formatArgs)
    }

    private class FragmentHost(private val fragment: Fragment) : PermissionHost {
        /**
         * Read once at construction; requireContext throws if the fragment is not attached.
         */
        override val context: Context = fragment.requireContext()

        override val requestCode: Int = 298

        override fun checkSelfPermission(permission: String): Int = ActivityCompat.checkSelfPermission(context, permission)

        override fun shouldShowRationale(permission: String): Boolean = fragment.shouldShowRequestPermissionRationale(permission)

        /**
         * Requesting through the fragment routes the result to the fragment's
         * onRequestPermissionsResult, which must forward it here.
         */
        override fun requestPermissions(permissions: Array<String>) {
            fragment.requestPermissions(permissions, requestCode)
        }

        override fun startActivityForResult(intent: Intent) {
            fragment.startActivityForResult(intent, requestCode)
        }

        override fun getString(resId: Int, vararg formatArgs: Any): String = fragment.getString(resId, *formatArgs)
    }
}
