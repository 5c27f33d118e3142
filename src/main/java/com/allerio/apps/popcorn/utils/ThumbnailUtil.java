/*
 * Builds full image, thumbnail, video, sound, live-stream, event and badge URLs from the relative
 * paths or absolute URLs the server returns. Relative paths get one of the ConstApi.ChocoDomain
 * hosts prepended, and absolute ones are detected by isAbsoluteUrl. getMediaThumbnail carries the
 * most logic: it rewrites the size suffix in a thumbnail file name with regular expressions, and
 * it can also pass the finished URL to TerminalInfo.DataUtil. The enums give the pixel widths or
 * name suffixes for each size. Every method is static and stateless; the only shared data are the
 * constant patterns and strings.
 */
package com.allerio.apps.popcorn.utils;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultDataPlayData;
import com.allerio.apps.popcorn.model.search.SearchVodUrlInfo;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 썸네일 이미지를 관리하기 위한 유틸성 클래스
 */
public class ThumbnailUtil {

    /**
     * Together with THUMB_A_400_APNG, a file name swapped by getValidAnimatedImageUrl: this video
     * name is replaced by the animated-image name.
     */
    public static final String  X480_BLACK_MP4    = "640x480_black.mp4";
    public static final String  THUMB_A_400_APNG  = "thumbA_400.apng";
    /**
     * Matches names like "thumbE.jpg" at the end of the string, with the letter and the extension
     * matched case-insensitively; group 1 is the "thumbX" part and group 2 the extension.
     */
    private static Pattern       thumbPattern               = Pattern.compile("((?i)thumb[A-E])+\\."+"((?i)jpg|png|apng|gif)+$");

    // thumbX_ori 형식의 썸네일
    private static Pattern       thumbOriPattern             = Pattern.compile("((?i)thumb[A-E])+((?i)_ori)+\\."+"((?i)jpg|png|apng|gif)+$");
    /**
     * Matches a size suffix such as "_800.png" at the end; group 1 is the last
     * underscore-plus-digits part and group 2 the extension.
     */
    private static Pattern       sizeSuffixPattern           = Pattern.compile("(_[0-9]*)+\\."+"((?i)jpg|png|apng|gif)+$");
    /**
     * When this prefix is followed by an http(s) URL, getMediaThumbnail works on that embedded URL
     * instead.
     */
    private static String        weldedexDownloadUrlPrefix    = "http://c2down.weldedex.co.kr/download?fid=";

    /**
     * 설정한 MediaThumbnailType의 이미지를 반환합니다.
     *
     * @param url  미디어 이미지를 설정할 이미지 URL
     * @param type 이미지 사이즈 타입
     * @return 설정한 사이즈의 이미지 URL
     */
    public static String getMediaThumbnail(String url, MediaThumbnailType type) {
        // A thumbWidth of 0 matches neither 300 nor 810, so the built URL is returned without the
        // TerminalInfo.DataUtil step.
        return getMediaThumbnail(url, type, 0);
    }

    /**
     * 타입에 해당하는 이미지를 썸네일 전용서버를 통해 가져온다.
     */
    public static String getMediaThumbnailByThumbnailServer(String url, MediaThumbnailType type) {
        // Passing 810 makes getMediaThumbnail hand an http(s) result to
        // TerminalInfo.DataUtil.getDefaultThumbImageUrlVar.
        return getMediaThumbnail(url, type, 810);
    }

    /**
     * 타임라인 리스트에서 쓰는 이미지 썸네일가져오기함수
     */
    public static String getTimelineListThumbnail(String url,int size) {
        // The same size is used for both width and height.
        return TerminalInfo.DataUtil.getTimelineListThumbnail(url,size,size);
    }// end method

    /***
     * Image Thumbnail Type에 따라 이미지를 맞춰서 Size변경된 이미지를 URL을 Return합니다.
     * @param url    미디어 이미지를 설정할 이미지 URL
     * @param type   이미지 사이즈 타입
     * @param thumbWidth    이미지 wdith 사이즈
     */
    public static String getMediaThumbnail(String url, MediaThumbnailType type,int thumbWidth) {
        String thumbnailUrl;
        String filePath;
        StringBuilder imageBuilder = new StringBuilder();
        Matcher m;

        // Empty or null input returns null before any pattern work.
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        //weldedex thumbnail 처리
        if (url.toLowerCase().contains("c1img.weldedex"))
            return url;

        if (url.contains(weldedexDownloadUrlPrefix)) {
            String tmp = url.substring(url.indexOf(weldedexDownloadUrlPrefix) + weldedexDownloadUrlPrefix.length());
            if (StringUtils.isNotEmpty(tmp) && (tmp.startsWith("http://") || tmp.startsWith("https://")))
                url = tmp;
        }

        // 상대경로는 '/'로 시작하도록 맞춘다.
        if (!isAbsoluteUrl(url)) {
            // The relative path gets a leading slash here. The pattern branches below can still
            // replace filePath with a string built from the unslashed url, which is why the domain
            // step checks for the slash again.
            filePath = url.charAt(0) != '/' ? ("/" + url) : url;
        } else {
            filePath = url;
            //skip thumb
            if (MediaThumbnailType._skip.equals(type)) {
                // 썸네일 전용서버를 사용으로 정의하였을경우에는 가져오는 타입에 따라 이미지 URL을 이름으로 다르게 가져온다.
                if( thumbWidth == 300 ){
                    return TerminalInfo.DataUtil.getDefaultThumbImageUrlVarSmall(url);
                }else if( thumbWidth == 810){
                    return TerminalInfo.DataUtil.getDefaultThumbImageUrlVar(url);
                }else{
                    return url;
                }
            }
        }

        //do generate resource url
        if(!MediaThumbnailType._skip.equals(type)) {
            StringBuilder  buffer    = new StringBuilder();
            // All three matchers read url, not filePath, so replaceAll returns the whole url with
            // only the matched tail swapped.
            m = sizeSuffixPattern.matcher(url);
            Matcher m1 = thumbPattern.matcher(url);
            Matcher m2 = thumbOriPattern.matcher(url);

            // A null type keeps url unchanged, apart from adding the domain later.
            if (type != null) {
                //handy 스레드
                if (m1.find()) {
                    if(MediaThumbnailType._ORG.equals(type)) {
                        filePath = m1.replaceAll(buffer.append(m1.group(1)).append("_ori.").append(m1.group(2)).toString());
                    } else if (MediaThumbnailType._92_3D.equals(type) || MediaThumbnailType._94_MOVIE.equals(type)){
                        filePath = m1.replaceAll(buffer.append(m1.group(1)).append(".").append(m1.group(2)).toString());
                    } else if(MediaThumbnailType._400.equals(type)) {
                        filePath = m1.replaceAll(buffer.append(m1.group(1)).append("_").append(type.getWidth()).append(".").append(m1.group(2)).toString());
                    }  else {
                        filePath = m1.replaceAll(buffer.append(m1.group(1)).append("_").append(type.getWidth()).append(".").append(m1.group(2)).toString());
                    }
                } else {
                    //handy 아닌스레드
                    if(m.find()) { // handy아닌스레드는 모든 패턴이 숫자 "_800.png" 와 같다.
                        if(MediaThumbnailType._ORG.equals(type)) {
                            buffer.append("_ori.");
                            buffer.append(m.group(2));
                            filePath = m.replaceAll(buffer.toString());
                        } else if(MediaThumbnailType._92_3D.equals(type) || MediaThumbnailType._94_MOVIE.equals(type) ) {
                            buffer.append("_");
                            // Group 1 already includes its own leading underscore, so only the
                            // digits after it are appended. For "_800.png" this rebuilds "_800.png".
                            buffer.append(m.group(1).substring(1));
                            buffer.append(".");
                            buffer.append(m.group(2));
                            filePath = m.replaceAll(buffer.toString());
                        } else {
                            buffer.append("_");
                            buffer.append(type.getWidth());
                            buffer.append(".");
                            buffer.append(m.group(2));
                            filePath = m.replaceAll(buffer.toString());
                        }
                    }

                    // Handles names already in "thumbX_ori" form. Group 3 holds the extension
                    // because group 2 is the "_ori" part. _ORG keeps "_ori", _92_3D and _94_MOVIE
                    // drop it, and any other type puts its width in its place.
                    if (m2.find()) {
                        if (MediaThumbnailType._ORG.equals(type)) {
                            filePath = m2.replaceAll(buffer.append(m2.group(1)).append("_ori.").append(m2.group(3)).toString());
                        } else if (MediaThumbnailType._92_3D.equals(type) || MediaThumbnailType._94_MOVIE.equals(type)) {
                            filePath = m2.replaceAll(buffer.append(m2.group(1)).append(".").append(m2.group(3)).toString());
                        } else {
                            filePath = m2.replaceAll(buffer.append(m2.group(1)).append("_").append(type.getWidth()).append(".").append(m2.group(3)).toString());
                        }
                    }
                }
            } else {
                filePath = url;
            }
        }

        // The test uses the original url's form, so a relative input always gets the IMAGE domain.
        // The slash is added only if filePath lost its leading slash in a replaceAll.
        if(!isAbsoluteUrl(url)) {
            imageBuilder.append(ConstApi.ChocoDomain.IMAGE);
            if (!filePath.startsWith("/")) {
                imageBuilder.append("/");
            }
        }
        imageBuilder.append(filePath);

        thumbnailUrl = imageBuilder.toString();

        /* 썸네일 전용서버를 사용으로 정의하였을경우에는 가져오는 타입에 따라 이미지 URL을 이름으로 다르게 가져온다. */
        if (thumbnailUrl.startsWith("http://") || thumbnailUrl.startsWith("https://")) {
            if( thumbWidth == 300 ){
                return TerminalInfo.DataUtil.getDefaultThumbImageUrlVarSmall(thumbnailUrl);
            }else if( thumbWidth == 810){
                return TerminalInfo.DataUtil.getDefaultThumbImageUrlVar(thumbnailUrl);
            }else{
                return thumbnailUrl;
            }
        } else {
            return thumbnailUrl;
        }
    }

    /**
     * url 이 절대경로 인지
     *
     * @param url
     * @return true : 절대경로, false : 상대경로
     */
    private static boolean isAbsoluteUrl(String url) {
        // Compares case-insensitively against six schemes. Anything else, including a bare host
        // name, counts as relative and gets a domain prepended by the callers.
        return ( url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://")
                || url.toLowerCase().startsWith("file://")
                || url.toLowerCase().startsWith("content://")
                || url.toLowerCase().startsWith("rtmp://")
                || url.toLowerCase().startsWith("asset://"));
    }

    public static String getValidAnimatedImageUrl(String imgUrl, String videoUrl) {
        String ret = videoUrl;
        // The swap happens only when AvatarUtil.getIsMINIMI accepts imgUrl and a video URL exists.
        // Otherwise videoUrl is returned as given, which may be null or empty.
        if( AvatarUtil.getIsMINIMI(imgUrl) && !TextUtils.isEmpty(videoUrl)){
            ret = videoUrl.replace(X480_BLACK_MP4, THUMB_A_400_APNG);
        }
        return ret;
    }

    /**
     * 스토리 이미지 URL을 가져옴.
     * @param imageKey
     * @param type
     */
    public static String getStoryImgUrl(String imageKey, StoryImgType type) {
        // Delegates with no unique id, so the "&u=" parameter is left out.
        return getStoryImgUrl(null, imageKey, type);
    }
    /**
     * 스토리 이미지 URL을 가져옴.
     * @param uniqueId
     * @param imageKey
     * @param type
     */
    public static String getStoryImgUrl(String uniqueId, String imageKey, StoryImgType type) {
        // Example: type _400 and key "abc" give GET_URL_STORY_IMAGE + "?w=400&k=abc". imageKey and
        // uniqueId are appended as given, without URL encoding.
        StringBuilder builder = new StringBuilder();
        builder.append(ConstApi.Image.GET_URL_STORY_IMAGE);
        builder.append("?w=");
        builder.append(type.getWidth());
        builder.append("&k=");
        builder.append(imageKey);
        if(StringUtils.isNotEmpty(uniqueId)) {
            builder.append("&u=");
            builder.append(uniqueId);
        }
        return builder.toString();
    }

    /**
     * 프로필 이미지 Prefix 를 모두 삭제
     * @param url
     */
    private static String stripThumbPrefix(String url){
        // The longer prefixes go first. If "thumb_" were removed first, "thumb_600_a.jpg" would
        // become "600_a.jpg". The removal applies anywhere in the string, not only in the file
        // name.
        return url.replaceAll("thumb_200_","").replaceAll("thumb_600_","").replaceAll("thumb_","");
    }

    /**
     * 프로필 이미지를 설정해서 URL을 가져옴.
     * <p/>
     * 이미지 사이즈타입 200 사용함.
     *
     * @param url
     */
    public static String getProfileImgUrl(String url) {
        // Defaults to the 200 size, which adds the "thumb_" file-name prefix.
        return getProfileImgUrl(url, ProfileImgType._200);
    }

    /**
     * 프로필 이미지를 설정해서 URL을 가져옴.
     * <p/>
     * 프로필 이미지 사이즈 타입 원본사이즈를 사용합니다.
     *
     * @param url
     */
    public static String getProfileImgUrlOri(String url) {
        return getProfileImgUrl(url, ProfileImgType._ORG);
    }

    /**
     * 프로필 이미지를 설정해서 URL을 가져옴.
     *
     * @param url  설정할 프로필 URL
     * @param type 프로필 이미지 타입
     * @return 이미지 URL
     */
    public static String getProfileImgUrl(String url, ProfileImgType type) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // Default-icon names return null so callers can show their own placeholder. indexOf > 0
        // means a match at position 0 is not treated as a default icon.
        if( url.indexOf("smile.gif") > 0 )return null;
        if( url.indexOf("ico_default.png") > 0 )return null;

        StringBuilder builder = new StringBuilder();

        // Absolute URLs are returned unchanged, whatever the type.
        if (isAbsoluteUrl(url)) {
            builder.append(url);
            return builder.toString();
        }

        builder.append(ConstApi.ChocoDomain.IMAGE);
        if (!url.startsWith("/")) {
            builder.append("/");
        }

        if (type == null) {
            builder.append(url);
            return builder.toString();
        }

        // Example: "/u/1/thumb_600_me.jpg" with _200 strips to "/u/1/me.jpg" and splits into
        // "/u/1/" and "me.jpg". It is rebuilt as IMAGE + "/u/1/thumb_me.jpg" and then passed to
        // getSmallProfileThumbImageUrl. With _ORG no prefix is added.
        url = stripThumbPrefix(url);
        // With no slash in the path, idx is 0, so path is empty and the slash added above
        // separates domain and file name.
        int idx = url.lastIndexOf("/") + 1;
        String path = url.substring(0, idx);
        String fileName = url.substring(idx, url.length());

        builder.append(path);
        switch (type) {
            case _200:
                builder.append("thumb_");
                break;
            case _600:
                builder.append("thumb_600_");
                break;
            default:
                break;
        }

        return TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(builder.append(fileName).toString());
    }

    /**
     * VOD URL을 가져옴.
     * <ol>
     *     <li>절대경로면 그냥 반환, 아니면 도메인을 붙여 URL을 완성하여 반환.</li>
     * </ol>
     * @param url
     */
    public static String getVODUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (!isAbsoluteUrl(url)) {
            // Relative paths containing "m3u8" in any case go to the VOD host, and all others to
            // the AVOD host.
            builder.append(isM3u8Url(url)? ConstApi.ChocoDomain.VOD : ConstApi.ChocoDomain.AVOD);
            if (!url.startsWith("/")) {
                builder.append("/");
            }
        }
        builder.append(url);
        return builder.toString();
    }

    /**
     * 스토리 디테일에서 VOD URL을 가져옴.
     * @param data
     */
    public static String getVODUrlFromStoryDetail(StoryDetailResultDataPlayData data) {
        String url = null;
        String ret = null;
        if( data != null ){
            // The HURL value is preferred and LURL is the fallback. If both are empty, or data is
            // null, the result is null.
            if( StringUtils.isNotEmpty(data.getHURL()) ){
                url = data.getHURL();
            }else if( StringUtils.isNotEmpty(data.getLURL()) ){
                url = data.getLURL();
            }
            if( StringUtils.isNotEmpty(url) ) {
                ret = getVODUrl(url);
            }
            return ret;
        }
        return null;
    }
    /**
     * 검색결과에서 VOD URL을 가져옴.
     * @param searchVodUrlInfo
     */
    public static String getVODUrlFromSearchVodUrlInfo(SearchVodUrlInfo searchVodUrlInfo) {
        String url = null;
        String ret = null;
        if( searchVodUrlInfo != null ) {
            // When the M3U8 flag is on, IURL is tried before HURL and LURL. Otherwise IURL is
            // ignored.
            if( Debug.USE_M3U8) {
                if (StringUtils.isNotEmpty(searchVodUrlInfo.getIURL())) {
                    url = searchVodUrlInfo.getIURL();
                } else if (StringUtils.isNotEmpty(searchVodUrlInfo.getHURL())) {
                    url = searchVodUrlInfo.getHURL();
                } else if (StringUtils.isNotEmpty(searchVodUrlInfo.getLURL())) {
                    url = searchVodUrlInfo.getLURL();
                }
            } else {
                if (StringUtils.isNotEmpty(searchVodUrlInfo.getHURL())) {
                    url = searchVodUrlInfo.getHURL();
                } else if (StringUtils.isNotEmpty(searchVodUrlInfo.getLURL())) {
                    url = searchVodUrlInfo.getLURL();
                }

            }
            if( StringUtils.isNotEmpty(url) ) {
                ret = getVODUrl(url);
            }
            return ret;
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    private static boolean isM3u8Url(String url) {
        if (url.toLowerCase().contains("m3u8")) {
            return true;
        }

        return false;
    }

    /**
     * 파일 URL을 가져옴.
     * @param url
     */
    public static String getImgUrl4File(String url, MediaThumbnailType thumbnailType) {
        // The FILE domain is added first, so getMediaThumbnail sees an absolute URL only if that
        // domain is absolute; its name rewriting then follows thumbnailType.
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (!isAbsoluteUrl(url)) {
            builder.append(ConstApi.ChocoDomain.FILE);
            if (!url.startsWith("/")) {
                builder.append("/");
            }
        }
        builder.append(url);
        String imageUrl = builder.toString();
        String thumbUrl = getMediaThumbnail(imageUrl, thumbnailType);
        return thumbUrl;

    }
    /**
     * 파일 URL을 가져옴.
     * @param url
     */
    public static String getImgUrl(String url) {
        // The path is resolved against the IMAGE domain only; no name rewriting is done.
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (!isAbsoluteUrl(url)) {
            builder.append(ConstApi.ChocoDomain.IMAGE);
            if (!url.startsWith("/")) {
                builder.append("/");
            }
        }
        builder.append(url);
        return builder.toString();
    }

    /**
     * Sound files are resolved against the IMAGE domain, in the same way as getImgUrl.
     */
    public static String getSoundUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (!isAbsoluteUrl(url)) {
            builder.append(ConstApi.ChocoDomain.IMAGE);
            if (!url.startsWith("/")) {
                builder.append("/");
            }
        }
        builder.append(url);
        return builder.toString();
    }



    /**
     * 이미지뷰의 width가 정해졌을 때 height를 계산한 후 설정하는 기능
     *
     * @param resizeImgView
     * @param image_width
     * @param image_height
     */
    public static void resetHeightLayoutView(View resizeImgView, double image_width, double image_height) {
        // Uses the image dimensions passed in, since no bitmap info is given.
        resetHeightLayoutView(resizeImgView, image_width, image_height, null);
    }

    /**
     * 이미지뷰의 width가 정해졌을 때 height를 계산한 후 설정하는 기능
     *
     * @param resizeImgView
     * @param image_width
     * @param image_height
     * @param bm 비트맵 크기가 있으면 image_width, image_height 대신 사용
     */
    public static void resetHeightLayoutView(View resizeImgView, double image_width, double image_height, BitmapInfo bm) {

        double view_width = 0;

        // An explicit pixel width in the layout params wins. MATCH_PARENT and WRAP_CONTENT are
        // negative, so the measured width is used instead, which is 0 before the first layout
        // pass.
        if (resizeImgView.getLayoutParams().width > 0) {
            view_width = resizeImgView.getLayoutParams().width;
        } else {
            view_width = resizeImgView.getWidth();
        }

        // If no width is known yet, the height is left untouched.
        if (view_width > 0) {

            if (bm != null) {
                // Bitmap dimensions replace the arguments only when both are positive.
                if (bm.bitmapWidth > 0 && bm.bitmapHeight > 0) {
                    image_width = bm.bitmapWidth;
                    image_height = bm.bitmapHeight;
                }
            }

            // Example: a view 720 wide and an image of 1280x960 give ceil(720*960/1280) = 540.
            // Only the params field is set. If image_width is 0, the division result is cast to
            // int: a positive height becomes Integer.MAX_VALUE, and 0/0 becomes 0.
            resizeImgView.getLayoutParams().height = (int) Math.ceil((view_width * image_height) / (double) (image_width));
        }
    }

    public static String getEventThumbnail(String url) {
        // The literal text "null" is rejected along with empty input.
        if (StringUtils.isEmpty(url) || "null".equals(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (!isAbsoluteUrl(url)) {
            builder.append(ConstApi.ChocoDomain.WWW);
            if (!url.startsWith("/")) {
                builder.append("/");
            }
        }
        builder.append(url);
        return builder.toString();
    }

    public enum ProfileImgType {
        /**
         * getProfileImgUrl uses only the identity of these constants. The widths are used by
         * appendCyThumbDomain, where _ORG asks for 5120x5120.
         */
        _200(200), _600(600), _ORG(5120);

        private int width;

        ProfileImgType(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

    }

    public enum MediaThumbnailType {
        /**
         * Widths become the "_width" file-name suffix. _skip and _ORG never use theirs, since _ORG
         * writes "_ori". _92_2D and _92_3D share 92, but only _92_2D writes it into the name.
         */
        _skip(0), _64(64), _92_2D(92), _92_3D(92), _94_MOVIE(94), _128(128), _167(167), _400(400), _640(640), _ORG(5120);

        private int width;

        MediaThumbnailType(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }
    }

    public enum StoryImgType {
        /**
         * Each width becomes the "w" query value in getStoryImgUrl.
         */
        _200(200), _400(400), _640(640), _ORG(5120);

        private int width;

        StoryImgType(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }


    }

    public static String getEventUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (!isAbsoluteUrl(url)) {
            builder.append(ConstApi.ChocoDomain.WWW);
            if (!url.startsWith("/")) {
                builder.append("/");
            }
        }
        builder.append(url);
        // The token joins an existing query with "&" or starts one with "?". The locale always
        // follows with "&", so "/ev/1" becomes WWW + "/ev/1?token=T&locale=L".
        if (builder.toString().contains("?")) {
            builder.append("&token=");
            builder.append(ChocoApplication.getInstance().getLoginUser().getToken());
        } else {
            builder.append("?token=");
            builder.append(ChocoApplication.getInstance().getLoginUser().getToken());
        }

        builder.append("&locale=").append(LocaleUtil.getSystemLocale_Lang());
        return builder.toString();
    }

    public static String getBadgeFullUrl(String url, BadgeSize size) {
        if (StringUtils.isEmpty(url) || "null".equals(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (!isAbsoluteUrl(url)) {
            builder.append(ConstApi.ChocoDomain.WWW);
            if (!url.startsWith("/")) {
                builder.append("/");
            }
        }

        // Example: "/b/star.png" with SMALL gives WWW + "/b/star_as.png". split drops trailing
        // empty strings, so the one-token case covers names ending in ".png", and the two-token
        // case keeps text after it, such as a query.
        if (url.contains(".png")) {
            String[] token = url.split(".png");
            if (1 == token.length) {
                builder.append(token[0]).append(size.getBadgeSize()).append(".png");
            } else {
                builder.append(token[0]).append(size.getBadgeSize()).append(".png").append(token[1]);
            }
        } else {
            // Without ".png", the suffix goes at the very end.
            builder.append(url).append(size.getBadgeSize());
        }
        return builder.toString();
    }


    /**
     * Prints the rewritten names for both naming schemes. _1 ends in "thumbA_128.jpg", _3 in
     * "thumbA_ori.jpg", _4 in "thumbE_400.jpg", and _6 and _7 keep "thumbE.jpg".
     */
    public static void main(String args[]) {
        String _1 = "thum 128:" + getMediaThumbnail("http://avod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbA_400.jpg", MediaThumbnailType._128);
        String _2 = "thum 167:" + getMediaThumbnail("http://avod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbA_400.jpg", MediaThumbnailType._167);
        String _3 = "thum ORG:" + getMediaThumbnail("http://avod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbA_400.jpg", MediaThumbnailType._ORG);

        String _4 = "thum 400:" + getMediaThumbnail("http://jvod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbE.jpg", MediaThumbnailType._400);
        String _5 = "thum 92_2D:" + getMediaThumbnail("http://jvod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbE.jpg", MediaThumbnailType._92_2D);
        String _6 = "thum 92_3D:" + getMediaThumbnail("http://jvod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbE.jpg", MediaThumbnailType._92_3D);
        String _7 = "thum 94_MOVIE:" + getMediaThumbnail("http://jvod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbE.jpg", MediaThumbnailType._94_MOVIE);
        String _8 = "thum ORI:" + getMediaThumbnail("http://jvod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbE.jpg", MediaThumbnailType._ORG);

        System.out.println(
                         "\ninput>> http://avod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbA_400.jpg\n"
                        +_1
                        +"\n"+_2
                        +"\n"+_3
                        +"\n\ninput>> http://jvod.allerio.com/stream/2014/07/06/20/11/1404645063848/test_thumbE.jpg"
                        +"\n"+_4
                        +"\n"+_5
                        +"\n"+_6
                        +"\n"+_7
                        +"\n"+_8
        );

    }


    /**
     * Returns an empty string, not null, for empty input.
     */
    public static String getLiveUrl(final String url) {
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(url)) {
            // The LIVE domain is prepended only when the live-M3U8 flag is on and the path is
            // relative.
            if (Debug.USE_LIVEM3U8 && !isAbsoluteUrl(url)) {
                builder.append(ConstApi.ChocoDomain.LIVE);
                if (!url.startsWith("/")) {
                    builder.append("/");
                }
            }
            builder.append(url.replaceFirst("rtsp://", "rtmp://"));
        }
        return builder.toString();
    }



    /**
     * 싸이월드 썸네일 서버를 통한 이미지 URL을 만든다.
     */
    public static String appendCyThumbDomain(String url,ProfileImgType type){
        if(StringUtils.isNotEmpty(url)){
            StringBuilder sb = new StringBuilder();
            sb.append(ConstApi.ChocoDomain.WELDEDEX_THUMB);
            // A null type means the original size, 5120.
            if(type == null){
                type = ProfileImgType._ORG;
            }
            // Server version 1 takes width, height and the URL-encoded source as query parameters,
            // for example "?width=200&height=200&url=" plus the encoded URL. Other versions put
            // "/200x200/" in the path and append the URL unencoded.
            if(ConstApi.ChocoDomain.WELDEDEX_THUMB_SERVERVERSION == 1){
                sb.append("?width="+type.getWidth()+"&height="+type.getWidth()+"&url=");
                sb.append(Uri.encode(url));

            }else{
                sb.append("/"+type.getWidth()+"x"+type.getWidth()+"/");
                sb.append(url);
            }

            return sb.toString();
        }else{
            return null;
        }

    }

    public enum BadgeSize {
        /**
         * Each suffix is put before ".png" by getBadgeFullUrl, or at the end of names without it.
         */
        BIG("_ab"), MIDDLE("_am"), SMALL("_as");

        private String badgeSize;

        BadgeSize(String badgeSize) {
            this.badgeSize = badgeSize;
        }

        public String getBadgeSize() {
            return badgeSize;
        }
    }
}
