// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.hls.HlsDataSourceFactory.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DataSource;

public interface HlsDataSourceFactory {
  /** The data source factory used for the given data type (all types: the wrapped one). */
  DataSource.Factory getDataSourceFactory(int dataType);
}
