/*
 * Action for like responses that throws IllegalStateException with the resultCode when
 * resultCodeInt is not 100, and otherwise returns quietly.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.remote.allerio.vo.LikeReactionResult

import io.reactivex.functions.Action

internal class LikeResultCheckAction(private val result: LikeReactionResult) : Action {
    override fun run() {
        if (result.resultCodeInt != 100) {
            throw IllegalStateException("resultCode==" + result.resultCode)
        }
    }

}
