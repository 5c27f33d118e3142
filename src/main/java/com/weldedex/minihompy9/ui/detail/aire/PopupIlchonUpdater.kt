/*
 * RxJava Action that, when run, passes the captured string to RequestIlchonTask.updatePopupIlchon.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy.detail.RequestIlchonTask
import io.reactivex.functions.Action

internal class PopupIlchonUpdater(private val s: String) : Action {
    override fun run() {
        RequestIlchonTask.updatePopupIlchon(s)
    }
}
