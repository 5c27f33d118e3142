// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): upstream.DataSource and its
// Factory. The stand-in player reads no data, so a factory only carries its settings.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
  /**
   * No createDataSource, unlike ExoPlayer's.
   */
  interface Factory {
  }
}
