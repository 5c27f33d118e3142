// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): drm.DrmSessionManager (as a type only).
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
