/*
 * Version-aware wrappers around Android APIs for backgrounds, drawables, HTML parsing, starting a
 * foreground service and window attachment. Each either delegates to a support-library compat
 * class or picks an API by Build.VERSION.SDK_INT.
 */
package com.weldedex.minihompy9.common.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewCompat
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ImageView

@Suppress("unused")
fun <V : ImageView> V.setBackgroundCompat(background: Drawable?) {
  // setBackground exists only from Jelly Bean on, so older releases fall back to the deprecated
  // setBackgroundDrawable.
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
    @Suppress("DEPRECATION")
    setBackgroundDrawable(background)
  } else setBackground(background)
}

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? =
    ContextCompat.getDrawable(this, id)

fun Resources.getDrawableCompat(@DrawableRes id: Int, theme: Resources.Theme? = null): Drawable? =
    ResourcesCompat.getDrawable(this, id, theme)

@Suppress("unused")
fun View.setBackgroundCompat(background: Drawable?) {
  ViewCompat.setBackground(this, background)
}

inline fun String.asHtml(): Spanned {
  // Below Nougat the single-argument fromHtml is used; from N onward legacy mode is passed
  // explicitly.
  return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) @Suppress("DEPRECATION") Html.fromHtml(this)
  else Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}
/**
 * This top-level twin is for Java callers. The JvmName stops its JVM signature from clashing with
 * the extension, which also compiles to a static method taking a String.
 */
@JvmName("asHtmlOf") fun asHtml(text: String): Spanned = text.asHtml()

fun Context.startForegroundServiceCompat(intent: Intent) {
  ContextCompat.startForegroundService(this, intent)
}

inline fun View.isAttachedToWindowCompat(): Boolean {
  return ViewCompat.isAttachedToWindow(this)
}
@JvmName("isAttachedToWindowCompatOf") fun isAttachedToWindowCompat(view: View): Boolean = view.isAttachedToWindowCompat()
