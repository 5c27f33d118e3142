// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): extractor.ExtractorSampleSource
// (keeps what it is built with; no media is read here). An RTMP stream is a live broadcast, which has no end.
package com.google.android.exoplayer.extractor;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

public final class ExtractorSampleSource implements SampleSource {
  public interface EventListener {
    void onLoadError(int sourceId, IOException e);
  }

  private final Uri uri;
  private final DataSource dataSource;
  private final Allocator allocator;
  private final int requestedBufferSize;
  private final Handler eventHandler;
  private final EventListener eventListener;
  private final int eventSourceId;

  public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize,
      Handler eventHandler, EventListener eventListener, int eventSourceId) {
    this.uri = uri;
    this.dataSource = dataSource;
    this.allocator = allocator;
    this.requestedBufferSize = requestedBufferSize;
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
    this.eventSourceId = eventSourceId;
  }

  /** Whether the stream has no end of its own: an RTMP stream is a live broadcast. */
  public boolean isLive() {
    return uri != null && "rtmp".equals(uri.getScheme());
  }
}
