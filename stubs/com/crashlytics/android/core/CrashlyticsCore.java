// Stand-in for Fabric Crashlytics 2.9.x (com.crashlytics.sdk.android, only on the vendor repository; crash reporting not rebuilt): core.CrashlyticsCore and
// its Builder: the reporting core, enabled or disabled; it keeps the log lines and the user's identity.
package com.crashlytics.android.core;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
  private static final String TAG = "CrashlyticsCore";

  private final boolean disabled;
  private boolean started;
  private String userIdentifier;
  private String userEmail;
  private String userName;

  CrashlyticsCore(boolean disabled) {
    this.disabled = disabled;
  }

  @Override protected void onStart(Context context) {
    started = !disabled;
  }

  /** Started by the Crashlytics kit that holds this core. */
  public void onStartFromKit(Context context) {
    onStart(context);
  }

  /** Writes the line to logcat (reports, which would carry it, are not sent here). */
  public void log(int priority, String tag, String msg) {
    Log.println(priority, tag == null ? TAG : tag, msg == null ? "" : msg);
  }

  public void setUserIdentifier(String identifier) {
    userIdentifier = identifier;
  }

  public void setUserEmail(String email) {
    userEmail = email;
  }

  public void setUserName(String name) {
    userName = name;
  }

  public boolean isStarted() {
    return started;
  }

  public String getUserIdentifier() {
    return userIdentifier;
  }

  public String getUserEmail() {
    return userEmail;
  }

  public String getUserName() {
    return userName;
  }

  public static class Builder {
    private boolean disabled;

    public Builder disabled(boolean isDisabled) {
      disabled = isDisabled;
      return this;
    }

    public CrashlyticsCore build() {
      return new CrashlyticsCore(disabled);
    }
  }
}
