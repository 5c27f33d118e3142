/*
 * RxJava mapper that returns an Intent's extraPostId extension value, which may be null.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.content.Intent

import com.weldedex.minihompy9.app.extraPostId

import io.reactivex.functions.Function

object ExtraPostIdMapper : Function<Intent, String?> {
    override fun apply(it: Intent): String? = it.extraPostId
    
}
