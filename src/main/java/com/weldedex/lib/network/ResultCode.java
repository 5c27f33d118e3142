/*
 * Holds the result-code constants and maps each known code to a fixed message through a switch.
 * Codes without a case, SERVER_ERROR among them, get the default message.
 */
package com.weldedex.lib.network;

import android.content.Context;

/**
 * Result codes the open API puts in its responses (0 is success) and their short messages for
 * toasts.
 */
public class ResultCode {
    public static final int SUCCESS = 0;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int SERVER_ERROR = 500;
    public static final int SERVICE_UNAVAILABLE = 503;

    private ResultCode() {
    }

    /**
     * A one-line message for the code, ending in the code itself so support can tell them apart.
     */
    public static String getShortErrorMessage(Context context, int code) {
        String message;
        switch (code) {
            case SUCCESS:
                message = "정상 처리되었습니다.";
                break;
            case BAD_REQUEST:
                message = "잘못된 요청입니다.";
                break;
            case UNAUTHORIZED:
                message = "로그인 후 이용해주세요.";
                break;
            case FORBIDDEN:
                message = "권한이 없습니다.";
                break;
            case NOT_FOUND:
                message = "요청한 정보를 찾을 수 없습니다.";
                break;
            case SERVICE_UNAVAILABLE:
                message = "서비스 점검 중입니다. 잠시 후 다시 시도해 주세요.";
                break;
            default:
                message = "일시적인 오류가 발생했습니다. 잠시 후 다시 시도해 주세요.";
                break;
        }
        // The code is always appended, e.g. 404 gives the not-found message followed by " (404)",
        // and 500 gives the default message followed by " (500)".
        return message + " (" + code + ")";
    }
}
