// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.dash.DashMediaSource and
// its Factory.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.UriMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class DashMediaSource extends UriMediaSource {
  public static final class Factory {
    private final DataSource.Factory dataSourceFactory;
    private ParsingLoadable.Parser<? extends DashManifest> manifestParser = new DashManifestParser();

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
      this.manifestParser = manifestParser;
      return this;
    }

    /**
     * Ignores the stored manifest parser; ExoPlayer's source parses the manifest with it.
     */
    public DashMediaSource createMediaSource(Uri manifestUri) {
      return new DashMediaSource(manifestUri, dataSourceFactory);
    }
  }

  private DashMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
    super(uri, dataSourceFactory);
  }
}
