// Stand-in for Firebase (com.google.firebase:firebase-common, not served): FirebaseApp. An app is made from the options the
// google-services resources give (google_app_id, gcm_defaultSenderId); without them, as in this build,
// initializeApp returns null, as Firebase does.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
  private static FirebaseApp defaultApp;

  private final Context applicationContext;
  private final String applicationId;

  private FirebaseApp(Context applicationContext, String applicationId) {
    this.applicationContext = applicationContext;
    this.applicationId = applicationId;
  }

  public static synchronized FirebaseApp initializeApp(Context context) {
    if (defaultApp != null) {
      return defaultApp;
    }
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    int id = app.getResources().getIdentifier("google_app_id", "string", app.getPackageName());
    if (id == 0) {
      return null;
    }
    defaultApp = new FirebaseApp(app, app.getString(id));
    return defaultApp;
  }

  public Context getApplicationContext() {
    return applicationContext;
  }

  public String getApplicationId() {
    return applicationId;
  }
}
