/*
 * Base activity that forwards every lifecycle callback, permission result, activity result and
 * dialog result to one LifecycleHandler built from six consumers. On top of those consumers it
 * offers Rx helpers. Permission and result requests become Single, Maybe or Completable values
 * served by the permission and result consumers. The bind extensions pass streams to the scope
 * consumer so they are tied to a lifecycle event, ON_DESTROY unless another event is given.
 */
package com.weldedex.minihompy9.common.base

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.AlertDialog
import com.weldedex.minihompy9.common.dialog.NoticeDialog
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.dialog.SelectDialog
import com.weldedex.minihompy9.common.lifecycle.AnalyticsLifecycleConsumer
import com.weldedex.minihompy9.common.lifecycle.FinishLogicLifecycleConsumer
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

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), OnDialogResultListener {
    /**
     * Tagged with the runtime subclass's simple name, so each screen logs under its own tag.
     */
    val timber: Timber.Tree
        get() = Timber.tag(this.javaClass.simpleName)
    /**
     * The analytics lambda reads this on each call; null is reported as an empty string.
     */
    protected open val screenName: String? = null
    /**
     * Read only once, when the lazy handler is built during onCreate.
     */
    protected open val enableFinishLogic: Boolean = true

    /**
     * These helpers are lazy and shared with the handler, so request methods and lifecycle
     * callbacks act on the same instances.
     */
    private val permissionHelper by lazy { PermissionLifecycleConsumer.with(this) }
    private val resultHelper by lazy { ResultLifecycleConsumer.with(this) }
    private val scopeHelper by lazy { ScopeLifecycleConsumer(this) }

    /**
     * First touched in onCreate, which builds all six consumers at that point.
     */
    private val lifecycleHandler by lazy {
        LifecycleHandler(
                LoggingLifecycleConsumer(this),
                AnalyticsLifecycleConsumer.with(this) { screenName ?: "" },
                FinishLogicLifecycleConsumer(this, enableFinishLogic),
                permissionHelper,
                resultHelper,
                scopeHelper
                          )
    }

    //region Lifecycle Handlings
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the process-wide vector flag is already on when the
        // framework restores state and inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        // Consumers get onCreate only after the framework's own onCreate has run.
        lifecycleHandler.onCreate(savedInstanceState)
    }

    @CallSuper
    override fun onStart() {
        // From onStart through onDestroy, consumers are notified before the framework's super
        // call.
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
    override fun finish() {
        // The finish consumer is told before the activity actually starts finishing.
        lifecycleHandler.onFinish()
        super.finish()
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The handler writes its state after super has filled the bundle.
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
    //endregion

    @CallSuper
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Not forwarded to super, since the listener interface has no base behaviour here.
        lifecycleHandler.onDialogResult(requestCode, resultCode, data)
    }

    /**
     * 권한을 요청합니다. 모두 허용되면 true, 거부되면 토스트를 띄우고 false 를 반환합니다.
     * @param function 권한 요청에 사용할 문자열 리소스
     * @param permissions 요구할 권한의 목록
     */
    fun permissionRequests(@StringRes function: Int, vararg permissions: String): Single<Boolean> =
            permissionHelper.permissionRequests(function, permissions)
                    .toSingleDefault(true)
                    .onErrorResumeNext(Function<Throwable, Single<Boolean>> { error ->
                        when (error) {
                            is PermissionDeniedException ->
                                ToastManager.showToast(this, getString(R.string.str_permission_fail, error.message))
                        }
                        // Any failure maps to false; only PermissionDeniedException also shows a
                        // toast, built from the exception's message.
                        Single.just(false)
                    })

    /**
     * JvmOverloads gives Java callers a two-argument form with modal = true.
     */
    @JvmOverloads
    protected fun resultRequests(intent: Intent, requestCode: Int, modal: Boolean = true): Single<ResultEvent> =
            resultHelper.resultRequests(intent, requestCode, modal)

    /**
     * BaseDialogFragment 에 결과를 요청하고 기다립니다.
     *
     * @param intent 처리할 인텐트
     * @param requestCode 대응 DialogFragment에 전달될 requestCode.
     */
    @JvmOverloads
    protected fun BaseDialogFragment.requests(intent: Intent, requestCode: Int, modal: Boolean = true): Single<ResultEvent> =
            resultHelper.dialogRequests(this, intent, requestCode, modal)

    /**
     * Yields the dialog's result through a Maybe, so it can also finish with no value.
     */
    fun <P, S> PromptDialog<P, S>.prompts(param: P, requestCode: Int): Maybe<S> =
            resultHelper.dialogPrompts(this, param, requestCode)

    /**
     * A select dialog takes no input, so Unit is passed as the parameter.
     */
    fun <S> SelectDialog<S>.selects(requestCode: Int): Maybe<S> = resultHelper.dialogPrompts(this, Unit, requestCode)

    /**
     * Request code 0 is used and any result value is dropped; the Completable still forwards
     * errors.
     */
    protected fun <P> NoticeDialog<P>.notices(param: P): Completable =
            resultHelper.dialogPrompts(this, param, 0).ignoreElement()

    /**
     * Works like notices but passes Unit as the parameter.
     */
    protected fun AlertDialog.alerts(): Completable =
            resultHelper.dialogPrompts(this, Unit, 0).ignoreElement()

    /**
     * Throttles with the chosen Emit mode, FIRST by default, then binds to ON_DESTROY.
     */
    fun <T> Observable<T>.bindThrottling(emit: Emit = Emit.FIRST) =
            this.throttle(emit).bind()

    //region Lifecycle binding
    fun <T> Observable<T>.bind() = bind(Lifecycle.Event.ON_DESTROY)

    /**
     * The no-argument bind overloads all delegate to the event form with ON_DESTROY.
     */
    protected fun <T> Flowable<T>.bind() = bind(Lifecycle.Event.ON_DESTROY)

    fun <T> Single<T>.bind() = bind(Lifecycle.Event.ON_DESTROY)

    protected fun <T> Maybe<T>.bind() = bind(Lifecycle.Event.ON_DESTROY)

    fun Completable.bind() = bind(Lifecycle.Event.ON_DESTROY)

    protected fun <T: Disposable> T.bind() = bind(Lifecycle.Event.ON_DESTROY)

    /**
     * The event forms all hand the source to the scope consumer, which ties it to the given
     * lifecycle event.
     */
    protected fun <T> Observable<T>.bind(event: Lifecycle.Event) = scopeHelper.bind(this, event)

    protected fun <T> Flowable<T>.bind(event: Lifecycle.Event) = scopeHelper.bind(this, event)

    protected fun <T> Single<T>.bind(event: Lifecycle.Event) = scopeHelper.bind(this, event)

    protected fun <T> Maybe<T>.bind(event: Lifecycle.Event) = scopeHelper.bind(this, event)

    protected fun Completable.bind(event: Lifecycle.Event) = scopeHelper.bind(this, event)

    protected fun <T: Disposable> T.bind(event: Lifecycle.Event) = scopeHelper.bind(this, event)
    //endregion

    // Call forms bind(source) of the bind() extensions above, for callers that write them that way.
    @JvmName("bindObservable") protected fun <T> bind(source: Observable<T>) = source.bind()
    /**
     * JvmName is required because each bind() extension already compiles to bind(receiver), which
     * has the same JVM signature.
     */
    @JvmName("bindFlowable") protected fun <T> bind(source: Flowable<T>) = source.bind()
    @JvmName("bindSingle") fun <T> bind(source: Single<T>) = source.bind()
    @JvmName("bindMaybe") protected fun <T> bind(source: Maybe<T>) = source.bind()
    @JvmName("bindCompletable") protected fun bind(source: Completable) = source.bind()
    /**
     * Returns the same static type T, so a Disposable subtype keeps its type after binding.
     */
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
    /**
     * Renamed for the same JVM clash as the bindThrottling extension; the default emit stays
     * FIRST.
     */
    @JvmName("bindThrottlingObservable") protected fun <T> bindThrottling(source: Observable<T>, emit: Emit = Emit.FIRST) = source.bindThrottling(emit)
    /**
     * Renamed because the prompts extension compiles to an identical prompts(dialog, param,
     * requestCode) signature.
     */
    @JvmName("promptsOf") protected fun <P, S> prompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int) = dialog.prompts(param, requestCode)
}
