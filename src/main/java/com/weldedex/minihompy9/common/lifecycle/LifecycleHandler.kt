/*
 * Fans each lifecycle call of a host out to a list of consumers fixed at construction. Every
 * method passes its arguments on unchanged. The host is responsible for calling each method at the
 * matching point of its own lifecycle.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.content.Intent
import android.os.Bundle

/**
 * Forwards each lifecycle call of its host to the consumers, in the order they were given.
 */
class LifecycleHandler(private vararg val consumers: LifecycleConsumer) {

    /**
     * forEach runs in vararg order, and an exception thrown by one consumer stops the call from
     * reaching the later ones.
     */
    fun onCreate(savedInstanceState: Bundle?) = consumers.forEach { it.onCreate(savedInstanceState) }

    fun onStart() = consumers.forEach { it.onStart() }

    fun onResume() = consumers.forEach { it.onResume() }

    fun onPause() = consumers.forEach { it.onPause() }

    fun onStop() = consumers.forEach { it.onStop() }

    fun onDestroy() = consumers.forEach { it.onDestroy() }

    /**
     * Named onFinish here, but it calls each consumer's finish.
     */
    fun onFinish() = consumers.forEach { it.finish() }

    /**
     * All consumers write into the same Bundle, so each needs keys of its own, as
     * DialogResultLifecycleConsumer does with its package-prefixed keys.
     */
    fun onSaveInstanceState(outState: Bundle) = consumers.forEach { it.onSaveInstanceState(outState) }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
            consumers.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            consumers.forEach { it.onActivityResult(requestCode, resultCode, data) }

    fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) =
            consumers.forEach { it.onDialogResult(requestCode, resultCode, data) }
}
