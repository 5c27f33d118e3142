package com.weldedex.minihompy.detail;

/**
 * 댓글 삭제 결과를 전달받는 리스너
 */
public interface ReplyRemoveDialog$OnReplyRemoveListener {
    /**
     * The dialog's constructor values are passed back so the caller can find and remove the
     * deleted comment.
     */
    void onReplyRemoved(int commentIndex, String hompyId, String postId, String commentId);
}
