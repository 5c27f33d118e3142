/*
 * A stateless singleton that turns the argument-free getKeywordEventInfo call into a function
 * value; since it captures nothing, one shared instance serves every caller.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.KeywordEventInfoResult
import io.reactivex.Observable

internal object AllerioOpenGetKeywordEventInfoClosure : (AllerioOpen) -> Observable<KeywordEventInfoResult> {

    override fun invoke(receiver: AllerioOpen): Observable<KeywordEventInfoResult> =
        callGetKeywordEventInfo(receiver)

    fun callGetKeywordEventInfo(receiver : AllerioOpen): Observable<KeywordEventInfoResult> =
        receiver.getKeywordEventInfo()
}
