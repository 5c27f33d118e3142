// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): upstream.cache.CacheDataSource
// (its flags and EventListener).
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSource {
  public static final int FLAG_BLOCK_ON_CACHE = 1;
  public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;
  public static final int FLAG_IGNORE_CACHE_FOR_UNSET_LENGTH_REQUESTS = 1 << 2;

  public interface EventListener {
    void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
  }

  /**
   * Cannot be built here, unlike ExoPlayer's data source.
   */
  private CacheDataSource() { }
}
