/*
 * Shared constants for input timing and image handling; the texture size limit is loaded once,
 * when Image is first accessed.
 */
package com.weldedex.minihompy9.common

import com.weldedex.minihompy9.common.util.texture.MaxTextureSize

object CommonC {
    object UX {
        const val INPUT_RESPONSE_DURATION = 300L // 입력에 대한 응답 시간.
    }

    object Image {
        var PREFERENCE_NAME: String = "COMMON_IMAGE_PREFERENCE"
            private set
        val MAX_TEXTURE_SIZE = MaxTextureSize.load()
    }
}
