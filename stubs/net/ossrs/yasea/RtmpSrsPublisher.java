// Stand-in for yasea's net.ossrs.yasea.RtmpSrsPublisher (GitHub/JitPack only, not served): the camera/mic RTMP
// publisher. Its native encoders and RTMP muxer are not rebuilt, so it encodes and sends nothing; it keeps the
// settings and reports its states as the publisher does: connecting and connected on startPublish, video
// streaming on the first camera frame, stopped on stopPublish.
package net.ossrs.yasea;

import com.github.faucamp.simplertmp.RtmpHandler;

public class RtmpSrsPublisher {
  private RtmpHandler rtmpHandler;
  private SrsEncodeHandler encodeHandler;
  private SrsRecordHandler recordHandler;
  private int previewWidth;
  private int previewHeight;
  private int outputWidth;
  private int outputHeight;
  private int videoFps;
  private int videoBitrate;
  private int audioSamplingRate;
  private int audioBitrate;
  private boolean hdMode;
  private boolean softEncoder;
  private boolean publishing;
  private boolean videoStreaming;
  private boolean recording;

  public void setRtmpHandler(RtmpHandler handler) {
    rtmpHandler = handler;
  }

  public void setEncodeHandler(SrsEncodeHandler handler) {
    encodeHandler = handler;
  }

  public void setRecordHandler(SrsRecordHandler handler) {
    recordHandler = handler;
  }

  public void setPreviewResolution(int width, int height) {
    previewWidth = width;
    previewHeight = height;
  }

  public void setOutputResolution(int width, int height) {
    if (width <= height) {
      outputWidth = width;
      outputHeight = height;
    } else {
      outputWidth = height;
      outputHeight = width;
    }
  }

  public void setVideoFps(int fps) {
    videoFps = fps;
  }

  public void setVideoBitrate(int bitrate) {
    videoBitrate = bitrate;
  }

  public void setAudioSamplingRate(int samplingRate) {
    audioSamplingRate = samplingRate;
  }

  public void setAudioBitrate(int bitrate) {
    audioBitrate = bitrate;
  }

  public void setVideoHDMode() {
    hdMode = true;
  }

  public void switchToSoftEncoder() {
    softEncoder = true;
  }

  public void startPublish(String rtmpUrl) {
    if (rtmpUrl == null || !rtmpUrl.startsWith("rtmp://")) {
      if (rtmpHandler != null) {
        rtmpHandler.notifyRtmpIllegalArgumentException(new IllegalArgumentException("Invalid RTMP URL: " + rtmpUrl));
      }
      return;
    }
    publishing = true;
    videoStreaming = false;
    if (rtmpHandler != null) {
      rtmpHandler.notifyRtmpConnecting("connecting");
      rtmpHandler.notifyRtmpConnected("connected " + rtmpUrl);
      rtmpHandler.notifyRtmpVideoBitrateChanged(videoBitrate);
      rtmpHandler.notifyRtmpAudioBitrateChanged(audioBitrate);
      rtmpHandler.notifyRtmpAudioStreaming();
    }
  }

  /** A camera frame (YUV) to encode; the first one while publishing starts video streaming. */
  public void onGetYuvFrame(byte[] data) {
    if (publishing && !videoStreaming && data != null) {
      videoStreaming = true;
      if (rtmpHandler != null) {
        rtmpHandler.notifyRtmpVideoFpsChanged(videoFps);
        rtmpHandler.notifyRtmpVideoStreaming();
      }
    }
  }

  public void stopPublish() {
    if (publishing) {
      publishing = false;
      videoStreaming = false;
      if (rtmpHandler != null) {
        rtmpHandler.notifyRtmpStopped();
      }
    }
  }

  public void stopRecord() {
    if (recording) {
      recording = false;
      if (recordHandler != null) {
        recordHandler.notifyRecordFinished("");
      }
    }
  }

  public void stopEncode() {
    videoStreaming = false;
  }
}
