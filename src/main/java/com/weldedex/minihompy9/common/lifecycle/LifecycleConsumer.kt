/*
 * Declares the callbacks a lifecycle consumer receives. They mirror the activity and fragment
 * lifecycle, permission results, activity results and dialog results, plus finish for when the
 * host goes away. LifecycleHandler drives implementations in the order the host calls it. Default
 * lets an implementation override only the calls it needs.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.content.Intent
import android.os.Bundle

/**
 * One concern of a screen (logging, analytics, permissions, results, scopes) that follows the
 * host's lifecycle calls as LifecycleHandler forwards them.
 */
interface LifecycleConsumer {
    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    /**
     * finish is not a platform lifecycle callback. LifecycleHandler.onFinish forwards it, and
     * DialogResultLifecycleConsumer delivers its result there.
     */
    fun finish()
    fun onSaveInstanceState(outState: Bundle)
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    /**
     * Mirrors OnDialogResultListener, so a host can pass its dialog results on to every consumer.
     */
    fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Base for consumers that only care about some of the calls; the others do nothing.
     */
    abstract class Default : LifecycleConsumer {
        override fun onCreate(savedInstanceState: Bundle?) {}
        override fun onStart() {}
        override fun onResume() {}
        override fun onPause() {}
        override fun onStop() {}
        override fun onDestroy() {}
        override fun finish() {}
        override fun onSaveInstanceState(outState: Bundle) {}
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    }
}
