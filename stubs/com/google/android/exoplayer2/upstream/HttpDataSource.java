// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): upstream.HttpDataSource.Factory.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
  interface Factory extends DataSource.Factory {
  }
}
