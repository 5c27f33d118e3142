/*
 * A dialog fragment base that sends its lifecycle callbacks, permission results, activity results
 * and dialog results through one LifecycleHandler made of five consumers. Subclasses are opened
 * with start or startForResult, which copy the Intent extras into arguments before showing;
 * startForResult also records a request code that setResult later reports under. Rx helpers turn
 * permission requests, child dialog prompts and activity results into Single, Maybe or Completable
 * streams. bind() ties a subscription to a lifecycle event through the scope consumer, and
 * ON_DESTROY is the default event.
 */
package com.weldedex.minihompy9.common.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.Lifecycle.Event.ON_DESTROY
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.AlertDialog
import com.weldedex.minihompy9.common.dialog.NoticeDialog
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.dialog.SelectDialog
import com.weldedex.minihompy9.common.lifecycle.DialogResultLifecycleConsumer
import com.weldedex.minihompy9.common.lifecycle.LifecycleHandler
import com.weldedex.minihompy9.common.lifecycle.LoggingLifecycleConsumer
import com.weldedex.minihompy9.common.lifecycle.OnDialogResultListener
import com.weldedex.minihompy9.common.lifecycle.PermissionDeniedException
import com.weldedex.minihompy9.common.lifecycle.PermissionLifecycleConsumer
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.lifecycle.ResultLifecycleConsumer
import com.weldedex.minihompy9.common.lifecycle.ScopeLifecycleConsumer
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.throttle
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

abstract class BaseDialogFragment : DialogFragment(), OnDialogResultListener {

    /**
     * Set in onAttach and read by getContext, so reading context before the first attach throws
     * UninitializedPropertyAccessException; it stays set after onDetach.
     */
    private lateinit var hostContext: Context

    private val permissionHelper by lazy { PermissionLifecycleConsumer.with(this) }
    private val dialogResultHelper by lazy { DialogResultLifecycleConsumer(this) }
    private val resultHelper by lazy { ResultLifecycleConsumer.with(this) }
    private val scopeHelper by lazy { ScopeLifecycleConsumer(this) }
    /**
     * Built from the same lazy helper instances used below, so state that the public methods put
     * into a helper is seen by the callbacks dispatched here.
     */
    private val lifecycleHandler by lazy {
        LifecycleHandler(
                LoggingLifecycleConsumer(this),
                permissionHelper,
                dialogResultHelper,
                resultHelper,
                scopeHelper
        )
    }

    /**
     * Tags log lines with the runtime subclass name, so each subclass logs under its own tag.
     */
    val timber: Timber.Tree
        get() = Timber.tag(javaClass.simpleName)

    /**
     * Arguments are assigned before show, so the extras are already in place when the fragment is
     * added; null extras leave arguments null.
     */
    fun start(fragmentManager: FragmentManager, intent: Intent) {
        arguments = intent.extras
        show(fragmentManager, javaClass.simpleName)
    }

    fun startForResult(fragmentManager: FragmentManager, intent: Intent, requestCode: Int) {
        arguments = intent.extras
        // Stored before show so that a later setResult call can be reported under this code.
        dialogResultHelper.requestCode = requestCode
        show(fragmentManager, javaClass.simpleName)
    }

    override fun getContext(): Context = hostContext

    @CallSuper
    override fun onAttach(context: Context) {
        // hostContext is assigned inside also, before super.onAttach runs, so getContext already
        // works during the platform's attach.
        super.onAttach(context.also { hostContext = context })
        // Hands the attached context to the dialog result consumer.
        dialogResultHelper.attachResultListener(context)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, unlike the later callbacks, which notify the handler before
        // calling super.
        lifecycleHandler.onCreate(savedInstanceState)
    }

    @CallSuper
    override fun onStart() {
        lifecycleHandler.onStart()
        super.onStart()
    }

    @CallSuper
    override fun onResume() {
        lifecycleHandler.onResume()
        super.onResume()
    }

    @CallSuper
    override fun onPause() {
        lifecycleHandler.onPause()
        super.onPause()
    }

    @CallSuper
    override fun onStop() {
        lifecycleHandler.onStop()
        super.onStop()
    }

    @CallSuper
    override fun onDestroy() {
        lifecycleHandler.onDestroy()
        super.onDestroy()
    }

    @CallSuper
    override fun onDetach() {
        // Detach is reported to the handler as onFinish.
        lifecycleHandler.onFinish()
        super.onDetach()
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Consumers write into outState after the platform has saved its own state.
        lifecycleHandler.onSaveInstanceState(outState)
    }

    @CallSuper
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        lifecycleHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleHandler.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    @CallSuper
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the handler is notified, because this method comes from OnDialogResultListener and
        // has no platform behaviour to call.
        lifecycleHandler.onDialogResult(requestCode, resultCode, data)
    }

    open fun show(manager: FragmentManager) {
        // Uses the Kotlin class name as the tag, while start and startForResult use the Java
        // simple name.
        super.show(manager, this::class.simpleName)
    }

    /**
     * Hands the result to the dialog result consumer, which holds the code set by startForResult.
     */
    fun setResult(resultCode: Int, data: Intent? = null) {
        dialogResultHelper.setResult(resultCode, data)
    }

    /**
     * Maps the permission Completable to a Boolean. Completion gives true. Any error gives false
     * and does not fail the Single.
     */
    fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean> {
        return permissionHelper
                .permissionRequests(function, permissions)
                .toSingleDefault(true)
                .onErrorResumeNext {
                    // Only PermissionDeniedException shows a toast, with its message put into the
                    // failure string; other errors give false silently.
                    when (it) {
                        is PermissionDeniedException -> ToastManager.showToast(context, getString(R.string.str_permission_fail, it.message))
                        else -> Unit
                    }
                    Single.just(false)
                }
    }

    // Uses the host dialog's result helper
    @JvmOverloads
    protected fun BaseDialogFragment.requests(intent: Intent, requestCode: Int, modal: Boolean = true): Single<ResultEvent> {
        // Inside this extension, this is the child dialog and is passed as the target, while the
        // helper comes from the host fragment.
        return this@BaseDialogFragment.resultHelper.dialogRequests(this, intent, requestCode, modal)
    }

    @JvmOverloads
    protected fun resultRequests(intent: Intent, requestCode: Int, modal: Boolean = true): Single<ResultEvent> {
        return resultHelper.resultRequests(intent, requestCode, modal)
    }

    protected fun <P, S> PromptDialog<P, S>.prompts(param: P, requestCode: Int): Maybe<S> {
        // The requestCode identifies the prompt's result; the Maybe emits S when the dialog
        // returns a value.
        return resultHelper.dialogPrompts(this, param, requestCode)
    }

    protected fun <S> SelectDialog<S>.selects(requestCode: Int): Maybe<S> {
        // Select dialogs take no parameter, so Unit is passed as the param.
        return resultHelper.dialogPrompts(this, Unit, requestCode)
    }

    protected fun <P> NoticeDialog<P>.notices(param: P): Completable {
        // Uses request code 0 and drops any value, so the Completable completes when the Maybe
        // succeeds or is empty; errors still propagate.
        return resultHelper.dialogPrompts(this, param, 0).ignoreElement()
    }

    protected fun AlertDialog.alerts(): Completable {
        return resultHelper.dialogPrompts(this, Unit, 0).ignoreElement()
    }

    /**
     * Throttles according to emit, which defaults to FIRST, before binding, so the throttled
     * stream is disposed at ON_DESTROY.
     */
    protected fun <T> Observable<T>.bindThrottling(emit: Emit = Emit.FIRST): ObservableSubscribeProxy<T> = throttle(emit).bind()

    /**
     * Each no-argument bind defaults to ON_DESTROY, so subscriptions made in any callback end when
     * the fragment is destroyed.
     */
    protected fun <T> Observable<T>.bind(): ObservableSubscribeProxy<T> = bind(ON_DESTROY)
    protected fun <T> Flowable<T>.bind(): FlowableSubscribeProxy<T> = bind(ON_DESTROY)
    fun <T> Single<T>.bind(): SingleSubscribeProxy<T> = bind(ON_DESTROY)
    protected fun <T> Maybe<T>.bind(): MaybeSubscribeProxy<T> = bind(ON_DESTROY)
    protected fun Completable.bind(): CompletableSubscribeProxy = bind(ON_DESTROY)
    protected fun <T : Disposable> T.bind(): T = bind(ON_DESTROY)

    /**
     * The scope consumer supplies the AutoDispose scope, and the returned proxy disposes the
     * subscription when the given event arrives.
     */
    protected fun <T> Observable<T>.bind(event: Lifecycle.Event): ObservableSubscribeProxy<T> = scopeHelper.bind(this, event)
    protected fun <T> Flowable<T>.bind(event: Lifecycle.Event): FlowableSubscribeProxy<T> = scopeHelper.bind(this, event)
    protected fun <T> Single<T>.bind(event: Lifecycle.Event): SingleSubscribeProxy<T> = scopeHelper.bind(this, event)
    protected fun <T> Maybe<T>.bind(event: Lifecycle.Event): MaybeSubscribeProxy<T> = scopeHelper.bind(this, event)
    protected fun Completable.bind(event: Lifecycle.Event): CompletableSubscribeProxy = scopeHelper.bind(this, event)
    /**
     * Returns the same disposable typed as T, so callers keep its concrete subtype after binding.
     */
    protected fun <T : Disposable> T.bind(event: Lifecycle.Event): T = scopeHelper.bind(this, event)

    // Call forms bind(source) of the bind() extensions above, for callers that write them that way.
    @JvmName("bindObservable") protected fun <T> bind(source: Observable<T>) = source.bind()
    @JvmName("bindFlowable") protected fun <T> bind(source: Flowable<T>) = source.bind()
    @JvmName("bindSingle") protected fun <T> bind(source: Single<T>) = source.bind()
    @JvmName("bindMaybe") protected fun <T> bind(source: Maybe<T>) = source.bind()
    @JvmName("bindCompletable") protected fun bind(source: Completable) = source.bind()
    /**
     * Keeps the concrete Disposable subtype, matching the extension form.
     */
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
    @JvmName("bindThrottlingObservable") protected fun <T> bindThrottling(source: Observable<T>, emit: Emit = Emit.FIRST) = source.bindThrottling(emit)

    /**
     * Throws IllegalStateException naming the fragment whenever view is null, instead of returning
     * null.
     */
    fun requireView(): android.view.View =
        view ?: throw IllegalStateException("Fragment $this has no view")
}
