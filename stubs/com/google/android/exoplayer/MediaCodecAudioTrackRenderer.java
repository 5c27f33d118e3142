// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): MediaCodecAudioTrackRenderer
// (its EventListener).
package com.google.android.exoplayer;

import com.google.android.exoplayer.audio.AudioTrack;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
  public interface EventListener extends MediaCodecTrackRenderer.EventListener {
    void onAudioTrackInitializationError(AudioTrack.InitializationException e);

    void onAudioTrackWriteError(AudioTrack.WriteException e);

    void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
  }
}
