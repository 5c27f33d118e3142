/*
 * Serves the app's DBHelper database to content URIs whose first path segment names one table or a
 * comma-joined list of tables. Every name is checked against a fixed whitelist, and queries may
 * join, but insert, update and delete accept only a single table. Writes that change something
 * notify observers of the URI, and query cursors register for those notifications. One static
 * DBHelper is shared, created either by onCreate or by the first getOpenHelper call.
 */
package com.allerio.apps.popcorn.db.common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.allerio.apps.popcorn.ChocoApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 앱 로컬 DB(ChocoDB.db, DBHelper) 를 DBTbl*Api 들에게 내어 주는 ContentProvider.
 * <p/>
 * URI 는 content://com.allerio.apps.popcorn.db.common/테이블명 이다. 조인 조회는 경로에 테이블명을
 * 쉼표로 이어 쓴다 (예: ROOM_JOIN_USERS,ROOM_USER). 조회 조건은 괄호로 감싸 WHERE 에 들어가므로,
 * 호출 쪽이 조건 뒤에 ") GROUP BY (..." 처럼 덧붙인 절도 그대로 쓰인다.
 */
public class DBProvider extends ContentProvider {

    public static final String AUTHORITY = "com.allerio.apps.popcorn.db.common";

    /** DBHelper 가 만드는 테이블. 이 밖의 이름은 받지 않는다. */
    private static final Set<String> TABLES = new HashSet<String>(Arrays.asList(
            "SETTINGS", "ROOM_USER", "ADDRESS", "ADDRESS_GROUP", "MAPPING", "SECTION", "ADDRESS_SYNC",
            "ROOM_JOIN_USERS", "ROOM_INFO", "CHAT_INFO", "LAST_READ_INFO", "LAST_INPUT_MSG",
            "LAST_USER_UPDATE_TIME_MSG", "AVATAR_USE_HISTORY", "SECRET_FOLDER_CHECK"));

    /**
     * Shared by the provider and by direct callers of getOpenHelper. Both creation paths lock the
     * class and check for null, so only one instance is ever made.
     */
    private static DBHelper openHelper;

    /**
     * 앱 전체가 같이 쓰는 DBHelper. provider 가 아직 만들어지지 않았으면 애플리케이션 컨텍스트로 연다.
     */
    public static synchronized DBHelper getOpenHelper() {
        // Covers callers that need the database before the provider's onCreate has run.
        if (openHelper == null) {
            openHelper = new DBHelper(ChocoApplication.getInstance().getApplicationContext());
        }
        return openHelper;
    }

    private static synchronized void initOpenHelper(Context context) {
        if (openHelper == null) {
            openHelper = new DBHelper(context);
        }
    }

    @Override
    public boolean onCreate() {
        // Uses the application context when it is available, and the provider's own context
        // otherwise.
        initOpenHelper(getContext().getApplicationContext() != null ? getContext().getApplicationContext() : getContext());
        return true;
    }

    /**
     * 경로의 첫 부분을 테이블(들)로 읽는다.
     */
    private static String getTables(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String tables = segments.get(0);
        // Each name is trimmed only for the whitelist check. The returned string keeps the
        // original spacing, so "ROOM_USER, CHAT_INFO" passes and goes to SQL as written.
        for (String table : tables.split(",")) {
            if (!TABLES.contains(table.trim())) {
                throw new IllegalArgumentException("Unknown table " + table + " in " + uri);
            }
        }
        // Returns the raw segment, such as "ROOM_JOIN_USERS,ROOM_USER", which setTables uses as a
        // comma join.
        return tables;
    }

    private static String getSingleTable(Uri uri) {
        String table = getTables(uri);
        // A comma means a join, which cannot be the target of insert, update or delete, so those
        // calls fail with IllegalArgumentException.
        if (table.indexOf(',') >= 0) {
            throw new IllegalArgumentException("Joined URI is read-only: " + uri);
        }
        return table;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        // Sends no notification when the context is null.
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(getTables(uri));
        SQLiteDatabase db = getOpenHelper().getReadableDatabase();
        // No group-by or having clause is passed, so callers put those into selection, as the
        // class comment describes.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            // Registering the URI lets notifyChange from later writes to the same URI reach this
            // cursor's observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Builds a dir MIME type from the table list; for example, ROOM_USER gives
        // vnd.android.cursor.dir/vnd.com.allerio.apps.popcorn.db.common.ROOM_USER.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTables(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getSingleTable(uri);
        SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        long rowId = db.insert(table, null, values);
        // insert returns -1 on failure, so null is returned and no change is announced.
        if (rowId < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getSingleTable(uri);
        SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        int count = 0;
        // Inserts all rows in one transaction. A row that fails returns -1 and is simply not
        // counted, while an exception ends the transaction without success and rolls every row
        // back.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified once for the whole batch, not once per row.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getSingleTable(uri);
        // Selection and its arguments pass straight through, so a null selection updates every
        // row.
        int count = getOpenHelper().getWritableDatabase().update(table, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getSingleTable(uri);
        int count = getOpenHelper().getWritableDatabase().delete(table, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
