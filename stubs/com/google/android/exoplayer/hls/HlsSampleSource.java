// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): hls.HlsSampleSource
// (keeps what it is built with; no media is read here).
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.BaseChunkSampleSourceEventListener;

public final class HlsSampleSource implements SampleSource {
  public interface EventListener extends BaseChunkSampleSourceEventListener {
  }

  private final HlsChunkSource chunkSource;
  private final LoadControl loadControl;
  private final int bufferSizeContribution;
  private final Handler eventHandler;
  private final EventListener eventListener;
  private final int eventSourceId;

  public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution,
      Handler eventHandler, EventListener eventListener, int eventSourceId) {
    this.chunkSource = chunkSource;
    this.loadControl = loadControl;
    this.bufferSizeContribution = bufferSizeContribution;
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
    this.eventSourceId = eventSourceId;
  }
}
