// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): AudioCapabilities.
package com.google.android.exoplayer.audio;

import android.content.Context;

import java.util.Arrays;

public final class AudioCapabilities {
  /** Plain stereo PCM output. */
  public static final AudioCapabilities DEFAULT_AUDIO_CAPABILITIES = new AudioCapabilities(new int[] { 2 }, 2);

  /** The current capabilities; without an HDMI audio device (see AudioCapabilitiesReceiver) the default ones. */
  public static AudioCapabilities getCapabilities(Context context) {
    // Always the default here; the SDK reads the sticky HDMI audio plug broadcast and returns the
    // encodings and channel count it reports.
    return DEFAULT_AUDIO_CAPABILITIES;
  }

  private final int[] supportedEncodings;
  private final int maxChannelCount;

  AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
    this.supportedEncodings = supportedEncodings.clone();
    Arrays.sort(this.supportedEncodings);
    this.maxChannelCount = maxChannelCount;
  }

  public boolean supportsEncoding(int encoding) {
    return Arrays.binarySearch(supportedEncodings, encoding) >= 0;
  }

  public int getMaxChannelCount() {
    return maxChannelCount;
  }

  @Override public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof AudioCapabilities)) return false;
    AudioCapabilities that = (AudioCapabilities) other;
    return Arrays.equals(supportedEncodings, that.supportedEncodings) && maxChannelCount == that.maxChannelCount;
  }

  @Override public int hashCode() {
    return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
  }
}
