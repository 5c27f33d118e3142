// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.smoothstreaming.manifest.SsManifest.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

public class SsManifest {
}
