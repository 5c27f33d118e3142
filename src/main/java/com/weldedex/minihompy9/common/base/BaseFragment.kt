/*
 * Serves as a common fragment base that routes every lifecycle, permission, activity-result and
 * dialog-result callback into one LifecycleHandler built from logging, analytics, permission,
 * result and scope consumers. The permission and result consumers also back the request helpers,
 * which turn requests into Rx Single, Maybe or Completable values. The scope consumer backs the
 * bind family, which ties subscriptions to a lifecycle event. The handler and its consumers are
 * created lazily on first use, normally onCreate. The host context is captured in onAttach before
 * getContext can be read.
 */
package com.weldedex.minihompy9.common.base

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.AlertDialog
import com.weldedex.minihompy9.common.dialog.NoticeDialog
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.dialog.SelectDialog
import com.weldedex.minihompy9.common.lifecycle.AnalyticsLifecycleConsumer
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

import kotlin.Unit

abstract class BaseFragment : Fragment(), OnDialogResultListener {

    /**
     * Read through the lambda given to the analytics consumer rather than copied at construction,
     * so a subclass override is seen whenever that consumer asks for it.
     */
    protected open val screenName: String? = null

    /**
     * Builds a tagged tree on each access from the runtime subclass's simple name, so log lines
     * show the concrete fragment.
     */
    val timber: Timber.Tree
        get() = Timber.tag(javaClass.simpleName)

    /**
     * Because this is lateinit, any getContext call before the first onAttach throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    private lateinit var hostContext: Context

    // Returns the context captured in onAttach
    override fun getContext(): Context = hostContext

    private val permissionHelper: PermissionLifecycleConsumer by lazy { PermissionLifecycleConsumer.with(this) }

    private val resultHelper: ResultLifecycleConsumer by lazy { ResultLifecycleConsumer.with(this) }

    private val scopeHelper: ScopeLifecycleConsumer by lazy { ScopeLifecycleConsumer(this) }

    /**
     * Creating this forces the three lazy helpers above into existence, so the request and bind
     * methods use the same instances that receive the lifecycle callbacks.
     */
    private val lifecycleHandler: LifecycleHandler by lazy {
        LifecycleHandler(
                LoggingLifecycleConsumer(this),
                AnalyticsLifecycleConsumer.with(this) { screenName ?: "" },
                permissionHelper,
                resultHelper,
                scopeHelper
        )
    }

    @CallSuper override fun onAttach(context: Context) {
        hostContext = context

        super.onAttach(context)
    }

    /**
     * Here super runs before the handler, as in onSaveInstanceState, whereas onStart through
     * onDestroy notify the handler first and then call super.
     */
    @CallSuper override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleHandler.onCreate(savedInstanceState)
    }

    @CallSuper override fun onStart() {
        lifecycleHandler.onStart()

        super.onStart()
    }

    @CallSuper override fun onResume() {
        lifecycleHandler.onResume()

        super.onResume()
    }

    @CallSuper override fun onPause() {
        lifecycleHandler.onPause()

        super.onPause()
    }

    @CallSuper override fun onStop() {
        lifecycleHandler.onStop()

        super.onStop()
    }

    @CallSuper override fun onDestroy() {
        lifecycleHandler.onDestroy()

        super.onDestroy()
    }

    /**
     * The handler is told about detach through onFinish.
     */
    @CallSuper override fun onDetach() {
        lifecycleHandler.onFinish()

        super.onDetach()
    }

    @CallSuper override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        lifecycleHandler.onSaveInstanceState(outState)
    }

    @CallSuper override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        lifecycleHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @CallSuper override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleHandler.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This has no superclass counterpart to chain to, so only the handler sees dialog results.
     */
    @CallSuper override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleHandler.onDialogResult(requestCode, resultCode, data)
    }

    /**
     * Maps the helper's Completable to true on completion and turns any error into false. A
     * PermissionDeniedException also shows a toast formatted from str_permission_fail and the
     * exception message. Example: if a requested permission is denied, a toast appears and the
     * Single emits false.
     */
    fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean> =
            permissionHelper.permissionRequests(function, permissions)
                    .toSingleDefault(true)
                    .onErrorResumeNext { it: Throwable ->
                        return@onErrorResumeNext if (it is PermissionDeniedException) {
                            ToastManager.showToast(context, getString(R.string.str_permission_fail, it.message))

                            Single.just(false)
                        } else {
                            Single.just(false)
                        }
                    }

    @JvmOverloads protected fun resultRequests(
            intent: Intent,
            requestCode: Int,
            modal: Boolean = true
    ): Single<ResultEvent> = resultHelper.resultRequests(intent, requestCode, modal)

    @JvmOverloads protected fun BaseDialogFragment.requests(
            intent: Intent,
            requestCode: Int,
            modal: Boolean = true
    ): Single<ResultEvent> = resultHelper.dialogRequests(this, intent, requestCode, modal)

    fun <P, S> PromptDialog<P, S>.prompts(
            param: P,
            requestCode: Int
    ): Maybe<S> = resultHelper.dialogPrompts(this, param, requestCode)

    /**
     * Select dialogs take no parameter, so Unit is passed in its place.
     */
    protected fun <S> SelectDialog<S>.selects(
            requestCode: Int
    ): Maybe<S> = resultHelper.dialogPrompts(this, Unit, requestCode)

    /**
     * Notice and alert dialogs are always prompted with request code 0, and ignoreElement drops
     * any value, so callers see only completion or error.
     */
    protected fun <P> NoticeDialog<P>.notices(
            param: P
    ): Completable = resultHelper.dialogPrompts(this, param, 0).ignoreElement()

    protected fun AlertDialog.alerts(): Completable = resultHelper.dialogPrompts(this, Unit, 0).ignoreElement()

    /**
     * Throttles first, with Emit.FIRST unless another mode is given, and then binds, so the
     * throttled stream is disposed at ON_DESTROY.
     */
    protected fun <T> Observable<T>.bindThrottling(emit: Emit = Emit.FIRST):
            ObservableSubscribeProxy<T> = throttle(emit = emit).bind()

    protected fun <T> Observable<T>.bind():
            ObservableSubscribeProxy<T> = bind(Lifecycle.Event.ON_DESTROY)

    protected fun <T> Flowable<T>.bind():
            FlowableSubscribeProxy<T> = bind(Lifecycle.Event.ON_DESTROY)

    fun <T> Single<T>.bind():
            SingleSubscribeProxy<T> = bind(Lifecycle.Event.ON_DESTROY)

    protected fun <T> Maybe<T>.bind():
            MaybeSubscribeProxy<T> = bind(Lifecycle.Event.ON_DESTROY)

    fun Completable.bind():
            CompletableSubscribeProxy = bind(Lifecycle.Event.ON_DESTROY)

    protected fun <T : Disposable> T.bind(): T = bind(Lifecycle.Event.ON_DESTROY)

    /**
     * Every bind variant ends in scopeHelper.bind with the given event, and the no-argument forms
     * above all pass ON_DESTROY.
     */
    protected fun <T> Observable<T>.bind(event: Lifecycle.Event):
            ObservableSubscribeProxy<T> = scopeHelper.bind(this, event)

    protected fun <T> Flowable<T>.bind(event: Lifecycle.Event):
            FlowableSubscribeProxy<T> = scopeHelper.bind(this, event)

    protected fun <T> Single<T>.bind(event: Lifecycle.Event):
            SingleSubscribeProxy<T> = scopeHelper.bind(this, event)

    protected fun <T> Maybe<T>.bind(event: Lifecycle.Event):
            MaybeSubscribeProxy<T> = scopeHelper.bind(this, event)

    protected fun Completable.bind(event: Lifecycle.Event):
            CompletableSubscribeProxy = scopeHelper.bind(this, event)

    protected fun <T : Disposable> T.bind(event: Lifecycle.Event): T =
            scopeHelper.bind(this, event)

    // Call forms bind(source) of the bind() extensions above, for callers that write them that way.
    @JvmName("bindObservable") protected fun <T> bind(source: Observable<T>) = source.bind()
    /**
     * Explicit JVM names are required because each extension bind compiles to a method that takes
     * its receiver as the first parameter, which would clash with these same-named one-argument
     * forms.
     */
    @JvmName("bindFlowable") protected fun <T> bind(source: Flowable<T>) = source.bind()
    @JvmName("bindSingle") protected fun <T> bind(source: Single<T>) = source.bind()
    @JvmName("bindMaybe") protected fun <T> bind(source: Maybe<T>) = source.bind()
    @JvmName("bindCompletable") protected fun bind(source: Completable) = source.bind()
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
    @JvmName("bindThrottlingObservable") protected fun <T> bindThrottling(source: Observable<T>, emit: Emit = Emit.FIRST) = source.bindThrottling(emit)
    @JvmName("promptsOf") protected fun <P, S> prompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int) = dialog.prompts(param, requestCode)

    /**
     * Throws IllegalStateException whenever the fragment currently has no view, instead of
     * returning null.
     */
    fun requireView(): android.view.View =
        view ?: throw IllegalStateException("Fragment $this has no view")
}
