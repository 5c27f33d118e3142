/*
 * Callback contract a parent fragment or host activity implements so that
 * DialogResultLifecycleConsumer.attachResultListener finds it.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.content.Intent

/**
 * Receives the result a dialog started for result reports when it goes away, in the form of an
 * activity result.
 */
interface OnDialogResultListener {
    fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?)
}
