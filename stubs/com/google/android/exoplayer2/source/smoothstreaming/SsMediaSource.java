// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.smoothstreaming.SsMediaSource and
// its Factory.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.UriMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class SsMediaSource extends UriMediaSource {
  public static final class Factory {
    private final DataSource.Factory dataSourceFactory;
    private ParsingLoadable.Parser<? extends SsManifest> manifestParser = new SsManifestParser();

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public Factory setManifestParser(ParsingLoadable.Parser<? extends SsManifest> manifestParser) {
      this.manifestParser = manifestParser;
      return this;
    }

    /**
     * Ignores the stored manifest parser; ExoPlayer's source parses the manifest with it.
     */
    public SsMediaSource createMediaSource(Uri manifestUri) {
      return new SsMediaSource(manifestUri, dataSourceFactory);
    }
  }

  private SsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
    super(uri, dataSourceFactory);
  }
}
