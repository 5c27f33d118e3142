/*
 * Passes only Intents whose content number and content type extras both equal, by ==, the values
 * given here; a null value matches only a null extra.
 */
package com.weldedex.minihompy9.ui.detail

import android.content.Intent

import com.weldedex.minihompy9.app.extraContentNo
import com.weldedex.minihompy9.app.extraContentType

import io.reactivex.functions.Predicate

internal class ExtraMatchPredicate(private val contentNo: String?, private val contentType: String?) : Predicate<Intent> {

    override fun test(it: Intent): Boolean {
        return contentNo == it.extraContentNo
                && contentType == it.extraContentType
    }
}
