/*
 * Base for table accessors that work through a ContentResolver: a subclass supplies the URI, the
 * column list and the mapping between a row object and ContentValues or a Cursor, and the shared
 * insert, bulk insert and full select run on those hooks.
 */
package com.allerio.apps.popcorn.db.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.allerio.apps.popcorn.ChocoApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class DBApi<T> {
    public static final String LOG_TAG = "DBApi";
    public static final int SUCCESS = 0;
    public static final int NOTSUCCESS = -1;
    protected String AUTHORITY = "com.allerio.apps.popcorn.db.common";

    protected Context mContext = null;
    protected ContentResolver mResolver = null;


    protected abstract Uri getContentURI();

    /**
     * If context is null, the resolver comes from the application singleton; when both are null,
     * mResolver stays null and the insert and select methods will throw on first use.
     */
    public DBApi(Context context) {
        mContext = context;
        if (mContext != null) {
            mResolver = mContext.getContentResolver();
        } else {
            if (ChocoApplication.getInstance() != null)
                mResolver = ChocoApplication.getInstance()
                        .getContentResolver();
        }
    }

    protected abstract ContentValues getContentValue(T info);

    public Boolean insert(T info) {
        Uri uri = mResolver.insert(getContentURI(), getContentValue(info));
        if (uri != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts every item through getContentValue in list order and returns whatever count the
     * provider's bulkInsert reports.
     */
    public int insertAll(List<T> list) {
        ContentValues[] values = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = getContentValue(list.get(i));
        }

        return mResolver.bulkInsert(getContentURI(), values);
    }

    protected abstract String[] getField();

    protected abstract T getData(Cursor cursor);

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows, so callers must
     * check for null. The finally block closes the cursor on every path, including those early
     * returns.
     */
    public List<T> selectAll() {
        Cursor cur = null;
        List<T> list = new ArrayList<T>();
        try {
            cur = mResolver.query(getContentURI(), getField(), "", null, null);
            if (cur == null) {
                return null;
            } else if (cur.getCount() == 0) {
                return null;
            } else if (cur.moveToFirst()) {
                do {
                    T info = getData(cur);
                    list.add(info);
                } while (cur.moveToNext());
            }

        } finally {
            if (cur != null)
                cur.close();
        }
        return list;
    }

    /**
     * Joins the two names with a dot, e.g. ("CHAT_INFO", "msg") gives "CHAT_INFO.msg".
     */
    public static String getFieldTableName(String tableName, String field) {
        StringBuilder builder = new StringBuilder();
        builder.append(tableName);
        builder.append(".");
        builder.append(field);
        return builder.toString();
    }

}
