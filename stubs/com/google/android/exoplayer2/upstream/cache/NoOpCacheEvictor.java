// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): upstream.cache.NoOpCacheEvictor
// (evicts nothing).
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor implements CacheEvictor {
  @Override public boolean requiresCacheSpanTouches() {
    return false;
  }
}
