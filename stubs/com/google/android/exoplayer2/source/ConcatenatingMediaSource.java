// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.ConcatenatingMediaSource,
// a playlist of sources with a shuffle order.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only holds a fixed list and its shuffle order; ExoPlayer's class also adds, moves and removes
 * sources.
 */
public class ConcatenatingMediaSource implements MediaSource {
  private final List<MediaSource> sources;
  private ShuffleOrder shuffleOrder;

  public ConcatenatingMediaSource(MediaSource... mediaSources) {
    sources = new ArrayList<>(Arrays.asList(mediaSources));
    shuffleOrder = new ShuffleOrder.DefaultShuffleOrder(sources.size());
  }

  public synchronized int getSize() {
    return sources.size();
  }

  public synchronized MediaSource getMediaSource(int index) {
    return sources.get(index);
  }

  public synchronized void setShuffleOrder(ShuffleOrder shuffleOrder) {
    if (shuffleOrder.getLength() != sources.size()) {
      throw new IllegalArgumentException("Shuffle order length " + shuffleOrder.getLength() + " != " + sources.size());
    }
    this.shuffleOrder = shuffleOrder;
  }

  public synchronized ShuffleOrder getShuffleOrder() {
    return shuffleOrder;
  }

  @Override public Uri getUri() {
    return null;
  }
}
