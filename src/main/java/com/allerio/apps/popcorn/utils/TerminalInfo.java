package com.allerio.apps.popcorn.utils;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.allerio.apps.popcorn.common.ConstApi;

import java.io.File;

/**
 * 단말 저장소 정보와, 앱 썸네일 서버 주소를 만드는 DataUtil.
 */
public class TerminalInfo {

    private boolean sdCardUsable;

    /**
     * 외부 저장소가 읽고 쓸 수 있게 마운트되어 있는지 다시 확인한다.
     */
    public void setSDCardUsable() {
        sdCardUsable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isSDCardUsable() {
        return sdCardUsable;
    }

    public String getSDCardPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null ? dir.getAbsolutePath() : "";
    }

    /**
     * weldedex lib 의 DataUtil 에, 이미지 URL 을 앱 썸네일 서버(ConstApi.ChocoDomain.WELDEDEX_THUMB) 주소로
     * 바꾸는 함수들을 더한 것. 높이 0 은 원본 비율 유지.
     */
    public static class DataUtil extends com.weldedex.lib.util.DataUtil {

        public static String getSmallProfileThumbImageUrl(String imageUrl) {
            return getThumbImageUrl(imageUrl, 100, 100);
        }

        public static String getProfileThumbImageUrl(String imageUrl) {
            return getThumbImageUrl(imageUrl, 300, 300);
        }

        public static String getDefaultThumbImageUrl(String imageUrl) {
            return getThumbImageUrl(imageUrl, 600, 600);
        }

        public static String getDefaultThumbImageUrlVar(String imageUrl) {
            return getThumbImageUrl(imageUrl, 810, 0);
        }

        public static String getDefaultThumbImageUrlVarSmall(String imageUrl) {
            return getThumbImageUrl(imageUrl, 300, 0);
        }

        public static String getDetailThumbImageUrl(String imageUrl) {
            return getThumbImageUrl(imageUrl, 1024, 0);
        }

        public static String getDetailThumbImageUrlMiddle(String imageUrl) {
            return getThumbImageUrl(imageUrl, 640, 0);
        }

        public static String getDetailThumbImageUrlSmall(String imageUrl) {
            return getThumbImageUrl(imageUrl, 320, 0);
        }

        public static String getDetailThumbImageUrl400(String imageUrl) {
            return getThumbImageUrl(imageUrl, 400, 0);
        }

        public static String getTimelineListThumbnail(String imageUrl, int width, int height) {
            return getThumbImageUrl(imageUrl, width, height);
        }

        public static String convertCommaFormat(String value) {
            return com.weldedex.lib.util.DataUtil.convertCommaFormat(value);
        }

        public static String convertCommaFormat(int value) {
            return com.weldedex.lib.util.DataUtil.convertCommaFormat(String.valueOf(value));
        }

        /**
         * 웹 이미지 URL 을 썸네일 서버 URL 로 바꾼다. 비었거나, 웹 주소가 아니거나(로컬 파일 등),
         * 이미 썸네일 서버 주소면 그대로 돌려준다.
         */
        public static String getThumbImageUrl(final String imageUrl, final int imageWidth, final int imageHeight) {
            if (TextUtils.isEmpty(imageUrl)) {
                return imageUrl;
            }
            String lower = imageUrl.toLowerCase();
            if (!(lower.startsWith("http://") || lower.startsWith("https://"))) {
                return imageUrl;
            }
            String thumbDomain = ConstApi.ChocoDomain.WELDEDEX_THUMB;
            if (TextUtils.isEmpty(thumbDomain) || imageUrl.startsWith(thumbDomain)) {
                return imageUrl;
            }
            StringBuilder sb = new StringBuilder(thumbDomain);
            if (ConstApi.ChocoDomain.WELDEDEX_THUMB_SERVERVERSION == 1) {
                sb.append("?width=").append(imageWidth).append("&height=").append(imageHeight).append("&url=");
                sb.append(Uri.encode(imageUrl));
            } else {
                sb.append('/').append(imageWidth).append('x').append(imageHeight).append('/');
                sb.append(imageUrl.replace("https://", "").replace("http://", ""));
            }
            return sb.toString();
        }
    }
}
