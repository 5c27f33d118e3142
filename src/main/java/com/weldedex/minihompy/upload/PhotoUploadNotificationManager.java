/*
 * Builds and posts a single notification suggesting that a given photo be uploaded. The file is
 * decoded at reduced size, rotated by its orientation, and shown either as a big-picture
 * notification or, on older Android versions, inside a custom RemoteViews layout. Tapping it opens
 * WriteMainActivity with the file path. Every call posts under the same notification ID, so a
 * later call replaces the earlier notification.
 */
package com.weldedex.minihompy.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.pelridor.minihompy.R;
import com.weldedex.lib.imageloader.BitmapUtil;
import com.weldedex.minihompy.write.WriteMainActivity;

public class PhotoUploadNotificationManager {
    public static final String FROM_UPLOAD = "PhotoUploadNoti_Upload";
    public static final String FROM_EDIT = "PhotoUploadNoti_Edit";

    public static final int CYPHOTO_UPLOAD_NOTIFICATION_ID = 12345;

    private Context context;
    private RemoteViews remoteViews = null;
    private NotificationManager notificationManager;

    public PhotoUploadNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 사진 업로드 권유 알림
     * @param filePath 전체 저장 경로
     * @param fileDate 이미지 찍힌 시간
     * @param rotate 이미지 orientation 값.
     */
    public void showUploadNotification(String filePath, long fileDate, int rotate) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.photo_upload_layout);
        String title  = context.getString(R.string.photoupload_add_picture);
        String text = context.getString(R.string.photoupload_save_cy);

        // The decoder rounds a sample size of 3 down to 2, so a 4000×3000 photo decodes at
        // 2000×1500.
        int size = 3;

        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = size;

        // Removes full turns: for example, 450 becomes 90 and 360 becomes 0, and a result of 0
        // skips the rotation below.
        rotate = rotate%360;
        // decodeFile returns null if the file cannot be decoded, and the rotation branch then
        // is skipped.
        Bitmap photo = BitmapFactory.decodeFile(filePath, op);
        if(rotate != 0 && photo != null) {
            Bitmap tempPhoto = BitmapUtil.getRotatedBitmap(context, photo, rotate);
            // The unrotated bitmap is recycled once the rotated result replaces it, which releases
            // its pixel memory.
            photo.recycle();
            photo = tempPhoto;
        }

        // API level 16 and above take the BigPictureStyle path; lower levels fall back to a custom
        // layout that holds only the image.
        if (Build.VERSION.SDK_INT > 15) {
            Intent intent = new Intent(context, WriteMainActivity.class);
            // WriteMainActivity receives edit type 1 and the photo path, so the tapped
            // notification opens it with this file.
            intent.putExtra("edit_type", 1);
            intent.putExtra("take_picture_path", filePath);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

            NotificationCompat.Builder builder = null;
            String channel = NotiManager.ensureChannel(context);
            builder = new NotificationCompat.Builder(context, channel)
                    .setSmallIcon(R.drawable.top_loading_music_p)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .addAction(R.drawable.top_loading_music_p, context.getString(R.string.photoupload_upload), pendingIntent);

            NotificationCompat.BigPictureStyle builderStyle = new NotificationCompat.BigPictureStyle();
            builderStyle.setBigContentTitle(title);
            builderStyle.setSummaryText(text);
            builderStyle.bigPicture(photo);
            builder.setStyle(builderStyle);

            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();

            notificationManager.notify(CYPHOTO_UPLOAD_NOTIFICATION_ID, notification);
        } else {
            NotificationCompat.Builder builder = null;
            String channel = NotiManager.ensureChannel(context);
            builder = new NotificationCompat.Builder(context, channel)
                    .setSmallIcon(R.drawable.top_loading_music_p)
                    .setTicker(title + "\n" + text);

            remoteViews.setImageViewBitmap(R.id.photoImage, photo);
            builder.setContent(remoteViews);

            Notification notification = builder.build();
            // Auto-cancel is set through the flags field here, so tapping removes the notification
            // just as setAutoCancel does in the other branch.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(CYPHOTO_UPLOAD_NOTIFICATION_ID, notification);
        }
    }
}
