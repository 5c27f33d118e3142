/*
 * Keeps a user's notification and app-lock preferences, with notification categories packed as
 * single bits of a long subcode. Each nonzero NOTISUB constant owns one bit between 40 and 60.
 * NOTISUB_ALL, the default subcode, combines all of them except NOTISUB_URL, and zero means no
 * category. getSubcodeStr turns the subcode into comma-separated 1-based bit positions. The other
 * accessors hold sound, vibration, beep and lock settings that are stored apart from the subcode.
 */
package com.weldedex.minihompy.setting.data;

public class SettingData {

    /**
     * 알림 비트맵 상수값
     */
    public static final String NOTI_SOUND_PATH = "DEFAULT";
    /**
     * NOTISUB_NEW_UPDATED, NOTISUB_OFF and NOTISUB_ALWAYS_ON are all 0, so OR-ing them into a
     * subcode changes nothing and masking with them always yields 0.
     */
    public static final long NOTISUB_NEW_UPDATED = 0;       // 새로운 업데이트 소식
    public static final long NOTISUB_OFF = 0;       // 알림 끄기
    public static final long NOTISUB_REPLY = 1L << 40;      // 댓글
    public static final long NOTISUB_RE_REPLY = 1L << 41;   // 답글
    public static final long NOTISUB_ILCHON_REQ = 1L << 42; // 일촌요청
    public static final long NOTISUB_ILCHON_ACCEPT = 1L << 43; // 일촌수락
    public static final long NOTISUB_BIRTHDAY = 1L << 44;   // 생일소식
    public static final long NOTISUB_LINK = 1L << 51;       // 링크
    public static final long NOTISUB_LIKE = 1L << 52;       // 공감
    public static final long NOTISUB_COVER_STORY = 1L << 47; // 커버스토리
    public static final long NOTISUB_RECOMMEND = 1L << 48;   // 추천미니홈피
    public static final long NOTISUB_TODAYHISTORY = 1L << 46; // 오늘의역사
    public static final long NOTISUB_NOTICE = 1L << 49;      // 공지사항
    public static final long NOTISUB_CHAT = 1L << 55;        // 전체 채팅
    public static final long NOTISUB_FACECHAT = 1L << 56;    // 채팅 알림
    public static final long NOTISUB_OPENLIVE = 1L << 53;    // 전체 라이브 스토리
    public static final long NOTISUB_GROUPLIVE = 1L << 54 ;    // 단체 라이브 스토리
    public static final long NOTISUB_INTEREST_ILCHON_NEW = 1L << 45;   // 관심일촌 신규
    public static final long NOTISUB_GUEST_BOOK = 1L << 59;   // 방명록
    public static final long NOTISUB_GUEST_BOOK_REPLY = 1L << 60;   // 방명록 답글
    public static final long NOTISUB_INTEREST_VODE = 1L << 57;   // 관심 사용자 보이스메일 알림
    public static final long NOTISUB_EVENT = 1L << 50;   // 이벤트 알림
    public static final long NOTISUB_URL = 1L << 58;

    public static final long NOTISUB_ALWAYS_ON = NOTISUB_OFF;
    /**
     * Sets bits 40 to 60 except bit 58 (NOTISUB_URL), twenty flags in all.
     * NOTISUB_ALL_EXCEPT_ALWAY_ON below lists the same twenty, so both constants have the same
     * value.
     */
    public static final long NOTISUB_ALL = NOTISUB_REPLY | NOTISUB_RE_REPLY | NOTISUB_ILCHON_REQ | NOTISUB_ILCHON_ACCEPT | NOTISUB_BIRTHDAY | NOTISUB_LINK | NOTISUB_LIKE |
              NOTISUB_COVER_STORY | NOTISUB_RECOMMEND | NOTISUB_TODAYHISTORY | NOTISUB_NOTICE | NOTISUB_CHAT |
            NOTISUB_FACECHAT | NOTISUB_GROUPLIVE | NOTISUB_INTEREST_ILCHON_NEW | NOTISUB_GUEST_BOOK|NOTISUB_GUEST_BOOK_REPLY |NOTISUB_INTEREST_VODE |NOTISUB_EVENT |NOTISUB_OPENLIVE;
    public static final long NOTISUB_ALL_EXCEPT_ALWAY_ON = NOTISUB_REPLY | NOTISUB_RE_REPLY | NOTISUB_ILCHON_REQ | NOTISUB_ILCHON_ACCEPT | NOTISUB_BIRTHDAY | NOTISUB_LINK | NOTISUB_LIKE |
              NOTISUB_COVER_STORY | NOTISUB_RECOMMEND | NOTISUB_TODAYHISTORY | NOTISUB_NOTICE | NOTISUB_CHAT |
            NOTISUB_FACECHAT | NOTISUB_GROUPLIVE | NOTISUB_INTEREST_ILCHON_NEW | NOTISUB_GUEST_BOOK | NOTISUB_GUEST_BOOK_REPLY| NOTISUB_INTEREST_VODE |NOTISUB_EVENT |NOTISUB_OPENLIVE;

    /**
     * Starts with every category in NOTISUB_ALL, so a new SettingData reports true from
     * isRealSubCode and isNotiUse.
     */
    private long notiSubcode = NOTISUB_ALL;
    /**
     * Null until setPushBeep is called; NOTI_SOUND_PATH is not assigned to it anywhere in this
     * class.
     */
    private String pushBeep;
    private boolean isAlramOn = true;				// 알림 설정 on/off

    /**
     * Neither flag below is checked against isAlramOn or the subcode inside this class; callers
     * combine them.
     */
    private boolean isUsingSoundAlarm = true;	// 소리알림 사용 여부
    private boolean isUsingVibAlarm = true;		// 진동 알림 사용 여부
    private boolean appLock = false;

    public SettingData() {
    }

    /**
     * True for any nonzero subcode, including one holding only NOTISUB_URL or a negative value;
     * isNotiUse computes the same result.
     */
    public boolean isRealSubCode() {
        return this.notiSubcode != NOTISUB_OFF;
    }

    public boolean isNotiUse() {
        if(this.notiSubcode == NOTISUB_OFF) {
            return false;
        }
        return true;
    }

    public long getNotiSubcode() {
        return notiSubcode;
    }

    public void setNotiSubcode(long notiSubcode) {
        this.notiSubcode = notiSubcode;
    }

    /**
     * Scans the subcode from bit 0 upward and appends count (bit index plus 1) for each set bit.
     * NOTISUB_REPLY | NOTISUB_RE_REPLY (bits 40 and 41) gives "41,42", and 0 gives an empty
     * string.
     */
    public String getSubcodeStr() {
        StringBuffer sb = new StringBuffer();
        long subcode = getNotiSubcode();
        long count = 1;
        // The loop runs only while the value is positive, so a subcode with bit 63 set is negative
        // and yields an empty string.
        while (subcode > 0) {
            // The int mask widens to the long 1, so this tests only the lowest bit.
            if ((subcode & 0x00000001) > 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(count);
            }

            // The arithmetic shift brings in no 1 bits, since subcode is positive inside the loop.
            subcode = subcode >> 1;
            count++;
        }
        return sb.toString();
    }

    public boolean isAlramOn() {
        return isAlramOn;
    }

    public void setAlramOn(boolean isAlramOn) {
        this.isAlramOn = isAlramOn;
    }

    public boolean isUsingSoundAlarm() {
        return isUsingSoundAlarm;
    }

    public void setUsingSoundAlarm(boolean isUsingSoundAlarm) {
        this.isUsingSoundAlarm = isUsingSoundAlarm;
    }

    public boolean isUsingVibAlarm() {
        return isUsingVibAlarm;
    }

    public void setUsingVibAlarm(boolean isUsingVibAlarm) {
        this.isUsingVibAlarm = isUsingVibAlarm;
    }


    public void setPushBeep(String pushBeep) {
        this.pushBeep = pushBeep;
    }


    public String getPushBeep() {
        return pushBeep;
    }

    public boolean isAppLock() {
        return appLock;
    }

    public void setAppLock(boolean appLock) {
        this.appLock = appLock;
    }


}
