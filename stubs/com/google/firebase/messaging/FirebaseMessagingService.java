// Stand-in for Firebase (com.google.firebase:firebase-messaging 17.x, not served): FirebaseMessagingService. A push arrives
// as an intent with the RECEIVE action whose extras are the message; it is handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Subclasses handle the message here.
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && ACTION_RECEIVE.equals(intent.getAction()) && intent.getExtras() != null) {
      onMessageReceived(new RemoteMessage(intent.getExtras()));
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
