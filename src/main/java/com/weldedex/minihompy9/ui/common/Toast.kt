/*
 * Extension functions that show a toast from a resource id or a text, callable on a context,
 * activity, fragment or dialog fragment, all through ToastManager.
 */
package com.weldedex.minihompy9.ui.common

import android.app.Activity
import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import com.allerio.apps.popcorn.utils.ToastManager

fun Context.toast(@StringRes resId: Int) {
	ToastManager.showToast(this, resId)
}

fun Context.toast(msg: String) {
	ToastManager.showToast(this, msg)
}

fun Activity.toast(@StringRes resId: Int) {
	ToastManager.showToast(this, resId)
}

fun Activity.toast(msg: String) {
	ToastManager.showToast(this, msg)
}

/**
 * Fragments pass their context, which is null before attach or after detach.
 */
fun Fragment.toast(@StringRes resId: Int) {
	ToastManager.showToast(context, resId)
}

fun Fragment.toast(msg: String) {
	ToastManager.showToast(context, msg)
}

fun DialogFragment.toast(@StringRes resId: Int) {
	ToastManager.showToast(context, resId)
}

fun DialogFragment.toast(msg: String) {
	ToastManager.showToast(context, msg)
}
