/*
 * Binds all twelve getListAirelineWeldedex arguments at construction and replays them against any
 * AllerioOpen, so the request can be passed around as a function. invoke only delegates to
 * callGetListAirelineWeldedex, which does the forwarding.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.ListAirelineWeldedexResult
import io.reactivex.Observable

/**
 * Captures the twelve getListAirelineWeldedex arguments; all but size are strings forwarded as
 * given.
 */
internal class AllerioOpenGetListAirelineWeldedexClosure(
    private val hm_id: String,
    private val cfrom: String,
    private val svcid: String,
    private val svcpwd: String,
    private val xdm: String,
    private val usn: String,
    private val pid: String,
    private val ord: String,
    private val incycl: String,
    private val startdate: String,
    private val enddate: String,
    private val size: Int
) : (AllerioOpen) -> Observable<ListAirelineWeldedexResult> {

    override fun invoke(receiver: AllerioOpen): Observable<ListAirelineWeldedexResult> =
        callGetListAirelineWeldedex(receiver)

    /**
     * Arguments go out positionally in constructor order, and eleven of them are Strings, so
     * swapping two would still compile. size is sent as its decimal text, so 20 becomes "20".
     */
    fun callGetListAirelineWeldedex(receiver: AllerioOpen): Observable<ListAirelineWeldedexResult> =
        receiver.getListAirelineWeldedex(
            hm_id,
            cfrom,
            svcid,
            svcpwd,
            xdm,
            usn,
            pid,
            ord,
            incycl,
            startdate,
            enddate,
            size.toString()
        )
}
