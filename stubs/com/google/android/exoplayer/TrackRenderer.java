// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): TrackRenderer, the base of
// the renderers handed to ExoPlayer.prepare (messages only: nothing is rendered).
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
  @Override public void handleMessage(int what, Object object) throws ExoPlaybackException {
    // No message types are handled by default.
  }
}
