/*
 * Turns the HompyGetHomeIdCommand into a Single source: each subscription builds a fresh command
 * keyed by user number and runs it.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.command.hompy.HompyGetHomeIdCommand
import com.allerio.apps.popcorn.model.hompy.HompyGetHomeIdResult

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class HomeIdSubscriber(
    private val context: Context,
    private val userNo: String?
) : SingleOnSubscribe<HompyGetHomeIdResult> {

    override fun subscribe(e: SingleEmitter<HompyGetHomeIdResult>) {
        // LegacyResultListener relays the command's result or failure to the emitter.
        HompyGetHomeIdCommand(LegacyResultListener(e), context, HompyGetHomeIdResult::class.java, false).apply {
            put("userno", userNo)
        }.run {
            execute()
        }
    }
}
