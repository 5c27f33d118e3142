/*
 * Runs a StoryDetailCommand for one story as an RxJava Single of StoryDetailInfo, with
 * LegacyResultListener holding the emitter.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.weldedex.minihompy9.common.util.NumberUtils
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class StoryDetailFetch constructor(private val context: Context, private val storyNo: String?, private val extra: String?) : SingleOnSubscribe<StoryDetailInfo> {
    override fun subscribe(e: SingleEmitter<StoryDetailInfo>) {
        val listener = LegacyResultListener(e)
        // storyNo arrives as a nullable String and is turned into an Int by NumberUtils.toIntOr,
        // with 0 given as the fallback. extra is passed through unchanged.
        StoryDetailCommand(listener, context, StoryDetailInfo::class.java, false, NumberUtils.toIntOr(storyNo, 0), extra).execute()
    }
}
