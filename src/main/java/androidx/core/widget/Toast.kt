package androidx.core.widget

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

/**
 * Make a standard [Toast] that just contains a text view.
 *
 * @receiver The context to use. Usually your [android.app.Application] or [android.app.Activity] object.
 * @param text The text to show. Can be formatted text.
 * @param duration How long to display the message. Either [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG]
 *
 * @see [Toast.makeText]
 */
inline fun Context.toast(
    text: CharSequence,
    duration: Int = Toast.LENGTH_SHORT
): Toast = Toast.makeText(this, text, duration).apply { show() }

/**
 * Make a standard [Toast] that just contains a text view with the text from a resource.
 *
 * @receiver The context to use. Usually your [android.app.Application] or [android.app.Activity] object.
 * @param resId The resource id of the string resource to use. Can be formatted text.
 * @param duration How long to display the message. Either [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG]
 *
 * @see [Toast.makeText]
 */
inline fun Context.toast(
    @StringRes resId: Int,
    duration: Int = Toast.LENGTH_SHORT
): Toast = Toast.makeText(this, resId, duration).apply { show() }
