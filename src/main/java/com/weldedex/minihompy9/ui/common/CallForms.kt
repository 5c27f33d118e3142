/*
 * JvmName makes Java see these functions on a class named CallForms, so a screen calls
 * CallForms.loadImage(view, model, options) and the like. Each function forwards to the matching
 * extension with the same arguments, nullable receivers included.
 */
@file:JvmName("CallForms")

package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.widget.ImageView
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

/*
 * The extension functions of this package in the form some screens call them, with the receiver
 * passed first; each hands over to the extension. They stand in a file of their own because in
 * the extensions' file they would clash with the extensions' own JVM signatures.
 */

fun errorMessage(info: StoryDetailInfo?, context: Context): String? = info.errorMessage(context)

/**
 * options is a builder lambda that the extension applies; callers configure
 * ImageLoadOptions.Builder inside it.
 */
fun loadImage(view: ImageView?, model: Any?, options: ImageLoadOptions.Builder.() -> Unit) =
    view.loadImage(model, options)

fun loadProfileImage(view: ImageView?, model: Any?, @DrawableRes defaultRes: Int?) =
    view.loadProfileImage(model, defaultRes)

/**
 * A null view is passed on as is; what happens then is decided by the extension.
 */
fun clear(view: ImageView?) = view.clear()

fun toast(context: Context, @StringRes resId: Int) = context.toast(resId)
