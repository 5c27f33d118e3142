// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.hls.HlsMediaSource and its
// Factory.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.UriMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource extends UriMediaSource {
  public static final class Factory {
    private final HlsDataSourceFactory hlsDataSourceFactory;
    private HlsPlaylistParserFactory playlistParserFactory = new DefaultHlsPlaylistParserFactory();

    public Factory(DataSource.Factory dataSourceFactory) {
      this(new DefaultHlsDataSourceFactory(dataSourceFactory));
    }

    public Factory(HlsDataSourceFactory hlsDataSourceFactory) {
      this.hlsDataSourceFactory = hlsDataSourceFactory;
    }

    public Factory setPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
      this.playlistParserFactory = playlistParserFactory;
      return this;
    }

    /**
     * Ignores the playlist parser factory and fixes one data source factory, for data type 0;
     * ExoPlayer's source uses both.
     */
    public HlsMediaSource createMediaSource(Uri playlistUri) {
      return new HlsMediaSource(playlistUri, hlsDataSourceFactory.getDataSourceFactory(0));
    }
  }

  private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
    super(uri, dataSourceFactory);
  }
}
