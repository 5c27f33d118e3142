// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): DummyTrackRenderer, a
// renderer with no tracks.
package com.google.android.exoplayer;

public final class DummyTrackRenderer extends TrackRenderer {
}
