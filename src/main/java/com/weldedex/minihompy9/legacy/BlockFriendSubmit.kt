/*
 * Builds and runs a BlockFriendCommand carrying two user numbers and exposes it as an RxJava
 * Single of BaseVo, with the emitter wrapped in LegacyResultListener.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.address.BlockFriendCommand
import com.allerio.apps.popcorn.model.common.BaseVo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class BlockFriendSubmit constructor(private val context: Context, private val userNo: String, private val userNoToBlock: String) : SingleOnSubscribe<BaseVo> {
    override fun subscribe(e: SingleEmitter<BaseVo>) {
        val listener = LegacyResultListener(e)
        // The listener is built first because the command takes it at construction. Both
        // parameters must be added before execute is called.
        val command = BlockFriendCommand(listener, context, BaseVo::class.java, false)
        command.add("userNo", userNo)
        command.add("userNoToBlock", userNoToBlock)
        command.execute()
    }
}
