/*
 * Opens a SQLite database through one lazily created helper bound to the application context. On
 * first creation it builds a single table keyed by a text tid, with a no_show integer that
 * defaults to 0 and a text update_date.
 */
package com.weldedex.minihompy.detail.db;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.allerio.apps.popcorn.ChocoApplication;

import timber.log.Timber;

public class RecommenIlchonDBHelper extends SQLiteOpenHelper {

    private static RecommenIlchonDBHelper instance = null;
    /**
     * The first call creates the helper and later calls return that same object. The database file
     * is opened only when a caller asks SQLiteOpenHelper for a readable or writable database.
     */
    public static RecommenIlchonDBHelper getInstance() {
        if(instance == null) {
            instance = new RecommenIlchonDBHelper();
        }
        return instance;
    }

    private RecommenIlchonDBHelper() {
        // Passes the application context, no cursor factory and schema version 1, so onCreate runs
        // only when the database file does not yet exist.
        super(ChocoApplication.getInstance(), DATABASE_NAME, null, 1);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    public static final String DATABASE_NAME = "recommenIlchon";

    // 선정한 일촌 테이블
    private static final String TABLE_NAME ="recommend_ilchon";
    private static final String FIELD_TID = "tid";
    private static final String FIELD_NO_SHOW = "no_show";
    private static final String FIELD_UPDATE_DATE = "update_date";

    private void createTable(SQLiteDatabase db) {
        // tid is the primary key, so a second row with the same tid is rejected unless the insert
        // picks a conflict strategy. Rows inserted without no_show get 0.
        db.execSQL("CREATE TABLE " + TABLE_NAME+ "("
                + FIELD_TID + " TEXT NOT NULL PRIMARY KEY,"
                + FIELD_NO_SHOW + "  INTEGER DEFAULT 0,"
                + FIELD_UPDATE_DATE + " TEXT );");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Timber.d("databasehelper onCreate");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
