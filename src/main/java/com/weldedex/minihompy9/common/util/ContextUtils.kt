/*
 * Adds Context helpers for system services, broadcasts, pending intents and file names. Each
 * receive function wraps a receiver in an Observable. Subscribing registers a receiver that feeds
 * the emitter, and disposing unregisters it, so each subscription owns one receiver. The local
 * variants use LocalBroadcastManager rather than the system broadcast. fileNameGets resolves a
 * display name only when subscribed.
 */
package com.weldedex.minihompy9.common.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.OpenableColumns
import android.support.v4.content.LocalBroadcastManager
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Gives null rather than throwing if the service lookup returns something that is not an
 * InputMethodManager.
 */
val Context.inputMethodManager get() = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

val Context.telephonyManager get() = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

/**
 * The filter block configures a fresh IntentFilter, for example by adding actions, before
 * registration.
 */
fun Context.broadcastReceives(filter: IntentFilter.() -> Unit): Observable<Intent> =
    Observable.create { e ->
        val v = BroadcastEmitReceiver(e)
        // Cancellation unregisters this same receiver, so disposing the subscription ends delivery
        // and releases the registration.
        e.setCancellable { unregisterReceiver(v) }
        registerReceiver(v, IntentFilter().apply(filter))
    }

fun Context.sendLocalBroadcast(intent: Intent) {
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
}

fun Context.sendLocalBroadcastSync(intent: Intent) = LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent)

fun Context.registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) =
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)

fun Context.unregisterLocalReceiver(receiver: BroadcastReceiver) =
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)

fun Context.localBroadcastReceives(filter: IntentFilter.() -> Unit): Observable<Intent> =
    Observable.create { e ->
        val v = LocalBroadcastEmitReceiver(e)
        e.setCancellable { unregisterLocalReceiver(v) }
        registerLocalReceiver(v, IntentFilter().apply(filter))
    }

/**
 * The intent block runs at once with this context, and flags default to zero.
 */
fun Context.getActivity(
        requestCode: Int,
        flags: Int = 0,
        block: (Context) -> Intent
): PendingIntent? =
        PendingIntentCompat.getActivity(this, requestCode, block.invoke(this), flags)

fun Context.getService(
        requestCode: Int,
        flags: Int = 0,
        block: (Context) -> Intent
): PendingIntent? =
        PendingIntentCompat.getService(this, requestCode, block.invoke(this), flags)

fun Context.getForegroundService(
        requestCode: Int,
        flags: Int = 0,
        block: (Context) -> Intent
): PendingIntent? =
        PendingIntentCompat.getForegroundService(this, requestCode, block.invoke(this), flags)

fun Context.fileNameGets(uri: Uri): Single<String> = Single.fromCallable {
    when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.lastPathSegment
        // android.resource URIs are rejected as invalid
        ContentResolver.SCHEME_ANDROID_RESOURCE -> null
        else -> contentResolver
                .query(uri, null, null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)) else null }
    } ?: throw IllegalArgumentException("Invalid URI")
}

/**
 * Call form localBroadcastReceives(context) { ... } of the extension above.
 */
@JvmName("localBroadcastReceivesOf")
fun localBroadcastReceives(context: Context, filter: IntentFilter.() -> Unit): Observable<Intent> =
    context.localBroadcastReceives(filter)
