/*
 * BiFunction that holds the story info fixed and joins it with one value from each of two sources
 * into a single AireDetailData.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailData
import io.reactivex.functions.BiFunction

// Combines the story info with the two loaded content results into one detail model.
internal class AireDetailActivityQueryContentFetchCombineDataClosure(private val info: StoryDetailInfo) : BiFunction<AireDetailActivity.Query.Content.Jjang, AireDetailActivity.Query.Content.Jjang, AireDetailData> {
    /**
     * t1 fills the second slot and t2 the third, so swapping the two sources passed to the zip
     * swaps the fields they populate.
     */
    override fun apply(t1: AireDetailActivity.Query.Content.Jjang, t2: AireDetailActivity.Query.Content.Jjang): AireDetailData {
        // Only each result's data field is kept; the rest of each Jjang value is dropped.
        return AireDetailData(info, t1.data, t2.data)
    }
}
