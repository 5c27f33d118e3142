// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): offline.FilteringManifestParser,
// a manifest parser limited to some streams (all streams when the keys are null).
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

/**
 * Keeps both but never parses; ExoPlayer's filters each parsed manifest.
 */
public final class FilteringManifestParser<T> implements ParsingLoadable.Parser<T> {
  private final ParsingLoadable.Parser<T> parser;
  private final List<StreamKey> streamKeys;

  public FilteringManifestParser(ParsingLoadable.Parser<T> parser, List<StreamKey> streamKeys) {
    this.parser = parser;
    this.streamKeys = streamKeys;
  }
}
