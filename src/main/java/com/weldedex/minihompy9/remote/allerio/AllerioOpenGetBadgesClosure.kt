package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.GetBadgesResult
import io.reactivex.Observable

/**
 * Captures the getBadges arguments so the call can be replayed later against any AllerioOpen;
 * values are fixed at construction.
 */
internal class AllerioOpenGetBadgesClosure(
    private val days: String,
    private val xdm: String,
    private val pid: String
    ) : (AllerioOpen) -> Observable<GetBadgesResult> {

        override fun invoke(receiver: AllerioOpen): Observable<GetBadgesResult> =
        callGetBadges(receiver)

        fun callGetBadges(receiver : AllerioOpen): Observable<GetBadgesResult> =
        receiver.getBadges(days, xdm, pid)
}
