/*
 * Adds client headers to each outgoing OkHttp request: device, app version, locale, tokens, device
 * model and API version. updateRequest reads package info on every call and chains
 * addHeaderSafely. That helper skips any header whose name or value is unusable, so a missing
 * token leaves its header out instead of failing the request.
 */
package com.weldedex.minihompy9.remote.weldedex

import android.content.Context
import android.os.Build
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.command.login.TokenHelper
import com.weldedex.minihompy9.app.api.session.ApiSession
import okhttp3.Request
import timber.log.Timber

class WeldedexSession(private val context: Context) : ApiSession {
    private fun readWeldedexToken(): String? {
        return ChocoApplication.getInstance().weldedexToken
    }

    override fun updateRequest(request: Request): Request {
        val packageManager = context.packageManager
        // versionName may be null, and then both cyhome_version and User-Agent are skipped.
        val info = packageManager.getPackageInfo(context.packageName, 0)

        val builder = request.newBuilder()

        builder
                // Device
                .addHeaderSafely("cyhome_device", "android")
                // App Version
                .addHeaderSafely("cyhome_version", info.versionName)
                .addHeaderSafely("User-Agent", info.versionName) { agent -> "Choco/Android; $agent;" }
                .addHeaderSafely("locale", getLocaleTag(context))
                .addHeaderSafely("clientType", "3")
                /* Weldedex Header */
                .addHeaderSafely("token", TokenHelper.getCurrentToken())
                .addHeaderSafely("Authorization", readWeldedexToken()) { token ->
                    "Bearer $token"
                }
                .addHeaderSafely("DEVICE_MODEL", deviceModel)
                .addHeaderSafely("apiVersion", "4")
                .addHeaderSafely("bN", info.versionCode.toString())

        return builder.build()
    }

}

@Suppress("NOTHING_TO_INLINE")
private inline fun Request.Builder.addHeaderSafely(name: String?, value: String?): Request.Builder =
        addHeaderSafely(name, value, { it })

// Adds the header only when both name and value are usable; otherwise logs a warning.
private inline fun Request.Builder.addHeaderSafely(name: String?, value: String?, modifier: (String) -> String): Request.Builder {
    // Only the name is checked for blankness, so a blank value is still added.
    if (name == null) {
        Timber.w("addHeaderSafely(): name == null")
    } else if (name.isBlank()) {
        Timber.w("addHeaderSafely(): name is blank")
    } else if (value == null) {
        Timber.w("addHeaderSafely(): value for name $name == null")
    } else {
        addHeader(name, modifier(value))
    }
    return this
}

private fun getLocaleTag(context: Context): String {
    // Below API level N there is a single locale; later levels take the first entry of the locale
    // list, which toString renders like en_US.
    val locale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        @Suppress("DEPRECATION")
        context.resources.configuration.locale
    } else {
        context.resources.configuration.locales[0]
    }
    return locale.toString()
}

private val deviceModel: String
    get() {
        var model: String = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        // The manufacturer is prefixed unless the model already starts with it, and the check is
        // case-sensitive: Google with Pixel 5 becomes Google Pixel 5.
        if (!model.startsWith(manufacturer))
            model = "$manufacturer $model"
        @Suppress("DEPRECATION")
        return model.capitalize()
    }
