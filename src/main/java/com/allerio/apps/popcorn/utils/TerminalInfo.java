/*
 * Keeps a cached flag telling whether external storage is mounted, and returns the storage path.
 * DataUtil forwards string helpers to the library's DataUtil and rewrites image URLs into
 * thumbnail-server URLs at fixed preset sizes. The flag changes only in setSDCardUsable, so
 * isSDCardUsable reports false until that has been called at least once.
 */
package com.allerio.apps.popcorn.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.allerio.apps.popcorn.common.ConstApi;

import java.io.File;

/**
 * 단말 저장소 정보와, 앱 썸네일 서버 주소를 만드는 DataUtil.
 */
public class TerminalInfo {

    /**
     * False until setSDCardUsable runs; after that it reflects the state at that call, not the
     * current state.
     */
    private boolean sdCardUsable;

    /**
     * 외부 저장소가 읽고 쓸 수 있게 마운트되어 있는지 다시 확인한다.
     */
    public void setSDCardUsable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as not usable.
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
     * 이미지 URL 을 앱 썸네일 서버(ConstApi.ChocoDomain.WELDEDEX_THUMB) 주소로 바꾸는 함수들과,
     * weldedex lib 의 DataUtil 에 있는 문자열 함수들. 높이 0 은 원본 비율 유지.
     */
    public static class DataUtil {

        /**
         * Only static helpers, so no instances are made.
         */
        private DataUtil() {
        }

        public static String checkNull(String str) {
            return com.weldedex.lib.util.DataUtil.checkNull(str);
        }

        public static boolean isNull(Object value) {
            return com.weldedex.lib.util.DataUtil.isNull(value);
        }

        public static String readRawText(Context context, int resId) {
            return com.weldedex.lib.util.DataUtil.readRawText(context, resId);
        }

        public static String urldecode(String string, String charset) {
            return com.weldedex.lib.util.DataUtil.urldecode(string, charset);
        }

        public static String makeFilePathFromUri(Activity activity, Uri uri) {
            return com.weldedex.lib.util.DataUtil.makeFilePathFromUri(activity, uri);
        }

        public static SpannableStringBuilder convertStrColor(String fullMsg, String changeMsg, int color) {
            return com.weldedex.lib.util.DataUtil.convertStrColor(fullMsg, changeMsg, color);
        }

        public static String getSmallProfileThumbImageUrl(String imageUrl) {
            // The presets differ only in the size they pass on: square sizes for profiles and
            // defaults, width-only sizes for the variable and detail images.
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
            // The int is turned into text first, so both overloads go through the same library
            // formatting.
            return com.weldedex.lib.util.DataUtil.convertCommaFormat(String.valueOf(value));
        }

        /**
         * 웹 이미지 URL 을 썸네일 서버 URL 로 바꾼다. 비었거나, 웹 주소가 아니거나(로컬 파일 등),
         * 이미 썸네일 서버 주소면 그대로 돌려준다.
         */
        public static String getThumbImageUrl(final String imageUrl, final int imageWidth, final int imageHeight) {
            // null and "" are returned unchanged.
            if (TextUtils.isEmpty(imageUrl)) {
                return imageUrl;
            }
            String lower = imageUrl.toLowerCase();
            if (!(lower.startsWith("http://") || lower.startsWith("https://"))) {
                return imageUrl;
            }
            String thumbDomain = ConstApi.ChocoDomain.WELDEDEX_THUMB;
            // An unset domain turns rewriting off, and the startsWith check stops an already
            // rewritten url from being wrapped again.
            if (TextUtils.isEmpty(thumbDomain) || imageUrl.startsWith(thumbDomain)) {
                return imageUrl;
            }
            StringBuilder sb = new StringBuilder(thumbDomain);
            if (ConstApi.ChocoDomain.WELDEDEX_THUMB_SERVERVERSION == 1) {
                // Version 1 sends the size as query parameters and the whole url encoded: image
                // url u at 300x0 becomes domain + "?width=300&height=0&url=" + Uri.encode(u), with
                // ':' and '/' escaped.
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
