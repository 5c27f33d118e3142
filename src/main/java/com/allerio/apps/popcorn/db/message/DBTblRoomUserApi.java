/*
 * Maps RoomUser objects to and from ROOM_USER rows for the DBApi base class, through
 * getContentURI, getField, getContentValue and getData. Every row written is tagged with the
 * logged-in user number captured at construction. The static getFieldJoin and getDataUtil pair
 * lets join queries read a RoomUser from any cursor offset, as long as both follow FIELDS order.
 */
package com.allerio.apps.popcorn.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.message.RoomUser;

import java.util.List;

/**
 * 채팅 참여자 정보 (ROOM_USER). 로그인 사용자(myUserNo)별로 userNo 당 한 줄이다.
 * <p/>
 * ROOM_JOIN_USERS, CHAT_INFO 와 조인해 읽을 때는 getFieldJoin() 의 열 순서대로 getDataUtil() 로 읽는다.
 */
public class DBTblRoomUserApi extends DBApi<RoomUser> {

    public static final String TABLE_NAME = "ROOM_USER";
    public static final String FIELD_ID = "id";
    public static final String FIELD_USER_NO = "userNo";
    public static final String FIELD_MY_USER_NO = "myUserNo";
    public static final String FIELD_NICKNAME = "nickname";
    public static final String FIELD_MEMO = "memo";
    public static final String FIELD_USER_THUMBNAIL = "userThumbnail";
    public static final String FIELD_HOMPY_ID = "hompyId";
    public static final String FIELD_AVATAR_THUMBNAIL = "avatarThumbnail";
    public static final String FIELD_AVATAR_NO = "avatarNo";
    public static final String FIELD_AVATAR_TYPE = "avatarType";
    public static final String FIELD_IS_FRIEND = "isFriend";
    public static final String FIELD_BLOCK_TYPE = "blockType";
    public static final String FIELD_INTRODUCE = "introduce";
    public static final String FIELD_BADGE_URL = "badgeUrl";
    public static final String FIELD_TID = "tid";
    public static final String FIELD_IS_ILCHON = "isIlchon";

    /** 주소록 정렬 설정 키와 메모 정렬 값 (설정 화면이 저장). */
    private static final String KEY_ADDRESS_ORDER = "KEY_ADDRESS_ORDER";
    /**
     * Compared with the stored order setting; any other value, including null, falls back to
     * nickname.
     */
    private static final String ORDER_MEMO = "memo";

    /**
     * Parsed once from the app's user number; it is 0 when that value is missing or not a number.
     */
    protected int mMyUserNo;

    public DBTblRoomUserApi(Context context) {
        super(context);
        try {
            mMyUserNo = Integer.valueOf(ChocoApplication.getInstance().getUserNo());
        } catch (Exception e) {
            e.printStackTrace();
            mMyUserNo = 0;
        }
    }

    /**
     * 참여자 목록 정렬 열: 주소록 정렬을 메모로 해 두었으면 memo, 아니면 nickname.
     */
    public static String getSelectOrder() {
        // The setting is read on every call, so a changed setting applies to the next query.
        String order = ChocoApplication.getInstance().getChocoSettings().getString(KEY_ADDRESS_ORDER);
        return ORDER_MEMO.equals(order) ? FIELD_MEMO : FIELD_NICKNAME;
    }

    /**
     * Column order matters: getDataUtil reads by index, so adding or moving a field means changing
     * both together.
     */
    private static final String[] FIELDS = new String[]{
            FIELD_ID,
            FIELD_USER_NO,
            FIELD_MY_USER_NO,
            FIELD_NICKNAME,
            FIELD_MEMO,
            FIELD_USER_THUMBNAIL,
            FIELD_HOMPY_ID,
            FIELD_AVATAR_THUMBNAIL,
            FIELD_AVATAR_NO,
            FIELD_AVATAR_TYPE,
            FIELD_IS_FRIEND,
            FIELD_BLOCK_TYPE,
            FIELD_INTRODUCE,
            FIELD_BADGE_URL,
            FIELD_TID,
            FIELD_IS_ILCHON
    };

    /**
     * 조인 조회용 "ROOM_USER.열" 목록. getDataUtil 이 이 순서대로 읽는다.
     */
    public static String[] getFieldJoin() {
        // Returns a new array on each call, built in FIELDS order, so its indexes match what
        // getDataUtil reads.
        String[] fields = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            fields[i] = getFieldTableName(TABLE_NAME, FIELDS[i]);
        }
        return fields;
    }

    /**
     * 조인 조회 결과에서 startIndex 부터 getFieldJoin 순서로 참여자 정보를 읽는다.
     */
    public static RoomUser getDataUtil(Cursor cursor, int startIndex) {
        RoomUser roomUser = new RoomUser();
        // Offsets are relative to startIndex: with startIndex 5, id is at 5, userNo at 6 and
        // nickname at 8. Offset 2 (myUserNo) is never read.
        roomUser.setId(cursor.getInt(startIndex));
        roomUser.setUserNo(cursor.getInt(startIndex + 1));
        roomUser.setNickname(cursor.getString(startIndex + 3));
        roomUser.setMemo(cursor.getString(startIndex + 4));
        roomUser.setUserThumbnail(cursor.getString(startIndex + 5));
        roomUser.setHompyId(cursor.getString(startIndex + 6));
        roomUser.setAvatarThumbnail(cursor.getString(startIndex + 7));
        roomUser.setAvatarNo(cursor.getString(startIndex + 8));
        roomUser.setAvatarType(cursor.getString(startIndex + 9));
        // getContentValue stores this as 1 or 0, so only 1 reads as a friend.
        roomUser.setIsFriend(cursor.getInt(startIndex + 10) == 1);
        roomUser.setBlockType(cursor.getString(startIndex + 11));
        roomUser.setIntroduce(cursor.getString(startIndex + 12));
        roomUser.setBadgeUrl(cursor.getString(startIndex + 13));
        roomUser.setTid(cursor.getString(startIndex + 14));
        roomUser.setIsIlchon(cursor.getString(startIndex + 15));
        return roomUser;
    }

    /**
     * 참여자 정보를 넣거나(같은 userNo 는 바꾼다) 모두 넣는다.
     *
     * @return 넣은 줄 수
     */
    public int upsertAll(List<RoomUser> roomUsers) {
        // Null or empty input returns 0 without touching the database.
        if (roomUsers == null || roomUsers.isEmpty()) {
            return 0;
        }
        return insertAll(roomUsers);
    }

    @Override
    protected Uri getContentURI() {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    @Override
    protected String[] getField() {
        // Returns a copy, so a caller cannot change the shared FIELDS array that getDataUtil
        // depends on.
        return FIELDS.clone();
    }

    @Override
    protected ContentValues getContentValue(RoomUser roomUser) {
        // id is never put, so the database assigns it. myUserNo comes from the constructor, not
        // from roomUser, and a null nickname is stored as an empty string.
        ContentValues cv = new ContentValues();
        cv.put(FIELD_USER_NO, roomUser.getUserNo());
        cv.put(FIELD_MY_USER_NO, mMyUserNo);
        cv.put(FIELD_NICKNAME, roomUser.getNickname() != null ? roomUser.getNickname() : "");
        cv.put(FIELD_MEMO, roomUser.getMemo());
        cv.put(FIELD_USER_THUMBNAIL, roomUser.getUserThumbnail());
        cv.put(FIELD_HOMPY_ID, roomUser.getHompyId());
        cv.put(FIELD_AVATAR_THUMBNAIL, roomUser.getAvatarThumbnail());
        cv.put(FIELD_AVATAR_NO, roomUser.getAvatarNo());
        cv.put(FIELD_AVATAR_TYPE, roomUser.getAvatarType());
        // A null isFriend is stored as 0, the same as false.
        cv.put(FIELD_IS_FRIEND, Boolean.TRUE.equals(roomUser.getIsFriend()) ? 1 : 0);
        cv.put(FIELD_BLOCK_TYPE, roomUser.getBlockType());
        cv.put(FIELD_INTRODUCE, roomUser.getIntroduce());
        cv.put(FIELD_BADGE_URL, roomUser.getBadgeUrl());
        cv.put(FIELD_TID, roomUser.getTid());
        cv.put(FIELD_IS_ILCHON, roomUser.getIsIlchon());
        return cv;
    }

    @Override
    protected RoomUser getData(Cursor cursor) {
        // A plain ROOM_USER query starts at column 0 in FIELDS order.
        return getDataUtil(cursor, 0);
    }
}
