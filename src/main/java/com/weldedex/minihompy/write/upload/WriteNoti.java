/*
 * Shows one status-bar notification for an upload and keeps replacing it as the upload moves on.
 * start posts an ongoing notification with a progress bar. update changes the "item of total" text
 * and the percent on the shared builder. writing swaps in a text-only ongoing builder. complete or
 * failed then post a final notification that can be dismissed: tapping it opens the post detail
 * screen or the write screen. Every call posts under the same notiId, so each one replaces the
 * last rather than adding a new one. update only changes text and progress, so the title, icons
 * and flags it shows are whatever start or writing last put on the builder.
 */
package com.weldedex.minihompy.write.upload;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.WriteMainActivity;
import com.weldedex.minihompy9.ui.detail.post.PostDetailActivity;

public class WriteNoti {


	private Context context;
	private String progressFormat;
	private String tickerFormat;
	private String failText;
	private String title;
	private Bitmap icon;

	/**
	 * Per instance, so each WriteNoti keeps the id its constructor assigned. Updates from an
	 * instance go to its own notification.
	 */
	private int notiId;
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder builder = null;

    /**
     * The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative. Two
     * instances created in the same millisecond get the same id and replace each other's
     * notification.
     */
    private synchronized int newId(){
		return (int)System.currentTimeMillis();
    }

    public WriteNoti(Context c, String title, String tickerPre) {
        context = c;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context, NotiManager.ensureChannel(context));

        this.title = title;
        this.progressFormat = context.getString(R.string.write_uploading2);
        this.tickerFormat = tickerPre;
        this.failText = context.getString(R.string.write_upload_fail);
        this.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.noti);
        // Fixed for the life of the instance; every later notify, cancel and PendingIntent request
        // code uses this value.
        this.notiId = newId();
    }

    public void start(int all) {
        String ticker = String.format(this.tickerFormat, this.title);
        // The format takes the current item number and then the total. start always reports item
        // 1.
        String progress = String.format(this.progressFormat, 1, all);
        builder.setContentTitle(this.title).setContentText(progress)
        .setTicker(ticker)
        .setLargeIcon(icon)
        .setSmallIcon(R.drawable.status)
        .setProgress(100, 0, false)
        .setAutoCancel(true)
        .setOngoing(true)
        .setColor(Color.parseColor("#fc7507"));

        Intent i = new Intent();
        PendingIntent li = PendingIntent.getActivity(context, 0, i, 0);
        builder.setContentIntent(li);

        if (notificationManager != null && builder != null) {
            notificationManager.notify(this.notiId, builder.build());
        }
    }

    public void update(int all, int uploading, int percent) {
        // For example, update(3, 2, 40) shows item 2 of 3 with the bar at 40 out of the max of 100
        // set in start.
        String progress = String.format(this.progressFormat, uploading, all);
        builder.setContentText(progress)
                .setProgress(100, percent, false);
        if (notificationManager != null) {
            notificationManager.notify(this.notiId, builder.build());
        }
    }

    public void writing(String contentText) {
        // Replaces the shared builder field, so progress text and bar from start are dropped. A
        // later update would add them back to this new builder, which has no ticker or
        // auto-cancel.
        builder = new NotificationCompat.Builder(context, NotiManager.ensureChannel(context));
        builder.setContentTitle(this.title).setContentText(contentText)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.status)
                .setOngoing(true)
                .setColor(Color.parseColor("#fc7507"));

        if (notificationManager != null) {
            notificationManager.notify(notiId, builder.build());
        }
    }

    public void complete(String postIdentity, String userId, String ticker, String contentText) {
        // A local builder shadows the field, so the shared builder used by update and writing is
        // left untouched.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotiManager.ensureChannel(context));
        builder.setContentTitle(this.title).setContentText(contentText)
                .setTicker(ticker)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.status)
                .setOngoing(false)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#fc7507"));

        if (notificationManager != null) {
            Intent intent = PostDetailActivity.makeIntent(context, UserManager.getHomeId(context), postIdentity);
            // Using notiId as the request code keeps this PendingIntent apart from other uploads'
            // ones. FLAG_UPDATE_CURRENT replaces the extras if the same request code is reused.
            PendingIntent pi = PendingIntent.getActivity(context, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
            notificationManager.notify(notiId, builder.build());
        }
    }

    /**
     * Removes the notification with this instance's id.
     */
    public void cancel(){
        notificationManager.cancel(this.notiId);
    }

    public void failed() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotiManager.ensureChannel(context));
        builder.setContentTitle(this.title)
                .setContentText(this.failText)
                .setTicker(this.context.getString(R.string.write_upload_fail))
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.status)
                .setOngoing(false)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#fc7507"));

        if (notificationManager != null) {
            Intent i = new Intent(context, WriteMainActivity.class);
            // NEW_TASK lets the activity start from a notification outside any task. CLEAR_TOP
            // brings an existing write screen forward and closes activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(context, notiId, i, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
            notificationManager.notify(notiId, builder.build());
        }
    }

}
