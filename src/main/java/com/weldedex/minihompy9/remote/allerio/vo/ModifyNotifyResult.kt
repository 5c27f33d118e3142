/*
 * Carries a notification-change response: AbsBaseResult's result fields plus a resultData list.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.weldedex.minihompy9.remote.AbsBaseResult

/**
 * 알림 정보 변경 결과
 */
data class ModifyNotifyResult(
        val resultData: List<Data>,

        override val resultCode: String?,
        override val resultMessage: String?,
        override val resultDataCount: Int
) : AbsBaseResult() {

    /**
     * One entry: a notice class code, its name and its blockYn string.
     */
    data class Data(
            val noticeClassCode: String,
            val noticeClassName: String,
            val blockYn: String
    )
}
