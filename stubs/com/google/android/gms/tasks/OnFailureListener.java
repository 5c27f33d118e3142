// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks, not served): OnFailureListener.
package com.google.android.gms.tasks;

public interface OnFailureListener {
  void onFailure(Exception e);
}
