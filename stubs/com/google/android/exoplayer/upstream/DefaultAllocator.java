// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): upstream.DefaultAllocator (hands out
// no buffers here: nothing is loaded).
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {
  private final int individualAllocationSize;

  public DefaultAllocator(int individualAllocationSize) {
    this.individualAllocationSize = individualAllocationSize;
  }
}
