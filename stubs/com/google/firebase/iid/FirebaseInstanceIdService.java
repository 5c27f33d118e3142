// Stand-in for Firebase (com.google.firebase:firebase-iid, not served): FirebaseInstanceIdService, the service told when the
// token changes (onTokenRefresh, on an intent with the INSTANCE_ID_EVENT action the app's manifest declares).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
  public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

  public void onTokenRefresh() {
    // Subclasses read the new token here.
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
      onTokenRefresh();
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
