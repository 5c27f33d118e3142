// Stand-in for Firebase (com.google.firebase:firebase-messaging 17.x, not served): RemoteMessage, a push message (its sender
// and data, read from the intent extras that carry it).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
  private final Bundle bundle;

  public RemoteMessage(Bundle bundle) {
    this.bundle = bundle;
  }

  public String getFrom() {
    return bundle.getString("from");
  }

  public Map<String, String> getData() {
    Map<String, String> data = new HashMap<>();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      if (value instanceof String && !key.equals("from") && !key.startsWith("google.")
          && !key.startsWith("gcm.") && !key.equals("collapse_key")) {
        data.put(key, (String) value);
      }
    }
    return Collections.unmodifiableMap(data);
  }
}
