/*
 * Converts secret-folder check records between SecretFolderItem objects and a table reached
 * through the DBApi content resolver, scoped to the logged-in user. getContentValue and getData
 * convert in each direction using the column constants. getField supplies the query projection,
 * and getContentURI builds the table URI from the inherited authority. checkSecretFolder and
 * secretFolderCheckCnt filter by the current user's number plus a friend number (and a channel
 * sequence for the first). deleteAll issues a delete through the resolver.
 */
package com.allerio.apps.popcorn.ui.hompy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.hompy.mov.SecretFolderItem;

import java.util.ArrayList;

import timber.log.Timber;

public class DBTblSecretFolderCheckApi extends DBApi<SecretFolderItem> {

    public static final String TABLE_NAME = "SECRET_FOLDER_CHECK";

    /**
     * 코어 유저 번호
     */
    public static final String COLUMN_USERNO = "userno";

    /**
     * 친구 계정 번호
     */
    public static final String COLUMN_FRIEND_NO = "friend_no";


    /**
     * 친구 비밀번호
     */
    public static final String COLUMN_FRIEND_PWD = "friend_pwd";

    public static final String COLUMN_CHANNEL_SEQ = "channel_seq";


    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_UPDATE_DT = "update_dt";


    private String logTag = DBTblSecretFolderCheckApi.class.getSimpleName();

    public DBTblSecretFolderCheckApi(Context c) {
        super(c);
    }

    /**
     * The user number comes from the logged-in user, not from the item, and update_dt is stamped
     * with the current time in milliseconds, so each write records when it was made.
     */
    @Override
    protected ContentValues getContentValue(SecretFolderItem item) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USERNO, getCurrentUser().getUserNo());
        cv.put(COLUMN_FRIEND_NO, item.getFriendNo());
        cv.put(COLUMN_FRIEND_PWD, item.getFriendPwd());
        cv.put(COLUMN_CHANNEL_SEQ, item.getChannelSeq());
        cv.put(COLUMN_UPDATE_DT, System.currentTimeMillis());
        return cv;
    }


    @Override
    public Uri getContentURI() {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    @Override
    protected SecretFolderItem getData(Cursor cursor) {
        SecretFolderItem item = new SecretFolderItem();
        item.setUserNo(cursor.getString(cursor.getColumnIndex(COLUMN_USERNO)));
        item.setFriendNo(cursor.getString(cursor.getColumnIndex(COLUMN_FRIEND_NO)));
        item.setFriendPwd(cursor.getString(cursor.getColumnIndex(COLUMN_FRIEND_PWD)));
        item.setChannelSeq(cursor.getString(cursor.getColumnIndex(COLUMN_CHANNEL_SEQ)));
        // Read back with getLong, so the millisecond value comes back as it was stored.
        item.setUpdateDt(cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_DT)));
        return item;
    }

    /**
     * This projection leaves out _id, so getData never reads that column and the items it builds
     * carry no row id.
     */
    @Override
    public String[] getField() {
        return new String[]{
                COLUMN_USERNO,
                COLUMN_FRIEND_NO,
                COLUMN_FRIEND_PWD,
                COLUMN_CHANNEL_SEQ,
                COLUMN_UPDATE_DT
        };
    }


    /**
     * Returns null, not an empty list, when the resolver gives no cursor or a cursor with zero
     * rows. Otherwise it returns one item per row matching the current user, friend and channel,
     * so callers must handle both outcomes.
     */
    public ArrayList<SecretFolderItem> checkSecretFolder(String friendNo, String channelSeq) {

        ArrayList<SecretFolderItem> arrayList = new ArrayList<>();

        String userNo = getCurrentUser().getUserNo();

        String query = COLUMN_USERNO + " = ? AND " + COLUMN_FRIEND_NO + " = ? AND " + COLUMN_CHANNEL_SEQ + " = ? ";

        String[] args = new String[]{userNo, friendNo, channelSeq};

        query.toString();
        Cursor cursor = null;
        try {
            // The values are bound to the ? placeholders in order: user number, then friend
            // number, then channel sequence.
            cursor = mResolver.query(getContentURI(), getField(), query.toString(), args, null);

            if (cursor == null) return null;

            if (cursor.getCount() == 0) {
                return null;
            }

            if (cursor.moveToFirst()) {
                do {
                    arrayList.add(getData(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor on every path out of the try, including the two
            // early null returns.
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Any exception from the delete is caught, and the deleted row count is only logged. The
     * method returns false in every case.
     */
    public boolean deleteAll() {

        try {
            int delCnt = mResolver.delete(getContentURI(), "".toString(), null);
            Timber.i("delCnt =" + delCnt);
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * Counts rows for the current user and friend across all channels. Unlike checkSecretFolder,
     * it returns the cursor's count directly, which is 0 when nothing matches.
     */
    public int secretFolderCheckCnt(String friendNo) {
        String userNo = getCurrentUser().getUserNo();

        String query = COLUMN_USERNO + "=? AND " + COLUMN_FRIEND_NO + "=?";
        String[] args = new String[]{userNo, friendNo};
        query.toString();
        Cursor cursor = null;
        try {
            cursor = mResolver.query(getContentURI(), getField(), query.toString(),
                    args, null);
            return cursor.getCount();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Casts the application context to ChocoApplication, so this class works only inside that
     * application and depends on its logged-in user.
     */
    private User getCurrentUser() {
        return ((ChocoApplication) mContext.getApplicationContext()).getLoginUser();
    }


}
