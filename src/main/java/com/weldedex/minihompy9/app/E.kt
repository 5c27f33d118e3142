/*
 * Wraps the Intent extension properties extraPathList and extraShareUrl in @JvmStatic methods, so
 * Java code can reach them as static calls on E.
 */
package com.weldedex.minihompy9.app

import android.content.Intent

/**
 * Short static entry points to the intent extras, for callers that write E.getExtraPathList(data).
 */
object E {
    @JvmStatic
    fun getExtraPathList(intent: Intent): ArrayList<String>? = intent.extraPathList

    @JvmStatic
    fun setExtraShareUrl(intent: Intent, url: String?) {
        intent.extraShareUrl = url
    }
}
