// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): upstream.DefaultDataSourceFactory
// (local files, assets and content, with the given factory for network URIs).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
  private final Context context;
  private final DataSource.Factory baseDataSourceFactory;

  public DefaultDataSourceFactory(Context context, String userAgent) {
    this(context, new DefaultHttpDataSourceFactory(userAgent));
  }

  public DefaultDataSourceFactory(Context context, DataSource.Factory baseDataSourceFactory) {
    this.context = context.getApplicationContext();
    this.baseDataSourceFactory = baseDataSourceFactory;
  }

  /**
   * ExoPlayer's class has no such getter.
   */
  public DataSource.Factory getBaseDataSourceFactory() {
    return baseDataSourceFactory;
  }
}
