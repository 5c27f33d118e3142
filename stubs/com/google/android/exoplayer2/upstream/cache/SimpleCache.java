// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): upstream.cache.SimpleCache: a cache
// in a folder that only one instance may use at a time.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.HashSet;

public final class SimpleCache implements Cache {
  private static final HashSet<File> lockedCacheDirs = new HashSet<>();

  private final File cacheDir;
  private final CacheEvictor evictor;
  private boolean released;

  public SimpleCache(File cacheDir, CacheEvictor evictor) {
    synchronized (SimpleCache.class) {
      if (!lockedCacheDirs.add(cacheDir.getAbsoluteFile())) {
        throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
      }
    }
    this.cacheDir = cacheDir;
    // Stores no spans or index in the folder and never calls the evictor, unlike ExoPlayer's.
    this.evictor = evictor;
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
  }

  @Override public synchronized void release() {
    if (released) return;
    released = true;
    synchronized (SimpleCache.class) {
      lockedCacheDirs.remove(cacheDir.getAbsoluteFile());
    }
  }
}
