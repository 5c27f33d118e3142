/*
 * Loads a story's detail by running StoryDetailCommand with the story number and a detail key. The
 * StoryDetailInfo it produces reaches the Single through LegacyResultListener.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.weldedex.minihompy9.common.util.toIntOr
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 스토리 상세. */
class StoryDetailLoad(
    private val context: Context,
    private val storyNo: String,
    private val detailKey: String,
) : SingleOnSubscribe<StoryDetailInfo> {

    override fun subscribe(emitter: SingleEmitter<StoryDetailInfo>) {
        // The command takes the story number as an Int, so the String storyNo is converted here by
        // toIntOr, with 0 passed as its argument.
        StoryDetailCommand(
            LegacyResultListener(emitter),
            context,
            StoryDetailInfo::class.java,
            false,
            storyNo.toIntOr(0),
            detailKey,
        ).execute()
    }
}
