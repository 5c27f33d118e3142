// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): MediaCodecAudioTrackRenderer
// (its EventListener and constructor; it keeps what it is built with and decodes nothing).
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.drm.DrmSessionManager;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
  /**
   * The stub never calls these methods; the SDK reports audio track failures and underruns through
   * them on eventHandler.
   */
  public interface EventListener extends MediaCodecTrackRenderer.EventListener {
    void onAudioTrackInitializationError(AudioTrack.InitializationException e);

    void onAudioTrackWriteError(AudioTrack.WriteException e);

    void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
  }

  private final DrmSessionManager drmSessionManager;
  private final boolean playClearSamplesWithoutKeys;
  private final AudioCapabilities audioCapabilities;
  private final int streamType;

  public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector,
      DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
      EventListener eventListener, AudioCapabilities audioCapabilities, int streamType) {
    super(source, mediaCodecSelector, eventHandler, eventListener);
    this.drmSessionManager = drmSessionManager;
    this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
    this.audioCapabilities = audioCapabilities;
    this.streamType = streamType;
  }
}
