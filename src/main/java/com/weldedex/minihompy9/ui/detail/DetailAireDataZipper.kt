/*
 * Combines two reply results into one DetailAireData, pairing them with the StoryDetailInfo fixed
 * at construction, which may be null.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.weldedex.minihompy9.ui.detail.vm.DetailAireData

import io.reactivex.functions.BiFunction

internal class DetailAireDataZipper(private val info: StoryDetailInfo?) : BiFunction<DetailAireActivity.Query.Content.ReplyData, DetailAireActivity.Query.Content.ReplyData, DetailAireData?> {
    override fun apply(t1: DetailAireActivity.Query.Content.ReplyData, t2: DetailAireActivity.Query.Content.ReplyData): DetailAireData {
        // Argument order matters: t1's data fills the second slot and t2's the third, so swapping
        // the zipped sources swaps them.
        return DetailAireData(info, t1.data, t2.data)
    }
}
