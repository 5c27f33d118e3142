/*
 * Writes a verbose log line for each of six lifecycle callbacks, tagged with the owner's simple
 * class name.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.arch.lifecycle.LifecycleOwner
import android.os.Bundle
import timber.log.Timber

class LoggingLifecycleConsumer(private val owner: LifecycleOwner) : LifecycleConsumer.Default() {
    /**
     * A getter, so the tag is set anew for each call, since a Timber tag applies only to the next
     * log.
     */
    private val logTree: Timber.Tree get() = Timber.tag(owner::class.java.simpleName)

    override fun onCreate(savedInstanceState: Bundle?) {
        logTree.v("onCreate()")
    }

    override fun onStart() {
        logTree.v("onStart()")
    }

    override fun onResume() {
        logTree.v("onResume()")
    }

    override fun onPause() {
        logTree.v("onPause()")
    }

    override fun onStop() {
        logTree.v("onStop()")
    }

    override fun onDestroy() {
        logTree.v("onDestroy()")
    }
}
