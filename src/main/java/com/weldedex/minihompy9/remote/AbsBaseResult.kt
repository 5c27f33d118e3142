/*
 * Holds the result fields common to responses. resultCodeInt parses the string code and falls back
 * to 0 when the code is null or not numeric. toLegacy copies the three fields onto a legacy
 * object.
 */
package com.weldedex.minihompy9.remote

import com.allerio.apps.popcorn.model.common.BaseVoNoSerializable

abstract class AbsBaseResult {

    abstract val resultCode: String?
    abstract val resultMessage: String?
    abstract val resultDataCount: Int

    val resultCodeInt: Int
        get() = resultCode?.toIntOrNull() ?: 0

    protected fun toLegacy(legacy: BaseVoNoSerializable) {
        legacy.resultCode = this.resultCode
        legacy.resultMessage = this.resultMessage
        legacy.resultDataCount = this.resultDataCount
    }

}
