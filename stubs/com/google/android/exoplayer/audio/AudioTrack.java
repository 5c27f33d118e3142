// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): AudioTrack's exceptions.
package com.google.android.exoplayer.audio;

public final class AudioTrack {
  public static final class InitializationException extends Exception {
    public final int audioTrackState;

    public InitializationException(int audioTrackState, int sampleRate, int channelConfig, int bufferSize) {
      super("AudioTrack init failed: " + audioTrackState + ", Config(" + sampleRate + ", " + channelConfig + ", "
          + bufferSize + ")");
      this.audioTrackState = audioTrackState;
    }
  }

  public static final class WriteException extends Exception {
    public final int errorCode;

    public WriteException(int errorCode) {
      super("AudioTrack write failed: " + errorCode);
      this.errorCode = errorCode;
    }
  }

  private AudioTrack() { }
}
