// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): MediaCodecTrackRenderer
// with its EventListener, DecoderInitializationException and the fields it is built with (it decodes nothing).
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {
  public interface EventListener {
    void onDecoderInitializationError(DecoderInitializationException e);

    void onCryptoError(MediaCodec.CryptoException e);

    void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
  }

  public static class DecoderInitializationException extends Exception {
    public final String mimeType;
    public final boolean secureDecoderRequired;
    public final String decoderName;
    public final String diagnosticInfo;

    public DecoderInitializationException(String mimeType, boolean secureDecoderRequired, String decoderName,
        Throwable cause) {
      super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
      this.mimeType = mimeType;
      this.secureDecoderRequired = secureDecoderRequired;
      this.decoderName = decoderName;
      // Always null here; the SDK takes it from a MediaCodec.CodecException cause on API 21 and
      // later.
      this.diagnosticInfo = null;
    }
  }

  public final CodecCounters codecCounters = new CodecCounters();

  protected final SampleSource source;
  protected final MediaCodecSelector mediaCodecSelector;
  protected final Handler eventHandler;
  private final EventListener eventListener;

  public MediaCodecTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector, Handler eventHandler,
      EventListener eventListener) {
    this.source = source;
    this.mediaCodecSelector = mediaCodecSelector;
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
  }
}
