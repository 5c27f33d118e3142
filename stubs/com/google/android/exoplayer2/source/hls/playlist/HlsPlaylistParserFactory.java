// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.hls.playlist.HlsPlaylistParserFactory.
package com.google.android.exoplayer2.source.hls.playlist;

/**
 * Empty, unlike ExoPlayer's.
 */
public interface HlsPlaylistParserFactory {
}
