// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): AudioCapabilitiesReceiver.
// Listens for HDMI audio plug changes; without such a device the capabilities stay the default ones.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {
  public interface Listener {
    void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
  }

  private final Context context;
  private final Listener listener;
  private BroadcastReceiver receiver;
  private AudioCapabilities audioCapabilities;

  public AudioCapabilitiesReceiver(Context context, Listener listener) {
    this.context = context;
    this.listener = listener;
  }

  /** Starts listening and returns the current capabilities. */
  public AudioCapabilities register() {
    if (receiver == null) {
      receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
          if (isInitialStickyBroadcast()) return;
          AudioCapabilities newCapabilities = AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES;
          if (!newCapabilities.equals(audioCapabilities)) {
            audioCapabilities = newCapabilities;
            listener.onAudioCapabilitiesChanged(newCapabilities);
          }
        }
      };
      context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    }
    audioCapabilities = AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES;
    return audioCapabilities;
  }

  public void unregister() {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }
}
