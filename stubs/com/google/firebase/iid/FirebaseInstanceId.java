// Stand-in for Firebase (com.google.firebase:firebase-iid, not served): FirebaseInstanceId. The token service is not reached:
// getToken gives a token made here from the app id and the sender (no push is ever delivered to it); off the main
// thread only, as Firebase.
package com.google.firebase.iid;

import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseInstanceId {
  private static final Map<FirebaseApp, FirebaseInstanceId> INSTANCES = new HashMap<>();

  private final FirebaseApp app;

  private FirebaseInstanceId(FirebaseApp app) {
    this.app = app;
  }

  public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
    FirebaseInstanceId instanceId = INSTANCES.get(app);
    if (instanceId == null) {
      instanceId = new FirebaseInstanceId(app);
      INSTANCES.put(app, instanceId);
    }
    return instanceId;
  }

  public String getToken(String authorizedEntity, String scope) throws IOException {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      throw new IOException("MAIN_THREAD");
    }
    return "standin-" + authorizedEntity + "-" + app.getApplicationId().replace(':', '-');
  }
}
