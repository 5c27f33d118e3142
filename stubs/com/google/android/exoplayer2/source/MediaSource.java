// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.MediaSource. A source only
// names its media (the stand-in player loads nothing).
package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * ExoPlayer's interface has no getUri.
 */
public interface MediaSource {
  /** The media this source reads; null for a composite source. */
  Uri getUri();
}
