// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): hls.HlsPlaylistParser (never run here:
// ManifestFetcher loads nothing).
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.util.ManifestFetcher;

public final class HlsPlaylistParser implements ManifestFetcher.Parser<HlsPlaylist> {
}
