/*
 * Keeps the friend list in one SQLite table opened directly by file name, not through DBProvider.
 * The constructor opens the database and creates the table, insertDB upserts by profile id, and
 * the query methods turn cursor rows back into FriendList objects through one shared reader. Rows
 * are read by position in COLUMNS order, so the list and the reader must change together. The
 * instance owns the database handle until closeDB.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldedex.minihompy.ilchon.data.IlchonAllData;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 일촌 목록의 로컬 저장소. DBTblFollowApi 와 같은 Friends.db 안의 ilchon 테이블에, 서버에서 받은 일촌
 * (IlchonAllData.FriendList) 을 프로필 id(profile_identity) 당 한 줄로 둔다.
 * <p/>
 * 만든 뒤 쓰고 closeDB 로 닫는다.
 */
public class DBTblIlchonNewApi {

    public static final String TABLE_NAME = "ilchon";

    /**
     * Opened by name with openOrCreateDatabase, so it is a separate file from the DBHelper
     * database.
     */
    private static final String DATABASE_NAME = "Friends.db";

    public static final String FIELD_PROFILE_IDENTITY = "profile_identity";
    public static final String FIELD_USERNO = "userNo";
    public static final String FIELD_IS_FAVORITE = "isFavorite";
    public static final String FIELD_MY_TITLE = "myTitle";
    public static final String FIELD_CREATED_DATE = "createdDate";
    public static final String FIELD_MIGRATED = "migrated";
    public static final String FIELD_FRIEND_TITLE = "friendTitle";
    public static final String FIELD_FRIEND_ID = "friendId";
    public static final String FIELD_BOOKMARK = "bookmark";
    public static final String FIELD_PROFILE_NICKNAME = "profile_nickname";
    public static final String FIELD_PROFILE_DESCRIPTION = "profile_description";
    public static final String FIELD_PROFILE_NAME = "profile_name";
    public static final String FIELD_PROFILE_IMAGE = "profile_image";

    /** 읽는 열 (getSearchResult 가 이 순서로 읽는다). */
    private static final String[] COLUMNS = {
            FIELD_PROFILE_IDENTITY, FIELD_USERNO, FIELD_IS_FAVORITE, FIELD_MY_TITLE, FIELD_CREATED_DATE,
            FIELD_MIGRATED, FIELD_FRIEND_TITLE, FIELD_FRIEND_ID, FIELD_BOOKMARK,
            FIELD_PROFILE_NICKNAME, FIELD_PROFILE_DESCRIPTION, FIELD_PROFILE_NAME, FIELD_PROFILE_IMAGE
    };

    private final Context context;
    private SQLiteDatabase database;

    public DBTblIlchonNewApi(Context context) {
        this.context = context;
        // MODE_NO_LOCALIZED_COLLATORS skips the localized collator setup. The table is then
        // created if missing, so every new instance is ready to use.
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_NO_LOCALIZED_COLLATORS, null);
        createTable();
    }

    private void createTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(TABLE_NAME).append(" (");
        // The profile id is the primary key, and it is the column that CONFLICT_REPLACE in
        // insertDB matches on.
        sb.append(FIELD_PROFILE_IDENTITY).append(" text primary key, ");
        sb.append(FIELD_USERNO).append(" text, ");
        sb.append(FIELD_IS_FAVORITE).append(" text, ");
        sb.append(FIELD_MY_TITLE).append(" text, ");
        sb.append(FIELD_CREATED_DATE).append(" text, ");
        sb.append(FIELD_MIGRATED).append(" text, ");
        sb.append(FIELD_FRIEND_TITLE).append(" text, ");
        sb.append(FIELD_FRIEND_ID).append(" text, ");
        sb.append(FIELD_BOOKMARK).append(" text, ");
        sb.append(FIELD_PROFILE_NICKNAME).append(" text, ");
        sb.append(FIELD_PROFILE_DESCRIPTION).append(" text, ");
        sb.append(FIELD_PROFILE_NAME).append(" text, ");
        sb.append(FIELD_PROFILE_IMAGE).append(" text");
        sb.append(");");
        database.execSQL(sb.toString());
    }

    /**
     * 테이블을 비운다 (다시 만든다).
     */
    public void deleteDB() {
        // Dropping and recreating the table clears the rows and also resets the schema to the form
        // in createTable.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        createTable();
    }

    public void closeDB() {
        // A failed close is only logged. The handle is not cleared, so later calls on this object
        // use a closed database.
        try {
            database.close();
        } catch (Exception e) {
            Timber.w("closeDB(): %s", e.getMessage());
        }
    }

    /**
     * 일촌 한 명을 넣는다. 같은 프로필 id 가 있으면 바꾼다.
     */
    public void insertDB(IlchonAllData.FriendList friend) {
        ContentValues values = new ContentValues();
        values.put(FIELD_USERNO, friend.userNo);
        values.put(FIELD_IS_FAVORITE, friend.isFavorite);
        values.put(FIELD_MY_TITLE, friend.myTitle);
        values.put(FIELD_CREATED_DATE, friend.created_date);
        values.put(FIELD_MIGRATED, friend.mig);
        values.put(FIELD_FRIEND_TITLE, friend.friendTitle);
        values.put(FIELD_FRIEND_ID, friend.friendId);
        values.put(FIELD_BOOKMARK, friend.bookmark);
        // Without a profile, the id and profile columns are left unset, so the row has no profile
        // id to be found, updated or deleted by.
        if (friend.profile != null) {
            values.put(FIELD_PROFILE_IDENTITY, friend.profile.identity);
            values.put(FIELD_PROFILE_NICKNAME, friend.profile.nickname);
            values.put(FIELD_PROFILE_DESCRIPTION, friend.profile.description);
            values.put(FIELD_PROFILE_NAME, friend.profile.name);
            values.put(FIELD_PROFILE_IMAGE, friend.profile.image);
        }
        // A row with the same profile id is deleted and replaced whole, so a column missing from
        // values becomes null instead of keeping its old data. For example, a stored bookmark is
        // overwritten by friend.bookmark.
        database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 닉네임이나 이름에 keyword 가 들어간 일촌 (빈 문자열이면 모두). 닉네임 순.
     */
    public ArrayList<IlchonAllData.FriendList> getSearchResult(String keyword) {
        // Wraps the keyword for a substring match: "kim" becomes "%kim%", and null or "" becomes
        // "%%", which matches every row whose nickname or name is not null. A % or _ in the
        // keyword keeps its LIKE meaning.
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        Cursor cursor = database.query(TABLE_NAME, COLUMNS,
                FIELD_PROFILE_NICKNAME + " LIKE ? OR " + FIELD_PROFILE_NAME + " LIKE ?",
                new String[]{like, like}, null, null, FIELD_PROFILE_NICKNAME + " ASC");
        return read(cursor);
    }

    /**
     * 프로필 id 가 identity 인 일촌 (없으면 빈 목록).
     */
    public ArrayList<IlchonAllData.FriendList> getSearchResultById(String identity) {
        // Identity is bound as an argument, and at most one row comes back because identity is the
        // primary key.
        Cursor cursor = database.query(TABLE_NAME, COLUMNS, FIELD_PROFILE_IDENTITY + "=?",
                new String[]{identity}, null, null, null);
        return read(cursor);
    }

    /**
     * 일촌을 끊은 사람(프로필 id)을 지운다.
     */
    public void deleteColumn(String identity) {
        // Deletes by profile id. An unknown id deletes nothing and raises no error.
        database.delete(TABLE_NAME, FIELD_PROFILE_IDENTITY + "=?", new String[]{identity});
    }

    /**
     * 즐겨찾기 여부를 "true"/"false" 로 저장한다.
     */
    public void updateBookmark(String identity, boolean isBookmark) {
        ContentValues values = new ContentValues();
        // Stored as the strings "true" or "false" in the text column, which read() copies back
        // into friend.bookmark.
        values.put(FIELD_BOOKMARK, isBookmark ? "true" : "false");
        // Only the bookmark column changes, and no row is added when the id is absent.
        database.update(TABLE_NAME, values, FIELD_PROFILE_IDENTITY + "=?", new String[]{identity});
    }

    /**
     * Reads by position in COLUMNS order and closes the cursor even if reading throws. A null
     * cursor gives an empty list.
     */
    private static ArrayList<IlchonAllData.FriendList> read(Cursor cursor) {
        ArrayList<IlchonAllData.FriendList> list = new ArrayList<IlchonAllData.FriendList>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                IlchonAllData.FriendList friend = new IlchonAllData.FriendList();
                IlchonAllData.FriendList.Profile profile = new IlchonAllData.FriendList.Profile();
                profile.identity = cursor.getString(0);
                friend.userNo = cursor.getString(1);
                // A null value keeps FriendList's own default for isFavorite instead of
                // overwriting it with null; bookmark below works the same way.
                if (cursor.getString(2) != null) {
                    friend.isFavorite = cursor.getString(2);
                }
                friend.myTitle = cursor.getString(3);
                friend.created_date = cursor.getString(4);
                friend.mig = cursor.getString(5);
                friend.friendTitle = cursor.getString(6);
                friend.friendId = cursor.getString(7);
                if (cursor.getString(8) != null) {
                    friend.bookmark = cursor.getString(8);
                }
                profile.nickname = cursor.getString(9);
                profile.description = cursor.getString(10);
                profile.name = cursor.getString(11);
                profile.image = cursor.getString(12);
                // A Profile is always attached, even for a row stored without one, in which case
                // all of its fields are null.
                friend.profile = profile;
                list.add(friend);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
