/*
 * Converts an image upload response into a composed image detail part. The part's URL downloads
 * the first attached file. Failed or empty responses are rejected with an IllegalStateException.
 */
package com.weldedex.minihompy9.noti.register

import com.weldedex.minihompy9.remote.weldedex.vo.ImageUploadResult
import com.weldedex.minihompy9.ui.compose.vm.ComposePostPart
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart
import java.net.URLEncoder

class RegisterPostServicePhotoPostsClosure(
    private val fs: Int,
    private val own: Int
) : (ImageUploadResult) -> ComposePostPart.Detail {

    override fun invoke(it: ImageUploadResult): ComposePostPart.Detail {
        if (it.code != "200") throw IllegalStateException("code == ${it.code}")
        if (it.dataList.isEmpty()) throw IllegalStateException("dataList is empty")
        val attachNm = it.dataList[0].attachNm
        // A blank file name is rejected before it is URL-encoded into the redirect parameter.
        if (attachNm.isBlank()) throw IllegalStateException("url == null")
        val url = "${it.dataList[0].domainUrl}/common/vm_file_down.asp" +
                "?redirect=${URLEncoder.encode(attachNm, "UTF-8")}"
        // fs and own pass through unchanged, and the raw attachNm is stored next to the encoded
        // URL.
        return ComposePostPart.Detail(DetailPostPart.Image(url, fs, own, null, null, null, attachNm, null))
    }
}
