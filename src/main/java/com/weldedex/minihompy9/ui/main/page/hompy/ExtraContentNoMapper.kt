/*
 * RxJava mapper that reads the extraContentNo extension from an Intent; the result may be null.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.content.Intent

import com.weldedex.minihompy9.app.extraContentNo

import io.reactivex.functions.Function

object ExtraContentNoMapper : Function<Intent, String?> {
    override fun apply(it: Intent): String? = it.extraContentNo
    
}
