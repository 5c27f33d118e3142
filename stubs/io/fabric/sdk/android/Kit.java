// Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric, only on the vendor repository): Kit, a module
// that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
  /** Called once by Fabric.with with the application context. */
  protected abstract void onStart(Context context);
}
