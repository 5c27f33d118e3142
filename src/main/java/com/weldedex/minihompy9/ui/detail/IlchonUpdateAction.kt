/*
 * Action that, when run, passes the stored value to RequestIlchonTask.updatePopupIlchon and adds
 * no checks of its own.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy.detail.RequestIlchonTask

import io.reactivex.functions.Action

internal class IlchonUpdateAction(private val value: String) : Action {

    override fun run() {
        RequestIlchonTask.updatePopupIlchon(value)
    }
}
