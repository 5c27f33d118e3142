/*
 * Holds only constants: integer push-code groups, activity class names and a vibration pattern as
 * static arrays, plus a nested response code. Membership in a group is decided by scanning these
 * arrays.
 */
package com.allerio.apps.popcorn.common;

/**
 * 푸시 코드 묶음과 응답 코드 등 앱 정의값.
 * <p/>
 * 푸시(type 400)의 cd 값은 알림 id 로도 쓰인다.
 */
public class Define {

    /** 앱이 처리하는 모든 푸시 코드. 이 밖의 코드는 잘못된 푸시로 버린다. */
    public static final int[] PUSH_MSG = {
            101, 103, 104, 301, 403, 501, 502, 503, 504, 901, 1001, 1003, 1101,
            1402, 1405, 1601, 1701, 1802, 1803, 1804, 1805, 1901, 1902, 3001, 4001
    };

    /** 처리만 하고 알림으로는 띄우지 않는 시스템 푸시 코드 (주소록 다시 맞추기, 탈퇴 알림). */
    public static final int[] PUSH_SYSTEM_MSG = {1402, 1405};

    /** 누르면 글 상세 화면으로 가는 푸시 코드. */
    public static final int[] PUSH_DETAIL_VIEW = {501, 503, 504, 901, 1001, 1101, 1601, 1701, 1803, 1804};

    /** 이 화면이 맨 위에 있으면 푸시 알림을 띄우지 않는다 (방송 중, 촬영 중). */
    public static final String[] NOTI_NO_ACTIVITY = {
            "com.allerio.apps.popcorn.ui.live.LiveFActivity",
            "com.allerio.apps.popcorn.ui.video10.VideoNew10IntegratedActivity"
    };

    /** 알림 진동 패턴 (대기, 진동, 대기, 진동 ms). */
    public static final long[] VIBRATE = {0, 300, 200, 300};

    /**
     * The server's success result code, kept as a string, so it must be compared with string
     * equality.
     */
    public static class ResponseCode {
        public static final String RESULT_CODE_SUCCESS = "100";
    }
}
