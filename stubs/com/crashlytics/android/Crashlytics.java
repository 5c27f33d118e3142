// Stand-in for Fabric Crashlytics 2.9.x (com.crashlytics.sdk.android, only on the vendor repository; crash reporting not rebuilt): Crashlytics, the kit that
// Fabric.with starts, and its static logging and user calls (which go to the started kit's core).
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
  private static Crashlytics instance;

  public final CrashlyticsCore core;

  public Crashlytics() {
    this(new CrashlyticsCore.Builder().build());
  }

  Crashlytics(CrashlyticsCore core) {
    this.core = core;
  }

  @Override protected void onStart(Context context) {
    core.onStartFromKit(context);
    synchronized (Crashlytics.class) {
      instance = this;
    }
  }

  private static synchronized CrashlyticsCore startedCore() {
    if (instance == null) {
      // Calls made before the kit starts are logged and dropped here; Crashlytics itself throws
      // IllegalStateException.
      Log.e("Fabric", "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.");
      return null;
    }
    return instance.core;
  }

  public static void log(int priority, String tag, String msg) {
    CrashlyticsCore core = startedCore();
    if (core != null) core.log(priority, tag, msg);
  }

  public static void setUserIdentifier(String identifier) {
    CrashlyticsCore core = startedCore();
    if (core != null) core.setUserIdentifier(identifier);
  }

  public static void setUserEmail(String email) {
    CrashlyticsCore core = startedCore();
    if (core != null) core.setUserEmail(email);
  }

  public static void setUserName(String name) {
    CrashlyticsCore core = startedCore();
    if (core != null) core.setUserName(name);
  }

  public static class Builder {
    private CrashlyticsCore core;

    public Builder core(CrashlyticsCore core) {
      this.core = core;
      return this;
    }

    public Crashlytics build() {
      return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
    }
  }
}
