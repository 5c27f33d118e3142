// Stand-in for androidx.core:core-ktx 0.3 (android-ktx on the support library): String.parseAsHtml().
package androidx.core.text

import android.os.Build
import android.text.Html
import android.text.Spanned

/** Returns a displayable styled text from this HTML string (legacy HTML mode). */
@Suppress("DEPRECATION")
fun String.parseAsHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(this)
