/*
 * Rx action that stops the given Looper's message loop when run.
 */
package com.weldedex.minihompy9.noti.register

import android.os.Looper
import io.reactivex.functions.Action

class QuitLooperAction(private val looper: Looper) : Action {

    override fun run() {
        looper.quit()
    }
}
