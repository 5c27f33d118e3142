/*
 * Fixes c, svcid, svcpwd and j when built and forwards them, in that order, to postModifyNotify on
 * each invoke, letting the request travel as a plain function value.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.ModifyNotifyResult
import io.reactivex.Observable

internal class AllerioOpenPostModifyNotifyClosure(
    private val c: String,
    private val svcid: String,
    private val svcpwd: String,
    private val j: String
) : (AllerioOpen) -> Observable<ModifyNotifyResult> {

    override fun invoke(receiver: AllerioOpen): Observable<ModifyNotifyResult> =
        callPostModifyNotify(receiver)

    fun callPostModifyNotify(receiver: AllerioOpen): Observable<ModifyNotifyResult> =
        receiver.postModifyNotify(c, svcid, svcpwd, j)
}
