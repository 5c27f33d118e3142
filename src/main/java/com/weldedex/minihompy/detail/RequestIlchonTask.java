/*
 * Decides on a background thread whether the recommended-ilchon popup should open for a tid, using
 * the local recommend_ilchon table. A yes is reported to an OnPopupListener on the main thread.
 * Run it with execute(tid): doInBackground reads the row, and onPostExecute calls openPopup only
 * when the result is true. updatePopupIlchon records a no-show mark dated today, and the delete
 * methods clear one tid or every row. Each method that opens the database through
 * RecommenIlchonDBHelper closes it before returning.
 */
package com.weldedex.minihompy.detail;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.db.RecommenIlchonDBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class RequestIlchonTask extends AsyncTask<String, Void, Boolean> {
    public static final String TAG = "RequestIlchonTask";

    /**
     * Pattern for stored and compared dates. It has day precision only, so a mark's age is counted
     * in whole calendar days.
     */
    public static final String YYYY_MM_DD = "yyyyMMdd";

    Activity activity;
    OnPopupListener listener;

    public interface OnPopupListener {
        void openPopup();
    }

    public RequestIlchonTask(Activity activity, OnPopupListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Starts false, so any exception thrown during the check means no popup.
        Boolean shouldShowPopup = false;
        // Expects at least one parameter, the tid.
        String tid = params[0];
        try {
            shouldShowPopup = shouldShowPopup(tid);
        } catch (Exception e) {
        }
        return shouldShowPopup;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(result){
            // Runs on the main thread once the background check has finished.
            listener.openPopup();
        }
    }

    // The popup is suppressed while the tid was marked "no show" within the last 7 days
    private boolean shouldShowPopup(String tid){
        // Stays true unless a matching no-show row is recent enough.
        boolean shouldShowPopup = true;
        SQLiteDatabase db = RecommenIlchonDBHelper.getInstance().getReadableDatabase();
        String selection = null;
        String[] selectionArgs = null;
        String[] projections = {RecommendIlchonTable.TID, RecommendIlchonTable.NO_SHOW, RecommendIlchonTable.UPDATE_DATE};

        // With a null or empty tid there is no selection, so the first row of the whole table
        // decides.
        if (tid != null && !tid.equals("")) {
            selection = RecommendIlchonTable.TID + " = ? ";
            selectionArgs = new String[] { tid };
        }
        Cursor c = db.query(RecommendIlchonTable.TABLE, projections, selection, selectionArgs, null, null, null);

        // Only the first matching row is read.
        if (c.moveToNext()) {
            String tid_ = StringUtils.nullStrToEmpty(c.getString(c.getColumnIndex(RecommendIlchonTable.TID)));
            int no_show = c.getInt(c.getColumnIndex(RecommendIlchonTable.NO_SHOW));
            String stimestamp = c.getString(c.getColumnIndex(RecommendIlchonTable.UPDATE_DATE));
            Timber.d("stimestamp :" + stimestamp);

            // A mark set 3 days ago gives a difference of 3 and hides the popup. At 7 days it is
            // still hidden, and at 8 days it shows. An unparsable stored date makes doDiffOfDate
            // return 0, which also hides it.
            if (!"".equals(tid_) && (no_show != 0 && doDiffOfDate(stimestamp, currentDateString()) <= 7)) {
                shouldShowPopup = false;
            }
        }

        db.close();
        return shouldShowPopup;
    }

    /**
     * Marks tid as no-show dated today: an existing row is updated, otherwise a new row is
     * inserted. With a null or empty tid the selection is dropped, so an update changes every row.
     */
    public static void updatePopupIlchon(String tid) {
        SQLiteDatabase db = RecommenIlchonDBHelper.getInstance().getWritableDatabase();
        String selection = null;
        String[] selectionArgs = null;
        String[] projections = {RecommendIlchonTable.TID, RecommendIlchonTable.NO_SHOW, RecommendIlchonTable.UPDATE_DATE};

        if (tid != null && !tid.equals("")) {
            selection = RecommendIlchonTable.TID + " = ? ";
            selectionArgs = new String[]{tid};
        }
        Cursor c = db.query(RecommendIlchonTable.TABLE, projections, selection, selectionArgs, null, null, null);
        if (c.moveToNext()) {
            ContentValues value = new ContentValues();
            value.put(RecommendIlchonTable.NO_SHOW, 1);
            String dateTime = currentDateString();
            Timber.d("dateTime :" + dateTime);
            value.put(RecommendIlchonTable.UPDATE_DATE, dateTime);
            db.update(RecommendIlchonTable.TABLE, value, selection,
                selectionArgs);
        } else {
            ContentValues value = new ContentValues();
            value.put(RecommendIlchonTable.TID, tid);
            value.put(RecommendIlchonTable.NO_SHOW, 1);
            String dateTime = currentDateString();
            Timber.d("dateTime :" + dateTime);
            value.put(RecommendIlchonTable.UPDATE_DATE, dateTime);
            db.insert(RecommendIlchonTable.TABLE, null, value);
        }
        db.close();
    }

    private static String currentDateString() {
        // Formats today with the device's default locale in the same yyyyMMdd pattern that
        // shouldShowPopup compares against.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD,
            Locale.getDefault());
        Date currentTime = new Date();
        return simpleDateFormat.format(currentTime);
    }

    /**
     * Returns whole days from start to end, both yyyyMMdd strings, by dividing the millisecond
     * difference by 86,400,000 and truncating. For example, a start two days before end gives 2. A
     * start after end gives a negative result, and a ParseException gives 0.
     */
    public long doDiffOfDate(String start, String end) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);

            long diff = endDate.getTime() - startDate.getTime();
            long diffDays = diff / (24 * 60 * 60 * 1000);

            return diffDays;

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Deletes the row for tid. With a null or empty tid there is no selection, so every row is
     * deleted.
     */
    public void deletePopupIlchon(String tid) {
        SQLiteDatabase db = RecommenIlchonDBHelper.getInstance().getWritableDatabase();

        String selection = null;
        String[] selectionArgs = null;

        if (tid != null && !tid.equals("")) {
            selection = RecommendIlchonTable.TID + " = ? ";
            selectionArgs = new String[]{tid};
        }

        db.delete(RecommendIlchonTable.TABLE, selection, selectionArgs);

        db.close();
    }


    /**
     * Empties the whole table, whatever tid each row holds.
     */
    public static void deletePopupIlchonAll() {
        SQLiteDatabase db = RecommenIlchonDBHelper.getInstance().getWritableDatabase();
        db.delete(RecommendIlchonTable.TABLE, null, null);
        db.close();
    }
}
