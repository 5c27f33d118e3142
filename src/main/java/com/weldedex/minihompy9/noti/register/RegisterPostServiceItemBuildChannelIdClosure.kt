/*
 * Channel setup block that silences a notification channel by clearing its sound and turning off
 * lights and vibration.
 */
package com.weldedex.minihompy9.noti.register

import com.weldedex.minihompy9.common.util.NotificationChannel

object RegisterPostServiceItemBuildChannelIdClosure : (NotificationChannel) -> Unit {

    override fun invoke(channel: NotificationChannel) {
        channel.setSound(null, null)
        channel.enableLights(false)
        channel.enableVibration(false)
    }
}
