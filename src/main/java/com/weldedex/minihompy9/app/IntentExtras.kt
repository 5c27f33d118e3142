/*
 * Declares typed extension properties on Intent and Bundle that read and write extras through
 * delegate objects, each built with a string key. Every key is declared twice, once for Intent and
 * once for Bundle, so both receivers use the same property name and key. The IntentExtras object
 * then wraps a few of the Intent properties in static getters and setters for callers that write
 * plain method calls instead of extension syntax.
 */
package com.weldedex.minihompy9.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.weldedex.minihompy9.common.util.BooleanExtra
import com.weldedex.minihompy9.common.util.CharSequenceExtra
import com.weldedex.minihompy9.common.util.ParcelableArrayListExtra
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.StringArrayListExtra
import com.weldedex.minihompy9.common.util.StringExtra

/**
 * Intent & Bundle Extras
 */
var Intent.extraHomeId: String? by StringExtra("HOME_ID")
var Bundle.extraHomeId: String? by StringExtra("HOME_ID")

var Intent.extraUserNo: String? by StringExtra("USER_NO")
var Bundle.extraUserNo: String? by StringExtra("USER_NO")

var Intent.extraPostId: String? by StringExtra("POST_ID")
var Bundle.extraPostId: String? by StringExtra("POST_ID")

var Intent.extraContentNo: String? by StringExtra("CONTENT_NO")
var Bundle.extraContentNo: String? by StringExtra("CONTENT_NO")

var Intent.extraContentType: String? by StringExtra("CONTENT_TYPE")
var Bundle.extraContentType: String? by StringExtra("CONTENT_TYPE")

/**
 * Unlike the other properties, this one is a non-null Boolean, so the value a missing key yields
 * is decided inside BooleanExtra.
 */
var Intent.extraIsVideo: Boolean by BooleanExtra("IS_VIDEO")
var Bundle.extraIsVideo: Boolean by BooleanExtra("IS_VIDEO")

var Intent.extraPathList: ArrayList<String>? by StringArrayListExtra("PATH_LIST")
var Bundle.extraPathList: ArrayList<String>? by StringArrayListExtra("PATH_LIST")

/**
 * Intent::Extra for sharing text
 */
var Intent.extraShareUrl: String? by StringExtra("share_cy_link_url")
/**
 * This key is a custom lower-case string, unlike the upper-case keys above and the Intent.EXTRA_*
 * constants below, so sender and receiver must use this exact text.
 */
var Bundle.extraShareUrl: String? by StringExtra("share_cy_link_url")
/**
 * Typed as CharSequence rather than String because Intent.EXTRA_TEXT may carry styled text.
 */
var Intent.extraText: CharSequence? by CharSequenceExtra(Intent.EXTRA_TEXT)
var Bundle.extraText: CharSequence? by CharSequenceExtra(Intent.EXTRA_TEXT)
var Intent.extraSubject: String? by StringExtra(Intent.EXTRA_SUBJECT)
var Bundle.extraSubject: String? by StringExtra(Intent.EXTRA_SUBJECT)

/**
 * Intent::Extra for sharing image & video
 *
 * according to EXTRA_STREAM(from Intent.java)
 * A content: URI holding a stream of data associated with the Intent,
 * used with ACTION_SEND to supply the data being sent.
 *
 */
var Intent.extraUriStream: Uri? by ParcelableExtra(Intent.EXTRA_STREAM)
var Bundle.extraUriStream: Uri? by ParcelableExtra(Intent.EXTRA_STREAM)

/**
 * Uses the same Intent.EXTRA_STREAM key as extraUriStream; on Android, ACTION_SEND supplies a
 * single Uri and ACTION_SEND_MULTIPLE supplies an ArrayList<Uri>, so callers read the property
 * that matches the intent's action.
 */
var Intent.extraUriListStream: ArrayList<Uri>? by ParcelableArrayListExtra(Intent.EXTRA_STREAM)
var Bundle.extraUriListStream: ArrayList<Uri>? by ParcelableArrayListExtra(Intent.EXTRA_STREAM)

/**
 * Static-style entry points, for callers that write IntentExtras.getExtraPathList(intent) (Java and Kotlin).
 */
object IntentExtras {
    // With @JvmStatic, Java can call each method directly on IntentExtras without going through
    // INSTANCE; every method only forwards to the Intent extension property of the same name.
    @JvmStatic fun getExtraContentNo(intent: Intent): String? = intent.extraContentNo
    @JvmStatic fun getExtraContentType(intent: Intent): String? = intent.extraContentType
    @JvmStatic fun getExtraPathList(intent: Intent): ArrayList<String>? = intent.extraPathList
    @JvmStatic fun setExtraPathList(intent: Intent, value: ArrayList<String>?) { intent.extraPathList = value }
    @JvmStatic fun setExtraIsVideo(intent: Intent, value: Boolean) { intent.extraIsVideo = value }
    @JvmStatic fun setExtraShareUrl(intent: Intent, value: String?) { intent.extraShareUrl = value }
}
