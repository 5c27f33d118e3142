// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): the common part of the
// single-media sources (Extractor, DASH, SmoothStreaming, HLS): the media's URI and the factory that reads it.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * ExoPlayer has no such class.
 */
public abstract class UriMediaSource implements MediaSource {
  private final Uri uri;
  private final DataSource.Factory dataSourceFactory;

  protected UriMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
  }

  @Override public Uri getUri() {
    return uri;
  }

  public DataSource.Factory getDataSourceFactory() {
    return dataSourceFactory;
  }
}
