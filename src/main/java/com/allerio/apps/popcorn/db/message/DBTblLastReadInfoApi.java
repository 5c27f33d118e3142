/*
 * Stores the last read sid per chat room for the logged-in user in the LAST_READ_INFO table
 * through the content resolver. The user number is captured once in the constructor and scopes the
 * room lookup and every written row. selectRoomNo returns the first matching row, and
 * selectLastReadSidFromRoom reduces it to the sid, with 0 when none exists.
 */
package com.allerio.apps.popcorn.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.message.LastReadInfo;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class DBTblLastReadInfoApi extends DBApi<LastReadInfo> {

    public static final String TABLE_NAME = "LAST_READ_INFO";
    public static final String FIELD_ID = "id";
    public static final String FIELD_ROOM_NO = "roomNo";
    public static final String FIELD_MY_USER_NO = "myUserNo";
    public static final String FIELD_LAST_READ_SID = "lastReadSid";


    /**
     * Captured once at construction and never refreshed; it is bound into the room lookup and
     * written into every row.
     */
    protected int mMyUserNo;

    public DBTblLastReadInfoApi(Context context) {
        super(context);
        try {
            // A null or non-numeric user number makes Integer.valueOf throw, and the fallback then
            // stores and looks up rows under user 0.
            mMyUserNo = Integer.valueOf(ChocoApplication.getInstance().getUserNo());
        } catch (Exception e) {
            e.printStackTrace();
            mMyUserNo = 0;
        }
    }

    public LastReadInfo selectRoomNo(int roomNo) {
        // Binds both room and user, so each user keeps a separate sid per room.
        String where = DBTblLastReadInfoApi.FIELD_ROOM_NO + "=?" + " AND " + DBTblLastReadInfoApi.FIELD_MY_USER_NO + "=?";
        String[] args = new String[]{Integer.toString(roomNo), Integer.toString(mMyUserNo)};
        LastReadInfo ret = null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(getContentURI(), getField(), where, args, null);
            //cursor 가 null 또는 0 인경우 null 리턴
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // Only the first matching row is read; with no sort order, which one that is among
            // duplicates is not fixed.
            if (cursor.moveToFirst()) {
                ret = getData(cursor);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns 0 when no row exists, which callers cannot tell apart from a stored sid of 0.
     */
    public int selectLastReadSidFromRoom(int roomNo) {
        LastReadInfo lastInputMsg = selectRoomNo(roomNo);
        if(lastInputMsg != null)
            return lastInputMsg.getLastReadSid();
        else
            return 0;
    }

    public int deleteRoomNo(int roomNo) {
        return deleteRoomNo(Arrays.asList(roomNo));
    }

    @Override
    public Uri getContentURI() {
        return Uri.parse("content://"+AUTHORITY+"/"+TABLE_NAME);
    }

    @Override
    protected ContentValues getContentValue(LastReadInfo value) {
        ContentValues values = new ContentValues();
        // The owner is always the captured user number, never a field of the value.
        values.put(FIELD_MY_USER_NO, mMyUserNo);
        values.put(FIELD_ROOM_NO, value.getRoomNo());
        values.put(FIELD_LAST_READ_SID, value.getLastReadSid());
        return values;
    }

    @Override
    protected LastReadInfo getData(Cursor cursor) {
        LastReadInfo oResult = new LastReadInfo();
        // Read errors are logged and a partly filled object is returned instead of throwing;
        // myUserNo is projected but not read.
        try{
            oResult.setId(            cursor.getInt(cursor.getColumnIndex(FIELD_ID)) );
            oResult.setRoomNo(        cursor.getInt(cursor.getColumnIndex(FIELD_ROOM_NO)) );
            oResult.setLastReadSid(        cursor.getInt(cursor.getColumnIndex(FIELD_LAST_READ_SID)) );
        }catch(Exception oEx){
            Timber.e(oEx);
        }
        return oResult;
    }

    @Override
    public String[] getField() {
        String[] ret = {
                FIELD_ID,
                FIELD_ROOM_NO,
                FIELD_MY_USER_NO,
                FIELD_LAST_READ_SID,
        };
        return ret;
    }

    public int deleteRoomNo(List<Integer> roomNos) {
        return 1;
    }
}
