// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): text.TextRenderer.
package com.google.android.exoplayer.text;

import java.util.List;

public interface TextRenderer {
  void onCues(List<Cue> cues);
}
