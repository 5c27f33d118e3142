/*
 * Holds an image upload response: per-file Data entries in dataList plus count, code, width and
 * height values.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class ImageUploadResult(val dataList: List<Data>, val count: String, val code: String, val width: Int, val height: Int) {
    data class Data(val chkey: String, val domainUrl: String, val exif: String, val attachSize: String, val attachNm: String, val fileName: String, val mimeType: String, val extension: String)
}
