/*
 * Classifies avatar records by two string codes: avtType for the media kind and avtType1 for the
 * user or item source. Each test compares against the constants with the constant first, so a null
 * code simply fails every match instead of throwing. The two-argument checks combine both codes,
 * so an item minimi counts as APNG while any other minimi counts as a mini-me.
 */
package com.allerio.apps.popcorn.utils;

/**
 * 아바타 타입(avtType) / 보조 타입(avtType1) 판별 유틸.
 * <ul>
 *     <li>avtType : "10" 2D, "20" 동영상, "30" PNG, "40" APNG, "50" 미니미(MINIMI), "60" 액티콘, "70" GIF</li>
 *     <li>avtType1 : "1" 사용자(스크랩) 아바타, "2" 아이템(다운로드) 아바타</li>
 * </ul>
 */
public class AvatarUtil {

    public static final String TYPE_2D = "10";
    public static final String TYPE_VIDEO = "20";
    public static final String TYPE_PNG = "30";
    public static final String TYPE_APNG = "40";
    public static final String TYPE_MINIMI = "50";
    public static final String TYPE_ACTICON = "60";
    public static final String TYPE_GIF = "70";

    public static final String TYPE1_USER = "1";
    public static final String TYPE1_ITEM = "2";

    public static boolean getIsAPNG(String avtType) {
        return TYPE_APNG.equals(avtType);
    }

    /**
     * APNG 로 재생할 아바타인지. 아이템으로 받은 미니미도 APNG 로 재생한다.
     */
    public static boolean getIsAPNG(String avtType, String avtType1) {
        // For example, ("50", "2") returns true and ("50", "1") returns false. Plain APNG ("40")
        // is true whatever avtType1 is.
        return getIsAPNG(avtType) || (getIsMINIMI(avtType) && TYPE1_ITEM.equals(avtType1));
    }

    public static boolean getIsPNG(String avtType) {
        return TYPE_PNG.equals(avtType);
    }

    public static boolean getIsGIF(String avtType) {
        return TYPE_GIF.equals(avtType);
    }

    public static boolean getIsActicon(String avtType) {
        return TYPE_ACTICON.equals(avtType);
    }

    public static boolean getIsMINIMI(String avtType) {
        return TYPE_MINIMI.equals(avtType);
    }

    /**
     * 미니미 폴더의 (아이템이 아닌) 미니미 아바타인지.
     */
    public static boolean getIsMiniMe(String avtType, String avtType1) {
        // The complement of the minimi branch of getIsAPNG. ("50", null) returns true, since null
        // is not "2".
        return getIsMINIMI(avtType) && !TYPE1_ITEM.equals(avtType1);
    }

    public static boolean getIsVideoAvatarType(String avtType) {
        return TYPE_VIDEO.equals(avtType);
    }

    /**
     * 사용자가 직접 만든 이미지 아바타(2D, PNG, GIF)인지.
     */
    public static boolean getIsUserAvatarType(String avtType) {
        // Video, APNG, minimi and acticon codes all return false here.
        return TYPE_2D.equals(avtType) || TYPE_PNG.equals(avtType) || TYPE_GIF.equals(avtType);
    }

    /**
     * 보조 타입이 사용자 아바타인지.
     */
    public static boolean getIsUserAvatarType1(String avtType1) {
        return TYPE1_USER.equals(avtType1);
    }

    /**
     * 보조 타입이 아바타(사용자 또는 아이템)인지. 일반 동영상은 false.
     */
    public static boolean getIsAvatar(String avtType1) {
        // Any other value, null included, returns false.
        return TYPE1_USER.equals(avtType1) || TYPE1_ITEM.equals(avtType1);
    }
}
