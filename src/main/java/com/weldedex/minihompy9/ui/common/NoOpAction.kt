/*
 * An Action that does nothing, used where a completion needs no handling.
 */
package com.weldedex.minihompy9.ui.common

import io.reactivex.functions.Action

object NoOpAction : Action {
    override fun run() {}
}
