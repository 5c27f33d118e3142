/*
 * Creates notification channels on demand, and posts or cancels notifications through
 * NotificationManagerCompat. ensureNotificationChannel returns the channel id on every API level,
 * so the id can go straight into a notification builder. The channel itself is created only on API
 * 26 and later. A notification is keyed by its tag and id together, so a cancel must pass the same
 * pair used to post it.
 */
package com.weldedex.minihompy9.common.util

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationManagerCompat

import net.ossrs.yasea.R

fun Context.ensureNotificationChannel(channelId: String, importance: Importance = Importance.LOW, action: (NotificationChannel) -> Unit = {}): String = channelId.also {
    if (Build.VERSION.SDK_INT < 26) return channelId
    createChannel(this, channelId, importance.actual, action)
}

@TargetApi(26)
private fun createChannel(context: Context, channelId: String, importance: Int, action: (NotificationChannel) -> Unit) {
    if (Build.VERSION.SDK_INT < 26) return

    context.getSystemService(NotificationManager::class.java)?.run {
        // An existing channel is left untouched, so importance and action take effect only when
        // the channel is first created.
        if (getNotificationChannel(channelId) != null) return // already exists

        val channel = android.app.NotificationChannel(channelId,
            context.getString(R.string.app_name), importance)
        // The action runs before registration, so any settings it makes are stored with the
        // channel.
        action(NotificationChannel(channel))

        createNotificationChannel(channel)
    }
}

fun Context.notifyNotification(id: Int, notification: Notification) =
    notifyNotification(id, null, notification)

fun Context.notifyNotification(id: Int, tag: String?, notification: Notification) {
    NotificationManagerCompat.from(this).notify(tag, id, notification)
}

fun Context.cancelNotification(id: Int, tag: String? = null) {
    NotificationManagerCompat.from(this).cancel(tag, id)
}
