/*
 * Captures fifteen String arguments for postReactionPosts and sends them, on invoke, to the given
 * AllerioOpen, which returns an Observable of AireReactionResult.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.AireReactionResult
import io.reactivex.Observable

internal class AllerioOpenPostResultPostsClosure(
    private val service: String,
    private val svcId: String,
    private val svcPwd: String,
    private val xdm: String,
    private val contentText: String,
    private val contentType: String,
    private val fileNames: String,
    private val fileSizes: String,
    private val pgmcode: String,
    private val cyid: String,
    private val cymail: String,
    private val from: String,
    private val copyFlag: String,
    private val dispFlag: String,
    private val applyCyverse: String
) : (AllerioOpen) -> Observable<AireReactionResult> {

    override fun invoke(receiver: AllerioOpen): Observable<AireReactionResult> =
        callPostReactionPosts(receiver)

    /**
     * All fifteen values are forwarded positionally in constructor order; because every one is a
     * String, a reordered parameter would compile and silently shift values, so keep both lists
     * aligned.
     */
    fun callPostReactionPosts(receiver: AllerioOpen): Observable<AireReactionResult> =
        receiver.postReactionPosts(service, svcId, svcPwd, xdm, contentText, contentType, fileNames, fileSizes, pgmcode, cyid, cymail, from, copyFlag, dispFlag, applyCyverse)

}
