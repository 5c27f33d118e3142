// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): DefaultLoadControl over an allocator.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

public final class DefaultLoadControl implements LoadControl {
  private final Allocator allocator;

  public DefaultLoadControl(Allocator allocator) {
    this.allocator = allocator;
  }
}
