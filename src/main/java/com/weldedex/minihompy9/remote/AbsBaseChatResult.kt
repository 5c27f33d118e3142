/*
 * Chat responses add an integer result and an optional message to the shared base result fields.
 */
package com.weldedex.minihompy9.remote

abstract class AbsBaseChatResult : AbsBaseResult() {

    abstract val result: Int
    abstract val msg: String?
}
