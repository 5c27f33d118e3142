// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): upstream.Allocator (as a type only).
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
