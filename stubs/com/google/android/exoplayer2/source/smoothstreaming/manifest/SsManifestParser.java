// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.smoothstreaming.manifest.SsManifestParser.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Implements no parse method here.
 */
public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {
}
