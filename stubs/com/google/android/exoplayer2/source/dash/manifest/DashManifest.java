// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.dash.manifest.DashManifest.
package com.google.android.exoplayer2.source.dash.manifest;

public class DashManifest {
}
