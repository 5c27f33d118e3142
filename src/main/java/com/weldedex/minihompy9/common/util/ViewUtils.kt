/*
 * Kotlin extension helpers for Android views that inflate layouts, set visibility, enabled,
 * selected or checked state from a boolean, read a view's id name, run a callback when a property
 * animation ends, expose view events as RxJava Observables and turn on layout transitions. The
 * functions are independent and keep no shared state. The "If" variants run their action only when
 * the predicate is true, while the "Then" variants always run it. Both return the predicate so the
 * call can sit inside an expression.
 */
package com.weldedex.minihompy9.common.util

import android.animation.Animator
import android.animation.LayoutTransition
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.Checkable
import android.widget.NumberPicker

import com.weldedex.minihompy9.common.base.BaseEditText
import com.weldedex.minihompy9.common.util.rx.NumberPickerValueChangeObservable
import com.weldedex.minihompy9.common.util.rx.ObservableRecyclerViewScrollEvent
import com.weldedex.minihompy9.common.util.rx.ObservableViewPreImeKey
import com.weldedex.minihompy9.common.util.rx.ObservableViewSelectionEvent
import com.weldedex.minihompy9.common.util.rx.ViewSelectionEvent
import com.weldedex.minihompy9.common.util.rx.internal.Functions
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent

import io.reactivex.Observable
import io.reactivex.functions.Predicate

/**
 * attachToRoot defaults to whether a parent was given, so inflate(R.layout.row) returns the
 * unattached inflated root.
 */
fun Context.inflate(@LayoutRes resource: Int, parent: ViewGroup? = null, attachToRoot: Boolean = parent != null): View
    = LayoutInflater.from(this).inflate(resource, parent, attachToRoot)

/**
 * With the default attachToRoot = true, LayoutInflater returns this group rather than the inflated
 * child.
 */
fun ViewGroup.inflate(@LayoutRes resource: Int, attachToRoot: Boolean = true): View
    = LayoutInflater.from(context).inflate(resource, this, attachToRoot)
/**
 * Top-level form for Java callers that delegates to the ViewGroup extension.
 */
@JvmName("inflateInto") fun inflate(parent: ViewGroup, @LayoutRes resource: Int, attachToRoot: Boolean = true): View
    = parent.inflate(resource, attachToRoot)

fun<V : View> V.visible() { visibility = View.VISIBLE }

fun<V : View> V.invisible() { visibility = View.INVISIBLE }

fun<V : View> V.gone() { visibility = View.GONE }

// Call forms visible(view) / invisible(view) / gone(view) of the three extensions above; a null view is left alone.
@JvmName("visibleView") fun visible(view: View?) { view?.visible() }
@JvmName("invisibleView") fun invisible(view: View?) { view?.invisible() }
@JvmName("goneView") fun gone(view: View?) { view?.gone() }

/**
 * apply returns the predicate unchanged; false gives GONE and skips the action, so only the
 * visible case is configured.
 */
fun<V : View> V.visibleIf(predicate: Boolean, action: (V) -> Unit = {}) = predicate.apply {
    visibility = if (predicate) View.VISIBLE else View.GONE
    if (predicate) action(this@visibleIf)
}

/**
 * Inside apply, this is the Boolean, so isEnabled receives the predicate itself.
 */
fun<V : View> V.enableIf(predicate: Boolean, action: (V) -> Unit = {}) = predicate.apply {
    isEnabled = this
    if (predicate) action(this@enableIf)
}

fun<V : View> V.selectIf(predicate: Boolean, action: (V) -> Unit = {}) = predicate.apply {
    isSelected = this
    if (predicate) action(this@selectIf)
}

fun<V: Checkable> V.checkIf(predicate: Boolean, action: (V) -> Unit = {}) = predicate.apply {
    isChecked = this
    if (predicate) action(this@checkIf)
}

/**
 * The action runs whatever the predicate, so the caller can handle both the shown and the gone
 * state.
 */
fun<V : View> V.visibleThen(predicate: Boolean, action: (V) -> Unit = {}) = predicate.apply {
    visibility = if (predicate) View.VISIBLE else View.GONE
    action(this@visibleThen)
}

fun<V : View> V.enableThen(predicate: Boolean, action: (V) -> Unit = {}) = predicate.apply {
    isEnabled = this
    action(this@enableThen)
}

fun<V : View> V.selectThen(predicate: Boolean, action: (V) -> Unit = {}) = predicate.apply {
    isSelected = this
    action(this@selectThen)
}

fun<V: Checkable> V.checkThen(predicate: Boolean, action: (V) -> Unit = {}) = predicate.apply {
    isChecked = this
    action(this@checkThen)
}

/**
 * Same effect as visibleIf but returns Unit, so it cannot be used as an expression.
 */
fun<V : View> V.goneIfNot(predicate: Boolean, action: (V) -> Unit = {}) {
    if (predicate) {
        visibility = View.VISIBLE
        action(this@goneIfNot)
    } else {
        visibility = View.GONE
    }
}

/**
 * INVISIBLE keeps the view's layout space, unlike the GONE used by goneIfNot.
 */
fun<V : View> V.hideIfNot(predicate: Boolean, action: (V) -> Unit = {}) {
    if (predicate) {
        visibility = View.VISIBLE
        action(this@hideIfNot)
    } else {
        visibility = View.INVISIBLE
    }
}

/**
 * getResourceName throws for ids with no resource entry, such as View.NO_ID, and those yield
 * "no-id".
 */
val View.resourceName: String get() {
    return try {
        resources.getResourceName(id)
    } catch (e: Resources.NotFoundException) {
        "no-id"
    }
}

/**
 * The listener removes itself on end and on cancel, so a later animation on the same view does not
 * repeat the action. A cancel clears it without running the action.
 */
fun ViewPropertyAnimator.onEnd(action: () -> Unit): ViewPropertyAnimator {
    return setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {
            setListener(null)
        }

        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            setListener(null)
            action()
        }
    })
}

/**
 * Takes a Java-style Predicate, while the lambda overload below wraps its function in one.
 */
fun BaseEditText.preImeKeys(handled: Predicate<in KeyEvent> = Functions.ALWAYS_TRUE): Observable<KeyEvent>
        = ObservableViewPreImeKey(this, handled)


/**
 * The lambda is noinline because it is captured inside the Predicate object, which leaves inlining
 * almost nothing to gain, hence the suppression.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun BaseEditText.preImeKeys(noinline handled: (KeyEvent) -> Boolean): Observable<KeyEvent>
        = ObservableViewPreImeKey(this, Predicate<KeyEvent> { handled(it) })

fun BaseEditText.selectionEvents(): Observable<ViewSelectionEvent>
        = ObservableViewSelectionEvent(this)

fun NumberPicker.valueChanges(): Observable<Int>
        = NumberPickerValueChangeObservable(this)

fun RecyclerView.scrollEvents(findParents: Boolean): Observable<RecyclerViewScrollEvent>
        = ObservableRecyclerViewScrollEvent(this, findParents)

/**
 * A new LayoutTransition replaces any existing one. CHANGING is enabled only when requested and on
 * API 16 or later, where enableTransitionType exists.
 */
fun ViewGroup.enableLayoutTransition(withChanging: Boolean = false) {
    val transition = LayoutTransition()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && withChanging)
        transition.enableTransitionType(LayoutTransition.CHANGING)

    layoutTransition = transition
}
