/*
 * Turns a File or an InputStream into a multipart form-data part, using the file name and guessing
 * a content type when none is given.
 */
package com.weldedex.minihompy9.app.api.util

import com.weldedex.minihompy9.app.api.request.StreamRequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.InputStream
import java.net.URLConnection

fun File.toBodyPart(
    partName: String, fileName: String? = null, contentType: String? = null
): MultipartBody.Part {
    val fileName = fileName ?: name
    // Guessed from the name's extension; a null result is replaced by an empty string before
    // MediaType.parse.
    val contentType = contentType ?: URLConnection.guessContentTypeFromName(fileName)
    return MultipartBody.Part.createFormData(partName, fileName, RequestBody.create(MediaType.parse(contentType ?: ""), this))
}

fun InputStream.toBodyPart(
    partName: String,
    contentLength: Long = -1,
    fileName: String? = null,
    contentType: String? = null
): MultipartBody.Part {
    val contentType = contentType ?: URLConnection.guessContentTypeFromStream(this) ?: ""

    return MultipartBody.Part.createFormData(partName, fileName, StreamRequestBody(MediaType.parse(contentType), this, if (contentLength < 0) {
        // With no length given, available() is used only if positive; for example, 0 becomes -1.
        val length = available()
        if (length > 0) length.toLong() else -1L
    } else contentLength))
}
