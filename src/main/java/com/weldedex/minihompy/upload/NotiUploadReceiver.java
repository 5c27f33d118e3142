/*
 * On each broadcast, starts a background thread that queries MediaStore for up to ten images added
 * since local midnight. For each one, it asks PhotoUploadNotificationManager to show an upload
 * suggestion. The receiver keeps the Context in a field so that thread can reach the
 * ContentResolver, and the query and bitmap decoding stay off the thread that calls onReceive.
 */
package com.weldedex.minihompy.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotiUploadReceiver extends BroadcastReceiver {

    private final String tag = getClass().getSimpleName();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is stored before the thread starts, because showRecentPhotoNotifications
        // reads it from this field on that thread.
        this.context = context;

        new ScanThread().start();
    }

    /**
     * 로컬에서 가장 최근에 찍은 사진 업로드 권유 알림
     */
    private void showRecentPhotoNotifications() {
        String[] IMAGE_PROJECTION= new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.Media.ORIENTATION
        };

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String today = dateFormat.format(new Date(System.currentTimeMillis()));

        // The LIMIT 10 appended to the sort clause caps the cursor at the ten images with the
        // latest DATE_TAKEN among those added since midnight.
        try {
            // 지정된 날짜의 0시0분0초를 가져옴
            Date d = dateFormat.parse(today);
            // 지정된 날짜 0시0분0초의 milliseconds를 초단위로 변환
            Cursor c = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    "date_added>=?",
                    new String[] {String.valueOf(d.getTime()/1000)},
                    MediaStore.Images.ImageColumns.DATE_TAKEN+" DESC LIMIT 10");

            // A null cursor means the query did not run, and an empty one is closed before
            // returning; in either case no notification is shown.
            if (c == null) {
                return;
            }
            if (!c.moveToFirst()) {
                c.close();
                return;
            }

            int idIndex = c.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int indexFilePath = c.getColumnIndex(MediaStore.Images.Media.DATA);
            int indexFileName = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int indexFileDate = c.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            int indexBucketID = c.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketIndex = c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int dateIndex = c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);

            int orientationColumn = c.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

            // Each row with a display name builds a fresh manager and shows a notification. Every
            // notification uses the same fixed ID, so each one replaces the last, leaving the
            // final row (the earliest-taken of the ten) on screen.
            do {
                String filePath = c.getString(indexFilePath);
                String fileName = c.getString(indexFileName);

                long fileDate = c.getLong(indexFileDate);
                // The raw ORIENTATION value in degrees is passed on so the manager can rotate the
                // decoded bitmap.
                int rotate = c.getInt(orientationColumn);
                String bucketid = c.getString(indexBucketID);

                if (fileName != null) {
                    PhotoUploadNotificationManager notiManager = new PhotoUploadNotificationManager(context);
                    notiManager.showUploadNotification(filePath, fileDate, rotate);
                }
            } while (c.moveToNext());
            c.close();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 사진 업로드 권유 알림 쓰레드
     */
    class ScanThread extends Thread {
        @Override
        public void run() {
            showRecentPhotoNotifications();
        }
    }
}
