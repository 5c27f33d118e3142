// Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric, only on the vendor repository): Fabric.with,
// which starts the given kits once per process.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
  private static Fabric singleton;

  private final List<Kit> kits;

  private Fabric(List<Kit> kits) {
    this.kits = kits;
  }

  public static synchronized Fabric with(Context context, Kit... kits) {
    if (singleton == null) {
      Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      List<Kit> started = new ArrayList<>();
      for (Kit kit : kits) {
        // Each kit starts here on the caller's thread, whereas Fabric runs kit initialization as
        // background tasks.
        kit.onStart(app);
        started.add(kit);
      }
      singleton = new Fabric(Collections.unmodifiableList(started));
    }
    return singleton;
  }

  public static synchronized boolean isInitialized() {
    return singleton != null;
  }

  public List<Kit> getKits() {
    return kits;
  }
}
