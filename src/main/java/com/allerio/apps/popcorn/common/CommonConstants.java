package com.allerio.apps.popcorn.common;

/**
 * 공통 상수.
 */
public class CommonConstants {

    /** 외부 저장소 안의 앱 폴더 (앞에 구분자 포함). */
    public static final String SDCARD_SUB_FOLDER = "/Weldedex";

    /** 이미지 내려받기 연결/읽기 제한 시간 (ms). */
    public static final int SOCKET_TIME_OUT = 10000;
}
