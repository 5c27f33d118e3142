// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): text.Cue.
package com.google.android.exoplayer.text;

public class Cue {
  public final CharSequence text;

  public Cue(CharSequence text) {
    this.text = text;
  }
}
