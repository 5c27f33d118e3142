/*
 * Base preference screen that forwards every fragment lifecycle callback, plus permission,
 * activity and dialog results, into one LifecycleHandler. The handler is built lazily from a
 * logging consumer and the same permission, result and scope consumers that the protected helpers
 * use. Because of that sharing, a permission, result or dialog request made through a helper is
 * completed by the callbacks forwarded here. Rx streams bound through the bind helpers are handed
 * to the scope consumer with a lifecycle event.
 */
package com.weldedex.minihompy9.common.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.Lifecycle.Event.ON_DESTROY
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.StringRes
import android.support.v7.preference.PreferenceFragmentCompat

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.dialog.SelectDialog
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

abstract class BasePreferenceFragment : PreferenceFragmentCompat(), OnDialogResultListener {

    /**
     * Set in onAttach and never cleared, so getContext keeps returning it after onDetach; reading
     * it before onAttach throws UninitializedPropertyAccessException.
     */
    private lateinit var hostContext: Context

    private val permissionHelper: PermissionLifecycleConsumer by lazy { PermissionLifecycleConsumer.with(this) }
    private val resultHelper: ResultLifecycleConsumer by lazy { ResultLifecycleConsumer.with(this) }
    private val scopeHelper: ScopeLifecycleConsumer by lazy { ScopeLifecycleConsumer(this) }
    /**
     * Lazy, so the handler and its consumers are created on first use, at the latest in onCreate;
     * the permission, result and scope instances are the ones the helpers below also call.
     */
    private val lifecycleHandler: LifecycleHandler by lazy {
        LifecycleHandler(
            LoggingLifecycleConsumer(this),
            permissionHelper,
            resultHelper,
            scopeHelper
        )
    }

    /**
     * Re-created on each access and tagged with the runtime subclass name, so a subclass named
     * SettingsFragment logs under "SettingsFragment".
     */
    protected val timber: Timber.Tree
        get() = Timber.tag(this.javaClass.simpleName)

    /**
     * Narrows the platform's nullable context to a non-null one by returning the attach-time
     * context.
     */
    override fun getContext(): Context {
        return hostContext
    }

    @CallSuper
    override fun onAttach(context: Context) {
        // Stored before super.onAttach so getContext already works for anything run during the
        // superclass's attach handling.
        hostContext = context
        super.onAttach(context)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the fragment is fully created before the consumers read
        // savedInstanceState.
        lifecycleHandler.onCreate(savedInstanceState)
    }

    @CallSuper
    override fun onStart() {
        // From start through destroy the handler runs before the superclass callback.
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
        // Detach is what the handler treats as finish, after onDestroy has already been forwarded.
        lifecycleHandler.onFinish()
        super.onDetach()
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super so the superclass writes its state first and the consumers add theirs
        // to the same bundle.
        lifecycleHandler.onSaveInstanceState(outState)
    }

    @CallSuper
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The handler sees permission results before the superclass, so pending permission
        // requests are settled here.
        lifecycleHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results go to the handler first, where results of resultRequests are matched by
        // request code.
        lifecycleHandler.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    @CallSuper
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Interface method with no superclass version; dialog results only reach the handler.
        lifecycleHandler.onDialogResult(requestCode, resultCode, data)
    }

    protected fun permissionRequests(
        @StringRes function: Int,
        vararg permissions: String
    ): Single<Boolean> {
        // Success maps to true; a PermissionDeniedException shows a toast with its message and
        // yields false; any other error also yields false without a toast, so this Single never
        // signals an error from the request.
        val result = permissionHelper.permissionRequests(function, permissions)
            .toSingleDefault(true)
            .onErrorResumeNext { error ->
                if (error is PermissionDeniedException) {
                    ToastManager.showToast(
                        context,
                        getString(R.string.str_permission_fail, error.message)
                    )
                }
                Single.just<Boolean>(false)
            }
        return result
    }

    /**
     * The generated Java overload without modal passes true.
     */
    @JvmOverloads
    protected fun resultRequests(
        intent: Intent,
        requestCode: Int,
        modal: Boolean = true
    ): Single<ResultEvent> {
        return resultHelper.resultRequests(intent, requestCode, modal)
    }

    @JvmOverloads
    protected fun BaseDialogFragment.requests(
        intent: Intent,
        requestCode: Int,
        modal: Boolean = true
    ): Single<ResultEvent> {
        // The receiver dialog is what the result helper shows, with the intent and request code.
        return resultHelper.dialogRequests(this, intent, requestCode, modal)
    }

    protected fun <P, S> PromptDialog<P, S>.prompts(param: P, requestCode: Int): Maybe<S> {
        return resultHelper.dialogPrompts(this, param, requestCode)
    }

    protected fun <S> SelectDialog<S>.selects(requestCode: Int): Maybe<S> {
        // A select dialog takes no input, so Unit is passed as the prompt parameter.
        return resultHelper.dialogPrompts(this, Unit, requestCode)
    }

    protected fun <T> Observable<T>.bindThrottling(
        emit: Emit = Emit.FIRST
    ): ObservableSubscribeProxy<T> {
        // Throttles with the given Emit mode, FIRST by default, then binds the result until
        // ON_DESTROY.
        return throttle(emit).bind()
    }

    /**
     * Every parameterless bind below ends its subscription at ON_DESTROY.
     */
    protected fun <T> Observable<T>.bind(): ObservableSubscribeProxy<T> {
        return bind(ON_DESTROY)
    }

    protected fun <T> Flowable<T>.bind(): FlowableSubscribeProxy<T> {
        return bind(ON_DESTROY)
    }

    protected fun <T> Single<T>.bind(): SingleSubscribeProxy<T> {
        return bind(ON_DESTROY)
    }

    protected fun <T> Maybe<T>.bind(): MaybeSubscribeProxy<T> {
        return bind(ON_DESTROY)
    }

    protected fun Completable.bind(): CompletableSubscribeProxy {
        return bind(ON_DESTROY)
    }

    protected fun <T : Disposable> T.bind(): T {
        return bind(ON_DESTROY)
    }

    /**
     * The event-taking forms leave the choice of lifecycle event to the caller and delegate to the
     * scope consumer.
     */
    protected fun <T> Observable<T>.bind(event: Lifecycle.Event): ObservableSubscribeProxy<T> {
        return scopeHelper.bind(this, event)
    }

    protected fun <T> Flowable<T>.bind(event: Lifecycle.Event): FlowableSubscribeProxy<T> {
        return scopeHelper.bind(this, event)
    }

    protected fun <T> Single<T>.bind(event: Lifecycle.Event): SingleSubscribeProxy<T> {
        return scopeHelper.bind(this, event)
    }

    protected fun <T> Maybe<T>.bind(event: Lifecycle.Event): MaybeSubscribeProxy<T> {
        return scopeHelper.bind(this, event)
    }

    protected fun Completable.bind(event: Lifecycle.Event): CompletableSubscribeProxy {
        return scopeHelper.bind(this, event)
    }

    protected fun <T : Disposable> T.bind(event: Lifecycle.Event): T {
        return scopeHelper.bind(this, event)
    }

    // Call forms bind(source) of the bind() extensions above, for callers that write them that way.
    @JvmName("bindObservable") protected fun <T> bind(source: Observable<T>) = source.bind()
    @JvmName("bindFlowable") protected fun <T> bind(source: Flowable<T>) = source.bind()
    @JvmName("bindSingle") protected fun <T> bind(source: Single<T>) = source.bind()
    @JvmName("bindMaybe") protected fun <T> bind(source: Maybe<T>) = source.bind()
    @JvmName("bindCompletable") protected fun bind(source: Completable) = source.bind()
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
}
