// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): hls.HlsPlaylist (as a type only: no
// playlist is loaded here).
package com.google.android.exoplayer.hls;

public abstract class HlsPlaylist {
}
