/*
 * Calls RequestIlchonTask.updatePopupIlchon with the stored value when the Action runs.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy.detail.RequestIlchonTask

import io.reactivex.functions.Action

internal class IlchonUpdateAction(private val value: String) : Action {
    override fun run() = RequestIlchonTask.updatePopupIlchon(value)
}
