// Stand-in for Google Play services GCM (com.google.android.gms:play-services-gcm, not served):
// GoogleCloudMessaging. The GCM service (a part of Google Play services) is not reached, so register and
// unregister fail with SERVICE_NOT_AVAILABLE, as GCM does without Google Play services; on the main thread they
// fail with MAIN_THREAD, as GCM's do.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public class GoogleCloudMessaging {
  public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
  public static final String ERROR_MAIN_THREAD = "MAIN_THREAD";

  private static GoogleCloudMessaging instance;

  private final Context context;

  private GoogleCloudMessaging(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized GoogleCloudMessaging getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleCloudMessaging(context);
    }
    return instance;
  }

  /** Registers for messages from the senders and returns the registration id. */
  public String register(String... senderIds) throws IOException {
    if (senderIds == null || senderIds.length == 0) {
      throw new IllegalArgumentException("No senderIds");
    }
    checkThread();
    throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
  }

  public void unregister() throws IOException {
    checkThread();
    throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
  }

  private static void checkThread() throws IOException {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      throw new IOException(ERROR_MAIN_THREAD);
    }
  }
}
