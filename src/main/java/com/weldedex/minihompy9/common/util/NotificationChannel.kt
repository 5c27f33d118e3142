/*
 * Wraps a platform notification channel so callers can adjust it through Kotlin properties and
 * plain methods. Every member forwards straight to the wrapped instance, so each change lands on
 * that object. Changes reach the system only when that instance is later passed to
 * createNotificationChannel, which is why createChannel runs its action before registering.
 */
package com.weldedex.minihompy9.common.util

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

/**
 * TargetApi only silences lint, so callers must still be on API 26 or higher before building this
 * wrapper.
 */
@TargetApi(Build.VERSION_CODES.O)
class NotificationChannel(private val actual: android.app.NotificationChannel) {
    var name: CharSequence
        get() = actual.name
        set(newValue) { actual.name = newValue }

    /**
     * A null platform description is returned as an empty string, so this getter never yields
     * null; group does the same.
     */
    var description: String
        get() = actual.description ?: ""
        set(newValue) { actual.description = newValue }

    var group: String
        get() = actual.group ?: ""
        set(newValue) { actual.group = newValue }

    fun canShowBadge() = actual.canShowBadge()
    fun setShowBadge(showBadge: Boolean) = actual.setShowBadge(showBadge)

    fun getSound(): Uri? = actual.sound
    fun getAudioAttributes(): AudioAttributes? = actual.audioAttributes
    fun setSound(sound: Uri?, audioAttributes: AudioAttributes?) = actual.setSound(sound, audioAttributes)

    fun shouldShowLights() = actual.shouldShowLights()
    fun enableLights(lights: Boolean) = actual.enableLights(lights)

    var lightColor: Int
        get() = actual.lightColor
        set(newValue) { actual.lightColor = newValue }

    fun shouldVibrate() = actual.shouldVibrate()
    fun enableVibration(vibration: Boolean) = actual.enableVibration(vibration)

    var vibrationPattern: LongArray?
        get() = actual.vibrationPattern
        set(newValue) { actual.vibrationPattern = newValue }

    /**
     * Converts between the Importance type and the platform int through Importance.valueFrom on
     * read and the actual field on write.
     */
    var importance: Importance
        get() = Importance.valueFrom(actual.importance)
        set(newValue) { actual.importance = newValue.actual }

    fun canBypassDnd() = actual.canBypassDnd()
    fun setBypassDnd(bypassDnd: Boolean) = actual.setBypassDnd(bypassDnd)

    var lockscreenVisibility: Int
        get() = actual.lockscreenVisibility
        set(newValue) { actual.lockscreenVisibility = newValue }

    fun getId(): String = actual.id
}
