// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): drm.StreamingDrmSessionManager.EventListener.
package com.google.android.exoplayer.drm;

public final class StreamingDrmSessionManager {
  public interface EventListener {
    void onDrmKeysLoaded();

    void onDrmSessionManagerError(Exception e);
  }

  private StreamingDrmSessionManager() { }
}
