/*
 * Reads and writes chat message rows for the current user through a ContentResolver, mapping each
 * row to a ChatInfo and back. Queries use getContentURI and getField, getData turns a cursor row
 * into a ChatInfo, and getContentValue builds the row values; the msg column is encrypted on the
 * way in and decrypted on the way out through one static Encryption instance. Every room-level
 * select, update and delete also filters by mMyUserNo, which the constructor reads once. Lookups
 * by message number match msgSid together with isTrueSid or isSend instead. Each query method
 * returns null, not an empty list, when no row matches, and msgEncryptForDBUpgrade with
 * updateIsDBSend rewrites stored msg values in pages of 100 rows.
 */
package com.allerio.apps.popcorn.db.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.db.message.command.chatInfo.ChatEncryptDBUpgradeCommand;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomListDBLoad;
import com.allerio.apps.popcorn.utils.FileUtil;
import com.allerio.apps.popcorn.utils.JsonHelper;
import com.allerio.apps.popcorn.utils.encryption.Encryption;
import com.weldedex.minihompy.write.data.UrlMetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

/**
 * Supplies the table-specific hooks that DBApi needs for CHAT_INFO: the content URI, the column
 * projection, and the conversions between a ChatInfo and a row.
 */
public class DBTblChatInfoApi extends DBApi<ChatInfo> {

    public static final String TAG = "DBTblChatInfoApi";
    // 전체 채팅리스트 가져오는 데이터 갯수 제한 값
    public static final int LIMIT_DEFAULT_CHAT_LIST = 40;

    public static final String TABLE_NAME = "CHAT_INFO";
    public static final String TABLE_NAME_JOIN = "ROOM_USER";

    /**
     * These constants serve as the column names in projections, in ContentValues keys and in the
     * selection strings built below, so renaming one changes the SQL that is sent to the provider.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_MSG_SID = "msgSid";// 메시지 순차번호
    public static final String FIELD_ROOM_NO = "roomNo";// 방번호
    public static final String FIELD_MY_USER_NO = "myUserNo";// 내유저번호
    public static final String FIELD_FROM_USER_NO = "fromUserNo";// 보낸사람유저번호
    public static final String FIELD_NICKNAME = "nickname";// 보낸사람 닉네임
    public static final String FIELD_USER_THUMBNAIL = "userThumbnail";// 보낸사람 섬네일
    public static final String FIELD_MSG = "msg";// 메시지 text
    public static final String FIELD_MSG_TYPE = "msgType";// 메시지 타입 - 이미지(G)
    public static final String FIELD_CONTENTS_FILENAME = "contentsFilename";// 컨텐츠 파일 이름
    public static final String FIELD_CONTENTS_THUMBNAIL = "contentsThumbnail";// 컨텐츠 섬네일 이미지
    public static final String FIELD_LOCAL_THUMBNAIL = "localThumbnail";// 로컬 섬네일 이미지
    public static final String FIELD_CONTENTS_APNG_PATH = "contentsApngPath";
    public static final String FIELD_CONTENTS_PLAY_PATH = "contentsPlayPath";
    public static final String FIELD_CONTENTS_PATH = "contentsPath";// 컨텐츠 원본 이미지 경로
    public static final String FIELD_LOCAL_PATH = "localPath";// 컨텐츠 원본 이미지 path
    public static final String FIELD_CONTENTS_NO = "contentsNo";// 컨텐츠 번호
    public static final String FIELD_CONTENTS_SIZE = "contentsSize";// 컨텐츠 크기
    public static final String FIELD_CONTENTS_INFO = "contentsInfo";// 컨텐츠 정보
    public static final String FIELD_CONTENTS_TYPE = "contentsType";// 컨텐츠 타입
    public static final String FIELD_CONTENTS_EXPIREDT = "contentsExpireDt";// 컨텐츠 만료기간
    public static final String FIELD_IS_ENCODE = "isEncode";// 인코딩 상태
    public static final String FIELD_IS_SEND = "isSend";// 전송여부 -1-전송실패 0-전송중 1-전송완료 2-전송해제
    public static final String FIELD_IS_TRUE_SID = "isTrueSid";// 순차번호 true or false
    public static final String FIELD_READ_COUNT = "readCount";// 읽은 수
    public static final String FIELD_TOTAL_READ_COUNT = "totalReadCount";// 읽은 수,최대값
    public static final String FIELD_UPDATEDT = "updateDt";// 시간
    public static final String FIELD_SHARE_URL = "shareUrl";// url 공유시 메타정보 url,title,desc,image url
    /**
     * These are not plain values: selectRoomNo splices the chosen one directly into its selection
     * as the comparison operator on msgSid, so only these two strings should be passed as
     * movePosition.
     */
    public static final String VALUE_MOVE_PREV = "<";
    public static final String VALUE_MOVE_NEXT = ">";
    /**
     * isEncode 값 상태
     * -1="전송실패", 0="전송중", 1="전송완료"
     */
    public static final int VALUE_IS_ENCODE_FAIL = -1;
    public static final int VALUE_IS_ENCODE_SENDING = 0;
    public static final int VALUE_IS_ENCODE_SUCCESS = 1;

    public static final int VALUE_IS_SEND_FAIL = -1;
    /**
     * isSend 전송 값 상태
     * -1="전송실패", 0="전송중", 1="전송완료", 2="전송해제"
     */
    public static final int VALUE_IS_SEND_SENDING = 0;
    public static final int VALUE_IS_SEND_SUCCESS = 1;
    public static final int VALUE_IS_SEND_OUT = 2;

    /**
     * Stored as an int in the table; getData turns the column into a boolean that is true only
     * when the value equals 1, so any other stored value reads back as false.
     */
    public static final int VALUE_IS_TRUE_SID_TRUE = 1;
    public static final int VALUE_IS_TRUE_SID_FALSE = 0;

    /**
     * Owner of the rows that this instance writes and filters on; getContentValue stamps it on
     * every row regardless of the ChatInfo, and the room queries restrict results to it.
     */
    protected int mMyUserNo;

    /**
     * Any exception while reading or parsing the application's user number leaves mMyUserNo at 0,
     * after which inserts are stamped with 0 and the room queries match only rows stamped with 0.
     */
    public DBTblChatInfoApi(Context context) {
        super(context);
        try {
            mMyUserNo = Integer.valueOf(ChocoApplication.getInstance().getUserNo());
        } catch (Exception e) {
            e.printStackTrace();
            mMyUserNo = 0;
        }
    }

    /**
     * 실제 메시지seq 전용 검색
     *
     * @param seq
     */
    public ChatInfo selectMsgSid(int seq, int isTrueSid) {
         // Looks up one message by msgSid and isTrueSid only, with no room or user filter; if
         // several rows match, the provider's first row is returned.
         String[] selectionArgs = new String[]{Integer.toString(seq), Integer.toString(isTrueSid)};
        String selection = FIELD_MSG_SID + "=?" + " AND " + FIELD_IS_TRUE_SID + "=?";
        Cursor cursor = null;
        ChatInfo info = null;
        try {
            cursor = mResolver.query(getContentURI(), getField(), selection, selectionArgs, null);
            // A null cursor or no matching row both give null, so callers must null-check the
            // result.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            if (cursor.moveToFirst()) {
                info = getData(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 마지막 메시지 select
     *
     * @param roomNo
     */
    public ChatInfo selectRoomNoLast(int roomNo) {
        // Finds the confirmed message (isTrueSid = 1) with the highest msgSid in the room for this
        // user.
        String selection = FIELD_ROOM_NO + "=?" +
                " AND " + FIELD_MY_USER_NO + "=?" +
                " AND " + FIELD_IS_TRUE_SID + "=?";
        String[] selectionArgs = new String[]{Integer.toString(roomNo), Integer.toString(mMyUserNo), Integer.toString(VALUE_IS_TRUE_SID_TRUE)};
        Cursor cursor = null;
        ChatInfo info = null;
        try {
            // The LIMIT clause rides inside the sort-order argument, so at most one row comes
            // back, the top one of the DESC order.
            cursor = mResolver.query(getContentURI(), getField(), selection, selectionArgs, FIELD_MSG_SID + " DESC LIMIT 1");
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            if (cursor.moveToFirst()) {
                info = getData(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 전체 마지막 row select (datetime 기준)
     */
    public ChatInfo selectLast() {
        // Searches the whole table across every room and user, including rows whose isTrueSid is
        // 0, and picks the row with the largest updateDt.
        Cursor cursor = null;
        ChatInfo info = null;

        try {
            // Ordering by updateDt DESC with LIMIT 1 returns at most one row; equal timestamps
            // leave the choice to the database.
            cursor = mResolver.query(getContentURI(), getField(), null, null, FIELD_UPDATEDT + " DESC LIMIT 1");
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            if (cursor.moveToFirst()) {
                info = getData(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * Picks the earliest confirmed message in the room for this user, ordered by updateDt rather
     * than by msgSid, so the two orders must agree for this to be the lowest sid.
     */
    public ChatInfo selectRoomNoFirst(int roomNo) {
        String selection = FIELD_ROOM_NO + "=?" + " AND " + FIELD_IS_TRUE_SID + "=?" + " AND " + FIELD_MY_USER_NO + "=?";
        String[] selectionArgs = new String[]{Integer.toString(roomNo), Integer.toString(VALUE_IS_TRUE_SID_TRUE), Integer.toString(mMyUserNo)};

        Cursor cursor = null;
        ChatInfo info = null;

        try {
            cursor = mResolver.query(getContentURI(), getField(), selection, selectionArgs, FIELD_UPDATEDT + " ASC LIMIT 1");
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            if (cursor.moveToFirst()) {
                info = getData(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * Returns 0 when the room has no confirmed message, so 0 means both "none found" and a stored
     * sid of 0.
     */
    public int selectRoomNoFirstSid(int roomNo) {
        ChatInfo info = selectRoomNoFirst(roomNo);
        return info != null ? info.getMsgSid() : 0;
    }

    /**
     * 기준 메시지로부터 방의 메시지 목록 조회
     *
     * @param limit        메시지 가져올 갯수
     * @param chatInfo     기준이 되는정보
     * @param movePosition msgSid 비교 연산자 ("<" 또는 ">")
     */
    public List<ChatInfo> selectRoomNo(int roomNo, int limit, ChatInfo chatInfo, String movePosition) {
        // Builds the selection in pieces because the msgSid bound is optional; with no reference
        // message, the query returns the newest rows of the room.
        List<ChatInfo> list = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgsList = new ArrayList<>();

        selection.append(FIELD_ROOM_NO).append("=?")
                .append(" AND ").append(FIELD_MY_USER_NO).append("=?");
        if (chatInfo != null) {
            // movePosition becomes the SQL operator itself, for example "msgSid<?", and only the
            // reference sid is bound as an argument.
            selection.append(" AND ")
                    .append(FIELD_MSG_SID).append(movePosition).append("?");
        }

        selectionArgsList.add(Integer.toString(roomNo));
        selectionArgsList.add(Integer.toString(mMyUserNo));
        if (chatInfo != null) {
            selectionArgsList.add(Integer.toString(chatInfo.getMsgSid()));
        }
        String[] selectionArgs = new String[selectionArgsList.size()];
        for (int i = 0, leng = selectionArgsList.size(); i < leng; i++) {
            selectionArgs[i] = selectionArgsList.get(i);
        }
        // Only a non-null reference with ">" sorts ascending. Example with sids 1 to 10, reference
        // 6 and limit 3: "<" fetches 5,4,3 in DESC order and ">" fetches 7,8,9 in ASC order; the
        // loop below returns [3,4,5] and [7,8,9].
        boolean ascending = chatInfo != null && VALUE_MOVE_NEXT.equals(movePosition);
        StringBuilder sortOrder = new StringBuilder();
        sortOrder.append(FIELD_MSG_SID).append(" ").append(ascending ? "ASC" : "DESC");
        // A limit of zero or less adds no LIMIT clause, so every row that passes the selection is
        // returned.
        if (limit > 0) {
            sortOrder.append(" LIMIT ").append(limit);
        }
        Cursor cursor = null;
        try {
            cursor = mResolver.query(getContentURI(), getField(), selection.toString(), selectionArgs, sortOrder.toString());
            if (cursor == null || cursor.getCount() == 0) {
                // No rows gives null rather than the empty list created above.
                return null;
            }
            // Rows arrive newest first (msgSid DESC, limited), or oldest first (ASC) when paging
            // to newer messages, and the list is filled in ascending msgSid order. The result is
            // the `limit` messages nearest the reference, oldest first.
            if (cursor.moveToLast()) {
                do {
                    ChatInfo data = getData(cursor);
                    data.setIsMsg(true);
                    if (ascending) {
                        list.add(0, data);
                    } else {
                        list.add(data);
                    }
                } while (cursor.moveToPrevious());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Shorthand for one room that keeps only image messages whose isSend is 1.
     */
    public List<ChatInfo> selectRoomNoPhoto(int roomNo) {
        return selectRoomNoPhoto(roomNo, true);
    }

    /**
     * Wraps the single room number in a one-element list so that both overloads share the
     * IN-clause query below.
     */
    public List<ChatInfo> selectRoomNoPhoto(int roomNo, boolean isThisLocalPath) {
        return selectRoomNoPhoto(Arrays.asList(roomNo), isThisLocalPath);
    }

    /**
     * 이미지(G) 메시지 조회
     *
     * @param roomNoList
     * @param isThisLocalPath true면 전송완료(isSend=1)만, false면 전송완료가 아닌 것만
     */
    public List<ChatInfo> selectRoomNoPhoto(List<Integer> roomNoList, boolean isThisLocalPath) {
        // Builds one "?" placeholder per room number so that the room numbers are bound as
        // arguments instead of being joined into the SQL text.
        List<ChatInfo> list = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgsList = new ArrayList<>(roomNoList.size());
        List<String> questionList = new ArrayList<>(roomNoList.size() + 1);
        for (int roomNo : roomNoList) {
            questionList.add("?");
            selectionArgsList.add(Integer.toString(roomNo));
        }

        // For rooms [3,7] with isThisLocalPath false, this yields "roomNo IN (?,?) AND myUserNo=?
        // AND msgType=? AND isSend!=?".
        selection.append(FIELD_ROOM_NO).append(" IN (").append(TextUtils.join(",", questionList)).append(")")
                .append(" AND ").append(FIELD_MY_USER_NO).append("=?")
                .append(" AND ").append(FIELD_MSG_TYPE).append("=?")
                .append(" AND ").append(FIELD_IS_SEND).append(isThisLocalPath ? "=?" : "!=?");

        selectionArgsList.add(Integer.toString(mMyUserNo));
        selectionArgsList.add("G");
        // The argument order must follow the placeholder order: the room numbers first, then the
        // user number, the type "G" and the success value 1.
        selectionArgsList.add(Integer.toString(VALUE_IS_SEND_SUCCESS));

        String[] selectionArgs = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgs);

        StringBuilder sortOrder = new StringBuilder();
        sortOrder.append(FIELD_MSG_SID).append(" DESC");
        Cursor cursor = null;
        try {
            cursor = mResolver.query(getContentURI(), getField(), selection.toString(), selectionArgs, sortOrder.toString());
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // The rows arrive in msgSid DESC order and are read from the last row backwards, so
            // the list comes out in ascending msgSid order.
            if (cursor.moveToLast()) {
                do {
                    ChatInfo data = getData(cursor);
                    data.setIsMsg(true);
                    list.add(data);
                } while (cursor.moveToPrevious());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Single-room form of the bulk delete; returns the number of rows the resolver reports as
     * deleted.
     */
    public int deleteRoomNo(int roomNo) {
        return deleteRoomNo(Arrays.asList(roomNo));
    }

    /**
     * Local image files are removed before the rows, because once the rows are gone their
     * localPath values can no longer be looked up.
     */
    public int deleteRoomNo(List<Integer> roomNoList) {
        // false selects image rows whose isSend is anything but 1, so only those local files are
        // deleted; rows already sent keep their files on disk.
        List<ChatInfo> fileDeleteList = selectRoomNoPhoto(roomNoList, false);
        if (fileDeleteList != null && fileDeleteList.size() > 0) {
            for (ChatInfo info : fileDeleteList) {
                if (StringUtils.isNotEmpty(info.getLocalPath())) {
                    File file = new File(info.getLocalPath());
                    if (file.isFile()) {
                        FileUtil.fileDelete(info.getLocalPath());
                    }
                }
            }
        }

        // The room numbers take the IN placeholders first and the user number is added last to
        // match the trailing "myUserNo=?" in the selection.
        List<String> selectionArgsList = new ArrayList<>(roomNoList.size());
        List<String> questionList = new ArrayList<>(roomNoList.size() + 1);
        for (int roomNo : roomNoList) {
            questionList.add("?");
            selectionArgsList.add(Integer.toString(roomNo));
        }
        selectionArgsList.add(Integer.toString(mMyUserNo));

        String selection = FIELD_ROOM_NO + " IN (" + TextUtils.join(",", questionList) + ") AND " + FIELD_MY_USER_NO + "=?";
        String[] selectionArgs = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgs);
        // Deletes every message row of the listed rooms for this user, whatever its type or send
        // state.
        return mResolver.delete(getContentURI(), selection, selectionArgs);
    }

    /**
     * The row is matched on msgSid together with isSend, so info must carry the values that are
     * stored at the moment of the call, or nothing is deleted.
     */
    public int deleteMsgSid(ChatInfo info, boolean isFileDel) {
        String selection = FIELD_MSG_SID + "=?" + " AND " + FIELD_IS_SEND + "=?";
        String[] selectionArgs = new String[]{Integer.toString(info.getMsgSid()), Integer.toString(info.getIsSend())};
        // The local file is removed only when the caller asks for it, the message is an image and
        // its isSend is not 1; it is removed before the row is deleted.
        if (isFileDel && "G".equals(info.getMsgType()) && VALUE_IS_SEND_SUCCESS != info.getIsSend()) {
            if (StringUtils.isNotEmpty(info.getLocalPath())) {
                File file = new File(info.getLocalPath());
                if (file.isFile()) {
                    Timber.d("deleteMsgSid .. file 삭제 ");
                    FileUtil.fileDelete(info.getLocalPath());
                }
            }

        }
        // Returns the count of deleted rows, with no myUserNo or roomNo filter.
        return mResolver.delete(getContentURI(), selection, selectionArgs);
    }

    /**
     * Finds the row by its current sid and send state and rewrites both in one update; for example
     * a row at (12, 0) can be moved to (5031, 1). isTrueSid is not touched here.
     */
    public Boolean updateIsSend(int cMsgSid, int cIsSend, int msgSid, int isSend) {
        String selection = FIELD_MSG_SID + "=?" + " AND " + FIELD_IS_SEND + "=?";
        String[] selectionArgs = new String[]{Integer.toString(cMsgSid), Integer.toString(cIsSend)};

        ContentValues values = new ContentValues();
        values.put(FIELD_MSG_SID, msgSid);
        values.put(FIELD_IS_SEND, isSend);
        // The result only shows that the resolver returned a non-negative count, so an update that
        // matched no row still gives true; this holds for every update method in this class that
        // uses the same check.
        if (mResolver.update(getContentURI(), values, selection, selectionArgs) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 전송중인 메시지의 IS_SEND 값을 -1(전송실패)로 업데이트
     *
     * @param roomNo
     */
    public Boolean updateRoomNoIsSending(int roomNo) {
        // Turns every row of the room for this user that is still at isSend 0 into -1; rows that
        // are already sent or already failed are left alone.
        String selection = FIELD_ROOM_NO + "=?" + " AND " + FIELD_MY_USER_NO + "=?" + " AND " + FIELD_IS_SEND + "=?";
        String[] selectionArgs = new String[]{Integer.toString(roomNo), Integer.toString(mMyUserNo), Integer.toString(VALUE_IS_SEND_SENDING)};

        ContentValues values = new ContentValues();
        values.put(FIELD_IS_SEND, VALUE_IS_SEND_FAIL);// 전송실패

        if (mResolver.update(getContentURI(), values, selection, selectionArgs) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the msgSid and isSend of chatInfo as the key, so it must reflect the row as stored, for
     * example before any updateIsSend call has changed the sid.
     */
    public Boolean updateContentLocalPath(ChatInfo chatInfo, String localPath) {
        String selection = FIELD_MSG_SID + "=?" + " AND " + FIELD_IS_SEND + "=?";
        String[] selectionArgs = new String[]{Integer.toString(chatInfo.getMsgSid()), Integer.toString(chatInfo.getIsSend())};

        ContentValues values = new ContentValues();
        values.put(FIELD_LOCAL_PATH, localPath);
        if (mResolver.update(getContentURI(), values, selection, selectionArgs) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Same key rule as updateContentLocalPath; only the contentsPath column is written.
     */
    public Boolean updateContentPath(ChatInfo chatInfo, String contentsPath) {
        String selection = FIELD_MSG_SID + "=?" + " AND " + FIELD_IS_SEND + "=?";
        String[] selectionArgs = new String[]{Integer.toString(chatInfo.getMsgSid()), Integer.toString(chatInfo.getIsSend())};

        ContentValues values = new ContentValues();
        values.put(FIELD_CONTENTS_PATH, contentsPath);
        if (mResolver.update(getContentURI(), values, selection, selectionArgs) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes the sender's nickname and thumbnail on every row from that user, in every room and
     * for every owner.
     */
    public Boolean updateChatUserData(int userNo, String nickname, String userThumbnail) {
        String selection = FIELD_FROM_USER_NO + "=?";
        String[] selectionArgs = new String[]{Integer.toString(userNo)};
        ContentValues values = new ContentValues();
        values.put(FIELD_NICKNAME, nickname);
        values.put(FIELD_USER_THUMBNAIL, userThumbnail);
        if (mResolver.update(getContentURI(), values, selection, selectionArgs) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the stored row first so that the read count only ever goes up; a message that cannot
     * be found gives false.
     */
    public Boolean updateReadCount(ConnChatReadInfo chatReadInfo) {
        ChatInfo chatInfo = selectMsgSid(chatReadInfo.getSeq(), VALUE_IS_TRUE_SID_TRUE);
        if (chatInfo == null) {
            return false;
        } else if (chatInfo.getReadCount() >= chatReadInfo.getCnt()) {
            return false;
        }

        String selection = FIELD_MSG_SID + "=?" + " AND " + FIELD_IS_TRUE_SID + "=?";
        String[] selectionArgs = new String[]{Integer.toString(chatReadInfo.getSeq()), Integer.toString(VALUE_IS_TRUE_SID_TRUE)};
        ContentValues values = new ContentValues();
        values.put(FIELD_READ_COUNT, chatReadInfo.getCnt()); // 읽은 카운터로 수정
        // This update uses the same msgSid and isTrueSid key as the lookup above, so it touches
        // the row that was just checked, plus any other row that shares that key.
        if (mResolver.update(getContentURI(), values, selection, selectionArgs) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * A null list does nothing; the per-item results are ignored, so messages that are skipped or
     * missing are not reported back.
     */
    public void updateReadCountList(List<ConnChatReadInfo> chatReadInfos) {
        if (chatReadInfos == null) {
            return;
        }
        for (ConnChatReadInfo chatReadInfo : chatReadInfos) {
            updateReadCount(chatReadInfo);
        }
    }

    /**
     * Matches on msgSid alone, so a confirmed row and an unconfirmed row that share the number are
     * both updated.
     */
    public boolean updateShareUrlMetadata(int msgSid, UrlMetaData urlMetaData) {
        String selection = FIELD_MSG_SID + "=?";
        String[] selectionArgs = new String[]{Integer.toString(msgSid)};
        String shareUrl = JsonHelper.getInstance().toJson(urlMetaData);

        // When the metadata serializes to null or an empty string, nothing is written and the
        // method returns false.
        if (StringUtils.isNotEmpty(shareUrl)) {
            ContentValues values = new ContentValues();
            values.put(FIELD_SHARE_URL, shareUrl);
            if (mResolver.update(getContentURI(), values, selection, selectionArgs) >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Uri getContentURI() {
        StringBuilder URI = new StringBuilder();
        URI.append("content").append("://").append(AUTHORITY).append("/").append(TABLE_NAME);
        return Uri.parse(URI.toString());
    }

    /**
     * The default projection for each select; getData looks up columns by name, so any column it
     * reads must stay in this list.
     */
    @Override
    public String[] getField() {
        String[] field = new String[]{
                FIELD_ID,
                FIELD_MSG_SID,
                FIELD_ROOM_NO,
                FIELD_MY_USER_NO,
                FIELD_FROM_USER_NO,
                FIELD_NICKNAME,
                FIELD_USER_THUMBNAIL,
                FIELD_MSG,
                FIELD_MSG_TYPE,
                FIELD_CONTENTS_FILENAME,
                FIELD_CONTENTS_THUMBNAIL,
                FIELD_LOCAL_THUMBNAIL,
                FIELD_CONTENTS_APNG_PATH,
                FIELD_CONTENTS_PLAY_PATH,
                FIELD_CONTENTS_PATH,
                FIELD_LOCAL_PATH,
                FIELD_CONTENTS_NO,
                FIELD_CONTENTS_SIZE,
                FIELD_CONTENTS_INFO,
                FIELD_CONTENTS_TYPE,
                FIELD_CONTENTS_EXPIREDT,
                FIELD_IS_ENCODE,
                FIELD_IS_SEND,
                FIELD_IS_TRUE_SID,
                FIELD_READ_COUNT,
                FIELD_TOTAL_READ_COUNT,
                FIELD_UPDATEDT,
                FIELD_SHARE_URL
        };
        return field;
    }

    /**
     * Qualifies each column with the CHAT_INFO table name for a joined query and appends the
     * ROOM_USER columns; shareUrl is not part of this list.
     */
    public String[] getFieldJoin() {
        String[] field1 = new String[]{
                getFieldTableName(TABLE_NAME, FIELD_ID),
                getFieldTableName(TABLE_NAME, FIELD_MSG_SID),
                getFieldTableName(TABLE_NAME, FIELD_ROOM_NO),
                getFieldTableName(TABLE_NAME, FIELD_MY_USER_NO),
                getFieldTableName(TABLE_NAME, FIELD_FROM_USER_NO),
                getFieldTableName(TABLE_NAME, FIELD_NICKNAME),
                getFieldTableName(TABLE_NAME, FIELD_USER_THUMBNAIL),
                getFieldTableName(TABLE_NAME, FIELD_MSG),
                getFieldTableName(TABLE_NAME, FIELD_MSG_TYPE),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_FILENAME),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_THUMBNAIL),
                getFieldTableName(TABLE_NAME, FIELD_LOCAL_THUMBNAIL),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_APNG_PATH),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_PLAY_PATH),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_PATH),
                getFieldTableName(TABLE_NAME, FIELD_LOCAL_PATH),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_NO),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_SIZE),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_INFO),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_TYPE),
                getFieldTableName(TABLE_NAME, FIELD_CONTENTS_EXPIREDT),
                getFieldTableName(TABLE_NAME, FIELD_IS_ENCODE),
                getFieldTableName(TABLE_NAME, FIELD_IS_SEND),
                getFieldTableName(TABLE_NAME, FIELD_IS_TRUE_SID),
                getFieldTableName(TABLE_NAME, FIELD_READ_COUNT),
                getFieldTableName(TABLE_NAME, FIELD_TOTAL_READ_COUNT),
                getFieldTableName(TABLE_NAME, FIELD_UPDATEDT)
        };
        // ArrayUtils.addAll returns a new array typed as Object[], so the cast to String[] is
        // needed.
        return (String[]) ArrayUtils.addAll(field1, DBTblRoomUserApi.getFieldJoin());

    }

    /**
     * FIELD_ID is never written here, and myUserNo comes from this instance instead of from
     * chatInfo.
     */
    @Override
    protected ContentValues getContentValue(ChatInfo chatInfo) {
        ContentValues value = new ContentValues();
        // The static Encryption is created lazily because destoryID may have cleared it.
        if (encryption == null){
            encryption = new Encryption();
        }

        value.put(FIELD_MSG_SID, chatInfo.getMsgSid());
        value.put(FIELD_ROOM_NO, chatInfo.getRoomNo());
        value.put(FIELD_MY_USER_NO, mMyUserNo);
        value.put(FIELD_FROM_USER_NO, chatInfo.getUserNo());
        value.put(FIELD_NICKNAME, chatInfo.getNickname());
        value.put(FIELD_USER_THUMBNAIL, chatInfo.getUserThumbnail());
        // The msg column holds whatever Encryption.encrypt returns; getData reverses it with
        // decrypt and the same key argument, and updateIsDBSend uses that argument too, so all
        // three must change together.
        value.put(FIELD_MSG, encryption.encrypt("YOUR_ENCRYPTION_KEY", chatInfo.getMsg()));
        value.put(FIELD_MSG_TYPE, chatInfo.getMsgType());
        value.put(FIELD_CONTENTS_FILENAME, chatInfo.getContentsFilename());
        value.put(FIELD_CONTENTS_THUMBNAIL, chatInfo.getContentsThumbnail());
        value.put(FIELD_LOCAL_THUMBNAIL, chatInfo.getLocalThumbnail());
        value.put(FIELD_CONTENTS_APNG_PATH, chatInfo.getContentsApngPath());
        value.put(FIELD_CONTENTS_PLAY_PATH, chatInfo.getContentsPlayPath());
        value.put(FIELD_CONTENTS_PATH, chatInfo.getContentsPath());
        value.put(FIELD_LOCAL_PATH, chatInfo.getLocalPath());
        value.put(FIELD_CONTENTS_NO, chatInfo.getContentsNo());
        value.put(FIELD_CONTENTS_SIZE, chatInfo.getContentsSize());
        value.put(FIELD_CONTENTS_INFO, chatInfo.getContentsInfo());
        value.put(FIELD_CONTENTS_TYPE, chatInfo.getContentsType());
        value.put(FIELD_CONTENTS_EXPIREDT, chatInfo.getContentsExpireDt());
        value.put(FIELD_IS_ENCODE, chatInfo.getIsEncode());
        value.put(FIELD_IS_SEND, chatInfo.getIsSend());
        value.put(FIELD_IS_TRUE_SID, chatInfo.getIsTrueSid());
        value.put(FIELD_READ_COUNT, chatInfo.getReadCount());
        value.put(FIELD_TOTAL_READ_COUNT, chatInfo.getTotalReadCount());
        value.put(FIELD_UPDATEDT, chatInfo.getUpdateDt());

        // The shareUrl column is left out of the values when the message has no URL metadata;
        // otherwise the metadata is stored as JSON.
        UrlMetaData share = chatInfo.getUrlMetaData();
        if (share != null) {
            String shareUrl = JsonHelper.getInstance().toJson(share);
            value.put(FIELD_SHARE_URL, shareUrl);
        }
        return value;
    }

    /**
     * Turns the current cursor row into a ChatInfo; the cursor must include every column read
     * here, as getField and getFieldItem do, because getColumnIndex is called by name for each
     * one.
     */
    @Override
    protected ChatInfo getData(Cursor cursor) {
        ChatInfo chatInfo = new ChatInfo();
        if (encryption == null){
            encryption = new Encryption();
        }

        chatInfo.setMsgId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
        chatInfo.setMsgSid(cursor.getInt(cursor.getColumnIndex(FIELD_MSG_SID)));
        chatInfo.setRoomNo(cursor.getInt(cursor.getColumnIndex(FIELD_ROOM_NO)));
        chatInfo.setUserNo(cursor.getInt(cursor.getColumnIndex(FIELD_FROM_USER_NO)));
        chatInfo.setNickname(cursor.getString(cursor.getColumnIndex(FIELD_NICKNAME)));
        chatInfo.setUserThumbnail(cursor.getString(cursor.getColumnIndex(FIELD_USER_THUMBNAIL)));
        // Decrypts the stored msg with the same key argument that getContentValue and
        // updateIsDBSend pass to encrypt.
        chatInfo.setMsg(encryption.decrypt("YOUR_ENCRYPTION_KEY", cursor.getString(cursor.getColumnIndex(FIELD_MSG))));
        chatInfo.setMsgType(cursor.getString(cursor.getColumnIndex(FIELD_MSG_TYPE)));
        chatInfo.setContentsFilename(cursor.getString(cursor.getColumnIndex(FIELD_CONTENTS_FILENAME)));
        chatInfo.setContentsThumbnail(cursor.getString(cursor.getColumnIndex(FIELD_CONTENTS_THUMBNAIL)));
        chatInfo.setLocalThumbnail(cursor.getString(cursor.getColumnIndex(FIELD_LOCAL_THUMBNAIL)));
        chatInfo.setContentsApngPath(cursor.getString(cursor.getColumnIndex(FIELD_CONTENTS_APNG_PATH)));
        chatInfo.setContentsPlayPath(cursor.getString(cursor.getColumnIndex(FIELD_CONTENTS_PLAY_PATH)));
        chatInfo.setContentsPath(cursor.getString(cursor.getColumnIndex(FIELD_CONTENTS_PATH)));
        chatInfo.setLocalPath(cursor.getString(cursor.getColumnIndex(FIELD_LOCAL_PATH)));
        chatInfo.setContentsNo(cursor.getString(cursor.getColumnIndex(FIELD_CONTENTS_NO)));
        chatInfo.setContentsSize(cursor.getLong(cursor.getColumnIndex(FIELD_CONTENTS_SIZE)));
        chatInfo.setContentsInfo(cursor.getString(cursor.getColumnIndex(FIELD_CONTENTS_INFO)));
        chatInfo.setContentsType(cursor.getString(cursor.getColumnIndex(FIELD_CONTENTS_TYPE)));
        chatInfo.setContentsExpireDt(cursor.getLong(cursor.getColumnIndex(FIELD_CONTENTS_EXPIREDT)));
        chatInfo.setIsEncode(cursor.getInt(cursor.getColumnIndex(FIELD_IS_ENCODE)));
        chatInfo.setIsSend(cursor.getInt(cursor.getColumnIndex(FIELD_IS_SEND)));
        // Every row loaded from this table is flagged as a message, which is why the list queries
        // set the same flag again.
        chatInfo.setIsMsg(true);

        // Only the value 1 maps to true; 0 or any other stored integer maps to false.
        if (cursor.getInt(cursor.getColumnIndex(FIELD_IS_TRUE_SID)) == VALUE_IS_TRUE_SID_TRUE) {// 전송된 순차번호 수신부여
            chatInfo.setIsTrueSid(true);
        } else {
            chatInfo.setIsTrueSid(false);
        }

        chatInfo.setReadCount(cursor.getInt(cursor.getColumnIndex(FIELD_READ_COUNT)));
        chatInfo.setTotalReadCount(cursor.getInt(cursor.getColumnIndex(FIELD_TOTAL_READ_COUNT)));
        chatInfo.setUpdateDt(cursor.getLong(cursor.getColumnIndex(FIELD_UPDATEDT)));

        // JSON that cannot be parsed is logged and skipped, leaving urlMetaData unset instead of
        // failing the whole row.
        String shareUrl = cursor.getString(cursor.getColumnIndex(FIELD_SHARE_URL));
        if (StringUtils.isNotEmpty(shareUrl)) {
            try {
                UrlMetaData data = JsonHelper.getInstance().fromJson(shareUrl, UrlMetaData.class);
                chatInfo.setUrlMetaData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatInfo;
    }

    // 100개씩 읽어가며 각 row의 msg 컬럼을 암호화하여 다시 저장
    public void msgEncryptForDBUpgrade() {
        // Uses the resolver of mContext and a URI built from dbPackageName, not getContentURI, and
        // reads only the id and msg columns.
        Cursor cursor;
        ContentResolver roomUpdateResolver = mContext.getContentResolver();
        boolean moveNext = true;
        int offset = 0;
        while (moveNext) {
            // With offset 200 the sort argument reads "id LIMIT 100 OFFSET 200", so pages follow
            // id order; rewriting msg does not change id, so the pages stay stable while rows are
            // updated.
            String cursorSQL = FIELD_ID + " " + "" +
                    "LIMIT" + " " + 100 + " " + "" +
                    "OFFSET" + " " + offset;
            cursor = roomUpdateResolver.query(Uri.parse("content://" + dbPackageName + "/" + TABLE_NAME),
                    new String[]{FIELD_ID,
                            FIELD_MSG,
                    }, null, null, cursorSQL);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            updateIsDBSend(cursor, mContext);
                        } while (cursor.moveToNext());
                    }
                    // Example with 250 rows: offsets 0 and 100 return full pages, and offset 200
                    // returns 50 rows, which ends the loop. With exactly 200 rows, the third query
                    // returns nothing and the else branch ends it.
                    offset += 100;
                    cursor.close();
                    moveNext = cursor.getCount() < 100 ? false : true;
                } else {
                    cursor.close();
                    moveNext = false;
                }
            } else {
                moveNext = false;
            }
        }
    }

    /**
     * Authority used by the upgrade path for its query and update URIs.
     */
    private static String dbPackageName = "com.allerio.apps.popcorn.db.common";

    /**
     * Creates and runs a ChatEncryptDBUpgradeCommand for the given context with a null first
     * argument; this method does no database work itself.
     */
    public static void DBUpdateMessage(Context context) {
        new ChatEncryptDBUpgradeCommand(null, context).execute();
    }

    /**
     * Shared by every instance and by the static updateIsDBSend; each user creates it on first
     * need, and destoryID clears it.
     */
    private static Encryption encryption;
    private static DefaultResultListener<List<RoomInfo>> roomInfoListResultListener;
    private static ChatRoomListDBLoad.OnDBLoadListener dbLoadListener;
    private static ChatRoomListDBLoad roomListDbLoader;

    /**
     * Encrypts the msg value from the current cursor row and writes it back to the row with the
     * same id; the cursor must project both the id and msg columns and be positioned on a row.
     */
    public static Boolean updateIsDBSend(Cursor cursor, Context context) {
        ContentResolver roomUpdateResolver = context.getContentResolver();
        int idIndex = cursor.getColumnIndex(FIELD_ID);
        if (encryption == null){
            encryption = new Encryption();
        }
        String selection = FIELD_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(cursor.getInt(idIndex))};
        String msg = cursor.getString(cursor.getColumnIndex(FIELD_MSG));
        String encryptedMsg = encryption.encrypt("YOUR_ENCRYPTION_KEY", msg);
        ContentValues values = new ContentValues();
        values.put(FIELD_MSG,encryptedMsg );
        String sql = "content://" + dbPackageName + "/" + DBTblChatInfoApi.TABLE_NAME;
        if (roomUpdateResolver.update(Uri.parse(sql), values, selection, selectionArgs) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Static copy of getField's 28 columns in the same order, for callers that have no instance.
     */
    public static String[] getFieldItem() {
        String[] field = new String[]{
                FIELD_ID,
                FIELD_MSG_SID,
                FIELD_ROOM_NO,
                FIELD_MY_USER_NO,
                FIELD_FROM_USER_NO,
                FIELD_NICKNAME,
                FIELD_USER_THUMBNAIL,
                FIELD_MSG,
                FIELD_MSG_TYPE,
                FIELD_CONTENTS_FILENAME,
                FIELD_CONTENTS_THUMBNAIL,
                FIELD_LOCAL_THUMBNAIL,
                FIELD_CONTENTS_APNG_PATH,
                FIELD_CONTENTS_PLAY_PATH,
                FIELD_CONTENTS_PATH,
                FIELD_LOCAL_PATH,
                FIELD_CONTENTS_NO,
                FIELD_CONTENTS_SIZE,
                FIELD_CONTENTS_INFO,
                FIELD_CONTENTS_TYPE,
                FIELD_CONTENTS_EXPIREDT,
                FIELD_IS_ENCODE,
                FIELD_IS_SEND,
                FIELD_IS_TRUE_SID,
                FIELD_READ_COUNT,
                FIELD_TOTAL_READ_COUNT,
                FIELD_UPDATEDT,
                FIELD_SHARE_URL
        };
        return field;
    }

    /**
     * Clears the static references held by the class; the next call to getContentValue, getData or
     * updateIsDBSend creates a new Encryption.
     */
    public static void destoryID() {
        if (encryption != null) {
            encryption = null;
        }
        if (roomInfoListResultListener != null) {
            roomInfoListResultListener = null;
        }
        if (dbLoadListener != null) {
            dbLoadListener = null;
        }
        if (roomListDbLoader != null) {
            roomListDbLoader = null;
        }
    }
}
