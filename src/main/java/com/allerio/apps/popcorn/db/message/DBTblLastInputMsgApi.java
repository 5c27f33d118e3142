/*
 * Stores one message string per chat room for the logged-in user in the LAST_INPUT_MSG table
 * through the content resolver. The constructor captures the user number once, and every select,
 * delete and written row is scoped by it. selectRoomNo returns the first matching row, and
 * selectLastMsgFromRoom unwraps its message. Both deleteRoomNo overloads end in one IN-clause
 * delete with a placeholder per room.
 */
package com.allerio.apps.popcorn.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.message.LastInputMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class DBTblLastInputMsgApi extends DBApi<LastInputMsg> {

    public static final String TABLE_NAME = "LAST_INPUT_MSG";
    public static final String FIELD_ID = "id";
    public static final String FIELD_ROOM_NO = "roomNo";
    public static final String FIELD_MY_USER_NO = "myUserNo";
    public static final String FIELD_MSG = "msg";

    /**
     * Captured once in the constructor and never refreshed; it scopes every query, delete and
     * write made by this instance.
     */
    protected int mMyUserNo;

    public DBTblLastInputMsgApi(Context context) {
        super(context);
        try {
            // A null or non-numeric user number makes Integer.valueOf throw, and the catch falls
            // back to 0, so rows are then read and written under user 0.
            mMyUserNo = Integer.valueOf(ChocoApplication.getInstance().getUserNo());
        } catch (Exception e) {
            e.printStackTrace();
            mMyUserNo = 0;
        }
    }

    public LastInputMsg selectRoomNo(int roomNo) {
        // Room and user are both bound as arguments, so each user's message for a room is kept
        // apart.
        String where = DBTblLastInputMsgApi.FIELD_ROOM_NO + "=?" + " AND " + DBTblLastInputMsgApi.FIELD_MY_USER_NO + "=?";
        String[] args = new String[]{Integer.toString(roomNo), Integer.toString(mMyUserNo)};
        LastInputMsg ret = null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(getContentURI(), getField(), where, args, null);
            //cursor 가 null 또는 0 인경우 null 리턴
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // Only the first matching row is read; with no sort order given, which row that is
            // among duplicates is not fixed.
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
     * Returns null both when no row exists and when the stored message itself is null.
     */
    public String selectLastMsgFromRoom(int roomNo) {
        LastInputMsg lastInputMsg = selectRoomNo(roomNo);
        if(lastInputMsg != null)
            return lastInputMsg.getMsg();
        else
            return null;
    }

    public int deleteRoomNo(int roomNo) {
        // Wraps the single room in a one-element list so both overloads share one delete path.
        return deleteRoomNo(Arrays.asList(roomNo));
    }

    public int deleteRoomNo(List<Integer> roomNos) {
        // List to Array 변환
        List<String> placeHolders = new ArrayList<>(roomNos.size());
        List<String> args = new ArrayList<>(roomNos.size() + 1);

        // Example: rooms [3, 7] with user 42 build "roomNo IN (?,?) AND myUserNo=?" with arguments
        // 3, 7, 42. The user number is added after the loop so it lines up with the last
        // placeholder.
        for(int roomNo : roomNos){
            placeHolders.add("?");
            args.add(Integer.toString(roomNo));
        }
        args.add(Integer.toString(mMyUserNo));
        String selectionClause = FIELD_ROOM_NO + " IN (" + TextUtils.join(",", placeHolders) + ") AND "
                + FIELD_MY_USER_NO + "=?";
        String[] selectionArgs = args.toArray(new String[args.size()]);

        // Returns the number of rows the resolver reports as deleted.
        return mResolver.delete(getContentURI(), selectionClause, selectionArgs);
    }

    @Override
    public Uri getContentURI() {
        return Uri.parse("content://"+AUTHORITY+"/"+TABLE_NAME);
    }

    @Override
    protected ContentValues getContentValue(LastInputMsg value) {
        ContentValues values = new ContentValues();
        // The owner comes from mMyUserNo and is never taken from the value.
        values.put(FIELD_MY_USER_NO, mMyUserNo);
        values.put(FIELD_ROOM_NO, value.getRoomNo());
        values.put(FIELD_MSG, value.getMsg());
        return values;
    }

    @Override
    protected LastInputMsg getData(Cursor cursor) {
        // A missing column or read error is logged and the partly filled object is still returned;
        // myUserNo is projected but not read.
        LastInputMsg oResult = new LastInputMsg();
        try{
            oResult.setId(            cursor.getInt(cursor.getColumnIndex(FIELD_ID)) );
            oResult.setRoomNo(        cursor.getInt(cursor.getColumnIndex(FIELD_ROOM_NO)) );
            oResult.setMsg(        cursor.getString(cursor.getColumnIndex(FIELD_MSG)) );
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
                FIELD_MSG,
        };
        return ret;
    }

}
