// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): upstream.DataSource (as a type only).
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
