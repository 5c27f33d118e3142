/*
 * Holds constant arrays of Android manifest permission names, one array for each feature of the
 * app. Nothing here requests or checks a permission; the arrays are only data.
 */
package com.allerio.apps.popcorn.utils.permission;

import android.Manifest;

/**
 * 기능별로 필요한 런타임 권한 묶음.
 */
public class DefinePermission {

    /**
     * Several sets overlap: CAMERA and WRITE_EXTERNAL_STORAGE each appear in four arrays, and
     * LIST_LIVE and LIST_VIDEO_10 hold the same three names. Changing what one feature needs
     * therefore means editing only that feature's own array.
     */
    public static class Permission {
        /** 사진/동영상 선택 (갤러리) */
        public static final String[] GALLERY = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        /** 사진/동영상 촬영과 올리기 */
        public static final String[] LIST_CONTENTS_UPLOAD = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        /** 로그인/가입 (기기 전화번호, 계정) */
        public static final String[] LIST_LOGIN = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS
        };

        /** 페이스톡 */
        public static final String[] LIST_FACECHAT = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };

        /** 라이브 방송 */
        public static final String[] LIST_LIVE = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        /** 10초 동영상(아바타) 촬영 */
        public static final String[] LIST_VIDEO_10 = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
