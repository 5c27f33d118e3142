/*
 * Returns the URL of the first item in an image upload result, throwing IllegalStateException when
 * the code is not "200", the data list is empty or that URL is blank.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.weldedex.minihompy9.remote.weldedex.vo.ImageUploadResult

internal object ComposeHomeCoverActivityPhotoPostsClosure : (ImageUploadResult) -> String {
    override fun invoke(it: ImageUploadResult): String = extractImageUrl(it)

    fun extractImageUrl(it: ImageUploadResult): String {
        val code = it.code
        if (code != "200") throw IllegalStateException("code == $code")
        val dataList = it.dataList
        if (dataList.isEmpty()) throw IllegalStateException("dataList is empty")
        val data = dataList[0]

        val url = data.attachNm
        if (url.isBlank()) throw IllegalStateException("url == null")

        return url
    }
}
