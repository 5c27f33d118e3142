// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): upstream.DefaultUriDataSource. It keeps
// what it is built with; no data is read here.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {
  private final Context context;
  private final BandwidthMeter listener;
  private final String userAgent;

  public DefaultUriDataSource(Context context, String userAgent) {
    this(context, null, userAgent);
  }

  public DefaultUriDataSource(Context context, BandwidthMeter listener, String userAgent) {
    this.context = context;
    this.listener = listener;
    this.userAgent = userAgent;
  }
}
