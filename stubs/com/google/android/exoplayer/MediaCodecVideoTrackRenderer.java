// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): MediaCodecVideoTrackRenderer
// (its EventListener, constructor and the surface message; it keeps the surface it is sent and decodes nothing).
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {
  public static final int MSG_SET_SURFACE = 1;

  public interface EventListener extends MediaCodecTrackRenderer.EventListener {
    void onDroppedFrames(int count, long elapsed);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onDrawnToSurface(Surface surface);
  }

  private final Context context;
  private final int videoScalingMode;
  private final long allowedJoiningTimeUs;
  private final int maxDroppedFrameCountToNotify;
  private Surface surface;

  public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
      int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener,
      int maxDroppedFrameCountToNotify) {
    super(source, mediaCodecSelector, eventHandler, eventListener);
    this.context = context;
    this.videoScalingMode = videoScalingMode;
    this.allowedJoiningTimeUs = allowedJoiningTimeMs * 1000;
    this.maxDroppedFrameCountToNotify = maxDroppedFrameCountToNotify;
  }

  @Override public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    if (messageType == MSG_SET_SURFACE) {
      // The surface is only stored: nothing is drawn on it and onDrawnToSurface is never called,
      // where the SDK hands it to the codec.
      surface = (Surface) message;
    } else {
      super.handleMessage(messageType, message);
    }
  }
}
