/*
 * A string-set preference, empty by default, kept under the image preference name.
 */
package com.weldedex.minihompy9.common

import com.weldedex.minihompy9.common.util.PreferenceUtils

object CommonP {
    val DECODED_CACHE = PreferenceUtils.preference(CommonC.Image.PREFERENCE_NAME, "DECODED_CACHE", emptySet<String>())
}
