/*
 * A stateless singleton function that asks a given WeldedexOpen for the common timeline; since it
 * captures no arguments, one shared instance serves every call.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.TimelineCommonResult
import io.reactivex.Observable

internal object WeldedexOpenGetTimelineCommonClosure : (WeldedexOpen) -> Observable<TimelineCommonResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<TimelineCommonResult> {
        return getTimelineCommon(weldedexOpen)
    }

    fun getTimelineCommon(weldedexOpen: WeldedexOpen): Observable<TimelineCommonResult> {
        return weldedexOpen.getTimelineCommon()
    }
}
