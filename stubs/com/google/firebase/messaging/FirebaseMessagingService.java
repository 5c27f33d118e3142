// Stand-in for Firebase (com.google.firebase:firebase-messaging 17.x, not served): FirebaseMessagingService. A push arrives
// as an intent with the MESSAGING_EVENT action (the one the app's manifest declares for the service) whose extras
// are the message; it is handed to onMessageReceived on the service's background thread, as Firebase does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
  public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Subclasses handle the message here.
  }

  @Override public int onStartCommand(final Intent intent, int flags, final int startId) {
    executor.execute(new Runnable() {
      @Override public void run() {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.getExtras() != null) {
          onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
      }
    });
    return START_NOT_STICKY;
  }

  @Override public void onDestroy() {
    executor.shutdown();
    super.onDestroy();
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
