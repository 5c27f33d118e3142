package com.weldedex.vcsclient.vidconfengine;

/**
 * Receives the result of a FaceChat request.
 *
 * @param <T> data delivered on success (for example the seat table for join and view)
 */
public interface FaceChatResultListener<T> {
    /**
     * The request succeeded.
     */
    void onSuccess(T data);

    /**
     * The request failed with a FaceChat RESULT_CODE_* and its description.
     */
    void onFail(int code, String codeDetail);

    /**
     * Joining failed, but the room is now being viewed; data is the seat table.
     */
    void onFailAndView(T data);
}
