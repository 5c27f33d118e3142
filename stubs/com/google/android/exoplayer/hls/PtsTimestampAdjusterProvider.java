// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): hls.PtsTimestampAdjusterProvider.
package com.google.android.exoplayer.hls;

public final class PtsTimestampAdjusterProvider {
}
