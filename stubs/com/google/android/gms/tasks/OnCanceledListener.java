// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks, not served): OnCanceledListener.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
  void onCanceled();
}
