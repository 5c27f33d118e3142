// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.dash.manifest.DashManifestParser.
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Implements no parse method here.
 */
public class DashManifestParser implements ParsingLoadable.Parser<DashManifest> {
}
