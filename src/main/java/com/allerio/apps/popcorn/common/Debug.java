package com.allerio.apps.popcorn.common;

/**
 * 기능 분기용 빌드 플래그.
 */
public class Debug {

    /** 라이브 방송을 yasea RTMP 송출로 한다 (false 면 자체 소켓 송출). */
    public static final boolean YASEA = true;

    /** VOD 재생에 m3u8(HLS) 주소를 먼저 쓴다. */
    public static final boolean USE_M3U8 = true;

    /** 라이브 시청에 m3u8(HLS) 주소를 쓴다 (false 면 viewer 주소). */
    public static final boolean USE_LIVEM3U8 = true;

    /** 에뮬레이터에서 채팅을 시험할 때만 true: 페이스톡 초기화를 건너뛰고 http 로 접속한다. */
    public static final boolean CHAT_DEBUG4EMULATOR = false;

    /** false 면 페이스톡 자리마다 서버가 정한 대체 화면(아바타, 프로필)을 보인다. */
    public static final boolean CHAT_FACECHAT_REPLACE = false;
}
