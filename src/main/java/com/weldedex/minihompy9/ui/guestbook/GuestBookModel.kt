/*
 * Turns one server guest book record into the entry model the screen shows. formalize copies the
 * ids, writer, image, text and date, and works out the secret flag and the viewer flags by
 * comparing member ids with the viewer's id. Each model built without an explicit isReplyMode gets
 * its own subject, starting false. A data class copy() passes the current subject on, so a copy
 * shares it with the original.
 */
package com.weldedex.minihompy9.ui.guestbook

import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookListData

/**
 * One guest book entry as the screen shows it. A parentId of zero marks a top-level entry.
 * isReplyMode is true while this entry is the target of the reply being written.
 */
data class GuestBookModel(
        val guestbookId: Int,
        val parentId: Int,
        val writerId: String,
        val writerName: String,
        val image: String,
        val content: String,
        val date: Long,
        val isSecret: Boolean,
        val isHost: Boolean,
        val isWriter: Boolean,
        val isReplyParentWriter: Boolean,
        val isReplyMode: WatchSubject<Boolean> = WatchSubject(false)
) {
    /**
     * formalize compares ids with ==, so a null userTid leaves isHost and isWriter false whenever
     * the record's ids are set. isReplyParentWriter is not derived here; the caller passes it
     * through as it stands.
     */
    companion object {
        /**
         * isHost: the viewer owns the home of the guest book; isWriter: the viewer wrote the entry;
         * isReplyParentWriter: the viewer wrote the entry this one replies to. SCRT_YN holds the
         * flag sent on posting, "1" for public and "0" for secret.
         */
        fun formalize(data: GuestBookListData, userTid: String?, isReplyParentWriter: Boolean) = GuestBookModel(
                guestbookId = data.gSTBK_ID,
                parentId = data.uPR_G_R_ID,
                writerId = data.wRIT_MMBRID,
                writerName = data.nick_name,
                image = data.img,
                content = data.cTXT,
                date = data.wRITDT,
                isSecret = data.sCRT_YN == "0",
                isHost = data.mMBRID == userTid,
                isWriter = data.wRIT_MMBRID == userTid,
                isReplyParentWriter = isReplyParentWriter
        )
    }
}
