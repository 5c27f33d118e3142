package com.weldedex.minihompy9.ui.search

/**
 * A no-op action: invoking it does nothing and returns Unit.
 */
object SearchByFolderPickDialogStartVisibleAnimationClosure: () -> Unit {

    override fun invoke() = doNothing()

    private fun doNothing() = Unit
}
