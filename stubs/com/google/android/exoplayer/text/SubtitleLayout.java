// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): text.SubtitleLayout,
// a view that shows the current cues' text at the bottom of the video.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

public final class SubtitleLayout extends TextView {
  public SubtitleLayout(Context context) {
    this(context, null);
  }

  public SubtitleLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    setTextColor(Color.WHITE);
  }

  /** Shows the given cues, one a line; an empty list clears the text. */
  public void setCues(List<Cue> cues) {
    StringBuilder text = new StringBuilder();
    for (Cue cue : cues) {
      if (cue.text == null) continue;
      if (text.length() > 0) text.append('\n');
      text.append(cue.text);
    }
    setText(text);
  }
}
