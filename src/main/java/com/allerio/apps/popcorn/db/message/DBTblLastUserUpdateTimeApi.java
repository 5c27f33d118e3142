/*
 * Stores a long update time per chat room for the logged-in user in the LAST_USER_UPDATE_TIME_MSG
 * table through the content resolver. The constructor captures the user number once, and every
 * select, delete and written row is scoped by it. selectRoomNo returns the first matching row, and
 * selectLastUpdateTimeFromRoom reduces it to the time, with 0 when none exists. Both deleteRoomNo
 * overloads end in one IN-clause delete.
 */
package com.allerio.apps.popcorn.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.message.LastUserUpdateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class DBTblLastUserUpdateTimeApi extends DBApi<LastUserUpdateTime> {

    public static final String TABLE_NAME = "LAST_USER_UPDATE_TIME_MSG";
    public static final String FIELD_ID = "id";
    public static final String FIELD_ROOM_NO = "roomNo";
    public static final String FIELD_MY_USER_NO = "myUserNo";
    public static final String FIELD_UPDATE_TIME = "updateTime";

    /**
     * Captured once in the constructor and never refreshed; it scopes every query, delete and
     * write of this instance.
     */
    protected int mMyUserNo;

    public DBTblLastUserUpdateTimeApi(Context context) {
        super(context);
        try {
            // A null or non-numeric user number makes Integer.valueOf throw, and the catch falls
            // back to 0, so rows are then handled under user 0.
            mMyUserNo = Integer.valueOf(ChocoApplication.getInstance().getUserNo());
        } catch (Exception e) {
            e.printStackTrace();
            mMyUserNo = 0;
        }
    }

    public LastUserUpdateTime selectRoomNo(int roomNo) {
        String where = DBTblLastUserUpdateTimeApi.FIELD_ROOM_NO + "=?" + " AND " + DBTblLastUserUpdateTimeApi.FIELD_MY_USER_NO + "=?";
        String[] args = new String[]{Integer.toString(roomNo), Integer.toString(mMyUserNo)};
        LastUserUpdateTime ret = null;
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
     * Returns 0 when no row exists, which is indistinguishable from a stored time of 0.
     */
    public long selectLastUpdateTimeFromRoomNo(int roomNo) {
        LastUserUpdateTime lastUserUpdateTime = selectRoomNo(roomNo);
        if(lastUserUpdateTime != null)
            return lastUserUpdateTime.getUpdateTime();
        else
            return 0;
    }

    public int deleteRoomNo(int roomNo) {
        // Wraps the single room in a one-element list so both overloads share one delete path.
        return deleteRoomNo(Arrays.asList(roomNo));
    }

    public int deleteRoomNo(List<Integer> roomNos) {
        // List to Array 변환
        List<String> placeHolders = new ArrayList<>(roomNos.size());
        List<String> args = new ArrayList<>(roomNos.size() + 1);

        // Example: rooms [5, 9] with user 42 build "roomNo IN (?,?) AND myUserNo=?" with arguments
        // 5, 9, 42. The user number is added after the loop so it binds to the final placeholder.
        for (int roomNo : roomNos) {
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
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    @Override
    protected ContentValues getContentValue(LastUserUpdateTime value) {
        ContentValues values = new ContentValues();
        values.put(FIELD_MY_USER_NO, mMyUserNo);
        values.put(FIELD_ROOM_NO, value.getRoomNo());
        // The time is stored as a long, and getData reads it back with getLong, so values beyond
        // the int range survive the round trip.
        values.put(FIELD_UPDATE_TIME, value.getUpdateTime());
        return values;
    }

    @Override
    protected LastUserUpdateTime getData(Cursor cursor) {
        LastUserUpdateTime oResult = new LastUserUpdateTime();
        try {
            // Read errors are logged and a partly filled object is returned instead of throwing;
            // myUserNo is projected but not read.
            oResult.setId(            cursor.getInt(cursor.getColumnIndex(FIELD_ID)) );
            oResult.setRoomNo(        cursor.getInt(cursor.getColumnIndex(FIELD_ROOM_NO)) );
            oResult.setUpdateTime(        cursor.getLong(cursor.getColumnIndex(FIELD_UPDATE_TIME)) );
        } catch (Exception oEx) {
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
                FIELD_UPDATE_TIME,
        };
        return ret;
    }

}
