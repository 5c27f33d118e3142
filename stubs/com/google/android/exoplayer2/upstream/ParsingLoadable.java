// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): upstream.ParsingLoadable.Parser,
// the type of the manifest parsers (the stand-in player loads and parses nothing).
package com.google.android.exoplayer2.upstream;

public final class ParsingLoadable {
  /**
   * Lacks parse, unlike ExoPlayer's.
   */
  public interface Parser<T> {
  }

  private ParsingLoadable() { }
}
