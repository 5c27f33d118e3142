// Stand-in for Google Play services GCM (com.google.android.gms:play-services-gcm, not served): GoogleCloudMessaging. The GCM service is
// not reached and registers nothing, so unregistering (off the main thread, as GCM requires) leaves the app
// unregistered at once.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public class GoogleCloudMessaging {
  private static GoogleCloudMessaging instance;

  private final Context context;
  private boolean registered;

  private GoogleCloudMessaging(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized GoogleCloudMessaging getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleCloudMessaging(context);
    }
    return instance;
  }

  public void unregister() throws IOException {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      throw new IOException("MAIN_THREAD");
    }
    registered = false;
  }

  public boolean isRegistered() {
    return registered;
  }
}
